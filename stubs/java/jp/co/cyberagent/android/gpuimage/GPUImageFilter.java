/* Stand-in for GPUImage 1.x's GPUImageFilter (the 1.x library is not served; no renderer is rebuilt): a plain named filter. */
package jp.co.cyberagent.android.gpuimage;

/** A photo filter known by its name; GPUImageView shows pictures unfiltered. */
public class GPUImageFilter {
	private final String name;

	public GPUImageFilter(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

/* Stand-in for the GPUImage 1.x names HappyPet imports, handing on to the served GPUImage 2.1.0 library. */
package jp.co.cyberagent.android.gpuimage;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import java.util.ArrayList;
import java.util.Arrays;

/** A filter in the 1.x package: the given library filters applied one after another. */
public class GPUImageFilter extends GPUImageFilterGroup {

	public GPUImageFilter(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter... filters) {
		super(new ArrayList<jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter>(Arrays.asList(filters)));
	}
}

/* Stand-in for GPUImage 1.x's GPUImage (the 1.x library is not served): only the save callback HappyPet implements. */
package jp.co.cyberagent.android.gpuimage;

import android.net.Uri;

public class GPUImage {

	/** Told, on the main thread, where GPUImageView.saveToPictures wrote the picture. */
	public interface OnPictureSavedListener {
		void onPictureSaved(Uri uri, String path);
	}
}

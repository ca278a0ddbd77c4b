/* Stand-in for GPUImage 1.x's GPUImageView (the 1.x library is not served; no renderer is rebuilt): shows the picture unfiltered and saves what it shows. */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GPUImageView extends FrameLayout {
	private final ImageView imageView;
	private Bitmap bitmap;
	private GPUImageFilter filter;
	private float ratio = 0f;

	public GPUImageView(Context context) {
		this(context, null);
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Width / height of the view; 0 keeps the given size. */
	public void setRatio(float ratio) {
		this.ratio = ratio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (ratio != 0f) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			if (width / ratio < height) {
				height = Math.round(width / ratio);
			} else {
				width = Math.round(height * ratio);
			}
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		imageView.setImageBitmap(bitmap);
	}

	public void setImage(File file) {
		setImage(BitmapFactory.decodeFile(file.getAbsolutePath()));
	}

	public void setFilter(GPUImageFilter filter) {
		// The filter is only stored and read nowhere else here, whereas GPUImage's real view
		// renders the picture through it, so switching filters changes nothing on screen or in
		// saved files.
		this.filter = filter;
	}

	/** Writes the shown picture as a JPEG to the public Pictures folder/folderName/fileName, off the main thread. */
	public void saveToPictures(final String folderName, final String fileName, final GPUImage.OnPictureSavedListener listener) {
		// Saves the bitmap last given to setImage, not a capture of the render as GPUImage's view
		// does.
		final Bitmap shown = bitmap;
		new Thread(new Runnable() {
			@Override
			public void run() {
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				final File file = new File(path, folderName + "/" + fileName);
				try {
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					shown.compress(Bitmap.CompressFormat.JPEG, 80, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onPictureSaved(Uri.fromFile(file), file.getAbsolutePath());
					}
				});
			}
		}).start();
	}
}

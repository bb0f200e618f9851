/*
 * Decodes an image file in two passes: the first reads only its size, the second reads the pixels
 * at a sample rate chosen from that size. The task takes the view and target size when it is
 * built, decodes the path given to execute off the UI thread, and hands the bitmap to the view in
 * onPostExecute. DecodeFile does the same decode at once for callers outside a task.
 */
package com.tordelor.imageutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes an image file off the UI thread, scaled down toward the requested size, and shows it.
 */
public class BitmapLoaderTask extends AsyncTask<String, Void, Bitmap> {
	private ImageView view;
	private int reqWidth;
	private int reqHeight;

	public BitmapLoaderTask(ImageView view, int reqWidth, int reqHeight) {
		this.view = view;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
	}

	protected Bitmap doInBackground(String... params) {
		return DecodeFile(params[0], reqWidth, reqHeight);
	}

	protected void onPostExecute(Bitmap bitmap) {
		// A failed decode passes null here, which leaves the view with a BitmapDrawable that holds
		// no bitmap, as GalleryActivityTest checks.
		view.setImageBitmap(bitmap);
	}

	/**
	 * Samples the file down toward reqWidth x reqHeight, not below it; null when the file is no
	 * image.
	 */
	public static Bitmap DecodeFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The sample rate is the integer ratio of the file's size to the target, taking the
		// smaller of the two axes so that neither side falls below the target: 960x1280 toward
		// 480x640 gives min(2, 2) = 2. A ratio below 1 becomes 1, and so do the -1 sizes left by a
		// file that is no image. Both requested sizes must be nonzero, since they divide.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / reqWidth,
				options.outHeight / reqHeight));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}

/*
 * Supplies a gallery widget with one image view per entry of a directory. The constructor lists
 * the directory once into an array of absolute paths and reads the item background from the
 * gallery style. getCount, getFileName and getView all index that array by position, so valid
 * positions run from 0 to its length minus one. Each view is sized from the window height, and its
 * picture is filled in asynchronously by BitmapLoaderTask.
 */
package com.tordelor.mostwanted;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tordelor.imageutils.BitmapLoaderTask;

import java.io.File;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Share of the window height that each gallery item takes.
	 */
	private static float GALLERY_SCALE = 0.50f;
	private String[] mImageIds;
	private int mGalleryItemBackground;
	/**
	 * Together with galleryImageWidth this sets a 240:400 width-to-height proportion used to size
	 * every item.
	 */
	private float galleryImageHeight = 400;
	private float galleryImageWidth = 240;
	private int windowHeight;

	public ImageAdapter(Context context, int windowWidth, int windowHeight,
			String picturePath) {
		mContext = context;
		fillImageIds(picturePath);
		this.windowHeight = windowHeight;

		TypedArray attr = mContext
				.obtainStyledAttributes(R.styleable.GalleryStyle);
		mGalleryItemBackground = attr.getResourceId(0, 0);
		attr.recycle();
	}

	/**
	 * Lists files and subdirectories alike; a path that is not a directory, or can't be
	 * listed, yields zero items.
	 */
	private void fillImageIds(String picturePath) {
		File f = new File(picturePath);
		File[] filelist = f.listFiles();
		if (filelist != null) {
			mImageIds = new String[filelist.length];
			for (int i = 0; i < filelist.length; i++) {
				mImageIds[i] = filelist[i].getAbsoluteFile().toString();
			}
		} else {
			mImageIds = new String[0];
		}
	}

	public int getCount() {
		return mImageIds.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public String getFileName(int position) {
		return mImageIds[position];
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int galleryHeight = (int) (windowHeight * GALLERY_SCALE);
		// Worked example: a window height of 1280 gives galleryHeight 640, and 240 / (400 / 640) =
		// 384 wide, keeping the 240:400 proportion.
		int galleryWidth = (int) (galleryImageWidth / (galleryImageHeight / galleryHeight));

		ImageView i = new ImageView(mContext);

		i.setLayoutParams(new Gallery.LayoutParams(galleryWidth,
				galleryHeight));
		i.setBackgroundResource(mGalleryItemBackground);

		BitmapLoaderTask imageLoader = new BitmapLoaderTask(i, 150, 150);
		// The view is returned at once and receives its picture when the task finishes.
		imageLoader.execute(mImageIds[position]);
		Log.i("SampleStudio", "Bitmap: " + i.getDrawingCache());
		return i;
	}
}

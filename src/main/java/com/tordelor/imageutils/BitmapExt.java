/*
 * Holds a bitmap and a rectangle of its pixels, which ImageCombine uses as a draw source or a draw
 * target.
 */
package com.tordelor.imageutils;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A bitmap with the rectangle of it that takes part in a combination.
 */
public class BitmapExt {
	public Bitmap myBitmap;
	public Rect rectangle;
}

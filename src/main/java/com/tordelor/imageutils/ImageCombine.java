/*
 * Builds a poster on one Canvas whose target is a mutable ARGB_8888 copy of the background; every
 * later draw goes into that copy, and SaveImage writes the copy to a PNG file. The constructor
 * with a person first builds the plain copy, then scales the person's rectangle into the
 * background's rectangle. DrawText is static so that another canvas, such as PosterView's, can lay
 * out text exactly as the saved image gets it.
 */
package com.tordelor.imageutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the framed part of a person and texts onto a copy of a background, and saves it as a PNG.
 */
public class ImageCombine {
	private Bitmap image;
	private Canvas canvas;
	private File dir;
	private String fileName;

	public ImageCombine(BitmapExt background, BitmapExt person, File dir,
			String fileName) {
		this(background, dir, fileName);
		// The delegated constructor has already made the canvas at this point; the person's
		// rectangle is stretched to fill background.rectangle.
		canvas.drawBitmap(person.myBitmap, person.rectangle,
				background.rectangle, null);
	}

	public ImageCombine(BitmapExt background, File dir, String fileName) {
		// A copy rather than the background itself: a Canvas needs a mutable bitmap, and the
		// caller's background stays unchanged.
		image = background.myBitmap.copy(Bitmap.Config.ARGB_8888, true);
		canvas = new Canvas(image);
		this.dir = dir;
		this.fileName = fileName;
	}

	/**
	 * Draws the text centred across the image's width from location (x, top y), wrapped.
	 */
	public void AddText(String text, float[] location, TextPaint paint,
			float size) {
		DrawText(canvas, text, location, paint, size, image.getWidth());
	}

	public static void DrawText(Canvas canvas, String text, float[] location,
			TextPaint paint, float size, int width) {
		// A copy, so that the caller's paint keeps its own size.
		TextPaint textPaint = new TextPaint(paint);
		textPaint.setTextSize(size);
		// The wrap width runs from x to the right edge, so the text is centred within that span:
		// width 480 and x 40 give 440 pixels, centred about x 260.
		StaticLayout layout = new StaticLayout(text, textPaint,
				width - (int) location[0], Layout.Alignment.ALIGN_CENTER, 1f,
				0f, false);
		// save and restore undo the translate, so later draws on the same canvas keep their own
		// coordinates.
		canvas.save();
		canvas.translate(location[0], location[1]);
		layout.draw(canvas);
		canvas.restore();
	}

	/**
	 * Writes the image to dir/fileName; returns its full path, or null when it can't be written.
	 */
	public String SaveImage(boolean createDirectory) {
		if (createDirectory) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			return null;
		}
		return file.getPath();
	}
}

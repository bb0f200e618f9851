/*
 * Image view that draws a square frame over its picture and shades everything outside it in
 * translucent red. The frame is computed on the first draw, once the view has a size, and kept
 * after that. GetRectangle returns its left, top, right and bottom edges in view pixels; all four
 * are zero before that first draw.
 */
package com.tordelor.mostwanted;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewPerson extends ImageView {
	private static float RATIO_WIDTH = 0.10f;
	private static float RATIO_HEIGHT = 0.20f;
	private static float ASPECT_RATIO = 1.00f;

	private float xLeft;
	private float xRight;
	private float yTop;
	private float yBottom;
	
	public ImageViewPerson(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAlpha(150);
		paint.setStrokeWidth(3);

		// An xRight of 0 marks a frame not yet computed. Example: a 480 by 640 view gives left 48,
		// right 432, top 128 and bottom 128 + 384 = 512.
		if (xRight == 0f) {
			xLeft = this.getWidth() * RATIO_WIDTH;
			xRight = this.getWidth() * (1 - RATIO_WIDTH);
			yTop = this.getHeight() * RATIO_HEIGHT;
			yBottom = yTop + ((xRight - xLeft) * ASPECT_RATIO);
		}

		// Four segments of four coordinates each: the top, bottom, left and right edges.
		float[] lines = { xLeft, yTop, xRight, yTop, xLeft, yBottom, xRight,
				yBottom, xLeft, yTop, xLeft, yBottom, xRight, yTop, xRight,
				yBottom };

		canvas.drawLines(lines, paint);

		// These four rects tile the area outside the frame; with the paint's default fill style
		// they are filled, not outlined.
		Rect top = new Rect(0, 0, getWidth(), (int) (yTop));
		canvas.drawRect(top, paint);

		Rect middleLeft = new Rect(0, (int) (yTop), (int) (xLeft),
				(int) (yBottom));
		canvas.drawRect(middleLeft, paint);

		Rect bottom = new Rect(0, (int) yBottom, getWidth(), getHeight());
		canvas.drawRect(bottom, paint);

		Rect middleRight = new Rect((int) (xRight), (int) (yTop), getWidth(),
				(int) (yBottom));
		canvas.drawRect(middleRight, paint);
	}

	public float[] GetRectangle() {
		return new float[] {xLeft, yTop, xRight, yBottom};
	}
}

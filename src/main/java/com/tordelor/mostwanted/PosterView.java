/*
 * Draws the poster preview. onDraw scales the canvas so that the background bitmap fills the view,
 * then draws the header and footer through ImageCombine.DrawText in the bitmap's own pixel
 * coordinates and width. Because the preview uses that same call with those locations and sizes,
 * the text keeps its place on the poster at any view size. The owner must set the background, both
 * paints and the display size before layout and drawing. The texts start as the header string and
 * a random footer and can be read and replaced.
 */
package com.tordelor.mostwanted;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.tordelor.imageutils.ImageCombine;

import java.util.Random;

/**
 * Shows the poster scaled to the view, with its header and footer texts where the saved image has
 * them.
 */
public class PosterView extends View {
	// The places where TextModifyActivity saves the texts.
	private static final float[] HEADER_LOCATION = {
			TextModifyActivity.HEADER_X, TextModifyActivity.HEADER_Y };
	private static final float[] FOOTER_LOCATION = {
			TextModifyActivity.FOOTER_X, TextModifyActivity.FOOTER_Y };
	private static final int[] FOOTER_TEXTS = { R.string.footerText1,
			R.string.footerText2, R.string.footerText3, R.string.footerText4,
			R.string.footerText5 };

	public TextPaint textPaintHeader;
	public TextPaint textPaintFooter;
	/**
	 * These sizes are in background pixels, since the text is drawn after the canvas has been
	 * scaled.
	 */
	public float textSizeHeader = 56f;
	public float textSizeFooter = 30f;
	private int displayHeight;
	private int displayWidth;
	private Bitmap background;
	private String headerText;
	private String footerText;

	public PosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerText = context.getString(R.string.headerText);
		footerText = context.getString(FOOTER_TEXTS[new Random()
				.nextInt(FOOTER_TEXTS.length)]);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With the display size unset, 0 is asked for, and resolveSize then gives 0 unless the
		// parent fixes the size exactly.
		setMeasuredDimension(resolveSize(displayWidth, widthMeasureSpec),
				resolveSize(displayHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = background.getWidth();
		// For example, a 480x640 background in a 240x320 view scales by 0.5 on both axes; unequal
		// ratios stretch the poster.
		canvas.scale(getWidth() / (float) width,
				getHeight() / (float) background.getHeight());
		canvas.drawBitmap(background, 0f, 0f, null);
		ImageCombine.DrawText(canvas, headerText, HEADER_LOCATION,
				textPaintHeader, textSizeHeader, width);
		ImageCombine.DrawText(canvas, footerText, FOOTER_LOCATION,
				textPaintFooter, textSizeFooter, width);
	}

	public void SetDisplayHeight(int displayHeight) {
		this.displayHeight = displayHeight;
	}

	public void SetDisplayWidth(int displayWidth) {
		this.displayWidth = displayWidth;
	}

	public void SetBackground(Bitmap background) {
		this.background = background;
	}

	public void SetTextPaintHeader(TextPaint textPaint) {
		textPaintHeader = textPaint;
	}

	public void SetTextPaintFooter(TextPaint textPaint) {
		textPaintFooter = textPaint;
	}

	public String GetHeaderText() {
		return headerText;
	}

	public void SetHeaderText(String text) {
		headerText = text;
	}

	public String GetFooterText() {
		return footerText;
	}

	public void SetFooterText(String text) {
		footerText = text;
	}
}

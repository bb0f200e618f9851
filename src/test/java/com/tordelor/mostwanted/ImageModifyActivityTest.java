/*
 * Tests framing a gallery photo in ImageModifyActivity. The photo comes from a content URI and
 * each of its pixels encodes its own position, so any pixel of the saved poster names the photo
 * point it came from. Touches are built as raw MotionEvents to pinch and drag. The OK checks
 * invert the view's image matrix, map points of the frame back to the photo and compare them with
 * the poster's slot.
 */
package com.tordelor.mostwanted;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageModifyActivityTest {
	private Bitmap photo;
	private ImageModifyActivity activity;
	private ImageViewPerson view;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// every point its own colour: red grows to the right, green downwards
		int[] pixels = new int[400 * 360];
		for (int i = 0; i < pixels.length; i++) {
			// Pixel (200, 180) gets red 200*255/400 = 127 and green 180*255/360 = 127. Blue is
			// constant, so only red and green are compared.
			pixels[i] = Color.rgb(i % 400 * 255 / 400, i / 400 * 255 / 360, 128);
		}
		photo = Bitmap.createBitmap(pixels, 400, 360, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
				() -> new ByteArrayInputStream(png.toByteArray()));
		activity = Robolectric.buildActivity(ImageModifyActivity.class, new Intent()
				.putExtra("TASK", 1).putExtra("PICTURE_LOCATION", uri.toString())).setup().get();
		view = activity.findViewById(R.id.imageView);
		// Runs the view's onDraw once, off screen, before any test touches the view or reads its
		// matrix.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void okFramesTheMovedPhotoIntoThePoster() {
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// The second pointer, index 1, goes down 100 away from the first. The move spreads the two
		// to 150 apart, a pinch of 1.5 about their midpoint (150, 100).
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100);
		touch(MotionEvent.ACTION_MOVE, 75, 100, 225, 100);
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 75, 100, 225, 100);
		touch(MotionEvent.ACTION_UP, 75, 100);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 60, 80);
		touch(MotionEvent.ACTION_UP, 60, 80);
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		// 1.5 times about (150, 100), then 40 left and 20 up
		assertArrayEquals(new float[] { 1.5f, 0, -115, 0, 1.5f, -70, 0, 0, 1 }, values, 0.001f);
		assertSlotShowsFramedPhoto();
	}

	@Test
	public void okFramesTheRotatedPhotoIntoThePoster() {
		activity.findViewById(R.id.btnRotation).performClick();
		// The same pixel check passes only if the turn is part of the image matrix that the check
		// inverts.
		assertSlotShowsFramedPhoto();
	}

	@Test
	public void cancelCloses() {
		activity.findViewById(R.id.btnCancel).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unreadablePictureClosesWithNotice() {
		Uri uri = Uri.parse("content://media/external/images/media/8");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
				() -> new ByteArrayInputStream("no picture".getBytes()));
		ImageModifyActivity closed = Robolectric.buildActivity(ImageModifyActivity.class, new Intent()
				.putExtra("TASK", 1).putExtra("PICTURE_LOCATION", uri.toString())).setup().get();
		// The bytes are not an image, so the activity finishes itself during setup and says why.
		assertTrue(closed.isFinishing());
		assertEquals(closed.getString(R.string.noPictureChosen), ShadowToast.getTextOfLatestToast());
	}

	private void assertSlotShowsFramedPhoto() {
		Matrix toPhoto = new Matrix();
		// Inverted before OK is clicked; the inverse maps view points back to photo pixels.
		view.getImageMatrix().invert(toPhoto);
		activity.findViewById(R.id.btnOk).performClick();
		// Runs the main-looper work that the OK click queued, before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TextModifyActivity.class.getName(), next.getComponent().getClassName());
		File poster = new File(activity.getExternalCacheDir(), "temp_poster.png");
		assertEquals(poster.getPath(), next.getStringExtra("PICTURE_LOCATION"));
		Bitmap image = BitmapFactory.decodeFile(poster.getPath());
		float[] frame = view.GetRectangle();
		for (float fx : new float[] { 0.2f, 0.8f }) {
			for (float fy : new float[] { 0.2f, 0.8f }) {
				// GetRectangle gives left, top, right, bottom; the points at 20% and 80% of each
				// side lie inside the frame.
				float[] point = { frame[0] + fx * (frame[2] - frame[0]), frame[1] + fy * (frame[3] - frame[1]) };
				toPhoto.mapPoints(point);
				int expected = photo.getPixel((int) point[0], (int) point[1]);
				// The frame lands in the 250x250 slot at (115, 150) of the poster: fx 0.2 reads x
				// 165 and fx 0.8 reads x 315.
				int actual = image.getPixel(115 + (int) (fx * 250), 150 + (int) (fy * 250));
				// Scaling blends neighbouring pixels, so a difference of up to 3 per channel is
				// allowed.
				assertEquals(Color.red(expected), Color.red(actual), 3);
				assertEquals(Color.green(expected), Color.green(actual), 3);
			}
		}
	}

	/**
	 * Builds one event with pointer ids 0, 1 and so on from consecutive x, y pairs; the number of
	 * pairs sets the pointer count.
	 */
	private void touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}

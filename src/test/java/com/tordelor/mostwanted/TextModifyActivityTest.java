/*
 * Exercises the text screen on a poster file made from the background drawable. Taps at fractions
 * of the poster view's height open TextEntryActivity for the header or the footer, and results fed
 * back through the shadow update the texts. Save and share write a PNG to the posters folder,
 * which is checked band of rows by band of rows against the plain background. TextEntryActivity
 * and the new-poster button are tested as well.
 */
package com.tordelor.mostwanted;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextModifyActivityTest {
	private Bitmap poster;
	private TextModifyActivity activity;
	private PosterView posterView;

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run inline, and each idle() below delivers their results on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// temp_poster.png, as ImageModifyActivity leaves it
		Context app = RuntimeEnvironment.getApplication();
		poster = BitmapFactory.decodeResource(app.getResources(), R.drawable.background_poster);
		FileOutputStream out = new FileOutputStream(new File(app.getExternalCacheDir(), "temp_poster.png"));
		poster.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		activity = Robolectric.setupActivity(TextModifyActivity.class);
		posterView = activity.findViewById(R.id.posterView);
	}

	@Test
	public void tapsEditHeaderAndFooter() {
		Intent entry = tap(0.1f);
		assertEquals(activity.getString(R.string.posterTitleText), entry.getStringExtra("title"));
		assertEquals(activity.getString(R.string.headerText), entry.getStringExtra("value"));
		// Fed back as if TextEntryActivity had returned through Done.
		shadowOf(activity).receiveResult(entry, Activity.RESULT_OK, new Intent().putExtra("value", "Billy the Kid"));
		assertEquals("Billy the Kid", posterView.GetHeaderText());

		String footer = posterView.GetFooterText();
		entry = tap(0.9f);
		assertEquals(activity.getString(R.string.posterMainText), entry.getStringExtra("title"));
		assertEquals(footer, entry.getStringExtra("value"));
		// An empty value, and then a cancel, both leave the footer as it was.
		shadowOf(activity).receiveResult(entry, Activity.RESULT_OK, new Intent().putExtra("value", ""));
		shadowOf(activity).receiveResult(entry, Activity.RESULT_CANCELED, null);
		assertEquals(footer, posterView.GetFooterText());
		shadowOf(activity).receiveResult(entry, Activity.RESULT_OK, new Intent().putExtra("value", "$500 reward"));
		assertEquals("$500 reward", posterView.GetFooterText());

		// A tap between the header and footer bands starts nothing.
		assertNull(tap(0.35f));
	}

	@Test
	public void textEntryReturnsTypedText() {
		TextEntryActivity entry = Robolectric.buildActivity(TextEntryActivity.class,
				new Intent().putExtra("title", "Header").putExtra("value", "WANTED")).setup().get();
		assertEquals("Header", entry.getTitle());
		EditText field = entry.findViewById(R.id.txtValue);
		assertEquals("WANTED", field.getText().toString());
		field.setText("DEAD OR ALIVE");
		entry.findViewById(R.id.btnDone).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
		assertEquals("DEAD OR ALIVE", shadowOf(entry).getResultIntent().getStringExtra("value"));
	}

	@Test
	public void saveWritesPosterWithBothTexts() {
		activity.findViewById(R.id.btnSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		File[] saved = postersFolder().listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
		// The texts must change the top and bottom bands and leave the middle rows exactly as the
		// background; the rows are pixels of the saved image, which has the background's size.
		assertTrue(differs(image, 80, 150));
		assertFalse(differs(image, 160, 400));
		assertTrue(differs(image, 420, 640));
	}

	@Test
	public void shareSavesThenOffersPoster() {
		activity.findViewById(R.id.btnShare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The share points at the file the save just wrote, the only one in the folder.
		assertEquals(Uri.fromFile(postersFolder().listFiles()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void newStartsOverAndCloses() {
		activity.findViewById(R.id.btnNew).performClick();
		StartScreensTest.assertStarted(StartChooseActivity.class, shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	/**
	 * An ACTION_UP alone at x 100 counts as a tap; heightRatio 0.1 in an 800-pixel-high view hits
	 * y 80. Returns null when the tap started no activity.
	 */
	private Intent tap(float heightRatio) {
		posterView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, heightRatio * posterView.getHeight(), 0));
		return shadowOf(activity).getNextStartedActivity();
	}

	private File postersFolder() {
		return new File(Environment.getExternalStorageDirectory(), "mostwanted/posters");
	}

	/** Whether any pixel in rows top to bottom differs from the poster without texts. */
	private boolean differs(Bitmap image, int top, int bottom) {
		// Stops at the first differing pixel; both bitmaps must cover the scanned rows across the
		// image's width.
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if (image.getPixel(x, y) != poster.getPixel(x, y)) {
					return true;
				}
			}
		}
		return false;
	}
}

/*
 * Walks the entry screens under Robolectric. The splash hands over to the main menu, whose buttons
 * and banner each start the expected screen or store link. The photo chooser either opens the
 * camera or forwards a picked image to ImageModifyActivity. Each step clicks a view and reads the
 * next started intent from the activity's shadow.
 */
package com.tordelor.mostwanted;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	@Test
	public void splashOpensMainMenuAndLeaves() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertStarted(MainActivity.class, shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainMenuLeadsToEveryScreen() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ShadowActivity shadow = shadowOf(main);
		// MainActivity creates the posters folder during setup, before any button is used.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "mostwanted/posters").isDirectory());
		main.findViewById(R.id.btnStart).performClick();
		assertStarted(StartChooseActivity.class, shadow.getNextStartedActivity());
		main.findViewById(R.id.btnGallery).performClick();
		assertStarted(GalleryActivity.class, shadow.getNextStartedActivity());
		main.findViewById(R.id.btnRefer).performClick();
		assertStarted(ReferActivity.class, shadow.getNextStartedActivity());
		main.findViewById(R.id.btnMoreApps).performClick();
		assertEquals(Uri.parse("market://search?q=pub:SampleStudio"), shadow.getNextStartedActivity().getData());

		// The window gets focus first; the banner's animation is expected to run only from then
		// on.
		controller.windowFocusChanged(true);
		View banner = main.findViewById(R.id.bannerView);
		assertTrue(((AnimationDrawable) banner.getBackground()).isRunning());
		banner.performClick();
		Intent link = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// Banner picks its app at random, so only the store-search prefix is fixed.
		assertTrue(link.getDataString().startsWith("market://search?q="));
	}

	@Test
	public void chooserTakesOrPicksPhoto() {
		StartChooseActivity chooser = Robolectric.setupActivity(StartChooseActivity.class);
		ShadowActivity shadow = shadowOf(chooser);
		chooser.findViewById(R.id.btnCamera).performClick();
		assertStarted(CameraActivity.class, shadow.getNextStartedActivity());

		chooser.findViewById(R.id.btnGallery).performClick();
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A picked image comes back as the result's data URI, and ImageModifyActivity gets TASK 1
		// with that URI as PICTURE_LOCATION.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		Intent modify = shadow.getNextStartedActivity();
		assertStarted(ImageModifyActivity.class, modify);
		assertEquals(1, modify.getIntExtra("TASK", 0));
		assertEquals("content://media/external/images/media/3", modify.getStringExtra("PICTURE_LOCATION"));

		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		assertEquals(chooser.getString(R.string.noPictureChosen), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Compares only class names, since the started intents carry explicit components; other test
	 * classes share this check.
	 */
	static void assertStarted(Class<?> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}
}

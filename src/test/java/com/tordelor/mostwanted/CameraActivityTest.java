/*
 * Drives the camera screen under Robolectric. A registered camera lets Preview open one, the
 * surface callback is called by hand, and the click must start ImageModifyActivity with TASK 2. A
 * JPEG is then handed to onPictureTaken directly and read back through Preview to check the
 * sampled size.
 */
package com.tordelor.mostwanted;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

	@Test
	public void takenPictureOpensFramingScreen() {
		// Registers camera 0 so that Camera.open in Preview has a camera to return.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		CameraActivity camera = Robolectric.setupActivity(CameraActivity.class);
		Preview preview = (Preview) ((ViewGroup) camera.findViewById(R.id.preview)).getChildAt(0);
		// the device makes the preview's surface
		preview.surfaceCreated(preview.getHolder());
		camera.findViewById(R.id.button).performClick();
		Intent modify = shadowOf(camera).getNextStartedActivity();
		StartScreensTest.assertStarted(ImageModifyActivity.class, modify);
		assertEquals(2, modify.getIntExtra("TASK", 0));

		// the JPEG that the device hands over
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// 960x1280 against the 480x640 target gives sample size 2 on both axes, so the picture
		// read back is exactly 480x640.
		Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		camera.onPictureTaken(jpeg.toByteArray(), null);
		Bitmap picture = Preview.getTemporaryPicture(camera);
		assertEquals(480, picture.getWidth());
		assertEquals(640, picture.getHeight());
	}
}

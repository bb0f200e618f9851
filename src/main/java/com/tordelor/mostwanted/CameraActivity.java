/*
 * Puts a Preview in the preview frame and an ad in the ad bar; the button asks the preview's
 * camera for a JPEG and passes this activity as the callback. onPictureTaken writes the bytes to
 * Preview's temporary file, and only after that opens ImageModifyActivity, which finds the picture
 * in that file.
 */
package com.tordelor.mostwanted;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.io.IOException;

/**
 * Shows the camera preview; the button takes the picture that ImageModifyActivity then frames.
 */
public class CameraActivity extends Activity implements Camera.PictureCallback {
	private Preview preview;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_view);

		preview = new Preview(this);
		((FrameLayout) findViewById(R.id.preview)).addView(preview);

		adView = AdHelper.GetAdmobAd(this);
		((LinearLayout) findViewById(R.id.panAd)).addView(adView);
		adView.loadAd(AdHelper.GetAdRequest());

		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the JPEG callback is given. preview.camera is set only while the preview
				// surface exists.
				preview.camera.takePicture(null, null, CameraActivity.this);
			}
		});
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			Preview.SaveTemporaryPicture(getApplicationContext(), data);
		} catch (IOException e) {
			Log.e("SampleStudio", "Picture not kept", e);
			// With no file there is nothing to frame, so the screen stays on the preview.
			return;
		}
		Intent i = new Intent(this, ImageModifyActivity.class);
		// No picture location travels with TASK 2; the picture is Preview's temporary file.
		i.putExtra("TASK", 2);
		startActivity(i);
	}
}

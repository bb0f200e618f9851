/*
 * Home screen. It makes sure the poster folder exists on external storage, styles the buttons with
 * a bundled font and sends each button to another screen. A banner plays a frame animation and
 * opens a web address from Banner when tapped. An ad notification is requested once the screen is
 * set up. If the folder can't be made, a dialog is shown whose button closes this screen.
 */
package com.tordelor.mostwanted;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pad.android.xappad.AdController;

import java.io.File;
import java.io.IOException;

public class MainActivity extends Activity {
	private Banner bannerInfo;
	private ImageView banner;
	
	public static final String MY_LEADBOLT_SECTION_ID = "YOUR_LEADBOLT_SECTION_ID";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		CreatePhotoDirectory();

		Button btnStart = (Button) findViewById(R.id.btnStart);
		Button btnMoreApps = (Button) findViewById(R.id.btnMoreApps);
		Button btnGallery = (Button) findViewById(R.id.btnGallery);
		Button btnRefer = (Button) findViewById(R.id.btnRefer);

		// A font that can't be loaded is ignored and the buttons keep the default typeface; the
		// refer button is never given the font.
		try {
			Typeface tf = Typeface.createFromAsset(getAssets(), "BouWeste.ttf");
			btnStart.setTypeface(tf);
			btnMoreApps.setTypeface(tf);
			btnGallery.setTypeface(tf);
		} catch (Exception e) {
		}

		banner = (ImageView) findViewById(R.id.bannerView);
		bannerInfo = new Banner();
		
		banner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The address is read from Banner anew on each tap.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerInfo.GetUrl()));
				startActivity(intent);				
			}
		});
		
		btnStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Start();
			}

		});

		btnMoreApps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens a store search for the publisher's other apps.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:SampleStudio"));
				startActivity(intent);
			}

		});

		btnGallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Gallery();
			}

		});

		btnRefer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startRefer();
			}

		});
		// lead bolt notification
    	AdController myController = new AdController(getApplicationContext(),  MY_LEADBOLT_SECTION_ID);
		myController.loadNotification();
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain and every focus loss, restarting the animation each time. The
        // resource from Banner has to be an animation drawable, otherwise the cast throws.
        // Starting the animation here rather than in onCreate means the view is already attached
        // to a window.
        banner.setBackgroundResource(bannerInfo.GetId());
    	AnimationDrawable frameAnimation = (AnimationDrawable) banner.getBackground();
    	frameAnimation.start();
    	super.onWindowFocusChanged(hasFocus);
    }
	
	private void startRefer() {
		Intent i = new Intent(this, ReferActivity.class);
		startActivity(i);
	}

	private void Start() {
		Intent i = new Intent(this, StartChooseActivity.class);
		startActivity(i);
	}

	private void Gallery() {
		Intent i = new Intent(this, GalleryActivity.class);
		startActivity(i);
	}

	/**
	 * Creates the posters folder under external storage if it is missing. A failed mkdirs, or any
	 * other exception, leads to a dialog whose OK finishes the activity; the rest of onCreate
	 * still runs first, since showing the dialog does not block.
	 */
	private void CreatePhotoDirectory() {

		try {
			File sdCardDir;

			// get the sd card directory
			sdCardDir = Environment.getExternalStorageDirectory();
			sdCardDir = new File(sdCardDir.getAbsolutePath()
					+ "/mostwanted/posters/");
			if (!sdCardDir.exists() && !sdCardDir.mkdirs()) {
				throw new IOException(sdCardDir.getPath());
			}
		} catch (Exception e) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getResources().getText(
					R.string.sdCardNotAvailableTitle));
			alertDialog.setMessage(getResources().getText(
					R.string.sdCardNotAvailableText));
			alertDialog.setButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			alertDialog.show();
		}
	}
}

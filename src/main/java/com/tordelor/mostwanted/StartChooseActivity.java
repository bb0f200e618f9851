/*
 * Start screen that offers two ways to get a picture. The camera button opens the camera screen
 * directly, while the gallery button asks the system for an image and waits for its result. A
 * picked image is passed to the image editing screen along with its location. An animated banner,
 * whose drawable and link come from a Banner object, restarts on every window focus change and
 * opens its link through a view intent when tapped.
 */
package com.tordelor.mostwanted;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class StartChooseActivity extends Activity {

	/**
	 * Used only to recognise the gallery pick in onActivityResult.
	 */
	private static final int CAPTURE_IMAGE_FROM_GALLERY_REQUEST_CODE = 2222;
	private Banner bannerInfo;
	private ImageView banner;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_main);
		
		TextView guideText = (TextView) findViewById(R.id.startGuideText);
		Button btnTakePicture = (Button) findViewById(R.id.btnCamera);
		Button btnFromGallery = (Button) findViewById(R.id.btnGallery);
		banner = (ImageView) findViewById(R.id.bannerView);
		bannerInfo = new Banner();
		
		Typeface type;
                // If the font asset can't be loaded, the exception is swallowed and the guide text
                // keeps its default typeface.
                try {
                	type = Typeface.createFromAsset(getAssets(),"BouWeste.ttf");
                	guideText.setTypeface(type);
                } catch(Exception e) {}		
		
		banner.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerInfo.GetUrl()));
					startActivity(intent);
				}
		});	
		
		btnTakePicture.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startCamera();
				}
		});
		
		btnFromGallery.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startGallery();
				}
		});		
		
	}	
	
	@Override    
	public void onWindowFocusChanged(boolean hasFocus)
	    {
			// Runs on both gaining and losing focus, and the cast below needs the banner resource
			// to be a frame animation drawable.
			banner.setBackgroundResource(bannerInfo.GetId());
			AnimationDrawable frameAnimation = (AnimationDrawable) banner.getBackground();       
			frameAnimation.start();
	    	super.onWindowFocusChanged(hasFocus);
	    }	
	
	private void startGallery() {
		 try 
		 { 
			 Intent photoPickerIntent = new Intent(Intent.ACTION_PICK); 
			 photoPickerIntent.setType("image/*"); 
			 startActivityForResult(photoPickerIntent, CAPTURE_IMAGE_FROM_GALLERY_REQUEST_CODE); 
		 } catch (ActivityNotFoundException e) { 
			// no app available to pick an image
		 }		
	}		
	
	private void startCamera() {
		// Starts the camera screen without waiting for a result, so no request code is involved.
		Intent i = new Intent(this, CameraActivity.class);		
		startActivity(i);		
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
    	
    	switch(requestCode) { 
    	case CAPTURE_IMAGE_FROM_GALLERY_REQUEST_CODE:
    	{
    		if(resultCode == RESULT_CANCELED){              
				Toast.makeText(this, getResources().getString(R.string.noPictureChosen),Toast.LENGTH_SHORT).show();  
    		}  
    		else{              
    			// Any result code except a cancel lands here, and the picked item's data string is
    			// passed on as the picture location.
    			Intent i = new Intent(this, ImageModifyActivity.class);
    			
    			i.putExtra("TASK", 1);
    			i.putExtra("PICTURE_LOCATION", data.getDataString());
    			startActivity(i);  
    		} 
    	}
    	}
    }
    
}

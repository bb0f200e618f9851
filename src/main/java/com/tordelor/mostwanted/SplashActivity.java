/*
 * Shows the splash layout, asks an ad controller to load an opt-in, and opens the main screen only
 * once that opt-in listener fires.
 */
package com.tordelor.mostwanted;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pad.android.listener.AdOptinListener;
import com.pad.android.xappad.AdController;

public class SplashActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		
		AdController optinController = new AdController(this.getApplicationContext(), "YOUR_APP_ID");
		optinController.loadOptin(this, "YOUR_APP_ID", new AdOptinListener(){
		
			@Override
			public void onAdOptin() {
				SplashActivity.this.launchMain();
			}});
		
	}	
	
	public void launchMain() {
		// Finishing first takes the splash out of the back stack, so Back from the main screen
		// won't return here.
		this.finish();
		Intent i = new Intent(this, MainActivity.class);	
		startActivity(i);		
	}	

}

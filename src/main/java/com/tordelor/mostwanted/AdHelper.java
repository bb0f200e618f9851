/*
 * Creates the banner ad view and a default ad request for an activity; the caller adds the view to
 * its layout, loads the request and destroys the view.
 */
package com.tordelor.mostwanted;

import android.app.Activity;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Builds the banner ad and its request for the screens with an ad bar.
 */
public class AdHelper {
	public static AdView GetAdmobAd(Activity activity) {
		return new AdView(activity);
	}

	public static AdRequest GetAdRequest() {
		return new AdRequest();
	}
}

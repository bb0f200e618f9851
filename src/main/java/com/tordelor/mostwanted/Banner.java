/*
 * Picks one of five apps at random and gives its animation drawable and a store search for its
 * name.
 */
package com.tordelor.mostwanted;

import android.net.Uri;

import java.util.Random;

/**
 * One of the cross-promotion banners, picked at random: its animation and the store search for its
 * app.
 */
public class Banner {
	private static final int[] IDS = { R.drawable.banner_animation_moviequotes,
			R.drawable.banner_animation_musichits,
			R.drawable.banner_animation_spacemonkeys,
			R.drawable.banner_animation_uscapitals,
			R.drawable.banner_animation_worldcapitals };
	private static final String[] APP_NAMES = { "Movie Quotes", "Music Hits",
			"Space Monkeys", "US Capitals", "World Capitals" };
	/**
	 * The index is chosen once per instance, so GetId and GetUrl always name the same app; IDS and
	 * APP_NAMES are parallel arrays and must keep the same length and order.
	 */
	private int index = new Random().nextInt(IDS.length);

	public int GetId() {
		return IDS[index];
	}

	public String GetUrl() {
		// Uri.encode escapes the space, so Music Hits becomes Music%20Hits.
		return "market://search?q=" + Uri.encode(APP_NAMES[index]);
	}
}

/*
 * Three buttons each start one intent. The share button wraps an ACTION_SEND with the subject and
 * text strings in a chooser; the other two open a URL with ACTION_VIEW through OpenUrl.
 */
package com.tordelor.mostwanted;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Recommends the app: by a send chooser, on Facebook, or by a rating in the store.
 */
public class ReferActivity extends Activity {
	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.tordelor.mostwanted";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refer);

		findViewById(R.id.btnReferShare).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mailSubject));
				i.putExtra(Intent.EXTRA_TEXT, getString(R.string.mailText));
				startActivity(Intent.createChooser(i, getText(R.string.shareVia)));
			}
		});

		findViewById(R.id.btnReferFacebook).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uri.encode escapes the reserved characters of the store URL, so the whole URL
				// travels as the single u parameter.
				OpenUrl("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(STORE_URL));
			}
		});

		findViewById(R.id.btnReferRate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OpenUrl("market://details?id=com.tordelor.mostwanted");
			}
		});
	}

	private void OpenUrl(String url) {
		// The scheme of the URL decides which app handles it: a browser for https, the store app
		// for market.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

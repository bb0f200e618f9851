/*
 * Clicks each of the three recommend buttons in turn and checks the intent each one starts,
 * reading the started activities off the shadow in order.
 */
package com.tordelor.mostwanted;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ReferActivityTest {

	@Test
	public void eachButtonRecommendsTheApp() {
		ReferActivity refer = Robolectric.setupActivity(ReferActivity.class);
		ShadowActivity shadow = shadowOf(refer);
		refer.findViewById(R.id.btnReferShare).performClick();
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(refer.getString(R.string.shareVia), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the real send intent in its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(refer.getString(R.string.mailSubject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(refer.getString(R.string.mailText), send.getStringExtra(Intent.EXTRA_TEXT));

		refer.findViewById(R.id.btnReferFacebook).performClick();
		Intent facebook = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		// getQueryParameter decodes u, so getting the whole store URL back shows that it was
		// encoded as one value.
		assertEquals("https://play.google.com/store/apps/details?id=com.tordelor.mostwanted", facebook.getData().getQueryParameter("u"));

		refer.findViewById(R.id.btnReferRate).performClick();
		// Compared as a Uri, so the rate button's market URL must match exactly.
		assertEquals(Uri.parse("market://details?id=com.tordelor.mostwanted"), shadow.getNextStartedActivity().getData());
	}
}

// Stand-in for the LeadBolt SDK's ad controller, which no registry here serves: it shows no ad and
// answers an opt-in at once, as accepted.
package com.pad.android.xappad;

import android.app.Activity;
import android.content.Context;

import com.pad.android.listener.AdOptinListener;

public class AdController {
	public AdController(Context context, String sectionId) {
	}

	public void loadOptin(Activity activity, String sectionId, AdOptinListener listener) {
		// Fires before returning; the SDK waits for the user.
		listener.onAdOptin();
	}

	public void loadNotification() {
	}
}

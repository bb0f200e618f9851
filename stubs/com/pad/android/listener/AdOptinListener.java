// Stand-in for the LeadBolt SDK's opt-in listener, which no registry here serves.
package com.pad.android.listener;

public interface AdOptinListener {
	void onAdOptin();
}

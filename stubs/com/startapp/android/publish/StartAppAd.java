/* Stand-in for the StartApp SDK's ad (an ad service): loads and shows nothing. */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void load() {
	}

	public void onBackPressed() {
	}
}

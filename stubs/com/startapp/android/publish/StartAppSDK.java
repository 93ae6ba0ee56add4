/* Stand-in for the StartApp SDK (an ad service): init only records the ids it is given; no ads. */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
		Log.i("StartAppSDK", "init " + developerId + " " + appId);
	}
}

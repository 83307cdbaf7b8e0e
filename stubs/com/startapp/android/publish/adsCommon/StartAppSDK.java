// Stand-in for the StartApp ad SDK, an outside ad service that is not rebuilt here:
// it keeps MainActivity's calls compiling and running, shows no ad and calls no network.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String appId, boolean returnAds) {
	}
}

// Replacement for Umeng's analytics SDK (com.umeng.analytics:analytics on Maven Central lacks
// updateOnlineConfig): records each event, with its values, to the Android log under the tag "Umeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	protected static final String TAG = "Umeng";

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "debug " + debug);
	}

	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String event,
			Map<String, String> params) {
		Log.d(TAG, "onEvent " + event + " " + params);
	}
}

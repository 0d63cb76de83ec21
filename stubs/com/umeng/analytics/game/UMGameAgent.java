// Replacement for Umeng's game analytics: records each event to the log under the tag "Umeng".
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {
	/**
	 * Unlike Umeng's SDK, which sets up game analytics and reports events to its servers, this
	 * only logs.
	 */
	public static void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public static void pay(double money, String item, int number,
			double price, int source) {
		Log.d(TAG, "pay " + money + " " + item + " " + number + " " + price
				+ " " + source);
	}

	public static void startLevel(String level) {
		Log.d(TAG, "startLevel " + level);
	}

	public static void finishLevel(String level) {
		Log.d(TAG, "finishLevel " + level);
	}

	public static void failLevel(String level) {
		Log.d(TAG, "failLevel " + level);
	}

	public static void use(String item, int number, double price) {
		Log.d(TAG, "use " + item + " " + number + " " + price);
	}
}

// Replacement for the StatSdk statistics SDK: records each submission to the log under the tag
// "StatSdk". Its switches stay at normal: the server that would change them can't be had.
package com.fy.stat;

import android.content.Context;
import android.util.Log;

public class StatSdk {
	private static final String TAG = "StatSdk";

	// holds no state of its own
	public static StatSdk getInstance() {
		return new StatSdk();
	}

	public void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public void submitPay(Context context, int price, String product,
			String payType, String level, String state) {
		Log.d(TAG, "submitPay " + price + " " + product + " " + payType + " "
				+ level + " " + state);
	}

	public void submitLevel(Context context, String levelType, String level,
			String state) {
		Log.d(TAG, "submitLevel " + levelType + " " + level + " " + state);
	}

	public void submitProps(Context context, String levelType, String levelId,
			String count, String propsId) {
		Log.d(TAG, "submitProps " + levelType + " " + levelId + " " + count
				+ " " + propsId);
	}

	public int uiShowStatus() {
		return 0;
	}

	public boolean isUITouchNormal() {
		return true;
	}

	public boolean isUIFeeNormal() {
		return true;
	}
}

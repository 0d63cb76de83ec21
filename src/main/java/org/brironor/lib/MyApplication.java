/*
 * Sets the static cardId from IMSInfo.getOperID at process start and loads the native library
 * megjb; CppInterface reads cardId to choose its billing SDK and pay_channel value.
 */
package org.brironor.lib;

import android.content.Context;
import android.util.Log;

import com.unicom.shield.UnicomApplicationWrapper;

public class MyApplication extends UnicomApplicationWrapper {

	public static int cardId = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		IMSInfo info = IMSInfo.getIMSInfo(getApplicationContext());
		cardId = info.getOperID();
		Log.d("test", "cardId:" + cardId);
		System.loadLibrary("megjb");

		switch (cardId) {
		case 2:
			break;
		case 4:
			break;
		default:
			break;
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
}

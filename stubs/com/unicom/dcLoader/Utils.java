// Stand-in for China Unicom's billing SDK: every payment answers unpaid at once.
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String code, int result, int flag, String error);
	}

	// holds no state of its own
	public static Utils getInstances() {
		return new Utils();
	}

	public void initPayContext(Context context, UnipayPayResultListener listener) {
	}

	public void pay(Context context, String code, UnipayPayResultListener listener) {
		listener.PayResult(code, 2, 0, "unpaid");
	}
}

// Stand-in for China Mobile's billing SDK: every billing answers unpaid (state 2) at once.
package cn.cmgame.billing.api;

import android.content.Context;

public class GameInterface {
	public interface IPayCallback {
		void onResult(int state, String billingIndex, Object info);
	}

	public static void initializeApp(Context context) {
	}

	public static void doBilling(Context context, boolean useSms,
			boolean repeated, String billingIndex, String cpParam,
			IPayCallback callback) {
		callback.onResult(2, billingIndex, "unpaid");
	}
}

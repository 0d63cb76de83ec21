// Stand-in for China Telecom's billing SDK: every payment answers unpaid (payFailed) at once.
package cn.egame.terminal.paysdk;

import android.content.Context;

import java.util.Map;

public class EgamePay {
	public static void init(Context context) {
	}

	public static void pay(Context context, Map<String, String> params,
			EgamePayListener listener) {
		listener.payFailed(params, -1);
	}
}

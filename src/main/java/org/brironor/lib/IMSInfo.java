/*
 * Reads the SIM's subscriber ID once, when getIMSInfo builds the object, and getOperID later maps
 * its MCC-MNC prefix to a carrier code. A SIM swapped afterwards is not seen until getIMSInfo is
 * called again.
 */
package org.brironor.lib;

import android.content.Context;
import android.telephony.TelephonyManager;

// The SIM's carrier, from its IMSI: 1 China Mobile, 2 China Unicom, 4 China Telecom, 0 other or no SIM.
public class IMSInfo {
	private String imsi;

	public static IMSInfo getIMSInfo(Context context) {
		IMSInfo info = new IMSInfo();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		info.imsi = tm.getSubscriberId();
		return info;
	}

	public int getOperID() {
		// Null when no ID is available. Otherwise, for example, "460011234567890" matches "46001"
		// and gives 2.
		if (imsi == null) {
			return 0;
		}
		if (imsi.startsWith("46000") || imsi.startsWith("46002")
				|| imsi.startsWith("46007")) {
			return 1;
		} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
			return 2;
		} else if (imsi.startsWith("46003") || imsi.startsWith("46005")
				|| imsi.startsWith("46011")) {
			return 4;
		}
		return 0;
	}
}

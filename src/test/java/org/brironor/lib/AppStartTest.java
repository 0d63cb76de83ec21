/*
 * Checks start-up against Robolectric's shadowed TelephonyManager. The IMSI set there must come
 * out as MyApplication's static cardId, and the CppInterface activity must register itself.
 * Start-up must survive a denied phone-state permission, and each IMSI prefix must map to its
 * carrier code.
 */
package org.brironor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	private void setImsi(String imsi) {
		shadowOf((TelephonyManager) app
				.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	@Test
	public void simCarrierReachesCardIdAndGameStarts() {
		setImsi("460011234567890");
		// Robolectric creates the application before the test body runs, so onCreate is called
		// again to read the IMSI just set.
		app.onCreate();
		assertEquals(2, MyApplication.cardId);
		CppInterface activity = Robolectric.buildActivity(CppInterface.class)
				.setup().get();
		assertEquals(activity, CppInterface.mInstance);
	}

	@Test
	public void gameStartsWithoutPhoneStatePermission() {
		shadowOf((TelephonyManager) app
				.getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		// Passes only if creating and resuming the activity throws nothing while phone-state reads
		// are denied.
		Robolectric.buildActivity(CppInterface.class).setup();
		// Android's Log throws on a null message.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
			assertNotNull(item.msg);
		}
	}

	@Test
	public void imsiPrefixGivesCarrier() {
		String[] imsis = { "460001", "460021", "460071", "460011", "460061",
				"460031", "460051", "460111", "460041", "310260", null };
		// Parallel to imsis. "460041" matches no listed prefix, "310260" lies outside them, and
		// null means no SIM, so all three expect 0.
		int[] carriers = { 1, 1, 1, 2, 2, 4, 4, 4, 0, 0, 0 };
		for (int i = 0; i < imsis.length; i++) {
			setImsi(imsis[i]);
			assertEquals(imsis[i], carriers[i],
					IMSInfo.getIMSInfo(app).getOperID());
		}
	}
}

/*
 * Drives CppInterface's static entry points in Robolectric and reads their effects in two places:
 * the GameContinue calls recorded by ShadowJavaInterface, and the lines the analytics stubs log
 * under "Umeng" and "StatSdk". Billing shadows are swapped in per test to turn the default unpaid
 * answers into paid or cancelled ones. The recorded calls, MyApplication.cardId,
 * CppInterface.payPoint and ShadowLog are static and outlive each test, so launch and payThrough
 * clear them first.
 */
package org.brironor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.fy.stat.StatSdk;
import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CppInterfaceTest.ShadowJavaInterface.class)
public class CppInterfaceTest {
	// The game's C++ side: records what reaches it.
	@Implements(JavaInterface.class)
	public static class ShadowJavaInterface {
		/**
		 * Static, so it collects across tests until launch or payThrough clears it.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void GameContinue(int payPoint, boolean success,
				boolean isMall) {
			// One entry per call, such as "3 false true" for pay point 3 with success false and
			// isMall true.
			calls.add(payPoint + " " + success + " " + isMall);
		}
	}

	// China Mobile answering with a set state, twice.
	@Implements(GameInterface.class)
	public static class AnsweringGameInterface {
		/**
		 * Set by each test before paying. The assertions below take 1 as paid and 3 as cancelled.
		 */
		static int state;

		@Implementation
		protected static void doBilling(Context context, boolean useSms,
				boolean repeated, String billingIndex, String cpParam,
				GameInterface.IPayCallback callback) {
			callback.onResult(state, billingIndex, null);
			// The second answer lets paidPayReachesGameOnceWithPrice check that a repeated
			// callback still reaches the game only once.
			callback.onResult(state, billingIndex, null);
		}
	}

	@Implements(EgamePay.class)
	public static class PaidEgamePay {
		@Implementation
		protected static void pay(Context context, Map<String, String> params,
				EgamePayListener listener) {
			listener.paySuccess(params);
		}
	}

	@Implements(Utils.class)
	public static class PaidUtils {
		@Implementation
		protected void pay(Context context, String code,
				Utils.UnipayPayResultListener listener) {
			// Result 1 is what the paid test expects to reach the game as success.
			listener.PayResult(code, 1, 0, "");
		}
	}

	@Implements(StatSdk.class)
	public static class SwitchedStatSdk {
		static boolean normal;

		@Implementation
		protected int uiShowStatus() {
			// Gives 0 when normal, matching the stub's fixed value, and 1 otherwise.
			return normal ? 0 : 1;
		}

		@Implementation
		protected boolean isUITouchNormal() {
			return normal;
		}

		@Implementation
		protected boolean isUIFeeNormal() {
			return normal;
		}
	}

	private ActivityController<CppInterface> controller;

	@Before
	public void launch() {
		ShadowJavaInterface.calls.clear();
		// setup runs create, start and resume. That is what logs the Umeng onResume line and gives
		// CppInterface its instance.
		controller = Robolectric.buildActivity(CppInterface.class).setup();
	}

	private static String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Each message ends with a newline so assertLogged can anchor a match to the end of an
			// entry.
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	private static void assertLogged(String tag, String... messages) {
		for (String message : messages) {
			// Matches any entry that ends with message, so "init x" would also match "reinit x".
			// The log is rebuilt for every message.
			assertTrue(message, log(tag).contains(message + "\n"));
		}
	}

	/**
	 * Sets cardId directly rather than through the IMSI. It clears the log and the recorded calls
	 * so only this pay's output is checked. The 5 passed on appears as "levle_5" in StatSdk lines.
	 */
	private static void payThrough(int cardId, int index, boolean ismall) {
		MyApplication.cardId = cardId;
		ShadowLog.clear();
		ShadowJavaInterface.calls.clear();
		CppInterface.Pay(index, ismall, 5);
	}

	@Test
	public void startReachesAnalyticsAndLogsDeviceInfo() {
		assertLogged("Umeng", "debug true", "init org.brironor.lib",
				"updateOnlineConfig", "onResume CppInterface");
		assertLogged("StatSdk", "init org.brironor.lib");
		assertTrue(log("test").contains("device_id"));
		controller.pause();
		assertLogged("Umeng", "onPause CppInterface");
	}

	@Test
	public void unpaidPayReachesGameAsFailureThroughEachCarrier() {
		for (int cardId : new int[] { 1, 2, 4 }) {
			payThrough(cardId, 3, true);
			assertEquals(Arrays.asList("3 false true"), ShadowJavaInterface.calls);
			assertTrue(log("Umeng").contains("onEvent pay_click"));
			assertTrue(log("Umeng").contains("onEvent pay_fail"));
			// StatSdk gets the click with state 0 and the failure with state 3. Index 3 is priced
			// 2800.
			assertLogged("StatSdk", "submitPay 2800 终极大礼包 0 levle_5 0",
					"submitPay 2800 终极大礼包 0 levle_5 3");
		}
	}

	@Test
	@Config(shadows = { AnsweringGameInterface.class, PaidEgamePay.class,
			PaidUtils.class })
	public void paidPayReachesGameOnceWithPrice() {
		AnsweringGameInterface.state = 1;
		int[] payChannels = { 5, 6, 7 };
		int[] cardIds = { 1, 2, 4 };
		for (int i = 0; i < cardIds.length; i++) {
			payThrough(cardIds[i], 12, false);
			assertEquals(Arrays.asList("12 true false"), ShadowJavaInterface.calls);
			// The Umeng money 0.1 is StatSdk's price 10 divided by 100. The last field is the pay
			// channel: 5, 6 and 7 for cardId 1, 2 and 4.
			assertLogged("Umeng", "pay 0.1 item_12 1 1.0 " + payChannels[i]);
			assertTrue(log("Umeng").contains("onEvent pay_success"));
			assertLogged("StatSdk", "submitPay 10 体验礼包 0 levle_5 1");
		}
	}

	@Test
	@Config(shadows = AnsweringGameInterface.class)
	public void chinaMobileCancelReportsPayCancel() {
		AnsweringGameInterface.state = 3;
		// cardId 0 is expected to route to GameInterface, whose state 3 answer here yields
		// pay_cancel. StatSdk records the cancel as state 2.
		payThrough(0, 4, true);
		assertEquals(Arrays.asList("4 false true"), ShadowJavaInterface.calls);
		assertTrue(log("Umeng").contains("onEvent pay_cancel"));
		assertLogged("StatSdk", "submitPay 200 体力值 0 levle_5 2");
	}

	@Test
	public void eventParamsCarryProductPriceChannelAndPayChannel() {
		// getEventParams reads the static payPoint and cardId. channel stays "1001" for every
		// carrier while pay_channel runs 5, 6, 7.
		CppInterface.payPoint = 12;
		int[] cardIds = { 1, 2, 4 };
		for (int i = 0; i < cardIds.length; i++) {
			MyApplication.cardId = cardIds[i];
			HashMap<String, String> params = CppInterface.getEventParams();
			assertEquals("体验礼包", params.get("product"));
			assertEquals("10", params.get("price"));
			assertEquals("1001", params.get("channel"));
			assertEquals("" + (5 + i), params.get("pay_channel"));
		}
	}

	@Test
	@Config(shadows = SwitchedStatSdk.class)
	public void switchesFollowStatSdk() {
		// GetClarity follows normal, while IsTouchPay and GetPopupWindow take its opposite.
		SwitchedStatSdk.normal = true;
		assertTrue(CppInterface.GetClarity());
		assertFalse(CppInterface.IsTouchPay());
		assertFalse(CppInterface.GetPopupWindow());
		SwitchedStatSdk.normal = false;
		assertFalse(CppInterface.GetClarity());
		assertTrue(CppInterface.IsTouchPay());
		assertTrue(CppInterface.GetPopupWindow());
	}

	@Test
	public void levelStatesReachUmengAndStatSdk() {
		// States 0, 1 and 2 map to Umeng start, finish and fail, and to StatSdk 0, 1 and -1.
		// Arguments 2 and 7 give "level_2_7" for Umeng and "2 level_7" for StatSdk.
		CppInterface.submitLevel(2, 7, 0);
		CppInterface.submitLevel(2, 7, 1);
		CppInterface.submitLevel(2, 7, 2);
		assertLogged("Umeng", "startLevel level_2_7", "finishLevel level_2_7",
				"failLevel level_2_7");
		assertLogged("StatSdk", "submitLevel 2 level_7 0",
				"submitLevel 2 level_7 1", "submitLevel 2 level_7 -1");
	}

	@Test
	public void usedPropsReachUmengAndStatSdk() {
		// Traced: arguments 3, 1, 7 give Umeng item_3 with number 1 at price 1.0, and StatSdk
		// fields 1, 7, 3, propsId_3.
		CppInterface.submitProps(3, 1, 7, 0);
		assertLogged("Umeng", "use item_3 1 1.0");
		assertLogged("StatSdk", "submitProps 1 7 3 propsId_3");
	}

	@Test
	public void maxLevelIsLogged() {
		CppInterface.MaxLevel(42);
		// The arrow-prefixed string is the log tag, and the level alone is the message.
		assertLogged(">>>>>>>>>>>>>Maxlevel", "42");
	}

	@Test
	public void deviceInfoTakesDeviceIdElseMac() throws Exception {
		Context context = controller.get();
		// Set on the activity's TelephonyManager, the one getDeviceInfo reaches through context.
		shadowOf((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		JSONObject info = new JSONObject(CppInterface.getDeviceInfo(context));
		assertEquals("860000000000001", info.getString("device_id"));
		shadowOf((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		info = new JSONObject(CppInterface.getDeviceInfo(context));
		assertFalse(info.getString("mac").isEmpty());
		assertEquals(info.getString("mac"), info.getString("device_id"));
	}

	@Test
	public void showToastShowsMessage() {
		CppInterface.ShowToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitGameFinishesActivity() {
		assertTrue(CppInterface.ExitGame());
		assertTrue(controller.get().isFinishing());
	}
}

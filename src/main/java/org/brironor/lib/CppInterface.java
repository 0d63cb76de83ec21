/*
 * Bridges a Cocos2d-x game to in-app billing and analytics: static methods called from game code
 * start purchases, report level and item events, and read StatSdk UI flags. Pay stores the chosen
 * item index and mall flag in static fields and records a click. It then hands the purchase, on
 * the UI thread, to one of three billing SDKs chosen by MyApplication.cardId. Each SDK result is
 * reported to Umeng and StatSdk and then returned to the game through JavaInterface.GameContinue.
 * Every static method dereferences mInstance, which is only set in onCreate, so none may run
 * before the activity exists.
 */
package org.brironor.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.fy.stat.StatSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class CppInterface extends Cocos2dxActivity {
	public static boolean isMall = false;
	/**
	 * Index of the item being bought. Pay sets it, and every event helper and SDK callback reads
	 * it; the parallel arrays below are all indexed by it.
	 */
	static int payPoint;
	static CppInterface mInstance = null;
	private static boolean isFree = false;
	/**
	 * Guard for the doBilling path. Pay sets it to 1 just before billing, and each handled result
	 * increments it, so later onResult calls see a value other than 1 and are dropped.
	 */
	public static int callback = 0;
	/**
	 * Prices in hundredths: pay_success_event divides by 100.0, so index 0 reports 1500 as 15.0.
	 */
	public static final int payMoney[] = { 1500, 1500, 2800, 2800, 200, 2800,
			1500, 2000, 1000, 1000, 1000, 600, 10, 100, 1500 };
	/**
	 * SDK codes are payCode plus one. Unipay and doBilling zero-pad them to three digits, so 15
	 * becomes "016"; EgamePay prefixes them with TOOL, giving TOOL16.
	 */
	public static final int payCode[] = { 15, 16, 17, 18, 14, 19, 20, 21, 22,
			23, 10, 11, 9, 13, 12 };
	public static final String payProduct[] = { "超值金币包", "超值道具包", "热卖大礼包",
			"终极大礼包", "体力值", "欢乐砸蛋", "新手礼包", "至尊大礼包", "豪华道具礼包", "顶级道具包",
			"体力礼包", "跳过本关", "体验礼包", "特惠礼包", "无限体力" };
	public static final String payDesc[] = { "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "" };

	/**
	 * Builds a JSON string with "mac" and "device_id". Any exception, such as a missing permission
	 * or a null service, makes it return null instead.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// The device id falls back first to the MAC address and then to ANDROID_ID, so
			// "device_id" is filled whenever any of the three is available.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any SDK init because every static helper below reaches the activity through
		// this field.
		mInstance = this;

		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(this);
		MobclickAgent.updateOnlineConfig(this);
		StatSdk.getInstance().init(this);
		Log.d("test", String.valueOf(getDeviceInfo(mInstance)));
		EgamePay.init(this);
		// 计费初始化
		GameInterface.initializeApp(this);

		// This listener ignores results; each Unipay purchase in Pay passes its own listener.
		Utils.getInstances().initPayContext(this,
				new Utils.UnipayPayResultListener() {

					@Override
					public void PayResult(String arg0, int arg1, int arg2,
							String arg3) {
					}
				});

		switch (MyApplication.cardId) {
		case 2:
			break;
		case 4:
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so Umeng can measure foreground sessions.
		UMGameAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}

	/**
	 * Reads the UMENG_CHANNEL meta-data as a number and returns it as a string. It returns "0"
	 * when the meta-data is missing or the lookup throws, and "-1" when the value cannot be
	 * parsed.
	 */
	public static String getChannel() {
		int channel = 0;
		try {
			PackageManager pm = mInstance.getPackageManager();
			ApplicationInfo appinfo = pm.getApplicationInfo(
					mInstance.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = appinfo.metaData;

			if (metaData != null) {
				// Bundle.getInt yields 0 when the value was stored as a string, so a string value
				// such as "1001" is parsed below into 1001.
				channel = metaData.getInt("UMENG_CHANNEL");
				if (channel <= 0) {
					String gameId = metaData.getString("UMENG_CHANNEL");
					try {
						// A null string throws here too, and the catch turns that into -1.
						channel = Integer.parseInt(gameId.trim());
					} catch (Exception e) {
						e.printStackTrace();
						channel = -1;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(channel);
	}

	/**
	 * Event attributes for the current payPoint. pay_channel maps cardId 1 to "5", 2 to "6" and 4
	 * to "7", and any other value to "5".
	 */
	public static HashMap<String, String> getEventParams() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("productId", String.valueOf(payPoint));
		params.put("product", payProduct[payPoint]);
		params.put("price", String.valueOf(payMoney[payPoint]));
		params.put("channel", CppInterface.getChannel());
		switch (MyApplication.cardId) {
		case 1:
			params.put("pay_channel", "5");
			break;
		case 2:
			params.put("pay_channel", "6");
			break;
		case 4:
			params.put("pay_channel", "7");
			break;
		default:
			params.put("pay_channel", "5");
			break;
		}

		return params;
	}

	public static void pay_click_event() {
		String event = "pay_click";
		MobclickAgent.onEvent(mInstance, event, CppInterface.getEventParams());
	}

	public static void pay_success_event() {
		String event = "pay_success";

		int payChannel = 0;
		switch (MyApplication.cardId) {
		case 1:
			payChannel = 5;
			break;
		case 2:
			payChannel = 6;
			break;
		case 4:
			payChannel = 7;
			break;
		default:
			payChannel = 5;
			break;
		}
		// Umeng receives the price in whole units, the item as "item_<index>", and the same
		// channel number as getEventParams.
		UMGameAgent.pay(payMoney[payPoint] / 100.0, "item_" + payPoint, 1, 1,
				payChannel);
		MobclickAgent
				.onEvent(mInstance, event, CppInterface.getEventParams());
	}

	public static void pay_fail_event() {
		String event = "pay_fail";
		MobclickAgent
				.onEvent(mInstance, event, CppInterface.getEventParams());
	}

	public static void pay_cancel_event() {
		String event = "pay_cancel";
		MobclickAgent
				.onEvent(mInstance, event, CppInterface.getEventParams());
	}

	/**
	 * Always returns 0 at once; the purchase outcome arrives later through GameContinue. The
	 * callbacks read payPoint and isMall when they run, not when Pay was called.
	 */
	public static int Pay(int index, boolean ismall, final int levelNum) {
		Log.d("test", "pay " + index + ">>>LevelNum:" + levelNum);
		payPoint = index;
		isMall = ismall;
		// With isFree set, the item is granted immediately with no billing or events.
		if (isFree) {
			JavaInterface.GameContinue(payPoint, true, isMall);
		} else {

			pay_click_event();
			// The last StatSdk argument marks the stage in this class: "0" click, "1" success, "2"
			// cancel, "3" fail.
			StatSdk.getInstance().submitPay(mInstance,
					payMoney[payPoint],
					payProduct[payPoint], "0", "levle_" + levelNum, "0");

			// The billing SDK calls are made on the Android UI thread.
			mInstance.runOnUiThread(new Runnable() {
				public void run() {
					// cardId 2 uses Unipay Utils, 4 uses EgamePay, and every other value uses
					// GameInterface.doBilling.
					switch (MyApplication.cardId) {
					case 2:
						Utils.getInstances().pay(mInstance,
								String.format("%03d", payCode[payPoint] + 1),
								new Utils.UnipayPayResultListener() {
									public void PayResult(final String arg0,
											final int result, final int arg2, final String arg3) {

										// The result is moved onto the GL thread before the game
										// is told about it.
										Cocos2dxGLSurfaceView.getInstance()
												.queueEvent(new Runnable() {
													@Override
													public void run() {
														Log.d("test", "arg0:"
																+ arg0);
														Log.d("test", "result:"
																+ result);
														Log.d("test", "arg2:"
																+ arg2);
														Log.d("test", "arg3:"
																+ arg3);
														// Unipay result 1 is success; every other value,
														// cancel included, is reported as a failure.
														if (result == 1) {
															pay_success_event();
															StatSdk.getInstance()
																	.submitPay(
																			mInstance,
																			payMoney[payPoint],
																			payProduct[payPoint],
																			"0",
																			"levle_"
																					+ levelNum,
																			"1");

															JavaInterface
																	.GameContinue(
																			payPoint,
																			true,
																			isMall);
														} else {
															pay_fail_event();
															StatSdk.getInstance()
																	.submitPay(
																			mInstance,
																			payMoney[payPoint],
																			payProduct[payPoint],
																			"0",
																			"levle_"
																					+ levelNum,
																			"3");

															JavaInterface
																	.GameContinue(
																			payPoint,
																			false,
																			isMall);
														}
													}
												});
									}
								});
						break;
					case 4:
						TelephonyManager telephonyManager = (TelephonyManager) mInstance
								.getSystemService(Context.TELEPHONY_SERVICE);
						String imsi = telephonyManager.getSubscriberId();
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyyMMddhhmmss");
						String billno = format.format(new Date(System
								.currentTimeMillis()));
						String billno2Request = String.format("%sa%d", imsi,
								payMoney[payPoint] / 100);
						HashMap<String, String> param2Server = new HashMap<String, String>();
						param2Server.put("toolsAlias",
								String.format("TOOL%d", payCode[payPoint] + 1));
						System.out.println("pay "
								+ param2Server.toString());
						// These listener methods call GameContinue directly, without queueing onto
						// the GL thread.
						EgamePay.pay(mInstance,
								param2Server,  new EgamePayListener() {

									@Override
									public void paySuccess(Map<String, String> arg0) {
										pay_success_event();
										StatSdk.getInstance()
												.submitPay(mInstance, payMoney[payPoint],
														payProduct[payPoint], "0",
														"levle_" + levelNum, "1");

										JavaInterface.GameContinue(payPoint, true,
												isMall);
									}

									@Override
									public void payFailed(
											Map<String, String> arg0, int arg1) {
										pay_fail_event();
										StatSdk.getInstance()
												.submitPay(mInstance, payMoney[payPoint],
														payProduct[payPoint], "0",
														"levle_" + levelNum, "3");

										JavaInterface.GameContinue(payPoint, false,
												isMall);

									}

									@Override
									public void payCancel(Map<String, String> arg0) {
										pay_cancel_event();
										StatSdk.getInstance()
												.submitPay(mInstance, payMoney[payPoint],
														payProduct[payPoint], "0",
														"levle_" + levelNum, "2");

										JavaInterface.GameContinue(payPoint, false,
												isMall);

									}
								});
						break;
					default:

						callback = 1;
						GameInterface.doBilling(mInstance, true, true, String
								.format("%03d", payCode[payPoint] + 1), "",
								new GameInterface.IPayCallback() {
									public void onResult(final int state,
											String arg1, Object arg2) {
										// only the first result after doBilling is handled
										if (callback == 1) {
											Cocos2dxGLSurfaceView.getInstance()
													.queueEvent(new Runnable() {
														@Override
														public void run() {
															// doBilling state 1 is success and 3 is cancel; any
															// other state counts as failure.
															if (state == 1) {
																pay_success_event();
																StatSdk.getInstance()
																		.submitPay(
																				mInstance,
																				payMoney[payPoint],
																				payProduct[payPoint],
																				"0",
																				"levle_"
																						+ levelNum,
																				"1");

																callback++;
																JavaInterface
																		.GameContinue(
																				payPoint,
																				true,
																				isMall);
															} else if (state == 3) {
																pay_cancel_event();
																StatSdk.getInstance()
																		.submitPay(
																				mInstance,
																				payMoney[payPoint],
																				payProduct[payPoint],
																				"0",
																				"levle_"
																						+ levelNum,
																				"2");

																callback++;
																JavaInterface
																		.GameContinue(
																				payPoint,
																				false,
																				isMall);
															} else {
																pay_fail_event();
																StatSdk.getInstance()
																		.submitPay(
																				mInstance,
																				payMoney[payPoint],
																				payProduct[payPoint],
																				"0",
																				"levle_"
																						+ levelNum,
																				"3");

																callback++;
																JavaInterface
																		.GameContinue(
																				payPoint,
																				false,
																				isMall);
															}
														}
													});

										}
									}
								});
						break;
					}
				}
			});

		}

		// Always 0 for every path.
		return 0;
	}

	/**
	 * Returns false when StatSdk reports a nonzero UI show status, and true otherwise.
	 */
	public static boolean GetClarity() {
		if (StatSdk.getInstance().uiShowStatus() > 0) {
			Log.d("test", "模糊");
			return false;
		} else {
			Log.d("test", "清晰");
			return true;
		}
	}

	/**
	 * Inverted flag: returns true only when StatSdk says touch is not normal.
	 */
	public static boolean IsTouchPay() {
		if (StatSdk.getInstance().isUITouchNormal()) {
			Log.d("test", "点击");
			return false;
		} else {
			Log.d("test", "触摸");
			return true;
		}
	}

	/**
	 * Returns true only when StatSdk says the fee UI is not normal.
	 */
	public static boolean GetPopupWindow() {
		if (StatSdk.getInstance().isUIFeeNormal()) {
			Log.d("test", "不频繁");
			return false;
		} else {
			Log.d("test", "频繁");
			return true;
		}
	}

	/**
	 * State 0 starts, 1 finishes and 2 fails a level; other states are ignored. Index 2 and level
	 * 5 give Umeng "level_2_5", while StatSdk gets "0", "1" or "-1".
	 */
	public static void submitLevel(int index, int LevelNum, int state) {
		Log.d("test", "submitLevel:" + LevelNum + " state:" + state);
		if (state == 0) {
			UMGameAgent.startLevel("level_" + index + "_" + LevelNum);
			StatSdk.getInstance().submitLevel(mInstance, "" + index,
					"level_" + LevelNum, "0");
		} else if (state == 1) {
			UMGameAgent.finishLevel("level_" + index + "_" + LevelNum);
			StatSdk.getInstance().submitLevel(mInstance, "" + index,
					"level_" + LevelNum, "1");
		} else if (state == 2) {
			UMGameAgent.failLevel("level_" + index + "_" + LevelNum);
			StatSdk.getInstance().submitLevel(mInstance, "" + index,
					"level_" + LevelNum, "-1");
		}

	}

	public static void submitProps(int index, int leveltype, int levelId,
			int state) {
		Log.d("test", "submitProps");
		// Each call records one use of "item_<index>" at unit price 1.
		UMGameAgent.use("item_" + index, 1, 1);
		StatSdk.getInstance().submitProps(mInstance,
				String.valueOf(leveltype), String.valueOf(levelId),
				String.valueOf(index),
				"propsId_" + index);
	}

	public static void MaxLevel(int i) {
		Log.d(">>>>>>>>>>>>>Maxlevel", String.valueOf(i));

	}

	/**
	 * Returns true before finish has run, because finish is posted to the UI thread.
	 */
	public static boolean ExitGame() {
		Log.d("test", "exit game");
		mInstance.runOnUiThread(new Runnable() {
			public void run() {
				mInstance.finish();
			}

		});
		return true;
	}

	public static String JSONToString(String paramString1,
			String paramString2) {
		return "";
	}

	public static void InitLabelText(String paramString) {
	}

	public static void SetMonitorNote(boolean paramBoolean) {

	}

	/**
	 * The toast must be shown from the UI thread, so it is posted there.
	 */
	public static void ShowToast(final String message) {
		mInstance.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void ShowPayDialog(boolean flag) {

	}

}

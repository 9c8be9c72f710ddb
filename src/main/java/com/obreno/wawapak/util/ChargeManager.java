/*
 * Routes a purchase described by a ChargeMenu to one of several payment paths, and shows the
 * dialogs around it. handleCharge is the entry point from the menu side: it picks a confirmation
 * or input dialog by chargeType[0]. Those dialogs' buttons then call chargeUtil, which dispatches
 * by flag[0] to SMS, card, carrier-key, wap or SDK payment helpers that send requests through
 * AllMessage or Party3Util. Static state links the steps: ChargeCenterActivity.nd91Menu, flag and
 * toUserID are set here for later use, WaWaSystem.lastSNSChargeTime drives a 30-second repeat
 * guard, and buyConfirmDialog holds the open SMS confirm dialog. Most methods read slot 0 of the
 * menu's parallel arrays, and some read currSelect.
 */
package com.obreno.wawapak.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.BActivity;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.StateManager;
import com.obreno.wawapak.activity.ChargeCardActivity;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.activity.ChargeSceneActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.HKChargeCommonDialog;
import com.obreno.wawapak.activity.OtherPayDialog;
import com.obreno.wawapak.activity.WaitChargeManager;
import com.obreno.wawapak.charge.Secondcharge;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.communication.ChargeTask;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.RoomManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.billing.ChargeSecurity;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.party3.JinLiInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.SamsungInterface;
import com.obreno.wawapak.scene.CMCCInterface;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sdk.util.SdkUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static except handleSMSIIMessage at the end.
 */
public class ChargeManager {
	/**
	 * Return codes of chargeUtil. STATUS_NO_SIM and STATUS_CHARGE_DELAY come only from flags 11
	 * and 29. Every other path returns STATUS_CHARGE_SUCCESS, including paths that only show an
	 * error tip.
	 */
	public static final int STATUS_CHARGE_SUCCESS = 0;// 充值成功
	public static final int STATUS_NO_SIM = 1;// 未获得手机卡
	public static final int STATUS_CHARGE_DELAY = 2;// 充值过于频繁

	/**
	 * CMCC 点数不可充值标识
	 */
	public static final int CAN_CHARGE_MENU_STATUS_NO_CHARGE = -1;
	/**
	 * CMCC 点数中心不可充时无手机卡
	 */
	public static final int CAN_CHARGE_MENU_STATUS_NO_SIM = -2;
	public static boolean showWaitContinueDialog;
	public static Dialog waitContinueDialog;
	public static boolean hasChargeContinueDialog = false;
	/**
	 * The SMS purchase confirm dialog built by showSMSConfirmDialog. It is stored statically so
	 * its button listeners can dismiss it, and it is replaced each time that method runs.
	 */
	public static SimpleDialog buyConfirmDialog;
	/**
	 * While true, showSMSConfirmDialog leaves the other-pay button's text and underline unset, but
	 * its click listener is still attached.
	 */
	public static boolean isShowingOtherDialog = false;

	/**
	 * Reads the text through whichever activity WaWaSystem currently holds, so that activity must
	 * be set.
	 */
	public static String getJinLiTip() {
		return WaWaSystem.getActivity().getResources()
				.getString(R.string.charge_tip_jinli);
	}

	/**
	 * 短信充值.
	 */
	public static void smsCharge(ChargeMenu menu, Activity mContext) {

		// Stores the menu and the selected flag in ChargeCenterActivity statics before anything is
		// sent, so later handling there sees this purchase.
		ChargeCenterActivity.nd91Menu = menu;

		ChargeCenterActivity.flag = menu.flag[menu.currSelect];
		LogWawa.i();

		// Stamped before any request goes out. chargeUtil compares the current time against this
		// stamp for its 30-second repeat guard on flags 11 and 29.
		WaWaSystem.lastSNSChargeTime = System.currentTimeMillis();

		// A wapURL[0] starting with "http" selects the network path; otherwise the menu is sent as
		// an SMS through WaWaSystem.sendSms.
		if (menu.wapURL[0] != null && menu.wapURL[0].startsWith("http")) {
			// With a known phone number the money request is sent with it; with no number a
			// ChargeTask is started. When fullPhone is set but isGetPhone is false, neither branch
			// runs and nothing is sent.
			if (ChargeSceneActivity.isGetPhone
					&& ChargeSceneActivity.fullPhone != null) {
				WaWaSystem.showWait(mContext, null, null);
				// The service id and loop count come from slot 0 of the menu, and the number comes
				// from ChargeSceneActivity statics.
				AllMessage.sendSMSMoneyRequst(ChargeSceneActivity.fullPhone,
						menu.spServiceID[0], menu.loopTimes[0]);
			} else if (ChargeSceneActivity.fullPhone == null
					&& menu.wapURL[0] != null
					&& menu.wapURL[0].startsWith("http")) {
				WaWaSystem.showWait(mContext, null, null);
				new ChargeTask(mContext);
			}
		} else {
			WaWaSystem.sendSms(menu);
		}
	}

	/**
	 * Sends a card top-up request built from the fields packed by showChargeCardConfirmDialog,
	 * then shows desc[0] as a tip without waiting for a reply.
	 */
	public static void cardCharge(Bundle bundle, ChargeMenu menu) {
		System.out.println("***********cardCharge called*******************");
		// 发送充值卡充值请求
		int userID = (int) bundle.getLong("userID");
		String xuliehao = bundle.getString("");
		String password = bundle.getString("password");
		int itemID = menu.itemID[0];
		int type = 1;
		// The amount is money[0] / 100 with integer division, sent as text in two argument
		// positions; money 1050 gives "10" in both.
		AllMessage.sendRequestShenZhouXingMoneyInfo(userID, type, String
				.valueOf(menu.money[0] / 100), xuliehao, password, String
				.valueOf(menu.money[0] / 100), itemID, menu.sp[0]);
		SimpleDialogHelper.showBasicDialogOnlyTips(WaWaSystem.getActivity(),
				menu.desc[0]);
	}

	/**
	 * cmcc2.0的 充值.
	 */
	public static void cmcc2Charge(ChargeMenu menu, Activity mContext) {
		// While an install is in progress only a tip is shown and no request goes out.
		if (WaWaSystem.isInstalling) {
			SimpleDialogHelper.showBasicDialogTips(mContext, Locale.get(
					mContext, R.string.info_installing));
		} else {
			// checkKey(0) decides between sending now and showing the key-failure dialog. Unlike
			// pointCharge, this method does not start a key fetch.
			if (CMCCInterface.checkKey(0)) {// 已获得key直接进行全网充值.
				System.out.println("****checkKey");
				String regExpression;
				// spServiceID以","或"."作为分隔符
				Pattern sonicTimingPatgrn = Pattern.compile(",");
				Matcher objectSonicTimingPatgrn = sonicTimingPatgrn
						.matcher(menu.spServiceID[0]);
				// Any comma in spServiceID[0] makes the comma the separator; otherwise a dot is
				// used, escaped because split takes a regex. Both "12,34" and "12.34" yield 12 as
				// the first segment.
				boolean sonicTimingBln = objectSonicTimingPatgrn.find();
				if (sonicTimingBln)
					regExpression = ",";
				else
					regExpression = "\\.";
				// With isDrectFull the spServiceID is not parsed. Otherwise its first segment must
				// be an integer, or parseInt throws NumberFormatException.
				if (menu.isDrectFull) {
					ChargeSceneActivity.sendFull(menu.itemID[0],
							menu.money[0], menu.type[0]);
				} else {
					ChargeSceneActivity
							.sendFull(menu.itemID[0], menu.money[0],
									menu.type[0], Integer
											.parseInt(menu.spServiceID[0]
													.split(regExpression)[0]));
				}
				// The menu is recorded through addChargeItem after the request is sent and before
				// the tip dialog is shown.
				WaWaSystem.addChargeItem(menu);
				SimpleDialogHelper.showBigDialogTipsAndHasBottomView(WaWaSystem
						.getActivity(), menu.desc[0]);
			} else {
				System.out.println("****not checkKey");
				WaWaSystem.showFailGetkeyDialog(mContext, Locale.get(mContext,
						R.string.info_fail_full));
			}
		}
	}

	/**
	 * 点数充值.
	 * 
	 * @param point
	 *            分.
	 */
	public static void pointCharge(int point) {
		// With a key, the request goes out at once. Without one, a CMCCInterface is built with 3
		// in slot 1 and the amount in slot 2, then started to obtain a key.
		System.out.println("sendChargeUpReq point=" + point);
		if (CMCCInterface.checkKey(0)) {
			System.out.println("CMCCInterface.checkKey(0)");
			// 已获得key直接发送点数充值请求.
			BytesWriter buffer = new BytesWriter();
			// The payload layout depends on getPlatform(). The first layout carries the amount as
			// given, plus service id and sender. The second carries only user id, amount / 100 and
			// key, so point 650 is written as 6.
			if (!WaWaSystem.getPlatform().equals("")) {
				buffer.write(new byte[] {});
				buffer.writeUTF(CMCCInterface.getUserID(0)); // 接入区唯一用户标识
				buffer.writeInt(point);// 充值金额
				buffer.writeUTF(CMCCInterface.getUserKEY(0));// 用户key
				buffer.writeUTF(WaWaSystem.cpServiceId);// 服务编号
				buffer.writeUTF(WaWaSystem.Sender);// 发送方号码
			} else {
				buffer.write(new byte[] {});
				buffer.writeUTF(CMCCInterface.getUserID(0));
				buffer.writeInt(point / 100);
				buffer.writeUTF(CMCCInterface.getUserKEY(0));
			}
			AllMessage.send(buffer.toByteArray());
		} else {
			System.out.println("not CMCCInterface.checkKey(0)");
			// 未获得key需重新获取.
			CMCCInterface cmcc = new CMCCInterface(WaWaSystem.getActivity(),
					WaWaSystem.LOGINURL_CMCC, WaWaSystem.getInstance());
			cmcc.setIntValue(1, 3);
			cmcc.setIntValue(2, point);
			cmcc.start();
		}
	}

	/**
	 * 发送点数余额请求.
	 */
	public static void sendBalanceReq() {
		// Follows the same key-or-fetch pattern as pointCharge. The payload has no amount, and the
		// fallback sets only slot 1, to 4, before starting.
		if (CMCCInterface.checkKey(0)) {
			// 已获得key直接发送点数余额请求.
			BytesWriter buffer = new BytesWriter();
			buffer.write(new byte[] {});
			buffer.writeUTF(CMCCInterface.getUserID(0)); // 接入区唯一用户标识
			buffer.writeUTF(CMCCInterface.getUserKEY(0));// 用户key
			buffer.writeUTF(WaWaSystem.cpServiceId);// 服务编号
			buffer.writeUTF(WaWaSystem.Sender);// 发送方号码
			AllMessage.send(buffer.toByteArray());
		} else {
			// 未获得key需重新获取.
			CMCCInterface cmcc = new CMCCInterface(WaWaSystem.getActivity(),
					WaWaSystem.LOGINURL_CMCC, WaWaSystem.getInstance());
			cmcc.setIntValue(1, 4);
			cmcc.start();
		}
	}

	/**
	 * 点数充值明细.
	 */
	public static void sendPointDetailReq(int queryType, int feeType,
			String queryMonth, int queryRange) {
		// On the fallback path the query arguments go into slots 2 to 5 of the CMCCInterface, and
		// slot 1 is set to 6.
		if (CMCCInterface.checkKey(0)) {
			System.out.println("sendPointChargeReq");
			// 已获得key直接发送点数明细请求.
			BytesWriter buffer = new BytesWriter();
			buffer.write(new byte[] {});
			buffer.writeUTF(CMCCInterface.getUserID(0)); // 接入区唯一用户标识
			buffer.writeByte(queryType); // 查询方式.
			buffer.writeByte(feeType); // 费用类型.
			buffer.writeUTF(queryMonth); // 月份.
			buffer.writeByte(queryRange); // 查询范围.
			buffer.writeUTF(CMCCInterface.getUserKEY(0));// 用户key
			buffer.writeUTF(WaWaSystem.cpServiceId);// 服务编号
			buffer.writeUTF(WaWaSystem.Sender);// 发送方号码
			AllMessage.send(buffer.toByteArray());
		} else {
			// 未获得key需重新获取.
			CMCCInterface cmcc = new CMCCInterface(WaWaSystem.getActivity(),
					WaWaSystem.LOGINURL_CMCC, WaWaSystem.getInstance());
			cmcc.setIntValue(1, 6);
			cmcc.setIntValue(2, queryType); // 查询方式.
			cmcc.setIntValue(3, feeType); // 费用类型.
			cmcc.setIntValue(4, queryRange); // 查询范围.
			cmcc.setObjectValue(5, queryMonth); // 月份.
			cmcc.start();
		}
	}

	/**
	 * 发送点数消费记录的请求.
	 * 
	 * @param queryType
	 *            查询方式.
	 * @param feeType
	 *            费用类型.
	 * @param queryMonth
	 *            月份.
	 * @param queryRange
	 *            查询范围.
	 */
	public static void sendPointConsumeReq(int queryType, int feeType,
			String queryMonth, int queryRange) {
		// On the key path, 1 is written for both query type and fee type, and the queryType and
		// feeType arguments are not used. The fallback path does pass them, with the same slot-1
		// value 6 as sendPointDetailReq.
		if (CMCCInterface.checkKey(0)) {
			// 已获得key直接发送点数消费记录请求.
			BytesWriter buffer = new BytesWriter();
			buffer.write(new byte[] {});
			buffer.writeUTF(CMCCInterface.getUserID(0)); // 接入区唯一用户标识
			buffer.writeByte(1); // 查询方式.
			buffer.writeByte(1); // 费用类型.
			buffer.writeUTF(queryMonth); // 月份.
			buffer.writeByte(queryRange); // 查询范围.
			buffer.writeUTF(CMCCInterface.getUserKEY(0));// 用户key
			buffer.writeUTF(WaWaSystem.cpServiceId);// 服务编号
			buffer.writeUTF(WaWaSystem.Sender);// 发送方号码
			AllMessage.send(buffer.toByteArray());
		} else {
			// 未获得key需重新获取.
			CMCCInterface cmcc = new CMCCInterface(WaWaSystem.getActivity(),
					WaWaSystem.LOGINURL_CMCC, WaWaSystem.getInstance());
			cmcc.setIntValue(1, 6);
			cmcc.setIntValue(2, queryType); // 查询方式.
			cmcc.setIntValue(3, feeType); // 费用类型.
			cmcc.setIntValue(4, queryRange); // 查询范围.
			cmcc.setObjectValue(5, queryMonth); // 月份.
			cmcc.start();
		}
	}

	/**
	 * Starts a ChargeTask for sendTo[currSelect] with no wap URL. The amount is cash[0] +
	 * donateCash[0] as text, so 10 and 2 give "12". type[0] == 1 maps to 12 and anything else to
	 * 13. Unlike hkCharge, it shows no wait indicator and passes true as the last argument.
	 */
	public static void hk_threeCharge(ChargeMenu menu, Activity mContext) {
		ChargeTask wapThree = new ChargeTask(mContext);
		System.out.println(menu.sendTo[menu.currSelect]);
		wapThree.initThreeFeeInfoAll(menu.sendTo[menu.currSelect], null,
				String.valueOf(menu.cash[0] + menu.donateCash[0]),
				menu.type[0] == 1 ? 12
						: 13, true);
	}

	/**
	 * HK 充值.
	 * 
	 * @param menu
	 *            充值数据.
	 */
	public static void hkCharge(ChargeMenu menu, Activity mContext) {
		// 计费点1550直接打开链接，其他走三方计费
		if (menu.itemID[menu.currSelect] == 1550) {
			String str = "http://" + menu.sendTo[menu.currSelect];
			if (menu.wapURL[menu.currSelect] != null) {
				str += menu.wapURL[menu.currSelect];
			}
			WaWaSystem.platformRequest(str);
		} else {
			// Other items show a wait indicator and go through ChargeTask with sendTo[0] but the
			// selected wapURL. They use the same amount and type mapping as hk_threeCharge, with
			// false as the last argument.
			WaWaSystem.showWait(mContext, null, null);
			ChargeTask wapThree = new ChargeTask(mContext);
			wapThree.initThreeFeeInfoAll(menu.sendTo[0],
					menu.wapURL[menu.currSelect],
					String.valueOf(menu.cash[0] + menu.donateCash[0]),
			menu.type[0] == 1 ? 12 : 13,false);
		}
	}

	/**
	 * google充值.
	 */
	public static void googleCharge(ChargeMenu menu, Activity mContext) {
		// Stores the current user id and the selected menuData entry (as the product id) in
		// statics before sending, where later purchase steps can read them. The amount is money[0]
		// / 100 in whole units.
		ChargeCenterActivity.toUserID = String.valueOf(WaWaSystem.sysUser
				.getIntValue(0));
		ChargeSecurity.productID = menu.menuData[menu.currSelect];
		WaWaSystem.showWait(mContext, null, null);
		AllMessage
				.sendRequestRequestLXMoney(0, menu.money[0] / 100,
						menu.sp[0], String.valueOf(menu.spServiceId[0]), 1,
						0, null, null);
	}

	/**
	 * 寻找是否存在点数专区.
	 */
	public static int hasPointCenter() {
		// Returns 1 when the platform equals NAME_ND91, without reading the SIM. Otherwise it
		// returns 0 when the platform matches neither compared literal, 2 when the SIM check
		// fails, 3 when no CMWAP access point is available, and 1 when both checks pass.
		int result = 1;
		if (!WaWaSystem.getPlatform().equals(Party3Util.NAME_ND91)) {
			// 判断是否为OL版本,非OL无点数专区.
			TelephonyManager tm = (TelephonyManager) WaWaSystem.getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			int state = tm.getSimState();
			Log.i("TAG", "telphone state" + state);
			if (WaWaSystem.getPlatform().equals("")
					|| WaWaSystem.getPlatform().equals(""))
			{
				String info = "OL版本,点数专区可见";
				System.out.println(info);

				// Android SIM states 0 and 1 are unknown and absent, so any other state passes
				// this check.
				if ((state < 2)) {
					info = "未取得手机卡号，不能进入点数专区";
					System.out.println(info);
					result = 2;
				} else if (!APNMatchTools
						.isNetworkCMWAPAvailable(APNMatchTools.CMWAP)) {// 提示网络无接入点
					info = "";
					System.out.println(info);
					result = 3;

				} else {
					System.out.println("");
				}

			} else {
				System.out.println("非OL版本,点数专区不可见");
				result = 0;
			}
		}
		return result;
	}

	/**
	 * Shows a small close-only error dialog that closes itself after 5000 ms via the current
	 * activity's handler. The cast requires that activity to be a BActivity. The dialog is
	 * registered with WaitChargeManager before it is shown.
	 */
	private static void showCharerroDilog(int tips) {
		final SimpleDialog dialog = new SimpleDialog(WaWaSystem.getActivity(),
				WaWaSystem.getString(tips), SimpleDialog.TYPE_Close,
				SimpleDialog.TYPE_SIZE_MINI);
		dialog.setTipsGravity(Gravity.CENTER);

		dialog.setOnDissmissDo(new SimpleDialog.OnDissmissDo() {

			@Override
			public void onDissmissDo(SimpleDialog dialog) {
				// On dismissal, if the current activity is a MainActivity and RoomManager.stata is
				// 11 or 111, StateManager.getbean is set and the game is ended. Other states are
				// left alone.
				if (WaWaSystem.getActivity() instanceof MainActivity) {
					switch (RoomManager.stata) {
					case 11:
					case 111:
						StateManager.getbean = true;
						RoomManager.getInstance().endGame();
						break;
					default:
						break;
					}
				}

			}
		});
		((BActivity) WaWaSystem.getActivity()).mHandler.postDelayed(
				new Runnable() {

					@Override
					public void run() {
						dialog.dissmiss();
					}
				}, 5000);

		WaitChargeManager.getInstance().setHasSubmitDialog(dialog);
		dialog.showDialog();
	}

	/**
	 * 充值操作的工具类，根据不同的需求进行不同的充值.
	 * 
	 * @param context
	 *            .
	 * @param menu
	 *            对应的对象.
	 * @return 充值状态.
	 */
	public static int chargeUtil(Activity context, ChargeMenu menu, Bundle bundle) {
		// Called from the dialogs' confirm buttons after handleCharge has chosen a flow. The
		// switch reads flag[0], not chargeType[0], and a null bundle makes the card cases do
		// nothing.
		LogWawa.d("flag= " + menu.flag[0]);
		switch (menu.flag[0]) {
		case 3:
		case 61:
		case 62:
		case 63:
			if (bundle != null) {
				// 充值卡充值.
				cardCharge(bundle, menu);
			}
			break;

		case 4:
			hk_threeCharge(menu, context);
			break;
		case 9:
			// Without a SIM a tip is shown, but unlike flags 11 and 29 this case still returns
			// STATUS_CHARGE_SUCCESS.
			if (!GameHelp.getSimCardState()) {
				// 未获得手机卡，点击无效
				SimpleDialogHelper.showBasicDialogTips(context,
						Locale.get(context, R.string.sim_card_state_erro));
			} else {
				 cmcc2Charge(menu, context);
			}
			break;
		case 11:
		case 29:
			if (!GameHelp.getSimCardState()) {
				// 未获得手机卡，点击无效
				showCharerroDilog(R.string.sim_card_state_erro);
				return STATUS_NO_SIM;
			} else {
				// Repeat guard: for operators reported by isYDOperator or isLTOperator, a retry
				// less than 30000 ms after the smsCharge stamp is refused. A retry 12 s after the
				// stamp gives 12000 < 30000, so STATUS_CHARGE_DELAY is returned.
				if ((APNMatchTools.isYDOperator() || APNMatchTools
						.isLTOperator())
						&& System.currentTimeMillis()
								- WaWaSystem.lastSNSChargeTime < 1000 * 30) {
					// 移动、联通用户30秒内重复充值，提示稍后再试
					showCharerroDilog(R.string.chargemanager_btn_dear);
					return STATUS_CHARGE_DELAY;
				} else {
					// 正常充值
					LogWawa.d("flag= menu.smsType[0]=" + menu.smsType[0]);
					// Flag 29 always goes to Party3Util. For flag 11, smsType 2 goes to
					// Party3Util, smsType 0, 1 and 3 go to smsCharge, and any other smsType sends
					// nothing.
					if (menu.flag[0] == 29) {
						Party3Util.handleCharge(context, menu.flag[0], menu);
					} else if (menu.smsType[0] == 1) {
						// 短信平台支付.

						smsCharge(menu, context);
					}
					// 交由第三方处理短信充值.
					else if (menu.smsType[0] == 2) {
						Party3Util.handleCharge(context, menu.flag[0], menu);
					} else if (menu.smsType[0] == 3) {

						smsCharge(menu, context);
					} else if (menu.smsType[0] == 0) {
						smsCharge(menu, context);
					}
				}
			}
			break;
		case 12:
			// Branch order matters: the first platform test that matches handles the purchase, and
			// the final else falls back to SdkUtil.requestOrderId.
			if (WaWaSystem.getPlatform().equals(Party3Util.NAME_ND91)
					|| WaWaSystem.getPlatform().equals(Party3Util.NAME_SDK2066)) {
				// 调用91协议中的第三方的计费流程。
				WaWaSystem.showWait(context, null, null);
				// A serialized deep copy is stored, so later changes to menu are not seen through
				// nd91Menu. copyObject yields null if serialization fails.
				ChargeCenterActivity.nd91Menu = (ChargeMenu) copyObject(menu);
				int type = 0;
				// type stays 0 for NAME_ND91 and becomes 14 for NAME_SDK2066.
				if (WaWaSystem.getPlatform().equals(Party3Util.NAME_SDK2066))
					type = 14;
				AllMessage.sendRequestRequestLXMoney(
						0,
						menu.money[0] / 100, // 货币金额 单位：元
						menu.sp[0],
						String.valueOf(menu.spServiceId[0]),// Id.
						1,// 货币类型 1、真人货币 2、游戏币
						type,
						null,
						null);
			} else if (WaWaSystem.getPlatform().equals("")
					&& menu.sp[0] == 8239) {
				// 调用领行协议中第三方的计费流程。
				WaWaSystem.showWait(context, null, null);
				AllMessage.sendRequestRequestLXMoney(
						0,
						menu.money[0] / 100, // 货币金额 单位：元
						menu.sp[0],
						String.valueOf(menu.spServiceId[0]),// Id.
						1,// 货币类型 1、真人货币 2、游戏币
						6,
						menu.desc[0],
						null);
			}

			else if (WaWaSystem.getPlatform().startsWith(Party3Util.NAME_JINLI)) {
				// 调用金立的计费流程。
				JinLiInterface jinLiHelp = (JinLiInterface) Party3Util
						.getMMIAPHelp(12);
				// Without a helper, the no-support tip is shown and any wait indicator is cleared.
				if (jinLiHelp != null) {
					jinLiHelp.getOrderID(WaWaSystem.getActivity(), menu);
				} else {
					showNoSupportDialog(context);
					WaWaSystem.ignoreWait();
				}
			} else if (WaWaSystem.getPlatform().equals(Party3Util.NAME_SKYMDO)
					|| WaWaSystem.getActivity().getString(
							R.string.platform_for_SkyMdo).equals(
							Party3Util.NAME_SKYMDO)) {
				
				LogWawa.i("is direct google12 4");
				LogWawa.i("" + menu.sp + "spServersID:" + menu.spServiceId[0]
						+ "spServersID String:" + menu.spServiceID[menu.currSelect]);
				WaWaSystem.showWait(context, null, null);
				ChargeCenterActivity.nd91Menu = (ChargeMenu) copyObject(menu);
				int type = 31;
				// spServiceID[0] must hold two dot-separated parts: "12.34" gives sp 12 and
				// service id "34". Without a dot, strs[1] throws ArrayIndexOutOfBoundsException.
				// Here the amount is money[currSelect] as is, not divided by 100.
				String strs[] = menu.spServiceID[0].split("\\.");
				int sp = Integer.parseInt(strs[0]);
				String spServersID = strs[1];
				AllMessage.sendRequestRequestLXMoney(
						0,
						menu.money[menu.currSelect], // 货币金额
						sp,
						spServersID,// Id.
						1,// 货币类型 1、真人货币 2、游戏币
						type,
						null,
						null);
			} else if (WaWaSystem.getPlatform().equals("samsung")) {
				// 调用三星的计费流程.
				SamsungInterface SamsungPHelp = (SamsungInterface) Party3Util
						.getMMIAPHelp(6);
				if (SamsungPHelp != null) {
					// initApp runs only while the static init flag on ChargeMenu is false. When
					// getMMIAPHelp(6) returns null, nothing happens and no tip is shown.
					if (ChargeMenu.SamsungInitFlag == false) {
						SamsungPHelp.initApp(WaWaSystem.getActivity());
					}
					SamsungPHelp.purchase(menu);
				}
			} else if (WaWaSystem.getActivity().getString(
					R.string.platform_for_other_sdk).equals(
					Party3Util.NAME_JINSHAN)) {// 调用金山激活码的后台计费流程
				LogWawa.i("toby: jinshan charge...");
				WaWaSystem.showWait(context, null, null);
				int type = 40; // 激活码支付类型
				int sp;
				String spServiceID;
				// With isDrectFull, sp and the service id come from the dotted spServiceID[0], as
				// in the branch above; otherwise they come from sp and spServiceId at currSelect.
				if (menu.isDrectFull) {
					String strs[] = menu.spServiceID[0].split("\\.");
					sp = Integer.parseInt(strs[0]);
					spServiceID = strs[1];
				} else {
					sp = menu.sp[menu.currSelect];
					spServiceID = String.valueOf(menu.spServiceId[menu.currSelect]);
				}
				AllMessage.sendRequestRequestLXMoney(
						0,
						menu.money[menu.currSelect], // 货币金额
						sp, // 计费点
						spServiceID, // 服务商id
						1, // 货币类型 1、真人货币 2、游戏币
						type, // 支付类型
						null,
						null);
			} else if (CustommizeVersionUtil.getSDKPlatform(
					Party3Util.NAME_MO9SDK, WaWaSystem.getActivity())
					|| CustommizeVersionUtil.getSDKPlatform(
							Party3Util.NAME_LXDJ, WaWaSystem.getActivity())) {
				LogWawa.i("mo9 or lxdj:chargeManager chargeUtil ------>是否支持快充"
								+ menu.isDrectFull);
				Party3Util.handleGoogleMessage(WaWaSystem.getActivity(), menu);
			} else {
				// 调用标准sdk的计费流程。
				SdkUtil.requestOrderId(context, menu);
			}
			break;
		default:
			// 其他渠道交由第三方处理.
			Party3Util.handleCharge(context, menu.flag[0], menu);

			break;
		}

		return STATUS_CHARGE_SUCCESS;
	}

	// 实现对象复制
	public static Object copyObject(Object pObject) {
		// Deep-copies pObject by writing it to memory with Java serialization and reading it back.
		// pObject and every object it reaches must be Serializable. Any exception is printed and
		// null is returned.
		Object vObject = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(pObject);
			out.flush();
			out.close();
			ByteArrayInputStream bis = new ByteArrayInputStream(bos
					.toByteArray());
			ObjectInputStream in = new ObjectInputStream(bis);
			vObject = in.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vObject;
	}

	/**
	 * 根据chargeType[0]的值分发充值流程.
	 * @param activity
	 * @param menu
	 */
	public static void handleCharge(Activity activity, ChargeMenu menu) {
		// Entry point for a chosen menu: chargeType[0] picks the flow. Most branches work on
		// chargeMenuBuilder(0), a menu built for entry 0, while the SMS and default branches pass
		// the original menu.
		int flag = menu.chargeType[0];
		ChargeMenu tempChargeMenu = menu.chargeMenuBuilder(0);
		switch (flag) {
		// 点卡的处理
		case 3:
		case 61:
		case 62:
		case 63:
			showChargeCardDialog(activity, tempChargeMenu);
			break;
		// hk_three计费流程.
		case 4:
			// Without a SIM, type 4 shows a tip. If toUser[0] is 2 it opens the common charge
			// dialog, and otherwise the wap double-confirm dialog.
			if (!GameHelp.getSimCardState()) {
				// 未获得手机卡，点击无效
				SimpleDialogHelper.showBasicDialogTips(activity, Locale.get(
						activity, R.string.sim_card_state_erro));
			} else if (tempChargeMenu.toUser[0] == 2) {
				// toUser为2时走通用计费对话框.
				handleOtherChargeMessage(activity, tempChargeMenu);
			} else {
				// 否则走wap渠道的计费流程.
				handleHK_THREEMessage(tempChargeMenu);
			}
			break;
		// 打开wap浏览器计费
		case 5:
			handleOpenWapExplorerMessage(activity, tempChargeMenu);
			break;
		// 计费点填充
		case 8:
			handleOtherChargeMessage(activity, tempChargeMenu);
			break;

		// 移动计费点
		case 9:
			handleCMCC2Message(activity, tempChargeMenu);
			break;
		// 短信平台支付
		case 11:
		case 29:
		case 30:
			handleSMSMessage(activity, menu);
			break;
		// sdk支付
		case 12:
			// Because && binds tighter than ||, the second-confirm dialog is shown when
			// centerConfirm[0] is 3, or when it is 2 and saveSecondConfirm returns true.
			// saveSecondConfirm is called only in the value-2 case.
			if (tempChargeMenu.centerConfirm[0] == 2
					&& Secondcharge.saveSecondConfirm(activity, tempChargeMenu)
					|| tempChargeMenu.centerConfirm[0] == 3) {
				Secondcharge secondcharge = new Secondcharge(activity,
						tempChargeMenu, tempChargeMenu.description3[0]);
				secondcharge.showSecondChargeDialog();
			} else {
		        Party3Util.handleGoogleMessage(WaWaSystem.getActivity(), tempChargeMenu);
			}
			break;
		default:
			// With count 1 the single entry is charged at once through Party3Util. With more
			// entries, OtherPayDialog lists every entry from index 0 whose failTag is false.
			if (menu.count == 1) {
				// 只有一个计费点时直接调用平台支付.
				Party3Util.handleCharge(activity, tempChargeMenu.flag[0],
						tempChargeMenu);
			} else {
				// 多个计费点时显示其他支付.
				showOtherDialog(0, activity, menu);
			}
			break;
		}
	}

	/**
	 * 短信充值的处理.
	 * 
	 * @param activity
	 * @param menu
	 */
	public static void handleSMSMessage(Activity activity, ChargeMenu menu) {
		// If handleChargeItem accepts the menu, a tip dialog is shown whose right button starts
		// smsCharge. Otherwise the menu gets the SMS title and the buy confirm dialog is shown
		// instead.
		if (WaWaSystem.handleChargeItem(menu)) {
			String tips = menu.name[0];
			// The tip is description3[0] when set, else name[0] followed by the charge_tips
			// string.
			if (menu.description3[0] != null) {
				tips = menu.description3[0];
			} else {
				tips += Locale.get(activity, R.string.charge_tips);
			}
			final ChargeMenu menutmp = menu;
			final SimpleDialog simpleDialog = SimpleDialogHelper
					.showBasicDialogTips(activity, tips);
			simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {

				@Override
				public void onClickSingle(View v) {
					// Disabling the button before charging stops a second tap from sending a
					// second request. The charge uses WaWaSystem's current activity rather than
					// the activity passed in.
					v.setEnabled(false);
					smsCharge(menutmp, WaWaSystem.getActivity());
					simpleDialog.dissmiss();

				}
			});
		} else {
			// 显示短信购买确认框.

			menu.title = WaWaSystem.getString(R.string.chargecenteractivity_sms);
			showSMSConfirmDialog(activity, menu);
		}
	}

	/**
	 * Builds the list with getOtherList starting at index and shows it in an OtherPayDialog. An
	 * empty list is still passed on.
	 */
	public static void showOtherDialog(int index, Activity activity,
			ChargeMenu menu) {
		List<ChargeMenu> otherMenu = getOtherList(index, menu);
		OtherPayDialog otherpay = new OtherPayDialog(activity, otherMenu);
		otherpay.showWindow();
	}

	/**
	 * 短信购买确认页面.
	 * 
	 * @param activity
	 * @param menu
	 */
	public static void showSMSConfirmDialog(final Activity activity,
			final ChargeMenu menu) {
		// All view lookups and listeners are set up inside the InitOtherView callback. The dialog
		// is kept in buyConfirmDialog so each button can dismiss it.
		buyConfirmDialog = new SimpleDialog(activity,
				R.layout.dialog_buy_wadou, new SimpleDialog.InitOtherView() {
					@Override
					public void initOtherView(View view, ImageCache imageCache) {
						String values_info = activity.getResources()
								.getString(R.string.buy_wadou_values_info);

						view.findViewById(R.id.rl_charge_buy_wadou_bg)
								.setBackgroundDrawable(
										imageCache.getDrawable(activity,
												R.drawable.layout_fast_charge_bg));
						view
								.findViewById(R.id.iv_buy_wadou_icon)
								.setBackgroundDrawable(
										imageCache
												.getDrawable(
														activity,
														R.drawable.icon_fast_charge_bean));

						// Only the text after the first "@" in tips[0] is shown, so "x@y" shows y.
						// A tips value without "@" leaves the view's own text.
						if (menu.tips[0] != null && menu.tips[0].contains("@")) {
							((TextView) view
									.findViewById(R.id.tv_buy_wadou_wadous))
									.setText(GameHelp.getRichString(menu.tips[0]
											.split("@")[1]));
						}
						((TextView) view.findViewById(R.id.tv_buy_wadou_value))
								.setText(String.format(values_info,
										menu.money[0] / 100));
						if (!isShowingOtherDialog) {
							TextView otherPay = (TextView) view
									.findViewById(R.id.btn_buy_wadou_other_pay);
							otherPay.setText(Locale.get(activity,
									R.string.buy_wadou_other_pay));
							otherPay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
							otherPay.getPaint().setAntiAlias(true);
						}

						view.findViewById(R.id.tv_buy_wadou_divider)
								.setBackgroundDrawable(
										imageCache.getDrawable(activity,
												R.drawable.charge_other_pay_line));

						view.findViewById(R.id.iv_service_tel)
								.setBackgroundDrawable(
										imageCache.getDrawable(activity,
												R.drawable.phone_icon));
						view.findViewById(R.id.iv_service_tel)
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										GameHelp.showServiceTelDialog(activity);
									}
								});
						view.findViewById(R.id.btn_buy_wadou_buy_cancel)
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										buyConfirmDialog.dissmiss();
									}
								});
						view.findViewById(R.id.img_btnClose)
								.setBackgroundDrawable(
										imageCache.getDrawable(activity,
												R.drawable.btn_close));
						view.findViewById(R.id.btn_buy_wadou_buy_now)
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Buy now calls chargeUtil with a null bundle, so card
										// flags send nothing on this path. The dialog is dismissed
										// after the call.
										chargeUtil(activity, menu, null);
										buyConfirmDialog.dissmiss();
									}
								});

						view.findViewById(R.id.img_btnClose)
								.setOnClickListener(new ListenerUtil.OnClickListener() {
									@Override
									public void onClickSingle(View v) {
										buyConfirmDialog.dissmiss();
									}
								});
						view.findViewById(R.id.btn_buy_wadou_other_pay)
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Other pay closes this dialog and lists the remaining
										// entries of the same menu from index 0.
										ChangeImageButtonStyle
												.setButtonStateChangeListener2(v);
										buyConfirmDialog.dissmiss();
										showOtherDialog(0, activity, menu);
									}
								});
					}
				});
		buyConfirmDialog.showDialogForAnimation(null);
	}

	/**
	 * 显示充值卡充值对话框.
	 * 
	 * @param activity
	 * @param chargeMenu
	 */
	public static void showChargeCardDialog(final Activity activity,
			final ChargeMenu chargeMenu) {
		// The dialog closes only after checkChargeCard accepts all three fields. Invalid input
		// shows a toast and leaves the dialog open for correction.
		final SimpleDialog chargeCardDialog = new SimpleDialog(activity, "",
				SimpleDialog.TYPE_Close, SimpleDialog.TYPE_SIZE_BIG);
		chargeCardDialog.setTitle(WaWaSystem
						.getString(R.string.chargecenteractivity_prepaidcard));
		chargeCardDialog.setOtherInfoView(R.layout.charge_card,
				new SimpleDialog.InitOtherView() {
					@Override
					public void initOtherView(View view, ImageCache imageCache) {
						view.findViewById(R.id.btn_yes).setBackgroundDrawable(
								imageCache.getDrawable(activity,
										R.drawable.yellow_button));

						final EditText wahao = (EditText) view
								.findViewById(R.id.et_wahao);
						final EditText xuliehao = (EditText) view
								.findViewById(R.id.et_xuliehao);
						final EditText password = (EditText) view
								.findViewById(R.id.et_password);

						view.findViewById(R.id.btn_yes).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										boolean checkSuccess = checkChargeCard(
												activity, wahao.getText()
														.toString(), xuliehao
														.getText().toString(),
												password.getText().toString());
										if (checkSuccess) {
											showChargeCardConfirmDialog(
													activity, chargeMenu,
													wahao.getText().toString(),
													xuliehao.getText()
															.toString(),
													password.getText()
															.toString());

											chargeCardDialog.dissmiss();
										}
									}
								});
						ChangeImageButtonStyle.setButtonStateChangeListener(view.findViewById(R.id.btn_yes));
					}
				});
		chargeCardDialog.showDialog();
	}

	/**
	 * 检查充值卡信息是否合格.
	 * 
	 * @param context
	 * @param wahao
	 * @param xuliehao
	 * @param password
	 * @return
	 */
	public static boolean checkChargeCard(Activity context, String wahao,
			String xuliehao, String password) {
		// Checks run in a fixed order, and only the first failure shows a toast: empty user, user
		// over 15 characters, empty serial, empty password, non-digit user, non-digit serial. The
		// password is checked only for emptiness. Returns true only when every check passes.
		boolean flag = false;
		Toast toast = null;
		if (wahao.equals("") || wahao == null) {
			/*
			 * 用户不能为空, 请重新输入！
			 */
			toast = Toast.makeText(context,
					R.string.chargecardactivity_usernull, 2000);
			toast.show();
		} else if (wahao.length() > 15) {
			/*
			 * 用户包含的数字位数不可大于15位，\n 请重新输入！
			 */
			toast = Toast.makeText(context,
					R.string.chargecardactivity_usermax, 2000);
			toast.show();
		} else if (xuliehao.equals("") || xuliehao == null) {
			/*
			 * 充值卡序列号不能为空\n 请重新输入！
			 */
			toast = Toast.makeText(context,
					R.string.chargecardactivity_ordernull, 2000);
			toast.show();
		} else if (password.equals("") || password == null) {
			/*
			 * 充值卡密码不能为空\n 请重新输入！
			 */
			toast = Toast.makeText(context,
					R.string.chargecardactivity_passnull, 2000);
			toast.show();
		} else {
			if (!GameHelp.isAllNumber(wahao)) {

				/*
				 * 用户不能为非数字\n 请重新输入！
				 */
				toast = Toast.makeText(context,
						R.string.chargecardactivity_userfornub, 2000);
				toast.show();
			} else if (!GameHelp.isAllNumber(xuliehao)) {
				/*
				 * 充值卡序列号不能为非数字\n 请重新输入！
				 */
				toast = Toast.makeText(context,
						R.string.chargecardactivity_orderfornub, 2000);
				toast.show();
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 显示充值卡充值提示框.
	 * 
	 * @param activity
	 * @param menu
	 * @param wahao
	 * @param xuliehao
	 * @param password
	 */
	public static void showChargeCardConfirmDialog(final Activity activity,
			final ChargeMenu menu, final String wahao, final String xuliehao,
			final String password) {
		// The right button packs the user number as a long, plus the serial, password and menu,
		// into a Bundle and calls chargeUtil. For flags 3, 61, 62 and 63 that bundle reaches
		// cardCharge. Long.parseLong relies on checkChargeCard having accepted the user number as
		// at most 15 digits, which fits in a long.
		final SimpleDialog chargeCardConfirmDialog = new SimpleDialog(activity,
				menu.description1[0], SimpleDialog.TYPE_Close
						| SimpleDialog.TYPE_Left | SimpleDialog.TYPE_Right,
				SimpleDialog.TYPE_SIZE_BIG);
		chargeCardConfirmDialog.setRighttext(Locale.get(activity,
				R.string.common_dialog_btn_sure));

		chargeCardConfirmDialog.setLefttext(Locale.get(activity,
				R.string.common_dialog_btn_cancel));
		chargeCardConfirmDialog.setOnrightClick(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				Bundle data = new Bundle();

				data.putLong("userID", Long.parseLong(wahao));
				data.putString("", xuliehao);
				data.putString("password", password);
				data.putSerializable("menu", menu);
				chargeUtil(activity, menu, data);
				chargeCardConfirmDialog.dissmiss();
			}
		});

		chargeCardConfirmDialog.showDialog();
	}

	/**
	 * 不支持充值时提示.
	 */
	public static void showNoSupportDialog(Context mContext) {
		SimpleDialogHelper.showBasicDialogOnlyTips(mContext,
				Locale.get(mContext, R.string.charge_not_support_tip));
	}

	/**
	 * 显示没有手机卡提示.
	 * 
	 * @param mContext
	 */
	public static void showNoSimCardDialog(Context mContext) {
		SimpleDialogHelper.showBasicDialogOnlyTips(mContext, Locale.get(
				mContext, R.string.chargecenteractivity_no_sim_tips));
	}

	/**
	 * 得到复合渠道的后续计费点的集合.
	 * 
	 * @param index
	 * @param menu
	 * @return
	 */
	public static List<ChargeMenu> getOtherList(int index, ChargeMenu menu) {
		// Collects a built menu for each entry from index to count - 1 whose failTag is false.
		// With count 3, failTag {false, true, false} and index 0, entries 0 and 2 are returned. An
		// index at or past count gives an empty list.
		List<ChargeMenu> otherChargeList = new ArrayList<ChargeMenu>();
		for (int i = index; i < menu.count; i++) {
			if (menu.failTag[i] == false) {
				ChargeMenu chargeMenu = menu.chargeMenuBuilder(i);
				otherChargeList.add(chargeMenu);
			}
		}
		return otherChargeList;
	}

	/**
	 * 打开wap浏览器计费.
	 */
	public static void handleOpenWapExplorerMessage(final Activity activity,
			ChargeMenu menu) {
		// Applies the same second-confirm rule as handleCharge, read at currSelect. Otherwise it
		// opens sendTo[currSelect] in the wap browser, passing name[currSelect] as the second
		// argument.
		if (menu.centerConfirm[menu.currSelect] == 2
				&& Secondcharge.saveSecondConfirm(activity, menu)
				|| menu.centerConfirm[menu.currSelect] == 3) {
			Secondcharge secondcharge = new Secondcharge(
					activity,
					menu,
					menu.description3[menu.currSelect]);
			secondcharge.showSecondChargeDialog();
		} else {
			WaWaSystem.openWapExplorer(
					menu.sendTo[menu.currSelect],
					menu.name[menu.currSelect]);
		}
	}

	/**
	 * 移动计费点的情况下的处理.
	 */
	public static void handleCMCC2Message(Activity activity,
			ChargeMenu tempChargeMenu) {
		// Both branches show the same full-type dialog and differ only in its text. When
		// handleChargeItem accepts the menu, the text is description3[0] if set, else tips[0] plus
		// charge_tips; otherwise it is plain tips[0].
		if (WaWaSystem.handleChargeItem(tempChargeMenu)) {
			String tips = tempChargeMenu.tips[0];
			if (tempChargeMenu.description3[0] != null) {
				tips = tempChargeMenu.description3[0];
			} else {
				tips += Locale.get(activity, R.string.charge_tips);
			}
			SimpleDialogHelper.showTypeFullDialog(activity, tips,
					tempChargeMenu);
		} else {
			SimpleDialogHelper.showTypeFullDialog(activity,
					tempChargeMenu.tips[0], tempChargeMenu);
		}
	}

	/**
	 * 游戏内部的计费点.
	 * 
	 * @param activity
	 * @param tempChargeMenu
	 */
	public static void handleChargeCardMessage(final Activity activity,
			ChargeMenu tempChargeMenu) {
		// Applies the same second-confirm rule as handleOpenWapExplorerMessage. Otherwise it
		// starts ChargeCardActivity with the menu under the "chargeMenu" extra and a slide-in
		// animation.
		if (tempChargeMenu.centerConfirm[tempChargeMenu.currSelect] == 2
				&& Secondcharge.saveSecondConfirm(activity, tempChargeMenu)
				|| tempChargeMenu.centerConfirm[tempChargeMenu.currSelect] == 3) {
			Secondcharge secondcharge = new Secondcharge(
					activity,
					tempChargeMenu,
					tempChargeMenu.description3[tempChargeMenu.currSelect]);
			secondcharge.showSecondChargeDialog();
		} else {
			Intent intent = new Intent();
			intent.putExtra("chargeMenu", tempChargeMenu);
			intent.setClass(activity, ChargeCardActivity.class);
			tempChargeMenu.title = WaWaSystem
					.getString(R.string.chargecenteractivity_prepaidcard);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_down_in, 0);
		}
	}

	/**
	 * 计费点的填充.
	 * 
	 * @param activity
	 * @param tempChargeMenu
	 */
	public static void handleOtherChargeMessage(final Activity activity,
			ChargeMenu tempChargeMenu) {
		// Shows the common charge dialog for the menu; handleCharge uses it for chargeType 8, and
		// for type 4 when toUser[0] is 2.
		new HKChargeCommonDialog(activity, tempChargeMenu).show();
	}

	/**
	 * wap渠道计费的处理.
	 * 
	 * @param tempChargeMenu
	 */
	public static void handleHK_THREEMessage(ChargeMenu tempChargeMenu) {
		// Records the user id for ChargeCenterActivity, then fills the double-confirm template.
		// String.replace swaps every "type" for the wadou tip text and every "balance" for
		// sysUser's int value 58, and the dialog is shown with the menu and the value 24.
		ChargeCenterActivity.toUserID = "" + WaWaSystem.sysUser.getIntValue(0);
		String tips = Locale.get(WaWaSystem.getActivity(),
				R.string.charge_double_confirm);
		tips = tips.replace("type", Locale.get(WaWaSystem.getActivity(),
				R.string.charge_wadou_tips1));
		tips = tips.replace("balance", String.valueOf(WaWaSystem.sysUser
				.getIntValue(58)));
		SimpleDialogHelper.showTypeDoubleConfirmDialog(WaWaSystem
				.getActivity(), tips, tempChargeMenu,
				24);

	}

	/**
	 * Disables the given view; the flag argument is not read.
	 */
	protected void handleSMSIIMessage(View view, int flag) {
		view.setEnabled(false);
	}
}

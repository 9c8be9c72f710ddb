/*
 * Connects the EgameFee SMS payment SDK to the game's server reporting. `initApp` registers a
 * result listener that reports failed and cancelled payments through
 * `AllMessage.sendRequestAfterCharge`, using charge data read from
 * `ChargeCenterActivity.nd91Menu`. `sendCTSMS` drops the wait dialog and starts an SMS payment. A
 * successful payment is only logged and sends no report from here.
 */
package com.obreno.wawapak.sdkHelp;

import android.content.Context;

import com.egame.webfee.EgameFee;
import com.egame.webfee.EgameFeeChannel;
import com.egame.webfee.EgameFeeResultListener;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.party3.CTSMS_new_Interface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.WaWaSystem;

public class CTSMSHelp implements CTSMS_new_Interface {

	@Override
	public void initApp(Context mCntext) {
		EgameFee.init(mCntext, new EgameFeeResultListener() {
			// Read once, when the listener is created in `initApp`, so reports use the menu state
			// at that moment. Entries 2, 0 and 3 are parsed as ints; a non-numeric value throws
			// `NumberFormatException`, which is caught below.
			String[] chargeInfo = Party3Util
					.getInfoToCharge(ChargeCenterActivity.nd91Menu);
			int result = 0;

			@Override
			public void egameFeeFailed() {
				System.out.println("egameFeeFailed");
				// Failure and cancel both report result 24 with order type 15 and version "V2.2";
				// only the final string, "failed" or "CANCELED", tells them apart.
				result = 24;
				try {

					AllMessage.sendRequestAfterCharge(Integer
							.parseInt(chargeInfo[2]), Integer
							.parseInt(chargeInfo[0]), chargeInfo[1], Integer
							.parseInt(chargeInfo[3]), result,
							Party3Util.CTSMSOrderId, null,
							15, "V2.2",
							"failed");
					LogWawa
							.i("charge after CTSMS "
									+ Integer.parseInt(chargeInfo[2])
									+ Integer.parseInt(chargeInfo[0])
									+ chargeInfo[1]
									+ Integer.parseInt(chargeInfo[3]) + result
									+ Party3Util.CTSMSOrderId + null
									+ 15
									+ "V2.2" + "failed");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void egameFeeCancel() {
				System.out.println("egameFeeCancel");
				// 清除界面信息
				AllMessage.sendRequestInfo(-1, 38, 1001, 0);
				result = 24;
				try {
					AllMessage.sendRequestAfterCharge(Integer
							.parseInt(chargeInfo[2]), Integer
							.parseInt(chargeInfo[0]), chargeInfo[1], Integer
							.parseInt(chargeInfo[3]), result,
							Party3Util.CTSMSOrderId, null,
							15, "V2.2",
							"CANCELED");
					LogWawa
							.i("charge after CTSMS "
									+ Integer.parseInt(chargeInfo[2])
									+ Integer.parseInt(chargeInfo[0])
									+ chargeInfo[1]
									+ Integer.parseInt(chargeInfo[3]) + result
									+ Party3Util.CTSMSOrderId + null
									+ 15
									+ "V2.2" + "CANCELED");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void egameFeeSucceed(int gameUserId, int feeMoney,
					EgameFeeChannel feeChannel) {
				System.out.println("egameFeeSucceed");
				LogWawa.i("gameUserId=" + gameUserId + " feeMoney=" + feeMoney
						+ " feeChannel=" + feeChannel);
				// The result is only stored; nothing in this listener sends it.
				result = 29;
			}
		});
	}

	@Override
	public void sendCTSMS(int ctGameuserID, int fee) {
		try {
			WaWaSystem.ignoreWait();
			LogWawa.i("ctGameuserID=" + ctGameuserID + " fee=" + fee
					+ " activity=" + WaWaSystem.getActivity());

			// Any exception from starting the payment is swallowed without logging.
			EgameFee.payBySms(ctGameuserID, fee, true);
		} catch (Exception e) {

		}

	}

}

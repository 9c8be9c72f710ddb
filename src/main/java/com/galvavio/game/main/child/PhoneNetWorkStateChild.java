/*
 * Shows a signal-strength icon frame chosen from a 0-100 level. On Wi-Fi, the receiver sends the
 * absolute RSSI; otherwise, the phone-state listener converts GSM asu to the same scale. Both post
 * the level through mHandler, whose handleMessage picks the frame on the thread that created this
 * object. The receiver and listener are inner classes, so each one feeds the handler of the
 * instance it was created from.
 */
package com.galvavio.game.main.child;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.scene.WaWaSystem;

public class PhoneNetWorkStateChild extends ClipChild {
	
	public PhoneNetWorkStateChild(Context context) {
		super(context);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int signalLevel = msg.what;
			// Levels 0-25 select column 3, 26-60 column 2, 61-70 column 1 and 71-100 column 0;
			// above 100 the frame is left unchanged.
			if (signalLevel <= 25) {
				setCurrentBitmapPos(3,0);
			} else if (signalLevel <= 60) {
				setCurrentBitmapPos(2,0);
			} else if (signalLevel <= 70) {
				setCurrentBitmapPos(1,0);
			} else if (signalLevel <= 100) {
				setCurrentBitmapPos(0,0);
			}
		};
	};
	
	public class WiFiNetWorkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(APNMatchTools.checkNetState().equals("wifi")){
				// Only RSSI-change broadcasts received while on Wi-Fi, and only with a BSSID,
				// count; for example, an RSSI of -55 becomes 55 and selects column 2.
				if ("android.net.wifi.RSSI_CHANGED".equals(intent.getAction())) {
					WifiManager manager = (WifiManager) WaWaSystem.getActivity().getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = manager.getConnectionInfo();
					 if (info!=null) { 
						 if(info.getBSSID() != null){
							 LogWawa.i("WiFiNetWorkChangeReceiver");
							 int wifiSignalLevel = info.getRssi();
							 wifiSignalLevel = Math.abs(wifiSignalLevel);
							 mHandler.sendEmptyMessage(wifiSignalLevel);
						 }
					}
				}
			}
		}
	}

	public class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			if (!APNMatchTools.checkNetState().equals("wifi")) {
				// asu runs from 0 (weakest) to 31 (strongest), 99 unknown; it is sent on the same scale
				// as the RSSI, 31 as 0 and 0 as 100.
				int asu = signalStrength.getGsmSignalStrength();
				if (asu != 99) {
					// Uses integer arithmetic: asu 15 gives 100 - 1500/31 = 100 - 48 = 52, which
					// selects column 2.
					int gsmSignalLevel = 100 - asu * 100 / 31;
					mHandler.sendEmptyMessage(gsmSignalLevel);
				}
			}
		}
	}

	
}

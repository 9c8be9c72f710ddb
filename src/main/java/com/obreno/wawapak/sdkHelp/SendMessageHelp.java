/*
 * Sends a text message through the platform's default SmsManager, passing the destination, service
 * centre address, text and both result intents through unchanged to meet SendMessageInterface.
 */
package com.obreno.wawapak.sdkHelp;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import com.obreno.wawapak.party3.SendMessageInterface;

public class SendMessageHelp implements SendMessageInterface {

	@Override
	public void sendMes(String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		SmsManager localSmsManager = SmsManager.getDefault();
		localSmsManager.sendTextMessage(destinationAddress, scAddress, text,
				sentIntent, deliveryIntent);
	}
}

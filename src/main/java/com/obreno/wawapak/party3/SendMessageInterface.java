/*
 * Declares one text-send call whose parameters match SmsManager.sendTextMessage: destination,
 * service center, text and two PendingIntents.
 */
package com.obreno.wawapak.party3;

import android.app.PendingIntent;

/** Text message sending (SendMessageHelp). */
public interface SendMessageInterface {
	void sendMes(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent);
}

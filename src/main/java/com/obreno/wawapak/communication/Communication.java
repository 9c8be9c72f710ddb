package com.obreno.wawapak.communication;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

/**
 * The connection to the game server; WaWaSystem.getCommunication() returns it.
 * 
 * Opening one (WaWaSystem.startCommunication):
 * 
 * <pre>
 * Communication c = TCPCommunication.open(context); // the socket; when it can't be opened
 *                                                   // (TCPCommunication.e_conn / connIP kept),
 *                                                   // HttpCommunication.connect(context)
 * c.send(bytes);                                    // AllMessage.send: the bytes as they are
 * c.stop();                                         // stopCommunication
 * </pre>
 * 
 * TCPCommunication.connect(context) alone gives the socket or null.
 * Every received message is posted to WaWaSystem.mainhandler with msg.what = its 24-bit id and
 * msg.obj = a BytesReader of its body. The framing is in the README ("Protocol framing").
 * TCPCommunication.address / HttpCommunication.url replace the string resources when set.
 */
public abstract class Communication
{
	/** Sends one message (the bytes AllMessage.send got) as one frame. */
	public abstract void send(byte[] data);

	/** Closes the connection; nothing is delivered afterwards. */
	public abstract void stop();

	/** The server address resource for the operator, as GameHelp.getWapAddressByOperate chooses. */
	static String address(Context context, int normal, int yidong, int unicom)
	{
		int id = normal;
		if (APNMatchTools.isMobileConnected())
		{
			if (APNMatchTools.isYDOperator())
				id = yidong;
			else if (APNMatchTools.isLTOperator())
				id = unicom;
		}
		return context.getString(id);
	}

	/** A 4-byte big-endian length, then the data. */
	static byte[] frame(byte[] data)
	{
		int n = data == null ? 0 : data.length;
		byte[] frame = new byte[4 + n];
		frame[0] = (byte) (n >> 24);
		frame[1] = (byte) (n >> 16);
		frame[2] = (byte) (n >> 8);
		frame[3] = (byte) n;
		if (n > 0)
			System.arraycopy(data, 0, frame, 4, n);
		return frame;
	}

	/** Posts one received frame (3-byte id, then the body) to the current screen's handler. */
	static void deliver(byte[] frame)
	{
		Handler handler = WaWaSystem.mainhandler;
		if (frame.length < 3 || handler == null)
		{
			LogWawa.e("message dropped, " + frame.length + " bytes");
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = ((frame[0] & 0xFF) << 16) | ((frame[1] & 0xFF) << 8) | (frame[2] & 0xFF);
		msg.obj = new BytesReader(frame, 3, frame.length - 3);
		handler.sendMessage(msg);
	}
}

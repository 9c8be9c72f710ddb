package com.obreno.wawapak.scene;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

/**
 * Images kept on the server (heads, prop and goods icons), cached under "size-id". A loaded image
 * is announced to the listeners and, as message 0xFF0001 with "ImageIds", to the current screen.
 */
public class RemoteImage
{
	private static final String SELF_HEAD_FILE = "selfhead.png";
	/** Image types that are user heads (2 by head id, 17 by user id). */
	private static final int TYPE_HEAD = 2, TYPE_USER_HEAD = 17;

	public static Map<String, Bitmap> remoteImageHash = new HashMap<String, Bitmap>();
	private static final Map<Integer, Bitmap> heads = new HashMap<Integer, Bitmap>();
	private static Bitmap selfHead;
	/** A new own photo waits for review. */
	public static boolean isPhotoChecking;
	private static final List<OnOtherPlayerImageListener> listeners = new ArrayList<OnOtherPlayerImageListener>();

	public interface OnOtherPlayerImageListener
	{
		void onImageLoaded();
	}

	public static Bitmap getRemoteImage(String id, int size)
	{
		return remoteImageHash.get(size + "-" + id);
	}

	public static void putRemoteImage(String key, Bitmap bmp)
	{
		remoteImageHash.put(key, bmp);
	}

	public static void removeRemoteImage(String id, int size)
	{
		remoteImageHash.remove(size + "-" + id);
	}

	public static Bitmap getHeadImage(int id)
	{
		return heads.get(id);
	}

	/** The own portrait, from memory or the file saveHeadImage wrote. */
	public static Bitmap getSelfHeadImage()
	{
		if (selfHead == null && WaWaSystem.mContext != null)
		{
			File f = new File(WaWaSystem.mContext.getFilesDir(), SELF_HEAD_FILE);
			if (f.exists())
				selfHead = BitmapFactory.decodeFile(f.getPath());
		}
		return selfHead;
	}

	public static void saveHeadImage(Bitmap bmp)
	{
		selfHead = bmp;
		try
		{
			FileOutputStream out = new FileOutputStream(new File(WaWaSystem.mContext.getFilesDir(), SELF_HEAD_FILE));
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Drops the own portrait from memory (the file stays). */
	public static void removeSelfHeadImage()
	{
		selfHead = null;
	}

	public static void addOtherPlayerImageListener(OnOtherPlayerImageListener l)
	{
		synchronized (listeners)
		{
			if (!listeners.contains(l))
				listeners.add(l);
		}
	}

	public static void clearOtherPlayerImageListeners()
	{
		synchronized (listeners)
		{
			listeners.clear();
		}
	}

	public static void sendImageRequest(int type, int id, int size)
	{
		sendImageRequest(type, id, "0", 0, WaWaSystem.GAME_MODULEID, size);
	}

	/** Up to three images of one type: id, Integer.valueOf(id2) and id3 (0 = none). */
	public static void sendImageRequest(int type, int id, String id2, int id3, int gameId, int size)
	{
		BytesWriter w = AllMessage.newMessage(AllMessage.IMAGE);
		w.writeByte(type);
		w.writeInt(id);
		w.writeUTF(id2);
		w.writeInt(id3);
		w.writeInt(gameId);
		w.writeByte(size);
		AllMessage.send(w.toByteArray());
	}

	/** One image reply: type, id, size, the image bytes. */
	static void receiveImage(BytesReader r)
	{
		int type = r.readByte();
		int id = r.readInt();
		int size = r.readByte();
		byte[] data = r.readBytes();
		Bitmap bmp = data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bmp == null)
			return;
		putRemoteImage(size + "-" + id, bmp);
		if (type == TYPE_HEAD || type == TYPE_USER_HEAD)
			heads.put(id, bmp);
		OnOtherPlayerImageListener[] all;
		synchronized (listeners)
		{
			all = listeners.toArray(new OnOtherPlayerImageListener[listeners.size()]);
		}
		for (OnOtherPlayerImageListener l : all)
			l.onImageLoaded();
		Handler h = WaWaSystem.mainhandler;
		if (h != null)
		{
			Message msg = h.obtainMessage(WaWaSystem.MSG_IMAGE_LOADED);
			Bundle b = new Bundle();
			b.putIntArray("ImageIds", new int[] { id });
			msg.setData(b);
			msg.obj = new BytesReader(new byte[0]);
			h.sendMessage(msg);
		}
	}
}

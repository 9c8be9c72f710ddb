package com.obreno.wawapak.game.lord.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The portrait of a channel account (e.g. the channel's avatar URL): fetched off the UI thread and
 * kept as the player's own head, in the image cache and on file.
 */
public class SaveSDKNickBitmap {
	/** bitmapType and format name the channel's image kind (35 "PNG", 45 "JPG"); any decodable image is kept. */
	public static void updateBitmap(final String imageUrl, final int bitmapType, final String format) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(imageUrl.trim()).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					if (bmp == null) {
						LogWawa.e("no " + format + " image (" + bitmapType + ") at " + imageUrl);
						return;
					}
					RemoteImage.putRemoteImage(RemoteImageUtil.getImageSize(2) + "-" + WaWaSystem.sysUser.getIntValue(0),
							bmp);
					RemoteImage.saveHeadImage(bmp);
				} catch (Exception e) {
					LogWawa.e("portrait " + imageUrl + ": " + e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}

/*
 * Base for the game's screens. While created, started or resumed, each instance registers itself
 * with WaWaSystem as the current activity, installs its handler as WaWaSystem.mainhandler, and
 * uses one static image cache shared by all screens. The handler sends messages to
 * WaWaSystem.transferMessage once this screen has launched another or finished. Codes -1, -2 and
 * -3 open a wait dialog or an HKAuth dialog, and other codes go to the current GameActivity's
 * execute, which hands the BytesReader to WaWaSystem.execute. onActivityResult forwards payment
 * results to platform-specific interfaces.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.galvavio.game.BActivity;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawapak.item.MessageObj;
import com.obreno.wawapak.party3.BuBuGaoInterface;
import com.obreno.wawapak.party3.CTShopInterface;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.party3.HuaFuBaoInterface;
import com.obreno.wawapak.party3.LinkInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.Component;
import com.obreno.wawapak.scene.HKAuth;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sdk.util.SdkUtil;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.Toast;

import java.util.Iterator;

public abstract class GameActivity extends BActivity implements ImageTools.ImageUser {
	public String Tag = this.toString();

	/**
	 * Set to false by startActivity or finish, and back to true by onCreate or onResume. While it
	 * is false the handler forwards every message instead of handling it.
	 */
	private boolean currentActivity = true;

	/**
	 * Static, so all screens share one cache. createImageCache makes a new one only when none
	 * exists, and onDestroy frees it.
	 */
	public static ImageCache mImageChache;
	/**
	 * The activity that last ran onCreate, onStart or onResume. The handler's dialogs are shown on
	 * it.
	 */
	public static Activity mContext;

	public HKAuth hkAuth;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("GameActivity msg=" + msg.what);

			if (!currentActivity)
				WaWaSystem.transferMessage(msg);
			else if (msg.what == -1) {
				MessageObj obj = (MessageObj) msg.obj;
				WaWaSystem.showWait(mContext, obj.message, null);
			} else if (msg.what == -2) {
				MessageObj obj = (MessageObj) msg.obj;
				hkAuth.matchHKDialog(mContext, obj);
			} else if (msg.what == -3) {
				hkAuth.registerAndLoginDialog(mContext);
			} else if (WaWaSystem.getActivity() instanceof GameActivity) {
				GameActivity gameActivity = (GameActivity) WaWaSystem.getActivity();
				gameActivity.execute(msg);
			} else
				WaWaSystem.transferMessage(msg);
		};
	};

	public void createImageCache() {
		if (mImageChache == null)
			mImageChache = ImageCache.create(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = true;
		createImageCache();
		ImageFactory.getInstance().registerImageCache(mImageChache);
		// When WaWaSystem.sysUser is null, every screen except the main menu restarts at
		// MainMenuActivity with a restart extra and skips the setup below. WaWaSystem is therefore
		// never pointed at this screen.
		if (WaWaSystem.sysUser == null && (!(this instanceof MainMenuActivity))) {
			LogWawa.e("################restart");
			Intent intent = new Intent(this, MainMenuActivity.class);
			// 清空当前activity的Task下面的所有Activity,并将MainActivity放置在Task的顶部
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("restart", true);
			startActivity(intent);
			finish();
		} else {
			// A density of 0 is taken to mean WaWaSystem is not yet set up in this process, so it
			// is initialised from here.
			if (WaWaSystem.density == 0F)
				LaunchActivity.initWawaSystem(this);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			WaWaSystem.setActivity(this);
			WaWaSystem.setContext(this);
			WaWaSystem.mainhandler = mHandler;
			mContext = this;
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i(Tag, "enter onConfigurationChanged=" + newConfig);
		// Checks the current activity's orientation, not newConfig's. Queued dialogs are shown
		// only in landscape. Each dialog is removed before show, so one that throws is dropped
		// rather than retried, and the outer loop keeps going until the queue is empty.
		if (WaWaSystem.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			while (!GameHelp.dialogQueue.isEmpty()) {// 队列不为空，开始显示对话框。
				try {
					Iterator<Dialog> iterator = GameHelp.dialogQueue.iterator();
					while (iterator.hasNext()) {
						Dialog dialog = iterator.next();
						iterator.remove();
						dialog.show();
					}
				} catch (Exception e) {
					LogWawa.i("------matchDialog show error!!!");
				}
			}
		}
	}

	// 子类可以重写，处理服务器消息
	public boolean execute(Message msg) {
		int message = msg.what;
		// msg.obj must be a BytesReader, or this cast throws.
		BytesReader in = (BytesReader) msg.obj;
		System.out.println("execute at:" + this + "\t" + "msgListener:");
		in.reset();
		in.reset();
		in.reset();
		return WaWaSystem.execute(message, in);
	}

	@Override
	protected void onStart() {
		super.onStart();
		WaWaSystem.setActivity(this);
		WaWaSystem.mainhandler = mHandler;
		mContext = this;

	}

	@Override
	protected void onResume() {
		super.onResume();
		createImageCache();
		currentActivity = true;
		WaWaSystem.setActivity(this);
		WaWaSystem.mainhandler = mHandler;
		mContext = this;

		// Keeps the device awake while this screen is in front. onPause releases the lock.
		GameHelp.acquireWakeLock(WaWaSystem.getActivity());
		WaWaSystem.setMustStopMusic(false);
		GameHelp.loadSetting(mContext);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Toast.getInstance() != null) {
			Toast.getInstance().removeView();
		}
		synchronized (this) {
			GameHelp.releaseWakeLock();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// the cache is shared: a screen now in front (the hall after the main menu) still draws from it
		if (WaWaSystem.getActivity() == this) {
			mImageChache.recycle();
			mImageChache = null;
		}
		ImageFactory.notifyDestroy(this);
		SdkUtil.onDestroy(this);
	}

	public void stateChanged(Component c) {

	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Any launch marks this screen as not current, so its handler forwards messages until
		// onResume sets the flag again.
		currentActivity = false;
	}

	@Override
	public void finish() {
		super.finish();
		currentActivity = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent results) {
		super.onActivityResult(requestCode, resultCode, results);
		LogWawa.i("onActivityResult=" + requestCode + " resultCode=" + resultCode);

		// The number passed to each getMMIAPHelp call must match the interface type it is cast to.
		if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_BUBUGAO, WaWaSystem.getActivity())) {
			LogWawa.i("");
			BuBuGaoInterface buGaoInterface = (BuBuGaoInterface) Party3Util.getMMIAPHelp(52);
			if (buGaoInterface != null) {
				buGaoInterface.onActivityResult(requestCode, resultCode, results);
			}
		}
		SdkUtil.onActivityResult(requestCode, resultCode, results);

		if (WaWaSystem.getPlatform().equals(Party3Util.NAME_CTSHOP)) {
			CTShopInterface shopInterface = (CTShopInterface) Party3Util.getMMIAPHelp(15);
			if (shopInterface != null) {
				shopInterface.onActivityResult(requestCode, resultCode, results);
			}
		} else if (WaWaSystem.getPlatform().equals(Party3Util.NAME_HUAFUBAO)) {
			HuaFuBaoInterface huaFuBaoInterface = (HuaFuBaoInterface) Party3Util.getMMIAPHelp(29);
			if (huaFuBaoInterface != null) {
				huaFuBaoInterface.onActivityResult(requestCode, resultCode, results);
			}
		} else if (requestCode == 3456) {
			LinkInterface linkInterface = (LinkInterface) Party3Util.getMMIAPHelp(14);
			if (linkInterface != null) {
				// A missing result extra defaults to 1, which takes the failure branch and sets
				// status 4.
				int result = results.getIntExtra("result", 1);
				if (result == 0) {
					// result = 0 为支付成功
					linkInterface.setGoodPayStatus(3);
					Log.i(Tag, "linkpay result=" + results.getIntExtra("result", 1));
				} else {
					linkInterface.setGoodPayStatus(4);
					String errStr = results.getStringExtra("errorstr");
					Log.i(Tag, "linkpay result=" + errStr);
				}
			}
		}

	}
}

package com.galvavio.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.BitmapSplitParam;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WClickMoveListener;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.util.LBitmapUtil;

import java.util.HashMap;

/**
 * An activity whose screen is a GameScene in a RelativeLayout (overlay views go on the layout).
 * onCreate records the subclass's images (prepareResource), loads them and the global skins off
 * the main thread, then builds the screen through the hooks on the main thread.
 */
public abstract class BaseGameActivity extends BActivity implements WClickDownListener,
		WClickUpListener, WClickMoveListener {

	/** Screen size in landscape. */
	public static int screenWidth, screenHeight;
	/** Native size of the skin set (of its game_bg). */
	public static int BACKGROUND_WIDTH = 800, BACKGROUND_HEIGHT = 480;

	static {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
		screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
	}

	/** Screen size of the activity's window, in landscape. */
	static void initScreen(BActivity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
		screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
	}

	public static float getScaleXBase800() {
		return screenWidth / 800f;
	}

	public static float getScaleYBase480() {
		return screenHeight / 480f;
	}

	public static float getDefaultScaleX() {
		return screenWidth * 1f / BACKGROUND_WIDTH;
	}

	public static float getDefaultScaleY() {
		return screenHeight * 1f / BACKGROUND_HEIGHT;
	}

	protected Context mContext;
	protected GameScene mGameScene;
	private RelativeLayout root;
	private BitmapSplitParam[] severalParams = new BitmapSplitParam[0];
	private Object[] backgroundPaths = new Object[0];
	private final HashMap<String, Bitmap> backgrounds = new HashMap<String, Bitmap>();
	private final HashMap<String, Bitmap[]> severals = new HashMap<String, Bitmap[]>();
	private long lastClickUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		if (BitmapPaths.NULL == null) {
			BitmapPaths.update();
		}
		root = new RelativeLayout(this);
		mGameScene = new GameScene(this);
		root.addView(mGameScene, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);
		mGameScene.bindActivity(this);
		prepareResource();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (Object p : backgroundPaths) {
					if (p instanceof String) {
						getOneBackground((String) p);
					}
				}
				for (BitmapSplitParam p : severalParams) {
					Bitmap sheet = LBitmapUtil.decodeBitmapFromAssets(mContext, p.getPath());
					if (sheet != null) {
						synchronized (severals) {
							severals.put(p.getPath(), LBitmapUtil.split(sheet, p.getRows(), p.getCols(), p.getScale()));
						}
					}
				}
				GlobalSkins.getInstance(BaseGameActivity.this);
				// the subclass has finished onCreate by the time this runs on the main thread
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
						setBackground();
						setCursor_And_Cut();
						addChildsWithLocalityBitmap();
						addChildsWithGlobalBitmap();
					}
				});
			}
		}).start();
	}

	/* ---------- hooks ---------- */

	/** Records the activity's own images: setSeveralParams and setBackgroundPaths. */
	protected abstract void prepareResource();

	public abstract void setBackground();

	protected abstract void setCursor_And_Cut();

	protected abstract void addChildsWithLocalityBitmap();

	public abstract void addChildsWithGlobalBitmap();

	protected void setSeveralParams(BitmapSplitParam[] params) {
		severalParams = params;
	}

	protected void setBackgroundPaths(Object[] paths) {
		backgroundPaths = paths;
	}

	/** The cells of a sheet given to setSeveralParams, once loaded. */
	public Bitmap[] getSeveralBitmaps(String path) {
		synchronized (severals) {
			return severals.get(path);
		}
	}

	/** A background image from the assets, decoded once. */
	public Bitmap getOneBackground(String path) {
		synchronized (backgrounds) {
			Bitmap b = backgrounds.get(path);
			if (b == null) {
				b = LBitmapUtil.decodeBitmapFromAssets(this, path);
				if (b != null) {
					backgrounds.put(path, b);
				}
			}
			return b;
		}
	}

	public void setBackground(Bitmap bitmap) {
		mGameScene.setBackground(bitmap);
	}

	public GameScene getGameScene() {
		return mGameScene;
	}

	/* ---------- scene content ---------- */

	public void addOneChild(ChildObject obj) {
		obj.wakeUp();
		mGameScene.addChildObject(obj);
	}

	public void removeOneChild(ChildObject obj) {
		mGameScene.removeChildObject(obj);
	}

	public void addOneDialogChild(ChildObject obj) {
		obj.wakeUp();
		mGameScene.addDialogObject(obj);
	}

	/** Callers may pass a child they never showed (null): nothing to remove then. */
	public void removeOneDialogChild(ChildObject obj) {
		if (obj != null) {
			mGameScene.removeDialogObject(obj);
		}
	}

	/* ---------- overlay views ---------- */

	public void addView(final View view, final RelativeLayout.LayoutParams params) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				root.addView(view, params);
			}
		});
	}

	public void removeView(final View view) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				root.removeView(view);
			}
		});
	}

	private void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mHandler.post(r);
		}
	}

	public ViewGroup getContentView() {
		return root;
	}

	/* ---------- touch ---------- */

	/** Every touch of the scene ends here, after the children had it. */
	public void LTouchEvent(MotionEvent event) {
	}

	/** The touch the scene is handling now. */
	public MotionEvent getMotionEvent() {
		return mGameScene.mEvent;
	}

	/** Called by the scene on each release. */
	public void setListenClickDelay() {
		lastClickUp = SystemClock.uptimeMillis();
	}

	@Override
	public void childClickDown(ChildObject childObject) {
	}

	@Override
	public void childClickUp(ChildObject childObject) {
	}

	@Override
	public void clickMove(ChildObject childObject) {
	}

	@Override
	protected void onDestroy() {
		mGameScene.destroy();
		super.onDestroy();
	}
}

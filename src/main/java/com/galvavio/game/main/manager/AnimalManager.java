package com.galvavio.game.main.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.main.child.ChatChild;
import com.galvavio.game.main.child.RectChild;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.AnimationSingleChild;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.test.BasePokerActivity;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.PoDialog;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.ui.AnimationType;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.util.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The table's passing pictures: toasts, wait notes, action texts, tips, chat bubbles, the robot
 * of a substituted player and the hand-type animations.
 */
public class AnimalManager {

	/** Frames of the animation sheets (1 x n) this manager plays. */
	private static final int SHEET_FRAMES = 4;

	private static AnimalManager current;
	private final BaseGameActivity mActivity;
	private final Context mContext;
	private ChildObject toast;
	private ChildObject waitChild, waitNote, robot, noBigger, userWait;
	private int waitType = 0;
	private final List<ChildObject> results = new Vector<ChildObject>();
	private final List<ChildObject> hopper = new Vector<ChildObject>();
	private final List<ChildObject> shown = new Vector<ChildObject>();

	public AnimalManager(BaseGameActivity activity) {
		mActivity = activity;
		mContext = activity;
		current = this;
	}

	private Bitmap skin(String path) {
		return GlobalSkins.getInstance(mContext).getOneBitmap(path);
	}

	private ChildObject picture(String path, Point center, int layer) {
		ChildObject c = new ChildObject(mContext);
		c.addBackground(skin(path));
		c.setPosition(center.x - c.getWidth() / 2, center.y - c.getHeigth() / 2);
		c.setLayerIndex(layer);
		c.setClickable(false);
		return c;
	}

	/** A line of text on a dark band, centred at (cx, y). */
	private ChildObject note(String text, int color, int cx, int y) {
		final SimpleTextChild t = new SimpleTextChild(mContext);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setTextSize(22 * BaseGameActivity.getScaleYBase480());
		t.setPaint(p);
		t.setText(text);
		final int pad = (int) (10 * BaseGameActivity.getScaleYBase480());
		ChildBox box = new ChildBox(mContext) {
			@Override
			public void addChilds() {
				RectChild bg = new RectChild(mContext);
				bg.setColor(0xAA000000);
				bg.setRect(new RectF(0, 0, t.getWidth() + 2 * pad, t.getHeigth() + pad));
				bg.setPosition(0, 0);
				addOneChild(bg);
				t.setPosition(pad, pad / 2 + t.getHeigth() * 3 / 4);
				addOneChild(t);
			}
		};
		box.setPosition(cx - (t.getWidth() + 2 * pad) / 2, y);
		box.setClickable(false);
		return box;
	}

	private void add(ChildObject c, List<ChildObject> into) {
		into.add(c);
		mActivity.addOneChild(c);
	}

	private void remove(ChildObject c) {
		if (c != null) {
			mActivity.removeOneChild(c);
		}
	}

	private void removeAll(List<ChildObject> l) {
		for (ChildObject c : new ArrayList<ChildObject>(l)) {
			remove(c);
		}
		l.clear();
	}

	/* ---------- toasts ---------- */

	/** From any thread: the toast's window is added on the UI thread. */
	public static void showToast(final String text) {
		final AnimalManager m = current;
		if (m != null) {
			m.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(m.mActivity, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/** A note at height y for ms milliseconds; ms -1 keeps it until clearToast(). */
	public static void showToast(final String text, final int y, final long ms, boolean flag) {
		final AnimalManager m = current;
		if (m == null) {
			return;
		}
		clearToast();
		final ChildObject t = m.note(text, Color.WHITE, BaseGameActivity.screenWidth / 2, y);
		t.setLayerIndex(300);
		m.toast = t;
		m.mActivity.addOneDialogChild(t);
		if (ms > 0) {
			m.mActivity.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (m.toast == t) {
						clearToast();
					}
				}
			}, ms);
		}
	}

	public static void clearToast() {
		AnimalManager m = current;
		if (m != null && m.toast != null) {
			m.mActivity.removeOneDialogChild(m.toast);
			m.toast = null;
		}
	}

	/* ---------- waits ---------- */

	/** Type 1: waiting for the server; the note blocks nothing. */
	public void showWait(String msg, int type) {
		blinkWait(type, new Point(BaseGameActivity.screenWidth / 2, (int) (BaseGameActivity.screenHeight * 0.45f)));
		if (msg != null) {
			waitNote = note(msg, Color.WHITE, BaseGameActivity.screenWidth / 2,
					waitChild.getPosition().y + waitChild.getHeigth());
			mActivity.addOneChild(waitNote);
		}
	}

	/** The seat is slow to act: a blinking note at its place (type 2). */
	public void showSiteWait(int site) {
		blinkWait(2, MagicManager.seat(site));
	}

	/** The blinking wait sign of this type at a place, in place of any other wait. */
	private void blinkWait(int type, Point at) {
		egnoreWait();
		waitType = type;
		waitChild = picture(BitmapPaths.game_bg_waiting_blink, at, 150);
		mActivity.addOneChild(waitChild);
		waitChild.alphaTo(80, 255, 600);
	}

	public void egnoreWait() {
		remove(waitChild);
		waitChild = null;
		remove(waitNote);
		waitNote = null;
		waitType = 0;
	}

	public int getWaitType() {
		return waitType;
	}

	/** Whether the phone has no usable network; if so a wait of type 3 says so. */
	public boolean showNetworkBad() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean bad = info == null || !info.isConnected();
		if (bad && waitType != 3) {
			showWait(null, 3);
		}
		return bad;
	}

	/* ---------- dialogs, robot ---------- */

	public void showPoDialog(final int type, final ChargeMenu menu) {
		mActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				new PoDialog(mActivity, type, menu).showDialog();
			}
		});
	}

	/** The robot over the own hand while substituted; touching it asks to play again. */
	public void showTuoGuanRobot() {
		removeTuoGuanRobot();
		robot = picture(BitmapPaths.game_bg_tuoguan, new Point(BaseGameActivity.screenWidth / 2,
				(int) (BaseGameActivity.screenHeight * 0.8f)), 60);
		robot.setClickable(true);
		robot.setChildChickDownListener(new WClickDownListener() {
			@Override
			public void childClickDown(ChildObject childObject) {
				GameManager.getInstance().requestSubtitute(false);
			}
		});
		mActivity.addOneChild(robot);
	}

	public void removeTuoGuanRobot() {
		remove(robot);
		robot = null;
	}

	/* ---------- texts and tips ---------- */

	/** What a seat did; type 7 is a pass. */
	public void showActionResultText(int site, int type) {
		if (type != 7) {
			return;
		}
		Point p = MagicManager.seat(site);
		add(note(mActivity.getString(R.string.no_play), Color.YELLOW, p.x, p.y), results);
	}

	public void clearActionAllResultObject() {
		removeAll(results);
	}

	/** Nothing in the hand beats the last play. */
	public void showNoBiggerTip() {
		removeNoBiggerTip();
		noBigger = picture(BitmapPaths.game_text_no_bigger, new Point(BaseGameActivity.screenWidth / 2,
				(int) (BaseGameActivity.screenHeight * 0.62f)), 40);
		mActivity.addOneChild(noBigger);
	}

	public void removeNoBiggerTip() {
		remove(noBigger);
		noBigger = null;
	}

	/** "Waiting for <who> to <do>": the parts in one line, the player's name in its VIP colour. */
	public void showUserWaitInfo(String[] parts, int vipColor, boolean isSelf) {
		clearUserWaitInfo();
		StringBuilder sb = new StringBuilder();
		for (String s : parts) {
			sb.append(s);
		}
		userWait = note(sb.toString(), isSelf ? Color.WHITE : (vipColor != 0 ? vipColor : Color.WHITE),
				BaseGameActivity.screenWidth / 2, (int) (BaseGameActivity.screenHeight * 0.4f));
		mActivity.addOneChild(userWait);
	}

	public void clearUserWaitInfo() {
		remove(userWait);
		userWait = null;
	}

	/** A chat bubble at the seat for three seconds. */
	public void showChat(int site, String text) {
		final ChatChild chat = new ChatChild(mContext);
		chat.setContent(text);
		chat.setLayerIndex(60);
		chat.setClickable(false);
		Point p = MagicManager.seat(site);
		add(chat, shown);
		chat.setPosition(p.x - chat.getWidth() / 2, p.y - chat.getHeigth());
		mActivity.mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				shown.remove(chat);
				remove(chat);
			}
		}, 3000);
	}

	/* ---------- animations ---------- */

	/** A picture that grows in, stays, fades out and goes. */
	private void pop(String path, Point center) {
		final ChildObject c = picture(path, center, 70);
		add(c, shown);
		c.scaleTo(0.3f, 0.3f, 1f, 1f, 300);
		mActivity.mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				c.setAnimationListener(new WAnimationListener() {
					@Override
					public void animationStart(ChildObject child) {
					}

					@Override
					public void animationEnd(ChildObject child) {
						shown.remove(c);
						remove(c);
					}
				});
				c.alphaTo(255, 0, 400);
			}
		}, 1200);
	}

	/** The frames of a 1 x 4 sheet played once at a place. */
	private void frames(String path, Point center, List<ChildObject> into) {
		final List<ChildObject> list = into;
		final AnimationSingleChild a = new AnimationSingleChild(mContext);
		a.addBackground(skin(path));
		a.setRowAndCol(1, SHEET_FRAMES);
		a.setPlayBoundary(0, SHEET_FRAMES, 0, 0);
		a.setTimeArray(new int[] { 120 });
		a.setLoop(false);
		a.setLayerIndex(70);
		a.setClickable(false);
		a.setPosition(center.x - a.getWidth() / 2, center.y - a.getHeigth() / 2);
		a.setFramePlayListener(new WFramePlayListener() {
			@Override
			public void startPlay() {
			}

			@Override
			public void endPlay() {
				list.remove(a);
				remove(a);
			}
		});
		add(a, into);
		a.start();
	}

	/** The "x2" sign when the stake doubles. */
	public void show_x2() {
		pop(BitmapPaths.game_anim_x2, new Point(BaseGameActivity.screenWidth / 2, BaseGameActivity.screenHeight / 3));
	}

	/** A hand-type animation from the seat; bombs and rockets fly to the seats in toSites. */
	public void showAnimation(int site, List<Integer> toSites, AnimationType type) {
		Point from = MagicManager.seat(site);
		switch (type) {
		case BOMB:
		case ROCKET:
			for (int to : toSites) {
				final Point p = MagicManager.seat(to);
				final ChildObject c = picture(type == AnimationType.BOMB ? BitmapPaths.game_list_bomb
						: BitmapPaths.game_anim_rocket, from, 70);
				c.setAnimationListener(new WAnimationListener() {
					@Override
					public void animationStart(ChildObject child) {
					}

					@Override
					public void animationEnd(ChildObject child) {
						shown.remove(c);
						remove(c);
						frames(BitmapPaths.game_list_bomb, p, shown);
					}
				});
				add(c, shown);
				c.moveTo(c.getPosition().x, c.getPosition().y, p.x - c.getWidth() / 2, p.y - c.getHeigth() / 2, 500);
			}
			if (mActivity instanceof BasePokerActivity && ((BasePokerActivity) mActivity).effect_lightning != null) {
				mActivity.getGameScene().setEffect(((BasePokerActivity) mActivity).effect_lightning);
				mActivity.getGameScene().excuteEffect();
			}
			break;
		case HOPPER:
			closeHopper();
			frames(BitmapPaths.game_list_hopper, from, hopper);
			break;
		case X2:
			show_x2();
			break;
		case SPRING:
			pop(BitmapPaths.game_text_spring, new Point(BaseGameActivity.screenWidth / 2, BaseGameActivity.screenHeight / 3));
			break;
		case CLOCK:
			pop(BitmapPaths.game_bg_clock, from);
			break;
		case SHUNZI:
			pop(BitmapPaths.game_text_shunzi, from);
			break;
		case CONN_PAIR:
			pop(BitmapPaths.game_text_liandui, from);
			break;
		case PLANE:
			pop(BitmapPaths.game_text_plane, from);
			break;
		case THREE_ONE:
			pop(BitmapPaths.game_text_3x1, from);
			break;
		case THREE_TWO:
			pop(BitmapPaths.game_text_3x2, from);
			break;
		case FOUR_TWO:
			pop(BitmapPaths.game_text_4x2, from);
			break;
		}
	}

	public void closeHopper() {
		removeAll(hopper);
	}

	/** A new round: everything this manager shows goes. */
	public void clearOld() {
		egnoreWait();
		closeHopper();
		clearActionAllResultObject();
		removeNoBiggerTip();
		clearUserWaitInfo();
		removeAll(shown);
	}
}

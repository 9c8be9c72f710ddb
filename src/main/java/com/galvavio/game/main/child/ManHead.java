/*
 * Draws one player's avatar at a table seat: a frame (headBg) scaled by the screen's
 * height-to-width ratio, a face (headChild) fitted inside it, a spare face (headCh) squeezed to
 * near-zero width for turnSlowly, and an optional winning-streak banner. turnToNormalState picks
 * the face from the seat, lord role, game status, platform and any remote or gender image. Remote
 * image loads and state 1, through hurt, both lead back to it. Every face change goes through
 * changeFace, which refits and recentres the face and rebuilds the frame for member status.
 * addChilds must run before any face change, since changeFace reads headChild.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.party3.ChangBaInterface;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;

public class ManHead extends ManChild implements RemoteImage.OnOtherPlayerImageListener {

	/**
	 * Overwritten in the constructor by the Y-scale to X-scale ratio, so the frame is scaled by
	 * screen height relative to width.
	 */
	private float BG_SCALE = 0.9f;
	/**
	 * Fraction of the frame each face fills in changeFace; 0.9 leaves a 5% margin on each side.
	 */
	private float HEAD_SCALE = 0.9f;
	public static final String TAG = "TestSprite";

	private ChildObject headCh;// 小头像
	private ChildObject liansheng;
	private ChildObject headChild;
	private ChildObject headBg;

	private SimpleTextChild lian_tv;

	public ManHead(Context context) {
		super(context);
		BG_SCALE = BaseGameActivity.getScaleYBase480()
						/ BaseGameActivity.getScaleXBase800();
		setTag(TAG);
		setLayerIndex(4);
		setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		headBg = new ChildObject(mContext);
		headBg.scale(BG_SCALE, BG_SCALE);
		headBg.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		headBg.addBackgroundRes(R.drawable.frame_head_general);
		// Registers this seat for remote avatar loads; each finished load calls onImageLoaded.
		RemoteImage.addOtherPlayerImageListener(this);
	}

	@Override
	public void onImageLoaded() {
		LogWawa.i("remoteImage onImageLoaded other image---------------" + site);
		// Refreshes only before the HAPPY_MING_PAI stage, which relies on GameStatus declaration
		// order; from then on a late avatar load leaves the current face unchanged.
		if (GameManager.getInstance().getGameContext().getGameStatus()
				.ordinal() < GameStatus.HAPPY_MING_PAI.ordinal()) {
			turnToNormalState();
		}
	}

	@Override
	public void clickDown(int x, int y) {
		super.clickDown(x, y);
	}

	public ChildObject getHeadChild() {
		return headChild;
	}

	/**
	 * Centre of the frame relative to this box, half its width; getPy gives the matching half
	 * height.
	 */
	public int getPx() {
		return headBg.getWidth() / 2;
	}

	public int getPy() {
		return headBg.getHeigth() / 2;
	}

	@Override
	public void addChilds() {
		super.addChilds();
		headBg.setAntialias(true);
		headBg.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);

		// headChild must exist before changeFace, which dereferences it.
		headChild = new ChildObject(mContext);
			changeFace(R.drawable.public_head_boy);
		addOneChild(headBg);
		// changeFace ends by adding this box's position to the face; this moves it back so the
		// face starts at frame-relative coordinates before it is added.
		headChild.move(-getPosition().x, -getPosition().y);
		addOneChild(headChild);

		headCh = new ChildObject(mContext);
		headCh.addBackgroundRes(R.drawable.public_head_girl);
		// Centres the spare face on the frame, then squeezes it to 0.001 of its width so it stays
		// invisible until turnSlowly widens it.
		headCh.setPosition(headBg.getWidth() / 2 - headCh.getWidth() / 2, headBg.getHeigth() / 2
				- headCh.getHeigth() / 2);
		headCh.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		headCh.scale(0.001f, Y_SCALE, 80, 0);
		addOneChild(headCh);
	}

	public void addliansheng() {
		// Winning-streak count for this seat, read from the shared game context; site indexes the
		// player array.
		int keepwin = GameManager.getInstance().getGameContext().getPlayers()[site]
				.getKeepWin();
		liansheng = new ChildObject(mContext);
		liansheng.addBackgroundRes(R.drawable.lianshengtiao);
		liansheng.scale(0.5f, 0.5f);
		liansheng.setPosition(headBg.getWidth() - liansheng.getWidth(),
				(int) (BaseGameActivity.screenHeight * 0.005f));
		liansheng.alphaTo(0, 200, 1000);

		lian_tv = new SimpleTextChild(mContext);
		lian_tv.setText(keepwin + WaWaSystem.getString(R.string.manhead_winningstreak));
		Paint paint_l = new Paint();
		// Text height is 39% of the banner height, truncated; for example, a 40-pixel banner gives
		// a text size of 15.
		int textSize_l = (int) (liansheng.getHeigth() * 0.39f);
		int textColor_l = Color.WHITE;
		paint_l.setColor(textColor_l);
		paint_l.setTextSize(textSize_l);
		lian_tv.setPaint(paint_l);
		lian_tv.setPosition(headBg.getWidth() - liansheng.getWidth()
				+ (liansheng.getWidth() / 2 - lian_tv.getWidth() / 2),
				(int) (headBg.getHeigth() * 0.19f + liansheng.getHeigth() / 2 - lian_tv.getHeigth()
						/ 2));
		// Rotates the label 35 degrees about a point computed from the frame's absolute position
		// and the label's size.
		lian_tv.rotateAbls(headBg.getPosition().x + headBg.getWidth()
				+ (liansheng.getWidth() / 2 - lian_tv.getWidth() / 2) - lian_tv.getWidth() / 2,
				headBg.getPosition().y + headBg.getHeigth() / 4 + lian_tv.getHeigth() / 2, 35f);

		// Both pieces are always built, but they are attached only for a positive count, so a zero
		// streak shows nothing.
		if (keepwin > 0) {
			addOneChild(liansheng);
			addOneChild(lian_tv);
		}
	}

	public void turnToNormalState() {

		Bitmap head = null;
		// headId stays 0 and is only logged.
		int headId = 0;
		// Seat 0 uses the local user's own loaded avatar, and other seats look theirs up through
		// their player entry.
		if (site == 0) {
			head = RemoteImage.getSelfHeadImage();

		} else {
			try {
				int iconId = GameManager.getInstance()
						.getGameContext().getPlayers()[site].getHeadImgId();
				// Icon id 101 makes the lookup go by the player's user id; any other value is used
				// directly as the image key.
				if(iconId == 101){
					int userid;
					userid = GameManager.getInstance()
							.getGameContext().getPlayers()[site].getId();
					head = RemoteImage.getHeadImage(userid);
				}else{
					head = RemoteImage.getHeadImage(iconId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		LogWawa.i("turnToNormalState: site : " + site + ", headId : " + headId);
		// The lord face ignores any loaded avatar: the laizi skin is used only on the KUWA or
		// SDK3G platform with play type 4, and the happy-lord skin is used otherwise.
		if (isLordRole()) {
			if (WaWaSystem.getPlatform().equals("KUWA")
					|| WaWaSystem.getActivity().getString(R.string.platform_for_sdk3g)
							.equals(Party3Util.NAME_SDK3G)) {
				if (MainActivity.playTypeID == 4) {
					changeFace(GlobalSkins.getInstance(mContext).getOneBitmap(
							BitmapPaths.game_bg_lord_head_laizi));
				} else {
					changeFace(GlobalSkins.getInstance(mContext).getOneBitmap(
							BitmapPaths.game_bg_lord_head_happy));
				}
			} else {
				changeFace(GlobalSkins.getInstance(mContext).getOneBitmap(
						BitmapPaths.game_bg_lord_head_happy));
			}
		} else {		
				// From the HAPPY_MING_PAI stage on, every non-lord seat shows the same skin face.
				if (GameManager.getInstance().getGameContext()
						.getGameStatus().ordinal() >= GameStatus.HAPPY_MING_PAI.ordinal()) {
					changeFace(GlobalSkins.getInstance(mContext).getOneBitmap(
							BitmapPaths.game_bg_lord_head2));
				} else {
					// For seat 0, with the party-3 binding setting on and the ChangBa platform,
					// the ChangBa account picture replaces the avatar loaded above, even when that
					// picture is null.
					if (GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean(
							"boolean_party3_banding", false)
							&& site == 0 && CustommizeVersionUtil.getSDKPlatform(
									Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
					
						ChangBaInterface changba = (ChangBaInterface) Party3Util
								.getMMIAPHelp(60);
						if (changba != null) {
							head = changba.getCBUserBitmap();
						}
					}
					// With no picture, the gender code picks a drawable: 1 gives the boy, 2 the
					// girl, and any other value the frog face.
					if (head == null) {
						if (site == 0) {
							int myGender = WaWaSystem.sysUser.getIntValue(30);
							LogWawa.i("xin:===============gender========" + myGender);
							if (myGender == 1)
								changeFace(R.drawable.public_head_boy);
							else if (myGender == 2)
								changeFace(R.drawable.public_head_girl);
							else
								changeFace(R.drawable.public_head_frog);
						} else {
							try {
								if (GameManager.getInstance()
										.getGameContext().getPlayers()[site].getGender() == 1)
									changeFace(R.drawable.public_head_boy);
								else if (GameManager.getInstance()
										.getGameContext().getPlayers()[site].getGender() == 2)
									changeFace(R.drawable.public_head_girl);
								else
									changeFace(R.drawable.public_head_frog);
							} catch (Exception e) {
								// A failed player lookup still produces a face, the frog default.
								e.printStackTrace();
								changeFace(R.drawable.public_head_frog);
							}
						}
					} else {
						changeFace(head);
					}
				}
			}
	}

	/* 去掉联胜相关信息 */
	public void disliansheng() {
		removeOneChild(liansheng);
		removeOneChild(lian_tv);
	}

	/* 等待操作 */
	public void continueWait() {
		changeFace(GlobalSkins.getInstance(mContext).getOneBitmap(
				BitmapPaths.game_bg_contiune_head));
	}

	/* 受伤状态 */
	public void hurt() {
		// Shows the black face at once; the task below restores a face after the 1000 delay passed
		// to postDlyRun.
		changeFace(GlobalSkins.getInstance(mContext).getOneBitmap(
				BitmapPaths.game_bg_black_head));
		mJobQueue.postDlyRun(new JobQueue.Task() {
			@Override
			public void run() {
				// Same lord-face choice as in turnToNormalState.
				if (isLordRole()) {
					if (WaWaSystem.getPlatform().equals("KUWA")
							|| WaWaSystem.getActivity().getString(R.string.platform_for_sdk3g)
									.equals(Party3Util.NAME_SDK3G)) {
						if (MainActivity.playTypeID == 4) {
							changeFace(GlobalSkins.getInstance(mContext).getOneBitmap(
									BitmapPaths.game_bg_lord_head_laizi));
						} else {
							changeFace(GlobalSkins.getInstance(mContext).getOneBitmap(
									BitmapPaths.game_bg_lord_head_happy));
						}
					} else {
						changeFace(GlobalSkins.getInstance(mContext).getOneBitmap(
								BitmapPaths.game_bg_lord_head_happy));
					}
				} else {
					// When the game is over, seat 0 shows its own avatar, or the boy drawable if
					// none has loaded, and other seats switch to the continue-waiting face with
					// their nickname hidden.
					if (GameManager.getInstance().getGameContext()
							.getGameOverCommonData().getisgameover()) {
						if (getSite() == 0) {
							Bitmap headpic;
							headpic = RemoteImage.getSelfHeadImage();
							if (headpic == null) {
								changeFace(R.drawable.public_head_boy);
							} else {
								changeFace(headpic);
							}
						} else {
							continueWait();
							hideNickName();
						}
					} else
						turnToNormalState();
				}

			}
		}, 1000);
	}

	@Override
	public void setState(int state) {
		LogWawa.i(state);
		super.setState(state);
		// Only state 1 has an effect here: it starts the hurt sequence after the base class has
		// handled the state.
		switch (state) {
		case 1:
			hurt();
			break;
		default:
			break;
		}
	}

	/**
	 * Accepts a Bitmap or an Integer drawable id; any other type leaves the face as cleared by
	 * reflesh.
	 */
	public void changeFace(Object l) {
		headChild.reflesh();

		if (l instanceof Bitmap) {
			headChild.addBackground((Bitmap) l);
		} else if (l instanceof Integer) {
			headChild.addBackgroundRes((Integer) l);
		}
		headChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		// While HEAD_SCALE stays 0.9, both branches fit the face to 90% of the frame; for example,
		// a 100-pixel frame and a 200-pixel face give a factor of 100/200*0.9 = 0.45.
		if (GameManager.getInstance().getGameContext().getGameStatus()
				.ordinal() >= GameStatus.HAPPY_MING_PAI.ordinal())
			headChild.scale(1f * headBg.getWidth() / headChild.getWidth() * HEAD_SCALE, 1f
					* headBg.getHeigth() / headChild.getHeigth() * HEAD_SCALE);
		else
			headChild.scale(1f * headBg.getWidth() / headChild.getWidth() * 0.9f, 1f
					* headBg.getHeigth() / headChild.getHeigth() * 0.9f);
		// Centres the face on the frame, then adds this box's position to it.
		headChild.setPosition(headBg.getWidth() / 2 - headChild.getWidth() / 2, headBg
				.getHeigth()
				/ 2 - headChild.getHeigth() / 2);
		headChild.move(getPosition().x, getPosition().y);
		// The frame is rebuilt on every face change, so member status is re-read from mPlayer each
		// time.
		headBg.reflesh();

		if (mPlayer != null && mPlayer.isMember()) {
			headBg.addBackgroundRes(R.drawable.frame_head_member);
		} else {
			headBg.addBackgroundRes(R.drawable.frame_head_general);
		}
	}

	/**
	 * Type 1 collapses the main face while widening the spare one, type 2 does the reverse, and
	 * any other value does nothing; both calls share the same timing arguments, so one shrinks as
	 * the other grows.
	 */
	public void turnSlowly(int type) {
		float tempScale_x = X_SCALE;
		float tempScale_y = Y_SCALE;

		if (type == 1) {
			headChild.scaleTo(tempScale_x, tempScale_y, 0.001f, tempScale_y, 10, 0, 10000);
			headCh.scaleTo(0.001f, tempScale_y, tempScale_x, tempScale_y, 10, 0, 10000);
		}
		if (type == 2) {
			headCh.scaleTo(tempScale_x, tempScale_y, 0.001f, tempScale_y, 10, 0, 10000);
			headChild.scaleTo(0.001f, tempScale_y, tempScale_x, tempScale_y, 10, 0, 10000);
		}

	}

	public ChildObject getHeadCh() {
		return headCh;
	}

	/**
	 * Size and hit rect come from the frame; the null check covers calls made before the
	 * constructor assigns headBg, such as from the superclass constructor.
	 */
	@Override
	public int getWidth() {
		if (headBg != null)
			return headBg.getWidth();
		else
			return super.getWidth();
	}

	@Override
	public int getHeigth() {
		if (headBg != null)
			return headBg.getHeigth();
		else
			return super.getHeigth();
	}

	@Override
	public Rect getRect() {
		if (headBg != null)
			return headBg.getRect();
		else
			return super.getRect();
	}

	private void change() {
	}

}

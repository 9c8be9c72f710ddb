/*
 * Draws one player at a table seat (site 0, 1 or 2) and owns the pop-up card that shows that
 * player's details and prop buttons. showNickname, reached from addChilds for seats other than 0,
 * places a name label tinted by VIP level or membership directly on the main activity. jump and
 * showInfo post work to one static JobQueue that every instance shares. showInfo toggles a
 * backdrop, an arrow and an inner ManInfoChild card on the dialog layer; the card's click handler
 * hit-tests buttons that ManInfoChild.addChilds creates, so those must exist first. A hit sends a
 * prop request through MessageSender, shows a toast or tip, or opens showBuyPropTipDialog; site 0
 * is handled as the player's own seat, using sysUser values, the self head image and the self user
 * id.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.main.manager.ManManager;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.objects.touchcontrol.TouchBox;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.PP;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.item.GamePropInfo;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.party3.ChangBaInterface;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.PlayerLevelUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ManChild extends ChildBox {
	/**
	 * All instances share the static mJobQueue: the first constructor to run creates and starts
	 * it, and later constructors reuse it. Tasks from every seat therefore run through the same
	 * queue, in posting order and with their delays.
	 */
	public ManChild(Context c) {
		super(c);
		if (mJobQueue == null) {
			mJobQueue = new JobQueue();
			mJobQueue.start();			
		}
	}

	public static final int WAIT = 10;
	private static final int PROP_LOOKBACK = 1;
	private static final int PROP_NOSPEAK = 2;
	public static final int PROP_CLEARNEGATIVE = 3;
	
	public static final int PROP_LOOKBACK_ID = 605;
	public static final int PROP_NOSPEAK_ID = 606;
	/**
	 * The FID constants are the keys that getGamePropInfo matches against GamePropInfo.propFid,
	 * and that showBuyPropTipDialog switches on to pick an icon.
	 */
	public static final int PROP_CLEAR_FID = 10011201;
	public static final int PROP_LOOKBACK_FID = 10011102;
	public static final int PROP_NOSPEAK_FID = 10011101;
	/**
	 * Written by setRole and returned by isLordRole; nothing else in this class reads it.
	 */
	boolean isLord;

	protected static JobQueue mJobQueue;

	/**
	 * Refreshed from the game context's players array, indexed by site, in showNickname and
	 * showInfo. It can be null, and getNickName then falls back to a fixed name.
	 */
	Player mPlayer;
	TouchBox infoBg;
	ChildObject nameBg;
	SimpleTextChild nickname;
	private ChildObject backChild;
	private ChildObject clearChild;
	private ChildObject footChild;
	private ChildObject handChild;
	private ChildObject noSpeakChild;
	ChildObject backBg;
	ChildObject clearBg;
	ChildObject footBg;
	ChildObject handBg;
	ChildObject noSpeakBg;
	/**
	 * Read by draw to decide whether the periodic turnMePlayPoker call fires.
	 */
	boolean isCurrentSite = false;
	/**
	 * True while the info card is on screen. showInfo uses it to toggle open and closed, the close
	 * and button handlers reset it, and jump reads it.
	 */
	boolean isInfoVisible = false;
	int playTimes = 5;
	/**
	 * Sign of the next jump step: -1 moves by -10 scaled pixels, +1 by +10. Each step that moves
	 * flips it, so the resting value after an even number of moves is the starting one.
	 */
	int isUp = -1;
	/**
	 * Member badge beside the nickname. It is replaced by a new object on each showNickname call
	 * for a member and is added to the main activity, not to this box.
	 */
	ChildObject memberIconTable = null;
	int site, userId;
	/**
	 * Written both by showNickname, where it serves only as a width reference, and by
	 * ManInfoChild.addChilds, where it is the displayed head image.
	 */
	ChildObject headChild;
	ManInfoChild infoChild;
	/**
	 * Layout values set in ManInfoChild.addChilds. mY places the prop button row, sY is the text
	 * size as a fraction of frame height, and moveY and spaceY give the row offset and row spacing
	 * of the text lines.
	 */
	float mY, sY, moveY, spaceY;
	private ImageCache cache;
	Bitmap numberImg;

	int nameLength;
	/**
	 * Arrow children created by showInfo. Each showInfo run and the backdrop close handler remove
	 * every entry from the dialog layer before anything new is shown.
	 */
	List<ChildObject> pops = new ArrayList<ChildObject>();
	private static Bitmap InfoBitmap;
	/**
	 * Shared across instances. showInfo builds it lazily and rebuilds it whenever it has been
	 * recycled.
	 */
	private static Bitmap InfoPopBitmap;
	RotateAnimation mFlipAnimation;
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if(lastTime == 0){
			lastTime = System.currentTimeMillis();
		}
		if(this.isCurrentSite()){
			if(System.currentTimeMillis() - lastTime > 3500){
				turnMePlayPoker();
				lastTime = System.currentTimeMillis();
			}
		}
		
	}
	public void setState(int stete)
	{
		
	}
	
	public void setRole(boolean isLord)
	{
		this.isLord = isLord;
	}
	
	public boolean isLordRole(){
		return isLord;
	}
	
	/**
	 * Schedules six steps on the shared queue at 0, 100, 200, 300, 400 and 500 ms. Each step reads
	 * isJump, isInfoVisible and isUp when it runs, not when it is posted, so a state change
	 * part-way alters the rest of the sequence. The step distance is 10 scaled by height relative
	 * to a 480 base; a scale of 1.5 gives 15 pixels.
	 */
	public void jump() {

		for (int i = 0; i < 6; i++) {
			mJobQueue.postDlyRun(new JobQueue.Task() {

				@Override
				public void run() {
					// In the idle branch (not jumping, card hidden) a step moves only while isUp
					// is positive, then flips it negative. It only returns the child from a +1
					// state left behind, and it does nothing when isUp is already -1.
					if (!isJump && !isInfoVisible) {
						if (isUp > 0) {
							move(0, (int) (10 * isUp * BaseGameActivity
									.getScaleYBase480()));
							isUp = -isUp;
						}
					} else {
						// In the jumping or card-open branch every step moves and flips. Starting
						// from isUp = -1, the six moves are -10, +10, -10, +10, -10, +10, a net
						// offset of 0, and isUp ends at -1 again.
						move(0, (int) (10 * isUp * BaseGameActivity
								.getScaleYBase480()));
						isUp = -isUp;
					}
				}
			}, 100 * i);

		}
	}
	
	public void xuanzhuan()
	{
	
	}
	
	boolean isJump = false;
	boolean isClear = false;

	public void setJump(boolean isJump) {
		this.isJump = isJump;
	}
	
	public void turnMePlayPoker()
	{
		
	}
	
	public String getNickName() {
		// Falls back to the literal "Dear" when no player has been loaded yet.
		String name = mPlayer!=null?mPlayer.getNickName():"Dear";
		return name;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	
	@Override
	public Rect getRect() {
		Rect rt = null;

		// a negative horizontal scale mirrors the child to the left of its position
		if (X_SCALE < 0) {
			// Builds the rectangle from the position leftwards. For example, position x 300, y 50
			// with width -80 and height 60 gives left 300 - 80 = 220, top 50, right 300, bottom
			// 110.
			int oy = getPosition().y;
			int rx = getPosition().x;

			int lx = rx - Math.abs(getWidth());
			int dy = oy + getHeigth();

			rt = new Rect(lx, oy, rx, dy);
		} else {
			rt = super.getRect();
		}

		return rt;
	}

	/**
	 * Timestamp for the 3.5 second turn check in draw. Zero means the timer has not started.
	 */
	public long lastTime = 0;

	@Override
	public void clickDown(int x, int y) {
		super.clickDown(x, y);
	}

	@Override
	public void wakeUp() {
		super.wakeUp();

		LogWawa.i();
	}

	public boolean isCurrentSite() {
		return isCurrentSite;
	}

	/**
	 * Reloads the player, shortens the name, picks a paint colour, creates or reuses the nickname
	 * label and member badge, and positions both by seat. It returns false on the first call, when
	 * the label is created and added to the main activity, and true when a label already existed.
	 */
	public boolean showNickname() {
		String name = "";
		// Any exception here, such as no game context or an index out of range, leaves mPlayer
		// with its previous value. Site 0 then falls back to sysUser value 1, and other seats keep
		// the empty name.
		try {
			mPlayer = GameManager.getInstance().getGameContext().getPlayers()[site];
			name = mPlayer.getNickName();
		} catch (Exception e) {
			if (site == 0) {
				name = (String) WaWaSystem.sysUser
						.getObjectValue(1);
				name=(String)name;
			}
		}
		nameLength = name.length();
		if (nameLength > 6) {
			// wide characters count double; keep at most 12 units
			StringBuffer sBuffer = new StringBuffer();
			char c;
			int count = 0;
			// Chars above 255 cost 2 units and others cost 1; chars are kept while the running
			// total stays below 13. An 8-char name of wide chars reaches 12 at the sixth char and
			// 14 at the seventh, so 6 chars remain. A 10-char ASCII name totals 10 and is kept
			// whole. Names of 6 chars or fewer skip this loop entirely.
			for (int j = 0; j < nameLength; j++) {
				c = name.charAt(j);
				if (c > 255) {
					count += 2;
				} else {
					count += 1;
				}
				if (count < 13) {
					sBuffer.append(c);
				} else {
					break;
				}
			}
			name = sBuffer.toString();
		}
		// Hides the old label and badge while they are reconfigured. The label is made visible
		// again near the end by setting its alpha to 255.
		hideNickName();

		Paint paint_Vip = new Paint();
		paint_Vip.setFakeBoldText(true);

		// Text size is 20 scaled by height relative to a 480 base, so a 1.5 scale gives 30.
		int textSize_V = (int) (20 * BaseGameActivity.getScaleYBase480());
		paint_Vip.setColor(Color.WHITE);

		boolean isMember = false;
		if (null != mPlayer) {
			isMember = mPlayer.isMember();
		}
		int vip = 0;

		// For the own seat the VIP level comes from sysUser int value 33; other seats read it from
		// mPlayer, and it stays 0 when mPlayer is null.
		if (site == 0) {
			vip = WaWaSystem.sysUser.getIntValue(33);
		} else {

			if(mPlayer != null)
			vip = mPlayer.getVip();
		}

		// Levels 1 to 3 pick fixed colours, level 5 keeps the white already set, and anything
		// else, including 0, is white. The member colour set further down overrides all of these.
		switch (vip) {
		case 1:
			paint_Vip.setColor(-27422);
			break;
		case 2:
			paint_Vip.setColor(-9044110);
			break;
		case 3:
			paint_Vip.setColor(-417672);
			break;
		case 5:
			break;
		default:
			paint_Vip.setColor(Color.WHITE);
			break;

		}

		paint_Vip.setTextSize(textSize_V);

		// A member gets a fresh badge at 0.4 scale, added to the main activity below. For a
		// non-member, any earlier badge is passed to this box's removeOneChild.
		if (isMember) {
			paint_Vip.setColor(-2353153);
			memberIconTable = new ChildObject(mContext);
			memberIconTable.addBackgroundRes(R.drawable.icon_member);
			memberIconTable.setAntialias(true);
			memberIconTable.scale(0.4f, 0.4f);

		} else {

			if (memberIconTable != null) {
				removeOneChild(memberIconTable);
			}
		}

		boolean isexsits = true;
		// The label is created only once. It gets a first seat-specific position and is added to
		// the main activity, so it is drawn apart from this box's own children. Later calls only
		// update its text, paint and position.
		if (nickname == null) {
			isexsits = false;
			nickname = new SimpleTextChild(mContext);
			nickname.setText(name);
			nickname.setPaint(paint_Vip);
			if (site == 0) {
				nickname.setPosition(0, getPosition().y
						- (int) (5 * BaseGameActivity.getScaleYBase480()));
			} else if (site == 1) {

				// Seat 1 is right-aligned so the label ends at 98% of the screen width. Seat 2
				// starts at 2%. Both sit below the seat by the label height plus 15 scaled pixels.
				nickname.setPosition((int) (BaseGameActivity.screenWidth * 0.98f - nickname
						.getWidth()), getPosition().y + getHeigth()
						+ nickname.getHeigth()
						+ (int) (15 * BaseGameActivity.getScaleYBase480()));
			} else if (site == 2) {
				nickname.setPosition((int) (BaseGameActivity.screenWidth * 0.02f),
						getPosition().y + getHeigth() + nickname.getHeigth()
								+ (int) (15 * BaseGameActivity.getScaleYBase480()));
			}

			GameManager.mainActivity.addOneChild(nickname);

		}
		
		if(this.memberIconTable != null && isMember)
		GameManager.mainActivity.addOneChild(memberIconTable);
		// Set again on every call so an existing label picks up a changed name or colour.
		nickname.setText(name);
		nickname.setPaint(paint_Vip);

		nickname.setAlpha(255);

		if (site == 0) {
			// For the own seat the label sits 5 scaled pixels above this child. With a badge, the
			// badge starts at 2% of the width, raised by 0.8 of its height, and the label starts
			// at the badge's right edge.
			if (memberIconTable != null && isMember) {
				memberIconTable.setPosition((int) (BaseGameActivity.screenWidth * 0.02f),
						getPosition().y - (int) (5 * BaseGameActivity.getScaleYBase480()
								+ 0.8 * memberIconTable.getHeigth()));
				nickname.setPosition(memberIconTable.getPosition().x
						+ memberIconTable.getWidth(),
						getPosition().y - (int) (5 * BaseGameActivity.getScaleYBase480()));
			} else {
				nickname.setPosition((int) (BaseGameActivity.screenWidth * 0.02f),
						getPosition().y - (int) (5 * BaseGameActivity.getScaleYBase480()));
			}

		} else if (site == 1) {

			if (memberIconTable != null && isMember) {
				// The byte length uses the platform default charset. For example, with screen
				// width 800, label 100 and badge 30, a name longer than 10 bytes puts the label at
				// 800 - 100 - 30 = 670 and the badge at 640, just left of it.
				if (name != null && name.getBytes().length > 10) {
					nickname.setPosition(BaseGameActivity.screenWidth
					 - nickname.getWidth() - memberIconTable.getWidth(),getPosition().y
					 + getHeigth()
					 + nickname.getHeigth()
					 + (int) (1 * BaseGameActivity.getScaleYBase480()));
				} else {
					nickname.setPosition((int) (BaseGameActivity.screenWidth
							* 0.98f - nickname.getWidth()), getPosition().y
							+ getHeigth() + nickname.getHeigth()
							+ (int) (1 * BaseGameActivity.getScaleYBase480()));
				}

				memberIconTable.setPosition(nickname.getPosition().x
						- memberIconTable.getWidth(),
						getPosition().y + getHeigth() + nickname.getHeigth()
								+ (int) (1 * BaseGameActivity.getScaleYBase480()
										- 0.8 * memberIconTable.getHeigth()));
			} else {
				nickname.setPosition((int) (BaseGameActivity.screenWidth
						* 0.98f - nickname.getWidth()), getPosition().y
						+ getHeigth() + nickname.getHeigth()
						+ (int) (1 * BaseGameActivity.getScaleYBase480()));
			}

		} else if (site == 2) {

			if (memberIconTable != null && isMember) {
				
				// Seat 2 puts the badge at 2% of the width and starts the label at the badge's
				// right edge, both under the seat.
				memberIconTable.setPosition((int) (BaseGameActivity.screenWidth * 0.02f),
						getPosition().y + getHeigth() + nickname.getHeigth()
								+ (int) (1 * BaseGameActivity.getScaleYBase480()
										- 0.8 * memberIconTable.getHeigth()));
				
				nickname.setPosition(memberIconTable.getPosition().x
						+ memberIconTable.getWidth(),
						getPosition().y + getHeigth() + nickname.getHeigth()
								+ (int) (1 * BaseGameActivity.getScaleYBase480()));
			} else {
				nickname.setPosition((int) (BaseGameActivity.screenWidth * 0.02f),
						getPosition().y + getHeigth() + nickname.getHeigth()
								+ (int) (1 * BaseGameActivity.getScaleYBase480()));
			}

		}

		// Built only to measure head width for the centring below. It is not added to this box.
		headChild = new ChildObject(mContext);
		headChild.addBackgroundRes(R.drawable.public_head_boy);

		// center a short name under half the head width
		if ((memberIconTable == null || !isMember) && nickname != null
				&& headChild != null
				&& nickname.getWidth() < headChild.getWidth() / 2) {

			// A short label is shifted by half of the gap to half the head width; seat 1 shifts
			// left because it is right-aligned. For example, head width 120 gives a half of 60,
			// and a label of 40 moves by (60 - 40) / 2 = 10 pixels.
			if (site != 1) {
				nickname.setPosition(nickname.getPosition().x
						+ (headChild.getWidth() / 2 - nickname.getWidth()) / 2,
						nickname.getPosition().y);

			} else {
				nickname.setPosition(nickname.getPosition().x
						- (headChild.getWidth() / 2 - nickname.getWidth()) / 2,
						nickname.getPosition().y);
			}
		} else if (memberIconTable != null && isMember && nickname != null && headChild != null
				&& nickname.getWidth() + memberIconTable.getWidth() < headChild.getWidth() / 2) {

			if (site != 1) {
				memberIconTable.setPosition(memberIconTable.getPosition().x
						+ (headChild.getWidth() / 2 - nickname.getWidth()
								- memberIconTable.getWidth()) / 2,
						memberIconTable.getPosition().y);
				nickname.setPosition(memberIconTable.getPosition().x
						+ memberIconTable.getWidth(),
						nickname.getPosition().y);
			} else {
				memberIconTable.setPosition(memberIconTable.getPosition().x
						- (headChild.getWidth() / 2 - nickname.getWidth()
								- memberIconTable.getWidth()) / 2,
						memberIconTable.getPosition().y);
				nickname.setPosition(memberIconTable.getPosition().x
						+ memberIconTable.getWidth(),
						nickname.getPosition().y);
			}
		}
		return isexsits;
	}

	public void hideNickName() {
		// Only hides, through alpha 0; both objects stay attached, so a later showNickname can
		// reuse the label.
		if (nickname != null) {
			nickname.setAlpha(0);
		}
		if (memberIconTable != null) {
			memberIconTable.setAlpha(0);
		}

	}

	/**
	 * The whole body runs as a task on the shared queue. If the card is hidden and the given site
	 * equals this seat, it builds and shows the card; otherwise it hides it, which makes repeated
	 * taps on the same seat toggle. The site parameter hides the field, so ManChild.this.site
	 * names the seat itself.
	 */
	public void showInfo(final int site, final int userId) {

		final BaseGameActivity mActivity = GameManager.mainActivity;
		mJobQueue.postRun(new JobQueue.Task() {

			@Override
			public void run() {
				// Clears arrows from any earlier open before deciding whether to show or hide.
				for (ChildObject pop : pops) {
					mActivity.removeOneDialogChild(pop);
				}

				if (GameManager.getInstance().getGameContext() != null)
					mPlayer = GameManager.getInstance().getGameContext()
							.getPlayers()[ManChild.this.site];
				if (!isInfoVisible && site == ManChild.this.site) {

					// A 240 x 132 oval bitmap built once and kept in the static field.
					if (InfoPopBitmap == null || InfoPopBitmap.isRecycled()) {
						InfoPopBitmap = ImageFactory.getInstance()
								.getOval(null, (int) 240,
										(int) (132),
										-3604484, -3604484, 0, -3604484)
								.getBitmap();

					}
					
					cache = ImageCache.create(mContext);
					ChildObject pop = new ChildObject(mContext);
					
					// Asks the cache for two drawables from the arrow resource; seat 1 uses index
					// 1 and the other seats index 0.
					Drawable[] jiantou = cache.getDrawables(mContext,
							R.drawable.jiantou, 1, 2, 1.0f);
					Bitmap j1 = ((BitmapDrawable) jiantou[1]).getBitmap();
					Bitmap j2 = ((BitmapDrawable) jiantou[0]).getBitmap();
					if (site == 1) {
						pop.addBackground(j1);
					} else {
						pop.addBackground(j2);
					}
					pops.add(pop);

						// A touch backdrop on layer 200, below the card's layer 201. Tapping it
						// posts a task that hides the card, the backdrop and every arrow, and
						// clears isInfoVisible.
						infoBg = new TouchBox(mContext);
						infoBg.setLayerIndex(200);
						mActivity.addOneDialogChild(infoBg);
						infoBg.setChildChickDownListener(new WClickDownListener() {

							@Override
							public void childClickDown(ChildObject childObject) {

								mJobQueue.postRun(new JobQueue.Task() {

									@Override
									public void run() {

										isInfoVisible = false;

										mActivity
												.removeOneDialogChild(infoChild);
										mActivity.removeOneDialogChild(infoBg);
										for (ChildObject pop : pops) {
											mActivity
													.removeOneDialogChild(pop);
										}
									}
								});
							}

						});

						// The card's size comes from its frame, so it can be positioned before its
						// children exist. Its buttons are created in ManInfoChild.addChilds, and
						// the click handler below dereferences them.
						infoChild = new ManInfoChild(mContext);

						switch (site) {
						case 0:
							// Seat 0 places the arrow at 11.5% / 51.1% of the screen and the card
							// to its right, overlapping the arrow's last 10%, centred on the arrow
							// top. On an 800 x 480 screen the arrow is at (92, 245); with arrow
							// width 40 and card height 200 the card is at (128, 145).
							pop.setPosition(
									(int) (BaseGameActivity.screenWidth * 0.115f),
									(int) (BaseGameActivity.screenHeight * 0.511f));

							infoChild
									.setPosition(
											(int) (pop.getPosition().x + pop
													.getWidth() * 0.9f),
											(int) (pop.getPosition().y - infoChild
													.getHeigth() * 0.5f));
							break;
						case 1:
							// Seat 1 ends the arrow at 88.5% of the width, 8% down, and places the
							// card so its right edge is 20% into the arrow. Seat 2 mirrors this on
							// the left, with the card starting at 80% of the arrow width.
							pop.setPosition(
									(int) (BaseGameActivity.screenWidth * 0.885f - pop
											.getWidth()),
									(int) (BaseGameActivity.screenHeight * 0.08f));

							infoChild
									.setPosition(
											(int) (pop.getPosition().x + pop
													.getWidth() * 0.2f - infoChild
													.getWidth()),
											(int) (pop.getPosition().y - infoChild
													.getHeigth() * 0.1f));
							break;
						case 2:
							pop.setPosition(
									(int) (BaseGameActivity.screenWidth * 0.115f),
									(int) (BaseGameActivity.screenHeight * 0.08f));

							infoChild
									.setPosition(
											(int) (pop.getPosition().x + pop
													.getWidth() * 0.8f),
											(int) (pop.getPosition().y - infoChild
													.getHeigth() * 0.1f));
							break;
						default:
							break;
						}

						infoChild
								.setChildChickDownListener(new WClickDownListener() {

									@Override
									public void childClickDown(
											ChildObject childObject) {

										// Each button is hit-tested against the main activity's
										// current MotionEvent coordinates in separate if
										// statements. Any exception, such as a null prop entry or
										// missing button, is caught at the end.
										try {

											if (site == 0) {
												// During speed matching, taps on the card do
												// nothing.
												if (!GameManager.mainActivity.isSpeedMatching()) {
													final GamePropInfo gp = getGamePropInfo(PROP_LOOKBACK_FID);
													final GamePropInfo cl = getGamePropInfo(PROP_CLEAR_FID);
													// Look-back button: closes the card, then checks the
													// game status by enum order. At or past
													// SHOW_REMAIN_POKER it shows a toast. Otherwise, if
													// the prop is owned it is requested with price 0 and
													// count 1 against the own user id, and if not the
													// buy dialog opens.
													if (backChild
															.getRect()
															.contains(
																	(int) GameManager.mainActivity
																			.getMotionEvent()
																			.getX(),
																	(int) GameManager.mainActivity
																			.getMotionEvent()
																			.getY())) {
														mActivity
																.removeOneDialogChild(pop);
														mActivity
																.removeOneDialogChild(infoChild);
														mActivity.removeOneDialogChild(infoBg);
														isInfoVisible = false;
														final int userId = GameManager
																.getInstance()
																.getGameContext()
																.getSelfUserId();
														if (GameManager
																.getInstance()
																.getGameContext()
																.getGameStatus()
																.ordinal() >= GameStatus.SHOW_REMAIN_POKER
																.ordinal()) {

															Toast.makeText(
																	mContext,
																	R.string.no_play,
																	Toast.LENGTH_SHORT)
																	.show();
														} else if (gp.propCount > 0) {
															MessageSender
																	.sendPropRequest(
																			gp.propId,
																			0,
																			1,
																			userId);
														} else {
															showBuyPropTipDialog(
																	gp, userId);
														}
													}

													if (clearChild
															.getRect()
															.contains(
																	(int) GameManager.mainActivity
																			.getMotionEvent()
																			.getX(),
																	(int) GameManager.mainActivity
																			.getMotionEvent()
																			.getY())) {
														mActivity
																.removeOneDialogChild(pop);
														mActivity
																.removeOneDialogChild(infoChild);
														mActivity.removeOneDialogChild(infoBg);
														isInfoVisible = false;
														// The own score is found by scanning the players for
														// the self id. The last match wins, and it stays 0
														// when there is no match.
														int userScore = 0;
														for (int i = 0; i < GameManager
																.getInstance()
																.getGameContext()
																.getPlayers().length; i++) {

															if (GameManager
																	.getInstance()
																	.getGameContext()
																	.getPlayers()[i]
																	.getId() == GameManager
																	.getInstance()
																	.getGameContext()
																	.getSelfUserId()) {

																userScore = GameManager
																		.getInstance()
																		.getGameContext()
																		.getPlayers()[i]
																		.getgamePoints();
															}
														}
														final int userId = GameManager
																.getInstance()
																.getGameContext()
																.getSelfUserId();
														if (GameManager
																.getInstance()
																.getGameContext()
																.getGameStatus()
																.ordinal() >= GameStatus.SHOW_REMAIN_POKER
																.ordinal()) {

															Toast.makeText(
																	mContext,
																	R.string.no_play,
																	Toast.LENGTH_SHORT)
																	.show();
														} else if (userScore >= 0) {

															SimpleDialogHelper
																	.showBasicDialogOnlyTips(
																			WaWaSystem
																					.getActivity(),

																			String.format(
																					mContext.getResources().getString(R.string.buy_prop_tips),
																					"" + userScore));

														} else if (cl.propCount > 0) {
															MessageSender
																	.sendPropRequest(
																			cl.propId,
																			0,
																			1,
																			userId);

														} else {
															showBuyPropTipDialog(
																	cl, userId);
														}

													}
												}

											} else {
												if (!GameManager.mainActivity.isSpeedMatching()) {
													final GamePropInfo np = getGamePropInfo(PROP_NOSPEAK_FID);
													LogWawa.i((int) GameManager.mainActivity
															.getMotionEvent().getX()
															+ ","
															+ (int) GameManager.mainActivity
																	.getMotionEvent().getY()
															+ "sasa122");
													int id;
													if (noSpeakChild
															.getRect()
															.contains(
																	(int) GameManager.mainActivity
																			.getMotionEvent()
																			.getX(),
																	(int) GameManager.mainActivity
																			.getMotionEvent()
																			.getY())) {

														// Other seats target the player sitting at that
														// seat, using that player's id.
														id = GameManager
																.getInstance()
																.getGameContext()
																.getPlayers()[site]
																.getId();

														LogWawa.i("道具："+id);
														// When the target is already marked as forbidden to
														// speak, only a toast is shown and the card stays
														// open. In the other cases the card closes before
														// the request or buy dialog.
														if (GameManager
																.getInstance()
																.getGameContext()
																.getForbidSpeadMark(
																		site)) {
															Toast.makeText(
																	mContext,
																	R.string.he_has_been_shutup,
																	Toast.LENGTH_SHORT)
																	.show();
														} else if (np.propCount > 0) {
															mActivity
																	.removeOneDialogChild(pop);
															mActivity.removeOneDialogChild(infoBg);
															isInfoVisible = false;
															mActivity
																	.removeOneDialogChild(infoChild);
															MessageSender
																	.sendPropRequest(
																			np.propId,
																			0,
																			1,
																			id);

														} else {
															mActivity
																	.removeOneDialogChild(pop);
															mActivity
																	.removeOneDialogChild(infoChild);
															mActivity.removeOneDialogChild(infoBg);
															isInfoVisible = false;
															showBuyPropTipDialog(
																	np, id);
															LogWawa.i("prop..."
																	+ np.propPrice);
														}
													}

													if (handChild
															.getRect()
															.contains(
																	(int) GameManager.mainActivity
																			.getMotionEvent()
																			.getX(),
																	(int) GameManager.mainActivity
																			.getMotionEvent()
																			.getY())) {
														// Hand button, for prop fid 10011104. It closes the
														// card, then uses the prop if any are owned or
														// offers to buy it. The arrow is also passed to the
														// main activity's ordinary removeOneChild.
														final GamePropInfo hd = getGamePropInfo(10011104);

														id = GameManager
																.getInstance()
																.getGameContext()
																.getPlayers()[site]
																.getId();
														mActivity
																.removeOneDialogChild(pop);
														mActivity
																.removeOneDialogChild(infoChild);
														mActivity.removeOneDialogChild(infoBg);
														isInfoVisible = false;
														if (hd.propCount > 0) {
															mActivity
																	.removeOneChild(pop);
															mActivity
																	.removeOneDialogChild(infoChild);
															MessageSender
																	.sendPropRequest(
																			hd.propId,
																			0,
																			1,
																			id);
														} else {
															mActivity
																	.removeOneChild(pop);
															mActivity
																	.removeOneDialogChild(infoChild);
															showBuyPropTipDialog(
																	hd, id);
														}

													}

													if (footChild
															.getRect()
															.contains(
																	(int) GameManager.mainActivity
																			.getMotionEvent()
																			.getX(),
																	(int) GameManager.mainActivity
																			.getMotionEvent()
																			.getY())) {

														// Foot button, for prop fid 10011105, handled in the
														// same way as the hand button.
														final GamePropInfo ft = getGamePropInfo(10011105);

														id = GameManager
																.getInstance()
																.getGameContext()
																.getPlayers()[site]
																.getId();

														mActivity
																.removeOneDialogChild(pop);
														mActivity
																.removeOneDialogChild(infoChild);
														mActivity.removeOneDialogChild(infoBg);
														isInfoVisible = false;
														if (ft.propCount > 0) {
															mActivity
																	.removeOneChild(pop);
															mActivity
																	.removeOneDialogChild(infoChild);
															MessageSender
																	.sendPropRequest(
																			ft.propId,
																			0,
																			1,
																			id);
														} else {
															mActivity
																	.removeOneChild(pop);
															mActivity
																	.removeOneDialogChild(infoChild);
															showBuyPropTipDialog(
																	ft, id);

														}

													}
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								

						try {
							// The arrow is added first, then the card, so the card sits above it.
							// The 100 ms sleep runs inside the queue task and delays any task
							// queued after it.
							mActivity.addOneDialogChild(pop);
							mActivity.addOneDialogChild(infoChild);
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					

					// Set only after the children are added, so the next showInfo for this seat
					// closes the card.
					isInfoVisible = true;
				} else {
					// Hide path: reached on a second call for this seat, or when the site differs
					// from this seat, which closes this seat's card. The arrows were already
					// removed at the start.
					isInfoVisible = false;
					mActivity.removeOneDialogChild(infoChild);
					mActivity.removeOneDialogChild(infoBg);
				}

			}
		});
	}

	public void addLittleIcon(int site) {
		
	}


	@Override
	public String toString() {
		return "site:" + site + " userId:" + userId + "  isCurrentSite"
				+ isCurrentSite + " " + super.toString();
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100 into memory. Closing a ByteArrayOutputStream
	 * leaves its buffer readable, so toByteArray after close still returns the data.
	 */
	public byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * Linear scan for the first entry whose propFid equals the argument. It returns null when the
	 * list is null or no entry matches, and callers in this file dereference the result directly.
	 */
	public GamePropInfo getGamePropInfo(int propid) {
		if(WaWaSystem.GamePropInfoList != null){
		for (int i = 0; i < WaWaSystem.GamePropInfoList.size(); i++) {
			if (WaWaSystem.GamePropInfoList.get(i).propFid == propid)
				return WaWaSystem.GamePropInfoList.get(i);
			}
			return null;
		}
			return null;

		
	}

	@Override
	public void addChilds() {
		// Only seats other than 0 create their nickname label here.
		if (site != 0) {
			showNickname();
		}
	}

	/**
	 * The inner pop-up card, drawn on layer 201 above the backdrop. Its size and hit rectangle
	 * come from the frame background, and its children are built in addChilds.
	 */
	class ManInfoChild extends ChildBox {
		ChildObject frame;
		String content = "个人信息！";

		public ManInfoChild(Context c) {
			super(c);
			setLayerIndex(201);
			frame = new ChildObject(mContext);
			frame.addBackgroundRes(R.drawable.gameinfobg);
		}

		@Override
		public int getWidth() {
			return frame.getWidth();
		}

		@Override
		public int getHeigth() {
			return frame.getHeigth();
		}

		/**
		 * Passes alpha to the frame as well, because the frame governs the size and hit area.
		 */
		@Override
		public void setAlpha(int al) {
			super.setAlpha(al);
			frame.setAlpha(al);
		}

		/**
		 * Builds the card in a fixed order: frame, head frame and head, prop buttons for the seat,
		 * VIP badge, text rows, then prop count badges. Positions depend on frame and head frame
		 * sizes measured along the way. An exception stops the build, is printed, and leaves the
		 * children added so far in place.
		 */
		@Override
		public void addChilds() {

			try {

				addOneChild(frame);
				// In a room where isAlone is true, an extra child scaled 2 x 1.6 is centred
				// vertically on the frame.
				if (WaWaSystem.gameRoomInfo.isAlone()) {
					ChildObject littleframe = new ChildObject(
							mContext);
					littleframe.scale(2f, 1.6f);
					littleframe.setPosition(0,
							frame.getHeigth() / 2 - littleframe.getHeigth()
									/ 2);
					addOneChild(littleframe);
				}

				Bitmap head = null;
				// The own seat uses the self head image. Other seats load by head image id, and
				// any failure leaves the head null so a default is chosen below.
				if (site == 0) {
					head = RemoteImage.getSelfHeadImage();
				} else {
					try {
						int iconId = GameManager.getInstance().getGameContext()
								.getPlayers()[site].getHeadImgId();
						// 101: user-defined head image, loaded by player id
						if (iconId == 101) {

							head = RemoteImage.getHeadImage(GameManager
									.getInstance().getGameContext()
									.getPlayers()[site].getId());
						} else {
							head = RemoteImage.getHeadImage(iconId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// When the stored setting flag is on, the seat is 0, and the platform check on the
				// named SDK passes, the head is replaced by the helper's user bitmap if the helper
				// is non-null.
				if (GameHelp
						.getSetting(WaWaSystem.getActivity())
						.getBoolean(
								"boolean_party3_banding",
								false)
						&& site == 0
						&& CustommizeVersionUtil.getSDKPlatform(
								Party3Util.NAME_CHANGBA,
								WaWaSystem.getActivity())) {
					ChangBaInterface changba = (ChangBaInterface) Party3Util
							.getMMIAPHelp(60);
					if (changba != null) {
						head = changba.getCBUserBitmap();
					}

				}

				// The head frame is chosen by membership, scaled 1.8 with width-based screen
				// scaling, and inset by 10% of its own width on both axes.
				ChildObject headBg = new ChildObject(mContext);
				if (mPlayer != null
						&& mPlayer.isMember()) {
					headBg.addBackgroundRes(R.drawable.frame_head_member);
				} else {
					headBg.addBackgroundRes(R.drawable.frame_head_general);
				}
				headBg.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_WIDTH);
				headBg.scale(1.8f, 1.8f);
				headBg.setPosition((int) (headBg.getWidth() * 0.1f),
						(int) (headBg.getWidth() * 0.1f));

				addOneChild(headBg);

					// This writes the outer headChild field, replacing the measuring object from
					// showNickname.
					headChild = new ChildObject(mContext);
				headChild
						.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
				// With no head bitmap, a non-own seat in an isAlone room gets a robot head chosen
				// by player id. Otherwise gender 1 gets the boy head and any other value the girl
				// head.
				if (head == null) {
					if (WaWaSystem.gameRoomInfo.isAlone() && site != 0) {
						head = ManManager.getRobotHead(mContext, mPlayer.getId());
						headChild.addBackground(head, true);
					} else {
						if (mPlayer.getGender() == 1)
							headChild.addBackgroundRes(R.drawable.public_head_boy);
						else
							headChild.addBackgroundRes(R.drawable.public_head_girl);
					}
				} else {
					headChild.addBackground(head);
				}
				// Scales the head to 91% of the head frame. For example, a frame width of 180 and
				// a head width of 100 gives 1.8 * 0.91 = 1.638.
				if (GameManager.getInstance().getGameContext().getPlayers()[site]
						.getHeadImgId() != 11)
					headChild
							.scale(1f * headBg.getWidth() / headChild.getWidth()
									* 0.91f,
									1f * headBg.getHeigth()
											/ headChild.getHeigth() * 0.91f);
				else

					headChild
							.scale(1f * headBg.getWidth() / headChild.getWidth()
									* 0.91f,
									1f * headBg.getHeigth()
											/ headChild.getHeigth() * 0.91f);
				headChild.setChildChickDownListener(new WClickDownListener() {

					@Override
					public void childClickDown(ChildObject childObject) {

					}

				});
				if (GameManager.getInstance().getGameContext().getPlayers()[site]
						.getHeadImgId() == 101) {
				}
				headChild.setPosition((int) (headBg.getWidth() * 0.148f),
						(int) (headBg.getWidth() * 0.146f));
				addOneChild(headChild);

				// With mY 1.7, each button's top sits 1.7 button-background heights above the
				// frame bottom. Text height is 8% of the frame. When a location row will appear
				// the rows are tighter: a 330 px frame gives offset 10 and spacing 30, against 11
				// and 33 without one.
				mY = 1.7f;
				sY = 0.08f;
				if (mPlayer.getLocation() != null) {
					moveY = frame.getHeigth() / 33;
					spaceY = frame.getHeigth() / 11;
				} else {
					moveY = frame.getHeigth() / 30;
					spaceY = frame.getHeigth() / 10;
				}

				if (site == 0) {

					ChildObject backBg = new ChildObject(mContext);
					backBg.addBackgroundRes(R.drawable.head_bg);
					backBg.scale(0.32f, 0.32f);

					backBg.setPosition(
							(int) (headBg.getWidth() * 0.08f),
							(int) (frame.getHeigth() - backBg.getHeigth() * mY));
					addOneChild(backBg);
					backChild = new ChildObject(mContext);
					backChild.addBackgroundRes(R.drawable.icon_look_back);
					backChild.scale(0.54f, 0.54f);
					// chaX centres the icon horizontally in its background. For example, a
					// background of 50 and an icon of 36 gives an inset of 7.
					int chaX = (backBg.getWidth() - backChild.getWidth()) / 2;
					int i = (backBg.getHeigth() - backChild.getHeigth()) / 2;
					backChild.setPosition(
							(int) (headBg.getWidth() * 0.08f + chaX),
							(int) (frame.getHeigth() - backBg.getHeigth() * mY));
					addOneChild(backChild);

					ChildObject clearBg = new ChildObject(mContext);
					clearBg.addBackgroundRes(R.drawable.head_bg);
					clearBg.scale(0.32f, 0.32f);
					clearBg.setPosition(
							(int) (headBg.getWidth() * 0.15f)
									+ clearBg.getWidth(),
							(int) (frame.getHeigth() - clearBg.getHeigth() * mY));
					addOneChild(clearBg);
					clearChild = new ChildObject(mContext);
					clearChild.addBackgroundRes(R.drawable.icon_clear_basement);
					clearChild.scale(0.54f, 0.54f);

					clearChild
							.setPosition(
									(int) (headBg.getWidth() * 0.15f + chaX)
											+ clearBg.getWidth(),
									(int) (frame.getHeigth() - clearBg
											.getHeigth() * mY));
					addOneChild(clearChild);

				} else {

					// Three slots sit along the row. Slot 1 is at 8% of the head frame width, slot
					// 2 at 15% plus one background width, and slot 3 at 21% plus two. The hand
					// icon is drawn over footBg's slot and the foot icon over handBg's slot. chaX
					// from the first slot is reused because every background uses the same
					// drawable and scale.
					noSpeakBg = new ChildObject(mContext);
					noSpeakBg.addBackgroundRes(R.drawable.head_bg);
					noSpeakBg.scale(0.32f, 0.32f);
					noSpeakBg
							.setPosition(
									(int) (headBg.getWidth() * 0.08f),
									(int) (frame.getHeigth() - noSpeakBg
											.getHeigth() * mY));
					addOneChild(noSpeakBg);
					noSpeakChild = new ChildObject(mContext);
					noSpeakChild.addBackgroundRes(R.drawable.icon_head);
					noSpeakChild.scale(0.54f, 0.54f);
					int chaX = (noSpeakBg.getWidth() - noSpeakChild.getWidth()) / 2;
					int i = (noSpeakBg.getHeigth() - noSpeakChild.getHeigth()) / 2;
					noSpeakChild.setPosition((int) (headBg.getWidth() * 0.08f
							+ chaX),
							(int) (frame.getHeigth() - noSpeakBg.getHeigth()
									* mY));
					addOneChild(noSpeakChild);

					footBg = new ChildObject(mContext);
					footBg.addBackgroundRes(R.drawable.head_bg);
					footBg.scale(0.32f, 0.32f);

					footBg.setPosition(
							(int) (headBg.getWidth() * 0.15f)
									+ footBg.getWidth(),
							(int) (frame.getHeigth() - footBg.getHeigth() * mY));
					addOneChild(footBg);

					handChild = new ChildObject(mContext);
					handChild.addBackgroundRes(R.drawable.icon_hand);
					handChild.scale(0.54f, 0.54f);

					handChild
							.setPosition(
									(int) (headBg.getWidth() * 0.15f + chaX)
											+ footBg.getWidth(),
									(int) (frame.getHeigth() - footBg
											.getHeigth() * mY));
					addOneChild(handChild);

					handBg = new ChildObject(mContext);
					handBg.addBackgroundRes(R.drawable.head_bg);
					handBg.scale(0.32f, 0.32f);

					handBg.setPosition(
							(int) (headBg.getWidth() * 0.21f)
									+ handBg.getWidth() * 2,
							(int) (frame.getHeigth() - handBg.getHeigth() * mY));
					addOneChild(handBg);

					footChild = new ChildObject(mContext);
					footChild.addBackgroundRes(R.drawable.icon_foot);
					footChild.scale(0.54f, 0.54f);

					footChild
							.setPosition(
									(int) (headBg.getWidth() * 0.21f + chaX)
											+ handBg.getWidth() * 2,
									(int) (frame.getHeigth() - handBg
											.getHeigth() * mY));
					addOneChild(footChild);
				}

				// On platforms other than the two excluded names, a sprite with one row and three
				// columns picks column 0, 1 or 2 for VIP 1, 2 or 3. It is added only for those
				// levels and is then given alpha 0.
				if (!(WaWaSystem.getPlatform().equals("DuoKu") || "KUWA"
						.equals(WaWaSystem.getPlatform()))
						&& mPlayer != null) {

					ClipChild vipIcon = new ClipChild(mContext);
					vipIcon.setRowAndCol(1, 3);
					vipIcon.addBackgroundRes(R.drawable.vip_icon2);
					vipIcon.setPosition(
							(int) (BaseGameActivity.screenWidth * 0.05f
									+ headBg.getWidth() - vipIcon.getWidth() * 1.0f),
							(int) (frame.getHeigth() / 2 - headBg.getHeigth()
									/ 2 + headBg.getHeigth() - vipIcon
									.getHeigth() * 1.0f));

					switch (mPlayer.getVip()) {

					case 1:
						vipIcon.setCurrentBitmapPos(0, 0);
						addOneChild(vipIcon);
						break;
					case 2:
						vipIcon.setCurrentBitmapPos(1, 0);
						addOneChild(vipIcon);
						break;
					case 3:
						vipIcon.setCurrentBitmapPos(2, 0);
						addOneChild(vipIcon);
						break;
					default:
						break;
					}

					vipIcon.setAlpha(0);

				} 

				// The text column starts after the head frame plus 10% of the frame width. The gap
				// between label and value is 10 scaled to an 800 width base.
				int moveX = (int) (frame.getWidth() * 0.1f) + headBg.getWidth();

				int space = (int) (10 * BaseGameActivity.getScaleXBase800());

				int i = moveX / 2 + frame.getWidth() / 2;

				Paint paint_Vip = new Paint();
				paint_Vip.setFakeBoldText(true);

				int textSize_V = (int) (frame.getHeigth() * sY);
				boolean isMember = false;
				if (mPlayer != null) {
					isMember = mPlayer.isMember();

					// Colours the value text by VIP level. As in showNickname, level 5 keeps the
					// Paint default and membership overrides the result.
					switch (mPlayer.getVip()) {
					case 1:
						paint_Vip.setColor(-1310548);
						break;
					case 2:
						paint_Vip.setColor(-13407232);
						break;
					case 3:
						paint_Vip.setColor(-8441856);
						break;
					case 5:
						break;
					default:
						paint_Vip.setColor(Color.WHITE);
						break;
					}

				
				}
				
				if(isMember)
				paint_Vip.setColor(-2353153);

				int t_color = Color.WHITE;
				paint_Vip.setTextSize(textSize_V);

				Paint paint_t = new Paint();
				paint_t.setFakeBoldText(true);
				int textSize_t = (int) (frame.getHeigth() * sY);
				paint_t.setColor(t_color);
				paint_t.setTextSize(textSize_t);

				Paint paint_v = new Paint();
				paint_v.setFakeBoldText(true);
				int textSize_v = (int) (frame.getHeigth() * sY);
				int textColor_v = Color.WHITE;
				paint_v.setColor(textColor_v);
				paint_v.setTextSize(textSize_v);

				// Smaller 6% text used for the prop count digits.
				int textSize_n = (int) (frame.getHeigth() * 0.06f);
				int textColor_n = Color.WHITE;
				Paint paint_n = new Paint();
				paint_n.setColor(textColor_n);
				paint_n.setTextSize(textSize_n);

				// Without a player, no text rows or count badges are built.
				if (mPlayer == null) {

					LogWawa.e(" mplayer == null");
				}

				else {

					// Row y is moveY + spaceY * indexY, and indexY rises only after a row is
					// added, so skipped rows leave no gap. With offset 10 and spacing 30, rows
					// land at 40, 70, 100 and so on.
					int indexY = 1;

					SimpleTextChild t_nickname = new SimpleTextChild(
							mContext);

					t_nickname.setText(mContext.getString(R.string.ID_PlayerCard_4));
					t_nickname.setPaint(paint_t);
					t_nickname.setPosition(moveX,
							(int) (moveY + spaceY * indexY));
					addOneChild(t_nickname);

					ChildObject memberIcon = null;

					if (isMember) {
						memberIcon = new ChildObject(mContext);
						memberIcon.addBackgroundRes(R.drawable.icon_member);
						memberIcon.setAntialias(true);
						memberIcon.scale(0.4f, 0.4f);

						memberIcon.setPosition(moveX + t_nickname.getWidth()
								+ space, (int) ((int) (moveY + spaceY * indexY)
								- 0.8 * memberIcon.getHeigth()));

						addOneChild(memberIcon);
					}

					SimpleTextChild v_nickname = new SimpleTextChild(
							mContext);
					v_nickname.setText(mPlayer.getNickName());
					// Cut to the first 10 chars, counted in chars, unlike the unit count used in
					// showNickname.
					if (mPlayer.getNickName().length() > 10)

						v_nickname.setText(mPlayer.getNickName().substring(0,
								10));

					v_nickname.setPaint(paint_Vip);

					if (memberIcon != null && isMember) {
						v_nickname.setPosition(moveX + t_nickname.getWidth()
								+ space + memberIcon.getWidth(),
								(int) (moveY + spaceY * indexY));
					} else {
						v_nickname.setPosition(moveX + t_nickname.getWidth()
								+ space, (int) (moveY + spaceY * indexY));
					}
					addOneChild(v_nickname);

					
					indexY++;

					if (!WaWaSystem.gameRoomInfo.isAlone()) {
						// 玩家ID
						SimpleTextChild t_wahao = new SimpleTextChild(
								mContext);
						// The id row appears only when the room is not isAlone.
						t_wahao.setText(mContext.getString(R.string.ID_PlayerCard_3));
						t_wahao.setPaint(paint_t);
						t_wahao.setPosition(moveX, (int) (moveY + spaceY
								* indexY));
						addOneChild(t_wahao);

						SimpleTextChild v_wahao = new SimpleTextChild(
								mContext);
						v_wahao.setText(mPlayer.getId() + "");

						v_wahao.setPaint(paint_v);
						v_wahao.setPosition(moveX + t_wahao.getWidth() + space,
								(int) (moveY + spaceY * indexY));

						addOneChild(v_wahao);
						indexY++;
					}

					// The currency row is omitted when zoneWinType is 1. The label comes from type
					// 2 or type 5, and an isAlone room overrides it.
					if (MainActivity.zoneWinType != 1) {

						SimpleTextChild t_wadou = new SimpleTextChild(
								mContext);
						if (MainActivity.zoneWinType == 2) {
							t_wadou.setText(mContext
									.getString(R.string.ID_PlayerCard_30_wabi));
						} else if (MainActivity.zoneWinType == 5) {
							t_wadou.setText(mContext
									.getString(R.string.ID_PlayerCard_31_wadou));
						}
						if (WaWaSystem.gameRoomInfo.isAlone()) {
							t_wadou.setText(mContext.getString(R.string.ID_PlayerCard_33_chouma));
						}

						t_wadou.setPaint(paint_t);
						t_wadou.setPosition(moveX, (int) (moveY + spaceY
								* indexY));

						SimpleTextChild v_wadou = new SimpleTextChild(
								mContext);
						v_wadou.setPaint(paint_v);
						v_wadou.setPosition(
								moveX + t_wadou.getWidth() + space,
								(int) (moveY + spaceY * indexY));

						LogWawa.i("site:" + site);
						Boolean bean = false;
						// For the own seat in a normal room, type 2 shows sysUser value 49 and
						// other types value 58. Other seats, and every seat in an isAlone room,
						// show the player's cash.
						if (site == 0 && !WaWaSystem.gameRoomInfo.isAlone()) {
							LogWawa.i();
							if (MainActivity.zoneWinType == 2) {

								v_wadou.setText(""
										+ WaWaSystem.sysUser
												.getIntValue(49));
							if(WaWaSystem.sysUser.getIntValue(49)>0){
									bean = true;
								}
							} else {

								v_wadou.setText(""
										+ WaWaSystem.sysUser
												.getIntValue(58));
							if(WaWaSystem.sysUser.getIntValue(58)>0){
								
								bean = true;
							}
							}
						} else {
							v_wadou.setText("" + mPlayer.getCash());
						}
						if (WaWaSystem.gameRoomInfo.isAlone()) {
							v_wadou.setText("" + mPlayer.getCash());
						}

						addOneChild(t_wadou);
						addOneChild(v_wadou);
						indexY++;
					}

					// 网络
					SimpleTextChild t_network = new SimpleTextChild(
							mContext);
					t_network.setText(mContext.getString(R.string.ID_PlayerCard_34_network));
					t_network.setPaint(paint_t);
					t_network.setPosition(moveX,
							(int) (moveY + spaceY * indexY));
					addOneChild(t_network);

					SimpleTextChild v_network = new SimpleTextChild(
							mContext);
					// Without an online type, the fixed wifi text is shown.
					if (mPlayer.getOnlineType() != null) {
						String networkMessage = mPlayer.getOnlineType();
						v_network.setText("" + networkMessage);
					} else {
						v_network.setText(WaWaSystem
								.getString(R.string.manhead_wifi));
					}

					v_network.setPaint(paint_v);
					v_network.setPosition(
							t_network.getWidth() + moveX + space,
							(int) (moveY + spaceY * indexY));
					addOneChild(v_network);

					indexY++;

					// 积分
					frame.scale(1, 0.9f);
					SimpleTextChild t_jifen = new SimpleTextChild(
							mContext);
					t_jifen.setText(mContext.getString(R.string.ID_PlayerCard_16));
					t_jifen.setPaint(paint_t);
					t_jifen.setPosition(moveX,
							(int) (moveY + spaceY * indexY));
					addOneChild(t_jifen);

					SimpleTextChild v_jifen = new SimpleTextChild(
							mContext);
					// A value of -1 means unknown and shows the unknown text; the same convention
					// applies to play count and win percent below.
					v_jifen.setText(mPlayer.getgamePoints() != -1 ? mPlayer
							.getgamePoints() + "" : WaWaSystem.getString(R.string.manchild_unknown));

					v_jifen.setPaint(paint_v);

					v_jifen.setPosition(
							t_jifen.getWidth() + moveX + space,
							(int) (moveY + spaceY * indexY));

					addOneChild(v_jifen);
					indexY++;

					if (!WaWaSystem.gameRoomInfo.isAlone()) {
						// 称号
						SimpleTextChild t_chenghao = new SimpleTextChild(
								mContext);
						t_chenghao.setText(mContext.getString(R.string.ID_PlayerCard_17));
						t_chenghao.setPaint(paint_t);
						t_chenghao.setPosition(moveX, (int) (moveY + spaceY
								* indexY));
						addOneChild(t_chenghao);

						SimpleTextChild V_chenghao = new SimpleTextChild(
								mContext);
						V_chenghao.setText(mPlayer.getGameLevelName() != null ? mPlayer
								.getGameLevelName() : WaWaSystem.getString(R.string.manchild_unknown));
						Paint paint = new Paint(paint_v);
						// The title colour is chosen from the level name, or the unknown text,
						// together with the current lordType.
						paint.setColor(PlayerLevelUtil.getPlayerLevelColor(
								(mPlayer.getGameLevelName() != null ? mPlayer
										.getGameLevelName()
										: WaWaSystem.getString(R.string.manchild_unknown)),
								MainActivity.lordType));
						V_chenghao.setPaint(paint);
						V_chenghao.setPosition(
								t_chenghao.getWidth() + moveX + space,
								(int) (moveY + spaceY * indexY));
						addOneChild(V_chenghao);

						indexY++;
					}

					if (!WaWaSystem.gameRoomInfo.isAlone()) {
						// 总局
						SimpleTextChild t_total = new SimpleTextChild(
								mContext);
						t_total.setText(mContext.getString(R.string.ID_PlayerCard_24));
						t_total.setPaint(paint_t);
						t_total.setPosition(moveX, (int) (moveY + spaceY
								* indexY));
						addOneChild(t_total);

						SimpleTextChild v_total = new SimpleTextChild(
								mContext);
						// Losses are computed as plays minus wins. For example, 30 plays and 18
						// wins gives 18 followed by the win label, then 12 followed by the loss
						// label.
						v_total.setText(mPlayer.getplayCount() != -1 ? (mPlayer
								.getwinCount()
								+ WaWaSystem.getString(R.string.manchild_win)
								+ (mPlayer.getplayCount() - mPlayer
										.getwinCount()) + WaWaSystem
								.getString(R.string.manchild_loss))
								: WaWaSystem.getString(R.string.manchild_unknown));

						v_total.setPaint(paint_v);
						v_total.setPosition(
								t_total.getWidth() + moveX + space,
								(int) (moveY + spaceY * indexY));

						addOneChild(v_total);

						indexY++;
					}
					if (!WaWaSystem.gameRoomInfo.isAlone()) {
						// 胜率
						SimpleTextChild t_winPerc = new SimpleTextChild(
								mContext);
						t_winPerc
								.setText(mContext.getString(R.string.ID_PlayerCard_20));
						t_winPerc.setPaint(paint_t);
						t_winPerc.setPosition(moveX, (int) (moveY + spaceY
								* indexY));
						addOneChild(t_winPerc);

						SimpleTextChild v_perc = new SimpleTextChild(
								mContext);
						v_perc.setText(mPlayer.getWinPercent() != -1 ? (mPlayer
								.getWinPercent() + "%")
								: WaWaSystem
										.getString(R.string.manchild_unknown));

						Paint paint = new Paint(paint_v);
						paint.setColor(-27136);
						v_perc.setPaint(paint);
						v_perc.setPosition(
								t_winPerc.getWidth() + moveX + space,
								(int) (moveY + spaceY * indexY));

						addOneChild(v_perc);
						indexY++;
					}

					// The location row is shown only in normal rooms with a known location, which
					// is why moveY and spaceY were tightened when a location exists.
					if (!WaWaSystem.gameRoomInfo.isAlone()
							&& mPlayer.getLocation() != null) {
						// 位置
						SimpleTextChild t_location = new SimpleTextChild(
								mContext);
						t_location.setText(mContext
								.getString(R.string.ID_PlayerCard_13));
						t_location.setPaint(paint_t);
						t_location.setPosition(moveX, (int) (moveY + spaceY
								* indexY));
						addOneChild(t_location);

						SimpleTextChild v_loca = new SimpleTextChild(
								mContext);
						v_loca.setText(mPlayer.getLocation() != null ? mPlayer
								.getLocation() : WaWaSystem
								.getString(R.string.manchild_unopen));
						Paint paint = new Paint(paint_v);
						paint.setColor(-27136);
						v_loca.setPaint(paint);
						v_loca.setPosition(
								t_location.getWidth() + moveX + space,
								(int) (moveY + spaceY * indexY));

						addOneChild(v_loca);

						int y = indexY + 1;
					}
					numberImg = ImageFactory.getInstance()
							.getPicture(null, PP.NUMBERS_ICON).getBitmap();
					if (site == 0) {

						// A count badge appears only when the prop count is above 0. Counts under
						// 100 are drawn as text; larger counts get a fixed image instead.
						// Two-digit counts start slightly further left: with a frame width of 500,
						// one digit sits at x 65 and two digits at 60.
						if (getGamePropInfo(PROP_LOOKBACK_FID).propCount > 0) {
							ChildObject backNumber = new ChildObject(
									mContext);
							backNumber
									.addBackground(numberImg);
							backNumber.setPosition(
									(int) (frame.getWidth() * 0.119f),
									(int) (frame.getHeigth() * 0.9f));
							addOneChild(backNumber);
							if (getGamePropInfo(PROP_LOOKBACK_FID).propCount < 100) {
								SimpleTextChild l_number = new SimpleTextChild(
										mContext);
								l_number.setText(getGamePropInfo(PROP_LOOKBACK_FID).propCount
										+ "");
								l_number.setPaint(paint_n);
								int i_px;
								if (getGamePropInfo(PROP_LOOKBACK_FID).propCount >= 10) {
									i_px = (int) (frame.getWidth() * 0.121f);
								} else {

									i_px = (int) (frame.getWidth() * 0.131f);
								}
								l_number.setPosition(i_px,
										(int) (frame.getHeigth() * 0.96f));
								addOneChild(l_number);
							} else {
								ChildObject l_number = new ChildObject(
										mContext);
								l_number.addBackgroundRes(R.drawable.jintan);
								l_number.setPosition(
										(int) (frame.getWidth() * 0.135f),
										(int) (frame.getHeigth() * 0.905f));
								addOneChild(l_number);
							}
						}
						int i_px;

						// The clear prop badge follows the same rules, placed under the second
						// slot.
						if (getGamePropInfo(PROP_CLEAR_FID).propCount > 0) {
							ChildObject clearNumber = new ChildObject(
									mContext);
							clearNumber
									.addBackground(numberImg);
							clearNumber.setPosition(
									(int) (frame.getWidth() * 0.263f),
									(int) (frame.getHeigth() * 0.9f));
							addOneChild(clearNumber);
							if (getGamePropInfo(PROP_CLEAR_FID).propCount < 100) {
								SimpleTextChild c_number = new SimpleTextChild(
										mContext);
								c_number.setText(getGamePropInfo(PROP_CLEAR_FID).propCount
										+ "");
								c_number.setPaint(paint_n);
								if (getGamePropInfo(PROP_CLEAR_FID).propCount >= 10) {
									i_px = (int) (frame.getWidth() * 0.265f);
								} else {

									i_px = (int) (frame.getWidth() * 0.275f);
								}
								c_number.setPosition(i_px,
										(int) (frame.getHeigth() * 0.96f));
								addOneChild(c_number);
							} else {
								ChildObject c_number = new ChildObject(
										mContext);
								c_number.addBackgroundRes(R.drawable.jintan);
								c_number.setPosition(
										(int) (frame.getWidth() * 0.28f),
										(int) (frame.getHeigth() * 0.905f));
								addOneChild(c_number);
							}
						}
					} else {
						// On other seats, the no-speak badge goes under slot 1.
						if (getGamePropInfo(PROP_NOSPEAK_FID).propCount > 0) {
							ChildObject nospeakNumber = new ChildObject(
									mContext);
							nospeakNumber
									.addBackground(numberImg);
							nospeakNumber.setPosition(
									(int) (frame.getWidth() * 0.119f),
									(int) (frame.getHeigth() * 0.9f));
							addOneChild(nospeakNumber);
							if (getGamePropInfo(PROP_NOSPEAK_FID).propCount < 100) {
								SimpleTextChild n_number = new SimpleTextChild(
										mContext);
								n_number.setText(getGamePropInfo(PROP_NOSPEAK_FID).propCount
										+ "");
								n_number.setPaint(paint_n);
								int i_px;
								if (getGamePropInfo(PROP_NOSPEAK_FID).propCount >= 10) {
									i_px = (int) (frame.getWidth() * 0.121f);
								} else {

									i_px = (int) (frame.getWidth() * 0.131f);
								}
								n_number.setPosition(i_px,
										(int) (frame.getHeigth() * 0.96f));
								addOneChild(n_number);
							} else {
								ChildObject n_number = new ChildObject(
										mContext);
								n_number.addBackgroundRes(R.drawable.jintan);
								n_number.setPosition(
										(int) (frame.getWidth() * 0.127f),
										(int) (frame.getHeigth() * 0.91f));
								addOneChild(n_number);
							}
						}
						int i_px;

						// The hand badge is offset by one slot background width, and the foot
						// badge below by two, matching the button slots.
						if (getGamePropInfo(10011104).propCount > 0) {
							ChildObject handNumber = new ChildObject(
									mContext);
							handNumber
									.addBackground(numberImg);
							handNumber.setPosition(
									(int) (frame.getWidth() * 0.142f + handBg
											.getWidth()),
									(int) (frame.getHeigth() * 0.9f));
							addOneChild(handNumber);
							if (getGamePropInfo(10011104).propCount < 100) {
								SimpleTextChild h_number = new SimpleTextChild(
										mContext);
								h_number.setText(getGamePropInfo(10011104).propCount
										+ "");
								h_number.setPaint(paint_n);

								if (getGamePropInfo(10011104).propCount >= 10) {
									i_px = (int) (frame.getWidth() * 0.264f);
								} else {

									i_px = (int) (frame.getWidth() * 0.274f);
								}
								h_number.setPosition(i_px,
										(int) (frame.getHeigth() * 0.96f));
								addOneChild(h_number);
							} else {
								ChildObject h_number = new ChildObject(
										mContext);
								h_number.addBackgroundRes(R.drawable.jintan);
								h_number.setPosition(
										(int) (frame.getWidth() * 0.271f),
										(int) (frame.getHeigth() * 0.91f));
								addOneChild(h_number);
							}
						}

						if (getGamePropInfo(10011105).propCount > 0) {
							ChildObject footNumber = new ChildObject(
									mContext);
							footNumber
									.addBackground(numberImg);
							footNumber.setPosition(
									(int) (frame.getWidth() * 0.165f + footBg
											.getWidth() * 2),
									(int) (frame.getHeigth() * 0.9f));
							addOneChild(footNumber);
							if (getGamePropInfo(10011105).propCount < 100) {
								SimpleTextChild f_number = new SimpleTextChild(
										mContext);
								f_number.setPaint(paint_n);
								f_number.setText(getGamePropInfo(10011105).propCount
										+ "");

								if (getGamePropInfo(10011105).propCount >= 10) {
									i_px = (int) (frame.getWidth() * 0.404f);
								} else {

									i_px = (int) (frame.getWidth() * 0.414f);
								}
								f_number.setPosition(i_px,
										(int) (frame.getHeigth() * 0.96f));
								addOneChild(f_number);
							} else {
								ChildObject f_number = new ChildObject(
										mContext);
								f_number.addBackgroundRes(R.drawable.jintan);
								f_number.setPosition(
										(int) (frame.getWidth() * 0.411f),
										(int) (frame.getHeigth() * 0.91f));
								addOneChild(f_number);
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public Rect getRect() {

			// The hit rectangle is the frame's rectangle when the frame exists, so taps are tested
			// against the card background.
			return frame == null ? super
					.getRect() : frame.getRect();
		}
	}

	/**
	 * Opens a small dialog showing the prop's icon, name, price, validity and description.
	 * Pressing the right button re-checks the game status at click time: when the game is at or
	 * past SHOW_REMAIN_POKER it shows a toast and leaves the dialog open, otherwise it sends a
	 * request with the prop price and count 1 for the given user id and dismisses the dialog.
	 */
	public void showBuyPropTipDialog(final GamePropInfo p, final int userid) {

		final SimpleDialog simpleDialog = new SimpleDialog(
				GameManager.mainActivity, "", SimpleDialog.TYPE_Close
						| SimpleDialog.TYPE_Right, SimpleDialog.TYPE_SIZE_MINI);
		
		simpleDialog.setTitle(WaWaSystem
				.getString(R.string.buy_prop_title));
		simpleDialog.setRighttext(Locale.get(mContext,
				R.string.Ensure));

		simpleDialog.setOtherInfoView(R.layout.game_property_exchange,
				new SimpleDialog.InitOtherView() {

					@Override
					public void initOtherView(View view,
							ImageCache mImageCache) {

						// Fids outside the five known ones fall back to the general head frame
						// image.
						int imgid = R.drawable.frame_head_general;
						switch (p.propFid) {
						case PROP_NOSPEAK_FID:
							imgid = R.drawable.icon_head;
							break;
						case PROP_CLEAR_FID:

							imgid = R.drawable.icon_clear_basement;
							break;
						case PROP_LOOKBACK_FID:

							imgid = R.drawable.icon_look_back;
							break;
						case 10011104:

							imgid = R.drawable.icon_hand;
							break;
						case 10011105:

							imgid = R.drawable.icon_foot;
							break;

						default:
							break;
						}

						ImageView imgItem = (ImageView) view
								.findViewById(R.id.property_exchange_img);
						imgItem.setImageDrawable(mImageCache.getDrawable(
								mContext, imgid));

						TextView txtName = (TextView) view
								.findViewById(R.id.property_exchange_name);
						TextView txtPrice = (TextView) view
								.findViewById(R.id.property_exchange_price);
						TextView txtTimeliness = (TextView) view
								.findViewById(R.id.property_exchange_termofvalidity);
						TextView txtDescription = (TextView) view
								.findViewById(R.id.property_exchange_desc);

						// 道具名称
						txtName.setText(WaWaSystem
								.getString(R.string.manchild_prop)
								+ p.propName);
						// 价格：
						txtPrice.setText(WaWaSystem
								.getString(R.string.manchild_price)
								+ p.propPrice
								+ WaWaSystem
										.getString(R.string.manchild_bean));
						// 有效期：
						txtTimeliness.setText(WaWaSystem
								.getString(R.string.manchild_validity)
								+ p.propDate);
						// 说明：
						txtDescription.setText(WaWaSystem
								.getString(R.string.manchild_explain)
								+ p.propDesc);
					}
				});

		simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				if (GameManager.getInstance().getGameContext().getGameStatus()
						.ordinal() >= GameStatus.SHOW_REMAIN_POKER.ordinal()) {

					Toast.makeText(mContext, R.string.no_play,
							Toast.LENGTH_SHORT).show();
				} else {
					// Unlike the direct use of an owned prop, which sends price 0, this sends the
					// prop's price with the request.
					MessageSender.sendPropRequest(p.propId, p.propPrice, 1,
							userid);
					simpleDialog.dissmiss();
				}
			}
		});

		simpleDialog.showDialog();

	}

}

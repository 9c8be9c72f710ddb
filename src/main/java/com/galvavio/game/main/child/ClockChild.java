/*
 * Shows a per-player turn countdown: a background bitmap with one or two digit bitmaps drawn over
 * it, plus a worker thread that lowers the count about once a second. play() starts that thread.
 * It starts a bounce at 5 and flashes the clock once time goes negative. At set negative values it
 * calls the activity's wait display, posts a message to the game's system handler, and finally
 * hides the clock. draw() reads the same time and isJump fields and calls jump() each frame to
 * move the clock. changePosition() picks a screen spot from the seat index, reloads the count from
 * the game context's play timeout and animates the move.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.os.Message;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.main.manager.ActionList;
import com.galvavio.game.main.manager.ActionListManager;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.AnimationChild;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;

public class ClockChild extends AnimationChild {

	Bitmap[] clockNums;// 时钟数字
	/**
	 * Holds whole seconds once setTime has run; the worker thread and draw() both read and change
	 * it without locking.
	 */
	int time = 10000;
	int saveTime = time;
	/**
	 * Seat index used by getClockPosition: 0, 2, or any other value for the right-hand spot.
	 */
	int site = 0;// 位置
	public static final int SPEED_X = (int) (0 * BaseGameActivity.getScaleXBase800());
	/**
	 * Initial upward speed of a bounce, in pixels per frame; negative y moves up the screen.
	 */
	public static final int SPEED_Y = (int) (-20 * BaseGameActivity.getScaleYBase480());
	int speedX, speedY;
	/**
	 * Set by the worker thread when time reaches 5; jump() moves the clock while it is true.
	 */
	boolean isJump = false;

	public ClockChild(Context context) {
		super(context);
		setSupportScreenScaleType(SupportingScreenType.DEPPENDING_WIDTH);
		addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_clock));
		setNumBitmaps(GlobalSkins.getInstance(mContext).getSeveralBitmaps(
				BitmapPaths.game_text_number_clock_red));

	}

	@Override
	public void draw(Canvas canvas) {
		if (canvas != null) {
			canvas.setDrawFilter(ALIAS_DrawFilter);

			synchronized (Bitmaps) {
				if (Bitmaps.size() > bitmapIndex && Bitmaps.get(bitmapIndex) != null) {
					canvas.setMatrix(matrix);
					mPaint.setColorFilter(mColorFilter);
					canvas.drawBitmap(Bitmaps.get(bitmapIndex), mPoint.x * X_SCALE_D,
							mPoint.y * Y_SCALE_D, mPaint);

					float top;
					float width;
					// Nothing is drawn for 0 or negative values, though the flash filter set by
					// the worker thread still tints the background.
					if (time > 0) {
						top = mPoint.y * Y_SCALE_D + getHeigth() * 0.53f * Y_SCALE_D
								- clockNums[time % 10].getHeight() / 2;
						// Width of the tens digit, used for placement: for time 23, clockNums[2]
						// ends at the centre and clockNums[3] starts there; for one digit time/10
						// is 0, so clockNums[0]'s width centres the lone digit.
						width = clockNums[time / 10].getWidth() * X_SCALE;

						if (time >= 10) {

							canvas.drawBitmap(clockNums[time / 10], mPoint.x * X_SCALE_D
									+ getWidth() / 2 * X_SCALE_D - X_SCALE_D * width, top, mPaint);
							canvas.drawBitmap(clockNums[time % 10], mPoint.x * X_SCALE_D
									+ getWidth() / 2 * X_SCALE_D, top, mPaint);
						} else if (time >= 0) {
							canvas.drawBitmap(clockNums[time], mPoint.x * X_SCALE_D
									+ getWidth() / 2 * X_SCALE_D - width / 2 * X_SCALE_D, top,
									mPaint);
						}
					}
					mPaint.setColorFilter(null);
					canvas.setMatrix(null);
				}
			}

			// The bounce advances once per drawn frame, so its speed follows the frame rate.
			jump();
			canvas.setDrawFilter(null);
		}

	}

	/**
	 * Takes milliseconds and keeps whole seconds, e.g. 15500 becomes 15, both as the live count
	 * and as the value start(), resetTime() and play() restore.
	 */
	public void setTime(int time) {
		this.time = time / 1000;
		this.saveTime = time / 1000;
	}

	/**
	 * Restores the full count; a new worker thread is started only when isStop is set, otherwise a
	 * running one continues from the restored value.
	 */
	@Override
	public void start() {
		time = saveTime;
		if (isStop) {
			LogWawa.i("Play");
			play();
		}
	}

	public void resetTime() {
		time = saveTime;
	}

	/**
	 * Ends the worker loop after its current 125 ms sleep; nothing restarts it until play() runs
	 * again.
	 */
	public void kill() {
		isStop = true;
	}

	/**
	 * Each wake-up starts a fresh countdown thread through play().
	 */
	@Override
	public void wakeUp() {

		LogWawa.i();
		super.wakeUp();
		play();
	}

	@Override
	public void play() {
		LogWawa.i();
		time = saveTime;
		new Thread(new Runnable() {

			@Override
			public void run() {
				int frequence = 125;
				int count = 0;
				// 1000 / 125 = 8 ticks of 125 ms, so time drops by one about every second while
				// the flash and checks run on every tick.
				int counttime = 1000 / frequence;
				try {
					// isStop is cleared only after this delay; from then the loop runs until
					// kill() sets it.
					Thread.sleep(130);
					isStop = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				bitmapIndex = 0;
				ColorMatrix cf;

				while (!isStop) {

					try {
						Thread.sleep(frequence);
					} catch (InterruptedException e) {
						e.printStackTrace();

					}

					count++;

					if (count >= counttime) {
						count = 0;
						time--;
					}

					// count is 0 only on the tick that just decremented, so the bounce starts
					// once, at the step down to 5.
					if (time == 5 && count == 0) {// 开始跳动
						isJump = true;
						speedX = SPEED_X;
						speedY = SPEED_Y;
					} else if (time < 0) {
						isJump = false;
						cf = new ColorMatrix();

						// Toggles each tick between a filter that drops blue and one that keeps
						// only red, giving the blinking look.
						if (count % 2 == 0)
							cf.setScale(1, 1, 0, 1);
						else
							cf.setScale(1, 0, 0, 1);

						ColorMatrixColorFilter sFilter = new ColorMatrixColorFilter(cf);
						setColorFilter(sFilter);
						try {
							if (!isStop && isLife() && count == 0) {
								if (GameManager.getInstance().getGameContext() != null) {

									// Wait and substitute actions fire only while the game status
									// lies after SEND_POKER and up to PLAYING_POKER, and only on
									// the tick that changed time.
									if (GameManager.getInstance().getGameContext().getGameStatus()
											.ordinal() > GameStatus.SEND_POKER.ordinal()
											&& GameManager.getInstance().getGameContext()
													.getGameStatus().ordinal() <= GameStatus.PLAYING_POKER.ordinal()) {
										// At -1, one second past zero, the wait display for this
										// seat is shown.
										if (time == -1
												&& GameManager.mainActivity != null) {
											GameManager.mainActivity.mAnimalManager
													.showSiteWait(site);
										} else if (time == -8 && site == 0) {
											LogWawa.i("##The clock time is -8,it is time to request substitute! Clock id:"
													+ ClockChild.this + "Thread ID:" + Thread.currentThread());
											// Seat 0 at -8 posts message code 3 to the system
											// handler, once per countdown since count is 0 only
											// once at that value.
											GameManager
													.getInstance()
													.getSysMessageHandler()
													.sendMessage(
															Message.obtain(
																	GameManager
																			.getInstance()
																			.getSysMessageHandler(),
																	3));
										}
									}
								}

							}
						} catch (Exception e) {
							// Any exception from these calls is logged and ticking goes on.
							LogWawa.i(e);
						}

						// Thirty seconds past zero the clock becomes fully transparent;
						// changePosition restores alpha 255.
						if (time == -30 && count == 0) {
							setAlpha(0);
						}
					} else {

						// At 0 and above the scale is 1 on every channel, clearing the flash; the
						// tick that starts the bounce keeps its previous filter.
						cf = new ColorMatrix();
						cf.setScale(1, 1, 1, 1);
						ColorMatrixColorFilter sFilter = new ColorMatrixColorFilter(cf);
						setColorFilter(sFilter);

					}

					// At exactly 0, on the decrementing tick, the wait display is shown unless the
					// network-bad display is active.
					try {
						if (isLife() && GameManager.mainActivity != null
								&& !GameManager.mainActivity.mAnimalManager.showNetworkBad()
								&& time == 0 && count == 0) {
							GameManager.mainActivity.mAnimalManager.showSiteWait(site);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public void setNumBitmaps(Bitmap[] nums) {
		this.clockNums = nums;
	}

	@Override
	protected void playing() {

	}

	/**
	 * Cancels a bounce, dismisses the wait display unless its type is 1, moves the clock to the
	 * seat's spot and reloads the count from the play timeout.
	 */
	public void changePosition(int site) {

		isJump = false;

		if (isLife() && GameManager.mainActivity != null
				&& GameManager.mainActivity.mAnimalManager.getWaitType() != 1) {
			GameManager.mainActivity.mAnimalManager.egnoreWait();
		}

		// In action state 7 seat 0 is centred horizontally; getClockPosition is still called so
		// site is updated and its y is used.
		if (ActionListManager.STATE_CURRENT == 7 && site == 0) {
			changePosition(new Point(BaseGameActivity.screenWidth / 2 - getWidth() / 2,
					getClockPosition(site).y));

		} else {
			changePosition(getClockPosition(site));

		}
		// Undoes the transparency set at time -30.
		setAlpha(255);

	}

	/**
	 * Like changePosition(int), but the count is reloaded only when resetTime is true and the
	 * countdown is not restarted after the move.
	 */
	public void changePosition(int site, boolean resetTime) {

		isJump = false;

		if (isLife() && GameManager.mainActivity != null
				&& GameManager.mainActivity.mAnimalManager.getWaitType() != 1) {
			GameManager.mainActivity.mAnimalManager.egnoreWait();
		}

		if (ActionListManager.STATE_CURRENT == 7 && site == 0) {
			changePosition(new Point(BaseGameActivity.screenWidth / 2 - getWidth() / 2,
					getClockPosition(site).y), resetTime);

		} else {
			changePosition(getClockPosition(site), resetTime);

		}
		setAlpha(255);
	}

	/**
	 * Returns a seat's resting top-left from screen fractions and also stores the seat in site;
	 * e.g. on an 800x480 screen seat 2 gets (136, 50).
	 */
	private Point getClockPosition(int site) {
		Point point = null;
		setSite(site);

		if (site == 2) {
			point = new Point((int) (BaseGameActivity.screenWidth * 0.17),
					(int) (BaseGameActivity.screenHeight * 0.105));
		} else if (site == 0) {
			try {
				// Seat 0 centres on ActionList.clockPosition while cards are being played or in
				// action state 3.
				if(GameManager.getInstance().getGameContext().getGameStatus()== GameStatus.PLAYING_POKER||ActionListManager.STATE_CURRENT==3){
					point = new Point(ActionList.clockPosition.x - getWidth() / 2,
							ActionList.clockPosition.y-getHeigth()/2);
				} else {
					point = new Point(
							(int) (BaseGameActivity.screenWidth * 0.23 - getWidth() * 0.5),
							(int) (BaseGameActivity.screenHeight * 0.46));
				}
			} catch (Exception e) {
				// If reading the game status throws, for example with no game context, a fixed
				// fallback spot is used.
				point = new Point((int) (BaseGameActivity.screenWidth * 0.20 - getWidth() * 0.5),
						(int) (BaseGameActivity.screenHeight * 0.43));
			}
		} else {
			// Any seat other than 0 and 2 sits near the right edge.
			point = new Point(
					(int) (BaseGameActivity.screenWidth * 0.81f - getWidth() * .8),
					(int) (BaseGameActivity.screenHeight * 0.105));
		}
		return point;
	}

	/**
	 * Empty, so the stop() calls in changePosition leave the countdown thread running; kill() is
	 * what ends it.
	 */
	@Override
	public void stop() {

	}

	/**
	 * Does nothing without a game context. getPlayTimeOut() times 1000 passes through setTime, so
	 * the count becomes the timeout value itself.
	 */
	private void changePosition(final Point to, boolean resetTime) {
		stop();
		if (GameManager.getInstance().getGameContext() != null) {
			if (resetTime)
				setTime(GameManager.getInstance().getGameContext().getPlayTimeOut() * 1000);
			// Marks the child as not moving until the listener reports the animation's start.
			setMoveState(false);
			setAnimationListener(new WAnimationListener() {

				@Override
				public void animationStart(ChildObject child) {
					setMoveState(true);
				}

				@Override
				public void animationEnd(ChildObject child) {
				}
			});

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The move begins 200 ms later on its own thread, with 400 as moveTo's
						// last argument.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					moveTo(getPosition().x, getPosition().y, to.x, to.y, 400);
				}
			}).start();
		}
	}

	/**
	 * With a game context, reloads the count unconditionally, and after the move start() restarts
	 * the countdown if it was killed.
	 */
	private void changePosition(final Point to) {

		stop();
		if (GameManager.getInstance().getGameContext() != null) {

			setTime(GameManager.getInstance().getGameContext().getPlayTimeOut() * 1000);
			setMoveState(false);
			setAnimationListener(new WAnimationListener() {

				@Override
				public void animationStart(ChildObject child) {
					setMoveState(true);
				}

				@Override
				public void animationEnd(ChildObject child) {
				}
			});

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					moveTo(getPosition().x, getPosition().y, to.x, to.y, 400);
					// Runs after moveTo returns, resetting time to the reloaded value.
					start();
				}
			}).start();
		}
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public void jump() {
		// Movement continues after isJump clears while the clock is above its resting y and time
		// is below 5, so it falls back to rest instead of stopping mid-air.
		if (isJump || (getPosition().y < getClockPosition(site).y && time < 5)) {
			setPosition(getPosition().x + speedX, getPosition().y + speedY);
			// Speed grows by 2 per frame while its size is under 12, else by 7 (before scaling);
			// from -20 it goes -13, -6, -4, -2, 0, 2 up to 12, then 19.
			if (Math.abs(speedY) < 12 * BaseGameActivity.getScaleYBase480()) {
				speedY += (int) (2 * BaseGameActivity.getScaleYBase480());
			} else
				speedY += (int) (7 * BaseGameActivity.getScaleYBase480());
			// Passing below the rest spot snaps back to it and relaunches at SPEED_Y, mirroring
			// the horizontal speed.
			if (getPosition().y > getClockPosition(site).y) {
				setPosition(getPosition().x, getClockPosition(site).y);
				speedY = SPEED_Y;
				speedX = -speedX;
			}

		}
	}
	
	@Override
	public void clearBackgroud() {
		super.clearBackgroud();
		LogWawa.i();
	}

	/**
	 * Plays one of two hurry-up sounds with equal chance.
	 */
	private void hurryUp() {

		if (Math.random() > 0.5)
			SoundManager.play(SoundManager.play_hurry_up);
		else
			SoundManager.play(SoundManager.play_hurry_up_2);
	}

}

/*
 * Shows one of three full-screen game dialogs, chosen by the constructor's type, and wires their
 * buttons to shared game state. The constructor runs initDialog first, to inflate the layout and
 * build the Dialog, and then initView, which fills backgrounds from mImageCache and attaches
 * handlers. Types 1 and 2 offer a charge from the given menu, and their close or back paths may
 * pass on to FirstRechargeManager's charge dialog. Types 3 and 4 show a single image that closes
 * on a tap or after five seconds. The handlers write static fields (RoomManager.stata,
 * StateManager.getbean, WaWaSystem.giveMenu) that other code reads.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testanimation.util.SharedPreferencesUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.StateManager;
import com.obreno.wawapak.dialog.FirstRechargeManager;
import com.obreno.wawapak.game.lord.logic.RoomManager;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.ResourceControl;
import com.obreno.wawapak.util.ResourceUserInterface;

public class PoDialog implements ResourceUserInterface, ImageTools.ImageUser {

	private Activity mContext;
	private View view;// 对话框页面
	/**
	 * Supplies every drawable set in initView; recycle frees it, so it is only released once the
	 * dialog is off screen.
	 */
	private ImageCache mImageCache;
	private Dialog dialog;// 对话框
	/**
	 * 1 selects the po layout, 2 selects down_room, and 3 or 4 select up_room; any other value
	 * leaves view and dialog null, so showDialog would fail.
	 */
	private int type;
	/**
	 * May be null, or have money[0] of 0; either way the charge-offer row is hidden and the tips
	 * block is moved down.
	 */
	ChargeMenu menu;

	public PoDialog(Activity context, int type, ChargeMenu menu) {
		mContext = context;
		this.type = type;
		LogWawa.i("wrscds" + type);
		mImageCache = ImageCache.create(mContext);
		this.menu = menu;
		initDialog();
		init();
	}

	public void showDialog() {

		System.out.println("<===========");
		dialog.show();
	}

	public void closeDialog() {
		try {
			// A showing dialog is recycled from its dismiss callback, while one that is no longer
			// showing is recycled at once; nulling the field makes a second call do nothing.
			if (dialog != null && dialog.isShowing()) {
				// the listener has to be set before dismiss() so that it is notified
				this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Images are freed only after the dialog is gone, so they are never freed
						// while still on screen. Only closeDialog sets this listener, so after the
						// other dismiss paths closeDialog calls recycle itself.
						recycle();
					}
				});
				this.dialog.dismiss();
				this.dialog = null;
			} else if (dialog != null) {
				// Already dismissed elsewhere, so no dismiss callback will come.
				recycle();
				this.dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before initView, which reads both view and dialog; the constructor keeps that
	 * order.
	 */
	public void initDialog() {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		switch (type) {
		case 1:
			view = layoutInflater.inflate(R.layout.po, null);
			dialog = new Dialog(mContext, R.style.Wawa_Dialog_Fullscreen);
			Window window = dialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(mContext
					.getResources().getColor(R.color.gray_over_text)));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			// The key listener set in initView returns true for every key, so back never reaches
			// the default cancel handling.
			dialog.setCancelable(true);
			break;
		case 2:
			view = layoutInflater.inflate(R.layout.down_room, null);
			dialog = new Dialog(mContext, R.style.Wawa_Dialog_Fullscreen);
			Window window1 = dialog.getWindow();
			window1.setBackgroundDrawable(new ColorDrawable(mContext
					.getResources().getColor(R.color.gray_over_text)));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			dialog.setCancelable(true);
			break;
		case 3:
		case 4:
			view = layoutInflater.inflate(R.layout.up_room, null);
			dialog = new Dialog(mContext, R.style.Wawa_Dialog_Fullscreen);
			Window window2 = dialog.getWindow();
			window2.setBackgroundDrawable(new ColorDrawable(mContext
					.getResources().getColor(R.color.gray_over_text)));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			// Not cancelable, so the back key cannot close it; only a tap (set in initView) or the
			// five-second timer can.
			dialog.setCancelable(false);
			// closes itself after five seconds
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The check covers a dialog the user has already tapped away, or one that
					// closeDialog has set to null, before the timer fires.
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				}
			}, 5000);
			break;
		}
	}

	private void init() {
		initView();
	}

	private void initView() {
		switch (type) {
		case 1:
			view.findViewById(R.id.po_black).setBackgroundDrawable(
					mImageCache.getDrawable(mContext, R.drawable.over_bg));
			view.findViewById(R.id.img_btnClose).setBackgroundDrawable(
					mImageCache.getDrawable(mContext, R.drawable.btn_close));
			view.findViewById(R.id.po_img).setBackgroundDrawable(
					mImageCache.getDrawable(mContext, R.drawable.po));
			view.findViewById(R.id.po_buy).setBackgroundDrawable(
					mImageCache.getDrawable(mContext, R.drawable.charge_btn_bg));
			view.findViewById(R.id.po_icon_fast)
					.setBackgroundDrawable(
							mImageCache.getDrawable(mContext,
									R.drawable.icon_fast_charge_bean));
			view.findViewById(R.id.po_img).setBackgroundDrawable(
					mImageCache.getDrawable(mContext, R.drawable.po));
			TextView powWadou = (TextView) view.findViewById(R.id.po_wadou_nub);
			TextView poPrice = (TextView) view
					.findViewById(R.id.po_wadou_price);

			// Publishes the menu in a static field for code outside this dialog, and the next line
			// saves the current zone ID under "poGiveBean".
			WaWaSystem.giveMenu = menu;

			SharedPreferencesUtil.getInstance().putInt("poGiveBean", WaWaSystem.gameRoomInfo.getGameZoneID());

			// With no menu, or a zero first price, the offer row is hidden and the tips layout
			// gets a top margin of 260 pixels so that it fills the gap.
			if (menu == null || menu.money[0] == 0) {
				view.findViewById(R.id.po_icon_layout).setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) view
						.findViewById(R.id.po_tips_layout).getLayoutParams();
				params.setMargins(0, 260, 0, 0);
				view.findViewById(R.id.po_tips_layout).setLayoutParams(params);
			} else {
				// The tip is split on "@". For "x@100@6" the bean count text gets "100" and the
				// price text gets "6", so the tip needs at least two separators.
				if (menu.tips[0] != null && menu.tips[0].contains("@")) {
					powWadou.setText(GameHelp.getRichString(menu.tips[0]
							.split("@")[1]));
					poPrice.setText(GameHelp.getRichString(menu.tips[0]
							.split("@")[2]));
				}
			}

			view.findViewById(R.id.po_buy)
					.setOnClickListener(new ListenerUtil.OnClickListener() {

						@Override
						public void onClickSingle(View v) {
							// Records code 11 for a charge made from this dialog. Closing writes
							// 113, and a charge made from the follow-up dialog writes 111.
							RoomManager.stata = 11;

							ChargeManager.chargeUtil(mContext, menu,null);

							// Plain dismiss, not closeDialog, so the images stay in the cache.
							dialog.dismiss();
							UMengManager.getInstance().onEvent("bankrupt_charge_confirm");
						}
					});

			view.findViewById(R.id.img_btnClose)
					.setOnClickListener(new ListenerUtil.OnClickListener() {

						@Override
						public void onClickSingle(View v) {
							RoomManager.stata = 113;
							dialog.dismiss();
							// Users who have never recharged, while no first-recharge dialog is
							// showing, get that dialog. The game only ends if they decline it.
							// Anyone else ends the game straight away, with getbean set to true.
							if (!FirstRechargeManager.isRechargeUser && !FirstRechargeManager.showStata) {
								FirstRechargeManager.getInstance().showChargeDialog(true,
										new FirstRechargeManager.OnCloseDialogAll(){

										@Override
										public void closeDialogNotCharge() {
											StateManager.getbean = true;

											RoomManager.getInstance().endGame();
										}

										@Override
										public void closeDialogLast() {
											
										}

										@Override
										public void closeDialogFinsh() {
											
										}

										@Override
										public void closeDialogCharge() {
											RoomManager.stata = 111;
										}
										}
										,WaWaSystem.gameRoomInfo.getLimination());
							} else {
								StateManager.getbean = true;
								RoomManager.getInstance().endGame();
							}
							UMengManager.getInstance().onEvent("bankrupt_charge_close");
						}
					});

			// Fires for every key and returns true each time, so all keys are consumed. Only back
			// runs the same close path as the close button, and it logs a separate cancel event.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						RoomManager.stata = 113;
						dialog.dismiss();
						if (!FirstRechargeManager.isRechargeUser && !FirstRechargeManager.showStata) {
							FirstRechargeManager.getInstance().showChargeDialog(true, new FirstRechargeManager.OnCloseDialogAll(){

										@Override
										public void closeDialogNotCharge() {
											StateManager.getbean = true;

											RoomManager.getInstance().endGame();
										}

										@Override
										public void closeDialogLast() {
											
										}

										@Override
										public void closeDialogFinsh() {
											
										}

										@Override
										public void closeDialogCharge() {
											RoomManager.stata = 111;
										}
								
							},WaWaSystem.gameRoomInfo.getLimination());
						} else {
							StateManager.getbean = true;
							RoomManager.getInstance().endGame();
						}
						UMengManager.getInstance().onEvent("bankrupt_charge_cancel");
					}
					return true;
				}
			});
			break;
		case 2:

			// Same offer layout logic as type 1, with a 280-pixel margin, and the second text line
			// is hidden as well.
			TextView bean = (TextView) view.findViewById(R.id.down_tv_bean);
			TextView price = (TextView) view.findViewById(R.id.down_tv_price);

			if (menu == null || menu.money[0] == 0) {
				view.findViewById(R.id.down_icon_layout).setVisibility(
						View.GONE);
				view.findViewById(R.id.down_tv2).setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) view
						.findViewById(R.id.down_linear_bg).getLayoutParams();
				params.setMargins(0, 280, 0, 0);
				view.findViewById(R.id.down_linear_bg).setLayoutParams(params);
			} else {
				if (menu.tips[0] != null && menu.tips[0].contains("@")) {
					bean.setText(GameHelp.getRichString(menu.tips[0]
							.split("@")[1]));
					price.setText(GameHelp.getRichString(menu.tips[0]
							.split("@")[2]));
				}
			}

			view.findViewById(R.id.down_black).setBackgroundDrawable(
					mImageCache.getDrawable(mContext, R.drawable.over_bg));

			view.findViewById(R.id.down_buy).setBackgroundDrawable(
					mImageCache.getDrawable(mContext, R.drawable.charge_btn_bg));

			view.findViewById(R.id.down_img).setBackgroundDrawable(
					mImageCache.getDrawable(mContext, R.drawable.down_room_bg));
			view.findViewById(R.id.down_yes).setBackgroundDrawable(
					mImageCache.getDrawable(mContext,
							R.drawable.icon_fast_charge_bean));
			view.findViewById(R.id.img_btnClose).setBackgroundDrawable(
					mImageCache.getDrawable(mContext, R.drawable.btn_close));

			view.findViewById(R.id.down_buy)
					.setOnClickListener(new ListenerUtil.OnClickListener() {

						@Override
						public void onClickSingle(View v) {
							// Code 12 marks this dialog's charge path. Closing writes 0, and a
							// charge made from the follow-up dialog writes 112.
							RoomManager.stata = 12;
							ChargeManager.chargeUtil(mContext, menu,null);
							dialog.dismiss();
							UMengManager.getInstance().onEvent("room_demotion_charge_confirm");
						}
					});

			view.findViewById(R.id.img_btnClose)
					.setOnClickListener(new ListenerUtil.OnClickListener() {

						@Override
						public void onClickSingle(View v) {
							RoomManager.stata = 0;
							dialog.dismiss();
							// Unlike type 1, declining here does nothing and the game is not
							// ended, and users who have already recharged get no follow-up at all.
							if (!FirstRechargeManager.isRechargeUser && !FirstRechargeManager.showStata) {
								FirstRechargeManager.getInstance().showChargeDialog(true, new FirstRechargeManager.OnCloseDialogAll(){

									@Override
									public void closeDialogNotCharge() {
									}

									@Override
									public void closeDialogLast() {
										
									}

									@Override
									public void closeDialogFinsh() {
										
									}

									@Override
									public void closeDialogCharge() {
										RoomManager.stata = 112;
									}
							
			
									},WaWaSystem.gameRoomInfo.getLimination());
							}
							UMengManager.getInstance().onEvent("room_demotion_charge_close");
						}
					});

			// Mirrors the close button above for the back key, and, like type 1, returns true for
			// every key.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						RoomManager.stata = 0;
						dialog.dismiss();
						if (!FirstRechargeManager.isRechargeUser && !FirstRechargeManager.showStata) {
							FirstRechargeManager.getInstance().showChargeDialog(true, new FirstRechargeManager.OnCloseDialogAll(){

								@Override
								public void closeDialogNotCharge() {
								}

								@Override
								public void closeDialogLast() {
									
								}

								@Override
								public void closeDialogFinsh() {
									
								}

								@Override
								public void closeDialogCharge() {
									RoomManager.stata = 112;
								}
		

								},WaWaSystem.gameRoomInfo.getLimination());
						}
						UMengManager.getInstance().onEvent("room_demotion_charge_cancel");
					}
					return true;
				}
			});

			break;
		case 3:
		case 4:
			// A tap anywhere on the layout closes it early, before the timer set in initDialog.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			ImageView imageViewbg = (ImageView) view.findViewById(R.id.up_black);
			// Type 3 shows the up_room image and type 4 the down_room image, both in the same
			// layout.
			if (type == 3) {
				imageViewbg.setImageDrawable(mImageCache.getDrawable(mContext,
						R.drawable.up_room));
			} else if (type == 4) {
				imageViewbg.setImageDrawable(mImageCache.getDrawable(mContext,
						R.drawable.down_room));
			}

			break;
		}
	}

	/**
	 * Clears the resources registered for this object, notifies ImageFactory, then recycles the
	 * cache and asks for a garbage collection, so it is only called once the views are no longer
	 * drawn.
	 */
	private void recycle() {
		ResourceControl.getThis(this).clear();
		ImageFactory.notifyDestroy(this);
		mImageCache.recycle();
		System.gc();
	}

}

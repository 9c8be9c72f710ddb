/*
 * Builds a full-screen confirmation dialog that shows a receiver's name, phone and address for an
 * exchange item, and sends the exchange when the user confirms. The constructor stores the inputs
 * and calls init() at once, so the dialog is fully built before showDialog() is called. Modify
 * goes back to the caller's edit dialog. Submit sends the request through whichever of
 * ExchangeCenterActivity or RouletteActivity is current in WaWaSystem, and may also save the
 * address. Close only dismisses.
 */
package com.obreno.wawapak.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.hall.ExchangeCenterActivity;
import com.obreno.wawapak.hall.ExchangeHandler;
import com.obreno.wawapak.hall.RouletteActivity;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;

public class ConfirmReceiveDialogHelper {

	private Activity mActivity;
	private String mName;
	private String mPhone;
	private String mAddress;
	private ImageCache mImageCache;
	private Dialog mDialog;
	/**
	 * Edit dialog owned by the caller; it is shown again when the user presses Modify.
	 */
	private Dialog mEditDialog;
	private Drawable imageClose;
    private Drawable imageBg;
    private boolean mIsPhoneCard;
    private ExchangeCenterActivity.GoodNode mGoodNode;
    /**
     * Copied into the exchange handler's type field, but only on the exchange-center path when
     * isChange is set and this value is above zero.
     */
    private int showdialogtype;
    private boolean isChange;//是否是修改地址列表
	/**
	 * Null name, phone or address become empty strings, so setText and the commit calls never
	 * receive null. The activity is captured here, but the Submit handler looks up
	 * WaWaSystem.getActivity() again when it is clicked.
	 */
	public ConfirmReceiveDialogHelper(Dialog editdialog, boolean isPhonecard, ExchangeCenterActivity.GoodNode goodNode, String name, String phone, String address , boolean isChange,int type) {
		mEditDialog = editdialog;
		mIsPhoneCard = isPhonecard;
		mGoodNode = goodNode;
		mName = name == null ? "" : name;
		mPhone = phone == null ? "" : phone;
		mAddress = address == null ? "" : address;
		mActivity = WaWaSystem.getActivity();
		mImageCache = ImageCache.create(mActivity);
		this.isChange= isChange;
		Log.d("lxl", "mPhone = "+ mPhone);
		showdialogtype = type;
		init();
	}
	
	private void init() {
		// Must run before getConfirmView, because the close button's background is the imageClose
		// drawable loaded here.
		initDrawables();
		mDialog = new Dialog(WaWaSystem.getActivity(), R.style.Wawa_Dialog_Fullscreen);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every button handler calls cancel(), and cancel also dismisses, so the image
				// cache is recycled after any button press.
				mImageCache.recycle();
			}
		});

		View view = getConfirmView(mDialog);
		setDialogWindow(mDialog);
		mDialog.setContentView(view);
		// Outside touches and the back key are both ignored, so the three buttons are the only way
		// to close the dialog.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
	}
	
	private void initDrawables() {
		imageClose = mImageCache.getDrawable(mActivity, R.drawable.btn_close);
	}
	
	private View getConfirmView(final Dialog dialog) {
		View view = LayoutInflater.from(WaWaSystem.getActivity()).inflate(R.layout.dlg_comfirm_edit_address, null);
		initConfirmView(view, dialog);
		return view;
	}
	
	private static void setDialogWindow(Dialog dialog){
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Dims the screen behind the dialog to half strength.
		lp.dimAmount = 0.5f;
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
	}

	private void initConfirmView(View view, final Dialog dialog) {
		TextView tvReceiverName = (TextView) view.findViewById(R.id.tv_receiver_name);
		tvReceiverName.setText(mName);
		
		TextView tvReceiverPhone = (TextView) view.findViewById(R.id.tv_receiver_phone);
		tvReceiverPhone.setText(mPhone);
		
		LogWawa.i("mGoodNode.objectType" + mGoodNode.objectType);
		// Object types 2 and 4 show the name row and label the phone as the receiver's number.
		// Every other type hides the name row and labels the phone as the recharge number.
		if (mGoodNode.objectType == 2 || mGoodNode.objectType == 4) {
			TextView tv2 = (TextView)view.findViewById(R.id.tv_receiver_phone_name);
			tv2.setText(R.string.receiver_phonenumber);
			view.findViewById(R.id.tv_receiver_layoutname).setVisibility(View.VISIBLE);
		}else {
			TextView tv2 = (TextView)view.findViewById(R.id.tv_receiver_phone_name);
			tv2.setText(R.string.recharge_phonenumber);
			view.findViewById(R.id.tv_receiver_layoutname).setVisibility(View.GONE);
		}
		TextView tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);
		tv_good_name.setText(mGoodNode.goodName);
		
		
		TextView tv_good_name_number = (TextView) view.findViewById(R.id.tv_good_name_number);
		// The count comes from the shared static ExchangeCenterActivity.numberExchange, not from
		// this helper. The exchange-center submit path sends the same value.
		tv_good_name_number.setText(String.format(mActivity.getString(R.string.exchange_huafei_number),ExchangeCenterActivity.numberExchange));
		
		TextView tvReceiverAddress = (TextView) view.findViewById(R.id.tv_receiver_address);
		tvReceiverAddress.setText(EditAddressDialogHelper.decodeAddress(mAddress));
		// Phone-card exchanges hide the address row, and Submit sends an empty address for them.
		if (mIsPhoneCard) {
			view.findViewById(R.id.layout_receiver_address).setVisibility(View.GONE);
		}
		
		TextView tvModify = (TextView) view.findViewById(R.id.tv_modify);
		tvModify.setBackgroundDrawable(mImageCache.getDrawable(mActivity, R.drawable.yellow_button));
        ChangeImageButtonStyle.setButtonStateChangeListener(tvModify);
		tvModify.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				// Cancels the confirmation before reopening the edit dialog, so only one of the
				// two is visible.
				dialog.cancel();
				mEditDialog.show();
			}
		});
		
		TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
		tvSubmit.setBackgroundDrawable(mImageCache.getDrawable(mActivity, R.drawable.yellow_button));
        ChangeImageButtonStyle.setButtonStateChangeListener(tvSubmit);
		tvSubmit.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				// 发送兑换
				dialog.cancel();
				// If the current activity is neither ExchangeCenterActivity nor RouletteActivity,
				// Submit only closes the dialog and sends nothing.
				if(WaWaSystem.getActivity() instanceof ExchangeCenterActivity){
					ExchangeCenterActivity activity = (ExchangeCenterActivity) WaWaSystem.getActivity();
					LogWawa.i("mGoodNode:"+mGoodNode.type+","+mGoodNode.exchId+","+mGoodNode.needCoupon+","+mName+","+mPhone+","+mGoodNode.goodName);
					if(mGoodNode != null){
						if(mIsPhoneCard){
							// The wait indicator is shown before the commit is sent.
							WaWaSystem.showWait(mActivity, null, null);
							activity.getExchangeHandler().sendExchangeCommit(mGoodNode.objectType,
									mGoodNode.exchId,mGoodNode.goodId, ExchangeCenterActivity.numberExchange, mName, mPhone, "", mGoodNode.goodName);
						}else{
							WaWaSystem.showWait(mActivity, null, null);
							activity.getExchangeHandler().sendExchangeCommit(mGoodNode.objectType,
									mGoodNode.exchId, mGoodNode.goodId,ExchangeCenterActivity.numberExchange, mName, mPhone, mAddress, mGoodNode.goodName);
							// On this path the address is saved only when the list was being
							// changed and showdialogtype is positive. The handler's type is set
							// before the save request is sent.
							if (isChange && showdialogtype > 0) {
								activity.getExchangeHandler().type = showdialogtype;
								ExchangeHandler.sendAddDeliverAddress(0, 0, mName, mPhone, mAddress, 0);
							}
						}
					}
				}else if(WaWaSystem.getActivity() instanceof RouletteActivity){
				    RouletteActivity activity = (RouletteActivity) WaWaSystem.getActivity();
                    LogWawa.i("mGoodNode:"+mGoodNode.objectType+","+mGoodNode.exchId+","+mGoodNode.needCoupon+","+mName+","+mPhone+","+mGoodNode.goodName);
                    if(mGoodNode != null){
                        if(mIsPhoneCard){
                            WaWaSystem.showWait(mActivity, null, null);
                            // The roulette path passes a fixed 99 and needCoupon to the activity's
                            // own sendExchangeCommit. It sends neither goodId nor the shared
                            // exchange count.
                            activity.sendExchangeCommit(99, mGoodNode.exchId,mGoodNode.needCoupon, mName, mPhone, "", mGoodNode.goodName);
                        }else{
                            WaWaSystem.showWait(mActivity, null, null);
                            activity.sendExchangeCommit(99, mGoodNode.exchId,mGoodNode.needCoupon, mName, mPhone, mAddress, mGoodNode.goodName);
                            // Unlike the exchange-center path, this path saves the address
                            // whenever isChange is set, with no showdialogtype check.
                            if (isChange) {
                                ExchangeHandler.sendAddDeliverAddress(0, 0, mName, mPhone, mAddress, 0);
                            }
                        }
                    }
				}
			}
			
		});
		
		View tvClose = view.findViewById(R.id.tv_close);
		tvClose.setBackgroundDrawable(imageClose);
        ChangeImageButtonStyle.setButtonStateChangeListener(tvClose);
		tvClose.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				// Closes without sending anything, and the edit dialog is not reopened.
				dialog.cancel();
			}
			
		});
		
	}

	/**
	 * Only displays the dialog, which the constructor has already built.
	 */
	public void showDialog() {
		mDialog.show();
	}

}

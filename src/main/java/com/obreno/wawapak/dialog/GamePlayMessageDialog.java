/*
 * Builds a full-screen message dialog with three clickable panels and two buttons, and takes every
 * image from one ImageCache that is recycled when the dialog is dismissed. The constructor creates
 * the cache first. Then initDialog inflates the layout, fills the streak label from the int value
 * that WaWaSystem.sysUser gives for key 76, sets the content and the dismiss listener, and calls
 * initView to load drawables and attach click handlers. Each handler dismisses the dialog before
 * it acts: it starts an automatic match, shows a toast, opens a web page by posting the user id
 * with an MD5 digest, or logs out back to the menu.
 */
package com.obreno.wawapak.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.hall.TodayPlayedRecordManger;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Toast;

public class GamePlayMessageDialog {
	private Dialog mDialog;
	private View view;
	private Activity mActivity;
	private TextView boxRoomNameView;// 宝箱名称显示view
	private TextView boxTipView; 


	private TextView chestTipView; // 宝箱信息提示
	private ImageCache cache;

	private int[][] dayAwrads = {{200, 400, 600, 800, 1000},{2, 4, 6, 8, 10}};

	public GamePlayMessageDialog(Activity activity) {
		mActivity = activity;
		// The cache must exist before initDialog runs, because its initView call takes every
		// drawable from it.
		cache = ImageCache.create(mActivity);
		initDialog();
		setValue();
	}

	private void initDialog() {
		mDialog = new Dialog(mActivity, R.style.Wawa_Dialog_Fullscreen);
		view = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_game_play_message, null);
		StrokeTextView  tvLiansheng=(StrokeTextView)view.findViewById(R.id.icon_continue_liansheng);
		int i = WaWaSystem.sysUser.getIntValue(76);
		LogWawa.i("lianshengCount===>"+i);
		// A count of zero or less leaves the layout's own text in the label. A count of one uses
		// the first-victory string. Larger counts put the number in front, so 3 gives "3" followed
		// by the winning-streak string.
		if(i > 0){
			if(i == 1){
				tvLiansheng.setText(R.string.gameplaymessagedialog_firstvictory);
			}else{
				tvLiansheng.setText(i+WaWaSystem.getString(R.string.gameplaymessagedialog_winningstreak));
			}
		}
		int length;
		if(WaWaSystem.dayAwrads[0] !=null && WaWaSystem.dayAwrads[1]!=null){
		
			if(WaWaSystem.LogonDayCount > WaWaSystem.dayAwrads[0].length-1){
				length=WaWaSystem.dayAwrads[0].length-1;
			}else{
				length=WaWaSystem.LogonDayCount ;
			}
		
		}
		
		
		mDialog.setContentView(view);
		mDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The background is translucent black, with alpha 100 out of 255, which darkens the screen
		// behind the dialog's content.
		mDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(100, 0, 0, 0)));
		// Every button handler closes through dismiss, and a back-key cancel also ends in dismiss,
		// so this listener is where the cache gets freed.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				recycle();
			}
		});
		
		initView(view);
		
	}

	public void showDialog() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	private void recycle() {
		cache.recycle();
	}

	private void initView(View view) {
		ImageView imageView;

		imageView = (ImageView) view.findViewById(R.id.icon_continue_win_cup);
		imageView.setImageDrawable(cache.getDrawable(mActivity, R.drawable.cup_s));

		imageView = (ImageView) view
				.findViewById(R.id.icon_continue_treasure_chest);
		// Only the first drawable of the returned array is used.
		Drawable[] d = cache.getDrawables(mActivity, R.drawable.treasure_chest, 1, 2, 1.0f);
		imageView.setBackgroundDrawable(d[0]);

		((RelativeLayout) view.findViewById(R.id.layout_game_message_left))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The cast requires WaWaSystem's current activity to be a HallActivity.
						// The dialog is dismissed before matching starts.
						HallActivity activity = (HallActivity) WaWaSystem.getActivity();
						mDialog.dismiss();
						activity.autoMatch();
					}
				});
		((RelativeLayout) view.findViewById(R.id.layout_game_message_center))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						Toast.makeText(mActivity, "未实现", 1).show();
					}
				});
		((RelativeLayout) view.findViewById(R.id.layout_game_message_right))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						// Builds a form-encoded body from the user's int value 0 and the MD5 of
						// object value 7, then posts it to the URL that GameHelp stores under
						// "atvturl".
						StringBuilder postData = new StringBuilder();
						postData.append("userid=").append(
								WaWaSystem.sysUser
										.getIntValue(0));
						postData.append("&pwd=").append(
								GameHelp.getMD5Str(WaWaSystem.sysUser
										.getObjectValue(7)
										.toString()));
						WaWaSystem.openPostWapExplorer(GameHelp.getAtvtInfo(
								mActivity, "atvturl"), null,
								postData.toString());
					}
				});
		// When GameHelp supplies a bitmap it is shown; otherwise the bundled
		// icon_continue_win_activity drawable is used.
		Bitmap bitmap=GameHelp.getAtvtImage();
		if(bitmap!= null){
			((ImageView) view.findViewById(R.id.icon_continue_win_activity)).setImageBitmap(bitmap);
		}else{
			((ImageView) view.findViewById(R.id.icon_continue_win_activity)).setImageDrawable(cache.getDrawable(mActivity, R.drawable.icon_continue_win_activity));
		}
		view.findViewById(R.id.layout_game_message_left)
				.setBackgroundDrawable(cache.getDrawable(mActivity, R.drawable.bg_game_play_message_inner));
		view.findViewById(R.id.layout_game_message_center)
		.setBackgroundDrawable(cache.getDrawable(mActivity, R.drawable.bg_game_play_message_inner));
		view.findViewById(R.id.layout_game_message_right)
		.setBackgroundDrawable(cache.getDrawable(mActivity, R.drawable.bg_game_play_message_inner));
		view.findViewById(R.id.tv_continue)
				.setBackgroundDrawable(cache.getDrawable(mActivity, R.drawable.dark_green_btn));
		view.findViewById(R.id.tv_back).setBackgroundDrawable(
				cache.getDrawable(mActivity, R.drawable.blue_button));
		
		view.findViewById(R.id.tv_continue).setOnClickListener(new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						mDialog.dismiss();
					}
		});
		view.findViewById(R.id.tv_back).setOnClickListener(new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						mDialog.dismiss();
						WaWaSystem.sendLogout();
						WaWaSystem.back2FrameMenu(WaWaSystem.getActivity(), false);
						WaWaSystem.isPlayedGame = false;
					}
		});
		
		boxRoomNameView = (TextView) view.findViewById(R.id.tv_game_room_box);
		
		boxTipView = (TextView) view.findViewById(R.id.tv_box_tip);
		
		chestTipView = (TextView)view.findViewById(R.id.tv_chest_tip);
	}

	private void setValue() {
		Drawable[] drawables = cache.getDrawables(mActivity, R.drawable.icon_boxes, 1, 2, 1.0f);
		int currentContinueWinNum = TodayPlayedRecordManger.getInstance().getLastGameContinueWinNum();
	}
	
}

/*
 * Shows a full-screen prompt that lets the user either download a new version or close the prompt.
 * The constructor stores the tip text and version and creates the download task. onCreate then
 * builds the image cache and sets up the window, buttons, texts and progress bar in that order,
 * because the button setup draws its backgrounds from the cache. The confirm button hides the
 * button row, shows the progress area and passes the download URL to the task. Dismissing the
 * dialog releases the images it loaded.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.communication.DownloadFilesTask;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.DisplayAdapter;
import com.obreno.wawapak.util.Locale;

public class VersionUpdateDialog extends AlertDialog implements ImageTools.ImageUser{
	/**
	 * Created in onCreate, so it is null until then; the dismiss listener checks for null because
	 * the dialog can be dismissed before it was ever created.
	 */
	private ImageCache mImageCache;
	Activity mContext;
	DownloadFilesTask mTask;
	String mTips = "";
	String mVersion = "";
	DisplayAdapter mAdapter;
	public VersionUpdateDialog(Activity context, String tips, String version) {
		super(context,R.style.Wawa_Dialog_Fullscreen);
		mTips = tips;
		mVersion = version;
		mContext = context;
		// Created up front with this dialog as its argument, but only executed from the confirm
		// button's click handler.
		mTask = new DownloadFilesTask(this);
		setOnDismissListener(new OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 释放图片资源。
				ImageFactory.notifyDestroy(VersionUpdateDialog.this);
				if(mImageCache!=null)
					mImageCache.recycle();

			}
		});
	}

	public void onCreate(Bundle savedInstanceState){
		// Must come before initButton, which reads both button backgrounds from this cache.
		mImageCache = ImageCache.create(mContext);
		initWindow();
		initButton();
		initTextView();
		initProgress();
		setVolumeControlStream(3);
	}
	protected void initWindow(){
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout's own drawing is
		// visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of the inflate and set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View commonDialogView = this.getLayoutInflater().inflate(R.layout.version_update_dialog, null);
		setContentView(commonDialogView);
	}
	protected void initButton(){
		TextView ibtn_temp_cancel = (TextView)findViewById(R.id.ibtn_version_update_cancel);
		ibtn_temp_cancel.setText(Locale.get(mContext, R.string.ibtn_version_update_cancel));
		ibtn_temp_cancel.setBackgroundDrawable(mImageCache.getDrawable(WaWaSystem.getActivity(), R.drawable.blue_button));
		ibtn_temp_cancel.setOnClickListener(new ListenerUtil.OnClickListener(){
			@Override
			public void onClickSingle(View v) {
				WaWaSystem.ignoreWait();
				cancel();
			}
		});

		int status = WaWaSystem.versionStatus;//版本信息获取状态
		// Status 2 passes the cancel button to setDisable(false). Any other status gives it the
		// same press-style listener as the confirm button.
		if(status == 2)
			GameHelp.setDisable(ibtn_temp_cancel,false);
		else{
			ChangeImageButtonStyle.setButtonStateChangeListener(ibtn_temp_cancel);
		}

		TextView ibtn_temp_yes = (TextView)findViewById(R.id.ibtn_version_update_yes);
		ibtn_temp_yes.setText(Locale.get(mContext, R.string.ibtn_version_update_yes));
		ibtn_temp_yes.setBackgroundDrawable(mImageCache.getDrawable(WaWaSystem.getActivity(), R.drawable.yellow_button));
		ibtn_temp_yes.setOnClickListener(new ListenerUtil.OnClickListener(){

			@Override
			public void onClickSingle(View v) {
				// The status is reset before the storage check, so it is 0 even when the download
				// does not start for lack of mounted storage.
				WaWaSystem.versionStatus = 0;
				// With no mounted external storage only a tip dialog appears, and the buttons stay
				// visible for a retry or cancel.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					SimpleDialogHelper.showBasicDialogTips(mContext, Locale.get(mContext, R.string.no_sd_card));


				} else {
					((LinearLayout)findViewById(R.id.linLayout_version_update_btnRegion)).setVisibility(View.GONE);
					((LinearLayout)findViewById(R.id.linLayout_version_update_progressBarRegion)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.tv_version_update_percent)).setVisibility(View.VISIBLE);
					// Other communication is stopped and waiting released before the task runs.
					// The task receives the download URL first, followed by two nulls.
					WaWaSystem.stopCommunication();
					WaWaSystem.ignoreWait();
					mTask.execute(new String[]{WaWaSystem.downLoadUrl,null,null});
				}
			}
		});
		ChangeImageButtonStyle.setButtonStateChangeListener(ibtn_temp_yes);
	}

	/**
	 * The title view is set twice in this method; the final setText with versionupdatedialog_tip
	 * is the one that shows.
	 */
	protected void initTextView(){
		//title
		((TextView)findViewById(R.id.tv_title_version_update)).setText(Locale.get(mContext, R.string.ID_Update_Hint));
		//tips
		((TextView)findViewById(R.id.tv_content_version_update)).setText(GameHelp.getRichString(mTips));
		((TextView)findViewById(R.id.tv_content_version_update)).setMovementMethod(ScrollingMovementMethod.getInstance());
		//hint
		TextView tv_hint = (TextView)findViewById(R.id.tv_hint_version_update);
		// Every occurrence of "version" in the hint is replaced by mVersion wrapped in two colour
		// tags before getRichString runs. For example, "get version now" with "2.1" becomes "get
		// [meta fontColor='0x1800FF' /]2.1[meta fontColor='0x0' /] now".
		String tips = Locale.get(mContext, R.string.tip_version_update);	

		tv_hint.setText(GameHelp.getRichString(tips.replace("version", "[meta fontColor='0x1800FF' /]"+mVersion +"[meta fontColor='0x0' /]")));
		((TextView)findViewById(R.id.tv_title_version_update)).setText(R.string.versionupdatedialog_tip);
	}

	protected void initProgress(){
		// The bar and the percent view are stored in GameHelp's static fields rather than in this
		// dialog, so each new dialog replaces the ones stored before.
		GameHelp.bar = (ProgressBar)findViewById(R.id.progressBar_version_update);
		// With a maximum of 100, progress values set on this bar read as percentages.
		GameHelp.bar.setMax(100);
		GameHelp.tv_percent = (TextView)findViewById(R.id.tv_version_update_percent);
	}

}

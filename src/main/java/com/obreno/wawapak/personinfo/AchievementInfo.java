/*
 * Builds and drives the achievement panel of the person-info screen. The constructor inflates the
 * layout, loads the bitmaps and tab drawables, selects the "obtained" tab and wires the listeners.
 * execute() parses the message 65831 payload into parallel arrays, asks for every icon, rebinds
 * the grid and stores the owned count, while message 16711681 redraws the grid once remote images
 * arrive. The adapter reads the shared count field, so a tab switch only changes count. A grid tap
 * sends a request, and mHandler later opens the detail dialog for the remembered unitPosition,
 * using the string passed to setData as the completed amount.
 */
package com.obreno.wawapak.personinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.galvavio.imageFilters.ImageUtil;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.ResourceUserInterface;

import java.util.Arrays;

public class AchievementInfo implements ResourceUserInterface, ImageTools.ImageUser {

	private View	mView;
	private GameActivity mActivity;

	private TextView latestHonorView, allHonorView, tvProgress;
	private GridView mGridView;
	private int[] honorId;
	private String[] honorName, honorDes;

	/**
	 * One target value per achievement, indexed by grid position like honorId; the dialog uses it
	 * as the total to reach.
	 */
	private int[] achieveData;

	/**
	 * Grid index of the last accepted tap, read later by mHandler to pick the dialog's entry.
	 */
	private int unitPosition;
	private int		userId;				// 用户ID
	private int		moduleID;			// 模块类型ID
	private int		userHonorCount;		// 用户拥有勋章数
	private int		allHonorCount;		// 勋章总数

	private int[]	flag;

	private SharedPreferences	msPreferences;

	/**
	 * 0 while the obtained tab is selected, 1 for the all tab; onClick returns early when the
	 * tapped tab is already selected.
	 */
	private int mCurPosition = 0;
	private Drawable chooseImg, unChooseImg;
	/**
	 * Returned by the adapter's getCount, so it is always either userHonorCount or allHonorCount.
	 */
	private int	count;// 记录该展示 我已获得还是 全部成就

	private ImageCache imageCache;
	private ImageFactory imageFactory;
	private Bitmap loadingBmp, noneBmp;
	private Boolean tag;

	
	private long lastClickTime;

	// 控件事件监听
	private ListenerUtil.OnClickListener phoneGetInfoListener = new ListenerUtil.OnClickListener() {
		@Override
		public void onClickSingle(View v) {
			
			AchievementInfo.this.onClick(v);
		
		}
	};
	private String data;

	/**
	 * findViews must run first because the later steps use mView, and setItemBackGround needs the
	 * drawables loaded by initBackground; userHonorCount is still 0 here, so the placeholder shows
	 * until data arrives.
	 */
	public AchievementInfo(Activity activity) {
		LogWawa.i("=== create achievement");

		this.mActivity = (GameActivity) activity;

		imageCache = ImageCache.create(activity);
		imageFactory = ImageFactory.getInstance();
		findViews();
		initBackground();
		setItemBackGround();
		setListener();
	}

	private void findViews() {
		LayoutInflater layoutInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = layoutInflater.inflate(R.layout.person_achievement, null);

		tvProgress = (TextView) mView
				.findViewById(R.id.achievement_textView_progress);

		latestHonorView = (TextView) mView
				.findViewById(R.id.achievement_textView_latest);

		allHonorView = (TextView) mView
				.findViewById(R.id.achievement_textView_all);

		mGridView = (GridView) mView.findViewById(R.id.achievement_myGridView);
	}

	private void initBackground() {
		 // loadingBmp is drawn wherever no remote icon is available yet.
		 loadingBmp = imageCache.decodeResource(mActivity, com.unicom.dcLoader.R.drawable.ic_launcher, true);
		 noneBmp = imageCache.decodeResource(mActivity,R.drawable.achievement_none, true);

		// Element 0 is used as the selected-tab background and element 1 as the unselected one.
		Drawable[] list = 	imageCache.getDrawables(mActivity, R.drawable.btn_title_bars, 1, 2, 1.0f, true);

		chooseImg = list[0];
		unChooseImg = list[1];

		ImageView noAchievement = (ImageView) mView.findViewById(R.id.iv_no_achievement);

		noAchievement.setImageDrawable(imageCache.getDrawable(mActivity, R.drawable.bg_no_achivement));

	}

	/**
	 * pos moves the indicator of the bubble background: 0 gives 260, 1 gives 400, any other value
	 * leaves 0; alpha 150 of 255 makes it partly transparent.
	 */
	private void setContentBackground(int pos) {
		int IndicatorMarginLeft = 0;//小三角距离坐边位置
		switch (pos) {
		case 0:
			IndicatorMarginLeft = 260;
			break;
		case 1:
			IndicatorMarginLeft = 400;
			break;
		}

		ImageFactory imageFactory = ImageFactory.getInstance();
		Drawable talkBg = imageFactory.getTalkBg(this, 500, 350, 10,
				1, IndicatorMarginLeft, 25, 15,
				0xff004455, 0xff59bde2).getDrawable();
		talkBg.setAlpha(150);
		mView.findViewById(R.id.info_content).setBackgroundDrawable(talkBg);
	}

	/**
	 * Puts the panel into the same state as tapping the obtained tab.
	 */
	private void setItemBackGround() {

		setContentBackground(0);

		latestHonorView.setBackgroundDrawable(chooseImg);
		latestHonorView
				.setTextColor(mActivity
						.getResources()
						.getColor(R.color.personinfo_title_choose_color));

		allHonorView.setBackgroundDrawable(unChooseImg);
		allHonorView
				.setTextColor(mActivity
						.getResources()
						.getColor(R.color.personinfo_title_unChoose_color));

		mGridView.requestLayout();
		count = userHonorCount;
		if(userHonorCount==0){
			mGridView.setVisibility(View.GONE);
			mView.findViewById(R.id.iv_no_achievement).setVisibility(View.VISIBLE);
		} else{
			mGridView.setVisibility(View.VISIBLE);
			mView.findViewById(R.id.iv_no_achievement).setVisibility(View.GONE);
		}
		mCurPosition = 0;
	}

	/**
	 * commit() writes synchronously under key userHonorCount in the private "AchievementNums"
	 * file.
	 */
	private void saveAchievementNums(int userHonorCount2) {
		msPreferences = mActivity.getSharedPreferences("AchievementNums",
				Activity.MODE_PRIVATE);
		msPreferences.edit().putInt("userHonorCount", userHonorCount2).commit();
	}

	private void setListener() {
		
		latestHonorView.setOnClickListener(phoneGetInfoListener);
		allHonorView.setOnClickListener(phoneGetInfoListener);

		// 监听item点击
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if(isFastDoubleClick()){
					return;
				}
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// Stored before the request so the dialog opened later by mHandler shows this
				// cell.
				unitPosition = position;
				// Integer.parseInt throws NumberFormatException if PersonInfoActivity.userID is
				// not numeric; the honor id of the tapped cell is the last argument.
				AllMessage.sendRequestInfo(Integer.parseInt(PersonInfoActivity.userID), 0x001f, PersonInfoActivity.gameID,honorId[position]);// 31
			}
		});

	}

	// 判断是否是快速点击
	public boolean isFastDoubleClick() {
		// Taps less than 800 ms after the last accepted one are rejected and do not move
		// lastClickTime; with taps at 0, 500 and 1000 ms, the first and third are accepted. A zero
		// or negative gap counts as a new click.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 800) {   
			return true;    
		}    
		lastClickTime = time;    
		return false;    
	}    

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.achievement_textView_latest:// 我已获得

			if (mCurPosition == 0) {
				return;
			} else {
				setContentBackground(0);

				latestHonorView.setBackgroundDrawable(chooseImg);
				latestHonorView
						.setTextColor(mActivity
								.getResources()
								.getColor(R.color.personinfo_title_choose_color));

				allHonorView.setBackgroundDrawable(unChooseImg);
				allHonorView
						.setTextColor(mActivity
								.getResources()
								.getColor(R.color.personinfo_title_unChoose_color));

				mGridView.requestLayout();
				count = userHonorCount;
				if(userHonorCount==0){
					mGridView.setVisibility(View.GONE);
					mView.findViewById(R.id.iv_no_achievement).setVisibility(View.VISIBLE);
				} else{
					mGridView.setVisibility(View.VISIBLE);
					mView.findViewById(R.id.iv_no_achievement).setVisibility(View.GONE);
				}
				mCurPosition = 0;
			}
			break;
		// Unlike the obtained tab, this branch shows the grid even when nothing is obtained.
		case R.id.achievement_textView_all:// 全部成就
			if (mCurPosition == 1) {
				return;
			} else {
				setContentBackground(1);
				mGridView.setVisibility(View.VISIBLE);
				mView.findViewById(R.id.iv_no_achievement).setVisibility(View.GONE);
				
				
				latestHonorView.setBackgroundDrawable(unChooseImg);
				latestHonorView
						.setTextColor(mActivity
								.getResources()
								.getColor(R.color.personinfo_title_unChoose_color));

				allHonorView.setBackgroundDrawable(chooseImg);
				allHonorView
						.setTextColor(mActivity
								.getResources()
								.getColor(R.color.personinfo_title_choose_color));

				mGridView.requestLayout();
				// Positions stay the same in both tabs; entries at or beyond userHonorCount are
				// drawn grey by the adapter.
				count = allHonorCount;

				mCurPosition = 1;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View getView() {

		return mView;
	}

	@Override
	public boolean execute(Message msg) {

		// Returns true only for the two handled message codes.
		int what = msg.what;
		BytesReader bytesReader = (BytesReader) msg.obj;
		boolean isExecute = false;

		switch (what) {
		// Reads must follow the payload layout exactly: two ints, two unsigned shorts, then per
		// entry an int id, a byte flag and two UTF strings, then a count and that many ints.
		case 65831: {
			userId = bytesReader.readInt();
			moduleID = bytesReader.readInt();
			userHonorCount = bytesReader.readUnsignedShort();
			allHonorCount = bytesReader.readUnsignedShort();
			// Arrays are sized by allHonorCount; when it is 0 the loop is skipped and the grid
			// stays empty.
			honorId = new int[allHonorCount];
			flag = new int[allHonorCount];
			honorName = new String[allHonorCount];
			honorDes = new String[allHonorCount];
			for (int i = 0; i < allHonorCount; i++) {
				honorId[i] = bytesReader.readInt();
				flag[i] = bytesReader.readByte();
				honorName[i] = bytesReader.readUTF();
				honorDes[i] = bytesReader.readUTF();

				LogWawa.i("honorId[" + i + "]=" + honorId[i] + ";"
						+ "flag[" + i + "]=" + flag[i] + ";" + "honorName[" + i
						+ "]=" + honorName[i] + ";" + "honorDes[" + i + "]="
						+ honorDes[i]);
			}
			// This count is read separately from allHonorCount, while the dialog indexes
			// achieveData by grid position.
			int num = 0;
			num = bytesReader.readUnsignedShort();
			achieveData = new int[num];
			for (int i = 0; i < num; i++) {
				achieveData[i] = bytesReader.readInt();
				LogWawa.i("总成就="+num+";目标完成数据="+achieveData[i]+"lkj");
			}
			
			LogWawa.i("成就列表：userId=" + userId + ";" + "moduleID="
					+ moduleID + ";" + "userHonorCount=" + userHonorCount + ";"
					+ "allHonorCount=" + allHonorCount);

			// Icons are requested before the grid is bound, so cells show loadingBmp until a
			// 16711681 message triggers a redraw.
			sendRequestMedia();
			setDatas();
			saveAchievementNums(userHonorCount);
			WaWaSystem.ignoreWait();
		}
			isExecute = true;
			break;
		case 16711681: {
			int[] imageIds = msg.getData().getIntArray("ImageIds");

			// The adapter is null until the first 65831 message has been handled.
			if (mGridView.getAdapter() != null) {
				((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
			}
			// The ids are only logged; the refresh redraws every cell and each one looks up its
			// image again.
			LogWawa.i("成就图片返回Remote image ids=" + Arrays.toString(imageIds));
			isExecute = true;
		}
			break;
		default:
			break;
		}

		return isExecute;
	}

	private void sendRequestMedia() {
		LogWawa.i();

		// Each failed request is caught and logged, so the loop still requests the remaining
		// icons.
		for (int i = 0; i < allHonorCount; i++) {
			try {
				RemoteImage.sendImageRequest(12, honorId[i], "0",
						moduleID, honorId[i], 5);
			} catch (Exception e) {
				LogWawa.e("erro==honorId null");
			}
		}
	}

	private void setDatas() {
		
		latestHonorView.setBackgroundDrawable(chooseImg);
		latestHonorView
				.setTextColor(mActivity
						.getResources()
						.getColor(R.color.personinfo_title_choose_color));

		allHonorView.setBackgroundDrawable(unChooseImg);
		allHonorView
				.setTextColor(mActivity
						.getResources()
						.getColor(R.color.personinfo_title_unChoose_color));

		count = userHonorCount;
		if(userHonorCount==0){
			mGridView.setVisibility(View.GONE);
			mView.findViewById(R.id.iv_no_achievement).setVisibility(View.VISIBLE);
		} else{
			mGridView.setVisibility(View.VISIBLE);
			mView.findViewById(R.id.iv_no_achievement).setVisibility(View.GONE);
		}
		// For example, 3 of 10 obtained shows "3/10".
		tvProgress.setText(userHonorCount + "/" + allHonorCount);
		mCurPosition = 0;
		// A fresh adapter is set on each data message; the fully transparent selector hides the
		// tap highlight.
		mGridView.setAdapter(new ImageAdapter(mActivity));
		mGridView.setSelector(new ColorDrawable(Color.argb(0, 42, 42, 42)));

	}

	/**
	 * The dialog parses this with Integer.valueOf as the completed amount; null means 0, and a
	 * non-numeric value throws NumberFormatException.
	 */
	public void setData(String data){
		this.data=data;
	}
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// 需要注意， 我已获得和全部成就的 count的值会有所不同

			LogWawa.i(count);
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse the holder stored in the view tag instead of calling
			// findViewById again.
			if(convertView == null){
				LayoutInflater inflater= (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.achievement_item, null);
				
				holder = new ViewHolder();
				holder.icon = (ImageView)convertView.findViewById(R.id.achievement_imageViw_item);
				holder.icon.setAdjustViewBounds(true);
				holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.icon.setPadding(1, 1, 1, 1);
				
				holder.name = (TextView)convertView.findViewById(R.id.achievement_imageViw_item_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			

			Bitmap iconBitmap = null;
			
			try {
				// Images are looked up by the id as a string; exceptions are logged and a null
				// result falls back to loadingBmp.
				iconBitmap =  RemoteImage.getRemoteImage(honorId[position] + "",
						5);
			} catch (Exception e) {
				LogWawa.i(e);
			}
			if(iconBitmap==null){
				iconBitmap = loadingBmp;
			}

			holder.name.setText(honorName[position]);
			
			holder.icon.setImageBitmap(iconBitmap);
			
			
			// 未获得的成就显示为灰色
			if(position > userHonorCount-1){
				Drawable drawable = holder.icon.getDrawable();
				if(drawable != null){
					ColorMatrix cmDisable = new ColorMatrix();
					cmDisable.setSaturation(0);
					ColorMatrixColorFilter disableFilter = new ColorMatrixColorFilter(cmDisable);
					drawable.setColorFilter(disableFilter);
				}
				
			}
			

			return convertView;
		}
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
	}

	/**
	 * Releases the bitmaps held by imageCache.
	 */
	public void recycle() {
		if (imageCache != null) {
			imageCache.recycle();
		}
	}
	
	class ProgressInfo{
		public int completeNum;
		public long count1;
	}
	
	/**
	 * Every message it receives opens the dialog for unitPosition without animation.
	 */
	public Handler	mHandler	= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogWawa.i();
			showAchievementDialog(unitPosition, false);
			WaWaSystem.ignoreWait();
		}
	};
	

	/**
	 * Shows a titleless dialog with a transparent window, filled with the name, description, icon
	 * and progress of the entry at unitPosition.
	 */
	private void showAchievementDialog(final int unitPosition, boolean animateStart) {
		
		ProgressInfo info = new ProgressInfo();
		
		new Handler();

		LayoutInflater inflater = mActivity.getLayoutInflater();
		View popViewContent = inflater.inflate(R.layout.achienvement_dialog, null);
		
		final Dialog mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(popViewContent);
		
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

		info.completeNum = 0;
        // Defaults to 0 when setData was never called.
        if(data!=null){
        	info.completeNum = Integer.valueOf(data);
        }
		int totalCount = achieveData[unitPosition];
		
        TextView des = (TextView) popViewContent.findViewById(R.id.achievement_textView_des);
		ImageView iconBitmap = (ImageView) popViewContent.findViewById(R.id.achievement_icon);
		TextView progressInfo = (TextView) popViewContent.findViewById(R.id.achievement_textView_progress);
		ImageView ach = (ImageView)popViewContent.findViewById(R.id.ach_achi);
		ach.setBackgroundResource(R.drawable.info_achi);
		progressInfo.setBackgroundResource(R.drawable.heixian);
		
		final ProgressBar progress = (ProgressBar)popViewContent.findViewById(R.id.achievement_progress);
		progress.setBackgroundResource(R.drawable.info_gary);
		
		final TextView desView = des;
		
		
		des.setText(honorName[unitPosition]);
		progressInfo.setText(honorDes[unitPosition]);
		
		Bitmap remoteBitmap = null;
		try {
			remoteBitmap = RemoteImage.getRemoteImage(honorId[unitPosition] + "",
					5);
		} catch (Exception e) {
			LogWawa.i(e);
		}
		if (remoteBitmap == null) {
			remoteBitmap = loadingBmp;
		}
		// Icons of entries not yet obtained are converted to grayscale.
		if (unitPosition > userHonorCount-1) {
			remoteBitmap = ImageUtil.toGrayscale(remoteBitmap);
		}
		iconBitmap.setImageBitmap(remoteBitmap);
		
		final float nums = (float)(1000f/(float)(totalCount)/achieveData[unitPosition]);
		
		tag = true;
		if(animateStart){
			tag = false;
		}
		LogWawa.i(tag+"wrsc111");
		// For an entry not yet obtained the bar shows completeNum*100/totalCount, so 3 of 10 gives
		// 30, and the text adds both numbers; an obtained entry gets a full bar and the highlight
		// background.
		if (unitPosition >= userHonorCount) {
			progress.setProgress(info.completeNum * 100 / totalCount);
			desView.setText(honorName[unitPosition]+String.format(mActivity.getString(R.string.personInfo_progress_text),info.completeNum,achieveData[unitPosition]));
		}else {
			progress.setProgress(100);
			desView.setText(honorName[unitPosition]);
			popViewContent.findViewById(R.id.achievement_root)
			.setBackgroundDrawable(imageCache.getDrawable(mActivity,R.drawable.info_light));
			
		}
		
		// The dialog closes with the back key or a touch outside it.
		mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        
        
        mDialog.show();
	}
	
	

}

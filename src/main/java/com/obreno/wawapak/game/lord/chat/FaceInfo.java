/*
 * Shows the magic-face grid inside the chat dialog and plays the chosen face animation. On
 * construction it cuts one frame from each of the twelve MagicManager.magicPaths images. It also
 * loads the matching names from the array_face_names resource and binds both to a GridView through
 * MyAdapter. Tapping a cell closes the ChatWindow and asks the main activity's MagicManager to
 * send the face animation for that grid position.
 */
package com.obreno.wawapak.game.lord.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.main.manager.MagicManager;
import com.galvavio.game.util.LBitmapUtil;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示表情内容
 */
public class FaceInfo {

	private Context mActivity;
	private View mView;
	private GridView mGridView;
	private ChatWindow chatWindow;
	
	long lastSendTime = 0;

	private String[] faceNameStrs;// 表情
	/**
	 * The position in this list is the grid position and the index passed to sendFaceAnim, so its
	 * order must match magicPaths, the names array and margic_face_colors.
	 */
	private List<Drawable> faceImgList = new ArrayList<Drawable>();

	public FaceInfo(Context activity, ChatWindow chatWindow) {
		this.mActivity = activity;
		this.chatWindow = chatWindow;
		init();
	}
	
	/**
	 * Each sheet is split by LBitmapUtil.getDrawables into 1 by 2 or 1 by 3 pieces, as given per
	 * path. One piece is kept: index 0 for most faces, and index 1 for magicPaths[2] and
	 * magicPaths[6].
	 */
	private void initDrawable(){
		Drawable baoHanImg = LBitmapUtil.getDrawables(mActivity, MagicManager.magicPaths[0], 1, 2, true)[ 0];
		Drawable biShiImg = LBitmapUtil.getDrawables(mActivity, MagicManager.magicPaths[1], 1, 2, true)[ 0];
		Drawable buGeiLiImg = LBitmapUtil.getDrawables(mActivity, MagicManager.magicPaths[2], 1, 2, true)[1];
		Drawable daKuImg = LBitmapUtil.getDrawables(mActivity, MagicManager.magicPaths[3], 1, 3, true)[ 0];
		Drawable deYiImg = LBitmapUtil.getDrawables(mActivity, MagicManager.magicPaths[4], 1, 2, true)[ 0];
		Drawable fenNuImg = LBitmapUtil.getDrawables(mActivity, MagicManager.magicPaths[5], 1, 2, true)[ 0];
		Drawable ganDongImg = LBitmapUtil.getDrawables(mActivity, MagicManager.magicPaths[6], 1, 3, true)[1];
		Drawable jiongImg = LBitmapUtil.getDrawables(mActivity, MagicManager.magicPaths[7], 1, 2, true)[ 0];
		Drawable kaiXinImg = LBitmapUtil.getDrawables(mActivity, MagicManager.magicPaths[8], 1, 2, true)[ 0];
		Drawable shaYanImg = LBitmapUtil.getDrawables(mActivity, MagicManager.magicPaths[9], 1, 2, true)[ 0];
		Drawable shuiZhaoLeImg = LBitmapUtil.getDrawables(mActivity, MagicManager.magicPaths[10], 1, 3, true)[ 0];
		Drawable tiXingImg = LBitmapUtil.getDrawables(mActivity, MagicManager.magicPaths[11], 1, 2, true)[ 0];
		
		faceImgList.add(baoHanImg);
		faceImgList.add(biShiImg);
		faceImgList.add(buGeiLiImg);
		faceImgList.add(daKuImg);
		faceImgList.add(deYiImg);
		faceImgList.add(fenNuImg);
		faceImgList.add(ganDongImg);
		faceImgList.add(jiongImg);
		faceImgList.add(kaiXinImg);
		faceImgList.add(shaYanImg);
		faceImgList.add(shuiZhaoLeImg);
		faceImgList.add(tiXingImg);
	}

	private void initString() {
		// magic face name
		faceNameStrs = mActivity.getResources().getStringArray(R.array.array_face_names);
	}

	/**
	 * The images and names must be loaded before initGridView, because setting the adapter leads
	 * to getCount and getView reading faceNameStrs and faceImgList.
	 */
	private void init() {
		initDrawable();//初始化图片列表
		initString();
		
		mView = WaWaSystem.getActivity().getLayoutInflater().inflate(R.layout.face_content, null);
		initGridView();
	}

	private void initGridView() {
		mGridView = (GridView) mView.findViewById(R.id.face_grid_content);
		mGridView.setAdapter(new MyAdapter());
		// A 3-pixel gap, multiplied by BaseGameActivity's 800-based horizontal scale. For example,
		// a scale of 1.5 gives 4 after the int cast.
		mGridView.setHorizontalSpacing((int) (3 * BaseGameActivity.getScaleXBase800()));
		// The alpha-0 selector shows no highlight when a cell is pressed.
		mGridView.setSelector(new ColorDrawable(Color.argb(0, 0xe9, 0xb4, 0x9f)));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void
					onItemClick(AdapterView<?> parent, View view, int position, long id) {// 执行发送不同的表情动画
					// The window is closed before the animation is started on
					// GameManager.mainActivity's MagicManager, with the tapped position as the
					// face index.
					chatWindow.closeWindow();
					GameManager.mainActivity.mMagicManager.sendFaceAnim(position);//执行表情动画
			}
		});
	}

	static class ViewHolder {
		TextView faceNameView;
		ImageView faceIconView;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The cell count comes from the names array alone, so that array must not be longer
			// than faceImgList or margic_face_colors.
			return faceNameStrs.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Cells are recycled through the ViewHolder tag. Name, color and icon are all set on every
		 * call, so a reused cell never shows another face.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = WaWaSystem.getActivity().getLayoutInflater().inflate(R.layout.face_item, null);

				holder.faceNameView = (TextView) convertView.findViewById(R.id.face_textView_name);
				holder.faceIconView = (ImageView) convertView.findViewById(R.id.face_imageView_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.faceNameView.setText(GameHelp.getRichString(faceNameStrs[position]));
			holder.faceNameView.setTextColor(MagicManager.margic_face_colors[position]);
			holder.faceIconView.setBackgroundDrawable(faceImgList.get(position));
			return convertView;
		}
	}

	public View getView() {
		return mView;
	}

}

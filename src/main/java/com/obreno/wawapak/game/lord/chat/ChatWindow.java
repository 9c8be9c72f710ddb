/*
 * Builds and runs the full-screen chat dialog with three tabs: common phrases (ChatInfo), magic
 * faces (FaceInfo) and the chat history list. The constructor loads the images, creates the Dialog
 * with both content objects, finds the views and shows the tab that was saved in the settings. Tab
 * clicks pass through onClick. onClick uses statePisiton to skip a click on the tab already open
 * and to swap which content layout is visible. showWindow shows the dialog. closeWindow dismisses
 * it, and the dismiss listener then frees the images through recycle.
 */
package com.obreno.wawapak.game.lord.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageSafe;
import com.galvavio.imageFactory.ImageTools;
import com.galvavio.imageFactory.PP;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.window.WindowObserver;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatWindow implements WindowObserver,ImageTools.ImageUser{

	private Context context;
	private View mView;
	/**
	 * Created once in createPopupWindow and never replaced, so showWindow and closeWindow always
	 * act on the same dialog.
	 */
	private Dialog p;

	private LinearLayout chatContentLayout;
	private LinearLayout faceContentLayout;
	private TextView sendMessageView;// chat_text
	private TextView faceView;// face_text
	private TextView chatHistoryView;// chat_history
	private ListView chatHistoryList; // 聊天记录
	private ChatInfo chatInfo;// 自定义聊天内容！
	private FaceInfo faceInfo;// 表情聊天内容

	public static final String CHAT_ITEM_CHOICE = "chat_item_choice";
	public static final int SEND_MESSAGE_ITEM = 0;
	public static final int SEND_FACE_ITEM = 1;
	public static final String SENDED_LAST_MESSAGE = "SENDED_LAST_MESSAGE";

	private int state = 0;
	/**
	 * Index of the open tab: 0 is chat phrases, 1 is faces and 2 is history. onClick compares a
	 * click against it so the open tab is not rebuilt.
	 */
	private int statePisiton = 0;
	private ImageCache mImageChache;
	/**
	 * Index 0 is the background of the selected tab and index 1 is the background of each
	 * unselected tab.
	 */
	private Drawable[] chooseImg;
	private ImageTools.BasePicture linePicture;
	private ImageTools.BasePicture chatContentBg;
	/**
	 * The tab saved under CHAT_ITEM_CHOICE, read once when the window is built. The default is 0,
	 * the chat phrases tab.
	 */
	private int itemChoiceInt;
	
	/**
	 * Order matters: initPicture supplies chooseImg, linePicture and chatContentBg, which initView
	 * and the show methods use. createPopupWindow inflates mView and creates chatInfo and
	 * faceInfo, which init then looks up and attaches.
	 */
	public ChatWindow(Context c){
		context = c;
		mImageChache = ImageCache.create(context);
		itemChoiceInt = GameHelp.getSetting(context)
		.getInt(CHAT_ITEM_CHOICE, 0);//里面存的是入口
		initPicture();// 图片
		createPopupWindow();// 弹出面板
		init();// 初始化
	}

	private void initPicture() {
		chooseImg = mImageChache.getDrawables(context,
				R.drawable.btn_title_bars, 1, 2, 1f);// 选中效果

		linePicture = ImageFactory.getInstance().getPicture(this, PP.SPLIT_LINE);// 分割线条
		
		// Background for the chat content area, drawn by ImageFactory as a rounded rectangle. It
		// is applied in initView.
		chatContentBg = ImageFactory.getInstance().getRoundRectPicture(this, 590, 340, 0xFFc4dfed, 0xFFc4dfed, 10, 3, 0xFF2498dd, 0xFFffffff);
	}

	/**
	 * 弹出的聊天窗口
	 */
	private void createPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.chat_window_new, null);

		p = new Dialog(WaWaSystem.getActivity(), R.style.Wawa_Dialog_Fullscreen);

		// Both content objects are built once per window with the dialog's context. Their views
		// are reused each time a tab is switched.
		chatInfo = new ChatInfo(p.getContext(), this);
		faceInfo = new FaceInfo(p.getContext(), this);

		p.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent window background, so only the inflated layout is drawn.
		p.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		p.setContentView(mView);

		// Any dismissal, whether from closeWindow or from another path, ends in recycle.
		p.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				recycle();// 回收资源
			}
		});
		
		// Touch coordinates are relative to mView. A touch outside its width or height closes the
		// window through GameManager, but only while the dialog is showing.
		mView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				if (((x < 0 || x > mView.getWidth() || y < 0 || y > mView.getHeight()))) {
					if (p != null) {
						if(p.isShowing()){
							GameManager.getInstance().handleCloseWindow(ChatWindow.this);
						}
					}
				}
				// Returning true consumes every touch on the root view, including touches inside
				// it.
				return true;
			}
		});

		mView.findViewById(R.id.chat_imageView_close).setBackgroundDrawable(mImageChache.getDrawable(WaWaSystem.getActivity(), R.drawable.btn_close));// 关闭窗口按钮
		mView.findViewById(R.id.chat_imageView_close).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				closeWindow();
			}
		});
	}

	// 初始化
	private void init() {
		initView();
		setListeners();
		showContent();
	}

	private void initView() {
		chatContentLayout = (LinearLayout) mView.findViewById(R.id.chat_content);
		chatContentLayout.setBackgroundDrawable(chatContentBg.getDrawable());
		faceContentLayout = (LinearLayout) mView.findViewById(R.id.face_content);
		chatHistoryList = (ListView) mView.findViewById(R.id.chat_list_history);
		chatHistoryList.setSelector(new ColorDrawable(Color.argb(0, 0xc6, 0xe1, 0xed)));
		// The history adapter takes its snapshot of ChatInfoStore history here, once per window.
		// Messages sent while the window exists do not appear until a new ChatWindow is built.
		chatHistoryList.setAdapter(new ChatHistoryAdapter(context));
		chatHistoryList.setDivider(linePicture.getDrawable());
		sendMessageView = (TextView) mView.findViewById(R.id.chat_textView_sendms);
		faceView = (TextView) mView.findViewById(R.id.chat_textView_face);
		chatHistoryView = (TextView) mView.findViewById(R.id.chat_textView_chat_history);
	}

	private final ListenerUtil.OnClickListener mListener = new ListenerUtil.OnClickListener() {
		@Override
		public void onClickSingle(View v) {
			ChatWindow.this.onClick(v);
		}
	};
	
	/**
	 * 显示内容
	 */
	private void showContent() {
		// Only 0 and 1 are handled. Any other saved value opens no tab, and statePisiton keeps its
		// initial 0.
		switch (itemChoiceInt) {
		case SEND_MESSAGE_ITEM:
			showChatContent();
			statePisiton = 0;
			break;
		case SEND_FACE_ITEM:
			showFaceContent();
			statePisiton = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * 显示聊天
	 */
	private void showChatContent() {
		// Saving the choice makes the next ChatWindow open on this tab.
		GameHelp.getSetting(context).edit().putInt(CHAT_ITEM_CHOICE, SEND_MESSAGE_ITEM).commit();
		faceContentLayout.setVisibility(View.GONE);
		chatHistoryList.setVisibility(View.GONE);
		
		chatContentLayout.setVisibility(View.VISIBLE);
		// chatInfo's view is the same instance each time, so the layout is cleared before that
		// view is added again. Android refuses to add a view that already has a parent.
		chatContentLayout.removeAllViews();
		chatContentLayout.addView(chatInfo.getView());
		
		sendMessageView.setBackgroundDrawable(chooseImg[0]);
		faceView.setBackgroundDrawable(chooseImg[1]);
		chatHistoryView.setBackgroundDrawable(chooseImg[1]);
		
		// The selected tab's text is drawn in the pale yellow 0xFFFFFF9B, and the other tabs are
		// drawn in white.
		sendMessageView.setTextColor(0xFFFFFF9B);
		faceView.setTextColor(0xFFFFFFFF);
		chatHistoryView.setTextColor(0xFFFFFFFF);
	}

	/**
	 * 显示表情
	 */
	private void showFaceContent() {
		GameHelp.getSetting(context).edit().putInt(CHAT_ITEM_CHOICE, SEND_FACE_ITEM).commit();
		faceContentLayout.setVisibility(View.VISIBLE);
		faceContentLayout.removeAllViews();
		faceContentLayout.addView(faceInfo.getView());
		chatHistoryList.setVisibility(View.GONE);
		chatContentLayout.setVisibility(View.GONE);
		sendMessageView.setBackgroundDrawable(chooseImg[1]);
		faceView.setBackgroundDrawable(chooseImg[0]);
		chatHistoryView.setBackgroundDrawable(chooseImg[1]);
		sendMessageView.setTextColor(0xFFFFFFFF);
		faceView.setTextColor(0xFFFFFF9B);
		chatHistoryView.setTextColor(0xFFFFFFFF);
	}

	/**
	 * 显示聊天记录
	 */
	private void showChatHistory() {
		// The history tab saves SEND_MESSAGE_ITEM, not a value of its own, so a window opened
		// later starts on the chat phrases tab.
		GameHelp.getSetting(context).edit().putInt(CHAT_ITEM_CHOICE, SEND_MESSAGE_ITEM).commit();
		faceContentLayout.setVisibility(View.GONE);
		chatContentLayout.removeAllViews();
		chatContentLayout.setVisibility(View.GONE);
		chatHistoryList.setVisibility(View.VISIBLE);
		sendMessageView.setBackgroundDrawable(chooseImg[1]);
		faceView.setBackgroundDrawable(chooseImg[1]);
		chatHistoryView.setBackgroundDrawable(chooseImg[0]);
		sendMessageView.setTextColor(0xFFFFFFFF);
		faceView.setTextColor(0xFFFFFFFF);
		chatHistoryView.setTextColor(0xFFFFFF9B);
	}

	private void setListeners() {
		sendMessageView.setOnClickListener(mListener);
		faceView.setOnClickListener(mListener);
		chatHistoryView.setOnClickListener(mListener);
	}

	/**
	 * Each case shows its tab only if it is not already the one in statePisiton. Example: with
	 * statePisiton 1 (faces), a click on the face tab does nothing, while a click on the history
	 * tab sets it to 2 and calls showChatHistory.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_textView_sendms:
			if (statePisiton != 0) {
				statePisiton = 0;
				showChatContent();
			}
			break;
		case R.id.chat_textView_face:
			if (statePisiton != 1) {
				statePisiton = 1;
				showFaceContent();
			}
			break;
		case R.id.chat_textView_chat_history:
			if (statePisiton != 2) {
				statePisiton = 2;
				showChatHistory();
			}
			break;
		}
	}

	/**
	 * 显示聊天记录的adapter
	 */

	private final class ViewHolder {
		public TextView contentView;
	}

	class ChatHistoryAdapter extends BaseAdapter {
		List<String> historys = new ArrayList<String>();
		Context mContext;
		private LayoutInflater mLayoutInflater;

		public ChatHistoryAdapter(Context context) {
			mContext = context;
			historys.clear();
			// The stored history is copied and then reversed, so the last stored entry appears in
			// the first row.
			historys.addAll(ChatInfoStore.GetChatHistory());
			Collections.reverse(historys);
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// With no history the count is 1 rather than 0, so the list shows a single placeholder
			// row.
			return historys.size() == 0 ? 1 : historys.size();
		}

		@Override
		public Object getItem(int position) {
			return historys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.chat_history_list, null);
				holder.contentView = (TextView) convertView.findViewById(R.id.chat_textView_history);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// That placeholder row shows the no_chat_history string instead of indexing the empty
			// list.
			if (historys.size() == 0) {
				holder.contentView.setText(mContext.getString(R.string.no_chat_history));
			} else {
				holder.contentView.setText(GameHelp.getRichString(historys.get(position)));
			}
			return convertView;
		}
	}

	@Override
	public void initWindow() {
	}

	@Override
	public void showWindow(View parent) {
		// p is set in the constructor, so this exception can happen only if that assignment is
		// skipped.
		if (p == null) {
			throw new RuntimeException("popupWindow is null!");
		}
		p.show();
	}

	@Override
	public void closeWindow() {
		// Calls removeDialogTouchBox on the main activity, when there is one, before dismissing
		// the dialog.
		if(GameManager.mainActivity != null){
			LogWawa.i();
			GameManager.mainActivity.removeDialogTouchBox();
		}
		
		if (p != null) {
			// Dismissing triggers the OnDismissListener, which calls recycle.
			p.dismiss();
		}
	}

	/**
	 * Frees this window's image cache and tells ImageFactory (for this image user) and ImageSafe
	 * (for the dialog's context) that their images can be destroyed.
	 */
	private void recycle() {
		if (mImageChache != null) {
			mImageChache.recycle();
		}
		ImageFactory.notifyDestroy(this);
		ImageSafe.notifyDestroy(p.getContext());
	}
}

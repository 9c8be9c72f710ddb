/*
 * Shows the list of common chat phrases inside the chat dialog and sends the one the player taps.
 * The constructor first loads the phrases from ChatInfoStore, seeding that store from the
 * array_chats resource when it holds nothing. It then inflates the chat_content layout and binds
 * the phrases to a ListView through MyAdapter. A tap saves the phrase back through ChatInfoStore,
 * sends it through GameManager and asks GameManager to close the owning ChatWindow.
 */
package com.obreno.wawapak.game.lord.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.galvavio.imageFactory.PP;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ChatInfo  聊天内容   常用聊天语
 */
public class ChatInfo implements ImageTools.ImageUser {

	/**
	 * The context given by ChatWindow (the dialog's context); it is used for the string resources
	 * and for every ChatInfoStore call.
	 */
	private Context mActivity;

	private View mView;
	private ListView mListView;// 常用聊天语
	private RelativeLayout sendLayout;// 自定义聊天语
	private EditText contentSendText;
	private TextView sendView;
	private ChatWindow chatWindow;

	/**
	 * Static, so it is shared by all instances: each new ChatInfo replaces it, and every MyAdapter
	 * reads whichever list was built last.
	 */
	private static List<Map<String, String>> commons_list;// 存放常用聊天语的List
	/**
	 * Holds the same phrases in the same order as commons_list, so a list position indexes both.
	 */
	private String[] commons = null;// 常用聊天语

	/**
	 * initChatMessage must run before init, because setting the adapter in initGridView leads to
	 * getCount reading commons_list.
	 */
	public ChatInfo(Context activity, ChatWindow chatWindow) {
		this.mActivity = activity;
		this.chatWindow = chatWindow;
		initChatMessage();
		init();
	}

	private void init() {
		initViews();
		initGridView();
	}

	private void initViews() {
		mView = WaWaSystem.getActivity().getLayoutInflater()
				.inflate(R.layout.chat_content, null);

		sendView = (TextView)  mView.findViewById(R.id.chat_textView_send);
		contentSendText = (EditText) mView.findViewById(R.id.chat_editText_content);
		sendLayout = (RelativeLayout) mView.findViewById(R.id.chat_relative_send);
	}

	private void initGridView() {
		mListView = (ListView) mView.findViewById(R.id.chat_grid_content);
		mListView.setAdapter(new MyAdapter());
		// The divider between rows is the shared split-line picture from ImageFactory, requested
		// with this object as its image user.
		mListView.setDivider(ImageFactory.getInstance()
				.getPicture(this, PP.SPLIT_LINE).getDrawable());
		// Alpha 0 makes the pressed-row highlight fully transparent, so tapping a phrase shows no
		// highlight.
		mListView.setSelector(new ColorDrawable(Color.argb(0, 0xc6, 0xe1, 0xed)));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
				sendChatMessages(view, position);
			}
        });
	}

	/**
	 * The row's own text view is checked so that a row with empty text sends nothing. The phrase
	 * that is sent comes from commons[position], not from the view.
	 */
	private void sendChatMessages(View view, int position) {
		TextView contentTextView = (TextView) view.findViewById(R.id.chat_textView_content_info);
		if (!contentTextView.getText().toString().equals("")) {
			saveChatInfo(commons[position]);
			GameManager gameManager = GameManager.getInstance();
			gameManager.sendChatMsg(commons[position]);
			// Closing goes through GameManager.handleCloseWindow instead of calling
			// chatWindow.closeWindow directly.
			GameManager.getInstance().handleCloseWindow(chatWindow);
		}
	}

	private void sendChatMessageByUserDifined() {
		boolean isMagicAllowed = MainActivity.zoneWinType == 1;
		if (isMagicAllowed) {
			sendLayout.setVisibility(View.VISIBLE);
			sendView.setOnClickListener(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					String content = contentSendText.getText().toString();
					if (!content.equals("")) {
						saveChatInfo(content);
						GameManager gameManager = GameManager.getInstance();
						gameManager.sendChatMsg(content);
						chatWindow.closeWindow();
					}
				}
			});
		}
	}
	
	/**
	 * Every sent phrase, from the list or typed by hand, goes to ChatInfoStore.changeChatInfos
	 * with the dialog context.
	 */
	private void saveChatInfo(String content) {
		ChatInfoStore.changeChatInfos(content, mActivity);
	}

	static class ViewHolder {
		TextView chatMessageView;
	}

	class MyAdapter extends BaseAdapter {

		@Override
        public int getCount() {
			return commons_list.size();
		}

		@Override
        public Object getItem(int position) {
			return commons_list.get(position);
		}

		@Override
        public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled: a new chat_item view with its ViewHolder is inflated only when
		 * convertView is null, and otherwise the holder comes from the view's tag. The text is
		 * refreshed on every call, so a reused row never keeps an old phrase.
		 */
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = WaWaSystem.getActivity().getLayoutInflater().inflate(R.layout.chat_item, null);
				holder.chatMessageView = (TextView) convertView.findViewById(R.id.chat_textView_content_info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.chatMessageView.setText(GameHelp.getRichString(commons_list.get(position).get("content")));
			return convertView;
		}
	}

	// 初始化常用语
	private void initChatMessage() {
		// A new list is created on every call, so phrases from an earlier ChatInfo are not carried
		// over.
		commons_list = new ArrayList<Map<String, String>>();
		String[] storyLists = ChatInfoStore.getChatInfosList(mActivity);
		Log.d("pp", "initWindow====>>>" + storyLists.length);
		// If the store returns an empty array, the phrases from the array_chats resource are used
		// and also written to the store. On the next construction the stored phrases are used
		// instead.
		if(storyLists.length != 0){
			commons = storyLists;
		}else{
			commons = loadChatMessage();
			ChatInfoStore.initChatInfos(mActivity, commons);
		}

		// Each phrase is wrapped in a one-entry map under the key "content", which is the key
		// MyAdapter.getView reads.
		for (int i = 0; i < commons.length; i++) {
			Map<String, String> commons_map = new HashMap<String, String>();
			commons_map.put("content", commons[i]);
			commons_list.add(commons_map);
		}
	}
	
	private String[] loadChatMessage(){
      return mActivity.getResources().getStringArray(R.array.array_chats);
    }

	public View getView() {
		return mView;
	}
}

/*
 * Shows a full-screen help dialog whose layout, title and content depend on the topic flag given
 * to the constructor: a plain text topic, a message-card form, or a rules view with two tabs.
 * onCreate builds the window and views, then requestHelperContent fetches the topic on a
 * background thread with a GET URL from getHelpWapURL. parseResult reads the JSON reply and
 * URL-decodes its content, and showHelpContent passes it to the UI thread, where getRichString
 * turns the markup into styled text. In the rules view each tab's text is cached after its first
 * arrival, and flag_ruler_game tracks the selected tab, so onClick can switch tabs without a new
 * request. The image cache registered in the constructor is recycled when the dialog is dismissed.
 */
package com.obreno.wawapak.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.DisplayAdapter;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ImageTools.ImageUser so this dialog can be passed to ImageFactory, both for getTalkBg
 * and for notifyDestroy on dismiss.
 */
public class ServiceDialog extends AlertDialog implements ImageTools.ImageUser {
	private View serviceDialogView;
	private DisplayAdapter adapter;
	/**
	 * Topic id from the constructor; it selects the layout in initWindow, the views in initViews
	 * and the subject of the first request.
	 */
	private int flag;
	private TextView tv_service_info_title;
	private String lastContent;
	private Context mContext;
	private float textSizeScale;
	private EditText game_base_service_ev;
	private TextView game_base_service_tv;
	private ImageCache mImageCache;
	private TextView service_dialog_send_message;
	private View btn_service_dialog_close;
	private Drawable[] btnBitmap;
	private TextView buttons[];
	private TextView btn_game_ruler_huanle;
	private TextView btn_game_ruler_laizhi;
	/**
	 * Tab that is currently selected, RULER_GAME_HUANLE or RULER_GAME_LAIZHI; it is only set when
	 * flag is RULER_GAME.
	 */
	private int flag_ruler_game;
	/**
	 * Background of the rules content area; setContentBackground recycles its bitmap before
	 * building a new one.
	 */
	private Drawable mBgDrawable;
	/**
	 * Cached rules text for each tab; null until that tab's reply arrives, and onClick sends a
	 * request only while the cache is still null.
	 */
	private String game_ruler_huanle;
	private String game_ruler_laizhi;
	private int oldBtnOrder;
	/**
	 * Tab shown as selected; onClick ignores clicks on it, and buttonsChange moves it to the newly
	 * clicked tab.
	 */
	private TextView lastClickedButton;
	/**
	 * Topic ids for the constructor; apart from RULER_GAME, which requests its tabs' ids instead,
	 * the id is also sent as the subjectid of the help request.
	 */
	public static final int INTRODUCTION_GAME = 1;// 游戏介绍
	public static final int COMMON_QUESTION = 2;// 新手指引
	public static final int ABOUT_US = 3;// 关于我们
	public static final int PRIVACY_POLICY = 5;// 隐私声明
	public static final int RULER_GAME_HUANLE = 6;// 游戏规则--欢乐类
	public static final int RULER_GAME_LAIZHI = 7;// 游戏规则--赖子类
	public static final int SERVICE_AGREEMENT = 8;// 服务协议
	public static final int MONEY_DECLARATION = 9;// 收费说明
	public static final int MESSAGE_CARD = 10;// 留言卡
	public static final int RULER_GAME = 11;// 游戏规则

	/**
	 * Creates this dialog's own image cache and registers it with the shared ImageFactory; the
	 * dismiss listener set in onCreate recycles it again.
	 */
	public ServiceDialog(Context context, int flag) {
		super(context, R.style.Wawa_Dialog_Fullscreen);
		this.flag = flag;
		mContext = context;
		mImageCache = ImageCache.create(context);
		ImageFactory.getInstance().registerImageCache(mImageCache);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * The order matters: initWindow inflates serviceDialogView, initViews looks up views in it
	 * including the two tab buttons, and initButtons then styles those buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置弹出层之外的背景色
		ColorDrawable dw = new ColorDrawable(Color.argb(100, 0, 0, 0));
		// Alpha 100 of 255 dims whatever lies behind the dialog.
		getWindow().setBackgroundDrawable(dw);

		// Makes the volume keys adjust the music stream while the dialog has focus.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initWindow();
		initViews();
		initButtons();
		// flag_ruler_game must be set before the request, because showHelpContent compares it with
		// the requested tab to decide whether the reply is displayed.
		if (flag == RULER_GAME) {
			flag_ruler_game = RULER_GAME_HUANLE;
			getHelperContent(RULER_GAME_HUANLE);
		} else {
			getHelperContent(flag);
		}

		// Releases image resources when the dialog closes, whichever way it is dismissed.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ImageFactory.notifyDestroy(ServiceDialog.this);
				mImageCache.recycle();
			}
		});
	}

	private void getHelperContent(int subjectId) {
		requestHelperContent(String.valueOf(subjectId));
	}

	/**
	 * The wait indicator is cleared in showHelpContent with non-empty content, or on a non-200
	 * status or an exception. Empty content leaves it shown.
	 */
	private void requestHelperContent(final String subjectId) {
		WaWaSystem.showWait(mContext, null, null);

		String url = getHelpWapURL(subjectId);

		// The request is built on the calling thread, but it runs on a new thread so network I/O
		// stays off the UI thread.
		final HttpGet get = new HttpGet(url);
		Thread httpThread = new Thread(new Runnable() {
			public void run() {
				// A new client is made for each request, and the finally block shuts down its
				// connection manager whatever the outcome.
				DefaultHttpClient client = new DefaultHttpClient();
				String result = "";
				HttpResponse response;
				try {
					response = client.execute(get);
					LogWawa.i("  getStatusCode:"
							+ response.getStatusLine().getStatusCode()
							+ "  header:" + response.getLastHeader("location")
							+ "  header 空:"
							+ (response.getAllHeaders() == null) + "   "
							+ response.getAllHeaders().toString());
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						result = EntityUtils.toString(entity, HTTP.UTF_8);
						// Still on the background thread; parseResult calls showHelpContent, which
						// posts the UI work. parseInt turns the subject string back into the tab
						// id that was requested.
						parseResult(result, Integer.parseInt(subjectId));
					} else {
						WaWaSystem.ignoreWait();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					WaWaSystem.ignoreWait();
				} catch (IOException e) {
					e.printStackTrace();
					WaWaSystem.ignoreWait();
				} finally {
					client.getConnectionManager().shutdown();
				}
			};
		});

		httpThread.start();
	}

	/**
	 * Expects a JSON object with string fields subject, categoryid and content; a missing field
	 * throws JSONException, which clears the wait indicator.
	 */
	private String parseResult(String result, int tab) {
		String content = "";
		if (TextUtils.isEmpty(result)) {
			return content;
		}
		try {
			LogWawa.i("helpRequest: " + "result:" + result);
			JSONObject json = new JSONObject(result);
			final String subject = json.getString("subject");
			final String categoryid = json.getString("categoryid");
			content = json.getString("content");

			// URL-decoding turns, for example, "a+b%21" into "a b!".
			content = URLDecoder.decode(content, "UTF-8");
			LogWawa.i("helpRequest: " + "subject:" + subject + ",  "
					+ "categoryid:" + categoryid + ",  content:" + content);

			showHelpContent(content, tab);

		} catch (JSONException e) {
			e.printStackTrace();
			WaWaSystem.ignoreWait();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			WaWaSystem.ignoreWait();
		}

		return content;
	}

	/**
	 * Starts from the help_info_url resource and appends the query parameters as they are, for
	 * example subject "6" gives "...&subjectid=6&categoryid=..." at the end.
	 */
	private String getHelpWapURL(String subject) {
		StringBuilder sb = new StringBuilder();
		String wapUrl = WaWaSystem.getActivity().getString(
				R.string.help_info_url);
		int gameId = WaWaSystem.GAME_MODULEID;
		int hallId = WaWaSystem.GAME_HALLID;
		String clientVersion = WaWaSystem.GAME_VERSION;
		int sp = WaWaSystem.getSP();
		int op = WaWaSystem.getOP();
		String subjectId = subject;
		String categoryId = WaWaSystem.getActivity().getString(
				R.string.categoryid);

		sb.append(wapUrl);
		sb.append("?gameid=").append(gameId);
		sb.append("&hallid=").append(hallId);
		sb.append("&clientver=").append(clientVersion);
		sb.append("&sp=").append(sp);
		sb.append("&op=").append(op);
		sb.append("&subjectid=").append(subjectId);
		sb.append("&categoryid=").append(categoryId);

		String url = sb.toString();
		LogWawa.i("helpUrl:" + url);
		return url;
	}

	/**
	 * Can be called from any thread, because the view update is posted with runOnUiThread.
	 */
	public void showHelpContent(final String content, final int tab) {
		if (!TextUtils.isEmpty(content)) {
			WaWaSystem.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WaWaSystem.ignoreWait();
					LogWawa.i("help-----------ignoreWait------");
					// The cache slot follows the tab that sent the request, and the text is shown
					// only while that tab is still selected.
					if (flag == RULER_GAME) {
						// 游戏规则---欢乐类
						if (tab == RULER_GAME_HUANLE) {
							game_ruler_huanle = content;
						}
						// 游戏规则---赖子类
						if (tab == RULER_GAME_LAIZHI) {
							game_ruler_laizhi = content;
						}
						if (tab != flag_ruler_game) {
							return;
						}
					}

					// MESSAGE_CARD and unknown flags match no case here, so their content is never
					// shown.
					switch (flag) {
					case INTRODUCTION_GAME:// "游戏介绍";
					case COMMON_QUESTION:// ("新手指引");
					case ABOUT_US:// ("关于我们");
					case PRIVACY_POLICY:// ("隐私声明");
					case SERVICE_AGREEMENT:// ("服务协议");
					case MONEY_DECLARATION:// ("收费说明");
					case RULER_GAME:// "游戏规则";
						// Only the text topics and RULER_GAME bind this view in initViews, so it
						// can be null.
						if (game_base_service_tv != null) {
							game_base_service_tv.setText(getRichString(content));
						}
						break;
					}

				}
			});

		}

	}

	/**
	 * Converts the "[meta fontColor ...]" markup to HTML font tags. For example "[meta
	 * fontColor='#f00'/]Hi[meta /]" becomes "<font color='#f00'>Hi</font></font>". Every later
	 * "[meta fontColor" first closes the previous font, "[meta /]" must be replaced before the
	 * general "/]" rule, and newlines become <br>.
	 */
	public Spanned getRichString(String msg) {
		return Html
				.fromHtml(msg.replaceFirst("\\[meta fontColor", "<font color")
						.replaceAll("\\[meta fontColor", "</font><font color")
						.replaceAll("\\[meta /]", "</font>")
						.replaceAll("/]", ">").replaceAll("\n", "<br>")
						+ "</font>");
	}

	/**
	 * Gives the clicked tab the selected background btnBitmap[0] and colour, and the other tab
	 * btnBitmap[1] and the unselected colour. It needs lastClickedButton to be non-null, because
	 * it reads that button's tag before replacing it.
	 */
	public void buttonsChange(View v) {
		if (v == btn_game_ruler_huanle) {
			btn_game_ruler_huanle.setBackgroundDrawable(btnBitmap[0]);
			btn_game_ruler_huanle.setTextColor(mContext.getResources()
					.getColor(R.color.personinfo_title_choose_color));
			btn_game_ruler_laizhi.setBackgroundDrawable(btnBitmap[1]);
			btn_game_ruler_laizhi.setTextColor(mContext.getResources()
					.getColor(R.color.personinfo_title_unChoose_color));
		} else if (v == btn_game_ruler_laizhi) {
			btn_game_ruler_laizhi.setBackgroundDrawable(btnBitmap[0]);
			btn_game_ruler_laizhi.setTextColor(mContext.getResources()
					.getColor(R.color.personinfo_title_choose_color));
			btn_game_ruler_huanle.setBackgroundDrawable(btnBitmap[1]);
			btn_game_ruler_huanle.setTextColor(mContext.getResources()
					.getColor(R.color.personinfo_title_unChoose_color));
		}

		oldBtnOrder = (Integer) lastClickedButton.getTag();
		lastClickedButton = (TextView) v;
	}

	/**
	 * Tab index, 0 or 1, passed to setContentBackground to place the indicator.
	 */
	private int mClickIndex = 0;
	private int mLastClickIndex = 0;

	/**
	 * One listener shared by both tabs; it routes each click to onClick.
	 */
	private ListenerUtil.OnClickListener mListener = new ListenerUtil.OnClickListener() {
		@Override
		public void onClickSingle(View v) {
			ServiceDialog.this.onClick(v);
		}
	};

	/**
	 * Acts only when a tab is selected and a different one is clicked. flag_ruler_game is set
	 * before any request, so showHelpContent shows the reply only if this tab is still selected
	 * when it arrives.
	 */
	protected void onClick(View v) {
		if (lastClickedButton != null && lastClickedButton != v) {
			SoundManager.play(SoundManager.Sound_move_near);
			buttonsChange(v);
			switch (v.getId()) {
			case R.id.btn_game_ruler_huanle:
				mClickIndex = 0;
				setContentBackground(mClickIndex);
				flag_ruler_game = RULER_GAME_HUANLE;
				if (game_ruler_huanle == null) {
					getHelperContent(RULER_GAME_HUANLE);
				} else {
					if (game_base_service_tv != null) {
						game_base_service_tv
								.setText(getRichString(game_ruler_huanle));
					}
				}
				break;
			case R.id.btn_game_ruler_laizhi:
				mClickIndex = 1;
				setContentBackground(mClickIndex);
				flag_ruler_game = RULER_GAME_LAIZHI;
				if (game_ruler_laizhi == null) {
					getHelperContent(RULER_GAME_LAIZHI);
				} else {
					if (game_base_service_tv != null) {
						game_base_service_tv
								.setText(getRichString(game_ruler_laizhi));
					}
				}
				break;
			}

		}
	}

	/**
	 * Tab setup runs only for RULER_GAME and must follow initViews, which finds the buttons. The
	 * first tab starts selected with tag 1, and the second has tag 2. The close button is set up
	 * for every flag, so each layout needs btn_service_dialog_close.
	 */
	private void initButtons() {
		if (flag == RULER_GAME) {
			btnBitmap = mImageCache.getDrawables(mContext,
					R.drawable.btn_title_bars, 1, 2, 1.0F);
			btn_game_ruler_huanle.setTag(new Integer(1));
			btn_game_ruler_laizhi.setTag(new Integer(2));
			buttons = new TextView[] { btn_game_ruler_huanle,
					btn_game_ruler_huanle };
			int[] strRes = new int[] { R.string.personInfo_favoriteGameName1,
					R.string.personInfo_favoriteGameName2 };

			btn_game_ruler_huanle.setBackgroundDrawable(btnBitmap[0]);
			btn_game_ruler_huanle.setTextColor(mContext.getResources()
					.getColor(R.color.personinfo_title_choose_color));
			btn_game_ruler_huanle.setText(strRes[0]);
			btn_game_ruler_huanle.setOnClickListener(mListener);

			btn_game_ruler_laizhi.setBackgroundDrawable(btnBitmap[1]);
			btn_game_ruler_laizhi.setTextColor(mContext.getResources()
					.getColor(R.color.personinfo_title_unChoose_color));
			btn_game_ruler_laizhi.setText(strRes[1]);
			btn_game_ruler_laizhi.setOnClickListener(mListener);
			oldBtnOrder = (Integer) btn_game_ruler_huanle.getTag();
			lastClickedButton = btn_game_ruler_huanle;
		}

		btn_service_dialog_close = serviceDialogView
				.findViewById(R.id.btn_service_dialog_close);
		btn_service_dialog_close.setBackgroundDrawable(mImageCache.getDrawable(
				mContext, R.drawable.btn_close));

		ChangeImageButtonStyle
				.setButtonStateChangeListener(btn_service_dialog_close);
		btn_service_dialog_close
				.setOnClickListener(new com.obreno.wawapak.item.ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						SoundManager.play(SoundManager.Sound_move_leave);
						ServiceDialog.this.dismiss();
					}
				});
	}

	/**
	 * Only the views in the chosen layout are looked up; fields for the other topics stay null.
	 */
	private void initViews() {
		tv_service_info_title = (TextView) serviceDialogView
				.findViewById(R.id.tv_service_info_title);

		switch (flag) {
		case INTRODUCTION_GAME:// "游戏介绍";
			tv_service_info_title
					.setText(R.string.help_dialog_btn_game_introduce);
			game_base_service_tv = (TextView) serviceDialogView
					.findViewById(R.id.game_base_service_tv);
			break;
		case COMMON_QUESTION:// ("新手指引");
			tv_service_info_title.setText(R.string.help_dialog_btn_new_player);
			game_base_service_tv = (TextView) serviceDialogView
					.findViewById(R.id.game_base_service_tv);
			break;
		case ABOUT_US:// ("关于我们");
			tv_service_info_title.setText(R.string.help_dialog_btn_about_us);
			game_base_service_tv = (TextView) serviceDialogView
					.findViewById(R.id.game_base_service_tv);
			game_base_service_tv
					.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
			break;
		case PRIVACY_POLICY:// ("隐私声明");
			tv_service_info_title
					.setText(R.string.help_dialog_btn_game_privacy_policy);
			game_base_service_tv = (TextView) serviceDialogView
					.findViewById(R.id.game_base_service_tv);
			break;
		case SERVICE_AGREEMENT:// ("服务协议");
			tv_service_info_title
					.setText(R.string.help_dialog_btn_game_service_agreement);
			game_base_service_tv = (TextView) serviceDialogView
					.findViewById(R.id.game_base_service_tv);
			break;
		case MONEY_DECLARATION:// ("收费说明");
			tv_service_info_title
					.setText(R.string.help_dialog_btn_game_money_declaration);
			game_base_service_tv = (TextView) serviceDialogView
					.findViewById(R.id.game_base_service_tv);
			break;
		case MESSAGE_CARD:// ("留言卡");
			tv_service_info_title
					.setText(R.string.help_dialog_btn_game_message_card);
			game_base_service_ev = (EditText) serviceDialogView
					.findViewById(R.id.game_base_service_ev);
			service_dialog_send_message = (TextView) serviceDialogView
					.findViewById(R.id.service_dialog_send_message);
			service_dialog_send_message.setBackgroundDrawable(mImageCache
					.getDrawable(mContext, R.drawable.yellow_button));
			service_dialog_send_message
					.setOnClickListener(new com.obreno.wawapak.item.ListenerUtil.OnClickListener() {
						@Override
						public void onClickSingle(View v) {
							doOnSendMessageClick(v);
						}
					});
			break;
		case RULER_GAME:// ("游戏规则");
			// This works before the buttons are found, because initWindow has already set the
			// content view that contains ll_ruler_info.
			setContentBackground(0);
			tv_service_info_title.setText(R.string.help_dialog_btn_game_ruler);
			btn_game_ruler_huanle = (TextView) serviceDialogView
					.findViewById(R.id.btn_game_ruler_huanle);
			btn_game_ruler_laizhi = (TextView) serviceDialogView
					.findViewById(R.id.btn_game_ruler_laizhi);
			game_base_service_tv = (TextView) serviceDialogView
					.findViewById(R.id.game_base_service_tv);
			break;

		default:
			break;
		}
		// Lets long help text scroll inside the text view.
		if (game_base_service_tv != null) {
			game_base_service_tv.setMovementMethod(ScrollingMovementMethod
					.getInstance());
		}
	}

	/**
	 * Passes the button to GameHelp.setClickDelay with 2000 ms. Sending is allowed once any
	 * character is neither a space nor a newline: "  \n" is rejected, " a" is sent, and a tab
	 * character also counts as content.
	 */
	protected void doOnSendMessageClick(View v) {
		GameHelp.setClickDelay(v, 2000L);
		String message = game_base_service_ev.getText().toString();
		boolean canSend = false;
		for (int i = 0; i < message.length(); i++) {
			System.out.println(message.charAt(i) + 100);
			if (message.charAt(i) != ' ' && message.charAt(i 
				) != '\n') {
				canSend = true;
				break;
			}
		}

		if (!canSend) {
			Toast.makeText(mContext,
					Locale.get(mContext, R.string.please_input_content),
					0).show();
		} else if (canSend) {
			// Appends the version name, a resource string and the device model after the user's
			// text, then the dialog closes.
			sendMessageCard(message
					+ " V"
					+ mContext.getResources().getString(R.string.version_name)
					+ " "
					+ mContext.getResources().getString(com.unicom.dcLoader.R.id.test1)
					+ " "
					+ Build.MODEL);
			SoundManager.play(SoundManager.Sound_move_leave);
			dismiss();
		}
	}

	/**
	 * The recipient is 1001, or 1002 when the region is "hk"; the text is sent with the prefix
	 * "Adr:".
	 */
	protected void sendMessageCard(String message) {
		int toUserID = 1001;
		if (WaWaSystem.getRegion().equals("hk")) {
			toUserID = 1002;
		}
		AllMessage.sendMsg(toUserID, 8, "Adr:" + message, 0, 0);
	}

	/**
	 * An unknown flag inflates nothing and leaves serviceDialogView null. requestWindowFeature has
	 * to come before setContentView.
	 */
	private void initWindow() {
		final LayoutInflater li = getLayoutInflater();
		switch (flag) {
		case INTRODUCTION_GAME:// "游戏介绍";
		case COMMON_QUESTION:// ("新手指引");
		case ABOUT_US:// ("关于我们");
		case PRIVACY_POLICY:// ("隐私声明");
		case SERVICE_AGREEMENT:// ("服务协议");
		case MONEY_DECLARATION:// ("收费说明");
			serviceDialogView = li.inflate(R.layout.service_base_dialog, null);
			break;
		case MESSAGE_CARD:// ("留言卡");
			serviceDialogView = li.inflate(R.layout.service_message_card_dialog,
					null);
			break;
		case RULER_GAME:// ("游戏规则");
			serviceDialogView = li.inflate(R.layout.service_ruler_game_dialog,
					null);
			break;
		default:
			break;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(serviceDialogView);
	}

	/**
	 * Index 0 puts the tab indicator at margin 85, index 1 at 290, and any other index at 0. The
	 * view ll_ruler_info exists only in the rules layout.
	 */
	private void setContentBackground(int index) {
		int IndicatorMarginLeft = 0;

		switch (index) {
		case 0:
			IndicatorMarginLeft = 85;
			break;
		case 1:
			IndicatorMarginLeft = 290;
			break;
		}

		if (mBgDrawable != null && mBgDrawable instanceof BitmapDrawable) {
			((BitmapDrawable) mBgDrawable).getBitmap().recycle();
			mBgDrawable = null;
		}
		ImageFactory imageFactory = ImageFactory.getInstance();
		mBgDrawable = imageFactory.getTalkBg(this, 700, 500, 10, 1,
				IndicatorMarginLeft, 25, 15, 0xffD6DDE3, 0xffffffff)
				.getDrawable();
		// Alpha 200 of 255 keeps the background slightly translucent.
		mBgDrawable.setAlpha(200);

		findViewById(R.id.ll_ruler_info).setBackgroundDrawable(mBgDrawable);

	}

}

/*
 * Shows a tabbed help dialog with four subjects, and loads each subject's rich text from a memory
 * map, then from a private properties file, then from an HTTP request. onCreate builds the window,
 * the backgrounds, the views and the buttons in a fixed order, clears an expired file cache, and
 * opens the first subject. Tab clicks go through onClick to getHelperContent, which records the
 * requested subject in mSubjectId. Network replies are parsed on a worker thread, shown on the UI
 * thread only if their subject is still current, and saved to both the map and the file.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.DisplayAdapter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpDialog extends AlertDialog implements ImageTools.ImageUser {
	private static final String SUBJECT_INTRODUCE = "1";
	private static final String SUBJECT_NEWER = "2";
	private static final String SUBJECT_ABOUT_US = "3";
	private static final String SUBJECT_DECLARATION = "4";

	int displayHeight, displayWidth;

	float textSizeScale;

	View helpDialogView;

	// 按键
	TextView[] buttons;

	TextView lastClickedButton;
	int oldBtnOrder;

	// 动画
	Animation enterFromRight, enterFromLeft;
	Animation leaveToLeft, leaveToRight;

	// textView
	TextView tv_info_in, tv_info_out;

	ImageView imageView;

	Drawable btnBitmap[];
	DisplayAdapter adapter;

	ArrayList<HashMap<String, Bitmap>> bitmapFonts = new ArrayList<HashMap<String, Bitmap>>(
			5);

	// 用来存储按下按键后的内容
	String content = "";
	private String lastContent;
	// The subject of the tab shown last; a reply for another subject is not shown.
	private String mSubjectId;

	// 所有当前设备所需的帮助信息数据
	private HashMap<String, String> mHelperMap = new HashMap<String, String>();

	/**
	 * Forwards every tab click to onClick.
	 */
	private ListenerUtil.OnClickListener mListener = new ListenerUtil.OnClickListener() {
		
		public void onClickSingle(View v) {
			HelpDialog.this.onClick(v);
		}
	};

	private int mClickIndex = 0;
	private int mLastClickIndex = 0;

	Context mContext;
	private ImageCache mImageCache;

	/**
	 * The image cache is created and registered here and released in the dismiss listener set in
	 * onCreate.
	 */
	public HelpDialog(Context context) {
		super(context);
		this.mContext = context;
		mImageCache = ImageCache.create(mContext);
		ImageFactory.getInstance().registerImageCache(mImageCache);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The calls below depend on each other's order: initDrawables must run before initViews,
		// which sets mBgDrawables[0] as a background. initWindow must run before initViews and
		// initButtons, because it inflates helpDialogView.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initDrawables();
		initWindow();
		initViews();
		initButtons();
		initAnimation();
		checkContentUpdate();
		// checkContentUpdate runs first, so an expired file cache is emptied before this first
		// read.
		getHelperContent(SUBJECT_INTRODUCE);
		setOnDismissListener(new OnDismissListener() {
			
			public void onDismiss(DialogInterface dialog) {
				// Recycling the cache and clearing the map here means that the next dialog reloads
				// its text from the file or the network.
				ImageFactory.notifyDestroy(HelpDialog.this);
				mImageCache.recycle();
				synchronized (mHelperMap) {
					mHelperMap.clear();
				}
			}
		});
	}

	public void initWindow() {
		helpDialogView = getLayoutInflater().inflate(R.layout.help_dialog, null);
		// Android requires window features to be requested before content is added, so this call
		// has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Takes the larger display side as the width and the smaller as the height, so the dialog
		// is sized as landscape in either orientation. For example, a 480x800 display gives a
		// window of 720x432 (90% of each side).
		int width = Math.max(getWindow().getWindowManager().getDefaultDisplay()
				.getWidth(), getWindow().getWindowManager()
				.getDefaultDisplay().getHeight());
		int height = Math
				.min(getWindow().getWindowManager().getDefaultDisplay()
						.getWidth(), getWindow().getWindowManager()
						.getDefaultDisplay().getHeight());
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(helpDialogView);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) (width * 0.9f);
		lp.height = (int) (height * 0.90);
		dialogWindow.setAttributes(lp);

		// DisplayAdapter is set up with 240, 854 and 480 through its setters, and with the close
		// button registered by addViewType. Its textSizeScalePX is then copied into textSizeScale.
		adapter = new DisplayAdapter(helpDialogView, (Activity) mContext)
				.setStandardDPI(240).setStandardSize(854, 480).addViewType(
						R.id.btn_help_dialog_close, 15);
		adapter.adapt();

		textSizeScale = adapter.textSizeScalePX;

		RelativeLayout helpDialogLayout = (RelativeLayout) findViewById(R.id.relativelayout_help_dialog);
		helpDialogLayout.setBackgroundResource(R.drawable.exit_game_frame_bg);
	}

	/**
	 * Builds one background per tab. They differ only in the IndicatorMarginLeft passed to
	 * getTalkBg (118, 275, 427, 585), and their indexes 0 to 3 match the mClickIndex values that
	 * onClick sets. The null check means they are built only once per dialog.
	 */
	private void initDrawables() {
		if (mBgDrawables == null) {
			mBgDrawables = new Drawable[4];
			for (int i = 0; i < 4; i++) {
				int IndicatorMarginLeft = 0;

				switch (i) {
				case 0:
					IndicatorMarginLeft = 118;
					break;
				case 1:
					IndicatorMarginLeft = 275;
					break;
				case 2:
					IndicatorMarginLeft = 427;
					break;
				case 3:
					IndicatorMarginLeft = 585;
					break;
				default:
					break;
				}

				ImageFactory imageFactory = ImageFactory.getInstance();
				mBgDrawables[i] = imageFactory.getTalkBg(this, 700, 500, 10, 1,
						IndicatorMarginLeft, 25, 15,
						Color.rgb(215, 222, 227), Color.rgb(215, 222, 227))
						.getDrawable();
			}
		}
	}

	public void initViews() {
		this.tv_info_out = (TextView) helpDialogView
				.findViewById(R.id.tv_help_info_out);
		this.tv_info_in = (TextView) helpDialogView
				.findViewById(R.id.tv_help_info_in);
		// ScrollingMovementMethod lets long help text scroll inside the TextView. onClick resets
		// that scroll to the top on each tab change.
		this.tv_info_in.setMovementMethod(ScrollingMovementMethod.getInstance());
		this.tv_info_out.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		this.tv_info_in.setVisibility(View.VISIBLE);
		this.tv_info_out.setVisibility(View.GONE);
		this.tv_info_in.setBackgroundDrawable(mBgDrawables[0]);
		this.tv_info_out.setBackgroundDrawable(mBgDrawables[0]);
	}

	public void initAnimation() {

	}

	private Drawable[] mBgDrawables;

	/**
	 * The tags 1, 3, 4 and 5 are read back as Integer by buttonsChange into oldBtnOrder. The first
	 * button starts highlighted and is recorded as lastClickedButton, so the onClick guard ignores
	 * taps on it at first.
	 */
	public void initButtons() {
		getButtonBackgroundImages();
		TextView button1 = (TextView) helpDialogView
				.findViewById(R.id.btn_game_introduce);
		button1.setTag(new Integer(1));
		TextView button2 = (TextView) helpDialogView
				.findViewById(R.id.btn_new_player);
		button2.setTag(new Integer(3));
		TextView button3 = (TextView) helpDialogView
				.findViewById(R.id.btn_about_us);
		button3.setTag(new Integer(4));
		TextView button4 = (TextView) helpDialogView
				.findViewById(R.id.btn_declaration);
		button4.setTag(new Integer(5));
		buttons = new TextView[] { button1, button2, button3, button4 };
		int[] strRes = { R.string.help_dialog_btn_game_introduce,
				R.string.help_dialog_btn_new_player,
				R.string.help_dialog_btn_about_us,
				R.string.help_dialog_btn_declaration };
		for (int i = 0; i < buttons.length; i++) {
			if (i == 0) {
				buttons[i].setBackgroundDrawable(btnBitmap[0]);
				buttons[i].setTextColor(mContext.getResources().getColor(
						R.color.personinfo_title_choose_color));
			} else {
				buttons[i].setBackgroundDrawable(btnBitmap[1]);
				buttons[i].setTextColor(mContext.getResources().getColor(
						R.color.personinfo_title_unChoose_color));
			}
			buttons[i].setText(strRes[i]);
			buttons[i].setOnClickListener(mListener);
		}

		oldBtnOrder = (Integer) button1.getTag();
		lastClickedButton = button1;

		TextView btnClose = (TextView) helpDialogView
				.findViewById(R.id.btn_help_dialog_close);
		btnClose.setBackgroundDrawable(mImageCache.getDrawable(mContext,
				R.drawable.btn_close));
		ChangeImageButtonStyle.setButtonStateChangeListener(btnClose);
		btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			public void onClickSingle(View v) {
				SoundManager.play(SoundManager.Sound_move_leave);
				HelpDialog.this.dismiss();
			}

		});
	}

	public void getButtonBackgroundImages() {
		// btnBitmap[0] is the selected tab background and btnBitmap[1] the unselected one;
		// buttonsChange and initButtons rely on this order.
		btnBitmap = mImageCache.getDrawables(mContext,
				R.drawable.btn_title_bars, 1, 2, 1f);
	}

	/**
	 * Clicks on the tab that is already selected return early, so no sound plays and no reload
	 * happens. Each handled tab sets its background, its gravity and its subject id, then starts
	 * the lookup. Only the about-us tab centers its text.
	 */
	public void onClick(View v) {
		if (lastClickedButton == null)
			return;
		if (lastClickedButton == v) {
			return;
		}
		SoundManager.play(SoundManager.Sound_move_near);
		buttonsChange(v);
		tv_info_in.scrollTo(0, 0);

		// Keeps the text shown before this click, since content is overwritten below by
		// getHelperContent.
		lastContent = content;

		switch (v.getId()) {
		case R.id.btn_game_introduce:
			mClickIndex = 0;
			tv_info_in.setBackgroundDrawable(mBgDrawables[0]);
			tv_info_in.setGravity(Gravity.LEFT);
			getHelperContent(SUBJECT_INTRODUCE);
			break;
		case R.id.btn_new_player: // 新手帮助
			mClickIndex = 1;
			tv_info_in.setBackgroundDrawable(mBgDrawables[1]);
			tv_info_in.setGravity(Gravity.LEFT);
			getHelperContent(SUBJECT_NEWER);
			break;
		case R.id.btn_about_us:
			mClickIndex = 2;
			tv_info_in.setBackgroundDrawable(mBgDrawables[2]);
			tv_info_in.setGravity(Gravity.CENTER);
			getHelperContent(SUBJECT_ABOUT_US);
			break;
		case R.id.btn_declaration:
			mClickIndex = 3;
			tv_info_in.setBackgroundDrawable(mBgDrawables[3]);
			tv_info_in.setGravity(Gravity.LEFT);
			getHelperContent(SUBJECT_DECLARATION);
			break;
		default:
			content = "";
			break;
		}
		buttonMove(v);
	}

	/**
	 * Highlights only the clicked view and resets the other three. It must run before
	 * lastClickedButton is replaced, because the previous button's tag is read first.
	 */
	public void buttonsChange(View v) {
		for (int i = 0; i < buttons.length; i++) {
			if (v == buttons[i]) {
				buttons[i].setBackgroundDrawable(btnBitmap[0]);
				buttons[i].setTextColor(mContext.getResources().getColor(
						R.color.personinfo_title_choose_color));
			} else {
				buttons[i].setBackgroundDrawable(btnBitmap[1]);
				buttons[i].setTextColor(mContext.getResources().getColor(
						R.color.personinfo_title_unChoose_color));
			}
		}
		oldBtnOrder = (Integer) lastClickedButton.getTag();
		lastClickedButton = (TextView) v;
	}

	public void buttonMove(View v) {
	}

	/**
	 * Turns the server's markup into HTML. For example, "[meta fontColor=red/]Hi[meta /]" becomes
	 * "<font color=red>Hi</font></font>". Each later "[meta fontColor" first closes the span
	 * before it. "[meta /]" is replaced before "/]", because otherwise it would turn into "[meta
	 * >". Newlines become <br>.
	 */
	public Spanned getRichString(String msg) {
		msg = msg.replaceFirst("\\[meta fontColor", "<font color");
		msg = msg.replaceAll("\\[meta fontColor", "</font><font color");
		msg = msg.replaceAll("\\[meta /]", "</font>");
		msg = msg.replaceAll("/]", ">");
		msg = msg.replaceAll("\n", "<br>");
		msg = msg + "</font>";

		return Html.fromHtml(msg); // 处理文本内容，并加入到所要显示的文本的对应部分
	}

	/**
	 * 获取帮助信息
	 * 
	 * @param subjectId
	 *            帮助主题
	 */
	private void getHelperContent(String subjectId) {
		mSubjectId = subjectId;
		synchronized (mHelperMap) {
			// Looks in memory first. A miss falls through to the file, and a second miss goes to
			// the network.
			content = mHelperMap.get(subjectId + "_"
					+ WaWaSystem.getActivity().getString(R.string.categoryid));
		}

		LogWawa.i("helpGet: content111:" + content);
		if (TextUtils.isEmpty(content)) {
			// 如果缓存没有相关内容则去文件中读取
			content = readHelperContent(subjectId, WaWaSystem.getActivity()
					.getString(R.string.categoryid));
		}
		LogWawa.i("helpGet: content222:" + content);
		// The network is used only when both caches return null or an empty string. Otherwise the
		// text is shown at once, without a wait indicator.
		if (TextUtils.isEmpty(content)) {
			// 请求信息
			requestHelperContent(subjectId);
		} else {
			showHelpContent(content, subjectId);
		}
	}

	/**
	 * 请求最新帮助维护信息
	 * 
	 * @param subjectId
	 */
	private void requestHelperContent(final String subjectId) {
		// Every path in the worker thread below ends the wait shown here. A 200 reply ends it
		// through parseResult, a non-200 status or an I/O error ends it directly, and the
		// connection manager is shut down in all cases.
		WaWaSystem.showWait(mContext, null, null);

		String url = getHelpWapURL(subjectId);

		final HttpGet get = new HttpGet(url);
		new Thread(new Runnable() {

			public void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					HttpResponse response = client.execute(get);

					LogWawa.i("  getStatusCode:"
							+ response.getStatusLine().getStatusCode()
							+ "  header:"
							+ response.getLastHeader("location")
							+ "  header 空:"
							+ (response.getAllHeaders() == null)
							+ "   "
							+ response.getAllHeaders().toString());

					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

						String result = EntityUtils.toString(
								response.getEntity(), "UTF-8");

						// Runs on the worker thread. parseResult itself moves the display step
						// onto the UI thread.
						parseResult(result, subjectId);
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
			}
		}).start();
	}

	/**
	 * 解析服务器返回的结果
	 * 
	 * @param result
	 * @return 解析出的帮助内容，失败时为空串
	 */
	private String parseResult(String result, String requested) {
		String content = "";

		if (TextUtils.isEmpty(result)) {
			WaWaSystem.ignoreWait();
		} else {
			try {

				LogWawa.i("helpRequest: result:" + result);
				JSONObject json = new JSONObject(result);
				String subject = json.getString("subject");
				String categoryid = json.getString("categoryid");
				content = json.getString("content");
				// The content field is URL-encoded by the server, so it is decoded as UTF-8 before
				// the markup conversion.
				content = URLDecoder.decode(content, "UTF-8");

				LogWawa.i("helpRequest: subject:"
						+ content.substring(0, Math.min(5, content.length())));
				LogWawa.i("helpRequest: subject:" + subject + ",  categoryid:"
						+ categoryid + ",  content:" + content);

				// 显示内容
				showHelpContent(content, requested);
				// Saves under the subject the server returned, which may differ from the requested
				// one.
				saveHelperContent(subject, categoryid, content);

			} catch (JSONException e) {
				e.printStackTrace();
				WaWaSystem.ignoreWait();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				WaWaSystem.ignoreWait();
			}
		}

		return content;
	}

	/**
	 * 显示内容
	 */
	private void showHelpContent(final String content, final String requested) {
		// Empty content schedules nothing on the UI thread. The wait is ended before the subject
		// check, so even a stale reply ends it.
		if (!TextUtils.isEmpty(content)) {
			WaWaSystem.getActivity().runOnUiThread(new Runnable() {

				public void run() {
					WaWaSystem.ignoreWait();
					LogWawa.i("help-----------ignoreWait------");
					if (!requested.equals(mSubjectId))
						return;
					tv_info_in.setText(getRichString(content));
				}
			});
		}

	}

	/**
	 * 保存帮助信息
	 */
	private void saveHelperContent(final String subjectId,
			final String categoryId, final String content) {
		// Replies without a subject are not cached at all.
		if (!TextUtils.isEmpty(subjectId))
			new Thread(new Runnable() {

				public void run() {
					try {
						// The key uses the local categoryid resource, not the categoryId argument,
						// so that it matches the keys built by getHelperContent.
						String id = subjectId
								+ "_"
								+ WaWaSystem.getActivity().getString(
										R.string.categoryid);

						synchronized (mHelperMap) {
							mHelperMap.put(id, content);
						}

						Properties properties = new Properties();
						properties.put(id, content);

						// MODE_APPEND adds a new properties block each time. Properties.load lets
						// a later duplicate key replace an earlier one, so reads see the most
						// recently saved text for that key.
						FileOutputStream out = WaWaSystem.getActivity()
								.openFileOutput("help_content.cfg",
										Context.MODE_APPEND);
						try {
							properties.store(out, "");
						} finally {
							out.close();
						}
						LogWawa.i(properties.getProperty(id, ""));
						LogWawa.i("helpSave: id:" + id + ",  content:"
								+ content);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
	}

	/**
	 * 获取对应内容帮助信息
	 */
	private String readHelperContent(String subjectId, String categoryId) {
		String id = subjectId + "_" + categoryId;

		Properties properties = new Properties();
		String ret = "";
		try {
			FileInputStream in = WaWaSystem.getActivity().openFileInput(
					"help_content.cfg");
			try {
				properties.load(in);
				ret = properties.getProperty(id, "");
				LogWawa.i("helpRead: id:" + id + ",  content:" + ret);
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取帮助信息WAP地址
	 */
	private String getHelpWapURL(String subject) {
		StringBuilder sb = new StringBuilder();
		String wapUrl = WaWaSystem.getActivity().getString(R.string.help_info_url);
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
	 * 检查帮助信息是否需要重新下载
	 */
	private void checkContentUpdate() {
		long currentTime = System.currentTimeMillis();
		long lastUpdateTime = GameHelp.getSetting(getContext()).getLong(
				"last_update_time", 0);

		// 缓存30天后清空
		if (currentTime - lastUpdateTime > 30L * 24 * 60 * 60 * 1000) {
			clearHelpContent();
			GameHelp.getSetting(getContext()).edit().putLong("last_update_time",
					currentTime).commit();
		}
	}

	/**
	 * 清空帮助缓存
	 */
	private void clearHelpContent() {
		try {
			Properties properties = new Properties();
			FileOutputStream out = WaWaSystem.getActivity().openFileOutput(
					"help_content.cfg", Context.MODE_PRIVATE);
			try {
				properties.store(out, "");
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

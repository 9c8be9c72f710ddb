/*
 * Lets the user replace their head picture through a full-screen dialog, taking an image from the
 * gallery or the camera, cropping it and uploading it. Picking starts an activity for a result,
 * and the host Activity must pass its results to onActivityResult, which chains camera or album
 * into the system crop and then into showPickedHead. showChangeHeadDialog must run first, since it
 * sets the preview and upload views that showPickedHead writes to and the avatar file that
 * uploadHead reads. The upload runs on a worker thread, parses a two-field reply, updates the
 * shared head caches and notifies the listener. Results reach the user as toasts through a Handler
 * on the main looper.
 */
package com.obreno.wawapak.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testanimation.util.SharedPreferencesUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.util.BitmapUtil;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;

public class ChangeHeadDialogHelper {

	/**
	 * Message what codes for mHandler: RESULT carries a failure or server message, SUCCESS carries
	 * the server's success text.
	 */
	protected static final int RESULT = 1;
	protected static final int SUCCESS = 0;
	private static ChangeHeadDialogHelper helper;
	private Dialog mDialog;
	private Activity mActivity;
	private ImageView ivBigHead;

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;
	private static final int REQUEST_CROP = 3;
	/**
	 * Camera output file in the app's external files dir; it is then handed to the crop step.
	 */
	private static final String FILE_PATH_ORIGINAL_AVATAR = "original_avatar.jpg";
	/**
	 * Crop output file; it is both the preview source and the raw bytes sent by uploadHead.
	 */
	private static final String FILE_PATH_AVATAR = "avatar.jpg";
	private static final String MIME_IMAGE = "image/*";
	private ImageCache mImageCache;
	private TextView tvUploadHead;
	private File mAvatarFile;
	private Bitmap mUploadBitmap;
	private ChangeHeadListener mListener;
	private static final String COMMON_ENCODING = "UTF-8";
	// 服务器返回的参数
	private static final int REPONSE_TYPE_PARAM_ERROR = 0;
	/**
	 * Reply type codes, compared as strings against the value of the reply's first field.
	 */
	private static final int REPONSE_TYPE_SUCCESS = 1;
	private static final int REPONSE_TYPE_SERVER_EXCEPCTION = -1;
	private static final int REPONSE_TYPE_ACCOUNT_PASSWORD_ERROR = -2;
	private Handler mHandler;

	public ChangeHeadDialogHelper(Activity activity) {
		this.mActivity = activity;
		mImageCache = ImageCache.create(mActivity);
		// Bound to the main looper so the toasts show on the UI thread. Trimming removes the
		// newline the reader appends, e.g. a decoded description "OK\n" is shown as "OK".
		mHandler = new Handler(mActivity.getMainLooper()) {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RESULT:
					Toast.makeText(mActivity, ((String) msg.obj).trim(),
							1).show();
					break;
				case SUCCESS:
					Toast.makeText(mActivity, ((String) msg.obj).trim(),
							1).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * Builds a new view and a new Dialog on each call, so the view fields always point at the
	 * latest dialog.
	 */
	public void showChangeHeadDialog() {
		View view = getView();
		mDialog = new Dialog(mActivity, R.style.Wawa_Dialog_Fullscreen);
		setDialogWindow(mDialog);
		mDialog.setContentView(view);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismissal, including the cancel before an upload, asks the shared ImageCache to
				// recycle what it loaded for the button backgrounds.
				mImageCache.recycle();

			}
		});
		// Only the close button or the back key can dismiss the dialog.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * Full screen with no status bar, centered, with the Activity dimmed to half behind it. The
	 * transparent window background leaves only the layout's own drawing visible.
	 */
	private static void setDialogWindow(Dialog dialog) {

		Window dialogWindow = dialog.getWindow();
		// 全屏，状态栏
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.5f;

		dialogWindow.setAttributes(lp);
		dialogWindow
				.setBackgroundDrawableResource(android.R.color.transparent);
	}

	private View getView() {
		LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
		View view = layoutInflater.inflate(R.layout.dialog_change_head, null);
		initView(view);

		return view;
	}

	private void initView(View view) {
		// 头像
		ivBigHead = (ImageView) view.findViewById(R.id.iv_big_head);
		// Field 30 of the user selects the default boy or girl picture, which is replaced by the
		// cached own head picture when one exists.
		resizePhotoView(ivBigHead);
		final ImageView img = (ImageView) view.findViewById(R.id.iv_big_head);
		// 设置默认头像
		if (WaWaSystem.sysUser.getIntValue(30) == 1)
			img.setImageResource(R.drawable.public_head_boy);
		else
			img.setImageResource(R.drawable.public_head_girl);
		int photoCheckState = WaWaSystem.sysUser.getIntValue(31);

		// 设置头像
		Bitmap head = RemoteImage.getSelfHeadImage();
		if (head != null)
			ivBigHead.setImageBitmap(head);

		// 确认上传
		tvUploadHead = (TextView) view.findViewById(R.id.tv_confirm_upload_head);
		tvUploadHead.setBackgroundDrawable(mImageCache.getDrawable(mActivity,
				R.drawable.green_button));
		// Upload starts disabled; showPickedHead enables it once a cropped picture is decoded.
		GameHelp.setDisable(tvUploadHead, true);
		ChangeImageButtonStyle.setButtonStateChangeListener(tvUploadHead);
		tvUploadHead.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				// Without a picked picture the click only prompts the user to select a photo.
				if (mUploadBitmap == null)
					Toast.makeText(
							mActivity,
							WaWaSystem
									.getActivity()
									.getString(R.string.change_head_select_photo),
							0).show();
				else {
					// The dialog closes before the network call, and the wait indicator stays
					// until showResult or showSuccess hides it. Work leaves the UI thread because
					// network I/O is not allowed there.
					mDialog.cancel();
					WaWaSystem.showWait(mActivity,
							mActivity.getString(R.string.wait_up), null);
					new Thread(new Runnable() {

						@Override
						public void run() {
							uploadHead();

						}
					}).start();
				}
			}
		});
		// 从相册中选择
		TextView tvPickPhotoFromAlbum = (TextView) view
				.findViewById(R.id.tv_upload_from_album);
		tvPickPhotoFromAlbum.setBackgroundDrawable(mImageCache.getDrawable(
				mActivity, R.drawable.yellow_button));
		ChangeImageButtonStyle.setButtonStateChangeListener(tvPickPhotoFromAlbum);
		tvPickPhotoFromAlbum.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				pickHeadFromAlbum(mActivity);

			}
		});
		// 从相机拍照
		TextView tvPickPhotoFromCamera = (TextView) view
				.findViewById(R.id.tv_upload_from_camera);
		tvPickPhotoFromCamera.setBackgroundDrawable(mImageCache.getDrawable(mActivity,
				R.drawable.blue_button));
		ChangeImageButtonStyle.setButtonStateChangeListener(tvPickPhotoFromCamera);
		tvPickPhotoFromCamera.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				pickHeadFromCamera(mActivity);
			}
		});
		// 关闭
		View closeView = view.findViewById(R.id.btn_close);
		closeView.setBackgroundDrawable(mImageCache.getDrawable(mActivity,
				R.drawable.btn_close));
		ChangeImageButtonStyle.setButtonStateChangeListener(closeView);
		closeView.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				mDialog.cancel();

			}
		});

	}

	/**
	 * Fixes the width at 170 and scales the height by the screen aspect against 5:3. Example:
	 * 1280x720 gives 170 × 1.7778 / 1.6667 ≈ 181; an 800x480 screen keeps 170. The params object
	 * is changed in place.
	 */
	private void resizePhotoView(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		// 获得实际的宽高比例
		float ratioScreen = 1f * WaWaSystem.screenWidth
				/ WaWaSystem.screenHeight;
		// 标准宽高比例
		float ratioNarmol = 1.6666666f;
		params.width = 170;
		params.height = (int) (params.width * ratioScreen / ratioNarmol);

		params.addRule(RelativeLayout.CENTER_VERTICAL);
	}

	/**
	 * Posts the raw bytes of mAvatarFile as the request body, with every other value in the query
	 * string from getUrl. Any exception, including a missing file, shows the generic failure
	 * toast; the connection is always disconnected.
	 */
	private void uploadHead() {
		final String urlString = getUrl();
		// The loop body runs once, so a failed upload is not retried.
		for (int i = 0; i < 1; i++) {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(urlString);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setReadTimeout(30 * 1000);
				conn.setDoOutput(true);// 输出
				conn.setDoInput(true);// 输入
				conn.setUseCaches(false);// post方式不能使用缓存
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty(
						"User-Agent",
						"Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
				// Copies the file in 1 KB chunks; the finally block closes the file stream even
				// when a write fails.
				BufferedOutputStream out = new BufferedOutputStream(
						conn.getOutputStream());
				BufferedInputStream bis = new BufferedInputStream(
						new FileInputStream(mAvatarFile));
				try {
					int length = -1;
					byte[] tempData = new byte[1024];
					while ((length = bis.read(tempData)) != -1) {
						out.write(tempData, 0, length);
					}
				} finally {
					bis.close();
				}
				out.flush();

				StringBuffer strBuf = new StringBuffer();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(),
								COMMON_ENCODING));
				String line = null;
				// A newline is added after each line, so a non-empty reply always ends with one.
				while ((line = reader.readLine()) != null) {
					strBuf.append(line).append("\n");
				}
				String res = strBuf.toString();
				if (TextUtils.isEmpty(res)) {
					res = "";
				}
				reader.close();
				handleResponseMessage(res);
				return;
			} catch (Exception e) {
				System.out.println("发送POST请求出错。");
				showResult(WaWaSystem.getActivity().getString(
						R.string.change_head_upload_fail));
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * Expects exactly two '&' fields, e.g. "result=1&msg=OK%21\n" gives type "1" and description
	 * "OK!\n". A field without '=' is taken whole, since indexOf returns -1 and substring(0) keeps
	 * everything. Three or more fields, or an empty reply, show the failure text. Parse errors
	 * also end in the failure toast.
	 */
	private void handleResponseMessage(String message) {
		try {
			String[] strs = message.split("&");
			if (strs == null || strs.length != 2) {
				showResult(WaWaSystem.getActivity().getString(
						R.string.change_head_upload_fail));
				return;
			}
			String msgType = strs[0].substring(strs[0].indexOf("=") + 1);
			String msgDesc = URLDecoder.decode(
					strs[1].substring(strs[1].indexOf("=") + 1),
					COMMON_ENCODING);
			// 区分msgType
			if (String.valueOf(REPONSE_TYPE_SUCCESS).equals(msgType)) {
				// 更新本地头像用户状态
				WaWaSystem.sysUser.setIntValue(31, 102);
				// 更新头像缓存容器
				String imageId = RemoteImageUtil.getImageSize(2) + "-"
						+ WaWaSystem.sysUser.getIntValue(0);
				// Copies the upload bitmap over its full area. The copy is cached under an id made
				// from image size 2 and user field 0, flagged as under check, and saved to
				// storage.
				Bitmap bitmap = BitmapUtil.getBitmap(mUploadBitmap, 0, 0,
						mUploadBitmap.getWidth(), mUploadBitmap.getHeight());
				RemoteImage.putRemoteImage(imageId, bitmap);
				RemoteImage.isPhotoChecking = true;
				// 保存头像本地sd卡
				RemoteImage.saveHeadImage(bitmap);
				if (mListener != null) {
					// This runs on the upload thread, so the callback is posted to the main
					// handler. It passes state 102, the same value just stored in user field 31.
					WaWaSystem.mainhandler.post(new Runnable() {

						@Override
						public void run() {
							mListener.onHeadChanged(bitmap, 102);

						}
					});
				}
				// Stores only the day of the month, e.g. an upload on the 7th stores 7.
				SimpleDateFormat formatter = new SimpleDateFormat("dd");
				java.util.Date curDate = new java.util.Date(
						System.currentTimeMillis());
				String str = formatter.format(curDate);
				int data = Integer.parseInt(str);
				SharedPreferencesUtil.getInstance()
						.putInt("cheadImageDate", data).commit();
				// 提示成功
				showSuccess(msgDesc, bitmap);
			} else {
				// Codes 0, -1 and -2 take no action of their own; every non-success reply shows
				// the server's decoded description.
				if (String.valueOf(REPONSE_TYPE_PARAM_ERROR).equals(msgType)) {
					// 返回值参数错误

				} else if (String.valueOf(REPONSE_TYPE_SERVER_EXCEPCTION).equals(
						msgType)) {
					// 服务器处理异常

				} else if (String.valueOf(REPONSE_TYPE_ACCOUNT_PASSWORD_ERROR)
						.equals(msgType)) {
					// 账号密码错误

				}
				showResult(msgDesc);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showResult(WaWaSystem.getActivity().getString(
					R.string.change_head_upload_fail));
		}
	}

	/**
	 * Hides the wait indicator on the UI thread, then sends a SUCCESS message to mHandler. The
	 * bitmap argument is not used.
	 */
	private void showSuccess(final String result, final Bitmap bitmap) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				WaWaSystem.ignoreWait();
				Message msg = new Message();
				msg.what = SUCCESS;
				msg.obj = result;
				mHandler.sendMessage(msg);

			}
		});
	}

	/**
	 * Same path as showSuccess but with the RESULT code, which toasts in the same way.
	 */
	private void showResult(final String result) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				WaWaSystem.ignoreWait();
				Message msg = new Message();
				msg.what = RESULT;
				msg.obj = result;
				mHandler.sendMessage(msg);

			}
		});
	}

	/**
	 * The password value is the MD5 of the current millisecond time joined with user field 7, so
	 * it changes each call and pairs with the time parameter. The values are appended without URL
	 * encoding.
	 */
	private String getUrl() {
		String apiver = "1.0";
		long time = System.currentTimeMillis();
		long userid = WaWaSystem.sysUser.getLongValue(0);
		String clientver = mActivity.getString(R.string.version_name);
		String password = GameHelp.getMD5Str(String.valueOf(time)
				+ WaWaSystem.sysUser.getObjectValue(7));
		String imgtype = "PNG";
		int uploadtype = 0;
		String url = WaWaSystem.getActivity().getString(
				R.string.upload_photo_url);

		StringBuilder builder = new StringBuilder(url);
		builder.append("?clientver=").append(clientver).append("&apiver=")
				.append(apiver).append("&time=").append(time)
				.append("&userid=").append(userid).append("&password=")
				.append(password).append("&imgtype=").append(imgtype)
				.append("&uploadtype=").append(uploadtype);

		return builder.toString();
	}

	private void pickHeadFromAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MIME_IMAGE);
		// The picked content Uri comes back in the result intent's data under REQUEST_ALBUM.
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	private void pickHeadFromCamera(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		Uri originalAvatarUri = Uri.fromFile(new File(
				activity.getExternalFilesDir(null), FILE_PATH_ORIGINAL_AVATAR));
		// Because the output path is given here, onActivityResult rebuilds the same path rather
		// than reading the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, originalAvatarUri);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * Results other than RESULT_OK are ignored, so cancelling the camera, album or crop leaves the
	 * preview and upload state unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
		case REQUEST_CAMERA:
			Uri originalAvatarUri = Uri.fromFile(new File(mActivity
					.getExternalFilesDir(null), FILE_PATH_ORIGINAL_AVATAR));
			cropAvatar(originalAvatarUri);
			break;
		case REQUEST_CROP:
			showPickedHead();
			break;
		case REQUEST_ALBUM:

			// Album results without a data Uri are dropped.
			if (data != null && data.getData() != null) {
				cropAvatar(data.getData());
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Asks the system crop activity for a square 140x140 image. With return-data false, the result
	 * is written to avatar.jpg instead of being returned in the intent, and showPickedHead reads
	 * it from there.
	 */
	private void cropAvatar(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 140);
		intent.putExtra("outputY", 140);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		Uri avatarUri = Uri.fromFile(new File(mActivity.getExternalFilesDir(null), FILE_PATH_AVATAR));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
		mActivity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Sets mAvatarFile, which uploadHead depends on, and decodes the crop output. If decoding
	 * fails, the method returns with the upload button still disabled.
	 */
	private void showPickedHead() {
		mAvatarFile = new File(mActivity.getExternalFilesDir(null),
				FILE_PATH_AVATAR);
		LogWawa.i("chen==============avatar file path:"
				+ mAvatarFile.getAbsolutePath());
		Bitmap bitmap = BitmapFactory.decodeFile(mAvatarFile.getAbsolutePath());
		if (bitmap == null)
			return;
		// The decoded source is recycled once BitmapUtil.getRoundBitmap has produced mUploadBitmap
		// with the value 10.
		mUploadBitmap = BitmapUtil.getRoundBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), 10);
		bitmap.recycle();
		ivBigHead.setImageBitmap(mUploadBitmap);
		GameHelp.setDisable(tvUploadHead, false);
		// Gets the green background from a newly created ImageCache, not from mImageCache.
		tvUploadHead.setBackgroundDrawable(ImageCache.create(mActivity)
				.getDrawable(mActivity, R.drawable.green_button));
	}

	/**
	 * Optional; when null, a successful upload updates the caches without any callback.
	 */
	public void setChangeHeadListener(ChangeHeadListener listener) {
		this.mListener = listener;
	}

	/**
	 * Called on the main thread after a successful upload, with the uploaded picture and the photo
	 * state code 102.
	 */
	public interface ChangeHeadListener {

		public void onHeadChanged(Bitmap bitmap, int photoState);

	}
}

/*
 * Wraps an Android Dialog as a reusable popup over a dimmed full-screen background. In one mode it
 * shows a title, tips text, an optional custom middle view and up to three buttons chosen by bit
 * flags, all stored in a SimpleDialogAdapter. In the other mode a caller-supplied layout replaces
 * the whole content, the adapter stays null and the setters do nothing. Settings go into the
 * adapter, and showDialog applies them to the views before showing and registering with
 * CurrActivityDialogManager. dissmiss unregisters the dialog, and the dismiss listener recycles
 * the image cache and calls onDissmissDo.
 */
package com.obreno.wawapak.dialog.simpledialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.imageFactory.ImageCache;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.PercentageLayout;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * @Description 一个简单通用的dialog,大部分的弹窗都可以应用
 * 
 */
public class SimpleDialog {

	/**
	 * The button flags are the bits 1, 2 and 4 and are combined with |. For example, the
	 * two-argument constructor passes 1|2|4 = 7, which shows right, left and close.
	 */
	public static int TYPE_Right = 1;
	public static byte TYPE_Left = 1 << 1;
	public static byte TYPE_Close = 1 << 2;

	/**
	 * 大尺寸的Dialog
	 */
	public static int TYPE_SIZE_BIG = 0;
	/**
	 * MINI大小的Dialog
	 */
	public static int TYPE_SIZE_MINI = 1;

	private RelativeLayout otherView;
	private LinearLayout btnblewLayout;

	/**
	 * 显示的标记码
	 */
	private boolean hasShowing = false;
	private TextView rightbtn;
	private TextView leftebtn;
	private ImageView closebtn;
	private TextView tvTitle;
	private TextView tvTips;
	private Dialog dialog;
	private SimpleDialogAdapter dialogAdapter;
	private ImageCache imageCache;
	private View allLayout;
	private Context mContext;

	/**
	 * Holds every content setting between construction and show. initContent and initButton read
	 * these values each time showDialog runs.
	 */
	public class SimpleDialogAdapter {
		String title;
		String tips;
		String righttext;
		String lefttext;
		View view;
		int type;
		int size;
		boolean isshowbottom;
		InitOtherView initOtherView;
		InitBottomView initBottomView;

		View allView;

		SimpleDialogAdapter(String tips, int type, int size) {
			this.tips = tips;
			this.type = type;
			this.size = size;
			// An empty title makes initContent hide the title view until setTitle gives one.
			title = "";
			righttext = WaWaSystem.getString(R.string.simpledialog_btn_cancle);
			lefttext = WaWaSystem.getString(R.string.simpledialog_btn_confirm);
		}

		ListenerUtil.OnClickListener onleftClick = null;
		ListenerUtil.OnClickListener onrightClick = null;
		ListenerUtil.OnClickListener oncloseClick = null;
	}

	public SimpleDialog(Context context, String tips, int type, int size) {
		// 0x88000000 is black with partial alpha, which dims whatever lies behind the dialog.
		dialog = new Dialog(context, R.style.Wawa_Dialog_Fullscreen);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(0x88000000));
		dialogAdapter = new SimpleDialogAdapter(tips, type, size);
		imageCache = ImageCache.create(context);
		mContext = context;
		// Because the adapter already exists, a null argument selects the standard yes/no layout.
		iniContentView(null);
	}

	/**
	 * 显示带默认按钮的MINI窗口
	 * 
	 * @param tips
	 */
	public SimpleDialog(Context context, String tips) {
		this(context, tips, TYPE_Right | TYPE_Left | TYPE_Close,
				TYPE_SIZE_MINI);
	}

	/**
	 * 自定义布局，用于替换整个布局
	 * 
	 * @param context
	 * @param resLayout
	 *            自定义布局
	 * @param initOtherView
	 */
	public SimpleDialog(Context context, int resLayout,
			InitOtherView initOtherView) {
		// In this mode dialogAdapter is never set, so the title, tips and button fields stay null
		// and only the callback fills in the views.
		View infoStoreLayout = LayoutInflater.from(context).inflate(resLayout,
				null);
		dialog = new Dialog(context, R.style.Wawa_Dialog_Fullscreen);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(0x88000000));
		imageCache = ImageCache.create(context);
		mContext = context;
		iniContentView(infoStoreLayout);
		// The callback runs once, here at construction, and gets the inflated root.
		initOtherView.initOtherView(infoStoreLayout, imageCache);
	}

	public void setDialogBackgroundDrawable(Drawable drawable) {
		dialog.getWindow().setBackgroundDrawable(drawable);
	}

	private void iniContentView(View infoStoreLayout) {
		// Custom-layout branch: the standard block is hidden, the container is emptied, and the
		// caller's root takes its place as allLayout.
		if (null == dialogAdapter) {
			dialog.setContentView(R.layout.common_dialog_min_yes_no);
			dialog.findViewById(R.id.relativelayout_commondialog_all)
					.setVisibility(View.GONE);
			ViewGroup vp = (ViewGroup) dialog
					.findViewById(R.id.relativelayout_commondialog_alllayout);
			vp.removeAllViews();
			vp.addView(infoStoreLayout, new PercentageLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			allLayout = infoStoreLayout;
			return;
		}

		/*
		 * 初始化布局
		 */
		if (dialogAdapter.size == TYPE_SIZE_MINI) {
			dialog.setContentView(R.layout.common_dialog_min_yes_no);
		} else if (dialogAdapter.size == TYPE_SIZE_BIG) {
			dialog.setContentView(R.layout.common_dialog_big_yes_no);
		} else {
			dialog.setContentView(R.layout.common_dialog_min_yes_no);
		}
		// allLayout is the view that the auto-close timers and the slide animations use.
		allLayout = dialog.findViewById(R.id.relativelayout_commondialog_all);
		/*
		 * 设置右边按钮 设置左边按钮 设置关闭窗体的按钮 以及提示文字和标题
		 */
		rightbtn = (TextView) dialog.findViewById(R.id.ibtnCancel);
		leftebtn = (TextView) dialog.findViewById(R.id.ibtnYes);
		closebtn = (ImageView) dialog.findViewById(R.id.img_btnClose);
		tvTips = (TextView) dialog.findViewById(R.id.textView);
		tvTitle = (TextView) dialog.findViewById(R.id.tishi_tv);

		otherView = (RelativeLayout) dialog.findViewById(R.id.common_infos_other);
		btnblewLayout = (LinearLayout) dialog.findViewById(R.id.common_belowbtn_layout);
	}

	private void initContent() {
		if (null == dialogAdapter) {
			return;
		}
		/*
		 * 设置文字提示信息
		 */
		if (dialogAdapter.title == null || dialogAdapter.title.length() == 0) {
			tvTitle.setVisibility(View.INVISIBLE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(dialogAdapter.title);
		}
		/* 设置自定义的部分 */
		if (dialogAdapter.view == null) {
			// Plain tips text is passed through GameHelp.getRichString before display.
			tvTips.setText(GameHelp.getRichString(dialogAdapter.tips));
		} else {
			// An invisible title still takes up space, so its height is cut to 10 px above the
			// custom view.
			if (tvTitle.getVisibility() == View.INVISIBLE) {
				ViewGroup.LayoutParams layoutParams = tvTitle.getLayoutParams();
				layoutParams.height = 10;
				tvTitle.setLayoutParams(layoutParams);
			}
			View tvTipsParent = dialog.findViewById(R.id.SCROLLER_ID);
			if (tvTipsParent != null) {
				tvTipsParent.setVisibility(View.GONE);
			}
			// Adding a view that already has a parent throws, so the view is added only the first
			// time showDialog runs.
			if (dialogAdapter.view.getParent() != otherView) {
				otherView.addView(dialogAdapter.view, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (dialogAdapter.initOtherView != null) {
				dialogAdapter.initOtherView.initOtherView(dialogAdapter.view,
						imageCache);
			}
			otherView.setVisibility(View.VISIBLE);
		}

		// Without a bottom callback the area is kept but made invisible. Its height becomes 48
		// (mini) or 60 when neither left nor right is shown, else 5. For example, type 4 (close
		// only) gives 4&2=0 and 4&1=0, so a mini dialog gets 48.
		if (dialogAdapter.initBottomView != null) {
			dialogAdapter.initBottomView.initBottomView(btnblewLayout,
					imageCache);
		} else {
			ViewGroup.LayoutParams layoutParams = btnblewLayout
					.getLayoutParams();
			if ((dialogAdapter.type & TYPE_Left) == 0
					&& (dialogAdapter.type & TYPE_Right) == 0) {
				if (dialogAdapter.size == TYPE_SIZE_MINI) {
					layoutParams.height = 48;
				} else {
					layoutParams.height = 60;
				}
			} else {
				layoutParams.height = 5;
			}
			btnblewLayout.setLayoutParams(layoutParams);
			btnblewLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void initButton() {
		if (null == dialogAdapter) {
			return;
		}
		// 处理按钮显示，以及绑定事件信息
		if ((dialogAdapter.type & TYPE_Right) == TYPE_Right) {
			rightbtn.setText(dialogAdapter.righttext);
			rightbtn.setVisibility(View.VISIBLE);
			if (imageCache != null) {
				if (rightbtn.getBackground() == null)
					rightbtn.setBackgroundDrawable(imageCache.getDrawable(
							mContext, R.drawable.yellow_button, null));
			}
			if (dialogAdapter.onrightClick == null) {
				dialogAdapter.onrightClick = new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						dissmiss();
					}
				};
			}
			rightbtn.setOnClickListener(dialogAdapter.onrightClick);
			ChangeImageButtonStyle.setButtonStateChangeListener(rightbtn);
		} else {
			rightbtn.setVisibility(View.GONE);
		}

		if ((dialogAdapter.type & TYPE_Left) == TYPE_Left) {
			leftebtn.setText(dialogAdapter.lefttext);
			leftebtn.setVisibility(View.VISIBLE);
			if (imageCache != null) {
				if (leftebtn.getBackground() == null)
					leftebtn.setBackgroundDrawable(imageCache.getDrawable(
							mContext, R.drawable.blue_button, null));
			}
			if (dialogAdapter.onleftClick == null) {
				dialogAdapter.onleftClick = new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						dissmiss();
					}
				};
			}
			leftebtn.setOnClickListener(dialogAdapter.onleftClick);
			ChangeImageButtonStyle.setButtonStateChangeListener(leftebtn);
		} else {
			leftebtn.setVisibility(View.GONE);
		}

		if ((dialogAdapter.type & TYPE_Close) == TYPE_Close) {
			closebtn.setVisibility(View.VISIBLE);
			if (imageCache != null) {
				if (closebtn.getBackground() == null)
					closebtn.setBackgroundDrawable(imageCache.getDrawable(
							mContext, R.drawable.btn_close, null));
			}
			if (dialogAdapter.oncloseClick == null) {
				dialogAdapter.oncloseClick = new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						// Only the close button plays a sound before dismissing.
						SoundManager.play(SoundManager.Sound_move_leave);
						dissmiss();
					}
				};
			}
			closebtn.setOnClickListener(dialogAdapter.oncloseClick);
			ChangeImageButtonStyle.setButtonStateChangeListener(closebtn);
		} else {
			closebtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on every showDialog, so views and listeners are bound again from the adapter each time.
	 */
	private void initDialog() {
		initContent();
		initButton();
		/*
		 * 主要用于dialog释放图片缓存
		 */
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The dismiss listener fires on any dismissal, including one from outside
				// dissmiss.
				if (imageCache != null) {
					imageCache.recycle();
				}
				if (onDissmissDo != null) {
					onDissmissDo.onDissmissDo(SimpleDialog.this);
				}
			}
		});
	}

	public void setTipsGravity(int gravity) {
		if (tvTips != null) {
			tvTips.setGravity(gravity);
		}
	}

	public void setCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}

	public void showDialog() {
		initDialog();
		// From here on, the setters update the live views directly instead of only writing the
		// adapter.
		hasShowing = true;
		show();
	}

	private void show() {
		// The dialog is registered under the current activity before it appears.
		CurrActivityDialogManager.getInstance().registration(this);
		dialog.show();
		// The sign of autoClose selects the mode: positive dismisses plainly after that many ms,
		// negative runs the closing animation after -autoClose ms, and zero posts nothing. For
		// example, setAutoCloseAnimation(3000, a) stores -3000, so dissmissForAnimation(a) runs
		// after 3000 ms.
		if (autoClose > 0) {
			allLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					dissmiss();
				}
			}, autoClose);
		} else if (autoClose < 0) {
			allLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					dissmissForAnimation(autoCloseAnimation);
				}
			}, -autoClose);
		}
	}

	int autoClose = 0;

	/**
	 * 设置 多久时间显示结束
	 * 
	 * @param ms
	 */
	public void setAutoClose(int ms) {
		this.autoClose = ms;
	}

	OnCloseAnimation autoCloseAnimation = null;

	/**
	 * 设置多久时间后开始动画关闭
	 * 
	 * @param ms
	 * @param onCloseAnimation
	 */
	public void setAutoCloseAnimation(int ms, OnCloseAnimation onCloseAnimation) {
		// Storing a negative value marks animated closing. A later setAutoClose overwrites it.
		this.autoClose = -ms;
		this.autoCloseAnimation = onCloseAnimation;
	}

	/**
	 * 自定义动画
	 * 
	 * @param onShowAnimation
	 */
	@Deprecated
	public void showDialogForAnimation(OnShowAnimation onShowAnimation) {
		initDialog();
		hasShowing = true;
		show();
		if (onShowAnimation != null) {
			onShowAnimation.onShowAnimation(allLayout);
		} else {
			// Default entrance: the layout is hidden until its first pre-draw, when its height is
			// known, and then slides up from l px below. For example, screenHeight 800 and height
			// 200 give l = 300+200 = 500, so a centered layout starts just below the bottom edge
			// of the screen.
			allLayout.clearAnimation();
			allLayout.setVisibility(View.INVISIBLE);
			allLayout.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							int hight = allLayout.getHeight();
							int l = (WaWaSystem.screenHeight - hight) / 2 + hight;
							TranslateAnimation animation = new TranslateAnimation(
									0, 0, l, 0);
							animation.setDuration(400);
							allLayout.setVisibility(View.VISIBLE);
							allLayout.startAnimation(animation);
							allLayout.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							return true;
						}
					});
		}
	}

	public void dissmiss() {
		// Only a showing dialog is unregistered and dismissed, so later calls do nothing.
		if (dialog != null && dialog.isShowing()) {
			CurrActivityDialogManager.getInstance().unRegistration(this);
			dialog.dismiss();
		}
	}

	@Deprecated
	public void dissmissForAnimation(OnCloseAnimation onCloseAnimation) {
		if (onCloseAnimation != null) {
			onCloseAnimation.onCloseAnimation(allLayout);
		} else {
			// Reverses the entrance: the layout slides down by the same l in 400 ms, and dissmiss
			// runs when the slide ends.
			allLayout.clearAnimation();
			int hight = allLayout.getHeight();
			int l = (WaWaSystem.screenHeight - hight) / 2 + hight;
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, l);
			animation.setDuration(400);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					dissmiss();
				}
			});
			allLayout.startAnimation(animation);
		}
	}

	/**
	 * 设置按钮点击事件 ,需要刷新
	 * 
	 * @param onleftClick
	 *            左边按钮的事件
	 */
	public void setOnleftClick(ListenerUtil.OnClickListener onleftClick) {
		if (null == dialogAdapter) {
			return;
		}
		// Before show this only replaces what initButton will bind. After show it rebinds at once.
		// Passing null before show lets initButton install the default dismiss listener.
		dialogAdapter.onleftClick = onleftClick;
		if (hasShowing && null != this.leftebtn) {
			this.leftebtn.setOnClickListener(onleftClick);
		}
	}

	/**
	 * 设置按钮点击事件 ,需要刷新
	 * 
	 * @param onrightClick
	 *            右边按钮的事件
	 */
	public void setOnrightClick(ListenerUtil.OnClickListener onrightClick) {
		if (null == dialogAdapter) {
			return;
		}
		dialogAdapter.onrightClick = onrightClick;
		if (hasShowing && null != this.rightbtn) {
			this.rightbtn.setOnClickListener(onrightClick);
		}
	}

	/**
	 * 设置按钮点击事件 ,需要刷新
	 * 
	 * @param oncloseClick
	 *            关闭窗体的那个按钮的事件
	 */
	public void setOncloseClick(ListenerUtil.OnClickListener oncloseClick) {
		if (null == dialogAdapter) {
			return;
		}
		dialogAdapter.oncloseClick = oncloseClick;
		if (hasShowing && null != this.closebtn) {
			this.closebtn.setOnClickListener(oncloseClick);
		}
	}

	/**
	 * @param strtitle
	 */
	public void setTitle(String strtitle) {
		if (null == dialogAdapter) {
			return;
		}
		dialogAdapter.title = strtitle;
		// After show the title is forced visible at 48 or 60 px, undoing the hidden or 10 px state
		// initContent may have set.
		if (hasShowing && null != tvTitle) {
			ViewGroup.LayoutParams layoutParams = tvTitle.getLayoutParams();
			if (dialogAdapter.size == TYPE_SIZE_MINI) {
				layoutParams.height = 48;
			} else {
				layoutParams.height = 60;
			}
			tvTitle.setLayoutParams(layoutParams);
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(strtitle);
		}

	}

	/**
	 * @param tips
	 *            提示文字
	 */
	public void setTips(String tips) {
		if (null == dialogAdapter) {
			return;
		}
		dialogAdapter.tips = tips;
		if (hasShowing && null != tvTips) {
			// After show the raw text is set without getRichString, unlike the first display.
			tvTips.setText(tips);
		}
	}

	/**
	 * @param righttext
	 */
	public void setRighttext(String righttext) {
		if (null == dialogAdapter) {
			return;
		}
		dialogAdapter.righttext = righttext;
		if (hasShowing && null != rightbtn) {
			rightbtn.setText(righttext);
		}
	}

	/**
	 * @param lefttext
	 */
	public void setLefttext(String lefttext) {
		if (null == dialogAdapter) {
			return;
		}
		dialogAdapter.lefttext = lefttext;
		if (hasShowing && null != leftebtn) {
			leftebtn.setText(lefttext);
		}
	}

	/**
	 * @param type
	 *            (显示的按钮的类型,详看对应的xml)
	 */
	@Deprecated
	public void setType(int type) {
		if (null == dialogAdapter) {
			return;
		}
		// Takes effect at the next showDialog, when initButton reads the flags again.
		dialogAdapter.type = type;
	}

	/**
	 * @param size
	 *            (显示的dialog界面的大小,详看对应的xml布局)
	 */
	@Deprecated
	public void setSize(int size) {
		if (null == dialogAdapter) {
			return;
		}
		// The layout file is chosen at construction, so this changes only the heights that
		// initContent and setTitle compute.
		dialogAdapter.size = size;
	}

	/**
	 * 设置自定义的部分 ,默认居中显示
	 * 
	 * @param view
	 */
	public View setOtherInfoView(View view, InitOtherView initOtherView) {
		if (null == dialogAdapter) {
			return null;
		}
		// The view is attached into otherView, and the callback runs, during showDialog rather
		// than here.
		dialogAdapter.view = view;
		dialogAdapter.initOtherView = initOtherView;
		return view;
	}

	/**
	 * @param resid
	 */
	public View setOtherInfoView(int resid, InitOtherView initOtherView) {
		if (null == dialogAdapter) {
			return null;
		}
		dialogAdapter.view = LayoutInflater.from(mContext).inflate(resid, null);
		dialogAdapter.initOtherView = initOtherView;
		return dialogAdapter.view;
	}

	public View showBottomView(InitBottomView initBottomView) {
		if (null == dialogAdapter) {
			return null;
		}
		// A null callback installs a default that shows a phone icon; tapping it opens the service
		// dialog and dismisses this one.
		if (initBottomView == null) {
			dialogAdapter.initBottomView = new InitBottomView() {
				@Override
				public void initBottomView(View bottomView,
						ImageCache imageCache) {
					ImageView view = (ImageView) bottomView
							.findViewById(R.id.common_call_phone);
					view.setImageDrawable(imageCache.getDrawable(mContext,
							R.drawable.phone_icon));
					view.setOnClickListener(new ListenerUtil.OnClickListener() {

						@Override
						public void onClickSingle(View v) {
							GameHelp.showServiceTelDialog(mContext);
							dissmiss();
						}
					});
				}
			};
		} else {
			dialogAdapter.initBottomView = initBottomView;
		}
		return btnblewLayout;
	}

	/**
	 * 通过类型获得项
	 * 
	 * @param Type
	 * @return
	 */
	public View getButton(int Type) {
		View v = null;
		// Left is checked first, so a combined Type such as 3 returns the left button.
		if ((TYPE_Left & Type) == TYPE_Left) {
			v = leftebtn;
		} else if ((TYPE_Right & Type) == TYPE_Right) {
			v = rightbtn;
		} else if ((TYPE_Close & Type) == TYPE_Close) {
			v = closebtn;
		}
		return v;
	}

	/**
	 * 获得整个布局
	 * 
	 * @return
	 */
	public View getAllLayout() {
		return allLayout;
	}

	/**
	 * dialog 是否显示判断 ，没有dialog则返回false
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	public static interface InitOtherView {
		public void initOtherView(View otherView, ImageCache imageCache);
	}

	public static interface InitBottomView {
		public void initBottomView(View bottomView, ImageCache imageCache);
	}

	public static interface OnShowAnimation {
		public void onShowAnimation(View showView);
	}

	public static interface OnCloseAnimation {
		public void onCloseAnimation(View closeView);
	}

	OnDissmissDo onDissmissDo;

	public static interface OnDissmissDo {
		public void onDissmissDo(SimpleDialog closeDialog);
	}

	public void setOnDissmissDo(OnDissmissDo onDissmissDo) {
		this.onDissmissDo = onDissmissDo;
	}

	/**
	 * 设置按钮的背景，不同对应的图片为不同 需要再刷新
	 */
	public void setChangeBG() {
		// Backgrounds are replaced unconditionally, unlike initButton, which sets them only when
		// none exist.
		if (imageCache == null || rightbtn == null || leftebtn == null) {
			return;
		}
		rightbtn.setBackgroundDrawable(imageCache.getDrawable(mContext,
				R.drawable.yellow_button, null));
		leftebtn.setBackgroundDrawable(imageCache.getDrawable(mContext,
				R.drawable.blue_button, null));
	}
}

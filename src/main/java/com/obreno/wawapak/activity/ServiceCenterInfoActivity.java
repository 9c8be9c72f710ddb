/*
 * Shows one service-center page, chosen by the integer extra KEY_SERVICE_TYPE (1 to 7). onCreate
 * reads the type and initContentViewForType picks a layout and its setup method; each page's
 * return button finishes the activity. Types 3, 4, 6 and 7 share one layout and differ only in the
 * title. The game-rule page switches between two tabs and redraws the content background with the
 * indicator moved under the selected tab. A missing or unknown type sets no content view.
 */
package com.obreno.wawapak.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;

public class ServiceCenterInfoActivity extends GameActivity implements ImageTools.ImageUser{
	
	
	/** 服务类型的key */
	public static final String KEY_SERVICE_TYPE = "service_type";
	/** 留言的服务类型 1 */
	public static final int SERVICE_TYPE_LEAVE_MESSAGE = 1;
	/** 在线客服的服务类型 2*/
	public static final int SERVICE_TYPE_ONLINE_SERVICE = 2;
	/** 新手帮助的服务类型 3*/
	public static final int SERVICE_TYPE_FOR_NEWER = 3;
	/** 游戏简介的服务类型 4*/
	public static final int SERVICE_TYPE_GAME_INTRODUCE = 4;
	/** 游戏规则的服务类型5 */
	public static final int SERVICE_TYPE_GAME_RULE = 5;
	/** 关于我们 的服务类型 6*/
	public static final int SERVICE_TYPE_ABOUT_US = 6;
	/** 公司声明 的服务类型 7*/
	public static final int SERVICE_TYPE_DECLARATION = 7;
	
	/**
	 * Type read once in onCreate and not changed afterwards.
	 */
	private int mCurrentType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCurrentType = getFromType();
		initContentViewForType(mCurrentType);
		
	}
	
	private int getFromType() {
		// Returns 0 when the extra is absent; 0 matches no case in initContentViewForType.
		return getIntent().getIntExtra(KEY_SERVICE_TYPE, 0);
	}
	
	private void initContentViewForType(int type) {
		switch (type) {
		case SERVICE_TYPE_LEAVE_MESSAGE:
			setContentView(R.layout.service_leave_message);
			initLeaveMessageView();
			break;
		case SERVICE_TYPE_ONLINE_SERVICE:
			setContentView(R.layout.service_online);
			initOnlineServiceView();
			break;
		case SERVICE_TYPE_GAME_RULE:
			setContentView(R.layout.service_game_rule);
			initGameRuleView();
			break;
		// These four types fall through to one shared layout; initCommonView sets the title for
		// each.
		case SERVICE_TYPE_FOR_NEWER:
		case SERVICE_TYPE_GAME_INTRODUCE:
		case SERVICE_TYPE_ABOUT_US:
		case SERVICE_TYPE_DECLARATION:
			setContentView(R.layout.service_content);
			initCommonView(type);
			break;

		default:
			break;
		}
	}
	/**
	 * 初始化留言页面的布局
	 */
	private void initLeaveMessageView() {
		initCloseButton();
		EditText et_leave_message_content = (EditText) findViewById(R.id.et_leave_message_content);
		TextView btnSendMessage = (TextView) findViewById(R.id.btn_leave_message_send);
		btnSendMessage.setBackgroundResource(R.drawable.yellow_button);
		btnSendMessage.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
			}
		});
	}
	/**
	 * 初始化在线客服页面的布局
	 */
	private void initOnlineServiceView() {
		initCloseButton();
	}
	/**
	 * 初始化游戏规则页面的布局
	 */
	private void initGameRuleView() {
		initCloseButton();
		// The title-bar image gives two drawables: index 0 is the selected tab look and index 1
		// the unselected look, and both tab handlers reuse them.
		Drawable[] drawables = mImageChache.getDrawables(this, R.drawable.btn_title_bars, 1, 2, 1.0f);
		final Drawable chooseImg = drawables[0]; 
		final Drawable unChooseImg = drawables[1];
		final TextView tvHuanle = (TextView) findViewById(R.id.tv_service_selector_huanle);
		final TextView tvLaizi = (TextView) findViewById(R.id.tv_service_selector_laizi);
		tvHuanle.setBackgroundDrawable(chooseImg);
		tvLaizi.setBackgroundDrawable(unChooseImg);
		tvHuanle.setTextColor(getResources().getColor(R.color.personinfo_title_choose_color));
		tvLaizi.setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
		// The page opens with the first tab selected, so the background indicator starts at offset
		// 80.
		setContentBackground(0);
		tvHuanle.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				tvHuanle.setBackgroundDrawable(chooseImg);
				tvLaizi.setBackgroundDrawable(unChooseImg);
				tvHuanle.setTextColor(getResources().getColor(R.color.personinfo_title_choose_color));
				tvLaizi.setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
				setContentBackground(0);
			}
		});
		// Mirrors the first tab handler: it swaps the two looks and colours and moves the
		// indicator to offset 240.
		tvLaizi.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				tvHuanle.setBackgroundDrawable(unChooseImg);
				tvLaizi.setBackgroundDrawable(chooseImg);
				tvLaizi.setTextColor(getResources().getColor(R.color.personinfo_title_choose_color));
				tvHuanle.setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
				setContentBackground(1);
			}
		});
	}
	/**
	 * 初始化新手帮助，游戏简介，关于我们，公司声明页面的布局
	 */
	private void initCommonView(int type) {
		initCloseButton();
		TextView tvTitle = (TextView) findViewById(R.id.tv_service_title);
		// Stays empty for any type outside the four cases; only those four types reach this
		// method.
		String title = "";
		switch (type) {
		case SERVICE_TYPE_FOR_NEWER:
			title = WaWaSystem.getString( R.string.servicecenterinfoactivity_type_newer );
			break;
		case SERVICE_TYPE_GAME_INTRODUCE:
			title = WaWaSystem.getString(R.string.servicecenterinfoactivity_type_introduce );
			break;
		case SERVICE_TYPE_ABOUT_US:
			title = WaWaSystem.getString(R.string.servicecenterinfoactivity_type_aboutus );
			break;
		case SERVICE_TYPE_DECLARATION:
			title = WaWaSystem.getString(R.string.servicecenterinfoactivity_type_declaration );
			break;

		default:
			break;
		}
		tvTitle.setText(title);
	}
	
	
	/**
	 * Every layout chosen above must contain btn_return, because each page calls this method.
	 */
	private void initCloseButton() {
		ImageView btnClose =  (ImageView) findViewById(R.id.btn_return);
		ChangeImageButtonStyle.setButtonStateChangeListener(btnClose );
		btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				finish();			
			}
		});
	}
	/**
	 * 在游戏规则页面中，选择了不同的游戏规则 需要调用此方法来设置内容区的背景
	 * @param index 0代表 欢乐豆游戏规则，1表示赖子游戏规则
	 */
	private void setContentBackground(int index) {
		// Indicator offset for the tab: index 0 gives 80, index 1 gives 240, and any other index
		// leaves it at 0.
		int IndicatorMarginLeft = 0;
		switch (index) {
		case 0:
			IndicatorMarginLeft = 80;
			break;
		case 1:
			IndicatorMarginLeft = 240;
			break;

		default:
			break;
		}
		ImageFactory imageFactory = ImageFactory.getInstance();
		// Builds a new bubble background each time the tab changes and passes the offset above as
		// its indicator position.
		Drawable drawable = imageFactory.getTalkBg(this, 700,550, 10, 
				1, IndicatorMarginLeft, 25, 15, 
				-2629917, 
				-2629917).getDrawable();
		findViewById(R.id.tv_service_content).setBackgroundDrawable(drawable);
		
	}
	
	
	
	
	private void init(int type) {
		initDrawables();
		initUI();
	}

	private void initDrawables() {
		
	}
	
	/**
	 * Wires btn_return to finish the activity, and the service-phone image to show the phone
	 * dialog through GameHelp with the static GameActivity.mContext.
	 */
	private void initUI() {
		ImageView btnBack =  (ImageView) findViewById(R.id.btn_return);
		ChangeImageButtonStyle.setButtonStateChangeListener(btnBack );
		btnBack.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				finish();			
			}
		});
		ImageView btnServicePhone =  (ImageView) findViewById(R.id.image_service_phone);
		ChangeImageButtonStyle.setButtonStateChangeListener(btnServicePhone );
		btnServicePhone.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				GameHelp.showServiceTelDialog(GameActivity.mContext); 
			}
		});
	}
}

/*
 * Shows one player's profile screen: the signed-in user's own, editable profile, or another
 * player's read-only one, filled from a serialized server reply. init reads the Intent extras (a
 * head ID and an optional BytesReader) and parses the reply with handleInfo. initCommonView then
 * builds the header (head image, gender selectors, two tab buttons) and inserts the base info
 * panel from getBaseInfoView; the second tab swaps in a GameInfo view and asks the server for game
 * data. Server messages come back through execute, which routes each one by id to handleInfo, to
 * GameInfo, or to region parsing, and hands unknown ids to WaWaSystem. Comparing userID with the
 * value sysUser holds at index 0 selects the own-profile branch everywhere, and leaving an own
 * profile sends the edited fields before finish.
 */
package com.obreno.wawapak.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testanimation.util.SharedPreferencesUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.dialog.ChangeHeadDialogHelper;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.party3.ChangBaInterface;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.QH360PayInterface;
import com.obreno.wawapak.party3.WoGameInterface;
import com.obreno.wawapak.personinfo.GameInfo;
import com.obreno.wawapak.scene.Component;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.ResourceControl;
import com.obreno.wawapak.util.ResourceUserInterface;
import com.obreno.wawapak.util.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * change and onImageLoaded are the callbacks through which user-data changes and finished head
 * downloads reach this page; onCreate registers for the first and handleInfo for the second.
 */
public class PersonInfoActivity extends GameActivity implements ResourceUserInterface,
		Component.DataChange,ImageTools.ImageUser,RemoteImage.OnOtherPlayerImageListener{
	/**
	 * 绑定手机回调的 protocolId，为此写死
	 */
	public static int BINDPHONEOK=0x654321;	
	private static final String Tag = "PersonInfoActivity";
	/**
	 * Background of the info panel built in setContentBackground; its bitmap is recycled before a
	 * replacement is made, so repeated calls do not keep two panel bitmaps alive.
	 */
	private Drawable mBgDrawable;
	
	/**
	 * Frame animation around a member's head; initAnim starts it and onDestroy stops it if it is
	 * still running.
	 */
	private AnimationDrawable animationDrawable;
	private int loverHeadId;
	/**
	 * itemStatePosition records the visible tab, 1 for base info and 2 for game info; both tab
	 * handlers compare against it, so tapping the tab that is already active does nothing.
	 */
	int statePosition  = 0;	int itemStatePosition  = 0;
	private ImageView userHead;	
	private TextView onLineTypeView;
	public TextView mate,service,association;
	/**
	 * Selected and unselected frames for the gender choices, taken from frame_gender as index 0
	 * and index 1; chooseMale and chooseFemale swap them between the two choice views.
	 */
	public Drawable imgTrue,imgFalse;
	/**
	 * When this is null, the region reply in execute only dismisses the wait indicator and updates
	 * no text.
	 */
	private TextView cityTextView;
	public static final int GradeD_Country = 0;
	public static final int GradeD_Province =1;
	public static final int GradeD_City     =2;
	public static final int GradeD_County   =3;
	/**
	 * gameID and playType are set just before each info request of type 11: the last entry of
	 * GameHelp's game ID list and play type 2.
	 */
	public static int gameID;
	public static int playType;
	private int iconId;
	private LinearLayout sexlayout;
	private ImageView femaleing,maleing,userVip;
	private RelativeLayout include;
	/**
	 * Game info tab view, created on the first tap of that tab and nulled in onDestroy; execute
	 * forwards game replies to it while it exists.
	 */
	public static GameInfo gmView;
	public static GameInfo gameInfo;
	/**
	 * flag drives the nickname button as a cycle: 0 means the next tap opens the editor, 1 means
	 * the next tap saves, and 2 is reset to 0 on the tap after that.
	 */
	private int tongId,flag,stoneNum; 
	private String tongName,regionStr,trueName, introduce;
	private boolean isCheckMate = false;
	/**
	 * Time of the last modify-password tap, used to drop further taps that come within one second.
	 */
	private double lastModifClickTime=0;
	/**
	 * Parallel arrays filled from the region reply in execute; RegionName[k] is the name for
	 * RegionID[k].
	 */
	public static String[] RegionName;
    public static int[] RegionID;
	/**
	 * Game and play type the other player is in, used by getOtherPlayerOnlineType to pick the
	 * "playing" label.
	 */
	private int otherPlayerGameId;
	private int otherPlayerPlayType;
	/**
	 * 1 selects male everywhere in this class; any other value is shown as female, and
	 * chooseFemale stores 2.
	 */
	private int gender;
	private String backTable;
	private Drawable publicHead;
	/**
	 * Profile owner's ID as a decimal string; every Integer.parseInt(userID) in this class needs
	 * it to stay numeric. onCreate seeds it with the signed-in user's value and handleInfo
	 * replaces it with the ID from the reply.
	 */
	public static String userID;
	/**
	 * Account text shown under one channel login check in getBaseInfoView when it is not empty;
	 * otherwise userID is shown.
	 */
	public static String sdkID = "";
	private String NickName,avatarFile,avatarBack,avatarCompose,BloodType,Hobby
	,Signature,Honour,Mail,phone,birthday,honor;
	private String RegTime,LastTime;
	private String Rank;
	private String netWorkName;//手机网络运营商，中国移动、中国联通、中国电信
	private int Grade,OnlineType;
	private String[] Title;
	private int VIP,city,Bean,cash,Power;
	private int Lucky;
	private int Province,Longevity,PlayGameCount,ModuleID,loverId;
	/**
	 * Per-game statistics from the reply; each array has PlayGameCount entries, and index i of
	 * every array describes the same game.
	 */
	private int[] GameID,Broken,PlayType,Win,Play,Point,GameGrade;
	/**
	 * sendFlag makes only the first game reply after each init read the honor count;
	 * hasEnterChargeCenter is set by the charge button so that onResume rebuilds the page after
	 * returning.
	 */
	private boolean sendFlag = false,hasEnterChargeCenter = false;
	private int honorCount;
	/**
	 * Base info panel built once; later calls to getBaseInfoView reuse it and refresh only the
	 * bean count for an own profile.
	 */
	private View mInfoView;
	/**
	 * Static so that updateWadou and change can update the numbers from outside this instance;
	 * onDestroy nulls wadou only when this activity created it.
	 */
	private static TextView wabi,wadou;	
	private ChangeHeadDialogHelper mHeadDialogHelper;
	/**
	 * 1 marks a member: the animated head frame, the remaining-days row, the purple nickname and
	 * the tips popup all depend on it.
	 */
	private int memberIdentity;
	/**
	 * Remaining member days shown in the service row, read as an unsigned short minus one, so 31
	 * in the reply displays as 30.
	 */
	private int memeberExp;
	public static int RECEIVECODE = 0x123456;
	EditText nicknameText = null;
	/**
	 * Sent with every profile update: 1 when the server supplied a region string for the own
	 * profile, 0 when the page fell back to the system location or had none.
	 */
	private int mIsecrecy = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen is requested here and again in onResume.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_info_new);
		// Registers for data-change callbacks and seeds userID, so the parseInt calls in init have
		// an ID even when the Intent carries no reader.
		if (WaWaSystem.sysUser!=null) {
			WaWaSystem.sysUser.registerDataChage(this);
			userID=WaWaSystem.sysUser.getIntValue(0)+"";
		}
		setGlobalBackground();
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// init and the view builders draw through the image cache, so it is recreated if it is
		// null when the activity comes back.
		if( mImageChache == null ){
			createImageCache();
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Rebuilds the page after returning from the charge center so the shown values are read
		// again; the flag is cleared so this happens once per return.
		if (isCheckMate || hasEnterChargeCenter) {
			init();
			hasEnterChargeCenter = false;
		}
		// Runs on every resume so the head image reflects any change made on another screen.
		portraitUpdate();
	}
	
	private boolean isShowPaoPao = true;;
	/**
	 * Resets the per-pass state, parses a reply if the Intent carries one, builds the views and
	 * requests the head image; onCreate calls it, and onResume calls it again after a
	 * charge-center visit.
	 */
	private void init() {
		isCheckMate = false;
		sendFlag = false;
		flag =0;
		// getExtras() must not be null, so the starting Intent always has to carry extras, at
		// least iconId.
		iconId = getIntent().getExtras().getInt("iconId");
		BytesReader reader = (BytesReader) getIntent().getExtras().getSerializable("reader");
		LogWawa.i("reader="+reader);
		// The reader is removed after parsing so a later init pass does not parse the same reply
		// again; handleInfo overwrites iconId from the reply, and that new value is written back
		// for later passes.
		if (reader!=null) {
			handleInfo(reader);
			getIntent().removeExtra("reader");
			getIntent().putExtra("iconId", iconId);
		}
		LogWawa.d("头像ID="+iconId);
		LogWawa.d("头像ID2="+WaWaSystem.sysUser.getIntValue(31));
		sexlayout = (LinearLayout) findViewById(R.id.social_linear_userGender);
		initCommonView(); // 初始化通用布局信息
		// Uses the head ID from the reply when one was parsed, otherwise the ID passed in the
		// Intent.
		sendRequestMedia(iconId);
		SoundManager.playDelay(SoundManager.Sound_paper_expended, 300);
		// The entrance animation plays only when viewing another player.
		if (Integer.parseInt(userID)!=WaWaSystem.sysUser.getIntValue(0)) {
		
			overridePendingTransition(R.anim.scale_enter_from_left_top, R.anim.no_change);
		}
		WaWaSystem.ignoreWait();
	}

	private void initCommonView() {
		// Members get tighter margins (8 and 8) and the animated frame; everyone else gets margins
		// 5 and 15 and the static head_bg background.
		if (memberIdentity==1)
		{
			
			
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) findViewById(R.id.person_imageView_head).getLayoutParams();
			rl.topMargin = 8;
			rl.bottomMargin = 8;
			findViewById(R.id.person_imageView_head).setLayoutParams(rl);
			initAnim();
		}
		else
		{
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) findViewById(R.id.person_imageView_head).getLayoutParams();
			rl.topMargin = 5;
			rl.bottomMargin = 15;
			findViewById(R.id.person_imageView_head).setLayoutParams(rl);
			findViewById(R.id.person_linear_head).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.head_bg));
		}
		
		// A full rebuild always returns to the base info tab.
		itemStatePosition = 1;
		sexlayout.setVisibility(View.VISIBLE);
		
		userVip = (ImageView) findViewById(R.id.person_imageView_vipSign);
		TextView changeHead = (TextView) findViewById(R.id.person_textView_change_head);
		changeHead.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.green_button));
		// The change-head button is hidden on other players' profiles and under two channel
		// builds.
		if(Integer.parseInt(userID) != WaWaSystem.sysUser.getIntValue(0) || (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_WOGAME, WaWaSystem.getActivity()) || CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity()))){
			changeHead.setVisibility(View.GONE);
		}
		// The VIP badge is not set when the platform string is either of the two listed.
		if( !WaWaSystem.getPlatform().equals("KUWA") && !WaWaSystem.getPlatform().equals("DuoKu") ){
			setSelfVipIcon();
		}
		userHead = (ImageView) findViewById(R.id.person_imageView_head);
		
		// Head IDs 4 and 11 always get the default head for the current gender; for other IDs the
		// default is set only when no head was chosen yet. For example, gender 2 with iconId 4
		// shows public_head_girl until the real image arrives.
		if ((iconId == 4)||(iconId == 11)){
			if (gender == 1){
				publicHead = mImageChache.getDrawable(this,R.drawable.public_head_boy,null);
			}
			else{
				publicHead = mImageChache.getDrawable(this,R.drawable.public_head_girl,null);
			}
		}
		if (publicHead == null) {
			if (gender == 1){
				publicHead = mImageChache.getDrawable(this,R.drawable.public_head_boy,null);
			}
			else{
				publicHead = mImageChache.getDrawable(this,R.drawable.public_head_girl,null);
			}
		}
		userHead.setImageDrawable(publicHead);
		

		findViewById(R.id.info_content).setVisibility(View.VISIBLE);
		include = (RelativeLayout) findViewById(R.id.info_content_inner);
		// The cached base view can have only one parent, so the container is emptied before it is
		// added again.
		include.removeAllViews();
		include.addView(getBaseInfoView());

		// Two bitmaps are taken from txt_gender, index 0 for the female label and index 1 for the
		// male label, and are registered with ResourceControl so that onDestroy's clear() covers
		// them.
		Bitmap[] sexBmp = mImageChache.getBitmaps(this,R.drawable.txt_gender, 1, 2, 1, true);
		ResourceControl.getThis(this).register(sexBmp);
		Drawable[] sexImg = new Drawable[2];
		for( int i = 0 ; i < sexBmp.length ; i++ ){
			sexImg[i] = new BitmapDrawable(getResources(), sexBmp[i]);
		}
		femaleing = (ImageView) findViewById(R.id.person_imageView_femaleing);
		maleing = (ImageView) findViewById(R.id.person_imageView_maleing);
		femaleing.setBackgroundDrawable(sexImg[0]);
		maleing.setBackgroundDrawable(sexImg[1]);

		
		final ImageView female = (ImageView) findViewById(R.id.person_imageView_female_choice);
		final ImageView male = (ImageView) findViewById(R.id.person_imageView_male_choice);

		Bitmap[] genderBmp = mImageChache.getBitmaps(this,R.drawable.frame_gender, 1, 2, 1, true);
		ResourceControl.getThis(this).register(genderBmp);
		imgTrue = new BitmapDrawable(getResources(), genderBmp[0]);
		imgFalse = new BitmapDrawable(getResources(), genderBmp[1]);
		// On an own profile under the bound channel build, the gender the channel SDK reports
		// replaces the one from the reply, provided the helper and its value are not null.
		if ( GameHelp.getSetting( WaWaSystem.getActivity() ).getBoolean( "boolean_party3_banding" , false ) 
			 && CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity()) 
				 && (Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0)) ) {
			ChangBaInterface cbH = (ChangBaInterface )Party3Util.getMMIAPHelp( 60 );
			if( cbH != null && cbH.getCBUserGender() != null ){
				gender = Integer.parseInt(cbH.getCBUserGender());
			}
		}
		// Marks the chosen gender: 1 highlights male, any other value highlights female.
		if ( gender == 1 ){
			male.setBackgroundDrawable(imgTrue);
			female.setBackgroundDrawable(imgFalse);
		} else{
			female.setBackgroundDrawable(imgTrue);
			male.setBackgroundDrawable(imgFalse);
		}
		// The choice frame and the text label for each gender run the same handler, so a tap on
		// either one switches the selection.
		male.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				chooseMale(male,female);
			}
		});

		maleing.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				chooseMale(male,female);
			}
		});
		female.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				chooseFemale(male,female);
			}
		});

		femaleing.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				chooseFemale(male,female);
			}
		});

		final View personInfoChoose = findViewById(R.id.person_relalive_personinfo);
		final View personAchievementChoose = findViewById(R.id.person_relalive_achievement);
		
		// Initial tab styling matches the active base tab: white text with red stroke for the
		// active tab, blue text with light stroke for the other, and one leading space on the
		// active label versus two on the inactive one.
		personInfoChoose.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.btn_personinfo_click));
		personAchievementChoose.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.btn_personinfo_unclick));
		final StrokeTextView tvPersonInfo = (StrokeTextView)findViewById(R.id.tv_personinfo_select);
		tvPersonInfo.setTextColor(0xFFFFFEF5);
		tvPersonInfo.setStrokeColor(0xFFDE2509);
		final StrokeTextView tvAchivement = (StrokeTextView)findViewById(R.id.tv_achivement_select);
		tvAchivement.setTextColor(0xFF11409F);
		tvAchivement.setStrokeColor(0xFF95EEFF);
		tvPersonInfo.setText(" "+getResources().getString(R.string.personInfo_txt_base_info));
		tvAchivement.setText("  "+getResources().getString(R.string.personInfo_txt_game_info));
		ImageButton back = (ImageButton) findViewById(R.id.person_imageButton_back);
		back.setBackgroundDrawable(mImageChache.getDrawable(this,R.drawable.btn_back_hall,null));
		ChangeImageButtonStyle.setButtonStateChangeListener(back);
		ChangeImageButtonStyle.setButtonStateChangeListener(changeHead);
		// The blocking check compares only the day of the month, as "dd", against the stored
		// "cheadImageDate"; for example today 5 and stored 5 shows the tip, and any other day
		// opens the change-head dialog.
		changeHead.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				//	返回当前系统时间,记录头像的更换日期
				SimpleDateFormat formatter=new SimpleDateFormat("dd");
				Date curDate   =   new   Date(System.currentTimeMillis());//获取当前时间    
				String   str   =   formatter.format(curDate);  
				int   data   =   Integer.parseInt(str);
				//	取得之前存储的头像更换日期
				if( data == SharedPreferencesUtil.getInstance().getInt("cheadImageDate", 0)){
					//	显示不可以在更换头像
					String tips = WaWaSystem.getString(R.string.changeheaddialoghelper_tip_hasup);
					SimpleDialogHelper.showBasicDialogOnlyTips(PersonInfoActivity.this,tips);
					return;
				}else{
					mHeadDialogHelper = new ChangeHeadDialogHelper(mContext);
					mHeadDialogHelper.setChangeHeadListener(new ChangeHeadDialogHelper.ChangeHeadListener() {
						@Override
						public void onHeadChanged(Bitmap bitmap, int headId) {
							// The new head is shown and its ID kept only when the bitmap exists
							// and has not been recycled.
							if (bitmap != null && !bitmap.isRecycled()) {
								userHead.setImageBitmap(bitmap);
								iconId = headId;
							}
						}
					});
					mHeadDialogHelper.showChangeHeadDialog();
				}
			}
		});
		findViewById(R.id.person_relalive_personinfo).setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                // Restyles both tabs the opposite way from the game tab and puts the cached base
                // view back into the container.
                if (itemStatePosition  != 1) {
                    itemStatePosition  =1;
                    personInfoChoose.setBackgroundDrawable(mImageChache.getDrawable(PersonInfoActivity.this, R.drawable.btn_personinfo_click));
                    personAchievementChoose.setBackgroundDrawable(mImageChache.getDrawable(PersonInfoActivity.this, R.drawable.btn_personinfo_unclick));
                    tvPersonInfo.setTextColor(0xFFFFFEF5);
                    tvPersonInfo.setStrokeColor(0xFFDE2509);
                    tvPersonInfo.setText(" "+getResources().getString(R.string.personInfo_txt_base_info));
                    tvAchivement.setText("  "+getResources().getString(R.string.personInfo_txt_game_info));
                    tvAchivement.setTextColor(0xFF11409F);
                    tvAchivement.setStrokeColor(0xFF95EEFF);
                    findViewById(R.id.info_content).setVisibility(View.VISIBLE);

                    include.removeAllViews();
                    include.addView(getBaseInfoView());
                }
            }
        });
		findViewById(R.id.person_relalive_achievement).setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                if (itemStatePosition  != 2) {
                    itemStatePosition  = 2;
                    // GameInfo is created on the first visit to this tab and reused afterwards.
                    if(gmView == null){
                        gmView = new GameInfo(PersonInfoActivity.this);
                    }
                    personInfoChoose.setBackgroundDrawable(mImageChache.getDrawable(PersonInfoActivity.this, R.drawable.btn_personinfo_unclick));
                    personAchievementChoose.setBackgroundDrawable(mImageChache.getDrawable(PersonInfoActivity.this, R.drawable.btn_personinfo_click));
                    tvPersonInfo.setTextColor(0xFF11409F);
                    tvPersonInfo.setStrokeColor(0xFF95EEFF);
                    tvAchivement.setTextColor(0xFFFFFEF5);
                    tvAchivement.setStrokeColor(0xFFDE2509);
                    tvPersonInfo.setText("  "+getResources().getString(R.string.personInfo_txt_base_info));
                    tvAchivement.setText(" "+getResources().getString(R.string.personInfo_txt_game_info));

                    // Needs at least one game ID, since index gameCount-1 is read; with three IDs
                    // the request uses ids[2].
                    int gameCount=GameHelp.getGameCount(mContext);
                    String[] ids=GameHelp.getGameID(mContext);
                    gameID=Integer.parseInt(ids[gameCount-1]);
                    playType=2;
                    AllMessage.sendRequestInfo(Integer.parseInt(userID),11, gameID,
                            playType);
                    findViewById(R.id.info_content).setVisibility(View.VISIBLE);
                    include.removeAllViews();
                    if (gmView != null) {
                        View _gameView = gmView.getView();
                        // A view that still has a parent cannot be added to another one, so the
                        // game view is detached from its old container first.
                        if (_gameView.getParent() != null
                                && _gameView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) _gameView.getParent())
                                    .removeView(_gameView);
                        }
                        include.addView(_gameView);

                    }
                    // The wait indicator stays up until execute handles the game reply.
                    WaWaSystem.showWait(mContext, null, "");
                }
            }
        });

		// On an own profile, leaving sends gender and the text fields, with -1 or null in the
		// other slots, and mirrors gender into sysUser slot 30 before finishing.
		back.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                if(Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0)){
                    AllMessage.sendUpdateInfo(null, null, gender, -1, -1,
                            null, -1, -1, 	-1,Signature, -1,
                            -1, -1, null, Hobby, Mail, trueName, null,introduce, mIsecrecy);
                    WaWaSystem.sysUser.setIntValue(30, gender);
                }
                finish();
                overridePendingTransition(R.anim.no_change, R.anim.leave_to_left_top);
            }
        });
	}
	private void setGlobalBackground() {
		findViewById(R.id.person_relative_all).setBackgroundDrawable(
				mImageChache.getDrawable(PersonInfoActivity.this,
						R.drawable.bj));
		setContentBackground();
	}
	private void setContentBackground(){
		// Recycles the previous panel bitmap before making a new one, so calling this again does
		// not keep both.
		if( mBgDrawable != null ){
			if( mBgDrawable instanceof BitmapDrawable ){
				((BitmapDrawable)mBgDrawable).getBitmap().recycle();
				mBgDrawable = null;
			}
		}
		ImageFactory ifactory = ImageFactory.getInstance();
		// The two colours are made opaque by OR-ing with 0xff000000, so 0x004455 becomes
		// 0xff004455.
		mBgDrawable = ifactory.getTalkBg(this, 564, 428, 10, 1, 140, 0,
				0, 0xff000000 | 0x004455,
				0xff000000 | 0x59bde2).getDrawable();
		// Alpha 200 out of 255 leaves the panel about 78 percent opaque.
		mBgDrawable.setAlpha(200);
		findViewById(R.id.info_content).setBackgroundDrawable(mBgDrawable);
	}
	private void initAnim() {
		 
		
		// Eight frames for the member head frame are handed to GameHelp to build the animation on
		// the head container.
		Drawable[] headImgs = mImageChache.getDrawables(this,R.drawable.anim_member_head, 1, 8, 1, true);
		animationDrawable = GameHelp.getFrameAnimation(findViewById(R.id.person_linear_head), headImgs, 300);
		// start() is posted to the view's queue because an AnimationDrawable started during
		// creation, before its view is attached to a window, may not run.
		findViewById(R.id.person_linear_head).post(new Runnable() {
			@Override
			public void run() {
				if(animationDrawable != null&&!animationDrawable.isRunning()){
					animationDrawable.start();
				}
			}
		});
	}
	/** 更新头像 */
	public void portraitUpdate(){
		// Head sources are tried in order and the first hit returns: the channel SDK head first,
		// then the own cached head, then remote images; for another player only the remote head is
		// used.
		if( WaWaSystem.getPlatform().equals( Party3Util.NAME_WOGAME ) ){
			WoGameInterface woGameHelp = (WoGameInterface )Party3Util.getMMIAPHelp( 27 );
			if( woGameHelp != null ){
				Bitmap bitmap = woGameHelp.getHeadIcon();
				if (bitmap != null && userHead != null){
					userHead.setImageBitmap(bitmap);
					return;
				}
			}
		} else if( GameHelp.getSetting( WaWaSystem.getActivity() ).getBoolean( "boolean_party3_banding" , false ) 
			&& CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity()) 
			&& (Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0)) ){
			ChangBaInterface cbH = (ChangBaInterface )Party3Util.getMMIAPHelp( 60 );
			if( cbH != null && cbH.getCBUserBitmap() != null ){
				userHead.setImageBitmap(cbH.getCBUserBitmap());
				return;
			}
		}
		Bitmap head = null;
		if(Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0)){
			int headId = WaWaSystem.sysUser.getIntValue(31);
			head = RemoteImage.getSelfHeadImage();
			if(head == null){
				// For the own head the remote cache is tried with size codes 6, 5, 4 and 3 in that
				// order, taking the first that is present.
				head = RemoteImage.getRemoteImage(String.valueOf(headId), 6);
				if (head == null) {
					head = RemoteImage.getRemoteImage(String.valueOf(headId), 5);
					if(head == null){
						head = RemoteImage.getRemoteImage(String.valueOf(headId),4);
						if(head == null){
							head = RemoteImage.getRemoteImage(String.valueOf(headId),3);
						}
					}
				}
			}
		}
		else{
			try {
				// Head ID 101 means the head is looked up by the player's user ID rather than by a
				// head ID, the same rule sendRequestMedia uses.
				if(iconId == 101){
					int userId = Integer.parseInt(userID);
					head = RemoteImage.getHeadImage(userId);
				}
				else{
					head = RemoteImage.getHeadImage(iconId);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// userHead is checked because onImageLoaded can call this before initCommonView has set
		// it.
		if(head !=null && userHead!=null){
			userHead.setImageBitmap(head);
		}
		
	}
	
	private void setSelfVipIcon(){

		Bitmap[] vipBmp = mImageChache.getBitmaps(mContext,R.drawable.vip_icon2, 1, 3, 1, true);
		ResourceControl.getThis(this).register(vipBmp);
		Drawable[] vipImgs = new Drawable[3];
		for( int i = 0 ; i < vipBmp.length ; i++ ){
			vipImgs[i] = new BitmapDrawable(mContext.getResources(), vipBmp[i]);
		}
		// VIP levels 1 to 3 pick badge frame VIP-1, so level 2 shows vipImgs[1]; any other level
		// clears the badge.
		switch (VIP) {
		case 1:
			userVip.setBackgroundDrawable(vipImgs[0]);
			break;
		case 2:
			userVip.setBackgroundDrawable(vipImgs[1]);
			break;
		case 3:
			userVip.setBackgroundDrawable(vipImgs[2]);
			break;
		default:
			userVip.setBackgroundDrawable(null);
			break;
		}
	}
	
	
	/**
	 * Every read advances the reader, so the order of reads here must match the reply's field
	 * order exactly; reading one field too many or too few shifts every field after it.
	 */
	private void handleInfo(BytesReader reader){
		userID = reader.readInt()+"";
		if (userID!=null) {
			if (Integer.parseInt(userID)==WaWaSystem.sysUser.getIntValue(0)) {
				WaWaSystem.isMineInfo = true;
			} else {
				WaWaSystem.isMineInfo = false;
				// Another player's head arrives asynchronously, so this page listens for it;
				// onDestroy removes the listeners for other-player pages.
				RemoteImage.addOtherPlayerImageListener(this);
			}
		}
		NickName = reader.readUTF();
		avatarFile = reader.readUTF();
		avatarBack = reader.readUTF();
		avatarCompose = reader.readUTF();
		backTable = reader.readUTF();
		VIP = reader.readByte();
		gender = reader.readByte();
		Province = reader.readInt(); 
		// Values below the valid range are clamped: a province below 1001 becomes 1001, and a city
		// below 100100 becomes province times 100 plus 1, so province 1001 gives city 100101.
		if( Province < 1001 ){
			Province = 1001;
		}
		city=reader.readInt();
		if( city<100100 ){
			city = Province * 100 + 1;
		}
		cash = reader.readInt();
		Bean = reader.readInt();
		Grade = reader.readUnsignedShort();
		Power = reader.readInt();
		Longevity = reader.readInt();
		Lucky = reader.readInt();
		BloodType=reader.readUTF();
		// A missing blood type is stored as "X".
		if( BloodType == null ){
			BloodType = "X";
		}
		Hobby=reader.readUTF();
		Signature=reader.readUTF();
		Honour=reader.readUTF();
		RegTime=reader.readUTF();
		LastTime=reader.readUTF();
		PlayGameCount = reader.readUnsignedShort();
		// All eight arrays are sized from the same count, and the loop reads the eight per-game
		// fields in a fixed order for each game.
		GameID = new int[PlayGameCount];
	   PlayType = new int[PlayGameCount];
	   Point = new int[PlayGameCount];
	   GameGrade = new int[PlayGameCount];
	   Title = new String[PlayGameCount];
	   Win = new int[PlayGameCount];
        Play = new int[PlayGameCount];
        Broken = new int[PlayGameCount];
		for (int i = 0; i < PlayGameCount; i++) {
			GameID[i] = reader.readInt();
			PlayType[i] = reader.readUnsignedShort();
			Point[i] = reader.readInt();
			GameGrade[i] = reader.readUnsignedShort();
			Title[i] = reader.readUTF();
			// The title of game 1001 is kept separately as Rank.
			if (GameID[i] == 1001) {
				Rank = Title[i];
			}
			Win[i] = reader.readInt();
			Play[i] = reader.readInt();
			Broken[i] = reader.readInt();
		}
		OnlineType = reader.readByte();
		ModuleID = reader.readInt();
		Mail = reader.readUTF();
		loverId = reader.readInt(); // 配偶的Id
		loverName = reader.readUTF(); //配偶名
		tongId = reader.readInt();
		tongName = reader.readUTF();
		phone = reader.readUTF();
		birthday = reader.readUTF();
		// These two bytes are read only to keep the following fields aligned.
		reader.readByte();
		reader.readByte();
		honor = reader.readUTF();
		trueName = reader.readUTF();
		introduce = reader.readUTF();
		loverHeadId = reader.readInt();
		netWorkName = reader.readUTF();
		otherPlayerGameId = reader.readInt();
		otherPlayerPlayType = reader.readShort();
		iconId = reader.readInt(); // 头像icon
		memberIdentity = reader.readByte(); 
		// A zero in the reply gives -1 here.
		memeberExp = reader.readUnsignedShort()-1;
		// Read and discarded only to stay aligned with stoneNum and regionStr.
		reader.readUTF(); // 会员时间  not used
		stoneNum = reader.readInt();
		regionStr = reader.readUTF();

		LogWawa.i("userid="+userID 
				+" ;nich="+NickName+";Signature="+Signature+";hobby="+Hobby+";vip="+VIP
				+";gender="+gender+" ;BloodType="+BloodType+" ;province="+Province+" ;city="+city+ " ;cash="+cash+" bean="+Bean
				+" ;power="+Power+" ;exp="+Longevity+" ;lucky="+Lucky+" ;RegTime="+RegTime+" ;LastTime="+LastTime+" mail="+Mail
				+";loverId="+loverId+";loverName="+ loverName + ";tongId=" + tongId + ";tongName=" + tongName 
				+ ";phone="+phone+";birthday="+birthday+";honor="+honor+";trueName="+trueName+";introduce="+introduce
				+"；配偶头像id="+loverHeadId+"运营商="+netWorkName+"游戏ID="+otherPlayerGameId+"游戏type="+otherPlayerPlayType
				+"在线状态="+OnlineType + ";memberIdentity="+memberIdentity+";memeberExp="+memeberExp
				+";stoneNum="+stoneNum+"regionStr="+regionStr+"iconId="+iconId);
		
		// Requests game data for the last game in GameHelp's list as soon as the profile is
		// parsed; execute receives the reply.
		int gameCount=GameHelp.getGameCount(mContext);
		String[] ids=GameHelp.getGameID(mContext);
		gameID=Integer.parseInt(ids[gameCount-1]);
		playType=2;
		AllMessage.sendRequestInfo(Integer.parseInt(userID),11, gameID,
				playType);
		

		// On an own profile, the trimmed nickname from the reply is written back into sysUser slot
		// 1.
		if (Integer.parseInt(userID)==WaWaSystem.sysUser.getIntValue(0)) {
			WaWaSystem.sysUser.setObjectValue(1, NickName.trim());
		}
		
	}
	
	private void sendRequestMedia(int headID){
		LogWawa.i();
		// Own head is requested as image type 2 at the size for type 2; another player's head ID
		// 101 is requested as type 17 by user ID, and any other head ID as type 2 by head ID.
		if(Integer.parseInt(userID)== WaWaSystem.sysUser.getIntValue(0)){
			RemoteImage.sendImageRequest(2, headID, RemoteImageUtil.getImageSize(2));
		}else{
			if (headID==101) {
				MessageSender.sendHeadImageRequest(17, Integer.parseInt(userID));
			} else {
				MessageSender.sendHeadImageRequest(2, headID);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private View getBaseInfoView() {
		View view;
		// Reusing the cached panel keeps its texts and visibility as first built; only the bean
		// count is refreshed, and only for an own profile.
		if (mInfoView != null) {
			view = mInfoView;
			if (Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0)) {
				((TextView)view.findViewById(R.id.person_textView_wadouNumber)).setText(WaWaSystem.sysUser.getIntValue(58)+"");
			}
		} else {
			LayoutInflater inflater = LayoutInflater.from(this);
			view = inflater.inflate(R.layout.base_info, null);
			mInfoView = view;
			// Labels come from the self or the other-player array, which must have at least as
			// many entries as baseItemIds, in the same order.
			String[] baseItemTexts = getResources().getStringArray(R.array.array_person_base_info_self);
			if (Integer.parseInt(userID)!=WaWaSystem.sysUser.getIntValue(0)){
				baseItemTexts = getResources().getStringArray(R.array.array_person_base_info_other);
			}
			int[] baseItemIds = {R.id.person_textView_accountHint,R.id.person_textView_nicknameHint,R.id.person_textView_serviceHint
					,R.id.person_textView_wadouHint,R.id.person_imageView_onLineType_hint,R.id.person_imageView_netTypeHint,R.id.person_textView_accountSafetyHint
					,R.id.person_textView_positiontitle,R.id.person_textView_regtimeHint,R.id.person_textView_lastLoginTimeHint};
			for (int i = 0; i < baseItemIds.length; i++) {
				TextView item = (TextView)view.findViewById(baseItemIds[i]);
				item.setText(baseItemTexts[i]);
			}
			
			int[] baseLineIds = {R.id.person_line_account,R.id.person_line_nick,R.id.person_line_service,R.id.person_line_Wadou,R.id.person_line_onLineType
					,R.id.person_line_netType,R.id.person_line_safety,R.id.person_line_position,R.id.person_line_regtimeHint};
			int baseLine = baseLineIds.length;
			for (int i = 0; i < baseLine; i++) {
				view.findViewById(baseLineIds[i]).setBackgroundResource(R.drawable.space_lines);
			}
			// Account text is chosen by the first matching channel check; when none applies, or
			// the helper or its ID is missing, userID is shown.
			TextView account=(TextView) view.findViewById(R.id.person_textView_account);
			if(WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)){
				view.findViewById(R.id.person_editText_nickname).setVisibility(View.GONE);
				WoGameInterface woGameHelp = (WoGameInterface )Party3Util.getMMIAPHelp( 27 );
				if( woGameHelp != null ){
					account.setText(woGameHelp.getUserAcct());
				}else{
					account.setText(userID);
				}
			} else if( GameHelp.getSetting( WaWaSystem.getActivity() ).getBoolean( "boolean_party3_banding" , false ) 
					&& CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity()) 
						 && (Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0)) ){
				view.findViewById(R.id.person_editText_nickname).setVisibility(View.GONE);
				ChangBaInterface cbH = (ChangBaInterface )Party3Util.getMMIAPHelp( 60 );
				if( cbH != null && cbH.getCBUserId() != null ){
					account.setText(cbH.getCBUserId());
				}else{
					account.setText(userID);
				}
			} else if( WaWaSystem.isDuokuClient() ){
				if (userID.equals(""+WaWaSystem.sysUser.getIntValue(0))) {
					account.setText(""+ WaWaSystem.sysUser.getObjectValue(18));
				}else{
					account.setText(userID);
				}
			}else if(CustommizeVersionUtil.getSDKPlatformLogin("PPS", WaWaSystem.getActivity()) 
					&& (Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0))){
				if (!PersonInfoActivity.sdkID.equals("")) {
					account.setText(sdkID);
				}else {
					account.setText(userID);
				}
			}else {
				account.setText(userID);
			}
			// 360渠道客户端中个人信息的"切换账号"按钮
			if( WaWaSystem.getActivity().getResources().getString( R.string.platform_for_360SDK ).equals(Party3Util.NAME_QH360) ){
				ImageView change_account = (ImageView )view.findViewById(R.id.person_textView_change_account);
				change_account.setVisibility(View.GONE);
				change_account.setOnClickListener( new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						QH360PayInterface qh360Help = (QH360PayInterface)Party3Util.getMMIAPHelp( 23 );// 360SDK 帮助类
						qh360Help.qh360_switch_account( PersonInfoActivity.this );
					}
				} );
			}
			// The nickname starts as a plain label with the editor hidden; mTextWatcher limits
			// what the editor accepts.
			nicknameText = (EditText)view.findViewById(R.id.person_editText_nickname);
			final TextView nickview=(TextView)view.findViewById(R.id.person_TextView_nickname);
			nicknameText.setVisibility(View.GONE);
			nickview.setVisibility(View.VISIBLE);
			nickview.setText(NickName);
			nicknameText.addTextChangedListener(mTextWatcher);
			// Under the bound channel build the editor is hidden and an own profile shows the
			// channel's nickname when available.
			if( GameHelp.getSetting( WaWaSystem.getActivity() ).getBoolean( "boolean_party3_banding" , false ) && CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity()) ){
				view.findViewById(R.id.person_editText_nickname).setVisibility(View.GONE);
				TextView nickname = (TextView)view.findViewById(R.id.person_TextView_nickname);
				nickname.setVisibility(View.VISIBLE);
				ChangBaInterface cbH = (ChangBaInterface )Party3Util.getMMIAPHelp( 60 );
				if( cbH != null && cbH.getCBNickName() != null && Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0) ){
					nickname.setText(cbH.getCBNickName());
				}else{
					nickname.setText(NickName);
				}
			}
			service=(TextView)view.findViewById(R.id.person_textView_service);
			final ImageView vipIcon=(ImageView)view.findViewById(R.id.person_imageView_vip_icon);
			// Members see a visible member icon, the remaining-days text and a purple nickname
			// colour.
			if (memberIdentity==1)
			{
				vipIcon.setVisibility(View.VISIBLE);
				service.setText(WaWaSystem.getString(R.string.personinfoactivity_tip_remnant)+ memeberExp + WaWaSystem.getString(R.string.personinfoactivity_tip_day));
				nicknameText.setTextColor(0xFFDC17FF);
			}
			// On another member's profile a tips popup appears after one second, at most once per
			// activity instance; a failure while showing it is only logged.
			if (memberIdentity==1&&Integer.parseInt(userID)!=WaWaSystem.sysUser.getIntValue(0))
			{
				// 非本人第一次进入的弹窗
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (isShowPaoPao) {
							try {
								showVipTipsWindow(vipIcon);
							} catch (Exception e) {
								LogWawa.i("-----vip tips error!!!");
							}
							isShowPaoPao = false;
						}
					}
				}, 1000);
			}
			
			vipIcon.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.icon_member));
			ChangeImageButtonStyle.setButtonStateChangeListener(vipIcon);
			vipIcon.setOnClickListener(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					// 开通会员
					MemberManager.applyForMember();
					}
			});
			
			
			System.out.println("vip类型"+VIP);
			// Every VIP branch hides the service row; only memberIdentity 1 makes it visible
			// again.
			if( (!WaWaSystem.getPlatform().equals("KUWA") &&  !WaWaSystem.getPlatform().equals("DuoKu")) ){
				int vipLevel = VIP;
				switch ( vipLevel ) {
				case 1:
					view.findViewById(R.id.person_linearLayout_service).setVisibility(View.GONE);
					view.findViewById(R.id.person_line_service).setVisibility(View.GONE);
					break;
				case 2:
					view.findViewById(R.id.person_linearLayout_service).setVisibility(View.GONE);
					view.findViewById(R.id.person_line_service).setVisibility(View.GONE);
					break;
				case 3:
					view.findViewById(R.id.person_linearLayout_service).setVisibility(View.GONE);
					view.findViewById(R.id.person_line_service).setVisibility(View.GONE);
					break;
				default:
					view.findViewById(R.id.person_linearLayout_service).setVisibility(View.GONE);
					view.findViewById(R.id.person_line_service).setVisibility(View.GONE);
					break;
				}
				if (memberIdentity==1)
				{
					view.findViewById(R.id.person_linearLayout_service).setVisibility(View.VISIBLE);
					view.findViewById(R.id.person_line_service).setVisibility(View.VISIBLE);
				}
				
			}
			// Under the two listed platforms the service row is hidden for non-members and left as
			// laid out for members.
			if( (WaWaSystem.getPlatform().equals("KUWA") ||  WaWaSystem.getPlatform().equals("DuoKu")) && memberIdentity!=1 )
			{

				view.findViewById(R.id.person_linearLayout_service).setVisibility(View.GONE);
				view.findViewById(R.id.person_line_service).setVisibility(View.GONE);
			}
			wadou = (TextView)view.findViewById(R.id.person_textView_wadouNumber);
			ImageView wadouIcon = (ImageView)view.findViewById(R.id.person_imageView_wadouIcon);
			wadouIcon.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.wadou));
			TextView wadouCharge = (TextView)view.findViewById(R.id.person_imageView_wadouCharge);
			final TextView nameChange = (TextView)view.findViewById(R.id.person_imageView_nameChange);
			wadouCharge.setBackgroundDrawable(mImageChache.getDrawable(PersonInfoActivity.this, R.drawable.yellow_button, null ) );
			nameChange.setBackgroundDrawable(mImageChache.getDrawable(PersonInfoActivity.this, R.drawable.yellow_button, null ) );
			// An own profile shows the count from sysUser slot 58; another player's profile shows
			// Bean from the reply.
			wadou.setText(WaWaSystem.sysUser.getIntValue(58)+"");
			if(Integer.parseInt(userID) != WaWaSystem.sysUser.getIntValue(0)){
				wadou.setText(Bean+"");
			}
			ChangeImageButtonStyle.setButtonStateChangeListener1(wadouCharge);
			wadouCharge.setOnClickListener(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					// Marks the visit so that onResume rebuilds the page when the charge center
					// returns.
					hasEnterChargeCenter = true;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("chargeType", 13);
					intent.putExtras(bundle);
					intent.setClass(WaWaSystem.getActivity(),ChargeCenterActivity.class);
					WaWaSystem.getActivity().startActivity(intent);
				}
			});
			nameChange.setOnClickListener(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					// First tap (flag 0) opens the editor, and flag becomes 1. The next tap saves,
					// and flag becomes 2. The tap after that resets to 0 and opens the editor
					// again. A failed character check returns before flag++, so the next tap
					// retries the save.
					if (flag == 2)
						flag=0;
					if (flag==0) {
						nicknameText.setVisibility(View.VISIBLE);
						nicknameText.setText(nickview.getText().toString());
						nickview.setVisibility(View.GONE);
						nameChange.setText(R.string.person_imageView_nameSave);
					}
					if (flag==1) {
						// The pattern allows digits, ASCII letters, underscore and CJK ideographs,
						// and also matches an empty string, which is why the length is checked
						// separately below.
						if(!checkString(nicknameText.getText().toString())){
							Toast.makeText(GameActivity.mContext,Locale.get(GameActivity.mContext
									, R.string.personInfo_checkNickName), 0).show();
							return ;
						}
						// An empty name shows a toast but still advances flag to 2, so the next
						// tap reopens the editor.
						if (nicknameText.getText().toString().length()>0) {
							nicknameText.setVisibility(View.GONE);
							nickview.setVisibility(View.VISIBLE);
							nameChange.setText(R.string.person_imageView_nameChange);
							NickName=nicknameText.getText().toString();
							nickview.setText(NickName);
							AllMessage.sendUpdateInfo(null, NickName.trim(), -1, -1, -1, null, -1, -1, -1, Signature, -1, -1, -1, null, Hobby, Mail, trueName, null, introduce, mIsecrecy);
						}else {
							Toast.makeText(PersonInfoActivity.this, R.string.namechange_null, 0).show();
						}
					}
					flag++;
				}
			});

			onLineTypeView=(TextView)view.findViewById(R.id.person_textView_onLineType);
			TextView regTime=(TextView)view.findViewById(R.id.person_textView_regtime);
			String ageStr= "("+getString(R.string.personInfo_age_hint)+":" ;
			// Registration text shorter than 10 characters leaves the layout's default and skips
			// getWaWaAge, which reads characters up to index 10.
			if (RegTime.length()>=10) {
				regTime.setText(RegTime.substring(0,10)+ageStr+getWaWaAge()+")");
			}
			TextView lastLogonTime = (TextView)view.findViewById(R.id.person_textView_lastLoginTime);
			lastLogonTime.setText(LastTime);
			TextView operatorName = (TextView)view.findViewById(R.id.person_textView_operatorName);
			operatorName.setText(netWorkName);
			TextView modifyPasswd = (TextView )view.findViewById(R.id.person_button_modifyPasswd);
			// Under these builds the button is made invisible, which keeps its space in the
			// layout.
			if (WaWaSystem.getPlatform().equals(Party3Util.NAME_BUBBILING)||WaWaSystem.getActivity().getResources().getString(R.string.platform_for_360SDK).equals(Party3Util.NAME_QH360)) {
				modifyPasswd.setVisibility(View.INVISIBLE);
			}
			modifyPasswd.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.yellow_button));
			modifyPasswd.setOnClickListener( new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					// Taps within 1000 ms of the previous one are ignored, so a double tap cannot
					// open two dialogs.
					if(System.currentTimeMillis() - lastModifClickTime < 1000.0 ){
						return;
					}
					lastModifClickTime = System.currentTimeMillis();
					// The per-user "newer" setting decides the mode the dialog opens in; its
					// negation is passed.
					boolean isNewer = GameHelp.getSetting(PersonInfoActivity.this).getBoolean("newer"+WaWaSystem.sysUser.getIntValue(0),false);
					GameHelp.showModifyPassDialog(PersonInfoActivity.this,!isNewer,Signature,Hobby, trueName, introduce, mIsecrecy).show();
				}
			} );
			// Online-state rows are hidden by default and shown again only in the other-player
			// branch below.
			view.findViewById(R.id.person_line_onLineType).setVisibility(View.GONE);
			view.findViewById(R.id.person_linear_onLineType).setVisibility(View.GONE);
			// Another player's profile is read-only: the editors, the charge button and the gender
			// choices are hidden, and only the label of that player's gender stays visible.
			if (Integer.parseInt(userID)!=WaWaSystem.sysUser.getIntValue(0)) {
				TextView mateNick=(TextView) view.findViewById(R.id.person_textView_mateNick);
				if( !CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity() ) ){
					mateNick.setVisibility(View.VISIBLE);	
				}
				mateNick.setText(NickName);
				nickview.setVisibility(View.GONE);
				nameChange.setVisibility(View.GONE);
				nicknameText.setVisibility(View.GONE);
				wadouCharge.setVisibility(View.GONE);
				sexlayout.setVisibility(View.VISIBLE);
				findViewById(R.id.person_imageView_female_choice).setVisibility(View.GONE);
				findViewById(R.id.person_imageView_femaleing).setVisibility(View.GONE);
				findViewById(R.id.person_imageView_male_choice).setVisibility(View.GONE);
				findViewById(R.id.person_imageView_maleing).setVisibility(View.GONE);
				if (memberIdentity==1)
					findViewById(R.id.social_linear_userGender).setPadding(0, 10, 0,0);
				if (gender == 1){
					findViewById(R.id.person_imageView_maleing).setVisibility(View.VISIBLE);
				}
				else{
					findViewById(R.id.person_imageView_femaleing).setVisibility(View.VISIBLE);
				}
				
				findViewById(R.id.person_change_head_layout).setPadding(20, 5, 20, 10);

				view.findViewById(R.id.person_line_safety).setVisibility(View.GONE);
				view.findViewById(R.id.person_linear_safety).setVisibility(View.GONE);
				
				TextView accountSafety = (TextView)view.findViewById(R.id.person_textView_accountSafety);
				if( CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_JINSHAN , WaWaSystem.getActivity()) ){
					accountSafety.setVisibility(View.GONE);
				}
				accountSafety.setText(getResources().getString(R.string.personInfo_account_safety));
				

				view.findViewById(R.id.person_line_onLineType).setVisibility(View.VISIBLE);
				view.findViewById(R.id.person_linear_onLineType).setVisibility(View.VISIBLE);
				getOtherPlayerOnlineType();
				// Online types 0 and 3, both shown as offline, hide the network row; other types
				// show it when an operator name exists.
				if (OnlineType==0||OnlineType==3){
					view.findViewById(R.id.person_linear_netType).setVisibility(View.GONE);
					view.findViewById(R.id.person_line_netType).setVisibility(View.GONE);
					}
				else if(netWorkName!=null){
					view.findViewById(R.id.person_linear_netType).setVisibility(View.VISIBLE);
					view.findViewById(R.id.person_line_netType).setVisibility(View.VISIBLE);
				}
				// The network row is also hidden when the operator name equals either
				// unknown-network string or contains "??".
				if( netWorkName != null
						&&(netWorkName.equals(WaWaSystem.getString(R.string.personinfoactivity_tip_unknownnetworks))||
								netWorkName.equals(WaWaSystem.getString(R.string.personinfoactivity_tip_unknownnetworks_hk))
								||(netWorkName.contains("??")))){
					view.findViewById(R.id.person_linear_netType).setVisibility(View.GONE);
					view.findViewById(R.id.person_line_netType).setVisibility(View.GONE);
				}
			}
			// These channel builds hide the whole account-safety row together with the
			// modify-password button.
			if( CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_ND91 , WaWaSystem.getActivity()) 
					||CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_LEDOU , WaWaSystem.getActivity()) 
					||CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_SDK3G , WaWaSystem.getActivity())
					||CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_WOGAME , WaWaSystem.getActivity()) 
					||( WaWaSystem.isDuokuClient() ) 
					||CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_JINSHAN , WaWaSystem.getActivity())){
				view.findViewById(R.id.person_textView_accountSafetyHint).setVisibility(View.GONE);
				modifyPasswd.setVisibility(View.GONE);
				view.findViewById(R.id.person_line_safety).setVisibility(View.GONE);
				view.findViewById(R.id.person_linear_safety).setVisibility(View.GONE);
			}
			// Another player's position row shows the server's region or is hidden. An own profile
			// prefers the server's region (mIsecrecy 1), then the system location (mIsecrecy 0),
			// and hides the row when both are empty.
			if (Integer.parseInt(userID)!=WaWaSystem.sysUser.getIntValue(0)) {
				if (regionStr != null && regionStr.length() != 0) {
					TextView truePosition = (TextView)view.findViewById(R.id.person_textView_positioncontent);
					truePosition.setText(regionStr);
				} else {
					view.findViewById(R.id.person_linear_position).setVisibility(View.GONE);
					view.findViewById(R.id.person_line_position).setVisibility(View.GONE);
				}
			} else {
				if (regionStr != null && regionStr.length() != 0) {
					TextView truePosition = (TextView)view.findViewById(R.id.person_textView_positioncontent);
					truePosition.setText(regionStr);
					mIsecrecy = 1;
				} else {
					if (WaWaSystem.systemLocation == null || WaWaSystem.systemLocation.length() == 0) {
						view.findViewById(R.id.person_linear_position).setVisibility(View.GONE);
						view.findViewById(R.id.person_line_position).setVisibility(View.GONE);
					} else {
						TextView truePosition = (TextView)view.findViewById(R.id.person_textView_positioncontent);
						truePosition.setText(WaWaSystem.systemLocation);
					}
					mIsecrecy = 0;
				}
			}
		}
		return view;
	}
	private PopupWindow mPopupWindow;
	private void showVipTipsWindow(View parent){
		View vipWindowView = getLayoutInflater().inflate(R.layout.vip_tips_window,
				null);
		// The popup reference is kept in mPopupWindow so onDestroy can dismiss a window that is
		// still showing.
		final PopupWindow mWindow=new PopupWindow(vipWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow=mWindow;
		TextView tipsView=(TextView)vipWindowView.findViewById(R.id.vip_textView_tips);
		String tipString="<font color=#0066ff>"+ WaWaSystem.getString(R.string.personinfoactivity_aquamarinemembership)+"</font><br>"
				+"<font color=#5e1508>"+WaWaSystem.getString(R.string.personinfoactivity_tip_more)+"</font>";
		mWindow.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.hall_getbean_tips_bg));
		tipsView.setText(Html.fromHtml(tipString));
		mWindow.setOutsideTouchable(true);
		if (!mWindow.isShowing()) {
			// Placed from the top-right of the screen; on an 800 by 480 screen the offsets are
			// (int)(800/3.3f) = 242 and 480/6 = 80.
			mWindow.showAtLocation(parent,Gravity.TOP|Gravity.RIGHT,
					(int)(WaWaSystem.screenWidth / 3.3f),
					(int)(WaWaSystem.screenHeight / 6.0f));
		}
		// The popup closes itself after three seconds unless it was already dismissed.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (mWindow.isShowing()) {
					mWindow.dismiss();
				}
			}
		}, 3000);

	}
	private String loverName;

	/**
	 * Online types 0 and 3 show offline, and 2 and 4 show online. Type 1 shows the name of the
	 * game being played; unknown game IDs, and game 1001 with a play type other than 2 or 4, keep
	 * the offline text set at the start.
	 */
	private void getOtherPlayerOnlineType(){
		String playerState = getResources().getString(R.string.player_game_state_offline);
		switch ( OnlineType ) {
		case 0://离线
		case 3:
			playerState = getResources().getString(R.string.player_game_state_offline);
			break;
		case 1:
			switch (otherPlayerGameId) {
			case 1001:
				if (otherPlayerPlayType==2)
					playerState =getResources().getString(R.string.online_game_name_lord);
				else if (otherPlayerPlayType==4)
					playerState=getResources().getString(R.string.online_game_name_laizi);
				break;
			case 1012:
				playerState=getResources().getString(R.string.online_game_chess);
				break;
			case 1016:
				playerState=getResources().getString(R.string.online_game_majiang);
				break;
			case 1069:
				playerState=getResources().getString(R.string.online_game_jinhua);
				break;
			case 1081:
				playerState=getResources().getString(R.string.online_game_lian_lian_kan);
				break;
			case 1082:
				playerState=getResources().getString(R.string.online_game_dui_dui_peng);
				break;
			default:
				break;
			}
			break;
		case 2://在线
			playerState = getResources().getString(R.string.player_game_state_online);
			break;
		case 4:
			playerState = getResources().getString(R.string.player_game_state_online);
			break;
		default:
			break;
		}	
		onLineTypeView.setText(playerState);
	}
	private boolean checkString(String nick){  
	    String regularExpression="^[0-9a-zA-Z_\\u4E00-\\u9FA5]*$";
	    return nick.matches(regularExpression);
	}  
	/**
	 * Selects male (gender 1) and swaps the frames; with head ID 4 or 11, the default head follows
	 * the new gender.
	 */
	private void chooseMale(ImageView male,ImageView female)
	{
		gender = 1;
		male.setBackgroundDrawable(imgTrue);
		female.setBackgroundDrawable(imgFalse);
		if (( iconId == 11 )||( iconId == 4 )){
			publicHead = mImageChache.getDrawable(this,
					R.drawable.public_head_boy, null);
			userHead.setImageDrawable(publicHead);
		}
		Log.d(Tag,"gender = 1;头像ID="+ iconId);
	}
	
	/**
	 * Selects female (gender 2) and mirrors chooseMale, including the default-head rule for IDs 4
	 * and 11.
	 */
	private void chooseFemale(ImageView male,ImageView female)
	{
		gender = 2;
		male.setBackgroundDrawable(imgFalse);
		female.setBackgroundDrawable(imgTrue);
		if (( iconId == 11 )||( iconId == 4 )){
			publicHead = mImageChache.getDrawable(this,
					R.drawable.public_head_girl, null);
			userHead.setImageDrawable(publicHead);
		}
		Log.d(Tag,"gender = 2;头像ID="+ iconId);
	}
	
	/**
	 * RegTime must begin with yyyy-MM-dd, because year, month and day are cut from fixed
	 * positions; Calendar months start at 0, hence the +1.
	 */
	private String getWaWaAge(){
		String monthText = getString(R.string.person_wawaage_month);
		String wawaAge="0";
		Log.d(Tag,"RegTime = "+RegTime);
		int regYear = Integer.parseInt(RegTime.substring(0, 4));
		int regMonth = Integer.parseInt(RegTime.substring(5, 7));
		int regDay = Integer.parseInt(RegTime.substring(8, 10));
		LogWawa.i(regYear+"=="+ regMonth+"=="+regDay);
		Calendar now  = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH)+1;
		int day   = now.get(Calendar.DAY_OF_MONTH);
		
		Log.d(Tag,"now="+year+"-"+month+"-"+day);
		StringBuilder sb= new StringBuilder();
		// In the same month the registration day counts as a day, so registered on day 5 and
		// viewed on day 12 gives 12-5+1 = 8 days.
		if(year == regYear && month == regMonth){
			int days = day-regDay+1;
			wawaAge = days+WaWaSystem.getString(R.string.personinfoactivity_day);
		}else if(year == regYear && month-regMonth == 1){
			// In the next month before the anniversary day a month is taken as 30 days: registered
			// on day 20 and viewed on day 10 gives 30-20+10 = 20 days.
			if(day < regDay){
				sb.append(30-regDay+day);
				sb.append(WaWaSystem.getString(R.string.personinfoactivity_day));
				wawaAge = sb.toString();
			}else if(regDay == day){
				sb.append(1);
				sb.append(monthText);
				wawaAge = sb.toString();
			}else{
				sb.append(1);
				sb.append(monthText);
				wawaAge = sb.toString();
			}
		}else if(year == regYear && month-regMonth >= 2){
			sb.append(month-regMonth);
			sb.append(monthText);
			wawaAge = sb.toString();
		}else if(year > regYear && month == regMonth){
			wawaAge = year-regYear+WaWaSystem.getString(R.string.personinfoactivity_year);
		}else if(year-regYear >= 2 && month > regMonth){
			sb.append(year-regYear);
			sb.append(WaWaSystem.getString(R.string.personinfoactivity_year));
			sb.append(month-regMonth);
			sb.append(monthText);
			wawaAge = sb.toString();
		}else if(year-regYear >= 2 && month < regMonth){
			sb.append(year-regYear-1);
			sb.append(WaWaSystem.getString(R.string.personinfoactivity_year));
			sb.append(12-regMonth+month);
			sb.append(monthText);
			wawaAge = sb.toString();
		}else if(year-regYear == 1 && month > regMonth){
			sb.append(year-regYear);
			sb.append(WaWaSystem.getString(R.string.personinfoactivity_year));
			sb.append(month-regMonth);
			sb.append(monthText);
			wawaAge = sb.toString();
		}else if(year-regYear == 1 && month < regMonth){
			sb.append(12-regMonth+month);
			sb.append(monthText);
			wawaAge = sb.toString();
		}
		return wawaAge;
	}
	
	@Override
	public boolean execute(Message msg) {
			// Returns true when the message is handled here and false when it is passed on to
			// WaWaSystem.
			boolean flag = true;
			int name = msg.what;
			BytesReader reader = (BytesReader) msg.obj;
			System.out.println(">>execute name = "+Integer.toHexString(name));
			switch (name) {
			case 0x654321:
				LogWawa.i("bindphone===ok");
				break;
			case 0x1011D://回复玩家信息
				// When isCheckMate is set, the reply opens a new PersonInfoActivity carrying the
				// reader; otherwise the fields here are reparsed, but views already built are not
				// redrawn.
				if(isCheckMate){
					Intent intent = new Intent();
					intent.putExtra("page", 1);//查看配偶
					intent.putExtra("reader", reader);
					intent.setClass(this, PersonInfoActivity.class);
					startActivity(intent);
				}else{
					handleInfo(reader);
				}
				WaWaSystem.ignoreWait();
				
				break;
			case 0x10127:
				// The honor count is read only from the first game reply after each init; sendFlag
				// stops later replies from reading it again.
				if(!sendFlag){
					reader.readInt();
					reader.readInt();
					honorCount = reader.readUnsignedShort();
					LogWawa.i("hounorCount="+honorCount);
					sendFlag = true;
				}
				// the game info page shows the list
				if (gmView != null) {
					// The reads above advanced the reader, so it is rewound before GameInfo parses
					// the same message from the start.
					reader.reset();
					gmView.execute(msg);
				}
				WaWaSystem.ignoreWait();
				break;
			case 0x10114:
				// Reads a byte (minus one into i), skips an int, then reads Count pairs of region
				// ID and name.
				int i=reader.read()-1;
				reader.readInt();
				int Count=reader.readUnsignedShort();
				RegionName=new String[Count];
				RegionID=new int[Count];
				for(int k=0;k<Count;k++)
				{
					RegionID[k]=reader.readInt();
					RegionName[k] = reader.readUTF();
					Log.i(Tag,"region="+RegionID[k]+" Name="+RegionName[k]);
				}
					Log.i(Tag,"city="+city+" Province="+Province);
					if (cityTextView == null) {
						SystemManager.ignoreWait();
						break;
					}
					// posi is the part of the city code after its first four digits: city 100101
					// gives "01", so posi 1 and RegionName[0]; a posi beyond the list falls back
					// to the first name.
					int posi = Integer.parseInt(String.valueOf(city).substring(4));
					Log.i(Tag,"city="+city+" Province="+Province+" city - Province * 100-1="+(city - Province * 100-1)+" posi="+posi);
					if( posi <= RegionName.length ){
						cityTextView.setText(RegionName[posi-1]);
					}else{
						cityTextView.setText(RegionName[0]);
					}	SystemManager.ignoreWait();
				
				break;
			// This message is consumed with no action.
			case 0xFF0001:
				break;
			default:
				WaWaSystem.execute(name, reader);
				flag = false;
			}
			return flag;
		}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change, R.anim.leave_to_left_top);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A popup still on screen is dismissed so it does not outlive its window.
		if( mPopupWindow != null && mPopupWindow.isShowing() ){
			mPopupWindow.dismiss();
		}
		if(animationDrawable != null && animationDrawable.isRunning()){
			animationDrawable.stop();
		}
		LogWawa.i();
		// The static game view references are released so that a later instance starts fresh.
		if (gameInfo != null) {
			gameInfo.recycle();
		}
		gameInfo = null;
		gmView = null;
		// Another instance may own the static view by now, so it is cleared only when it belongs
		// to this activity.
		if (wadou != null && wadou.getContext() == this) {
			wadou = null;
		}
		// Another player's head bitmap fetched for this page is registered for release and removed
		// from RemoteImage's cache, unless it is the same object as the signed-in user's own head.
		Bitmap head = RemoteImage.getRemoteImage(String.valueOf(iconId),
				RemoteImageUtil.getImageSize(2));
		LogWawa.i("head:"+head);
		Bitmap selfHead = RemoteImage.getRemoteImage(String
				.valueOf(WaWaSystem.sysUser.getIntValue(31)),
				RemoteImageUtil.getImageSize(2));
		if (head != null && head != selfHead) {
			ResourceControl.getThis(this).register(head);// 人物详情时使用的是从内存中取得的头像，因此用完必须回收掉
			RemoteImage.removeRemoteImage(String.valueOf(iconId),
					RemoteImageUtil.getImageSize(2));
		}
		// Restored to true whichever profile was shown, since handleInfo sets it to false for
		// other players.
		WaWaSystem.isMineInfo = true;

		ResourceControl.getThis(this).clear();
		if (Integer.parseInt(userID)!= WaWaSystem.sysUser.getIntValue(0)) {
			RemoteImage.clearOtherPlayerImageListeners();
		}
		
	}

	/**
	 * Refreshes the remaining-days text from MemberManager, only on an own profile and only once
	 * the service view exists.
	 */
	public void updateMemberIdentyDate() {
		if (service != null
				&& (Integer.parseInt(userID) == WaWaSystem.sysUser
						.getIntValue(0))) {
			service.setText(WaWaSystem
					.getString(R.string.personinfoactivity_tip_remnant)
					+ MemberManager.getMemberPeriod()
					+ WaWaSystem
							.getString(R.string.personinfoactivity_tip_day));
		}
	}

	/**
	 * Asks GameHelp for the signed-in user's profile and dismisses the wait indicator.
	 */
	public static void sendUpdatePersonInfo(){
		GameHelp.personInfo(mContext,WaWaSystem.sysUser.getIntValue(0));
		WaWaSystem.ignoreWait();
	}
	
	public static void updateWadou(){
		LogWawa.i("updateWadou");
		// The views are static, so each must exist before this static updater can write to it.
		if (wabi!=null) {
			wabi.setText(WaWaSystem.sysUser.getIntValue(49)+"");
		}
		if (wadou!=null) {
			wadou.setText(WaWaSystem.sysUser.getIntValue(58)+"");
		}
	}

	/**
	 * Data-change callback registered in onCreate; it updates only wabi, from sysUser slot 49.
	 */
	@Override
	public void change()
	{
		if (wabi!=null) {
			wabi.setText(WaWaSystem.sysUser.getIntValue(49)+"");	
		}
	}

	/**
	 * Results are forwarded to the change-head helper when one exists; super is not called.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHeadDialogHelper != null) {
			mHeadDialogHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onImageLoaded(){
		LogWawa.i("onImageLoaded");
		// A head image finished downloading, so the head sources are checked again.
		portraitUpdate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt)
	{
		boolean flag = true;
	    // The back key is handled here without calling super: an own profile sends the same update
	    // as the on-screen back button, and finish() runs without that button's exit transition.
	    if( keyCode == KeyEvent.KEYCODE_BACK )
	    {
			if(Integer.parseInt(userID) == WaWaSystem.sysUser.getIntValue(0)){
	            AllMessage.sendUpdateInfo(null, null, gender, -1, -1,
	                    null, -1, -1, 	-1,Signature,-1,-1, -1, null, Hobby, Mail,trueName,null,introduce,mIsecrecy);
	            WaWaSystem.sysUser.setIntValue(30, gender);
	            finish();
			}
			else{
				finish();
			}
	    }else{
	    	flag = super.onKeyDown(keyCode, evt);
	    }
	    return flag;
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence temp;
		private int editStart;
		private int editEnd;

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
			
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		// Texts of 9 to 13 characters are weighed with characters above 255 counting 2, and a
		// weight up to 13 is accepted. Nine ASCII characters weigh 9 and pass, while five CJK plus
		// four ASCII weigh 14 and fail. Fourteen or more characters always fail. On failure the
		// character before the cursor is deleted and the cursor is restored.
		public void afterTextChanged(Editable s) {
			editStart = nicknameText.getSelectionStart();
			editEnd = nicknameText.getSelectionEnd();
			int counting = 0;
			if (temp.length() > 8) {
				if (temp.length() < 14) {
					for (int i = 0; i < temp.length(); i++) {
						if (temp.charAt(i) > 255) {
							counting = counting + 2;// 中文算2个字符
						} else {
							counting = counting + 1;
						}
					}
					if (counting <= 13)
						return;
				}

				Toast.makeText(GameActivity.mContext,
						R.string.personinfoactivity_tip_input,
						0).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				nicknameText.setText(s);
				nicknameText.setSelection(tempSelection);
			}
		}
	};
}

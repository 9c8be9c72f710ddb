/*
 * Shows a treasure-box dialog in one of two modes. TYPE_SHOW shows the room name, the game count
 * and how many games remain to the next multiple of ten or twenty. TYPE_OPEN shows a reward text.
 * Both modes may offer a membership application row. Each constructor fills only what its mode
 * reads: the three-argument one stores the reward text and uses the full-screen style, and the
 * four-argument one builds the display room name and stores the count. onCreate runs init, which
 * sets the content, looks up the widgets and loads the box bitmaps, fills them for the mode, then
 * attaches the listeners.
 */
package com.obreno.wawapak.member;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.util.BitmapUtil;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * 开宝箱
 */

public class TreasureBox extends Dialog implements ImageTools.ImageUser{
	
	private LinearLayout linear;
	/**
	 * These are the mode codes for dialogType; any other value leaves the box image and the texts
	 * unset in initIsMember.
	 */
	public static final int TYPE_SHOW = 111;
	public static final int TYPE_OPEN = 222;
	public Activity mContext;
	public int dialogType;
	public View linear_apply_member;
	public TextView txt_apply_member;
	public TextView btn_apply_member;
	public String roomName;
	/**
	 * The game count behind the remaining-games figures in TYPE_SHOW mode.
	 */
	public int BureauOfCount;
	public ImageView img_close;
	public ImageView img_box;
	public TextView txt_box_content;
	public Bitmap[] boxes;
	/**
	 * The reward text shown in TYPE_OPEN mode; only the three-argument constructor sets it, so
	 * after the other constructor it stays null.
	 */
	public String rewardTis;
	public TreasureBox(Activity context, int dialogType, String _rewardTis){
		super(context,  R.style.Wawa_Dialog_Fullscreen);
		mContext = context;
		this.dialogType = dialogType;
		rewardTis = _rewardTis;
	}
    /**
     * Uses the default dialog theme rather than the full-screen one. _roomName must not be empty,
     * because the last-character check starts at length minus one.
     */
    public TreasureBox(Activity context, int dialogType, String _roomName, int _BureauOfCount) {		
		super(context);
		mContext = context;
		this.dialogType = dialogType;
		// A name that already ends in 场 is kept as it is; otherwise the market suffix string is
		// appended.
		if(_roomName.substring(_roomName.length() - 1, _roomName.length()).equals("场")){
			roomName = _roomName;
		}else{
			roomName = _roomName + WaWaSystem.getString(R.string.treasurebox_tip_market);
		}
		// The prefix goes in front of the finished name: the laizi string when lordType is 4, the
		// happy string for any other value.
		if(MainActivity.lordType==4){
			roomName = WaWaSystem.getString(R.string.treasurebox_roomtype_laizi) + roomName;
		}else{
			roomName = WaWaSystem.getString(R.string.treasurebox_roomtype_happy) + roomName;
		}
		
		BureauOfCount = _BureauOfCount;
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        init();
	}

	private void init(){
		// The order matters: widgets cannot be found before setContentView, initIsMember needs the
		// widgets and the boxes array, and the listeners need the widgets.
		initWindow();
		initView();
		initIsMember();
		initListeners();
	}
	
	public void initWindow(){
		View treasure_box = getLayoutInflater().inflate(R.layout.treasure_box, null);		
		// The feature must be requested before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(treasure_box);
		// 设置对话框背景色半透明
		getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.gray_over_text)));
	}
	
	private void initView(){
		
		findViewById(R.id.linear_treasure_box).setBackgroundDrawable(ImageFactory.getInstance().getTipDialogBg(this, WaWaSystem.getString(R.string.treasurebox_tip_open), 740, 420, new Point(12, 5)).getDrawable());
		img_box = (ImageView)findViewById(R.id.img_box);
		txt_box_content = (TextView)findViewById(R.id.txt_box_content);
		linear_apply_member = (View)findViewById(R.id.linear_apply_member);
		txt_apply_member = (TextView)linear_apply_member.findViewById(R.id.hall_recevied_jindou_apply_yidong_vip_txt);
		btn_apply_member = (TextView)linear_apply_member.findViewById(R.id.hall_recevied_jindou_apply_yidong_vip_view);
		img_close = (ImageView)findViewById(R.id.img_close);
		img_close.setBackgroundDrawable(BitmapUtil.getDrawable(mContext, R.drawable.btn_close));
		// boxes[0] backs TYPE_SHOW and boxes[1] backs TYPE_OPEN, so this call must yield at least
		// two bitmaps.
		boxes = BitmapUtil.getBitmaps(mContext, R.drawable.treasure_box, 1,2,1.0F,true);

	}
	private void initListeners(){
		img_close.setOnClickListener(new ListenerUtil.OnClickListener(){

			@Override
			public void onClickSingle(View v) {
				TreasureBox.this.dismiss();
			}
			
		});
		// The press-style listener is attached once here, before the click listener is set.
		ChangeImageButtonStyle.setButtonStateChangeListener(btn_apply_member);
		btn_apply_member.setOnClickListener(new ListenerUtil.OnClickListener(){

			@Override
			public void onClickSingle(View v) {
				// Sends the application request and closes the dialog without waiting for a reply.
				MemberManager.applyForMember();
				TreasureBox.this.dismiss();
			}
			
		});
	}
	private void initIsMember(){
		
    	if(dialogType == TYPE_SHOW){
    		img_box.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), boxes[0]));
    		if(MemberManager.isMember()){
    			linear_apply_member.setVisibility(View.GONE);
    			// Members count in steps of ten: with 27 games the remaining figure is 10 - 7 = 3,
    			// and with 30 games it is 10, not 0.
    			String box_context = String.format(mContext.getResources().getString(R.string.txt_box_member), roomName, MemberManager.getMemberPeriod(), BureauOfCount, 10 - (BureauOfCount%10) );
    			
    			txt_box_content.setText(GameHelp.getRichString(box_context) );
    		}
    		else{
    			
    			// Non-members see the application row only when the operator allows buying.
    			if(MemberManager.canBuyMember()){
    				linear_apply_member.setVisibility(View.VISIBLE);
    			}
    			else{
    				linear_apply_member.setVisibility(View.GONE);
    			}
    			String box_context;
				// Non-members count in steps of twenty: 27 games give 27 and 20 - 7 = 13. An exact
				// multiple such as 40 formats with 0 in the count's place.
				if (BureauOfCount % 20 == 0) {
					box_context = String.format(mContext.getResources().getString(R.string.txt_box), roomName, 0);
				} else {
					box_context = String.format(mContext.getResources().getString(R.string.txt_box), roomName, BureauOfCount, 20 - (BureauOfCount % 20));
				}
				txt_box_content.setText(GameHelp.getRichString(box_context));
    			String apply_member_content = mContext.getResources().getString (R.string.award_vip_apply_tip);
    			txt_apply_member.setText(GameHelp.getRichString(apply_member_content));
    			btn_apply_member.setBackgroundDrawable(BitmapUtil.getDrawable(mContext, R.drawable.member_button));
    		}
    	}
    	else if(dialogType == TYPE_OPEN){
    		img_box.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), boxes[1]));
    		// The row is hidden when buying is not allowed or the player is already a member, and
    		// shown only otherwise.
    		if(!MemberManager.canBuyMember()){
    			linear_apply_member.setVisibility(View.GONE);
    		}
    		else if(MemberManager.isMember()){
    			linear_apply_member.setVisibility(View.GONE);
    		}
    		else{
    			linear_apply_member.setVisibility(View.VISIBLE);
    		}
    		
    		// rewardTis comes only from the three-argument constructor; this mode does not use the
    		// room name or the game count.
    		txt_box_content.setText(GameHelp.getRichString(rewardTis));
    		
    		txt_apply_member.setText(GameHelp.getRichString(mContext.getResources ().getString(R.string.award_vip_apply_tip)));
			btn_apply_member.setBackgroundDrawable(BitmapUtil.getDrawable(mContext, R.drawable.member_button));
    		
    	}
	}

}

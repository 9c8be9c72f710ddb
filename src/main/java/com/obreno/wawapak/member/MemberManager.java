/*
 * Holds the player's membership state in one static Member that all callers share, and wraps the
 * server requests and the purchase call around it. The setters write, and isMember and
 * getMemberPeriod read, the same object that the membership dialogs consult when they build their
 * views; nothing synchronizes that access. canBuyMember turns per-operator string resources into a
 * yes/no decision.
 */
package com.obreno.wawapak.member;

import android.os.Message;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ChargeManager;

public class MemberManager {
	
	/***会员信息**/
	static Member member = new Member();
	public static ChargeMenu buyMemberMenu;
	public static boolean isMember(){
		return member.memberIdentity;
	}
	public static int ServiceCode;
	/**
	 * 请求锦囊
	 */
	public static void requestJinNang(){
		AllMessage.requestJinNang();
	}
	/*
	 * 获取会员时间
	 */
	public static int getMemberPeriod(){
		
		return member.memberPeriod;
	}
	/*
	 * 设置会员身份
	 */
	public static void setMemberIdentity(boolean memberIdentityFlag ){
		
		member.memberIdentity = memberIdentityFlag;
	}
	/**
	 * 设置会员时间
	 * @param memberPeriod int类型
	 */
	public static void setMemberPeriod(int memberPeriod ){
		
		member.memberPeriod = memberPeriod;
	}
	public static void applyForMember(){
		AllMessage.requestApplyMember();
	}
	/**
	 * 购买会员
	 */
	public static void buyMember(ChargeMenu menu){
		System.out.println("buy Member");
		// A null menu is ignored.
		if(menu==null){
			return;
		}
		// Only a menu whose count is exactly 1 starts a charge; any other count returns without
		// doing anything.
		if(menu.count==1){
			ChargeManager.chargeUtil(WaWaSystem.getActivity(), menu, null);
		}
	}
	/**
	 * 请求会员详细
	 */
	public static void requestMemberDetail() {
		// Only shows the loading indicator; no request is sent from here.
		WaWaSystem.showWait(WaWaSystem.mContext,WaWaSystem.mContext.getString(R.string.common_loading_data), "...");
	}
	public boolean execute(Message msg) {
		// The message is ignored and always reported as handled.
		return true;

	}
	
	public static boolean canBuyMember(){
    	// Defaults to true, so an operator that matches none of the three checks may always buy;
    	// the checks run in order and the first match decides.
    	boolean canBuy = true;
    	if(APNMatchTools.isYDOperator()){
    		// Boolean.parseBoolean yields true only for the text true, in any letter case; any
    		// other resource value, for example yes, disables buying for that operator.
    		canBuy = Boolean.parseBoolean(WaWaSystem.getActivity().getResources().getString(R.string.can_buy_member_yd));
    	}
    	else if(APNMatchTools.isLTOperator()){
    		canBuy = Boolean.parseBoolean(WaWaSystem.getActivity().getResources().getString(R.string.can_buy_member_lt));
    	}
    	else if(APNMatchTools.isDXOperator()){
    		canBuy = Boolean.parseBoolean(WaWaSystem.getActivity().getResources().getString(R.string.can_buy_member_dx));
    	}
		return canBuy;
    	
    }
}

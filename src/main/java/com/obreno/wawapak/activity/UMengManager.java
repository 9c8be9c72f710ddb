/*
 * Reports named analytics events through an IUMengInterface taken from Party3Util, held by a
 * lazily created singleton. The string constants are the event codes that callers pass to onEvent.
 * onEvent does nothing unless the Umeng resource string equals "true"; otherwise it retries
 * initialisation and sends the event with the current user's id as the label. recovery drops both
 * the interface and the singleton, so the next getInstance builds them again.
 */
package com.obreno.wawapak.activity;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.party3.IUMengInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Locale;

public class UMengManager {
	
	public static final String charge_center_click_money   = "charge_center_click_money";        /*  充值中心 点击金额 统计点击*/
	public static final String menu_charge_center          = " menu_charge_center";              /*  menu菜单进入充值中心项 统计点击     */
	public static final String game_first_charge_confirm   = "game_first_charge_confirm";      /*  游戏内准备页面的充值   小弹框 确认领取  */
	public static final String game_first_charge_cancel    = "game_first_charge_cancel" ;      /*  游戏内准备页面的充值   小弹框 取消领取  */
	public static final String game_first_charge_close     = "game_first_charge_close"  ;      /*  游戏内准备页面的充值   小弹框 关闭领取  */
	public static final String game_fast_charge_confirm    = "game_fast_charge_confirm" ;      /*  游戏内准备页面的充值   快速充值弹框 确认充值  */
	public static final String game_fast_charge_cancel     = "game_fast_charge_cancel"  ;      /*  游戏内准备页面的充值   快速充值弹框 取消充值  */
	public static final String game_fast_charge_close      = "game_fast_charge_close"   ;      /*  游戏内准备页面的充值   快速充值弹框 关闭充值  */
	public static final String hall_first_charge_confirm   = "hall_first_charge_confirm";      /*  大厅首次称号领取的充值   小弹框 确认领取  */
	public static final String hall_first_charge_cancel    = "hall_first_charge_cancel" ;      /*  大厅首次称号领取的充值   小弹框 取消领取  */
	public static final String hall_first_charge_close     = "hall_first_charge_close"  ;      /*  大厅首次称号领取的充值   小弹框 关闭领取  */
	public static final String hall_fast_charge_confirm    = "hall_fast_charge_confirm" ;      /*  大厅首次称号领取的充值   快速充值弹框 确认充值  */
	public static final String hall_fast_charge_cancel     = "hall_fast_charge_cancel"  ;      /*  大厅首次称号领取的充值   快速充值弹框 取消充值  */
	public static final String hall_fast_charge_close      = "hall_fast_charge_close"   ;      /*  大厅首次称号领取的充值   快速充值弹框 关闭充值  */
	public static final String bankrupt_charge_confirm     = "bankrupt_charge_confirm"  ;      /*  大厅破产时的季播   小弹框 确认救济  */
	public static final String bankrupt_charge_cancel      = "bankrupt_charge_cancel"   ;      /*  大厅破产时的救济   小弹框 取消救济  */
	public static final String bankrupt_charge_close       = "bankrupt_charge_close"    ;      /*  大厅破产时的救济   小弹框 关闭救济  */
	public static final String game_first_charge_retain_cancel  = "game_first_charge_retain_cancel";      /*  游戏内首次大额充值失败    取消*/
	public static final String game_first_charge_retain_confirm = "game_first_charge_retain_confirm";     /*  游戏内首次大额充值失败    确认*/
	public static final String game_first_charge_retain_close   = "game_first_charge_retain_close"  ;     /*  游戏内首次大额充值失败    关闭*/
	public static final String hall_first_charge_retain_cancel  = "hall_first_charge_retain_cancel";      /*  大厅首次大额充值失败    取消*/
	public static final String hall_first_charge_retain_confirm = "hall_first_charge_retain_confirm";     /*  大厅首次大额充值失败    确认*/
	public static final String hall_first_charge_retain_close   = "hall_first_charge_retain_close"  ;     /*  大厅首次大额充值失败    关闭*/
	public static final String room_demotion_charge_confirm   = "room_demotion_charge_confirm";      /*  房间被降级的季播   小弹框 确认领取  */
	public static final String room_demotion_charge_cancel    = "room_demotion_charge_cancel" ;      /*  房间被降级的季播   小弹框 取消领取  */
	public static final String room_demotion_charge_close     = "room_demotion_charge_close"  ;      /*  房间被降级的季播   小弹框 关闭领取  */
	public static final String receive_bean_charge = "receive_bean_charge";      /*  领豆  点击 充值*/
	public static final String receive_bean_receive = "receive_bean_receive";    /*  领豆  点击 领取*/
	public static final String customer_service = "customer_service";                   /*  客服 模式统计||*/
	public static final String hall_member_buy		= "hall_member_buy"       ;         /*  大厅会员购买	   */
	public static final String hall_member_continue = "hall_member_continue"  ;         /*  大厅会员续费	   */

	/**
	 * Shared instance; getInstance creates it and recovery clears it.
	 */
	private static UMengManager uMengManager = null ;
	/**
	 * Null until Party3Util returns a helper; onEvent checks it before every use.
	 */
	private IUMengInterface umengInterface = null;
	
	/**
	 * An initialisation failure is only printed, so getInstance still returns an instance, and
	 * onEvent tries initialising again later.
	 */
	private UMengManager() {
		super();
		try {
			iniUMengManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Keeps an interface it already has; otherwise it asks Party3Util again and throws if the
	 * result is still null.
	 */
	private void iniUMengManager() throws Exception {
		if(umengInterface == null){
			umengInterface =(IUMengInterface)Party3Util.getMMIAPHelp(25);
		}
		if(umengInterface == null){
			throw new Exception("友盟sdk初始化错误！！！");
		}

	}

	/**
	 * 双重判别 懒加载
	 */
	public static UMengManager getInstance(){
		// The check outside the lock avoids locking once the instance exists; the check inside
		// stops two threads from both constructing it.
		if(uMengManager==null){
			synchronized(UMengManager.class){
				if(uMengManager==null){
					uMengManager = new UMengManager() ;
				}
			}
		}
		return uMengManager ;
	}

	/**
	 * Checks the Umeng resource flag on each call, so events are dropped whenever it is not
	 * exactly "true".
	 */
	public void onEvent(String pCodeName){
		if(Locale.get(WaWaSystem.getActivity(), R.string.Umeng).equals("true")){
			try {
				iniUMengManager();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (WaWaSystem.getActivity() != null
					&& WaWaSystem.sysUser != null
					&& umengInterface != null) {
				// The label is the decimal text of the user's int value 0, for example 12345 gives
				// "12345".
				String pLabel = ""
						+ WaWaSystem.sysUser.getIntValue(0);
				umengInterface.onEvent(WaWaSystem.getActivity(), pCodeName, pLabel);

			}
		} 
	}

	/**
	 * Clears the static instance too, so the next getInstance builds a new manager and looks up
	 * the interface again.
	 */
	public void recovery(){
		umengInterface = null;
		uMengManager = null;
	}
}

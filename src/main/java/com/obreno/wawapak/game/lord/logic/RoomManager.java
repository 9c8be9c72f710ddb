/*
 * Decides which game room the player may stay in or move to, by comparing the player's value from
 * sysUser.getIntValue(58) with room admission limits, and drives the match start and end for the
 * room. It is a lazily created singleton that gets its MainActivity and GameContext from
 * initRoomManager. pushToRoom runs compareBean to get a code, then either requests a recharge or
 * calls pushRoom. pushRoom relies on the index field that compareBean left behind. The static
 * stata field carries the last code between calls and other classes.
 */
package com.obreno.wawapak.game.lord.logic;

import com.example.testanimation.util.SharedPreferencesUtil;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.StateManager;
import com.obreno.wawapak.dialog.FirstRechargeManager;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ChargeManager;

public class RoomManager {
    private GameContext mGameContext;
    /**
     * Static, so it is shared with other classes. It is reset to 0 by endGame, reset and
     * pushToRoom, which then sets it to 1 or 2. pushToRoom also checks it for 11 or 111.
     */
    public static int stata=0;
    /**
     * Set by compareBean and read later by pushRoom, so pushRoom only sees the right room group
     * after compareBean has run.
     */
    private int index;
    private int min;
    private int flag=1;
    private MainActivity mainActivity;
    private static RoomManager roomManager;
    public static Node LastRoomData=null;
    private RoomManager(){}
    /**
     * Must be called before startGame, showGameOver or the other methods that use mainActivity, or
     * those calls hit a null field.
     */
    public void initRoomManager(MainActivity mainActivity,GameContext mGameContext){
        this.mainActivity=mainActivity;
        this.mGameContext=mGameContext;
        LastRoomData=null;
    }
    public static RoomManager getInstance(){
        if (roomManager == null) {
            synchronized (RoomManager.class) {
                if (roomManager == null) {
                    roomManager = new RoomManager();
                }
            }
        }
        return roomManager;
    }
    /**
     * When StateManager.getbean is set, the current time in milliseconds is written under "sTime"
     * before the activity is closed.
     */
    public void endGame() {
        stata=0;
        if(StateManager.getbean){
            Long stime=System.currentTimeMillis();
            SharedPreferencesUtil.getInstance().putLong("sTime", stime).commit();
            LogWawa.i("wrsc==>stime"+stime);
        }
        GameManager.mainActivity.finish();
    }
    public void reset(){//重置开始
        stata=0;
        LastRoomData=null;
    }
    /**
     * Returns 0 to stay, 1 for an automatic recharge, 2 to move down by hand, or 3 to move down
     * directly. Example: the current room limit is 1000, the lowest limit in the group is 500 and
     * fortuneMax is 0. A value of 700 gives 2. A value of 300 gives 1, because the check for 2
     * skips flag 1. With fortuneMax 4000, a value of 5000 gives 3.
     */
    public int compareBean(){//准入对照
        index=0;
        flag=0;
        min=WaWaSystem.gameRoomInfo.getLimination();
        // Play type 2 maps to group 0 and play type 4 to group 1; any other type falls back to
        // group 0.
        if(WaWaSystem.gameRoomInfo.getPlayType()==2){
            index=0;
        }else if(WaWaSystem.gameRoomInfo.getPlayType()==4){
            index=1;
        }
        // With no list, or only one group, the activity is finished. Execution still goes on, and
        // min stays at the current room's limit.
        if(WaWaSystem.allRoomDatas == null || WaWaSystem.allRoomDatas.size()<=1){
            WaWaSystem.getInstance();
            SystemManager.getActivity().finish();
        }else{
            for(int i=0;i<WaWaSystem.allRoomDatas.get(index).size();i++){
                if(WaWaSystem.allRoomDatas.get(index).get(i).getLimination()<min){
                    min=WaWaSystem.allRoomDatas.get(index).get(i).getLimination();
                }
                LogWawa.i("xin:  最小房间准入="+min);
            }
        }
        if(WaWaSystem.sysUser.getIntValue(58)<min){
            flag=1;//进入自动充值
        }
        LogWawa.i(WaWaSystem.sysUser.getIntValue(58)+"wrscss");

        if(WaWaSystem.sysUser.getIntValue(58)>WaWaSystem.gameRoomInfo.getFortuneMax()
                &&WaWaSystem.gameRoomInfo.getFortuneMax()!=0){
            flag=3;//直接下降
        }
        LogWawa.i(WaWaSystem.sysUser.getIntValue(58)+"wrscds"+WaWaSystem.gameRoomInfo.getLimination());
        // A player below the current room's limit but at or above the group minimum can still
        // afford a cheaper room, so they are moved down instead of being sent to recharge.
        if(WaWaSystem.sysUser.getIntValue(58)<WaWaSystem.gameRoomInfo.getLimination()&&flag!=1){	
                flag=2;//手动降
        }
        LogWawa.i(flag+"wrscss");
        return flag;
    }
    public void showGameOver(){
        mainActivity.mActionListManager.showActionList(10);
    }
    /**
     * Returns true when the caller may go on to quit the game. Codes 1 and 2 return false because
     * a recharge is pending. When account is true, code 1 stores the state without sending the
     * recharge request.
     */
    public boolean pushToRoom(boolean account){//房间选择
        boolean isQuitGame=false;
        switch (stata) {
        case 11:
        case 111:
            WaWaSystem.GameOverForCharge = false;
            mainActivity.isGoBroke=false;
            break;
        default:
            break;
        }
        stata=0;
        int state=compareBean();
        switch (state) {
        case 1:
                stata=state;
                if(!account)
                    requestCharge();
            break;
        case 2:
            stata=state;
            requestCharge();
            break;
        // Code 3 switches to the best affordable room right away, with no dialog.
        case 3:
            this.pushRoom(state,null);
            isQuitGame=true;
            break;
        default:  isQuitGame=true;  break;
        }
        return isQuitGame;
    }
    /**
     * Only zone win types 2 and 5 show the wait dialog and send the recharge request. Other types
     * do nothing, so the flow waits for no reply.
     */
    private void requestCharge(){
        LogWawa.d("pushToRoom");
        if(MainActivity.zoneWinType==2){
            WaWaSystem.showWait(mainActivity, "正在同步数据    ", "请稍等...");
            AllMessage.sendFullChargeMoneyInfo(13);
        }else if(MainActivity.zoneWinType==5){
            WaWaSystem.showWait(mainActivity, "正在同步数据    ", "请稍等...");
            AllMessage.sendFullChargeMoneyInfo(13);
        }
    }
    /**
     * Runs only after initRoomManager. initScrollMultiple runs last because it depends on the room
     * multiplier that setTotalMultiple has just set.
     */
    public void startGame(){//游戏启动
        if(null != mainActivity && mGameContext != null) {
            mGameContext.initData();
            GameManager.getInstance().setScrollMultiple();// 根据房间数据和system金币设置初始翻倍倍率
            mainActivity.removeOneChild(mainActivity.getRoomNameChild());
            mainActivity.clearRubbish();
            mainActivity.addRoomName();
            mainActivity.addWaitingChild();
            mainActivity.enterHouse();
            mGameContext.setTotalMultiple(WaWaSystem.gameRoomInfo.getZoneMulti());
            GameManager.getInstance().initScrollMultiple();// 根据房间倍率重置翻倍随机倍率
        }
    }
    /**
     * State 1 marks the player as broke and shows the recharge dialog, except in alone rooms.
     * States 2 and 3 pick the room with the highest limit the player can afford.
     */
    public void pushRoom(int state,ChargeMenu mChargeMenu){
        switch (state) {
        case 1:
            WaWaSystem.ignoreWait();
            WaWaSystem.GameOverForCharge = true;// 游戏结束后是否显示充值页面
            ChargeManager.hasChargeContinueDialog=false;
            if(!WaWaSystem.gameRoomInfo.isAlone()){
            GameManager.mainActivity.mAnimalManager.showPoDialog(1, mChargeMenu);
            }
            mainActivity.isGoBroke=true;
            break;
        case 2:
        case 3:
        {
            // 选出当前财富可进入的准入最高的房间
            int aa=0;
            Node mNode = WaWaSystem.gameRoomInfo;
            // Without a room list for this group (compareBean has finished the activity) the room stays.
            if(WaWaSystem.allRoomDatas == null || WaWaSystem.allRoomDatas.size()<=index){
                break;
            }
            // Example: the limits are 500, 2000 and 10000 and the value is 3000, so the 2000 room
            // is chosen. If no limit is met, the current room is kept.
            for(int i=0;i<WaWaSystem.allRoomDatas.get(index).size();i++){
                if(WaWaSystem.sysUser.getIntValue(58)>=WaWaSystem.allRoomDatas.get(index).get(i).getLimination()){
                    if(WaWaSystem.allRoomDatas.get(index).get(i).getLimination()>aa){
                        mNode=WaWaSystem.allRoomDatas.get(index).get(i);
                        aa=WaWaSystem.allRoomDatas.get(index).get(i).getLimination();
                    }
                }
            }

            WaWaSystem.gameRoomInfo=mNode;
            // Keeps FirstRechargeManager's room limit in line with the newly chosen room.
            FirstRechargeManager.getInstance().setCurHomeLimite(WaWaSystem.gameRoomInfo.getLimination());
            if(state==2){
                WaWaSystem.ignoreWait();
                GameManager.mainActivity.mAnimalManager.showPoDialog(2, mChargeMenu);
            }
            break;
        }
        default:
            break;
        }
   }

}

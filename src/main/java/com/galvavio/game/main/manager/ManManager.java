/*
 * Places and updates the player head widgets for three seats and the card-count badges beside the
 * two opponent seats. The constructor creates a static map from seat number to head, which the
 * static methods also use. addMan then fills that map, and it must have stored seats 0 to 2 before
 * openHead, which looks each seat up directly, and seats 1 and 2 before unclick. Most phase
 * changes walk the map while holding its lock. They reset each head's role, its click listeners
 * (always this object), nickname display, colour filter and clickability. Head images loaded from
 * assets are cached in a static map shared by every instance.
 */
package com.galvavio.game.main.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.main.child.ManHead;
import com.galvavio.game.main.child.PokerCountChild;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ManManager implements WClickDownListener ,WClickUpListener{
    Context mContext;
    /**
     * Keyed by seat number, with one head per seat; addMan overwrites an earlier head at the same
     * seat. Static, yet each constructor call swaps in a new empty map, so unclick and closeHead
     * act on the heads of the most recently constructed instance.
     */
    static Map<Integer,ManHead> manBox; 
    BaseGameActivity mActivity;
    ClipChild vipIcon;
    /**
     * The child most recently reported by a press or release; childClickUp compares against it so
     * a release on the already-pressed head does not repeat showInfo.
     */
    ChildObject clickChild=null;
    /**
     * Cache keyed by head id, shared by all instances and never cleared here. A null decode result
     * is stored too, and since get then returns null again, decoding is retried on the next call.
     */
    private static Map<Integer,Bitmap> heads=new HashMap<Integer,Bitmap>();
    /**
     * Takes the activity's base context for every child it builds. It also replaces manBox,
     * dropping heads that any earlier instance had registered.
     */
    public  ManManager(BaseGameActivity mActivity){
        this.mActivity=mActivity;
        this.mContext=mActivity.getBaseContext();
        manBox=new HashMap<Integer,ManHead>();
        mGameManager=GameManager.getInstance();
    }
    GameManager mGameManager = null;
    /**
     * Leaves the activity, context and game manager unset; methods that add children or read
     * mContext need the other constructor.
     */
    public ManManager(){}
    /**
     * Creates the head, adds it to the activity, stores it under its seat, then places it. Seat 2
     * goes top-left at (2%, 1.5%) of the screen. Seat 1 goes top-right with its right edge at 98%
     * of the width. Any other seat goes bottom-left with its bottom edge at 60% of the height.
     * Example: on an 800-wide screen with a 100-wide head, seat 1 gets x = 784 - 100 = 684.
     */
    public void addMan(int site,boolean isLord){
       ManHead manHead=new ManHead(mActivity.getBaseContext());
       manHead.setSite(site); 
       manHead.setRole(isLord);
       mActivity.addOneChild(manHead);
       manBox.put(site, manHead);
       if(site==2){
    	   manHead.setPosition((int)(BaseGameActivity.screenWidth*0.02f),(int)(BaseGameActivity.screenHeight*0.015f));
       }else if(site==1){
    	   manHead.setPosition((int)(BaseGameActivity.screenWidth*0.98f-manHead.getWidth()),(int)(BaseGameActivity.screenHeight*0.015f));
       }else{
    	   manHead.setPosition((int)(BaseGameActivity.screenWidth*0.02f),(int)(BaseGameActivity.screenHeight*0.6f-manHead.getHeigth()));
       }
       manHead.setChildChickDownListener(this);
       manHead.setChildChickUpListener(this);
    }
    public void setCurrentPlaySite(int site){
    }
    /**
     * Clears the game-over flag, then resets every head. On resume, the head whose seat equals the
     * context's lord seat gets the lord role; on a fresh start no head does. Nicknames are then
     * shown and colours and clicks restored. showNickName locks manBox again, which Java's
     * reentrant locks allow.
     */
    public void startGame(boolean isResume) {
    	GameManager.getInstance().getGameContext().getGameOverCommonData().setisgameover(false);
    	synchronized (manBox) {
			Iterator<Entry<Integer, ManHead>> iterator=manBox.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Integer, ManHead> entry =iterator.next();
                ManHead manHead=entry.getValue();
                if(isResume){
                	if(manHead.getSite()==GameManager.getInstance().getGameContext().getLordSite()){
            			manHead.setRole(true);
            		}else{
            			manHead.setRole(false);
            		}
                }else{
                	manHead.setRole(false);
                }

                manHead.setChildChickDownListener(this);
                manHead.setChildChickUpListener(this);
                manHead.turnToNormalState();
            }
            this.showNickName();
            openHead();
		}
    }
    /**
     * Loads images/head/<id>.png from assets on the first request for an id and serves later
     * requests from the cache.
     */
    public static Bitmap getRobotHead(Context mContext,int id){
        Bitmap head=heads.get(id);
        if(head==null){
            head=LBitmapUtil.decodeBitmapFromAssets(mContext, "images/head/"+id+".png");
            heads.put(id, head);
        }
        return head;
    }
    /**
     * Between rounds, seat 0 goes back to its normal state while every other seat shows the
     * waiting state and hides its nickname; no head keeps the lord role.
     */
    public void showWaittingContinue(){
    	synchronized (manBox) {
            Iterator<Entry<Integer, ManHead>> iterator=manBox.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Integer, ManHead> entry = iterator.next();
                ManHead manHead=entry.getValue();
                manHead.setRole(false);
                manHead.setChildChickDownListener(this);
                manHead.setChildChickUpListener(this);
                manHead.disliansheng();
                if(manHead.getSite()==0){
                	manHead.turnToNormalState();
                }else{
                	manHead.continueWait();
                	manHead.hideNickName();
                }
                
            }
		}
    }
    /**
     * Builds the VIP badge, but only adds it when the platform is neither of the two named ones
     * and player 0's vip level is nonzero. Levels 1 to 3 pick frames 0 to 2 of a 1-by-3 grid;
     * other nonzero levels keep the default frame. The badge is added fully transparent.
     */
    public void addSelfVipIcon( final ManHead selfHead) {
        vipIcon=new ClipChild(mContext);
        if(!WaWaSystem.getPlatform().equals("DuoKu")&&!WaWaSystem.getPlatform().equals("KUWA")&&GameManager.getInstance().getGameContext().getPlayers()[0].getVip()!=0){
            vipIcon.setRowAndCol(1, 3);
            switch(GameManager.getInstance().getGameContext().getPlayers()[0].getVip()){
            case 1:
                vipIcon.setCurrentBitmapPos(0, 0);
                break;
            case 2:
                vipIcon.setCurrentBitmapPos(1, 0);
                break;
            case 3:
                vipIcon.setCurrentBitmapPos(2, 0);
                break;
            }
            vipIcon.addBackgroundRes(R.drawable.vip_icon2);
            // Overlaps the head's bottom-right corner by 90% of the badge size. Example: head at
            // (10, 300), 100×100, badge 40×40 gives (10+100-36, 300+100-36) = (74, 374).
            vipIcon.setPosition(selfHead.getPosition().x+selfHead.getWidth()-(int)(vipIcon.getWidth()*0.9f), selfHead.getPosition().y+selfHead.getHeigth()-(int)(vipIcon.getHeigth()*0.9f));
            vipIcon.setAlpha(0);
            this.addOneChild(vipIcon);
       }
    }
    /**
     * After assigning roles, shows the card count for each player index from 1 below the player
     * count, routed through the activity's mManManager; showPokerCount only acts for seats 1 and
     * 2.
     */
    public void showManFigure(int lordSite){
    	this.showMan(lordSite);
    	for(int i=1;i<GameManager.getInstance().getGameContext().getPlayerCount();i++){
    		((BasePokerActivity)mActivity).mManManager.showPokerCount(i, GameManager.getInstance().getGameContext().getPlayers()[i].getPokers().size());
    	}
    }
    public void showMan(int lordSite){
    	if(vipIcon!=null){
    		vipIcon.setAlpha(0);
    	}
    	LogWawa.i("lordSite="+lordSite);
    	synchronized (manBox) {
			Iterator<Entry<Integer, ManHead>> iterator=manBox.entrySet().iterator();
            while (iterator.hasNext()) {
            	Entry<Integer, ManHead> entry =iterator.next();
            	ManHead m = entry.getValue();
            	// lordSite is compared with the player id at the map key's index, so here it is a
            	// player id, not a seat. The players array must be indexed by seat.
            	if(GameManager.getInstance().getGameContext().getPlayers()[entry.getKey()].getId() == lordSite){
            		m.setRole(true);
            	}else{
            		m.setRole(false);
            	}
               m.setChildChickDownListener(this);
               m.setChildChickUpListener(this);
               m.turnToNormalState();
            }
            showNickName();
		}
    }
    /**
     * Throws NullPointerException if no head was added for the seat.
     */
    public void setState(int site,int state){
       manBox.get(site).setState(state);
    }
    /**
     * Disables clicks on seats 1 and 2 only; the player's own seat 0 is left as it is.
     */
    public static void unclick(){
    	for(int i=1;i<3;i++){
    		manBox.get(i).setClickable(false);
    	}
    }
    /**
     * Marks the game over and strips the role and clickability from every seat except 0.
     */
    public static void closeHead(){
    	GameManager.getInstance().getGameContext().getGameOverCommonData().setisgameover(true);
    	synchronized (manBox) {
			
			Iterator<Entry<Integer, ManHead>> iterator=manBox.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Integer, ManHead> entry =iterator.next();
                ManHead m = entry.getValue();
                if(m.getSite()!=0) {
                	m.setRole(false);
                	m.setClickable(false);
                }
            }
		}
    }
    /**
     * An identity scale matrix gives an unchanged-colour filter, replacing any earlier tint. Seats
     * 0 to 2 must all be in manBox or this throws.
     */
    public void openHead(){
    	ColorMatrix cm = new ColorMatrix();  
        cm.setScale(1, 1, 1, 1); 
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);  
        for(int i=0;i<3;i++){
        	manBox.get(i).setColorFilter(cf);
        	manBox.get(i).setClickable(true);
        }
    }
    /**
     * Remembers the pressed head and, outside single-player rooms, broadcasts its info to every
     * head.
     */
    @Override
    public void childClickDown(ChildObject childObject) {
        LogWawa.i();
        clickChild=childObject;
        if(!WaWaSystem.gameRoomInfo.isAlone()){
            showInfo(childObject);
        }
    }
    public void addOneChild(ChildObject obj) {
        mActivity.addOneChild(obj);
    }
    /**
     * Casts to ManHead, so only head children may be passed in. Every head is told the clicked
     * seat and user id.
     */
    public void showInfo(ChildObject childObject){
    	synchronized (manBox) {
    		ManHead man=(ManHead)childObject;
            Iterator<Entry<Integer, ManHead>> iterator=manBox.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Integer, ManHead> entry =iterator.next();
                ManHead m=entry.getValue();
                m.showInfo(man.getSite(),man.getUserId());
            }
		}
    }
    public void backSlowly(int site){
        
    }
    public void clearInfos(){
    	synchronized (manBox) {
			Iterator<Entry<Integer, ManHead>> iterator=manBox.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Integer, ManHead> entry =iterator.next();
                // Passing -1 for both seat and user id to every head.
                entry.getValue().showInfo(-1,-1);
            }
        }
    }
    public void showNickName(){
    	synchronized (manBox) {
			Iterator<Entry<Integer, ManHead>> iterator=manBox.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Integer, ManHead> entry =iterator.next();
                ManHead m=entry.getValue();
                m.showNickname();
            }
        }
    }
    public void hideNickName(){
    	synchronized (manBox) {
			Iterator<Entry<Integer, ManHead>> iterator=manBox.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Integer, ManHead> entry =iterator.next();
                ManHead m=entry.getValue();
                m.hideNickName();
            }
        }
    }
    /**
     * Lazily created badges for seats 1 and 2; they stay null until showPokerCount first runs for
     * that seat.
     */
    PokerCountChild countChild_1,countChild_2;
    /**
     * First makes any existing badge visible again, which undoes removePokerCounts. It then
     * creates the badge for the seat if needed and sets its count; sites other than 1 and 2 change
     * nothing else. Seat 1's right edge sits at 87% of the width and seat 2's left edge at 13%,
     * both at 12% of the height. Example: width 800, badge 60 wide gives seat 1 x = 696 - 60 =
     * 636.
     */
    public void showPokerCount(int site,int count){
    	if(countChild_1!=null){
    		countChild_1.setAlpha(255);
    	}
    	if(countChild_2!=null){
    		countChild_2.setAlpha(255);
    	}
    	if(site==1){
    		if(countChild_1==null){
    			countChild_1=new PokerCountChild(mContext);
            	countChild_1.setPosition((int) (BaseGameActivity.screenWidth*0.87-countChild_1.getWidth()),(int) (BaseGameActivity.screenHeight*0.12));
            	addOneChild(countChild_1);
            	countChild_1.setCount(count);
            	countChild_1.setAlpha(255);
            }
            countChild_1.setCount(count);
    	}else if(site==2){
    		if(countChild_2==null){
    			countChild_2=new PokerCountChild(mContext);
            	countChild_2.setPosition((int) (BaseGameActivity.screenWidth*0.13),(int) (BaseGameActivity.screenHeight*0.12));
            	addOneChild(countChild_2);
            	countChild_2.setCount(count);
            	countChild_2.setAlpha(255);
            }
            countChild_2.setCount(count);
    	}
        
    }
    public ManHead createSmallMan(int position){
        return null;
    }
    /**
     * Reacts only when the release lands on a different child from the last one seen, so a plain
     * tap on one head produces a single showInfo from the press.
     */
    @Override
    public void childClickUp(ChildObject childObject) {
        LogWawa.i();
        if(clickChild!=childObject){
            clickChild=childObject;
            if(!WaWaSystem.gameRoomInfo.isAlone()){
                showInfo(childObject);
            }
        }
    }
    /**
     * Hides the badges through alpha without removing them from the activity, so showPokerCount
     * can reuse them.
     */
    public void removePokerCounts(){
    	if(countChild_1!=null){
        	countChild_1.setAlpha(0);
        }
        if(countChild_2!=null){
        	countChild_2.setAlpha(0);
        }
    }
}

/*
 * Builds the in-game top menu bar: a list box filled from a MenuAdapter, centred on a pill-shaped
 * background drawn as a path. addMenu must run first, because it creates the adapter, the list and
 * the background that every other method uses. Taps go through itemClick, which ignores closed
 * positions. It maps the rest to exit, settings, substitution, a type dialog, chat or goods, and
 * which position means which depends on the adapter's item count (5, 6 or 8). Methods that add or
 * clear laizi and bottom pokers change the adapter, refresh the list and refit the background.
 * closePositions records which items are greyed out, and isClose checks it.
 */
package com.galvavio.game.main.manager;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Path;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WItemClickListener;
import com.galvavio.game.main.adapter.MenuAdapter;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.LSListChildBox;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.List;

public class MenuListManager implements WItemClickListener{
    private  MenuAdapter menuAdapter;
    private BaseGameActivity mActivity;
    private LSListChildBox menuList;
    private Context mContext;
    public MenuListManager(BaseGameActivity activity){
        this.mActivity=activity;
        mContext=activity.getBaseContext();
    }
    private ChildObject bgChild;
    /**
     * Draws a pill scaled from an 800×480 base: width 500/800 of the background width, height
     * 60/480 of its height. The shape is two end circles of radius pH/2 joined by a rectangle.
     * Example: a 1600×960 background gives pw = 1000 and pH = 120, with circles centred at (60,60)
     * and (940,60) and the rectangle spanning x 60 to 940.
     */
    public  ImageTools.BasePicture getGameMenu(){
        int pw=(int)(500*BaseGameActivity.BACKGROUND_WIDTH/800f);
        int pH=(int)(60*BaseGameActivity.BACKGROUND_HEIGHT/480f);
        int radius=pH/2;
        final Path path1 = new Path();
        path1.addCircle(radius, radius, radius , Path.Direction.CCW);
        path1.addCircle(pw-radius, radius, radius, Path.Direction.CCW);
        path1.addRect(radius, 0f, pw-radius, pH,Path.Direction.CCW);
        ImageTools.BasePicture bmp = new ImageTools.PathPicture(null, pw, pH).setPath(path1);
        bmp.getDrawParam().setColor(0xff0f487a);
        return bmp;
    }
    /**
     * After the adapter fills the list, the last child is removed and the list recentred, since
     * its width changed. The background is scaled only horizontally, to the list width over 455
     * base units, and sits on layer 9 under the list's layer 10. The list is then centred on the
     * background, and closeAll greys out positions 2 to 4.
     */
    public void addMenu(){
        menuList=new LSListChildBox(mContext);
        menuList.setLineSpace(0);
        menuAdapter=new MenuAdapter(mContext);
        menuList.setPosition((int)(BaseGameActivity.screenWidth/2-menuList.getWidth()/2), 0);
        menuList.setAdapter(menuAdapter);
        menuList.removeOneChild(menuList.getChildObject(menuList.getCount()-1));
        menuList.setPosition((int)(BaseGameActivity.screenWidth/2-menuList.getWidth()/2), 0);
        menuList.setTag("menu_List");
        menuList.setLayerIndex(10);
        menuList.setScroll(false);
        menuList.setItemClickListener(this);
        bgChild = new ChildObject(mContext);
        bgChild.addBackground(getGameMenu().getBitmap(), true);
        // Example: a 910-pixel list with a base-800 x scale of 2 gives 910 / (455×2) = 1.0,
        // leaving the background width unchanged.
        bgChild.scale(menuList.getWidth()/(455*BaseGameActivity.getScaleXBase800()),1f);
        bgChild.setPosition((int)(BaseGameActivity.screenWidth/2-bgChild.getWidth()/2), (int)(BaseGameActivity.screenHeight*0.01f));
        bgChild.setLayerIndex(9);
        mActivity.addOneChild(bgChild);
        menuList.setPosition(bgChild.getPosition().x+bgChild.getWidth()/2-menuList.getWidth()/2, bgChild.getPosition().y+bgChild.getHeigth()/2-menuList.getHeigth()/2);
        mActivity.addOneChild(menuList);
        closeAll();
    }
    
    @Override
    public void itemClick(ChildObject child, int position, long id) {
        final BasePokerActivity activity=(BasePokerActivity)mActivity;
        if(!isClose(position)){
            switch(position){
                case 0:
                    activity.showExitWindow();
                    break;
                case 1:
                    // Settings is posted to the activity's handler, so it opens on that handler's
                    // thread after this click returns.
                    activity.mHandler.post(new Runnable(){

                        @Override
                        public void run() {
                            GameHelp.gameSetting(activity,-1);
                        }
                        
                    });
                    break;
                case 2:
                    // Requests substitution only if seat 0 is not already substituted, so repeated
                    // taps send at most one request while it holds.
                    if(!GameManager.getInstance().getGameContext().isSubstituted(0)){
                        GameManager.getInstance().requestSubtitute(true);
                    }
                    break;
                case 3:
                    if(menuAdapter.getCount()==5){
                    	GameManager.mainActivity.showTypeDialog();
                    }
                    break;
                case 4:
                    if(menuAdapter.getCount()==5){
                        activity.showChatWindow(true);
                    }else if(menuAdapter.getCount()==6){
                        GameManager.mainActivity.showTypeDialog();
                    }
                    break;
                case 5:
                    if(menuAdapter.getCount()==5){
                        this.goToGoodsActivity();
                    }else if(menuAdapter.getCount()==6){
                        activity.showChatWindow(true);
                    }
                    break;
                case 6:
                    if(menuAdapter.getCount()==6){
                        this.goToGoodsActivity();
                    }else if(menuAdapter.getCount()==8){
                    	GameManager.mainActivity.showTypeDialog();
                    }
                    break;
                case 7:
                    if(menuAdapter.getCount()==8){
                        activity.showChatWindow(true);
                    }
                    break;
                case 8:
                    if(menuAdapter.getCount()==8){
                        this.goToGoodsActivity();
                    }
                    break;
            }
        }
    }
    /**
     * Requests the player's goods list with fixed arguments.
     */
    private void goToGoodsActivity(){
        AllMessage.sendRequestMyGoods(0,1001,1011);
    }

    /**
     * Adds the laizi to the adapter and refreshes the list. If the list is still wider than 80% of
     * the screen, it refreshes up to two more times. It then rescales and recentres the background
     * and recentres the list on it, as addMenu does.
     */
    public void addLaizi(int laizi){
        menuAdapter.addLaizi(laizi);
        menuList.notifyChange();
        LogWawa.i("menuList.getWidth():"+menuList.getWidth());
        if(menuList.getWidth()>BaseGameActivity.screenWidth*0.8f){
            LogWawa.e("menuList.getWidth():"+menuList.getWidth());
            menuList.notifyChange();
        }
        if(menuList.getWidth()>BaseGameActivity.screenWidth*0.8f){
            LogWawa.e("menuList.getWidth():"+menuList.getWidth());
            menuList.notifyChange();
        }
        bgChild.scale(menuList.getWidth()/(455*BaseGameActivity.getScaleXBase800()),1f);
        bgChild.setPosition((int)(BaseGameActivity.screenWidth/2-bgChild.getWidth()/2), (int)(BaseGameActivity.screenHeight*0.01f));
        menuList.setPosition(bgChild.getPosition().x+bgChild.getWidth()/2-menuList.getWidth()/2, bgChild.getPosition().y+bgChild.getHeigth()/2-menuList.getHeigth()/2);
    }
    /**
     * Same refresh-and-refit sequence as addLaizi, then reopens every position that closePositions
     * does not keep closed.
     */
    public void clearLaizi(){
        menuAdapter.clearLaizi();
        menuList.notifyChange();
        LogWawa.i("menuList.getWidth():"+menuList.getWidth());
        if(menuList.getWidth()>BaseGameActivity.screenWidth*0.8f){
            LogWawa.e("menuList.getWidth():"+menuList.getWidth());
            menuList.notifyChange();
        }
        if(menuList.getWidth()>BaseGameActivity.screenWidth*0.8f){
            LogWawa.e("menuList.getWidth():"+menuList.getWidth());
            menuList.notifyChange();
        }
        bgChild.scale(menuList.getWidth()/(455*BaseGameActivity.getScaleXBase800()),1f);
        bgChild.setPosition((int)(BaseGameActivity.screenWidth/2-bgChild.getWidth()/2), (int)(BaseGameActivity.screenHeight*0.01f));
        menuList.setPosition(bgChild.getPosition().x+bgChild.getWidth()/2-menuList.getWidth()/2, bgChild.getPosition().y+bgChild.getHeigth()/2-menuList.getHeigth()/2);
        this.openAllPosition();
    }
     
     /**
      * Same refit as addLaizi. In single-player rooms it also greys out positions 2 to 5.
      */
     public void addBottomPokers(List<Poker> pokerList){
         menuAdapter.addBottomPokers(pokerList);
         menuList.notifyChange();
         LogWawa.i("menuList.getWidth():"+menuList.getWidth());
         if(menuList.getWidth()>BaseGameActivity.screenWidth*0.8f){
             LogWawa.e("menuList.getWidth():"+menuList.getWidth());
             menuList.notifyChange();
         }
         if(menuList.getWidth()>BaseGameActivity.screenWidth*0.8f){
             LogWawa.e("menuList.getWidth():"+menuList.getWidth());
             menuList.notifyChange();
         }
         bgChild.scale(menuList.getWidth()/(455*BaseGameActivity.getScaleXBase800()),1f);
         bgChild.setPosition((int)(BaseGameActivity.screenWidth/2-bgChild.getWidth()/2), (int)(BaseGameActivity.screenHeight*0.01f));
         menuList.setPosition(bgChild.getPosition().x+bgChild.getWidth()/2-menuList.getWidth()/2, bgChild.getPosition().y+bgChild.getHeigth()/2-menuList.getHeigth()/2);
         if(WaWaSystem.gameRoomInfo.isAlone()){
             closeItemPosition(new int[]{2,3,4,5});
         }
     }
     
     /**
      * Refits without the width checks. In single-player rooms it then greys out positions 2 to 4
      * again.
      */
     public void clearBottomPokers(){
         menuAdapter.clearBottomPokers();
         menuList.notifyChange();
         bgChild.scale(menuList.getWidth()/(455*BaseGameActivity.getScaleXBase800()),1f);
         bgChild.setPosition((int)(BaseGameActivity.screenWidth/2-bgChild.getWidth()/2), (int)(BaseGameActivity.screenHeight*0.01f));
         menuList.setPosition(bgChild.getPosition().x+bgChild.getWidth()/2-menuList.getWidth()/2, bgChild.getPosition().y+bgChild.getHeigth()/2-menuList.getHeigth()/2);
         if(WaWaSystem.gameRoomInfo.isAlone()){
             closeSomePositon();
         }
     }
     /**
      * Outside single-player rooms, exit and settings at 0 and 1 are also closed, so itemClick
      * ignores them.
      */
     public void closeSomePositon(){
         if(WaWaSystem.gameRoomInfo.isAlone()){
             this.closeItemPosition(new int[]{2,3,4});
         }else{
             this.closeItemPosition(new int[]{0,1,2,3,4});
         }
     }
     public void closeAll(){
         this.closeItemPosition(new int[]{2,3,4});
     }
     /**
      * Each call to closeItemPosition or openAllPosition replaces the whole set rather than adding
      * to it; null means no position is closed.
      */
     private int []closePositions;
     /**
      * Stores the positions even when the list does not exist yet, so isClose already works before
      * addMenu. Saturation 0 turns each item grey. If a closed position is the list's last index,
      * the last child object is removed.
      */
     public void closeItemPosition(int []positions){
         closePositions=positions;
         if(menuList!=null){
             ColorMatrix cm = new ColorMatrix();  
             cm.setSaturation(0);
             ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);  
             for(int p:positions){
                 menuList.getItemChild(p).setColorFilter(cf);
                 if(p==menuList.getCount()-1){
                     menuList.removeOneChild(menuList.getChildObject(menuList.getCount()-1));
                 }
             }
         }
     }
    public void openAllPosition(){
        if(WaWaSystem.gameRoomInfo.isAlone()){
            // In single-player rooms positions 2 to 4 stay closed, and every other position gets
            // its colour restored below.
            closePositions=new int[]{2,3,4};
        }else{
            closePositions=null;
        }
         if(menuList!=null){
             ColorMatrix cm = new ColorMatrix();  
             // The identity matrix restores original colours on every position that is not closed.
             cm.setScale(1, 1, 1, 1); 
             ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);  
             for(int p=0;p<menuList.getCount();p++){
                 if(!isClose(p)){
                     menuList.getItemChild(p).setColorFilter(cf);
                 }
             }
         }
     }
     /**
      * Scans closePositions linearly. A null set means every position is open.
      */
     public boolean isClose(int postion){
         boolean result=false;
         if(closePositions!=null){
             for(int p:closePositions){
                 if(p==postion){
                    result=true;
                    break;
                 }
             }
         }
         return result;
     }
}

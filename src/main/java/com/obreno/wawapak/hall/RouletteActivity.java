/*
 * Runs a prize roulette screen: it lays out twelve prize slots on a circle, asks the server for
 * slot data, prize history and user data, and spins the wheel when the start area is tapped.
 * Server replies come in through execute. A message whose arg1 equals RouletteLogic.MARKER is an
 * animation step that lights slot msg.what; any other message is sent by code to a parser that
 * fills bonusItemInfos, prizeInfo, crystalCount or the two history lists. A draw runs initDraw,
 * which disables the exits, starts RouletteLogic toward a provisional slot and sends the draw
 * request; parseBonusResult then moves the final slot to the one matching the server's prize. When
 * the spin ends, rouletteAnimEndListener waits 200 ms and stopAnimRun applies the prize, shows a
 * dialog and re-enables the exits. Slot i on the circle and entry i of bonusItemInfos always refer
 * to the same prize.
 */
package com.obreno.wawapak.hall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.testanimation.view.RotateViewChild;
import com.galvavio.game.BActivity;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.galvavio.imageFactory.PP;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.dialog.DisclaimerDlg;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.hall.ExchangeCenterActivity.DeliveryInfo;
import com.obreno.wawapak.hall.ExchangeCenterActivity.DisclamerInfo;
import com.obreno.wawapak.hall.ExchangeCenterActivity.GoodNode;
import com.obreno.wawapak.hall.ExchangeCenterActivity.MyPrize;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.PercentageLayout;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;
import com.obreno.wawapak.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the image user for remote prize icons, as the listener RouletteLogic calls when a spin
 * ends, and as the click handler for every button it wires up in the init methods.
 */
public class RouletteActivity extends GameActivity implements ImageTools.ImageUser, RouletteLogic.RouletteAnimalEndListener, View.OnClickListener {

    /**
     * These codes are compared with BonusItemInfo.bonusType in parseBonusResult, stopAnimRun and
     * showBounsDialog; requestPrize tests the literal 100, which equals BOUNS_CHANCE.
     */
    private final int BOUNS_THANKS = 0; // 谢谢参予
    private final int BOUNS_BEANS = 1; // 哇豆
    private final int BOUNS_PROPS = 2; // 道具水晶
    private final int BOUNS_VIP = 3; // VIP
    private final int BOUNS_GOODS = 4; // 商品
    private final int BOUNS_CARDS = 5; // 小卡
    private final int BOUNS_CHANCE = 100; // 再来一次
    /**
     * Page values are stored in mClickPosition and index both mInfoBtns and infoBgs;
     * changePrizeList finds the other page with Math.abs(pageIndex - 1), which only works for 0
     * and 1.
     */
    private final int PAGE_LEFT = 0; // 左侧页面
    private final int PAGE_RIGHT = 1; // 右侧页面
    /**
     * Subtracted locally in parseBonusResult only for paid draws (prizeType 3), so the label
     * changes without waiting for a new crystal message.
     */
    private final int costCrystal = 5; // 转盘一次消耗的水晶

    private final float round = 360f; // 一圈度数360
    /**
     * Added in getEndDegrees on top of one full turn and the slot offset.
     */
    private final float deviation = 90f; // 一圈初始便宜度数

    /**
     * Incremented once for each slot icon set by showRemoteImage and never reset here; the wait
     * indicator is dismissed when it equals the size of bonusItemInfos.
     */
    private int prizeImgCount = 0; // 奖品图片数量
    /**
     * Index of the slot the wheel stops on. parseBonusResult sets it from the server result, and
     * getEndGiftNum falls back to the first thanks slot; showBounsDialog also reads it to pick the
     * prize icon.
     */
    private int giftNum;
    private int crystalCount = 0; // 当前所有水晶
    /**
     * Page of the history list now shown: PAGE_LEFT shows pListAll and PAGE_RIGHT shows pListSelf;
     * PrizeInfoAdapter reads it on every call.
     */
    private int mClickPosition = 0; // 点击滑动页面

    /**
     * Recomputed in getEndDegrees as giftNum * 30 before use, so the initial value is never read
     * there.
     */
    private float startDegrees = -90;

    /**
     * True from parseBonusResult until stopAnimRun resets it. While false, the end slot falls back
     * to a thanks slot, and stopAnimRun shows the "no result" tip instead of a prize.
     */
    private boolean recvMsg;

    private RotateViewChild rotateView;

    private RouletteView circle;
    private TextView tv_crystal;
    private ListView mInfoView;
    private TextView[] mInfoBtns;
    private View shadow;

    /**
     * Result of the latest draw. requestPrize reads it to choose a free retry and then clears it;
     * stopAnimRun and handleDisclamerDetail read it when set.
     */
    private BonusItemInfo prizeInfo;

    private Drawable choose;
    private Drawable startingIcon;
    private Drawable unStartingIcon;
    private Drawable unChoose;
    /**
     * Backgrounds for the two history pages, indexed by page value.
     */
    private Drawable[] infoBgs;
    /**
     * Tab images: [0] is the selected look and [1] the unselected look, as set in initListView and
     * changePrizeList.
     */
    private Drawable[] titleImgs;

    /**
     * Filled in server order by parseBonusList; entry i describes circle slot i.
     */
    private List<BonusItemInfo> bonusItemInfos = new ArrayList<BonusItemInfo>();
    /**
     * History lists replaced as a whole by parseMyPrizeList: type 6 fills pListAll and type 13
     * fills pListSelf.
     */
    private List<MyPrize> pListAll = new ArrayList<MyPrize>();
    private List<MyPrize> pListSelf = new ArrayList<MyPrize>();
    /**
     * Refilled by parseDeliverGoodsAddress; this same list object is handed to DisclaimerDlg.
     */
    private List<DeliveryInfo> mDeliveryList = new ArrayList<DeliveryInfo>();

    private PrizeInfoAdapter mPrizeInfoAdapter;

    /**
     * Set by requestPrize to 2 for a free retry or 3 for a paid draw; parseBonusResult deducts
     * crystals only when it is 3.
     */
    private int prizeType;
    /**
     * disableExit schedules this 6000 ms after a draw starts and enableExit cancels it, so the
     * music stops only if the draw has not finished by then.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            SoundManager.getInstance(RouletteActivity.this)
                    .stopBgMusic();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.roulette_layout);
        // Builds the views and sends the first server requests; all data then arrives through
        // execute.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the history lists held for the adapter.
        pListAll.clear();
        pListSelf.clear();
    }

    @Override
    public void rouletteAnimEndListener() {
        WaWaSystem.mainhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shadow.setVisibility(View.INVISIBLE);
                stopAnimRun();
                circle.lightAllView(View.INVISIBLE);
            }
        }, 200);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.roulette_relative_start:
                // startDraw ignores the tap if a spin is already running.
                startDraw();
                break;
            case R.id.roulette_top_btn_left:
                changePrizeList(PAGE_LEFT);
                break;
            case R.id.roulette_top_btn_right:
                changePrizeList(PAGE_RIGHT);
                break;
            case R.id.btn_goods:
                // Asks for the user's prize box with these fixed arguments; the reply is handled
                // through execute.
                AllMessage.sendRequestMyGoods(0, 1001, 1011);
                break;
            case R.id.roulette_imageView_change_goods:
                startActivity(new Intent(this, ExchangeCenterActivity.class));
            default:
                break;
        }
    }

    @Override
    public boolean execute(Message msg) {
        boolean rtn = true;

        // initAnimInfo consumes every message whose arg1 equals RouletteLogic.MARKER, even when
        // the slot index is out of range.
        if (initAnimInfo(msg)) {
        } else {
            // Every message code below is read as a BytesReader except 16711681, which takes its
            // image id from the Bundle instead.
            BytesReader in = (BytesReader) msg.obj;
            switch (msg.what) {
                case 65821:             // 获取道具水晶信息
                    parseInfo(in);
                    break;
                case 1116675:            // 返回转盘信息
                    parseBonusList(in);
                    // RouletteLogic gets its slot count and end listener only here, after the slot
                    // list has arrived.
                    initRouletteLogic();
                    break;
                case 1116674:     // 抽奖返回信息
                    parseBonusResult(in);
                    break;
                case 16711681:
                    // An image has been downloaded; only the first id in the array is used.
                    showRemoteImage(((int[]) msg.getData().get("ImageIds"))[0]);
                    break;
                case 1116424:                   // 获取我的大奖和全部大奖信息
                    parseMyPrizeList(in);
                    break;
                case 1116419:    // 大奖免责支持的,获取免责信息
                    handleDisclamerDetail(in);
                    WaWaSystem.ignoreWait();
                    break;
                case 1116422:
                    parseDeliverGoodsAddress(in);
                    WaWaSystem.ignoreWait();
                    break;
                default:
                    rtn = super.execute(msg);
            }
        }

        return rtn;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initResource();
        initListView();
        initRouletteView();
        initData();
    }

    /**
     * 初始化各类图片资源
     */
    private void initResource() {
        // All drawables come from the shared image cache mImageChache inherited from GameActivity.
        choose = mImageChache.getDrawable(this, R.drawable.roulette_center_choose);
        unChoose = mImageChache.getDrawable(this, R.drawable.roulette_center_unchoose);
        startingIcon = mImageChache.getDrawable(this, R.drawable.icon_text_starting);
        unStartingIcon = mImageChache.getDrawable(this, R.drawable.icon_text_start);
        findViewById(R.id.jinshi).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.icon_rock_crystal));
        tv_crystal = (TextView) findViewById(R.id.wodejinshishumu);

        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        ChangeImageButtonStyle.setButtonStateChangeListener(btn_back);
        btn_back.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.btn_back_hall));
        btn_back.setOnClickListener(this);
        ImageView exchangeCenterView = (ImageView) findViewById(R.id.roulette_imageView_change_goods);
        ChangeImageButtonStyle.setButtonStateChangeListener(exchangeCenterView);
        exchangeCenterView.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.icon_change_goods));
        exchangeCenterView.setOnClickListener(this);
        //我的宝箱 btn_goods
        ImageView goodsView = (ImageView) findViewById(R.id.btn_goods);
        ChangeImageButtonStyle.setButtonStateChangeListener(goodsView);
        goodsView.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.menu_btn_boxes));
        goodsView.setOnClickListener(this);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        mPrizeInfoAdapter = new PrizeInfoAdapter();
        mInfoView = (ListView) findViewById(R.id.roulette_listView_info);
        // Alpha 0 makes the selector fully transparent, so tapped rows show no highlight.
        mInfoView.setSelector(new ColorDrawable(Color.argb(0, 198, 225, 237)));
        mInfoView.setAdapter(mPrizeInfoAdapter);
        mInfoView.setDivider(ImageFactory.getInstance().getPicture(this, PP.SPLIT_LINE).getDrawable());
        infoBgs = new Drawable[2];
        // 设置背景的alpha > 200、200为半透明效果
        infoBgs[0] = ImageFactory.getInstance().getTalkBg(this, 288, 350, 15, 1, 60, 16, 18, -16766154, -10895902).getDrawable();
        infoBgs[1] = ImageFactory.getInstance().getTalkBg(this, 288, 350, 15, 1, 220, 16, 18, -16766154, -10895902).getDrawable();

        // Both page backgrounds get the same alpha of 200, so only the talk-bg parameters passed
        // above tell them apart.
        for (int i = 0; i < infoBgs.length; i++) {
            infoBgs[i].setAlpha(200);
        }
        mInfoView.setBackgroundDrawable(infoBgs[0]);
        // A cache colour hint of 0 keeps the list background visible while scrolling.
        mInfoView.setCacheColorHint(0);

        mInfoBtns = new TextView[2];
        // Two frames are cut from one strip image: [0] for the selected tab and [1] for the
        // unselected one.
        titleImgs = mImageChache.getDrawables(mContext, R.drawable.btn_title_bars, 1, 2, 1f, true);
        // These same colour values are repeated as literals in changePrizeList.
        int checkColor = -1052783;
        int unCheckColor = -1;
        mInfoBtns[0] = (TextView) findViewById(R.id.roulette_top_btn_left);
        mInfoBtns[0].setBackgroundDrawable(titleImgs[0]);
        mInfoBtns[0].setTextColor(checkColor);
        mInfoBtns[0].setOnClickListener(this);

        mInfoBtns[1] = (TextView) findViewById(R.id.roulette_top_btn_right);
        mInfoBtns[1].setOnClickListener(this);
        mInfoBtns[1].setBackgroundDrawable(titleImgs[1]);
        mInfoBtns[1].setTextColor(unCheckColor);
    }

    /**
     * Wires the start button, sizes the shadow to the circle background and creates the twelve
     * slot views at the positions CircleView computes.
     */
    private void initRouletteView() {
        findViewById(R.id.roulette_imageView_start).setBackgroundDrawable(unChoose);
        findViewById(R.id.roulette_imageView_text_start).setBackgroundDrawable(unStartingIcon);
        findViewById(R.id.roulette_relative_start).setOnClickListener(this);

        findViewById(R.id.roulette_circle_bg_01).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.roulette_bg_01));
        final ImageView rouletteCircleBg = (ImageView) findViewById(R.id.roulette_circle_bg_02);
        rouletteCircleBg.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.roulette_bg_02));
        shadow = findViewById(R.id.roulette_shadow);
        // The background's width and height are zero until the first layout pass. The listener
        // removes itself so the shadow is sized only once.
        ViewTreeObserver vto = rouletteCircleBg.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rouletteCircleBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                PercentageLayout.LayoutParams layoutParams = new PercentageLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = rouletteCircleBg.getWidth();
                layoutParams.height = rouletteCircleBg.getHeight();
                layoutParams.setMargins(5, 5, 5, 5);
                shadow.setLayoutParams(layoutParams);
            }
        });

        //圆点View
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.roulette_circle_view);

        // Coordinates are designed for a screen 480 px high. For a 720 px screen the scale is 1.5,
        // giving center (294, 262) and radius 259 (173 * 1.5 = 259.5, truncated).
        float scale = getHeightScale();
        circle = new RouletteView(this, (int) (196 * scale), (int) (175 * scale), (int) (173 * scale), 12);

        // The loop bound must match the 12 items passed to RouletteView, or getMenuItems()[i]
        // would go out of range.
        for (int i = 0; i < 12; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each slot view is placed by margins at the point CircleView computed for it.
            params.leftMargin = (int) (circle.getMenuItems()[i].x);
            params.topMargin = (int) (circle.getMenuItems()[i].y);
            circle.getMenuItems()[i].view = LayoutInflater.from(this).inflate(R.layout.roulette_prize_item, null);
            circle.getMenuItems()[i].view.findViewById(R.id.roulette_prize_icon).setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.roulettle_box));
            rl.addView(circle.getMenuItems()[i].view, params);
            // Each slot turns with its position on the circle instead of staying upright.
            ViewHelper.setRotation(circle.getMenuItems()[i].view, circle.getMenuItems()[i].getAngle() + 90);
            circle.getMenuItems()[i].view.findViewById(R.id.roulette_pointer_bg).setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.roulette_pointer));
        }
    }

    /**
     * 初始化转盘逻辑
     */
    private void initRouletteLogic() {
        RouletteLogic.getInstance().setAllCount(circle.getMenuItems().length);
        RouletteLogic.getInstance().setRouletteListener(this);
    }

    /**
     * 更新水晶数量
     */
    private void updateCrystal() {
        tv_crystal.setText(crystalCount + WaWaSystem.getString(R.string.rouletteactivity_tip_star));
        WaWaSystem.sysUser.setIntValue(73, crystalCount);
    }

    private void getImage(int imageId) {
        // The cache key "3-" plus the id matches the type 3 used by getRemoteImage and
        // sendImageRequest. A cached image is shown at once; otherwise the download reply later
        // reaches showRemoteImage through execute.
        if (RemoteImage.remoteImageHash != null && RemoteImage.remoteImageHash.get("3-" + imageId) != null) {
            showRemoteImage(imageId);
        } else {
            sendImageRequest(imageId);
        }
    }

    /**
     * Sets the icon on every slot whose objectId parses to imageId, so a duplicate id fills all
     * matching slots in one call and counts each one. A non-numeric objectId throws
     * NumberFormatException.
     */
    private void showRemoteImage(int imageId) {
        if (bonusItemInfos != null) {
            for (int i = 0; i < bonusItemInfos.size(); i++) {
                if (Integer.parseInt(bonusItemInfos.get(i).objectId) == imageId) {
                    Bitmap bmp = RemoteImage.getRemoteImage(String.valueOf(bonusItemInfos.get(i).objectId), 3);
                    circle.getMenuItems()[i].view.findViewById(R.id.roulette_prize_icon).setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
                    prizeImgCount++;
                }

            }
        }
        if (prizeImgCount == bonusItemInfos.size()) {
            WaWaSystem.ignoreWait();
        }
    }

    /**
     * 抽奖过程中，禁用退出按钮和商城、商店按钮
     */
    private void disableExit() {
        GameHelp.setDisable(findViewById(R.id.btn_back), true);
        GameHelp.setDisable(findViewById(R.id.roulette_imageView_change_goods), true);
        GameHelp.setDisable(findViewById(R.id.btn_goods), true);

        ((BActivity) WaWaSystem.getActivity()).mHandler.removeCallbacks(mRunnable);
        ((BActivity) WaWaSystem.getActivity()).mHandler.postDelayed(mRunnable, 6000);
    }

    /**
     * 抽奖结束，启用退出按钮和商城、商店按钮
     */
    private void enableExit() {
        GameHelp.setDisable(findViewById(R.id.btn_back), false);
        GameHelp.setDisable(findViewById(R.id.roulette_imageView_change_goods), false);
        GameHelp.setDisable(findViewById(R.id.btn_goods), false);
        ((BActivity) WaWaSystem.getActivity()).mHandler.removeCallbacks(mRunnable);

    }

    private boolean initAnimInfo(Message msg) {
        // Returns true when arg1 marks the message as a RouletteLogic animation step; msg.what
        // then holds the slot to light.
        boolean rtn = true;
        int index = msg.what;
        if (RouletteLogic.MARKER != msg.arg1) {
            rtn = false;
        } else {
            int count = circle.getMenuItems().length;
            if (index >= 0 && index < count) {
                circle.showView(index);
            }
        }
        return rtn;
    }

    private void startDraw() {
        //屏蔽点击转盘
        if (rotateView != null && !rotateView.isStop()) {
            return;
        }
        //屏蔽正在转的时候点击转盘
        if (!RouletteLogic.getInstance().isStart()) {
            initDraw();
        }
    }

    /**
     * 按上次结果选择抽奖类型：再来一次或消耗水晶抽奖
     */
    private void requestPrize() {
        if (prizeInfo != null && prizeInfo.bonusType == 100) {
            prizeType = 2;  // 再来一次
            AllMessage.sendRequestBonus(1001, 1, prizeType, "");
        } else {
            prizeType = 3;  // 抽奖消费
            AllMessage.sendRequestBonus(1001, 1, prizeType, "");
        }
        prizeInfo = null;
        WaWaSystem.ignoreWait();
    }

    public void initDraw() {
        // The steps run in order: lock the exits, start the sound and the button image, set a
        // provisional end slot and start spinning, then send the request. The server result later
        // overrides the end slot through parseBonusResult.
        disableExit();

        SoundManager.play(SoundManager.Sound_lottery);
        findViewById(R.id.roulette_imageView_start).setBackgroundDrawable(choose);
        findViewById(R.id.roulette_imageView_text_start).setBackgroundDrawable(startingIcon);
        // recvMsg is false here because stopAnimRun reset it, so this is the first thanks slot, or
        // the previous giftNum if there is none.
        RouletteLogic.getInstance().setFinalIndex(getEndGiftNum());
        RouletteLogic.getInstance().startRotate();
        requestPrize();
        shadow.setVisibility(View.VISIBLE);
        circle.lightAllView(View.VISIBLE);
    }

    public int getEndGiftNum() {
        //没有收到消息前，采用默认的
        if (!recvMsg && bonusItemInfos != null) {
            for (int i = 0; i < bonusItemInfos.size(); i++) {
                if (bonusItemInfos.get(i).bonusType == 0) {
                    giftNum = i;
                    break;
                }
            }
        }
        return giftNum;
    }

    /**
     * Each of the 12 slots spans 30 degrees, and the end angle adds one full turn plus the
     * 90-degree offset. For giftNum 4: 4 * 30 = 120, then 120 + 360 + 90 = 570.
     */
    public float getEndDegrees() {
        float end;
        //没有收到消息前，采用默认的
        if (!recvMsg && bonusItemInfos != null) {
            for (int i = 0; i < bonusItemInfos.size(); i++) {
                if (bonusItemInfos.get(i).bonusType == 0) {
                    giftNum = i;
                    break;
                }
            }
        }
        startDegrees = giftNum * 30;
        end = startDegrees + 360f + deviation;
        LogWawa.i(end + "");
        return end;
    }

    public void stopAnimRun() {
        // Refreshes both history lists first, so the new win can appear in them.
        requestBonusList();

        findViewById(R.id.roulette_imageView_text_start).setBackgroundDrawable(unStartingIcon);
        findViewById(R.id.roulette_imageView_start).setBackgroundDrawable(unChoose);
        if (!recvMsg) {
            SimpleDialogHelper.showBasicDialogTips(this, getString(R.string.roulette_not_get_result_tip));
        } else {
            if (prizeInfo != null) {
                switch (prizeInfo.bonusType) {
                    case BOUNS_THANKS:
                        Toast.makeText(this, getString(R.string.roulette_thank_come_here_tip), Toast.LENGTH_LONG).show();
                        break;
                    case BOUNS_BEANS:
                        // Beans are added to user key 58 using the prize's data string; a
                        // non-numeric data value throws NumberFormatException.
                        WaWaSystem.sysUser.setIntValue(58, WaWaSystem.sysUser.getIntValue(58) + Integer.valueOf(prizeInfo.data));
                        break;
                    case BOUNS_PROPS:
                        // Only a props prize whose objectId is "1002" changes the local crystal
                        // count.
                        if ("1002".equals(prizeInfo.objectId)) {
                            crystalCount = crystalCount + Integer.valueOf(prizeInfo.data);
                            updateCrystal();
                        }
                        break;
                    case BOUNS_VIP:
                    case BOUNS_CARDS:
                    case BOUNS_GOODS:
                    case BOUNS_CHANCE:
                    default:
                }

                showBounsDialog(prizeInfo.bonusType, prizeInfo.desStr);
            }
        }
        // Reset on every exit path, so the next draw starts with a provisional end slot again.
        recvMsg = false;
        enableExit();
    }

    private void showBounsDialog(final int bonusType, final String dec) {
        // Thanks results get only the toast from stopAnimRun. Every other type opens a dialog
        // whose buttons depend on the type.
        if (bonusType != BOUNS_THANKS) {
            final SimpleDialog bounsDialog = new SimpleDialog(this, "", SimpleDialog.TYPE_Close | SimpleDialog.TYPE_Right, SimpleDialog.TYPE_SIZE_BIG);

            bounsDialog.showBottomView(null);

            bounsDialog.setOtherInfoView(R.layout.roulette_price_dialog, new SimpleDialog.InitOtherView() {
                @Override
                public void initOtherView(View view, ImageCache mImageCache) {
                    if (bonusType != BOUNS_CHANCE) {
                        // Uses giftNum, the slot the wheel stopped on, to fetch the icon from the
                        // type 3 image cache.
                        Bitmap bmp = RemoteImage.getRemoteImage(String.valueOf(bonusItemInfos.get(giftNum).objectId), 3);
                        view.findViewById(R.id.prize_imageView_icon).setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
                        view.findViewById(R.id.prize_imageView_icon).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.prize_imageView_wadou_num)).setText(dec);
                    } else {
                        ((TextView) view.findViewById(R.id.prize_imageView_wadou_num)).setText("" + dec + "");
                    }
                }
            });
            if (bonusType == BOUNS_CARDS || bonusType == BOUNS_GOODS) {
                bounsDialog.setRighttext(getResources().getString(R.string.exchange_get));
            } else {
                bounsDialog.setRighttext(getResources().getString(R.string.prize_textView_know));
            }
            bounsDialog.setOnrightClick(new ListenerUtil.OnClickListener() {
                @Override
                public void onClickSingle(View v) {
                    // Cards and goods send exchange messages of type 2 and then, 200 ms later,
                    // type 4, both with exchange id 0. An "again" prize draws immediately;
                    // prizeInfo still holds bonusType 100, so requestPrize sends it as the free
                    // type 2.
                    if (bonusType == BOUNS_CARDS || bonusType == BOUNS_GOODS) {
                        WaWaSystem.showWait(GameActivity.mContext, null, null);
                        sendExchangeGoods(2, 0);
                        WaWaSystem.mainhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendExchangeGoods(4, 0);
                            }
                        }, 200);
                    } else if (bonusType == BOUNS_CHANCE) {
                        startDraw();
                    }
                    bounsDialog.dissmiss();
                }
            });
            bounsDialog.setOncloseClick(new ListenerUtil.OnClickListener() {
                @Override
                public void onClickSingle(View v) {
                    bounsDialog.dissmiss();
                    // Closing a card or goods prize opens a tip dialog instead; closing an "again"
                    // prize still starts the free redraw.
                    if (bonusType == BOUNS_CARDS || bonusType == BOUNS_GOODS) {
                        final SimpleDialog tipDialog = new SimpleDialog(GameActivity.mContext, "", SimpleDialog.TYPE_Close | SimpleDialog.TYPE_Left, SimpleDialog.TYPE_SIZE_BIG);
                        tipDialog.showBottomView(null);
                        tipDialog.setOtherInfoView(R.layout.roulette_price_tips, new SimpleDialog.InitOtherView() {
                            @Override
                            public void initOtherView(View view, ImageCache mImageCache) {
                                view.findViewById(R.id.tips_imageView_exchange_center).setBackgroundDrawable(mImageChache.getDrawable(GameActivity.mContext, R.drawable.menu_btn_exchange));
                                view.findViewById(R.id.tips_imageView_my_exchange).setBackgroundDrawable(mImageChache.getDrawables(RouletteActivity.this, R.drawable.btn_title_bars, 1, 2, 1f, true)[0]);
                            }
                        });
                        tipDialog.setLefttext(RouletteActivity.this.getResources().getString(R.string.prize_textView_know));
                        tipDialog.showDialog();
                    } else if (bonusType == BOUNS_CHANCE) {
                        startDraw();
                    }
                }
            });
            bounsDialog.showDialog();
        }
    }

    private void changePrizeList(int pageIndex) {
        // Does nothing when the page is already shown. Otherwise it scrolls to the top, swaps the
        // tab looks and reloads the adapter, which reads the new mClickPosition.
        // Math.abs(pageIndex - 1) maps 0 to 1 and 1 to 0.
        if (mClickPosition != pageIndex) {
            mInfoView.setSelection(0);
            mClickPosition = pageIndex;
            mInfoView.setBackgroundDrawable(infoBgs[pageIndex]);
            mInfoBtns[Math.abs(pageIndex)].setTextColor(-1052783);
            mInfoBtns[Math.abs(pageIndex)].setBackgroundDrawable(titleImgs[0]);
            mInfoBtns[Math.abs(pageIndex - 1)].setTextColor(-1);
            mInfoBtns[Math.abs(pageIndex - 1)].setBackgroundDrawable(titleImgs[1]);
            if (mPrizeInfoAdapter != null) {
                mPrizeInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    public float getHeightScale() {
        // Ratio of the screen height to the 480 px base used for the circle geometry.
        return WaWaSystem.screenHeight / 480.0F;
    }

    public float getWidthScale() {
        // Ratio of the screen width to an 854 px base.
        return WaWaSystem.screenWidth / 854.0F;
    }

    /**
     * Adds slot text and step highlighting to CircleView's circle layout.
     */
    class RouletteView extends CircleView {

        public RouletteView(Activity mActivity, int x, int y, double radiu, int itemCount) {
            super(mActivity, x, y, radiu, itemCount);
        }

        @Override
        public void setViewByIndex(int i) {
            // Fills slot i with the description of bonusItemInfos entry i, so i must be valid for
            // both. A null description is shown empty and each '&' becomes a line break.
            MenuItem[] menuItem = getMenuItems();
            if (bonusItemInfos.size() > 0) {
                String desc = bonusItemInfos.get(i).desStr;
                if (desc == null) {
                    desc = "";
                }
                desc = desc.replaceAll("&", "\n");
                ((TextView) menuItem[i].view.findViewById(R.id.roulette_prize_introduce)).setText(desc);
            }
        }

        public void showView(int index) {
            // Lights slot index and turns off the slot before it, where index 0 wraps to the last
            // slot. Only that one neighbour is reset, so steps must advance one slot at a time to
            // keep a single slot lit.
            if (index < circle.getMenuItems().length) {
                ImageView iv = (ImageView) circle.getMenuItems()[index].view.findViewById(R.id.roulette_pointer_bg);
                ImageView iv_colorFilter = (ImageView) circle.getMenuItems()[index].view.findViewById(R.id.roulette_color_filter);
                int lastIndex = index - 1;
                if (index == 0) {
                    lastIndex = circle.getMenuItems().length - 1;
                }
                iv.setVisibility(View.VISIBLE);
                iv_colorFilter.setVisibility(View.INVISIBLE);

                ImageView lastIV = (ImageView) circle.getMenuItems()[lastIndex].view.findViewById(R.id.roulette_pointer_bg);
                ImageView lastIV_colorFilter = (ImageView) circle.getMenuItems()[lastIndex].view.findViewById(R.id.roulette_color_filter);
                lastIV.setVisibility(View.INVISIBLE);
                lastIV_colorFilter.setVisibility(View.VISIBLE);
            }
        }

        public void lightAllView(int visible) {
            // VISIBLE dims every slot when a draw starts; INVISIBLE clears them all when it ends.
            int count = circle.getMenuItems().length;
            for (int i = 0; i < count; i++) {
                ImageView iv_colorFilter = (ImageView) circle.getMenuItems()[i].view.findViewById(R.id.roulette_color_filter);
                iv_colorFilter.setVisibility(visible);
            }
        }
    }

    //设置最新获奖列表
    private void initData() {
        // Requests go out in this order and their replies come back through execute.
        AllMessage.sendRequestBonus(1001, 2, WaWaSystem.getSP(), "" + WaWaSystem.GAME_HALLID);
        AllMessage.sendRequestInfo(WaWaSystem.sysUser.getIntValue(0), 22, WaWaSystem.GameIds[0], WaWaSystem.GamePlayTypes[0][0]);
        //请求获取所有的奖品信息
        requestBonusList();
    }

    private void sendImageRequest(int imageId) {
        // The final argument 3 is the same image type used in the cache key in getImage.
        RemoteImage.sendImageRequest(15, imageId, "0", 0, 1001, 3);
    }

    private void requestBonusList() {
        AllMessage.sendRequestBonusList(6, 0, 1, 20);
        AllMessage.sendRequestBonusList(13, 0, 1, 20);
    }

    private void sendExchangeGoods(int type, int exchId) {
        // Writes the message fields in a fixed order (type byte, module id, exchange id), so the
        // reader on the other side must expect this layout.
        final BytesWriter out = new BytesWriter();
        out.write(new byte[]{});
        out.writeByte(type);
        out.writeInt(WaWaSystem.GAME_MODULEID);
        out.writeInt(exchId);
        AllMessage.send(out.toByteArray());

    }

    /**
     * 解析用户信息，取出水晶数量
     */
    private void parseInfo(BytesReader in) {
        if (in != null) {
            in.skip(4);
            in.readUTF();
            in.readUTF();
            in.readUTF();
            in.readUTF();
            in.readUTF();

            in.skip(32);
            in.readUTF();
            in.readUTF();
            in.readUTF();
            in.readUTF();
            in.readUTF();
            in.readUTF();

            // A short count of repeated records, each 12 bytes, one string and 12 more bytes.
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                in.skip(12);
                in.readUTF();
                in.skip(12);
            }
            in.skip(5);

            in.readUTF();
            in.skip(4);
            in.readUTF();
            in.skip(4);
            in.readUTF();
            in.readUTF();
            in.readUTF();
            in.skip(2);
            in.readUTF();
            in.readUTF();
            in.readUTF();
            in.skip(4);
            in.readUTF();
            in.skip(13);
            in.readUTF();
            crystalCount = in.readInt();
            updateCrystal();
        }
    }

    /**
     * 返回转盘图片信息
     */
    private void parseBonusList(BytesReader in) {

        in.readInt();

        in.readByte();

        int size = in.readUnsignedShort();
        for (int i = 0; i < size; i++) {

            int bonusType = in.readUnsignedShort();
            String objectId = in.readUTF();
            String data = in.readUTF();
            String des = in.readUTF();

            BonusItemInfo bonusItemInfo = new BonusItemInfo(bonusType, objectId, data, des, "");
            bonusItemInfos.add(bonusItemInfo);

            // Loads or requests each prize icon as it is read; a non-numeric objectId throws
            // NumberFormatException here.
            getImage(Integer.valueOf(objectId));

            circle.setViewByIndex(i);

        }

    }

    /**
     * 返回转盘抽奖信息
     */
    private void parseBonusResult(BytesReader in) {

        in.readInt();
        in.readByte();
        int bonusType = in.readUnsignedShort();
        String objectId = in.readUTF();
        String data = in.readUTF();
        String des = in.readUTF();
        String exId = in.readUTF();
        BonusItemInfo bonusItemInfo = new BonusItemInfo(bonusType, objectId, data, des, exId);
        prizeInfo = bonusItemInfo;
        recvMsg = true;

        if (bonusType != BOUNS_THANKS && bonusType != BOUNS_CHANCE) {

            for (int i = 0; i < bonusItemInfos.size(); i++) {
                if (bonusItemInfos.get(i).objectId != null && bonusItemInfos.get(i).data != null && bonusItemInfos.get(i).objectId.equals(objectId) && bonusItemInfos.get(i).data.equals(data)) {
                    giftNum = i;
                    if (prizeType == 3) {
                        // Only a paid draw is charged, and only when a slot matched: 20 crystals
                        // become 15. If nothing matches, giftNum keeps the provisional slot and no
                        // crystals are deducted.
                        crystalCount = crystalCount - costCrystal;
                    }
                    updateCrystal();
                    break;
                }
            }
        } else {

            for (int i = 0; i < bonusItemInfos.size(); i++) {
                if (bonusItemInfos.get(i).bonusType == bonusType) {
                    giftNum = i;
                    if (prizeType == 3) {
                        crystalCount = crystalCount - costCrystal;
                    }
                    updateCrystal();
                    break;
                }
            }
        }
        // recvMsg is now true, so this moves RouletteLogic's end slot to the matched giftNum.
        RouletteLogic.getInstance().setFinalIndex(getEndGiftNum());
    }

    /**
     * 大奖免责支持的,免责信息返回
     */
    private void handleDisclamerDetail(BytesReader in) {
        int flag = in.readByte();
        in.readUTF();
        int count = in.readShort();
        List<DisclamerInfo> infos = new ArrayList<DisclamerInfo>();
        DisclamerInfo data = null;
        for (int i = 0; i < count; i++) {
            data = new DisclamerInfo();
            data.title = in.readUTF();
            data.content = in.readUTF();
            infos.add(data);
        }
        WaWaSystem.ignoreWait();
        if (flag == 1) {
            if (prizeInfo != null) {
                GoodNode goodNode = new GoodNode();
                goodNode.exchId = Integer.valueOf(prizeInfo.exId);
                goodNode.objectType = prizeInfo.bonusType;
                goodNode.type = 1;
                goodNode.goodName = prizeInfo.desStr;
                DisclaimerDlg dialog = new DisclaimerDlg(this, infos, goodNode, mDeliveryList);
                dialog.show();
            }
        }
    }

    private void parseDeliverGoodsAddress(BytesReader in) {
        // Replaces the whole address list rather than appending to it.
        mDeliveryList.clear();
        int count = in.readShort();
        DeliveryInfo info = null;
        for (int i = 0; i < count; i++) {
            info = new DeliveryInfo();
            info.recordId = in.readInt();
            info.realName = in.readUTF();
            info.phone = in.readUTF();
            info.address = in.readUTF();
            info.defalt = in.readByte();
            mDeliveryList.add(info);
        }
    }

    public void sendExchangeCommit(int type, int objectId, int coupon, String realName, String phone, String address, String goodName) {
        // Sends the fields in order: type byte, object id, coupon, then four strings.
        final BytesWriter out = new BytesWriter();
        out.write(new byte[]{});
        out.writeByte(type);
        out.writeInt(objectId);
        out.writeInt(coupon);
        out.writeUTF(realName);
        out.writeUTF(phone);
        out.writeUTF(address);
        out.writeUTF(goodName);
        AllMessage.send(out.toByteArray());
    }

    private void parseMyPrizeList(BytesReader in) {
        // The whole payload is read before the type is checked, so the reader always advances.
        // Types other than 6 and 13 are parsed and then dropped.
        int type = in.readByte();
        in.readInt();
        int size = in.readShort();

        List<MyPrize> prizes = new ArrayList<MyPrize>();
        for (int i = 0; i < size; i++) {
            MyPrize prize = new MyPrize();
            prize.exchId = in.readInt();
            prize.goodId = in.readInt();
            prize.goodName = in.readUTF();
            prize.exTime = in.readUTF();
            prize.des = in.readUTF();
            prize.flag = in.readByte();
            prize.objectType = in.readByte();
            prizes.add(prize);

            LogWawa.i(prize);
        }

        switch (type) {
            case 6:
                pListAll.clear();
                pListAll.addAll(prizes);
                break;
            case 13:
                pListSelf.clear();
                pListSelf.addAll(prizes);
                break;
            default:
                break;
        }
        if (mPrizeInfoAdapter != null) {
            mPrizeInfoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Holds a recycled row's text view so getView does not search for it again.
     */
    static class ViewHolder {
        TextView prizeInfoView;
    }

    /**
     * Serves either history list depending on mClickPosition, and builds each row from a formatted
     * time plus a cleaned description.
     */
    class PrizeInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int size;
            switch (mClickPosition) {
                case PAGE_LEFT:
                    size = pListAll.size();
                    break;
                case PAGE_RIGHT:
                    size = pListSelf.size();
                    break;
                default:
                    size = 0;
                    break;
            }

            return size;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the prize.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) GameActivity.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.prize_info_item, null);
                holder = new ViewHolder();
                holder.prizeInfoView = (TextView) convertView.findViewById(R.id.prize_textView_content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 时间取自当前页面所显示的列表
            MyPrize timePrize = mClickPosition == PAGE_RIGHT ? pListSelf.get(position) : pListAll.get(position);
            String time = getFormatTime(timePrize.exTime);
            String des = "";
            switch (mClickPosition) {
                case PAGE_LEFT:
                    des = pListAll.get(position).des.replaceAll("&", "");
                    des = des.replaceAll(WaWaSystem.getString(R.string.rouletteactivity_tip_gain), WaWaSystem.getString(R.string.rouletteactivity_tip_get));
                    break;
                case PAGE_RIGHT:
                    des = pListSelf.get(position).des.replaceAll("&", "");

                    des = des.replaceAll(WaWaSystem.getString(R.string.rouletteactivity_tip_gain), " " + WaWaSystem.getString(R.string.rouletteactivity_tip_get) + " ");
                    des = des.replaceFirst(WaWaSystem.getString(R.string.rouletteactivity_braces_left), "");
                    des = des.replaceFirst(WaWaSystem.getString(R.string.rouletteactivity_braces_right), "");
                    des = des.replaceAll(WaWaSystem.getString(R.string.rouletteactivity_key_me), "");
                    break;
                default:
                    break;
            }
            holder.prizeInfoView.setText(GameHelp.getRichString(time + des));

            return convertView;
        }

        private String getFormatTime(String time) {
            // Expects the month at characters 0-1 and the day at 3-4, then keeps everything from
            // two characters before the first ':'. For "03-15 14:30" it gives "03", the month
            // string, "15", the day string, " 14:30". Empty input gives ""; text too short or
            // without ':' throws and is caught, also giving "".
            String stringSBTime;
            if (TextUtils.isEmpty(time)) {
                stringSBTime = "";
            } else {
                try {
                    String month = time.substring(0, 2);
                    String day = time.substring(3, 5);
                    String hour_min = time.substring(time.indexOf(":") - 2);
                    stringSBTime = new StringBuffer().append(month).append(WaWaSystem.getString(R.string.rouletteactivity_tip_month)).append(day).append(WaWaSystem.getString(R.string.rouletteactivity_tip_day)).append(" ").append(hour_min).toString();
                } catch (Exception e) {
                    stringSBTime = "";
                    e.printStackTrace();
                }
            }
            return stringSBTime;
        }
    }

    /**
     * Describes either one wheel slot or one draw result. exId is set only for results; slot
     * entries get an empty string.
     */
    public static class BonusItemInfo {
        private int bonusType; // 奖品类型
        private String objectId; // 哪个奖品
        private String data; // 数量
        private String desStr; // 描述
        private String exId; // 用于返回免责内容

        public BonusItemInfo(int bonusType, String objectId, String data, String des, String exId) {
            this.bonusType = bonusType;
            this.objectId = objectId;
            this.data = data;
            this.desStr = des;
            this.exId = exId;
        }

        @Override
        public String toString() {
            // exId is appended with no label after desStr.
            return super.toString()
                    + "###bonusType=" + bonusType + ";objectId=" + objectId
                    + ";data=" + data + ";desStr=" + desStr + exId;
        }
    }
}

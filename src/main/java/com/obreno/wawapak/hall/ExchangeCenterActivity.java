/*
 * Runs the prize exchange screen. It has four tabs: 精石 goods, 话费 goods, the user's exchange
 * records and delivery addresses. The tabs sit in a ViewFlipper, and each page is a GridView whose
 * ItemAdapter reads its rows live from the shared ExchangeHandler. Every Message handed to execute
 * goes to that handler, and it answers through public methods such as notfiyGoodsListChange,
 * showGoodDetail, showDisclamerDlg and showSubmitSuccessDialog. A tap on a good or a record stores
 * a GoodNode in mCurrentGoodNode and sends a query. The purchase dialog keeps the chosen quantity
 * in the static numberExchange, which the success dialog later subtracts from that node's stock;
 * currentSubTab decides the page, balance, icons and limits that every method uses.
 */
package com.obreno.wawapak.hall;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.dialog.DisclaimerDlg;
import com.obreno.wawapak.dialog.EditAddressDialogHelper;
import com.obreno.wawapak.dialog.ExchangeTicketDetailDlg;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线上奖品兑换
 */
public class ExchangeCenterActivity extends GameActivity {

    /**
     * Tab indexes. Each value indexes tabs, pages and allGrids and is an ItemAdapter's tabIndex,
     * and setContentBackground maps each one to an arrow offset.
     */
    public static final int TAB_JINGSHI = 0;
    public static final int TAB_HUAFEI = 1;
    public static final int TAB_PRIZE = 2;
    public static final int TAB_INFO = 3;

    /**
     * Index of the tab now shown. tabChange updates it, and the price texts, balance bar, quantity
     * limits and post-purchase refresh all branch on it.
     */
    public int currentSubTab = 0;
    protected String TAG = "ExchangeCenterActivity";
    public boolean imageUpdating = false;

    /**
     * Static copy of mCurrentGoodNode.objectType, written when the purchase button in
     * showGoodDetail is accepted.
     */
    public static int objectType;
    /**
     * Full-screen overlay that swallows touches while visible; startBlock raises and shows it,
     * endBlock hides it.
     */
    private View blockView;
    /**
     * 当前打开界面的类型
     */
    private int currentTag;

    private ViewFlipper mainFlipper;
    /** 各标签页的列表 */
    private GridView[] allGrids;
    /** 4个页面：精石，话费，我的兑换，我的信息 */
    private View[] pages;
    /** 4个标签：精石，话费，我的兑换，我的信息 */
    private TextView tabs[];
    /**标签背景图片**/
    private Drawable[] subTabs;
    /**当前单个兑换商品节点**/
    private GoodNode mCurrentGoodNode;
    /**
     * Content panel background built by setContentBackground; its bitmap is recycled before each
     * rebuild, so no other view may keep a reference to it.
     */
    private Drawable mBgDrawable;
    private Drawable item_bg;
    private Drawable imageHuaFei;
    private Drawable imageChip;
    private Drawable imgClose;
    private Drawable[] checkBoxBgs;

    /**
     * Quantity accepted in the purchase dialog. showSubmitSuccessDialog subtracts it from the
     * current node's stock, so it must still hold the last purchase's count when that dialog is
     * reached.
     */
    public static int numberExchange = 1;
    Drawable brwPropertyBg;
    private Drawable dlg_bg;
    private ImageCache mImageChache;
    /**
     * Created first in onCreate with mHandler and this activity; the adapters, click listeners and
     * dialogs all read their lists, images and balances from it.
     */
    private ExchangeHandler exchangeHandler;
    private BitmapDrawable defaultImage;
    private Animation enterFromLeft;
    private Animation enterFromRight;
    private Animation leaveToLeft;
    private Animation leaveToRight;

    private int cash = 0;

    /**
     * Good IDs whose owned counts caculateNodesCount totals when a purchase is accepted.
     */
    private static final int GOOD_FID_JINGSHI = 10010801;
    private static final int GOOD_FID_HUAFEI = 10011502;

    /**
     * Quantity field of the most recent purchase dialog; each showGoodDetail call replaces it, and
     * that dialog's watcher and buttons read it through this field.
     */
    private EditText tv_mecha_number=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is made before any layout work because the adapters and tab code read from
        // it. initGlobalDatas must come before initStaticBitmap, which loads drawables through the
        // mContext that initGlobalDatas sets.
        exchangeHandler = new ExchangeHandler(mHandler, this);
        currentTag = getIntent().getIntExtra("TAG", 0);
        // The cache must exist before any init step, because the backgrounds, tab frames and icons
        // are all loaded through it.
        if (mImageChache == null) {
            mImageChache = ImageCache.create(this);
        }
        initGlobalDatas();
        initStaticBitmap();
        initLayout();
        // When the intent's TAG extra is 10011504, the screen opens on the 话费 tab. tabChange only
        // flips the page, so the selected look set by initTitleTabs is moved from the first tab to
        // the 话费 tab here by hand.
        if (currentTag == 10011504) {
            setContentBackground(TAB_HUAFEI );
            tabChange(TAB_HUAFEI );
            tabs[0].setBackgroundDrawable(subTabs[1]);
            tabs[0].setTextColor(Color.WHITE);
            tabs[TAB_HUAFEI].setBackgroundDrawable(subTabs[TAB_HUAFEI * 2]);
            tabs[TAB_HUAFEI].setTextColor(-103);
        }

        WaWaSystem.showWait(this, null, null);
    }

    private void initLayout() {
        // currentSubTab is reset to 0 before the tabs are built, so initTitleTabs' tabChange(0)
        // changes nothing. allGrids is filled only later by initGrids, and it is the guard in
        // tabChange that keeps updateAdapter from reaching it before then.
        currentSubTab = 0;
        setContentView(R.layout.exchange_center_main);
        initTitleTabs();
        initSystemButtons();
        initGrids();
        initPersonalInfo();
        initBackground();
        initAnimation();
        initBlockView();
        initStrings();
    }

    private void initStrings() {
    }

    private void initBlockView() {
        blockView = findViewById(R.id.view_shop_block);
        // Returning true consumes every touch, so while the overlay is visible nothing beneath it
        // reacts.
        blockView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                LogWawa.i(" on block view touch." + "Action=" + e.getAction());
                return true;
            }
        });
    }

    /**
     * Loads the four slide animations. tabChange pairs enterFromRight with leaveToLeft when moving
     * to a higher tab, and the other two when moving to a lower one.
     */
    private void initAnimation() {
        enterFromLeft = AnimationUtils.loadAnimation(this,
                R.anim.push_enter_from_left);
        leaveToLeft = AnimationUtils.loadAnimation(this,
                R.anim.push_leave_to_left);
        enterFromRight = AnimationUtils.loadAnimation(this,
                R.anim.push_enter_from_right);
        leaveToRight = AnimationUtils.loadAnimation(this,
                R.anim.push_leave_to_right);
    }

    private void initBackground() {
        findViewById(R.id.btn_exchange_return).setBackgroundDrawable(
                mImageChache.getDrawable(this, R.drawable.btn_back_hall));
        // Draws the panel with its arrow under the first tab, matching the tab that initTitleTabs
        // marks as selected.
        setContentBackground(0);
        findViewById(R.id.head_arrowImageView).setBackgroundDrawable(
                mImageChache.getDrawable(this, R.drawable.arrow));
        findViewById(R.id.root_view).setBackgroundDrawable(
                mImageChache.getDrawable(this, R.drawable.bj));
    }

    /**
     * 内容背景，指示箭头的位置随标签变化
     * @param index 当前标签
     */
    private void setContentBackground(int index) {
        // Arrow offsets step by 170 from 70; an index outside 0..3 leaves the arrow at 0. Example:
        // tab 2 gives 70 + 2 × 170 = 410.
        int IndicatorMarginLeft = 0;
        switch (index) {
            case 0:
                IndicatorMarginLeft = 70;
                break;
            case 1:
                IndicatorMarginLeft = 240;
                break;
            case 2:
                IndicatorMarginLeft = 410;
                break;
            case 3:
                IndicatorMarginLeft = 580;
                break;
        }
        // The previous bitmap is recycled before the new one is made, so each tab switch keeps
        // only one such bitmap alive.
        if(mBgDrawable != null && mBgDrawable instanceof BitmapDrawable) {
            ((BitmapDrawable) mBgDrawable).getBitmap().recycle();
            mBgDrawable = null;
        }
        ImageFactory imageFactory = ImageFactory.getInstance();
        // Asks ImageFactory's getTalkBg for a 700 by 500 background with the arrow offset chosen
        // above; the other numbers and colours are passed as they stand.
        mBgDrawable = imageFactory.getTalkBg(this, 700, 500, 10,
                1, IndicatorMarginLeft, 25, 15,
                -16759723, -10895902)
                .getDrawable();
        // Alpha 200 of 255 leaves the panel partly see-through over the root background.
        mBgDrawable.setAlpha(200);
        findViewById(R.id.flipper_shop_main).setBackgroundDrawable(
                mBgDrawable);
    }

    private void initStaticBitmap() {
        // btn_title_bars is cut into two frames, [0] and [1]. subTabs repeats that pair four
        // times, so subTabs[i*2] is tab i's selected frame and subTabs[i*2+1] its unselected
        // frame.
        Drawable[] buttonDrawables = mImageChache.getDrawables(mContext,
                R.drawable.btn_title_bars, 1, 2, 1.0f, true);
        /**每个标签两张背景：选中，未选中**/
        subTabs = new Drawable[] { buttonDrawables[0], buttonDrawables[1], buttonDrawables[0],
                buttonDrawables[1], buttonDrawables[0], buttonDrawables[1], buttonDrawables[0],
                buttonDrawables[1], };
        // Fallback bitmap used wherever a good's image is found neither in the handler's map nor
        // through RemoteImage.
        defaultImage = (BitmapDrawable) mImageChache.getDrawable(this,
                com.unicom.dcLoader.R.drawable.ic_launcher);
        imgClose = mImageChache.getDrawable(this,
                R.drawable.btn_close);
        // checkBoxBgs[0] is the checked look for a default address and checkBoxBgs[1] the
        // unchecked look, as setMyInfoItemViewDatas uses them.
        checkBoxBgs = mImageChache.getDrawables(this, R.drawable.btns_choise, 1, 2, 1.0f);
        imageChip = mImageChache.getDrawable(this, R.drawable.icon_jingshi);
        imageHuaFei = mImageChache.getDrawable(this, R.drawable.icon_small_huafei);
    }

    /**
     * 初始化4个标签：精石，话费，我的兑换，我的信息
     */
    private void initTitleTabs() {
        mainFlipper = (ViewFlipper) findViewById(R.id.flipper_shop_main);
        tabs = new TextView[] { (TextView) findViewById(R.id.btn_exchange_jingshi),
                (TextView) findViewById(R.id.btn_exchange_huafei),
                (TextView) findViewById(R.id.btn_exchange_mine),
                (TextView) findViewById(R.id.btn_exchange_my_info) };
        // Clicking the tab already shown does nothing. Otherwise the clicked tab gets the selected
        // frame and colour and redraws the panel arrow, and every other tab gets the unselected
        // frame. Example: clicking tab 2 gives it subTabs[4] and the rest subTabs[5]; since every
        // pair holds the same two frames, only the even or odd slot matters.
        ListenerUtil.OnClickListener clickListener = new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                LogWawa.i("标签  点击pos:");
                int index = (Integer) v.getTag();
                if (index != currentSubTab) {
                    for (int i = 0; i < tabs.length; i++) {
                        int p = (Integer) tabs[i].getTag();
                        if (p != index) {
                            tabs[i].setBackgroundDrawable(subTabs[ (index * 2) + 1 ]);
                            tabs[i].setTextColor(Color.WHITE);
                        } else {
                            setContentBackground(index);
                            tabs[i].setBackgroundDrawable(subTabs[index * 2]);
                            tabs[i].setTextColor(-103);
                        }
                    }
                    setListenClickDelay();
                    tabChange(index);
                }
            }
        };
        // pages is kept in tab order; tabChange looks each page up among the flipper's children,
        // so the flipper's child order need not match it.
        pages = new View[] { findViewById(R.id.layout_goods_jingshi),
                findViewById(R.id.layout_goods_huafei),
                findViewById(R.id.layout_my_prizes),
                findViewById(R.id.layout_my_infos)
        };
        // Tab 0 starts selected. Each tab's Integer tag is its own index, which the click listener
        // reads back to compare with currentSubTab.
        tabs[0].setBackgroundDrawable(subTabs[0]);
        tabs[0].setTextColor(-103);
        tabs[0].setTag(new Integer(0));
        tabs[0].setOnClickListener(clickListener);
        for (int i = 1; i < tabs.length; i++) {
            tabs[i].setBackgroundDrawable(subTabs[ (i * 2) + 1]);
            tabs[i].setTag(new Integer(i));
            tabs[i].setOnClickListener(clickListener);
            tabs[i].setTextColor(Color.WHITE);
        }
        tabChange(0);
    }

    private void initGrids() {
        allGrids = new GridView[] {
                (GridView) findViewById(R.id.grid_goods_jingshi),
                (GridView) findViewById(R.id.grid_goods_huafei),
                (GridView) findViewById(R.id.grid_my_prizes),
                (GridView) findViewById(R.id.grid_my_infos)
        };
        // Each grid gets an ItemAdapter fixed to its tab index, and a transparent selector so taps
        // show no highlight.
        for (int i = 0; i < allGrids.length; i++) {
            GridView grid = allGrids[i];
            grid.setAdapter(new ItemAdapter(i));
            grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only the two goods grids get item click listeners; record and address rows handle clicks
        // on their own buttons.
        allGrids[TAB_JINGSHI].setOnItemClickListener(itemClickListenerJingShi);
        allGrids[TAB_HUAFEI].setOnItemClickListener(itemClickListenerHuaFei);
    }

    /**
     * 顶部展示当前标签对应的精石或话费数量
     */
    public void initPersonalInfo() {
        // Rebuilds the balance bar for currentSubTab: the 精石 count on tab 0, the 话费 total on tab
        // 1, hidden on tabs 2 and 3. It must run after currentSubTab changes, as tabChange and
        // notfiyGoodsListChange call it.
        View layoutCharge = findViewById(R.id.layout_exchange_charge);
        layoutCharge.setBackgroundDrawable(
                mImageChache.getDrawable(mContext, R.drawable.nickname_bg));
        ImageView ivIconCard = (ImageView) findViewById(R.id.iv_icon_wawa_card);
        TextView tvMyDuihuanquan = (TextView) findViewById(R.id.txt_shop_money_type);
        if (currentSubTab == 0) {
            layoutCharge.setVisibility(View.VISIBLE);

            ivIconCard.setImageDrawable(imageChip);
            ivIconCard.setVisibility(View.VISIBLE);
            tvMyDuihuanquan.setText(String.format(getString(R.string.exchange_str_jingshi),
                    ExchangeHandler.jingshiNum));

            // Each refresh of tab 0's bar also writes the shown 精石 count into sysUser under key
            // 73.
            WaWaSystem.sysUser.setIntValue(73, ExchangeHandler.jingshiNum);
        } else if (currentSubTab == 1) {
            layoutCharge.setVisibility(View.VISIBLE);

            ivIconCard.setImageDrawable(imageHuaFei);
            ivIconCard.setVisibility(View.VISIBLE);
            tvMyDuihuanquan.setText(String.format(getString(R.string.exchange_str_huafei),
                    ExchangeHandler.huaFieToatalNum));
        } else {
            layoutCharge.setVisibility(View.INVISIBLE);
            ivIconCard.setVisibility(View.INVISIBLE);
        }
    }

    private int caculateNodesCount(int goodFid) {
        // Adds up goodCount over every owned node listed under goodFid, and returns 0 when the map
        // or that entry is null. Example: nodes holding 3 and 2 give 5.
        int count = 0;
        HashMap<Integer, List<GoodsDialog.GoodsNode>> nodes = exchangeHandler.getMyGoodNodes();
        if(nodes == null || nodes.get(Integer.valueOf(goodFid)) == null) return count;
        List<GoodsDialog.GoodsNode> goodNodes = nodes.get(Integer.valueOf(goodFid));
        for (GoodsDialog.GoodsNode node : goodNodes) {
            count += node.goodCount;
        }
        return count;
    }

    private void initGlobalDatas() {
        // Registers this activity and mHandler with WaWaSystem and sets mContext, which
        // initStaticBitmap, the list builders and the dialogs use.
        WaWaSystem.setActivity(this);
        WaWaSystem.mainhandler = mHandler;
        mContext = this;
        cash = WaWaSystem.sysUser.getIntValue(49);
    }

    private void initSystemButtons() {
        ChangeImageButtonStyle.setButtonStateChangeListener(
                findViewById(R.id.btn_exchange_return));
        // The return button and onBackPressed both close with the same scale-out transition.
        findViewById(R.id.btn_exchange_return).setOnClickListener(
                new ListenerUtil.OnClickListener() {
                    @Override
                    public void onClickSingle(View v) {
                        finish();
                        overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
                    }
                });
    }


    public void notfiyGoodsListChange() {
        // Called after exchangeHandler's data changes; refreshes the balance bar, then the current
        // tab's grid.
        initPersonalInfo();
        updateAdapter();
    }

    private View buildGoodItemUnit(View view) {
        // Collects a goods row's views into a HotPrizesHost stored as the view's tag, so recycled
        // rows skip the view lookups.
        HotPrizesHost host = new HotPrizesHost();
        host.itemImage = (ImageView) view.findViewById(R.id.shop_icon);
        host.itemName = (TextView) view.findViewById(R.id.item_name);
        host.validTime = (TextView) view.findViewById(R.id.item_valid_time);

        host.inventoryCount = (TextView) view.findViewById(R.id.inventoryCount);
        host.coin_CertificateCount = (TextView) view.findViewById(R.id.coin_CertificateCount);
        host.typeIcon = (ImageView) view.findViewById(R.id.icon_exchange_type);

        // 480 divided by the integer resource is integer division, done before the result becomes
        // a float. Example: a value of 24 gives 20 px and the name 5 less, 15 px; a value of 25
        // would give 19 px.
        float textSize = 480 /
                getResources().getInteger(R.integer.scale_shop_text);
        host.itemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 5);
        host.itemImage.setImageDrawable(defaultImage);
        view.setTag(host);
        return view;
    }

    private View buildMyPrizesUnit(int position) {
        // Inflates a record row and keeps its views in a MyPrizesHostView tag. pos only records
        // the position the row was created at; the click code reads the button's tag instead,
        // which is reset on every bind.
        View view = getLayoutInflater().inflate(R.layout.my_prize_item, null);
        MyPrizesHostView host = new MyPrizesHostView();
        host.pos = position;
        host.time = (TextView) view.findViewById(R.id.time);
        host.des = (TextView) view.findViewById(R.id.content);
        host.getButton = (TextView) view.findViewById(R.id.btn_get);

        float textSize = 480 /
                getResources().getInteger(R.integer.scale_shop_text);
        host.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        host.des.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setTag(host);
        return view;
    }

    private View buildMyInfoUnit(int position) {
        // One layout carries both an address panel and an add panel; setMyInfoItemViewDatas shows
        // one of them and hides the other on each bind.
        AddressHostView host = new AddressHostView();
        View view = getLayoutInflater().inflate(R.layout.my_info_item, null);
        host.pos = position;
        host.itemName = (TextView) view.findViewById(R.id.item_name);
        host.modify = (ImageView) view.findViewById(R.id.modify);
        host.isDefult = (TextView) view.findViewById(R.id.defult_flag);
        host.consignee = (TextView) view.findViewById(R.id.consignee_name);
        host.address = (TextView) view.findViewById(R.id.adress_name);
        host.tel = (TextView) view.findViewById(R.id.tel_name);
        host.delete = (ImageView) view.findViewById(R.id.delete_image);
        host.set_defult_text = (TextView) view.findViewById(R.id.change_to_defult);
        host.checkBox = (ImageView) view.findViewById(R.id.check_box_set_default_address);
        // Starts unchecked; each bind sets the check box again from the address's default flag.
        host.checkBox.setImageDrawable(checkBoxBgs[1]);
        host.addView = (LinearLayout) view.findViewById(R.id.view_add);
        host.infosView = (RelativeLayout) view.findViewById(R.id.layout_myinfo_item);

        float textSize = 480 /
                getResources().getInteger(R.integer.scale_shop_text);
        host.itemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ChangeImageButtonStyle.setButtonStateChangeListener(host.modify);
        view.setTag(host);
        return view;
    }

    /**
     * View holder for a goods row, filled by buildGoodItemUnit and read by setGoodsDatas.
     */
    private class HotPrizesHost {
        ImageView itemImage;
        TextView itemName;
        TextView validTime;
        TextView inventoryCount;
        TextView coin_CertificateCount ;
        ImageView typeIcon;
    }

    /**
     * View holder for an exchange record row.
     */
    private class MyPrizesHostView {
        public int pos;
        TextView time;
        TextView des;
        TextView getButton;
    }

    /**
     * View holder for an address row; addView and infosView are the two alternate panels.
     */
    private class AddressHostView {
        public int pos;
        TextView itemName;
        ImageView modify;
        TextView isDefult;
        TextView consignee;
        TextView address;
        TextView tel;
        TextView set_defult_text;
        ImageView checkBox;
        ImageView delete;
        LinearLayout addView;
        RelativeLayout infosView;
    }

    private class ViewHost {
        Button buy;
        Map<Integer, Object> datas;
        TextView desc;
        ImageView itemImage;
        TextView itemName;
    }

    private void setMyInfoItemViewDatas
            (final int position, int count, AddressHostView host) {

        Log.d("zqy", "position=" + position + "count=" + count);
        // The address grid's count is one more than the number of addresses, so the last position
        // is the add row. Example: two addresses give a count of 3, so positions 0 and 1 show
        // addresses and position 2 shows the add button.
        if (position >= count - 1) {
            host.infosView.setVisibility(View.GONE);
            host.addView.setVisibility(View.VISIBLE);
            ImageView view_add = (ImageView) host.addView.
                    findViewById(R.id.image_add);
            view_add.setImageDrawable(mImageChache.
                    getDrawable(this, R.drawable.add_adress_icon));
            ChangeImageButtonStyle.setButtonStateChangeListener(view_add);
            // The listener is set again on every bind because the row may be a recycled one. When
            // under the limit it opens EditAddressDialogHelper in mode 1 with no address.
            host.addView.findViewById(R.id.image_add).setOnClickListener(new ListenerUtil.OnClickListener() {
                @Override
                public void onClickSingle(View v) {
                    //判断是否超过5个地址
                    if (exchangeHandler.getDeliveryInfoList().size() >= 5) {
                        //超过就提示文字
                        SimpleDialogHelper.showBasicDialogTips(GameActivity.mContext, getString(R.string.exchange_add_address_tip));
                    } else {
                        WaWaSystem.showWait(GameActivity.mContext, null, null);
                        EditAddressDialogHelper addAddress =
                                new EditAddressDialogHelper(GameActivity.mContext, 1, null, null, 0);
                        addAddress.showDialog();
                        WaWaSystem.ignoreWait();
                    }
                }
            });

        } else {
            host.addView.setVisibility(View.GONE);
            host.infosView.setVisibility(View.VISIBLE);
            // Positions before the last map one-to-one onto getDeliveryInfoList(). The title shows
            // position + 1, so the first address is numbered 1.
            final DeliveryInfo info = exchangeHandler.getDeliveryInfoList().get(position);
            host.itemName.setText(getString(R.string.exchange_address_info) + (position + 1));
            host.consignee.setText(info.realName);
            // Stored addresses go through EditAddressDialogHelper.decodeAddress and are trimmed
            // before display.
            host.address.setText(
                    EditAddressDialogHelper.decodeAddress(info.address).trim());
            host.tel.setText(info.phone);
            ChangeImageButtonStyle.setButtonStateChangeListener(host.modify);
            // Modify opens the same helper in mode 2, passing this address.
            host.modify.setOnClickListener(new ListenerUtil.OnClickListener() {
                @Override
                public void onClickSingle(View v) {
                    EditAddressDialogHelper dialogHelper = new EditAddressDialogHelper
                            (GameActivity.mContext, 2, info, null, 0);
                    dialogHelper.showDialog();
                }
            });
            // defalt 1 marks the default address: its default label shows and the set-default text
            // and check box hide. Any other value shows the set-default text and the check box
            // instead.
            if (info.defalt == 1) {
                host.isDefult.setVisibility(View.VISIBLE);
                host.set_defult_text.setVisibility(View.INVISIBLE);
                host.checkBox.setVisibility(View.INVISIBLE);
                host.checkBox.setImageDrawable(checkBoxBgs[0]);
            } else {
                host.isDefult.setVisibility(View.INVISIBLE);
                host.set_defult_text.setVisibility(View.VISIBLE);
                host.checkBox.setVisibility(View.VISIBLE);
                host.checkBox.setImageDrawable(checkBoxBgs[1]);
            }


            // The tag holds the flag as it was bound, and the click reads it to choose what to
            // send. A default address sends 0 and any other sends 1, both in mode 2 with the
            // record id. The check image flips at once, before any reply arrives.
            host.checkBox.setTag(info.defalt);
            host.checkBox.setOnClickListener(new ListenerUtil.OnClickListener() {
                @Override
                public void onClickSingle(View v) {
                    WaWaSystem.showWait(GameActivity.mContext, null, null);
                    int isDefault = (Integer) v.getTag();
                    if (isDefault == 1) {
                        ((ImageView) v).setImageDrawable(checkBoxBgs[1]);
                        // exchangeHandler.type is set to 0 before every address request, here and
                        // in delete.
                        exchangeHandler.type = 0;
                        ExchangeHandler.sendAddDeliverAddress(2, info.recordId, null, null, null, 0);
                    } else {
                        ((ImageView) v).setImageDrawable(checkBoxBgs[0]);
                        exchangeHandler.type = 0;
                        ExchangeHandler.sendAddDeliverAddress(2, info.recordId, null, null, null, 1);
                    }
                }
            });

            ChangeImageButtonStyle.setButtonStateChangeListener(host.delete);
            // Delete asks for confirmation first. Only the left button sends the request, in mode
            // 1 with the record id, and then closes the dialog.
            host.delete.setOnClickListener(new ListenerUtil.OnClickListener() {
                @Override
                public void onClickSingle(View v) {
                    final SimpleDialog simpleDialog = new SimpleDialog(GameActivity.mContext,
                            getString(R.string.exchange_delete_address_tip),
                            SimpleDialog.TYPE_Left | SimpleDialog.TYPE_Right | SimpleDialog.TYPE_Close,
                            SimpleDialog.TYPE_SIZE_MINI);
                    simpleDialog.setTipsGravity(Gravity.CENTER);
                    simpleDialog.setTitle(GameActivity.mContext.getResources().getString(R.string.simpledialog_title_tip));
                    simpleDialog.setOnleftClick(new ListenerUtil.OnClickListener() {
                        @Override
                        public void onClickSingle(View v) {
                            WaWaSystem.showWait(GameActivity.mContext, null, null);
                            exchangeHandler.type = 0;
                            ExchangeHandler.sendAddDeliverAddress(1, info.recordId, null, null, null, 0);
                            simpleDialog.dissmiss();
                        }
                    });
                    simpleDialog.showDialog();
                }
            });
        }
    }

    private void setGoodsDatas
            (int position, int tabIndex, HotPrizesHost host) {
        GoodNode node = null;
        // Rows come from the 精石 or 话费 list chosen by tabIndex; getCount keeps position inside that
        // list.
        if(tabIndex == TAB_JINGSHI) {
            node = exchangeHandler.getGoodNodeListForJingShi().get(position);
        } else if(tabIndex == TAB_HUAFEI) {
            node = exchangeHandler.getGoodNodeListForHuaFei().get(position);
        }
        //显示库存
        if(node.stock == -1) {
            host.inventoryCount.setText(getString(R.string.exchange_stock) + getString(R.string.exchange_stock_no_limit));
        } else {
            if (tabIndex == TAB_JINGSHI){
                host.inventoryCount.setText(String.format(getString(R.string.exchange_stock_jingshi), node.stock));
            }else if (tabIndex == TAB_HUAFEI){
                host.inventoryCount.setText(String.format(getString(R.string.exchange_stock_huafei), node.stock));
            }
        }
        host.itemName.setText(node.goodName);


        LogWawa.i("debug_liming------node.expire:"+node.expire);
        // An empty expire string hides the valid-time line with GONE, so rows without an expiry
        // take no space for it.
        if (!"".equals(node.expire)){
            host.validTime.setText(node.expire);
            host.validTime.setVisibility(View.VISIBLE);
        } else {
            host.validTime.setVisibility(View.GONE);
        }


        // The icon and price text follow currentSubTab, not tabIndex; needCoupon is the per-unit
        // price shown.
        if (currentSubTab == 0) {
            host.typeIcon.setImageDrawable(imageChip);
            host.coin_CertificateCount.setText(String.format(getString(R.string.exchange_str_jingshi),
                    node.needCoupon));
        } else if (currentSubTab == 1) {
            host.typeIcon.setImageDrawable(imageHuaFei);
            host.coin_CertificateCount.setText(String.format(getString(R.string.exchange_str_huafei),
                    node.needCoupon));
        }

        setGoodImages(host.itemImage, node);
    }

    private void setGoodImages(final ImageView imageView, final GoodNode goodNode) {
        // Looks up by goodId in exchangeHandler's image map, then through RemoteImage at
        // getImageSize, then falls back to defaultImage. The lookup is posted to mHandler, so the
        // row shows its earlier image until the runnable runs; the map used is the one fetched
        // when the call is made.
        final HashMap<Integer, Bitmap> map = exchangeHandler.getImages();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap image = map.get(goodNode.goodId);
                if (image == null) {
                    image = RemoteImage.getRemoteImage(String.valueOf(goodNode.goodId), getImageSize());
                }
                if (image != null) {
                    imageView.setImageBitmap(image);
                } else {
                    imageView.setImageBitmap(defaultImage.getBitmap());
                }
            }
        });
    }

    private void setMyPrizeItemViewDatas
    (int position, MyPrizesHostView host) {
        // The button's tag is set to the position on every bind, before the empty-list return, so
        // itemPrizeClickListener always reads the row's current position.
        ChangeImageButtonStyle.setButtonStateChangeListener(host.getButton);
        host.getButton.setTag(position);
        host.getButton.setOnClickListener(itemPrizeClickListener);
        if (exchangeHandler.getMyPrizeList().size() == 0) {
            return;
        }
        MyPrize prize = exchangeHandler.getMyPrizeList().get(position);
        host.des.setText(prize.des);
        host.time.setText(prize.exTime);
        Drawable bg;
        LogWawa.i("prize.flag:---(1=完成  3=提交中  4=兑换):" + prize.flag);
        // The text is cleared first so a recycled row keeps no old label. Only flag 4 writes text
        // back and enables the button; flags 1 and 3 disable it under a status image, and any
        // other flag leaves the background as it was.
        host.getButton.setText("");
        switch (prize.flag) {
            case 1://已成功
                GameHelp.setDisable(host.getButton, true);
                bg = mImageChache.
                        getDrawable(mContext, R.drawable.bt_exchange_ok);
                host.getButton.setBackgroundDrawable(bg);
                break;
            case 3://提交中
                GameHelp.setDisable(host.getButton, true);
                bg = mImageChache.
                        getDrawable(mContext, R.drawable.bt_exchange_submiting);
                host.getButton.setBackgroundDrawable(bg);
                break;
            case 4://去兑换
                host.getButton.setText(getString(R.string.exchange_wait_exchange));
                GameHelp.setDisable(host.getButton, false);
                bg = mImageChache.
                        getDrawable(mContext, R.drawable.yellow_button);
                host.getButton.setBackgroundDrawable(bg);
                break;
        }
    }

    private void setButtonDisable(MyPrizesHostView host) {
        GameHelp.setDisable(host.getButton, true);
        Drawable bg = mImageChache.
                getDrawable(mContext, R.drawable.yellow_button);
        ColorMatrix cmDisable = new ColorMatrix();
        cmDisable.setSaturation(0);
        ColorMatrixColorFilter disableFilter =
                new ColorMatrixColorFilter(cmDisable);
        bg.setColorFilter(disableFilter);
        host.getButton.setBackgroundDrawable(bg);
    }

    private void setButtonAble(MyPrizesHostView host) {
        GameHelp.setDisable(host.getButton, false);
        host.getButton.setBackgroundDrawable(mImageChache.
                getDrawable(mContext, R.drawable.yellow_button));
    }

    /**
     * 屏幕高度不小于720时加载大图
     */
    public int getImageSize() {
        // Example: a 720 px high screen gives 2 and a 480 px one gives 1; the value is passed to
        // RemoteImage as the size to fetch.
        return getScreenHeight() >= 720 ? 2 : 1;
    }

    private int getScreenWidth() {
        return WaWaSystem.screenWidth;
    }

    private int getScreenHeight() {
        return WaWaSystem.screenHeight;
    }

    /**
     * A tap marks the node as type 0, keeps it as mCurrentGoodNode for the detail and disclaimer
     * dialogs that use it, shows the wait indicator and queries with 5 and the node's exchId.
     */
    private ListenerUtil.OnItemClickListener itemClickListenerJingShi  = new ListenerUtil.OnItemClickListener() {
        @Override
        public void onItemClickSingle(AdapterView<?> parent, View view, int position, long id) {
            GoodNode node = exchangeHandler.getGoodNodeListForJingShi().get(position);
            node.type = 0;
            mCurrentGoodNode = node;
            if (node != null) {
                LogWawa.i("TYPE_GOODDETAIL:5," + node.goodId);
                WaWaSystem.showWait(GameActivity.mContext, null, null);
                exchangeHandler.queryExchangeGoods(5, node.exchId);
            }
        }
    };

    /**
     * Works like the 精石 listener but reads the 话费 list.
     */
    private ListenerUtil.OnItemClickListener itemClickListenerHuaFei  = new ListenerUtil.OnItemClickListener() {
        @Override
        public void onItemClickSingle(AdapterView<?> parent, View view, int position, long id) {
            GoodNode node = exchangeHandler.getGoodNodeListForHuaFei().get(position);
            node.type = 0;
            mCurrentGoodNode = node;
            if (node != null) {
                WaWaSystem.showWait(GameActivity.mContext, null, null);
                exchangeHandler.queryExchangeGoods(5, node.exchId);
            }
        }
    };

    /**
     * Returns the node from the last good or record tap; it is null until the first such tap.
     */
    public GoodNode getCurrentShowGoodNode() {
        return mCurrentGoodNode;
    }

    private void tabChange(int desIndex) {
        // Does nothing when the target tab is already shown. Moving to a higher tab slides in from
        // the right, moving lower slides in from the left. Example: going from tab 0 to tab 2 uses
        // enterFromRight and leaveToLeft.
        if (desIndex != currentSubTab) {
            ViewFlipper flipper = mainFlipper;
            int index = flipper.indexOfChild(pages[desIndex]);
            if (desIndex > currentSubTab) {
                flipper.setInAnimation(enterFromRight);
                flipper.setOutAnimation(leaveToLeft);
            } else {
                flipper.setInAnimation(enterFromLeft);
                flipper.setOutAnimation(leaveToRight);
            }
            flipper.setDisplayedChild(index);
            // currentSubTab must change before updateAdapter and initPersonalInfo, since both read
            // it to pick the grid and the balance.
            currentSubTab = desIndex;
            updateAdapter();
            initPersonalInfo();
            // The block overlay is hidden after every tab switch.
            endBlock();
        }
    }

    @Override
    public boolean execute(Message msg) {
        int what = msg.what;
        // Every message arriving here is routed to exchangeHandler, and its result is returned.
        return exchangeHandler.execute(msg);
    }

    public void updateAdapter() {
        // Only the current tab's grid is notified. The other grids refresh when tabChange makes
        // them current.
        GridView grid = allGrids[currentSubTab];
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    public boolean checkImage(int id) {
        // True when RemoteImage returns a bitmap for this id at the current image size.
        return RemoteImage.getRemoteImage(String.valueOf(id), getImageSize()) != null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles what the cache holds and drops it; nothing may use mImageChache after this.
        if (mImageChache != null) {
            mImageChache.recycle();
        }
        mImageChache = null;
        System.gc();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private ListenerUtil.OnClickListener itemPrizeClickListener
            = new ListenerUtil.OnClickListener() {
        @Override
        public void onClickSingle(View v) {
            // Builds a fresh GoodNode from the tapped record, marks it type 1 and makes it
            // current. Its needCoupon is filled with the record's objectType, and objectType 2 is
            // stored as 99 while any other value is copied. It then queries with 4 and the
            // record's exchId.
            int position = (Integer) v.getTag();
            MyPrize myPrize = exchangeHandler.getMyPrizeList().get(position);
            GoodNode node = new GoodNode();
            node.exchId = myPrize.exchId;
            node.goodId = myPrize.goodId;
            node.goodName = myPrize.goodName;
            node.needCoupon = myPrize.objectType;
            node.type = 1;
            mCurrentGoodNode = node;
            if(myPrize.objectType == 2){
                mCurrentGoodNode.objectType = 99;
            }else {
                mCurrentGoodNode.objectType = myPrize.objectType;
            }

            if (myPrize != null) {
                WaWaSystem.showWait(GameActivity.mContext, null, null);
                exchangeHandler.queryExchangeGoods(4,
                        myPrize.exchId);
            }
        }
    };



    public void startBlock() {
        // bringToFront lifts the overlay above its siblings before it is shown, so it catches
        // touches meant for them.
        blockView.bringToFront();
        GameHelp.setVisiblity(blockView, true);
    }

    public void endBlock() {
        GameHelp.setVisiblity(blockView, false);
    }

    public ExchangeHandler getExchangeHandler() {
        return exchangeHandler;
    }

    public void showDisclamerDlg(List<DisclamerInfo> infos) {
        // Does nothing without a current node. objectType 1 is rewritten to 5 on the node itself
        // before the dialog receives it with the address list, so a later call sees 5.
        if (mCurrentGoodNode != null) {
            if (mCurrentGoodNode.objectType == 1) {
                mCurrentGoodNode.objectType = 5;
            }

            DisclaimerDlg dialog = new DisclaimerDlg(this, infos, mCurrentGoodNode, exchangeHandler.getDeliveryInfoList());
            dialog.show();
        }
    }

    public void showExchangeTicketDetail(String des) {
        ExchangeTicketDetailDlg dlg = new ExchangeTicketDetailDlg(this);
        dlg.initData(des);
        dlg.show();
    }

    /**
     * One exchangeable good. stock -1 means no limit. type is 0 for nodes from the goods grids and
     * 1 for nodes built from a record, and objectType picks the purchase route in showGoodDetail.
     */
    public static class GoodNode {
        public int exchId;
        public String goodName;
        public int needCoupon;
        public int stock;
        public int objectType;
        public int type;
        public int goodId;
        public String expire;
    }

    public static class DisclamerInfo {
        public String title;
        public String content;
    }

    /**
     * One exchange record; flags 1, 3 and 4 pick the button state in setMyPrizeItemViewDatas.
     */
    public static class MyPrize {
        public int exchId;
        public String des;
        public String exTime;
        public int flag;
        public int goodId;
        public int objectType;
        public String goodName;

        public String toString() {
            return super.toString() + "MyPrize;" + "flag=" + flag + " , " + "des=" + des;
        }
    }

    /**
     * defalt is 1 for the default address; recordId identifies the address in address requests.
     */
    public static class DeliveryInfo {
        public String address;
        public String phone;
        public String realName;
        public int recordId;
        public int defalt;
    }

    /**
     * One adapter per grid, fixed to a tab index. Rows are read live from exchangeHandler on each
     * call, so notifyDataSetChanged is enough after the lists change.
     */
    private class ItemAdapter extends BaseAdapter {
        int tabIndex;

        ItemAdapter(int index) {
            tabIndex = index;
        }

        @Override
        public int getCount() {
            int size = 0;
            switch (tabIndex) {
                case TAB_JINGSHI:
                    size = exchangeHandler.getGoodNodeListForJingShi().size();
                    break;
                case TAB_HUAFEI:
                    size = exchangeHandler.getGoodNodeListForHuaFei().size();
                    break;
                case TAB_PRIZE:
                    size = exchangeHandler.getMyPrizeList().size();
                    break;
                case TAB_INFO:
                    // One extra row follows the addresses for the add button, so even with no
                    // addresses the grid shows that button.
                    size = exchangeHandler.getDeliveryInfoList().size() + 1;
                    break;
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built only when none is recycled; the bind below runs every time, so
            // each field must be set again there.
            if (convertView == null) {
                Log.i(TAG, "create new view " + "index:" + tabIndex + " position:" + position);
                switch (tabIndex) {
                    case TAB_JINGSHI: //精石
                        View view = getLayoutInflater().inflate(R.layout.prizes_hot_item, null);
                        convertView = buildGoodItemUnit(view);
                        break;
                    case TAB_HUAFEI : //话费
                        View view2 = getLayoutInflater().inflate(R.layout.prizes_hot_item, null);
                        convertView = buildGoodItemUnit(view2);
                        break;
                    case TAB_PRIZE:  //我的兑换
                        convertView = buildMyPrizesUnit(position);
                        break;
                    case TAB_INFO:  //我的信息
                        convertView = buildMyInfoUnit(position);
                        break;
                }
            }
            switch (tabIndex) {
                case TAB_JINGSHI:
                case TAB_HUAFEI:
                    setGoodsDatas(position, tabIndex, (HotPrizesHost) convertView.getTag());
                    break;
                case TAB_PRIZE:
                    setMyPrizeItemViewDatas(position, (MyPrizesHostView) convertView.getTag());
                    break;
                case TAB_INFO:
                    setMyInfoItemViewDatas(position, getCount(),
                            (AddressHostView) convertView.getTag());
                    break;
            }
            return convertView;
        }
    }

    /**物品购买对话框**/
    public void showGoodDetail(final int exchId, final int goodId,
                               final int price, final int needCoupon, final int stock, final int convertCount,
                               String des) {
        // Builds and shows the purchase dialog for one good. price is only displayed; needCoupon
        // is the per-unit cost checked against the current tab's balance, stock -1 means no limit,
        // and convertCount is only displayed. The quantity is bounded by the watcher and the plus
        // and minus buttons, and the purchase button sends it by the route that
        // mCurrentGoodNode.objectType chooses.
        WaWaSystem.ignoreWait();
        final Dialog dialog = new Dialog(this,R.style.Wawa_Dialog_Fullscreen);
        setDialogWindow(dialog);
        View view = getLayoutInflater().inflate(R.layout.dlg_merchandise_introduce, null);
        TextView tv_name = (TextView) view.findViewById(R.id.mecha_tv_name);
        if (mCurrentGoodNode != null) {

            tv_name.setText(getString(R.string.mecha_name_detail) + mCurrentGoodNode.goodName);
        }
        TextView tv_price = (TextView) view.findViewById(R.id.mecha_tv_price);
        tv_price.setText(WaWaSystem.getString(R.string.exchangecenteractivity_money)+price);
        ImageView img = (ImageView) view.findViewById(R.id.mecha_iv_good);
        // Same lookup order as setGoodImages, but it runs at once instead of being posted.
        Bitmap image = exchangeHandler.getImages().get(goodId);
        if (image == null) {
            image = RemoteImage.getRemoteImage(String.valueOf(goodId), getImageSize());
        }
        if (image != null) {
            img.setImageBitmap(image);
        } else {
            img.setImageBitmap(defaultImage.getBitmap());
        }
        TextView txt_content = (TextView) view.findViewById(R.id.mecha_tv_des);
        if(txt_content!=null){
            txt_content.setText(des);
        }

        tv_mecha_number=(EditText)view.findViewById(R.id.tv_mecha_number);
        // beforeTextChanged saves the old text. onTextChanged rejects a value above stock (unless
        // stock is -1) or one that costs more than the tab's balance: it restores the old text, or
        // 0 if the old text also breaks a limit, and shows a toast with the reason.
        tv_mecha_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number=0;
                if(s!=null&&s.toString().length()>0){
                    number=Integer.parseInt(s.toString());
                }
                int hasNum = 0;
                if(currentSubTab == 0)
                    hasNum = ExchangeHandler.jingshiNum;
                else if(currentSubTab == 1)
                    hasNum = ExchangeHandler.huaFieToatalNum;
                // Example: needCoupon 10 and a balance of 25; typing 3 after 2 costs 30, which is
                // over 25, so the field goes back to 2 with the not-enough toast.
                if((stock != -1 && number > stock) || (hasNum < needCoupon*number)){
                    Editable editable =tv_mecha_number.getText();
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    int beforenumber=0;
                    if(beforeText.length()>0){
                        beforenumber=Integer.parseInt(beforeText);
                    }
                    // 之前的数量也超出库存或余额时，回退为0
                    if((stock != -1 && beforenumber > stock)||(hasNum < needCoupon*beforenumber))
                        beforeText = "0";
                    // setText runs this watcher again with the restored value, which passes the
                    // checks and moves the cursor to the end.
                    tv_mecha_number.setText(beforeText);
                    editable = tv_mecha_number.getText();
                    int newLen = editable.length();
                    // The cursor is clamped to the restored text's length, which may be shorter
                    // than the rejected text.
                    if(selEndIndex > newLen)
                        selEndIndex = editable.length();
                    Selection.setSelection(editable,selEndIndex);
                    // When the quantity breaks both the stock and the balance limit, the balance
                    // toast is shown.
                    if(hasNum < needCoupon*number){
                        if(currentSubTab == 1){
                            Toast.makeText(WaWaSystem.getActivity(),WaWaSystem.getActivity().getString(R.string.can_not_add_huafei_not_enough), 0).show();
                        } else if(currentSubTab == 0){
                            Toast.makeText(WaWaSystem.getActivity(),WaWaSystem.getActivity().getString(R.string.can_not_add_jingshi_not_enough), 0).show();
                        }
                    } else {
                        Toast.makeText(WaWaSystem.getActivity(),WaWaSystem.getActivity().getString(R.string.can_not_add_stockout), 0).show();
                    }
                } else {
                    Editable editable =tv_mecha_number.getText();
                    Selection.setSelection(editable, editable.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saved on every change so that onTextChanged can roll back to it.
                beforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button bt_icon_add = (Button) view.findViewById(R.id.bt_icon_add);
        // Refuses once the quantity reaches stock, or when one more unit would cost more than the
        // balance. Example: needCoupon 10 and a balance of 30: 2 becomes 3, but at 3 the field
        // stays and the toast shows, since 40 is over 30.
        bt_icon_add.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View view) {
                int number = 0;
                if(tv_mecha_number.getText() != null && tv_mecha_number.getText().length() > 0)
                    number = Integer.parseInt(tv_mecha_number.getText().toString());
                if(stock != -1 && number >= stock){
                    Toast.makeText(WaWaSystem.getActivity(),WaWaSystem.getActivity().getString(R.string.can_not_add_stockout), 0).show();
                } else if(currentSubTab == 0){
                    if(ExchangeHandler.jingshiNum >= needCoupon * (number + 1)){
                        tv_mecha_number.setText("" + (number + 1));
                    } else {
                        Toast.makeText(WaWaSystem.getActivity(),WaWaSystem.getActivity().getString(R.string.can_not_add_jingshi_not_enough), 0).show();
                    }
                } else if(currentSubTab == 1){
                    if(ExchangeHandler.huaFieToatalNum >= needCoupon * (number + 1)){
                        tv_mecha_number.setText("" + (number + 1));
                    } else {
                        Toast.makeText(WaWaSystem.getActivity(),WaWaSystem.getActivity().getString(R.string.can_not_add_huafei_not_enough), 0).show();
                    }
                }
            }
        });

        Button bt_icon_low = (Button) view.findViewById(R.id.bt_icon_low);
        // The minus button stops at 1: at 1 it only shows a toast and puts the cursor after the
        // digit, and at 0 or empty it does nothing.
        bt_icon_low.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View view) {
                int number = 0;
                if(tv_mecha_number.getText() != null && tv_mecha_number.getText().length() > 0)
                    number = Integer.parseInt(tv_mecha_number.getText().toString());
                if(number > 1){
                    tv_mecha_number.setText("" + (number - 1));
                } else if(number == 1) {
                    Selection.setSelection(tv_mecha_number.getText(), 1);
                    Toast.makeText(WaWaSystem.getActivity(),WaWaSystem.getActivity().getString(R.string.can_not_lower_one),0).show();
                }
            }
        });
        // The cost line shows needCoupon with the 精石 unit on tab 0, or after the money prefix on
        // tab 1.
        if(currentSubTab == 0){
            ((TextView) view.findViewById(R.id.mecha_tv_ticket))
                    .setText(needCoupon + "" + getString(R.string.rank_type_jingshi));
        } else if(currentSubTab == 1){
            ((TextView) view.findViewById(R.id.mecha_tv_ticket))
                    .setText(WaWaSystem.getString(R.string.exchangecenteractivity_money)+needCoupon + "");
        }
        // Shows the no-limit text for stock -1, otherwise the stock number.
        if(stock == -1)
            ((TextView) view.findViewById(R.id.mecha_tv_usecount)).
                    setText(getString(R.string.exchange_stock_no_limit));
        else
            ((TextView) view.findViewById(R.id.mecha_tv_usecount)).
                    setText(stock +"");
        ((TextView) view.findViewById(R.id.mecha_tv_hsexchange))
                .setText(convertCount + "");

        final TextView btnPurchase = (TextView) view.findViewById(R.id.mecha_bt_exchange);
        btnPurchase.setBackgroundDrawable(mImageChache.
                getDrawable(mContext, R.drawable.yellow_button));
        ChangeImageButtonStyle.setButtonStateChangeListener(btnPurchase);
        // An empty or zero quantity only shows a toast. Otherwise the button is disabled and the
        // dialog cancelled before anything is sent, so a second tap cannot send again; the
        // quantity stays in numberExchange for showSubmitSuccessDialog.
        btnPurchase.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                numberExchange = 0;
                if(tv_mecha_number.getText() != null && tv_mecha_number.getText().length() > 0)
                    numberExchange = Integer.parseInt(tv_mecha_number.getText().toString());
                if(numberExchange < 1){
                    Toast.makeText(WaWaSystem.getActivity(),WaWaSystem.getActivity().getString(R.string.can_not_lower_one),0).show();
                }else{
                    v.setEnabled(false);
                    dialog.cancel();
                    objectType = mCurrentGoodNode.objectType;
                    caculateNodesCount(GOOD_FID_JINGSHI);
                    caculateNodesCount(GOOD_FID_HUAFEI);
                    if(currentSubTab == 0){
                    }
                    WaWaSystem.showWait(GameActivity.mContext, null, null);
                    LogWawa.i("debug_liming ---mCurrentGoodNode.objectType:"+mCurrentGoodNode.objectType);
                    // objectType 1 or 2 queries with 4 and the exchId, while objectType 3 commits
                    // at once with the quantity and the good's name.
                    if (mCurrentGoodNode.objectType == 2 || mCurrentGoodNode.objectType == 1) {
                        exchangeHandler.queryExchangeGoods(4, exchId);
                    }

                    if (mCurrentGoodNode.objectType == 3) {
                        exchangeHandler.sendExchangeCommit(
                                3,
                                exchId, goodId, numberExchange, null, null,
                                null, mCurrentGoodNode.goodName);
                    }
                }
            }
        });

        // The quantity starts at 1 when one unit is affordable; otherwise it starts at 0 with the
        // purchase button disabled. These setText calls go through the watcher attached above.
        // Example: needCoupon 50 and a balance of 30 give 0 and a disabled button.
        if(currentSubTab == 0){
            int jingShiNum = ExchangeHandler.jingshiNum;
            ((TextView) view.findViewById(R.id.mecha_tv_myexticket))
                    .setText( String.format(getString(R.string.exchange_my_jingshi),jingShiNum));
            int curGoodNum = jingShiNum;

            if(curGoodNum < needCoupon){
                GameHelp.setDisable(btnPurchase, true);
                tv_mecha_number.setText("0");
            }else {
                GameHelp.setDisable(btnPurchase, false);
                tv_mecha_number.setText("1");
            }
            // Puts the cursor after the single starting digit.
            Selection.setSelection(tv_mecha_number.getText(),1);
        } else if(currentSubTab == 1){

            int huaFeiNum = ExchangeHandler.huaFieToatalNum;
            ((TextView) view.findViewById(R.id.mecha_tv_myexticket))
                    .setText(String.format(getString(R.string.exchange_my_huafei),huaFeiNum));


            int curGoodNum = huaFeiNum;

            if(curGoodNum < needCoupon){
                GameHelp.setDisable(btnPurchase, true);
                tv_mecha_number.setText("0");
            }else {
                GameHelp.setDisable(btnPurchase, false);
                tv_mecha_number.setText("1");
            }
            Selection.setSelection(tv_mecha_number.getText(),1);
        }
        ChangeImageButtonStyle.setButtonStateChangeListener(view.findViewById(R.id.mecha_bt_close));
        view.findViewById(R.id.mecha_bt_close).
                setOnClickListener(new ListenerUtil.OnClickListener() {
                    @Override
                    public void onClickSingle(View v) {
                        dialog.cancel();

                    }
                });
        view.findViewById(R.id.mecha_bt_close).setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.btn_close));
        // No title and a transparent window background, so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        dialog.setContentView(view);
        dialog.show();
    }



    /**
     *物品提交成功对话框
     */
    public void showSubmitSuccessDialog(String data){
        // Runs after a confirmed exchange. It reloads owned goods, subtracts numberExchange from
        // the current node's stock unless that is -1, refreshes the balance bar and grid, and asks
        // for the tab's goods list again, with 15 for 话费 and 14 for 精石. Example: a stock of 8 with
        // numberExchange 3 leaves 5.
        TextView tvMyDuihuanquan = (TextView) findViewById(R.id.txt_shop_money_type);
        if (mCurrentGoodNode != null) {
            if(currentSubTab == 1){
                tvMyDuihuanquan.setText(getString(R.string.exchange_str_huafei) +
                        ExchangeHandler.huaFieToatalNum);
            }else if (currentSubTab == 0){
            }

        }

        exchangeHandler.queryMyGoodsNodesInfo();
        if(currentSubTab == 1){
            if(mCurrentGoodNode != null) {
                if(mCurrentGoodNode.stock != -1)
                    mCurrentGoodNode.stock -= numberExchange;
                notfiyGoodsListChange();
            }
            //兑换商品成功后，更新兑换商品信息
            exchangeHandler.queryExchangeGoods(15, 0);
        }
        if(currentSubTab == 0){
            if(mCurrentGoodNode != null) {
                if(mCurrentGoodNode.stock != -1)
                    mCurrentGoodNode.stock -= numberExchange;
                notfiyGoodsListChange();
            }
            exchangeHandler.queryExchangeGoods(14, 0);
        }
        final Dialog dialog = new Dialog(mContext, R.style.Wawa_Dialog_Fullscreen);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_success_submit_tip, null);
        TextView tv_data_1 = (TextView)view.findViewById(R.id.tv_data_1);
        TextView tv_data_2 = (TextView)view.findViewById(R.id.tv_data_2);
        LogWawa.i("liming_debug---showSubmitSuccessDialog---data:"+data);
        // data is split on newlines. A single line fills only tv_data_2 and hides tv_data_1; with
        // more lines, the first two fill tv_data_1 and tv_data_2 and the rest is not shown.
        // Example: "A\nB" puts A in tv_data_1 and B in tv_data_2.
        String[] strs = data.split("\n");
        LogWawa.i("liming_debug---showSubmitSuccessDialog---strs[0]:"+strs[0]);
        if (strs.length == 1){
            tv_data_2.setText(strs[0]);
            tv_data_1.setVisibility(View.GONE);
        }else {
            LogWawa.i("liming_debug---showSubmitSuccessDialog---strs[1]:"+strs[1]);
            tv_data_2.setText(strs[1]);
            tv_data_1.setText(strs[0]);
        }

        TextView btnClose = (TextView) view.findViewById(R.id.tv_close);
        btnClose.setBackgroundDrawable(mImageChache.
                getDrawable(mContext, R.drawable.yellow_button));
        ChangeImageButtonStyle.setButtonStateChangeListener(btnClose);
        btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

            @Override
            public void onClickSingle(View v) {
                dialog.cancel();
            }
        });

        final ImageView ivCallPhone = (ImageView) view.findViewById(R.id.iv_call_phone);

        ivCallPhone.setImageDrawable(mImageChache.
                getDrawable(mContext, R.drawable.phone_icon));
        ChangeImageButtonStyle.setButtonStateChangeListener(ivCallPhone);
        ivCallPhone.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                // Opens the service phone dialog and leaves this dialog open.
                GameHelp.showServiceTelDialog(mContext);
            }
        });
        setDialogWindow(dialog);
        dialog.setContentView(view);
        // Back presses and outside taps are turned off, so the close button is the only way to
        // dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private static void setDialogWindow(Dialog dialog){
        // Makes a dialog window full-screen, centred and transparent, dimming what lies behind it
        // to half.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Text of the quantity field before its latest edit, written by beforeTextChanged and read on
     * rollback. It is one field shared by every purchase dialog this activity opens.
     */
    String beforeText = "";
}

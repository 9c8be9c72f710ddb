/*
 * Runs a store screen with three title pages of item grids. The portrait page splits into three
 * sub-grids, and a row of three currency tabs chooses which balance, price icon and purchase code
 * apply. Item fields live in allDatas, keyed by item id. idMap lists ids in display order under
 * the key tabIndex*100+subTabIndex. ShopHandler receives every message through execute, and the
 * screen redraws through flashItemImages, then resetItemImages, then updateAdapter. Scrolling to a
 * grid's bottom runs onLoadData, which raises a touch-blocking overlay and asks the handler for
 * the next batch. Buying goes through shopHandler.sendPurchaseRequest and ends in
 * showPurchaseSucess or showPurchaseFail.
 */
package com.obreno.wawapak.hall;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.font.BitmapFont;
import com.obreno.wawapak.font.FontPainter;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.SfmLoader;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Toast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every Message passed to execute is forwarded to shopHandler, which also calls back into the
 * public methods here to push data and results.
 */
public class ShopActivity extends GameActivity {
    /** 标题Tab，属性商城 */
    public static final int TAB_PROPERTY = 0;
    /** 标题Tab，头像商城 */
    public static final int TAB_PORTRAIT = 1;
    /** 标题Tab，VIP商城 */
    public static final int TAB_VIP = 2;
    /**
     * Indices of the currency tabs and also the Integer tags on their TextViews. The purchase code
     * sent for each differs from the index: jingshi sends 1, wabi 0 and wadou 2.
     */
    public static final int TAB_JINGSHI_BUY = 0;
    public static final int TAB_WABI_BUY = 1;
    public static final int TAB_WADOU_BUY = 2;
    /** 子Tab位置：男 */
    public static final int SUB_TAB_MALE = 0;
    /** 子Tab位置：女 */
    public static final int SUB_TAB_FEMALE = 1;
    /** 子Tab位置：其他 */
    public static final int SUB_TAB_OTHER = 2;

    /**
     * Per-grid load states kept in finishLoadedMap. This class writes STATE_EMPTY and only tests
     * for STATE_RECEIVED, which marks a grid's loader as finished.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_REQUESTED = 1;
    public static final int STATE_RECEIVED = 2;

    /**
     * Static flag per item id that resetItemImages reads to pick the image size. Being static, it
     * outlives the activity and onDestroy leaves it untouched. It is unboxed, so any image-less id
     * that resetItemImages processes needs an entry here.
     */
    public static HashMap<Integer, Boolean> isVIP = new HashMap<Integer, Boolean>();

    // Item's data
    private static int count = 0;
    /** 道具ID */
    public static final int ITEM_ID = count++; // 0
    /** 道具类型 */
    public static final int STORE_TYPE = count++; // 1
    /** 图片 */
    public static final int ITEM_IMAGE = count++; // 2
    /** 道具名称 */
    public static final int ITEM_NAME = count++; // 3
    /** 描述 */
    public static final int ITEM_DESCRIBE = count++; // 4
    /** 介绍 */
    public static final int ITEM_INTRODUCE = count++; // 5
    /** 消耗编码 */
    public static final int ITEM_COSUME_CODE = count++; // 6
    /** 时间单位 */
    public static final int ITEM_TIME_UNIT = count++; // 7
    /** 有效时间 */
    public static final int DEAD_TIME = count++; // 8
    /** 消费类型 */
    public static final int PRICE_ICON = count++; // 9
    /** 价格 */
    public static final int PRICE_NUMBER = count++; // 10
    /** VIP价格 */
    public static final int PRICE_VIP_NUMBER = count++; // 11
    /**
     * Drawable shown in a cell's corner mark view.
     */
    public static final int ITEM_MARK = count++; // 12
    /**
     * Integer key 13, read and unboxed by setDialogContent, so any item opened in a dialog must
     * carry it.
     */
    public static final int CASH_TYPE = count++;

    public static final boolean debug = false;
    // Resources
    /** 道具项背景 */
    Drawable brwPropertyBg;
    /** 道具名称字体描边色 */
    private static final int indentColor = 0xaaffffff;

    /**
     * Fixed multiplier returned by getDiscount. Prices shown here come from PRICE_VIP_NUMBER and
     * are not multiplied by it.
     */
    private static final float goldenVipDiscount = 0.8F;

    /**
     * Starts at 0 and is switched to TAB_PORTRAIT during initTitleTabs. It picks the grid row and
     * the idMap key everywhere.
     */
    public int currentTitleTab = 0;
    /**
     * Only meaningful on the portrait page. onLoadData also uses it as the key into lastIndexMap.
     */
    public int currentSubTab = 0;

    /**
     * Overlay that swallows touches while a page load is pending. startBlock shows it and endBlock
     * hides it.
     */
    private View blockView;

    private BitmapDrawable defaultImage;
	private Drawable buttonBg;

    /**
     * Item id mapped to that item's field map, indexed by the ITEM_ID..CASH_TYPE keys. It is
     * filled from outside through getAllDatas and cleared in onDestroy.
     */
    private volatile Map<Integer, Map<Integer, Object>> allDatas = new HashMap<Integer, Map<Integer, Object>>();;
    /**
     * Key is tabIndex*100+subTabIndex; for example, the female portrait grid uses 1*100+1 = 101.
     * Each adapter's count is the size of its list. The whole map is cleared whenever the currency
     * tab changes.
     */
    private Map<Integer, List<Integer>> idMap = new HashMap<Integer, List<Integer>>();
    /**
     * Uses the same keys as idMap and is set true each time flashItemImages finds ids. Here it is
     * only read for logging.
     */
    private Map<Integer, Boolean> flashMap = new HashMap<Integer, Boolean>();

    protected String TAG = "ShopActivity";

    /**
     * Set by resetItemImages for each id just before calling getImageSize. checkImage therefore
     * sees whatever the last processed id left.
     */
    public boolean isVIPSize = false;
    /**
     * Becomes true once an image-less VIP item is processed. Until then, tapping a non-portrait
     * item shows a loading toast instead of the purchase dialog.
     */
    public boolean hasVIP = false;
    /** 图片是否正在更新 */
    public boolean imageUpdating = false;
    /**
     * Snapshot taken in initGlobalDatas. Any value above 0 colours prices, and only exactly 1
     * selects the VIP price.
     */
    private int vipLevel = 0;
    /**
     * Replaced by cashLeft after a successful purchase. The balance label reads sysUser instead of
     * this field.
     */
    private int cash = 0;

    /**
     * Overwritten in initStrings from a resource string. getImageSize subtracts 0 to 2 from it
     * depending on screen height.
     */
    private int baseImageSize = 9;

    private ImageView[] mainTabs;
    /** 三个页面，[1]->头像商城 */
    private View[] pages;
    private ViewFlipper mainFlipper;
    /**
     * Indexed [title tab][sub tab]. Row 1 holds the three portrait grids and rows 0 and 2 hold one
     * grid each. Every grid's tag is its SfmLoader.
     */
    private GridView[][] allGrids;

    /**
     * Same key scheme as idMap. initGrids seeds keys 0, 100, 101, 102 and 200 with STATE_EMPTY.
     */
    public Map<Integer, Integer> finishLoadedMap = new HashMap<Integer, Integer>();

    /**
     * Starts on wadou, which matches the highlighted tab that initSubTabs sets up.
     */
    private int currentSubTabJingshiWabi = TAB_WADOU_BUY;

    private ShopHandler shopHandler;

    /**
     * Six entries alternating selected and unselected. subTabs[index*2] is the selected look and
     * subTabs[index*2+1] the unselected one.
     */
    private Drawable[] subTabs;
    private Drawable[] subTabs2;
    private Drawable imgClose;
    /**
     * Two frames taken from icon_coin_bean. Frame [0] is the icon for the wabi currency tab.
     */
    private Drawable[] priceIcons;
    private Drawable proItemBg;
    private Drawable maleBg;
    private Drawable femaleBg;
    private Drawable otherBg;
    private Drawable item_bg;
    /** 道具ImageView背景 */
    private Drawable imgItemBg;
    private Bitmap bmpMarkHot;
    private Bitmap bmpMarkNew;

    // Animations
    private Animation enterFromLeft;
    private Animation leaveToLeft;
    private Animation enterFromRight;
    private Animation leaveToRight;
    private Animation rotate180;
    private View btns_subTabs;

    // Constance
    private static int[] colNumbers = new int[]{5,5,5};

    /**
     * Last currency tab index passed to subTabJingShiWaBiChange.
     */
    private int subTabJingShiWaBi;



    /**
     * Generated content background. setContentBackground recycles its bitmap before building the
     * next one.
     */
    private Drawable mBgDrawable;

    /**
     * Level read from sysUser when the activity is created.
     */
    public int getVipLevel() {
        return vipLevel;
    }

    public Map<Integer, Boolean> getFlashMap() {
        return flashMap;
    }

    /**
     * Returns the live map, so entries written by the caller are what the adapters read.
     */
    public Map<Integer, Map<Integer, Object>> getAllDatas() {
        return allDatas;
    }

    /**
     * Returns the live map, so lists put here by the caller become grid contents on the next
     * adapter refresh.
     */
    public Map<Integer, List<Integer>> getIdMap() {
        return idMap;
    }

    /**
     * Order matters: global data first, then the shared drawables that layout code reads (maleBg,
     * subTabs, priceIcons), then the layout itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initGlobalDatas();
        initStaticBitmap();
        initLayout();

        // Created after initLayout, so nothing in layout setup may reach shopHandler.
        shopHandler = new ShopHandler(mHandler, this);

        // Shows the wait indicator on creation; this class only ever shows it.
        WaWaSystem.showWait(this, null, null);
    }

    /**
     * initTitleTabs runs before initGrids, so the tabChange it triggers sees allGrids still null,
     * and resetLoadFlag checks for that.
     */
    private void initLayout() {
    	setContentView(R.layout.shop_main);
        initTitleTabs();
        initSubTabs();
        initGrids();
        initPersonalInfo();
        initSystemButtons();
        initBackground();
        initAnimation();
        initBlockView();
        initStrings();
        hkSettings();
    }

    private void initStrings() {
    	// Integer.parseInt throws NumberFormatException if the resource string is not plain
    	// integer text.
    	baseImageSize = Integer.parseInt(getString(R.string.shop_image_size));
	}

	/**
	 * The listener returns true for every event, so while the overlay is visible, taps never reach
	 * the grids beneath it.
	 */
	private void initBlockView() {
        blockView = findViewById(R.id.view_shop_block);
        blockView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                LogWawa.i(" on block view touch.Action=" + e.getAction());
                return true;
            }
        });
    }

    /**
     * These Animation objects are shared by both flippers. enterFromRight gets a new listener on
     * every sub-tab or currency change.
     */
    private void initAnimation() {
        enterFromLeft = AnimationUtils.loadAnimation(this, R.anim.push_enter_from_left);
        leaveToLeft = AnimationUtils.loadAnimation(this, R.anim.push_leave_to_left);
        enterFromRight = AnimationUtils.loadAnimation(this, R.anim.push_enter_from_right);
        leaveToRight = AnimationUtils.loadAnimation(this, R.anim.push_leave_to_right);
        rotate180 = AnimationUtils.loadAnimation(this, R.anim.rotate180);
    }

    private void initBackground() {
        findViewById(R.id.shop_activiry_icom).setBackgroundDrawable(
                mImageChache.getDrawable(this, R.drawable.head_portrait_shop));
        findViewById(R.id.my_ll_shop_money).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.nickname_bg));
        findViewById(R.id.btn_shop_return).setBackgroundDrawable(
                mImageChache.getDrawable(this, R.drawable.btn_back_hall));
        findViewById(R.id.btn_shop_type_image).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.wadou));
        // This maleBg is replaced later, when hkSettings calls setContentBackground.
        findViewById(R.id.flipper_shop_main).setBackgroundDrawable(maleBg);
        findViewById(R.id.head_arrowImageView).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.arrow));
        btns_subTabs= findViewById(R.id.layout_shop_sub_tabs);
    }

    /**
     * 相同的Bitmap初始化，只初始化一次
     */
    private void initStaticBitmap() {
        // Builds three backgrounds of equal size. The calls differ only in the offset argument and
        // the two after it.
        maleBg= ImageFactory.getInstance().getTalkBg(this, 800, 397, 10, 1, 91 , 0 , 0,
                -16766154, -10895902).getDrawable();
        femaleBg= ImageFactory.getInstance().getTalkBg(this, 800, 397, 10, 1, 286 , 12 , 12,
                -16766154, -10895902).getDrawable();
        otherBg= ImageFactory.getInstance().getTalkBg(this, 800, 397, 10, 1, 486 , 12 , 12,
                -16766154, -10895902).getDrawable();

        item_bg = mImageChache.getDrawable(this, R.drawable.item_frame);

        Resources r = getResources();

        //分页按钮
        final Drawable[] itemBg = mImageChache.getDrawables(this, R.drawable.btn_title_bars, 1, 2, 1.0f, true);

        // The null checks keep arrays that already exist if this method runs again.
        if (priceIcons == null) {
			priceIcons = new BitmapDrawable[2];
            priceIcons = mImageChache.getDrawables(this, R.drawable.icon_coin_bean, 1, 2, 1.0f, true);
        }
        if (subTabs == null) {
            subTabs = new Drawable[]{itemBg[0], itemBg[1], itemBg[0], itemBg[1], itemBg[0], itemBg[1]};
        }

        //子分页按钮
        final Drawable[] itemBg1 = {
                mImageChache.getDrawable(this, R.drawable.shop_button_bg_sele),
                mImageChache.getDrawable(this, R.drawable.shop_button_bg_unsele)};
        if (subTabs2 == null) {
            subTabs2 = new Drawable[]{itemBg1[0], itemBg1[1], itemBg1[0], itemBg1[1], itemBg1[0], itemBg1[1]};
        }
        if (bmpMarkNew==null)
        {
        }
        if (bmpMarkHot==null)
        {
        }
        if (defaultImage == null) {
            // Fallback image shown until an item's own image is resolved. The cast requires a
            // BitmapDrawable.
            defaultImage = (BitmapDrawable) mImageChache.getDrawable(this, com.unicom.dcLoader.R.drawable.ic_launcher);
        }
        imgClose = mImageChache.getDrawable(this, R.drawable.btn_close);
    }

    /**
     * 初始化三个个主要tab
     */
    private void initTitleTabs() {
        // Title tab labels are drawn as bitmaps, with text height screenHeight/15 in integer
        // division. For example, 480 gives 32 with a border of 32/6 = 5, and 400 gives 26.
        mainFlipper = (ViewFlipper) findViewById(R.id.flipper_shop_main);
        findViewById(R.id.flipper_shop_main).setBackgroundDrawable(maleBg);
        String[] titleStrings = new String[]{getString(R.string.shop_tab_a), getString(R.string.shop_tab_b),
                getString(R.string.shop_tab_c)};
        mainTabs = new ImageButton[]{(ImageButton) findViewById(R.id.btn_shop_property_tab),
                (ImageButton) findViewById(R.id.btn_shop_portrait_tab), (ImageButton) findViewById(R.id.btn_shop_vip_tab)};
        float textHeight = getScreenHeight() / 15;
        ListenerUtil.OnClickListener clickListener = new ListenerUtil.OnClickListener() {

            @Override
            public void onClickSingle(View v) {
                // Each tab's Integer tag is its title index, set in the loop below.
                int index = (Integer) v.getTag();
                if (index != currentTitleTab) {
                    tabChange(index);
                }
            }
        };
        for (int i = 0; i < mainTabs.length; i++) {
            mainTabs[i].setTag(new Integer(i));
            mainTabs[i].setImageBitmap(new BitmapFont(titleStrings[i], textHeight).setColor(Color.WHITE)
                    .setFont(WawaTypeface.getPosterTypeface(this)).disableBold().setBorder((int) (textHeight / 6), Color.BLACK).getBitmap());
            mainTabs[i].setOnClickListener(clickListener);
        }
        pages = new View[]{findViewById(R.id.layout_shop_page_1), findViewById(R.id.layout_shop_page_2),
                findViewById(R.id.layout_shop_page_3)};
        // 头像商城的页索引为1
        mainTabs[1].setLayoutParams(mainTabs[0].getLayoutParams());
        
        // All three title tabs start hidden; hkSettings may reveal the VIP tab.
        mainTabs[0].setVisibility(View.INVISIBLE);
        mainTabs[2].setVisibility(View.INVISIBLE);
        mainTabs[1].setVisibility(View.INVISIBLE);
        
        // currentTitleTab is still 0 here, so tabChange actually switches to the portrait page.
        tabChange(TAB_PORTRAIT);
    }

    /**
     * 初始化男、女、其他子Tab
     */
    private void initSubTabs() {
    	// 1-based selection (1 male, 2 female, 3 other), unlike the 0-based tab index. onResume
    	// reads it.
    	statePosition = 1;
        final TextView[] tabs = new TextView[]{(TextView) findViewById(R.id.btn_shop_male_tab),
                (TextView) findViewById(R.id.btn_shop_female_tab), (TextView) findViewById(R.id.btn_shop_other_tab)};

        // Places the background indicator under the first sub-tab.
        setContentBackground(0);
        Drawable[] drawables = mImageChache.getDrawables(this, R.drawable.btn_title_bars, 1, 2, 1.0f);
        Drawable chooseImg = drawables[0];
        Drawable unChooseImg = drawables[1];
        tabs[0].setBackgroundDrawable(chooseImg);
        tabs[1].setBackgroundDrawable(unChooseImg);
        tabs[2].setBackgroundDrawable(unChooseImg);
        tabs[0].setTextColor(getResources().getColor(R.color.personinfo_title_choose_color));
        tabs[1].setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
        tabs[2].setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
        final ListenerUtil.OnClickListener clickListener = new ListenerUtil.OnClickListener() {

            @Override
            public void onClickSingle(View v) {
                int index = (Integer) v.getTag();
                Log.i(TAG, "Sub tab click " + index);
				// Two guards apply: currentSubTab, and statePosition per case. An already selected
				// tab returns before subTabChange runs.
				if (index != currentSubTab) {
					switch (index) {
					case SUB_TAB_MALE:
						if (statePosition != 1) {
							statePosition = 1;
							setContentBackground(0);
							tabs[0].setBackgroundDrawable(chooseImg);
							tabs[1].setBackgroundDrawable(unChooseImg);
							tabs[2].setBackgroundDrawable(unChooseImg);
							tabs[0].setTextColor(getResources().getColor(R.color.personinfo_title_choose_color));
							tabs[1].setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
							tabs[2].setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
						} else
							return;
						break;
					case SUB_TAB_FEMALE:
						if (statePosition != 2) {
							statePosition = 2;
							setContentBackground(1);
							tabs[0].setBackgroundDrawable(unChooseImg);
							tabs[1].setBackgroundDrawable(chooseImg);
							tabs[2].setBackgroundDrawable(unChooseImg);
							tabs[0].setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
							tabs[1].setTextColor(getResources().getColor(R.color.personinfo_title_choose_color));
							tabs[2].setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
						} else
							return;
						break;
					case SUB_TAB_OTHER:
						if (statePosition != 3) {
							statePosition = 3;
							setContentBackground(2);
							tabs[0].setBackgroundDrawable(unChooseImg);
							tabs[1].setBackgroundDrawable(unChooseImg);
							tabs[2].setBackgroundDrawable(chooseImg);
							tabs[0].setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
							tabs[1].setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
							tabs[2].setTextColor(getResources().getColor(R.color.personinfo_title_choose_color));
						} else
							return;
						break;
					default:
						break;
					}
					// Runs only after a case changed statePosition. It records currentSubTab and
					// flips the portrait flipper.
					subTabChange(index, tabs);
				}
            }
        };
        tabs[0].setTag(new Integer(0));
        tabs[0].setOnClickListener(clickListener);
        for (int i = 1; i < tabs.length; i++) {
            tabs[i].setTag(new Integer(i));
            tabs[i].setOnClickListener(clickListener);
        }

        final TextView[] tabs_jingshi_wabi = new TextView[]{(TextView) findViewById(R.id.btn_shop_jingshi_tab),
                (TextView) findViewById(R.id.btn_shop_wabi_tab), (TextView) findViewById(R.id.btn_shop_wadou_tab)};
        // Highlight colour goes to wadou, the initial currency tab, and the other two get white.
        tabs_jingshi_wabi[2].setTextColor(0xffefef91);
        tabs_jingshi_wabi[1].setTextColor(Color.WHITE);
        tabs_jingshi_wabi[0].setTextColor(Color.WHITE);
        final ListenerUtil.OnClickListener clickListenerTabJingshiWabi = new ListenerUtil.OnClickListener() {

            @Override
            public void onClickSingle(View v) {
                int index = (Integer) v.getTag();
                Log.i(TAG, "Sub jingshi wabi tab click " + index);
                if (index != currentSubTabJingshiWabi) {
                	// Clears ids for every page, so all grids show zero items until the handler
                	// delivers data for the new currency.
                	idMap.clear();
                	switch (index) {
					case TAB_JINGSHI_BUY:
						currentSubTabJingshiWabi = TAB_JINGSHI_BUY;
						findViewById(R.id.flipper_shop_main).setBackgroundDrawable(maleBg);
						break;
					case TAB_WABI_BUY:
						currentSubTabJingshiWabi = TAB_WABI_BUY;
						findViewById(R.id.flipper_shop_main).setBackgroundDrawable(femaleBg);
						break;
					case TAB_WADOU_BUY:
						currentSubTabJingshiWabi = TAB_WADOU_BUY;
						findViewById(R.id.flipper_shop_main).setBackgroundDrawable(maleBg);
						break;
					default:
						break;
					}
                    
                    subTabJingShiWaBiChange(index, tabs_jingshi_wabi);
                }
            }
        };
        // subTabs[1] is the unselected look and subTabs[0] the selected one, so wadou starts
        // highlighted.
        tabs_jingshi_wabi[0].setBackgroundDrawable(subTabs[1]);
        tabs_jingshi_wabi[0].setTag(new Integer(0));
        tabs_jingshi_wabi[0].setOnClickListener(clickListenerTabJingshiWabi);
        tabs_jingshi_wabi[1].setBackgroundDrawable(subTabs[1]);
        tabs_jingshi_wabi[1].setTag(new Integer(1));
        tabs_jingshi_wabi[1].setOnClickListener(clickListenerTabJingshiWabi);
        tabs_jingshi_wabi[2].setBackgroundDrawable(subTabs[0]);
        tabs_jingshi_wabi[2].setTag(new Integer(2));
        tabs_jingshi_wabi[2].setOnClickListener(clickListenerTabJingshiWabi);
    }

    /**
     * Each grid gets its own ItemAdapter and SfmLoader, and all the loaders share one footer view.
     * lastRequestIndex starts at 15/5 = 3 rows.
     */
    private void initGrids() {
    	
        allGrids = new GridView[][]{{(GridView) findViewById(R.id.grid_shop_property)},
                {(GridView) findViewById(R.id.grid_shop_portraitA), (GridView) findViewById(R.id.grid_shop_portraitB),
                        (GridView) findViewById(R.id.grid_shop_portraitC)},
                {(GridView) findViewById(R.id.grid_shop_vip)}};
        int lastRequestIndex=maxItemsCount/colNumbers[currentTitleTab]; 
        View footer=findViewById(R.id.include_shop_footer);
        for (int i = 0; i < allGrids.length; i++) {
            GridView[] grids = allGrids[i];
            for (int j = 0; j < grids.length; j++) {
                GridView grid = grids[j];
                grid.setAdapter(new ItemAdapter(i));
                grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                SfmLoader loader=new SfmLoader(this,footer, grid);
                loader.setOnLoadDataListener(new SfmLoader.OnLoadDataListener() {
                    
                    @Override
                    public void onLoadData() {
                        ShopActivity.this.onLoadData();
                        
                    }
                });
                grid.setTag(loader);
                if(grid instanceof GridView){
                    grid.setNumColumns(5);
                    
                }
                // finishLoadedMap keys: portrait grids get 100, 101 and 102, property gets 0 and
                // VIP gets 200. lastIndexMap is keyed only by sub-tab, so property and VIP share
                // key 0 with the male portrait grid.
                int key = i*100;
                if(i == TAB_PORTRAIT){
                    finishLoadedMap.put(key + j, STATE_EMPTY);
                    lastIndexMap.put(j, lastRequestIndex);  
                }else{
                    finishLoadedMap.put(key, STATE_EMPTY);
                    lastIndexMap.put(0, lastRequestIndex);
                }
            }
        }
    }
    private Map<Integer,Integer> lastIndexMap=new HashMap<Integer, Integer>();
    /**
     * startBlock runs on the calling thread before the background request. The overlay stays until
     * flashItemImages calls endBlock.
     */
    private void onLoadData(){
        startBlock();
        new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                // Unboxing requires an entry for currentSubTab; initGrids and
                // onActionTabJingShiWaBiChange seed keys 0 to 2.
                int lastRequestIndex=lastIndexMap.get(currentSubTab);
                Log.d("lxltt", "lastRequestIndex01="+lastRequestIndex);
                int lastIndex=lastRequestIndex;
                Log.d("lxltt", "colNumbers[currentTitleTab]="+colNumbers[currentTitleTab]);
                // Advances the cursor one page of rows. Starting from 3, the request asks for
                // position 5*3+1 = 16, and the cursor moves to 6 so the next request starts at 31.
                lastRequestIndex+=maxItemsCount/colNumbers[currentTitleTab];
                lastIndexMap.put(currentSubTab, lastRequestIndex); 
                shopHandler.loadDatas(currentTitleTab, currentSubTab,colNumbers[currentTitleTab]*lastIndex+1,2);
                Log.d("lxltt", "lastRequestIndex02="+lastRequestIndex);
                Log.d("lxltt", "currentTitleTab="+currentTitleTab);
                Log.d("lxltt", "currentSubTab="+currentSubTab);
                return 0;
            }
            
            @Override
            protected void onPostExecute(Integer result) {
            }
        }.execute(0);
    }

    /**
     * Each currency tab reads a different sysUser value slot, the same slot updatePersonalInfo
     * writes for that tab.
     */
    public void initPersonalInfo() {
        if (currentSubTabJingshiWabi == TAB_JINGSHI_BUY) {
            ((TextView) findViewById(R.id.txt_shop_money_type)).setText(""
                    + WaWaSystem.sysUser.getIntValue(73));

        } else if (currentSubTabJingshiWabi == TAB_WABI_BUY) {
            ((TextView) findViewById(R.id.txt_shop_money_type)).setText(""
                    + WaWaSystem.sysUser.getIntValue(49));
        } else if (currentSubTabJingshiWabi == TAB_WADOU_BUY) {
            ((TextView) findViewById(R.id.txt_shop_money_type)).setText(""
                    + WaWaSystem.sysUser.getIntValue(58));
        }
    }

    /**
     * Updates both the label and the sysUser slot of the active currency tab. If the tab matches
     * none of the three, nothing changes.
     */
    public void updatePersonalInfo(int remainMoney) {
        if (currentSubTabJingshiWabi == TAB_JINGSHI_BUY) {
            ((TextView) findViewById(R.id.txt_shop_money_type)).setText("" + remainMoney);
            WaWaSystem.sysUser.setIntValue(73, remainMoney);

        } else if (currentSubTabJingshiWabi == TAB_WABI_BUY) {
            ((TextView) findViewById(R.id.txt_shop_money_type)).setText("" + remainMoney);
            LogWawa.i(remainMoney + "=!=!s");
            WaWaSystem.sysUser.setIntValue(49, remainMoney);
        } else if (currentSubTabJingshiWabi == TAB_WADOU_BUY) {
            ((TextView) findViewById(R.id.txt_shop_money_type)).setText("" + remainMoney);
            LogWawa.i(remainMoney + "=!=!s");
            WaWaSystem.sysUser.setIntValue(58, remainMoney);
        }
    }

    /**
     * Registers this activity and its handler with WaWaSystem, then snapshots the VIP level and a
     * balance from sysUser.
     */
    private void initGlobalDatas() {
        WaWaSystem.setActivity(this);
        WaWaSystem.mainhandler = mHandler;
        mContext = this;
        vipLevel = WaWaSystem.sysUser.getIntValue(33);
        cash = WaWaSystem.sysUser.getIntValue(58);
    }

    /**
     * Uses the same exit animation as onBackPressed.
     */
    private void initSystemButtons() {
        findViewById(R.id.btn_shop_return).setOnClickListener(new ListenerUtil.OnClickListener() {

            @Override
            public void onClickSingle(View v) {
                finish();
                overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
            }
        });
    }

    /**
     * Text sizes use unit 0, which is pixels: name 20, dead time 12 and price 18.
     */
    private View buildItemView(int position, int index) {
        View view = getLayoutInflater().inflate(R.layout.shop_property_item, null);
        ViewHost host = new ViewHost();
        host.itemImage = (ImageView) view.findViewById(R.id.img_shop_property_item);
        host.itemName = (TextView) view.findViewById(R.id.txt_shop_item_name);
        host.priceIcon = (ImageView) view.findViewById(R.id.img_shop_money_mark);
        host.priceNumber = (TextView) view.findViewById(R.id.txt_shop_money_number);
        host.deadTime = (TextView) view.findViewById(R.id.txt_shop_deadtime);
        host.itemMark = (ImageView) view.findViewById(R.id.img_shop_item_mark);

        setDefaultStyle(host);
        final float time = 20;
        host.deadTime.setTextSize(0, time * 0.6f);
        host.itemName.setTextSize(0, time);
        host.priceNumber.setTextSize(0, time * 0.9f);


        view.findViewById(R.id.layout_shop_icon_container);
        FontPainter.setIndent(host.itemName.getPaint(), indentColor);
        FontPainter.setIndent(host.deadTime.getPaint(), indentColor);

        view.setBackgroundDrawable(brwPropertyBg);
        host.itemImage.setBackgroundDrawable(imgItemBg);
        view.setOnClickListener(itemClickListener);
        view.setTag(host);
        return view;
    }

    /**
     * Integer division happens before conversion to float. A resource value of 24 gives a 20 px
     * name and a 16 px price, and a value of 0 throws ArithmeticException.
     */
    private View buildPortraitUnit() {
        View view = getLayoutInflater().inflate(R.layout.shop_portrait_item, null);
        ViewHost host = new ViewHost();
        host.itemImage = (ImageView) view.findViewById(R.id.img_shop_portrait_item);
        host.itemName = (TextView) view.findViewById(R.id.txt_shop_portrait_name);
        host.priceIcon = (ImageView) view.findViewById(R.id.img_shop_money_mark);
        host.priceNumber = (TextView) view.findViewById(R.id.txt_shop_money_number);
        host.itemMark = (ImageView) view.findViewById(R.id.img_shop_mark_icon);

        setDefaultStyle(host);
        final float time = 480 / getResources().getInteger(R.integer.scale_shop_text);
        host.itemName.setTextSize(0, time);
        host.priceNumber.setTextSize(0, time * 0.8f);
        view.setOnClickListener(itemClickListener);
        view.setTag(host);
        return view;
    }

    /**
     * Runs once when a cell is created, so the VIP price colour stays on that view through every
     * reuse.
     */
    private void setDefaultStyle(ViewHost host) {
        host.itemImage.setImageDrawable(defaultImage);
        if (vipLevel > 0) {
            host.priceNumber.setTextColor(getResources().getColor(R.color.yellow_vip_price_text));
        }
    }

    /**
     * Position indexes the list under idMap key tabIndex*100+subTabIndex, and that id then indexes
     * allDatas. Missing data blanks the cell and nulls host.datas, so taps on it are ignored.
     */
    private void setItemViewDatas(int position, int tabIndex, ViewHost host, int subTabIndex) {

        Integer id = (Integer) idMap.get(tabIndex * 100 + subTabIndex).get(position);
        Map<Integer, Object> datas = allDatas.get(id);
        if (datas == null) {
            Log.e(TAG, "datas map = null." + "tab=" + tabIndex + " subTab=" + subTabIndex + " position=" + position);
            host.itemImage.setImageDrawable(defaultImage);
            host.itemName.setText("");
            host.itemMark.setImageDrawable(null);
            host.priceNumber.setText("");
            host.datas = null;
        } else {
            BitmapDrawable itemDrawable = (BitmapDrawable) datas.get(ITEM_IMAGE);
            if (itemDrawable != null) {
                // Make a clone.
            	host.itemImage.setImageDrawable(new BitmapDrawable(getResources(),itemDrawable.getBitmap()));
            } else {
                host.itemImage.setImageDrawable(defaultImage);
            }

            host.itemMark.setImageDrawable((Drawable) datas.get(ITEM_MARK));
            host.itemName.setText((String) datas.get(ITEM_NAME));
            // The icon follows the active currency tab, not the item's CASH_TYPE.
            if (currentSubTabJingshiWabi == TAB_JINGSHI_BUY) {
            	host.priceIcon.setImageDrawable(mImageChache.getDrawable(mContext, R.drawable.jingshi));
        	} else if (currentSubTabJingshiWabi == TAB_WABI_BUY) {
                host.priceIcon.setImageDrawable(priceIcons[0]);
            } else if (currentSubTabJingshiWabi == TAB_WADOU_BUY) {
            	host.priceIcon.setImageDrawable(mImageChache.getDrawable(mContext, R.drawable.wadou));
            }
            // Portrait cells have no dead-time view because buildPortraitUnit never sets it.
            if (host.deadTime != null) {
                host.deadTime.setText((String) datas.get(DEAD_TIME));
            }
            setPriceBar(position, host, datas);
            // Set last; the click listener opens a dialog only when this is non-null.
            host.datas = datas;
        }
    }

    /**
     * 设置价格条
     */
    private void setPriceBar(int position, ViewHost host, Map<Integer, Object> datas) {
        // Only vipLevel exactly 1 takes the VIP price. All three branches set the same text, and
        // any other tab value leaves the text unchanged.
        String price = (String) (vipLevel == 1 ? datas.get(PRICE_VIP_NUMBER) : datas.get(PRICE_NUMBER));

        if (currentSubTabJingshiWabi == TAB_WABI_BUY) {
            host.priceNumber.setText(price);
        } else if (currentSubTabJingshiWabi == TAB_JINGSHI_BUY) {
            host.priceNumber.setText( price );
        } else if (currentSubTabJingshiWabi == TAB_WADOU_BUY) {
            host.priceNumber.setText(price);
        }
    }

    /**
     * Changes visibility only when it differs. Hiding uses INVISIBLE, so the view keeps its layout
     * space.
     */
    private void setVisibility(View v, boolean b) {
        if (v != null) {
            if (v.getVisibility() != View.VISIBLE && b) {
                v.setVisibility(View.VISIBLE);
            } else if (v.getVisibility() == View.VISIBLE && !b) {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Portrait items always open the portrait dialog. Other pages open the purchase dialog only
     * after hasVIP becomes true.
     */
    private ListenerUtil.OnClickListener itemClickListener = new ListenerUtil.OnClickListener() {

        @Override
        public void onClickSingle(View v) {
            ViewHost host = (ViewHost) v.getTag();
            if (host.datas != null) {
            	switch (currentTitleTab) {
				case TAB_PORTRAIT:
					buildPurchaseDialogForPortrait(host.datas);
					break;
				default:
					if(hasVIP){
						System.out.println("WJL:hasVIP="+hasVIP);
						buildPurchaseDialog(host.datas);
					}else{
						Toast t = Toast.makeText(ShopActivity.this, R.string.shopactivity_tip_shoploading, 3000);
						t.show();
					}
					break;
				}
            }
        }
    };

    /**
     * 普通商品弹出框
     */
    private void buildPurchaseDialog(final Map<Integer, Object> dataMap) {
        // requestWindowFeature comes before setContentView, as Android requires. The sizes are
        // applied after setContentView has attached the view: 520 wide, 408 high on the VIP page
        // and 360 otherwise.
        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.property_introduce, null);

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setDialogContent(dialog, dataMap, view);

        Resources r = getResources();
        view.getLayoutParams().width = 520;

        if (currentTitleTab == 2)
            view.getLayoutParams().height = 408;
        else
            view.getLayoutParams().height = 360;

        ((TextView) dialog.findViewById(R.id.txt_shop_introduce_content)).setMovementMethod(ScrollingMovementMethod
                .getInstance());

        dialog.findViewById(R.id.btn_shop_introduce_buy).setBackgroundDrawable(
                mImageChache.getDrawable(this, R.drawable.yellow_button));

        // Hides the whole VIP price row, so only the common price shows.
        View priceView = dialog.findViewById(R.id.layout_shop_introdece_price);
            priceView.findViewById(R.id.txt_shop_introduce_vip_price).setVisibility(View.GONE);
            priceView.findViewById(R.id.img_shop_vip_price_mark).setVisibility(View.GONE);
            priceView.findViewById(R.id.txt_shop_vip_price_number).setVisibility(View.GONE);
            priceView.findViewById(R.id.bg_shop_vip_price).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * 头像弹窗
     */
    private void buildPurchaseDialogForPortrait(final Map<Integer, Object> dataMap) {

        // requestWindowFeature still precedes setContentView here; setDialogContent only fills the
        // inflated view.
        Dialog dialog = new Dialog(this, R.style.Wawa_Dialog_Fullscreen);
        View view = getLayoutInflater().inflate(R.layout.portrait_introduce, null);
        setDialogContent(dialog, dataMap, view);
        view.findViewById(R.id.img_btnClose).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.btn_close));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        dialog.setContentView(view);

        dialog.show();
    }

    /**
     * 设置弹出框内容
     */
    private void setDialogContent(final Dialog dialog, final Map<Integer, Object> dataMap, final View view) {
        Resources r = getResources();
        TextView name = (TextView) view.findViewById(R.id.txt_shop_introduce_name);

        name.setText((String) dataMap.get(ITEM_NAME));
        FontPainter.setIndent(name.getPaint(), indentColor);


        BitmapDrawable itemImage = (BitmapDrawable) dataMap.get(ITEM_IMAGE);

        ImageView img = (ImageView) view.findViewById(R.id.img_shop_introduce_icon);
        if (itemImage != null) {
            img.setImageDrawable(new BitmapDrawable( r, itemImage.getBitmap()));
        } else {
            img.setImageDrawable(mImageChache.getDrawable(mContext, com.unicom.dcLoader.R.drawable.ic_launcher));
        }

        String content = (String) dataMap.get(ITEM_DESCRIBE);
        if (content != null) {
            TextView txt_content = (TextView) view.findViewById(R.id.txt_shop_introduce_content);
            if (txt_content != null) {
                txt_content.setText(GameHelp.getRichString(content));
            }
        }


        view.findViewById(R.id.img_shop_common_price_mark).setBackgroundDrawable(priceIcons[0]);//货币标志
        view.findViewById(R.id.img_shop_vip_price_mark).setBackgroundDrawable(priceIcons[0]);
		String waBi = getString(R.string.hall_limination_end_wabi);
		String jingShi = getString(R.string.rank_type_jingshi);
		String wadou = getString(R.string.rank_type_wadou);
		
		String price = (String) (vipLevel == 1 ? dataMap.get(PRICE_VIP_NUMBER) : dataMap.get(PRICE_NUMBER));
        // The cast and unboxing throw if the map lacks an Integer CASH_TYPE, which happens before
        // the buttons are wired.
        int payType = (Integer) (dataMap.get(CASH_TYPE));
        if (currentSubTabJingshiWabi == TAB_WABI_BUY) {
            view.findViewById(R.id.img_shop_common_price_mark).
                    setBackgroundDrawable(priceIcons[0]);
            ((TextView) view.findViewById(R.id.txt_shop_common_price_number)).
                    setText(price + waBi);
        } else if (currentSubTabJingshiWabi == TAB_JINGSHI_BUY) {
        	view.findViewById(R.id.img_shop_common_price_mark).
            			setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.jingshi));
            ((TextView) view.findViewById(R.id.txt_shop_common_price_number)).
                    setText(price + jingShi);
        } else if (currentSubTabJingshiWabi == TAB_WADOU_BUY) {
            view.findViewById(R.id.img_shop_common_price_mark)
                    .setBackgroundDrawable((mImageChache.getDrawable(this, R.drawable.wadou)));
            ((TextView) view.findViewById(R.id.txt_shop_common_price_number))
                    .setText(price);
        }



        TextView btnPurchase = (TextView) view.findViewById(R.id.btn_shop_introduce_buy);
        btnPurchase.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.yellow_button));
        btnPurchase.setOnClickListener(new ListenerUtil.OnClickListener() {

            @Override
            public void onClickSingle(View v) {
                // Disabling blocks a second tap before the dialog closes. The wait indicator stays
                // until the handler reports the result.
                v.setEnabled(false);
            	if(currentSubTabJingshiWabi==TAB_JINGSHI_BUY){
            		shopHandler.sendPurchaseRequest(dataMap, 1);	
            	}else if(currentSubTabJingshiWabi==TAB_WABI_BUY){
            		shopHandler.sendPurchaseRequest(dataMap, 0);
            	}else if(currentSubTabJingshiWabi==TAB_WADOU_BUY){
            		shopHandler.sendPurchaseRequest(dataMap, 2);
            	}
                    
                dialog.cancel();
                WaWaSystem.showWait(ShopActivity.this, null, null);
            }
        });
        ChangeImageButtonStyle.setButtonStateChangeListener(btnPurchase);
        view.findViewById(R.id.img_btnClose).setOnClickListener(new ListenerUtil.OnClickListener() {

            @Override
            public void onClickSingle(View v) {
                dialog.cancel();
            }
        });
        System.gc();
        System.gc();
    }

    /**
     * 显示购买成功结果
     *
     * @param tabIndex      标签ID
     * @param equipmentItem
     * @param cash          购买花费
     */
    public void showPurchaseSucess(int tabIndex, int equipmentItem, int cash, int cashLeft) {
        Log.i(TAG, "purchase sucess.");
        final Dialog dialog = new Dialog(this, R.style.Wawa_Dialog_Fullscreen);
        View view = getLayoutInflater().inflate(R.layout.shop_purchase_sucess, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        ImageView itemImage = (ImageView) dialog.findViewById(R.id.img_shop_result_icon);
        Map<Integer, Object> map = allDatas.get(equipmentItem);
        if (map == null || ((map != null) && (map.get(ITEM_IMAGE) == null))) {
            itemImage.setImageDrawable(mImageChache.getDrawable(mContext, com.unicom.dcLoader.R.drawable.ic_launcher));
        } else {
            Drawable image = (Drawable) map.get(ITEM_IMAGE);
            itemImage.setImageDrawable(image);

        }
        // If the currency tab matches none of the three, priceRemaind stays null and the label is
        // set to null.
        String itemName = map != null ? (String) map.get(ITEM_NAME) : "";
        String priceRemaind = null;
        if (currentSubTabJingshiWabi == TAB_JINGSHI_BUY) {
            priceRemaind = String.format(getString(R.string.shop_purchase_sucess_jingshi), cash, itemName);
        }
        if (currentSubTabJingshiWabi == TAB_WABI_BUY) {
            priceRemaind = String.format(getString(R.string.shop_purchase_sucess), cash, itemName);
        }

        if (currentSubTabJingshiWabi == TAB_WADOU_BUY) {
            priceRemaind = String.format(getString(R.string.shop_purchase_sucess_wadou), cash, itemName);
        }
        ((TextView) dialog.findViewById(R.id.txt_shop_result_content)).setText(priceRemaind);

        dialog.findViewById(R.id.btn_shop_result_close).setBackgroundDrawable(imgClose);
        dialog.findViewById(R.id.btn_shop_result_close).setOnClickListener(new ListenerUtil.OnClickListener() {

            @Override
            public void onClickSingle(View v) {
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.btn_shop_buy_success).setBackgroundDrawable(
                mImageChache.getDrawable(this, R.drawable.yellow_button));
        dialog.findViewById(R.id.btn_shop_buy_success).setOnClickListener(new ListenerUtil.OnClickListener() {

            @Override
            public void onClickSingle(View v) {
                dialog.cancel();
            }
        });

        dialog.show();

        // initPersonalInfo redraws the balance from sysUser, not from this.cash.
        this.cash = cashLeft;
        initPersonalInfo();
		Toast t = Toast.makeText(this, R.string.shopactivity_success_info, 3000);
		t.show();
    }

    /**
     * Shows a toast only; the purchase dialog was already cancelled when the request was sent.
     */
    public void showPurchaseFail() {
		Toast t = Toast.makeText(this, R.string.shopactivity_fail_info, 3000);
		t.show();
    }

    /**
     * VIP items use 7. Otherwise, with base 9, a screen height of 480 gives 9, 320 gives 8 and 300
     * gives 7.
     */
    public int getImageSize() {
        int result;
        if (isVIPSize)
            result = 7;
        else {
            int height = getScreenHeight();
            result = height > 400 ? baseImageSize : (height > 300 ? baseImageSize - 1 : baseImageSize - 2);
        }
        return result;
    }

    private int getScreenWidth() {
        return WaWaSystem.screenWidth;
    }

    private int getScreenHeight() {
        return WaWaSystem.screenHeight;
    }

    /**
     * Does nothing for the current tab. A higher index slides in from the right and a lower one
     * from the left. The sub-tab bar is shown only on the portrait page.
     */
    private void tabChange(int desIndex) {
        if (desIndex != currentTitleTab) {
            resetZOrders(currentTitleTab, desIndex);
            ViewFlipper flipper = mainFlipper;
            int index = flipper.indexOfChild(pages[desIndex]);
            if (desIndex > currentTitleTab) {
                flipper.setInAnimation(enterFromRight);
                flipper.setOutAnimation(leaveToLeft);
            } else {
                flipper.setInAnimation(enterFromLeft);
                flipper.setOutAnimation(leaveToRight);
            } 
            
            flipper.setDisplayedChild(index);
            currentTitleTab = desIndex;
         
            if (desIndex == TAB_PORTRAIT) {
            	findViewById(R.id.layout_shop_page_2).bringToFront();
            	setVisibility(btns_subTabs, true);
            } else {
            	setVisibility(btns_subTabs, false);
            }
            resetLoadFlag();
            flashItemImages();
        }
    }

    /**
     * Marks the visible grid's loader as finished only when its state is STATE_RECEIVED. For
     * example, the portrait "other" grid is checked under key 102.
     */
    private void resetLoadFlag() {
        int subTab;
        if(currentTitleTab==TAB_PORTRAIT){
            subTab=currentSubTab;
        }else{
            subTab=0;
        }
        if(allGrids!=null){
            GridView grid=allGrids[currentTitleTab][subTab];
            if(grid!=null){
                SfmLoader loader=(SfmLoader) grid.getTag();
                if (finishLoadedMap != null && finishLoadedMap.get(currentTitleTab*100+subTab)!=null){
                    loader.setLoadOver(finishLoadedMap.get(currentTitleTab*100+subTab).equals(STATE_RECEIVED));
                }else{
                    loader.setLoadOver(false);
                }
            }
        }
    }

    /* 子Tab转换 */
    private void subTabJingShiWaBiChange(int desIndex, TextView[] tabs) {
        subTabJingShiWaBi = desIndex;
        int checkColor = 0xffefef91, unCheckColor = Color.WHITE;
        for (int i = 0; i < tabs.length; i++) {
            int index = ((Integer) tabs[i].getTag()).intValue();
            if (index != desIndex) {
                tabs[i].setBackgroundDrawable(subTabs[index * 2 + 1]);
                tabs[i].setTextColor(unCheckColor);
            } else {
                tabs[i].setBackgroundDrawable(subTabs[index * 2]);
                tabs[i].setTextColor(checkColor);
            }
        }
        if (subTabJingShiWaBi == TAB_JINGSHI_BUY)
            findViewById(R.id.btn_shop_type_image).setBackgroundDrawable( mImageChache.getDrawable(this, R.drawable.icon_rock_crystal));
        else if (subTabJingShiWaBi == TAB_WABI_BUY)
            findViewById(R.id.btn_shop_type_image).setBackgroundDrawable(priceIcons[0]);
        else if (subTabJingShiWaBi == TAB_WADOU_BUY)
            findViewById(R.id.btn_shop_type_image).setBackgroundDrawable( mImageChache.getDrawable(this, R.drawable.wadou));
        initPersonalInfo();
        
        onActionTabJingShiWaBiChange(subTabJingShiWaBi);
    }

    /**
     * Only the portrait row is reset: keys 100 to 102 go back to STATE_EMPTY and their cursors to
     * 3. Because idMap was just cleared, the adapter refresh and flashItemImages find no ids.
     */
    private void onActionTabJingShiWaBiChange(int desIndex) {
        shopHandler.sendRequestJingshiWabiTabChange(desIndex);
        WaWaSystem.showWait(this, null, null);
        GridView grids[] = allGrids[1];
        Log.d("lxl", "onActionTabJingShiWaBiChange" + grids.length);
        int lastRequestIndex=maxItemsCount/colNumbers[currentTitleTab];
        for(int i = 0; i < grids.length; i++){
            finishLoadedMap.put(i+TAB_PORTRAIT*100, STATE_EMPTY);
            lastIndexMap.put(i, lastRequestIndex);
        }
        ViewFlipper flipper = ((ViewFlipper) findViewById(R.id.flipper_shop_portrait));

        int childIndex = flipper.indexOfChild(allGrids[1][currentSubTab]);
        ItemAdapter adapter = (ItemAdapter) grids[currentSubTab].getAdapter();
        adapter.subTabIndex = currentSubTab;
        adapter.notifyDataSetChanged();

        flipper.setInAnimation(enterFromRight);
        flipper.setOutAnimation(leaveToLeft);
        // Replaces any earlier listener on the shared animation.
        enterFromRight.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Log.i(TAG, "翻页动画开始");


            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i(TAG, "翻页动画结束");
            }

        });

        flipper.setDisplayedChild(childIndex);

        flashItemImages();
    }

    /* Tab转换 */
    private void subTabChange(int desIndex, TextView[] tabs) {
        for (int i = 0; i < tabs.length; i++) {
            int index = ((Integer) tabs[i].getTag()).intValue();
            if (index != desIndex) {
                tabs[i].setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
            } else {
                tabs[i].setTextColor(getResources().getColor(R.color.personinfo_title_choose_color));
            }
        }
        GridView grids[] = allGrids[1];

        ViewFlipper flipper = ((ViewFlipper) findViewById(R.id.flipper_shop_portrait));

        int childIndex = flipper.indexOfChild(allGrids[1][desIndex]);
        ItemAdapter adapter = (ItemAdapter) grids[desIndex].getAdapter();
        adapter.subTabIndex = desIndex;
        tabs[desIndex].bringToFront();
        // Must be set before flashItemImages, which builds its key from currentSubTab.
        currentSubTab = desIndex;

        flipper.setInAnimation(enterFromRight);
        flipper.setOutAnimation(leaveToLeft);

        enterFromRight.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Debug.stopMethodTracing();
                Log.i(TAG, "翻页动画开始");


            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i(TAG, "翻页动画结束");
            }

        });

        flipper.setDisplayedChild(childIndex);
        flashItemImages();
        ((SfmLoader) grids[desIndex].getTag()).setReachBottom(false);
        Log.i(TAG, "sub tab change to " + childIndex);

    }

    /**
     * Portrait keys include the sub-tab and other pages use tab*100. With ids present, it resolves
     * images, idles the loader, refreshes the adapter, hides the overlay and updates the load
     * flag. With no ids it returns without calling endBlock.
     */
    public void flashItemImages() {
        Log.i("TAG", "WJL:flashItemImages");
        int key = 0;
        if (currentTitleTab == TAB_PORTRAIT)
            key = currentTitleTab * 100 + currentSubTab;
        else
            key = currentTitleTab * 100;
        Log.i(TAG, "flash item image.Key=" + key);
        Boolean alreadyFlash = flashMap.get(key);
        Log.i("TAG", "alreadyFlash=" + alreadyFlash);
        List<Integer> list = (List<Integer>) idMap.get(key);
        if (list == null || list.size() == 0) {
            Log.i("TAG", "WJL:key=" + key);
            Log.e(TAG, "WJL:There are no ids.");
        } else {
            flashMap.put(key, true);
            int[] ids = new int[list.size()];
            String id = "WJL:id=";
            for (int i = 0; i < ids.length; i++) {
                ids[i] = list.get(i);
                id += ids[i] + " ";
            }
            if (alreadyFlash == null) {
                id += "alreadyFlash=null";
            } else {
                id += "alreadyFlash=" + alreadyFlash.equals(true);
            }
            System.out.println(id);
            resetItemImages(ids);
            GridView grid = allGrids[currentTitleTab][currentTitleTab == TAB_PORTRAIT ? currentSubTab : 0];
            ((SfmLoader) grid.getTag()).idle();
            updateAdapter();
            endBlock();
            resetLoadFlag();
        }
    }


    /**
     * Swaps backgrounds between the two tabs so the destination takes the selected look. It then
     * raises the flipper and the chosen tab, so that tab draws over the page.
     */
    private void resetZOrders(int currentTabIndex, int desTabIndex) {
        if (currentTabIndex != desTabIndex) {
            View tabs[] = mainTabs;
            Drawable check = tabs[currentTabIndex].getBackground();
            Drawable unCheck = tabs[desTabIndex].getBackground();
            tabs[currentTabIndex].setBackgroundDrawable(unCheck);
            tabs[desTabIndex].setBackgroundDrawable(check);
            mainFlipper.bringToFront();
            tabs[desTabIndex].bringToFront();
        }
    }

    @Override
    public boolean execute(Message msg) {
        int what = msg.what;
        return shopHandler.execute(msg);
    }

    /**
     * Refreshes only the grid that is visible.
     */
    public void updateAdapter() {
        switch (currentTitleTab) {
            case TAB_PROPERTY:
                GridView grid = (GridView) findViewById(R.id.grid_shop_property);
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                break;
            case TAB_PORTRAIT:
                ((BaseAdapter) allGrids[1][currentSubTab].getAdapter()).notifyDataSetChanged();
                break;
            case TAB_VIP:
                grid = (GridView) findViewById(R.id.grid_shop_vip);
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Resolves images without refreshing the adapter, so callers still need updateAdapter to
     * redraw.
     */
    public void updateItemImages(int[] ids) {
        if (ids == null)
            Log.i(TAG, "Image id array = null.");
        else {
            resetItemImages(ids);
        }
    }

    /**
     * Caches the item's bitmap under a key built from RemoteImageUtil.getImageSize(2), a dash and
     * the user's current head value from sysUser.
     */
    public void updateUserPortrait(int id) {
        int headID = WaWaSystem.sysUser.getIntValue(31);
        Map<Integer, Object> map = allDatas.get(id);
        if (map == null) {
            Log.e(TAG, "头像ID " + id + " 没找到!");
        } else {
            BitmapDrawable image = (BitmapDrawable) map.get(ITEM_IMAGE);
            if (image != null) {
                RemoteImage.putRemoteImage(RemoteImageUtil.getImageSize(2) + "-" + headID, image
                        .getBitmap());
            }
        }
    }

    /**
     * Skips everything while allDatas is empty. Only items without an image are looked up in the
     * RemoteImage cache, keyed by the id string and size. A cache miss leaves ITEM_IMAGE null, so
     * the next call tries again.
     */
    private synchronized void resetItemImages(int[] ids) {
        if (allDatas.size() != 0) {
            Log.i(TAG, "WJL:Reset item image." + "Ids=" + Arrays.toString(ids));
            for (int id : ids) {
                Map<Integer, Object> map = (Map<Integer, Object>) allDatas.get(id);
                if (map == null) {
                    try {
                        Log.e(TAG, "data map = null,id=" + id + " " + Arrays.toString(allDatas.keySet().toArray()));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Object image = map.get(ITEM_IMAGE);
                    if (image == null) {
                        Log.i("getImageSize", "id=" + id + " isVIP=" + isVIP.get(id));
                        if (isVIP.get(id)) {
                            isVIPSize = true;
                            hasVIP=true;
                        } else {
                            isVIPSize = false;
                        }

                        Bitmap bmp = RemoteImage.getRemoteImage(String.valueOf(id), getImageSize());
                        if (bmp != null) {
                            map.put(ITEM_IMAGE, new BitmapDrawable(getResources(),bmp));
                            Log.i(TAG, "Got remote image id=" + id);
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断要显示的图片是否已下载
     */
    public boolean checkImage(int id) {
        boolean result = false;
        Bitmap bmp = RemoteImage.getRemoteImage(String.valueOf(id), getImageSize());
        if (bmp != null) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Clears the shared data maps; the static isVIP map is kept.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        allDatas.clear();
        idMap.clear();
        flashMap.clear();
        System.gc();
        System.gc();
    }

    /**
     * 列表项视图持有者
     */
    private class ViewHost {

        ImageView itemImage;
        TextView itemName;
        ImageView priceIcon;
        TextView priceNumber;
        Map<Integer, Object> datas;

        TextView deadTime;
        ImageView itemMark;


    }

    /**
     * Item count comes from idMap. getItem always returns null, and views are built by page type
     * and rebound on every call.
     */
    private class ItemAdapter extends BaseAdapter {

        int tabIndex;   //标题tab索引
        int subTabIndex = 0;

        /**
         * @param index 标题tab索引
         */
        ItemAdapter(int index) {
            tabIndex = index;
        }

        @Override
        public int getCount() {
            List<Integer> list = idMap.get(tabIndex * 100 + subTabIndex);
            return list == null ? 0 : list.size();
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
            View itemView = convertView;
            if (convertView == null) {
                Log.i(TAG, "create new view index:" + tabIndex + " subTab:" + subTabIndex + " position:" + position);
                switch (tabIndex) {
                    case TAB_PORTRAIT:
                        itemView = buildPortraitUnit();
                        break;
                    default:
                        itemView = buildItemView(position, tabIndex);
                        break;
                }
            }
            setItemViewDatas(position, tabIndex, (ViewHost) itemView.getTag(), subTabIndex);
            return itemView;

        }

    }


    /**
     * Items per request. With 5 columns, 15 / 5 = 3 rows, which is the paging cursor step.
     */
    public static int maxItemsCount = 15;  //每页最多请求的数量

    public float getDiscount() {
        return goldenVipDiscount;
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

    /**
     * Raised to the front before it is shown, so it covers its siblings.
     */
    public void startBlock() {
        blockView.bringToFront();
        GameHelp.setVisiblity(blockView, true);
    }

    public void endBlock() {
        GameHelp.setVisiblity(blockView, false);
    }
    
    /**
     * Generates the content background again after initBackground replaced it with maleBg. The VIP
     * title tab appears only when the region is "hk".
     */
    private void hkSettings(){
        setContentBackground(0);
    	if(WaWaSystem.getRegion().equals("hk")){
    		mainTabs[2].setVisibility(View.VISIBLE);
    	}
    }

    /**
     * The indicator offset is 90, 250 or 410 for tabs 0, 1 and 2; an unknown index gives 0. The
     * old bitmap is recycled just before the view gets the new drawable. Alpha 200 of 255 leaves
     * the background partly transparent.
     */
    private void setContentBackground(int index) {
        int IndicatorMarginLeft = 0;
        switch (index) {
		case 0:
			IndicatorMarginLeft = 90;
			break;
		case 1:
			IndicatorMarginLeft = 250;
			break;
		case 2:
			IndicatorMarginLeft = 410;
			break;
		default:
			break;
		}
        if (mBgDrawable != null && mBgDrawable instanceof BitmapDrawable) {
			((BitmapDrawable) mBgDrawable).getBitmap().recycle();
			mBgDrawable = null;
		}
        
        ImageFactory imageFactory = ImageFactory.getInstance();
		mBgDrawable = imageFactory.getTalkBg(this, 700, 500, 10, 1, IndicatorMarginLeft, 25, 15,
				-16759723, -10895902).getDrawable();
		mBgDrawable.setAlpha(200);
		findViewById(R.id.flipper_shop_main).setBackgroundDrawable(mBgDrawable);
    }
    
    /**
     * 1-based selection kept by the sub-tab listener; it stays 0 until initSubTabs sets 1.
     */
    int statePosition = 0;//当前选择的标签页
    /**
     * Re-applies the unselected frame to the two tabs that are not chosen, leaving the chosen one
     * as it is.
     */
    @Override
	protected void onResume() {
		super.onResume();
		if (statePosition == 1) {
			findViewById(R.id.btn_shop_female_tab).setBackgroundDrawable(
					mImageChache.getDrawables(ShopActivity.this, R.drawable.btn_title_bars, 1, 2, 1.0f)[1]);
			
			findViewById(R.id.btn_shop_other_tab).setBackgroundDrawable(
					mImageChache.getDrawables(ShopActivity.this, R.drawable.btn_title_bars, 1, 2, 1.0f)[1]);
		} else if (statePosition == 2) {
			findViewById(R.id.btn_shop_male_tab).setBackgroundDrawable(
					mImageChache.getDrawables(ShopActivity.this, R.drawable.btn_title_bars, 1, 2, 1.0f)[1]);
			
			findViewById(R.id.btn_shop_other_tab).setBackgroundDrawable(
					mImageChache.getDrawables(ShopActivity.this, R.drawable.btn_title_bars, 1, 2, 1.0f)[1]);
		} else if (statePosition == 3) {
			findViewById(R.id.btn_shop_male_tab).setBackgroundDrawable(
					mImageChache.getDrawables(ShopActivity.this, R.drawable.btn_title_bars, 1, 2, 1.0f)[1]);
			
			findViewById(R.id.btn_shop_female_tab).setBackgroundDrawable(
					mImageChache.getDrawables(ShopActivity.this, R.drawable.btn_title_bars, 1, 2, 1.0f)[1]);
		}
	}
}

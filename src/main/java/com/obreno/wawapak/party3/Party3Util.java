/*
 * Routes in-game purchases to many payment and platform SDK helpers, which are loaded by
 * reflection from integer tags and picked by platform-name checks. A purchase usually runs in two
 * steps. First, handleCharge, handleGoogleMessage or one of the request builders stores the
 * selected ChargeMenu in ChargeCenterActivity.nd91Menu and sends an order request through
 * AllMessage.sendRequestRequestLXMoney with a channel-specific opType. Then handle640112 receives
 * a flag and a data string, logged as an order number, and hands both to the matching helper
 * together with that stored menu. Most builders share one rule: a direct-charge menu (isDrectFull)
 * keeps its money unscaled and takes sp and service id from spServiceID[0] written as
 * "sp.serviceId", while any other menu divides money by 100 and reads sp and spServiceId at
 * currSelect. initApp has to run before any charge, and quit ends the platform session.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.communication.ChargeTask;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sdk.util.SdkUtil;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.MobileUtil;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * Every member is static, so all callers share the stored hints, order ids, selection snapshot and
 * helper field kept here.
 */
public class Party3Util {
    private static String Tag = "Party3Util";
    public static final int SDK2066 = 0;

    /**
     * Integer keys that getMMIAPHelp maps to helper classes. The numbering has gaps such as 45,
     * 48, 51, 56, 57, 61 and 62, and any value without a case there, these included, is handed to
     * SdkUtil.getSDKHELPER. TAG_CMSDK and TAG_CMSDK_800K load the same helper class, as do
     * TAG_EGAME403 and TAG_EGAME_SINGLE.
     */
    public static final int TAG_LEDOU = 1, TAG_QYMP = 2, TAG_ND91 = 3,
            TAG_TWBILLING = 4, TAG_TCLBANK = 5, TAG_SAMSUNG = 6,
            TAG_CTSMS = 7, TAG_MMIAP = 8, TAG_ALIPAY = 9, TAG_DIANJIN91 = 10,
            TAG_DUOKU = 11, TAG_JINLI = 12, TAG_LTSMS = 13, TAG_LTLINK = 14,
            TAG_CTSHOP = 15, TAG_SDK2066 = 16, TAG_SDK3G = 17,
            TAG_SINAHALL = 18, TAG_ZHIDIAN = 19, TAG_BUBBILING = 20,
            TAG_JINGDONG = 21, TAG_JIAYOU = 22, TAG_QH360 = 23, TAG_YAYA = 24,
            TAG_UMENG = 25, TAG_LEWA = 26, TAG_WOGAME = 27, TAG_CMSDK = 28,
            TAG_HUAFUBAO = 29, TAG_SKY = 30, TAG_MUMAYI = 31, TAG_SKYMDO = 32,
            TAG_OPPO = 33, TAG_CMSDK_800K = 34, TAG_WEIXIN = 35, TAG_DAMAI = 36,
            TAG_PENGPENG = 37, TAG_FUHAO = 38, TAG_JINSHAN = 39, TAG_KUYU = 40,
            TAG_WOQIN = 41, TAG_SENDMES = 42, TAG_HUAWEI = 43, TAG_AIDIAN = 44,
            TAG_SYTX = 46, TAG_PAOJIAO = 47, TAG_EGAME = 49, TAG_LENOVO = 50,
            TAG_BUBUGAO = 52, TAG_KUYUNEW = 53, TAG_YUNVA = 54, TAG_DATAEYE = 55,
            TAG_EGAME403 = 58, TAG_EGAME_SINGLE = 59, TAG_CHANGBA = 60, TAG_LXDJ = 63
            ;

    public static final int MMIAP_SP = 8241;
    public static final int TCLBANK_SP = 8239;


    public static final int LOGON_TYPE_SINA = 33;

    public static final int LOGON_TYPE_YAYA = 31;

    public static final int LOGON_TYPE_ZHIDIAN = 28;

    /**
     * Tips shown when the device does not match the operator that a flag needs. They are assigned
     * only in initApp, so they stay null until initApp has run.
     */
    private static String CT_HINT, CM_HINT, LT_HINT;

    /**
     * Platform names that are compared with WaWaSystem.getPlatform() or passed to
     * CustommizeVersionUtil.getSDKPlatform to decide which SDK is active. The comparisons use
     * exact equals, except the startsWith test on NAME_JINLI in handleGoogleMessage, which also
     * matches NAME_JINLI_LIANTONG.
     */
    public static String NAME_LEDOU = "LeDou", NAME_QYMP = "QYMP",
            NAME_ND91 = "91sdk", NAME_TWBILLING = "TWBilling",
            NAME_TCLBANK = "TCLBank", NAME_SAMSUNG = "samsung",
            NAME_CTSMS = "CTSMS_NEW", NAME_MMIAP = "mm", NAME_ALIPAY = "AliPay",
            NAME_DIANJIN91 = "DianJin91", NAME_DUOKU = "DuoKu",
            NAME_JINLI = "JinLi", NAME_JINLI_LIANTONG = "JinLi_LianTong",
            NAME_LTSMS = "UnicomNew", NAME_LTLINK = "LTLink",
            NAME_CTSHOP = "CTShop", NAME_SDK2066 = "SDK2066",
            NAME_SDK3G = "SDK3G", NAME_SINAHALL = "SinaSDK",
            NAME_ZHIDIAN = "ZhiDian", NAME_BUBBILING = "Bubbling",
            NAME_JINGDONG = "JingDong", NAME_JIAYOU = "JiaYou",
            NAME_QH360 = "Qh360", NAME_YAYA = "Yaya", NAME_UMENG = "UMeng",
            NAME_LEWA = "LeWa", NAME_WOGAME = "WoGame", NAME_CMSDK = "cmsdk",
            NAME_HUAFUBAO = "HuaFuBao", NAME_SKY = "Sky",
            NAME_MUMAYI = "Mumayi", NAME_SKYMDO = "SkyMdo", NAME_OPPO = "Oppo",
            NAME_CMSDK_800K = "cmsdk_800k", NAME_WEIXIN = "WeiXin",
            NAME_DAMAI = "DaMai", NAME_PENGPENG = "PengPeng",
            NAME_FUHAO = "FuHao", NAME_JINSHAN = "JinShan",
            NAME_KUYU = "KuYuSDK", NAME_WOQIN = "WoQin",
            NAME_HUAWEI = "HuaWei", NAME_AIDIAN = "AiDian", NAME_SYTX = "SYTX",
            NAME_PAOJIAO = "PaoJiao", NAME_EGAME = "CTSMS_Egame",
            NAME_LENOVO = "LXSdk", NAME_BUBUGAO = "BuBuGao",
            NAME_KUYUNEW = "KuYuNew", NAME_EGAME403 = "CTSMS_Egame_403",
            NAME_EGAME_SINGLE = "CTSMS_Egame_Single",
            NAME_LXDJ = "LXDjSdk", NAME_CHANGBA = "changba", NAME_MO9SDK = "mo9", NAME_SUNING = "SuNing", NAME_DATAEYE = "DataEye"
            ;

    /**
     * Holds the helper built by the latest getMMIAPHelp call. Every call shares this field and
     * overwrites it, so callers keep the returned reference instead of reading the field later.
     */
    private static Object MMIAPHelp = null;

    public static boolean LTClickFlag = false;
    /**
     * Order ids kept from the latest replies. handle640112 writes CTSMSOrderId under flag 15 and
     * CTSMSEgameId under flag 36, and CTShopCharge writes CTShopOrderId. They are public so that
     * other classes can read them after the payment has started.
     */
    public static String CTShopOrderId = "", CTSMSOrderId = "", CTSMSEgameId = "";
    /**
     * SMS order number taken from the latest reply in handle640112: flags 11 and 29, and the
     * NAME_LENOVO branch of flag 12. It stays null until one of these runs.
     */
    public static String smsOrder = null;

    public static boolean lewaIsInit = false;

    /**
     * Set back to 1 by mHandler whenever a payment result arrives with a code that the handler
     * does not list.
     */
    public static int what = 1;
    /**
     * Order id last passed to a helper under flags 30 and 32 in handle640112. A code-1 retry in
     * mHandler resends whatever id was stored last, whichever of the two flags stored it.
     */
    private static String orderId = "";

    // 沃勤支付结果回调：1 重试，999999 出错，其它为网络失败
    private static Handler mHandler = new Handler() {
        // Runs on the Looper that the no-argument Handler constructor bound when this class was
        // first loaded. On Android that constructor throws if the loading thread has no Looper, so
        // the class has to be loaded first on a thread that has one. The same handler is passed to
        // the NAME_WOQIN helper's pay call, and results come back here.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogWawa.i("dev:---重试---->");
                    // A retry happens only while the NAME_WOQIN platform is configured. It
                    // rebuilds the helper and calls pay with the same stored menu, this handler
                    // and orderId, so each further code-1 message submits the payment again.
                    if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_WOQIN, WaWaSystem.getActivity())) {
                        IWoQinInterface woqin = (IWoQinInterface) Party3Util.getMMIAPHelp(TAG_WOQIN);
                        woqin.pay(ChargeCenterActivity.nd91Menu, Party3Util.mHandler, Party3Util.orderId);
                    }
                    break;
                case 999999:
                    LogWawa.i("dev:---出错---->");
                    SimpleDialogHelper.showBasicDialogTips(WaWaSystem.getActivity(),
                            WaWaSystem.getString(R.string.party3util_tip_wrong));
                    break;
                default:
                    LogWawa.i("dev:---网络失败---->");
                    SimpleDialogHelper.showBasicDialogTips(WaWaSystem.getActivity(),
                            WaWaSystem.getString(R.string.party3util_tip_netwrong));
                    // Puts the shared counter back to 1 after a network failure, so the next
                    // charge starts from that value.
                    Party3Util.what = 1;
                    break;
            }
        }
    };

    /**
     * Selection snapshot saved by the NAME_BUBBILING and platform_for_360SDK branches of
     * handleGoogleMessage. money keeps the unscaled menu value: a 600 entry is stored as 600 while
     * the request sends 6. index stays -1 until the NAME_BUBBILING branch saves a selection.
     */
    private static long money = 0L;
    private static String description = "";
    private static int productId = 0;
    private static int flag = 0;
    private static String url = "";
    private static int index = -1;

    /**
     * Assigns the three operator hints first, because handleCharge and handle640112 show them.
     * Then, for each SDK that CustommizeVersionUtil reports as configured, it builds the helper
     * and calls that helper's own init method. A helper that cannot be built comes back null, and
     * that SDK is skipped without a message. SdkUtil.init runs last, after every block here.
     */
    public static void initApp(Activity mContext) {
        CT_HINT = WaWaSystem.getString(R.string.party3util_tip_ct_hint);
        CM_HINT = WaWaSystem.getString(R.string.party3util_tip_cm_hint);
        LT_HINT = WaWaSystem.getString(R.string.party3util_tip_lt_hint);

        // 沃销宝
        if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_LTSMS, WaWaSystem.getActivity())) {
            LTSMSInterface ltWoShopHelp = (LTSMSInterface) Party3Util
                    .getMMIAPHelp(Party3Util.TAG_LTSMS);
            // The LTSMS SDK is initialized only while ChargeMenu.LTWOSHOPInitFlag is false.
            // LTSMSCharge makes the same guarded call, so both paths rely on that flag to avoid a
            // second setup.
            if (ltWoShopHelp != null && !ChargeMenu.LTWOSHOPInitFlag) {
                ltWoShopHelp.initSDK(WaWaSystem.getActivity());
            }
        }

        // SDK3G counts as active either through getSDKPlatform or when the platform_for_sdk3g
        // resource equals NAME_SDK3G. The same two-part test appears in handleGoogleMessage,
        // handle640112 and quit, so all four places have to change together.
        if (CustommizeVersionUtil.getSDKPlatform(NAME_SDK3G, mContext)
                || WaWaSystem.getActivity().getString(R.string.platform_for_sdk3g)
                .equals(NAME_SDK3G)) {
            SDK3GInterface sdk3GHelp = (SDK3GInterface) getMMIAPHelp(TAG_SDK3G);

            if (sdk3GHelp != null) {
                sdk3GHelp.initSDK(mContext);
            }
        }

        // The remaining blocks repeat one pattern: test the platform name, build the helper by
        // tag, and call its init method only when the helper is not null. The init method's name
        // differs from interface to interface (init, initApp, initSdk, Init, initCBData,
        // onDaMaiCreate).
        if (CustommizeVersionUtil.getSDKPlatform(NAME_AIDIAN,
                WaWaSystem.getActivity())) {
            LogWawa.i("dev:init aidian sdk----->");
            AiDianInterface aidian = (AiDianInterface) getMMIAPHelp(TAG_AIDIAN);
            if (aidian != null)
                aidian.init(mContext);
        }

        if (CustommizeVersionUtil.getSDKPlatform(NAME_EGAME,
                WaWaSystem.getActivity())) {
            LogWawa.i("dev:init 爱游戏 sdk----->");

            CTSMEgameInterface ctsmsEgameHelp = (CTSMEgameInterface) getMMIAPHelp(TAG_EGAME);

            if (ctsmsEgameHelp != null) {
                ctsmsEgameHelp.initApp(mContext);
            }
        }

        if (CustommizeVersionUtil.getSDKPlatform(NAME_DAMAI,
                WaWaSystem.getActivity())) {
            DaMaiCountInterface daMaiHelp = (DaMaiCountInterface) getMMIAPHelp(TAG_DAMAI);
            if (daMaiHelp != null) {
                daMaiHelp.onDaMaiCreate(mContext);
            }
        }

        if (CustommizeVersionUtil.getSDKPlatform(NAME_JINSHAN,
                WaWaSystem.getActivity())) {
            LogWawa.i("dev:init jinshan sdk----->");
            JinShanInterface jinshan = (JinShanInterface) getMMIAPHelp(TAG_JINSHAN);
            if (jinshan != null)
                jinshan.initApp(mContext);
        }
        // 联想sdk
        if (CustommizeVersionUtil.getSDKPlatform(NAME_LENOVO,
                WaWaSystem.getActivity())) {
            LogWawa.i("dev:init 联想sdk------>");
            ILXSdkInterace lxsdk = (ILXSdkInterace) getMMIAPHelp(TAG_LENOVO);
            if (lxsdk != null)
                lxsdk.initSdk(mContext);
        }

        //--------------------------PengPeng-----------------------//
        if (CustommizeVersionUtil.getSDKPlatform(NAME_PENGPENG, WaWaSystem.getActivity())) {
            PengPengInterface pengpeng = (PengPengInterface) getMMIAPHelp(TAG_PENGPENG);
            if (pengpeng != null) {
                // Unlike the other SDKs, this init call receives no context.
                pengpeng.initPPSdk();
            }
        }
        //---------------------------------------------------------//
        // 手游天下sdk
        if (CustommizeVersionUtil.getSDKPlatform(NAME_SYTX,
                WaWaSystem.getActivity())) {
            LogWawa.i("dev:init 手游天下 sdk----->");
            SytxInterface sytx = (SytxInterface) getMMIAPHelp(TAG_SYTX);
            if (sytx != null)
                sytx.init(mContext);
        }

        if (CustommizeVersionUtil.getSDKPlatform(NAME_WOGAME,
                WaWaSystem.getActivity())) {
            WoGame1Interface woGameHelp = (WoGame1Interface) getMMIAPHelp(TAG_WOGAME);
            if (woGameHelp != null) {
                woGameHelp.Init(mContext);
            }
        }

        if (CustommizeVersionUtil.getSDKPlatform(NAME_EGAME403,
                WaWaSystem.getActivity())) {
            LogWawa.i("dev:init 爱游戏 4.0.3 sdk----->");
            // getMMIAPHelp builds the same helper class for TAG_EGAME403 and TAG_EGAME_SINGLE.
            // This block and the next one each cast that result to their own interface.
            CTSMEgame403Interface egame = (CTSMEgame403Interface) getMMIAPHelp(TAG_EGAME403);
            if (egame != null)
                egame.initApp(mContext);
        }

        if (CustommizeVersionUtil.getSDKPlatform(NAME_EGAME_SINGLE,
                WaWaSystem.getActivity())) {
            LogWawa.i("dev:init 爱游戏 4.0.3  三网支付 sdk----->");
            CTSMEgame_Single_Interface uni_stat = (CTSMEgame_Single_Interface) getMMIAPHelp(TAG_EGAME_SINGLE);
            if (uni_stat != null)
                uni_stat.initApp(mContext);
        }

        if (CustommizeVersionUtil.getSDKPlatform(NAME_CHANGBA,
                WaWaSystem.getActivity())) {
            LogWawa.i("changba:init 唱吧SDK初始化 ----->");
            ChangBaInterface changba = (ChangBaInterface) getMMIAPHelp(TAG_CHANGBA);
            if (changba != null)
                changba.initCBData(mContext);
        }

        if (CustommizeVersionUtil.getSDKPlatform(NAME_LXDJ,
                WaWaSystem.getActivity())) {
            LogWawa.i("lxdj:init 联想单机 SDK初始化 ----->");
            ILXDjSdkInterace lxdj = (ILXDjSdkInterace) getMMIAPHelp(TAG_LXDJ);
            if (lxdj != null)
                lxdj.initSdk(mContext);
        }

        // Runs whatever else SdkUtil sets up, after all the platform-specific helpers above.
        SdkUtil.init(mContext);
    }

    /**
     * Builds a new helper on every call by loading the class named for the tag and calling its
     * no-argument constructor, so no instance is reused between calls. When loading, constructing
     * or casting fails, the catch only logs it and the method returns null, which is why callers
     * test for null. Tags that have no case here are passed on to SdkUtil.getSDKHELPER, and its
     * result is returned as is.
     */
    public static Object getMMIAPHelp(int spTag) {
        try {
            Log.i(Tag, "spName=" + spTag);
            // Clearing the field first keeps a failed lookup from returning the helper built by an
            // earlier call.
            MMIAPHelp = null;

            switch (spTag) {
                case TAG_LEDOU:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.LeDouHelp").newInstance();
                    break;

                case TAG_QYMP:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.QympHelp").newInstance();
                    break;

                case TAG_ND91:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.Nd91Help").newInstance();
                    break;

                case TAG_TCLBANK:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.TCLHelp").newInstance();
                    break;

                case TAG_TWBILLING:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.TWBillingHelp").newInstance();
                    break;

                case TAG_SAMSUNG:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.SamsungHelp").newInstance();
                    break;


                case TAG_CTSMS:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.CTSMSHelp").newInstance();
                    break;

                case TAG_MMIAP:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.MMIAPHelp").newInstance();
                    break;

                case TAG_ALIPAY:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.AliPayHelp").newInstance();
                    break;

                case TAG_DIANJIN91:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.DianJin91Help").newInstance();
                    break;

                case TAG_JINLI:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.JinLiHelp").newInstance();
                    break;
                // 沃销宝，找不到新版时使用旧版
                case TAG_LTSMS:
                    // Only ClassNotFoundException switches to LTSMSHelp2. Any other failure,
                    // including a missing LTSMSHelp2, reaches the outer catch and makes the method
                    // return null.
                    try {
                        MMIAPHelp = Class.forName(
                                "com.obreno.wawapak.sdkHelp.LTSMSHelp")
                                .newInstance();
                    } catch (ClassNotFoundException e) {
                        MMIAPHelp = Class.forName(
                                "com.obreno.wawapak.sdkHelp.LTSMSHelp2")
                                .newInstance();
                    }

                    break;
                case TAG_LTLINK:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.LinkHelp").newInstance();
                    break;

                case TAG_CTSHOP:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.CTShopHelp").newInstance();
                    break;


                case TAG_SDK2066:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.SDK2066Help").newInstance();
                    break;

                case TAG_SDK3G:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.SDK3GHelp").newInstance();
                    break;

                case TAG_SINAHALL:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.SinaHallHelp").newInstance();
                    break;

                case TAG_ZHIDIAN:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.ZhiDianHelp").newInstance();
                    break;

                case TAG_BUBBILING:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.BubblingPayHelp").newInstance();
                    break;

                case TAG_JINGDONG:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.JingDongHelp").newInstance();
                    break;

                case TAG_JIAYOU:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.JiaYouHelp").newInstance();
                    break;

                case TAG_QH360:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.QH360PayHelp").newInstance();
                    break;

                case TAG_YAYA:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.YayaHelp").newInstance();
                    break;


                case TAG_UMENG:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.UMengHelp").newInstance();
                    break;

                case TAG_LEWA:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.LewaHelp").newInstance();
                    break;

                case TAG_WOGAME:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.WoGameHelp").newInstance();
                    break;

                // Both tags fall through to CMHelp. Flag 23 in handle640112 asks for it with
                // TAG_CMSDK.
                case TAG_CMSDK_800K:
                case TAG_CMSDK:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.CMHelp").newInstance();
                    break;

                case TAG_HUAFUBAO:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.HuaFuBaoHelp").newInstance();
                    break;

                case TAG_SKY:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.SkyHelp").newInstance();
                    break;

                case TAG_MUMAYI:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.MumayiHelp").newInstance();
                    break;

                case TAG_SKYMDO:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.SkyMdoHelp").newInstance();
                    break;

                case TAG_OPPO:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.OppoHelp").newInstance();
                    break;

                case TAG_WEIXIN:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.WXHelp").newInstance();
                    break;

                case TAG_DAMAI:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.DaMaiCountHelp").newInstance();
                    break;

                case TAG_PENGPENG:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.PengPengHelp").newInstance();
                    break;
                case TAG_FUHAO:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.FuHaoHelp").newInstance();
                    break;
                case TAG_JINSHAN:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.JinShanHelper").newInstance();
                    break;
                case TAG_KUYU:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.KuYuSDKHelp").newInstance();
                    break;
                case TAG_WOQIN:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.WoQinhelper").newInstance();
                    break;
                case TAG_SENDMES:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.SendMessageHelp").newInstance();
                    break;
                case TAG_HUAWEI:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.HuaWeiPayHelp").newInstance();
                    break;
                case TAG_AIDIAN:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.AiDianHelp").newInstance();
                    break;
                case TAG_SYTX:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.SytxSDKHelp").newInstance();
                    break;
                case TAG_PAOJIAO:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.PaoJiaoHelp").newInstance();
                    break;
                case TAG_EGAME:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.CTSMSEgameHelp").newInstance();
                    break;
                // 联想sdk
                case TAG_LENOVO:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.LXSdkHelp").newInstance();
                    break;
                case TAG_BUBUGAO:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.BuBuGaoHelp").newInstance();
                    break;
                case TAG_KUYUNEW:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.KuYu_new_Help").newInstance();
                    break;
                case TAG_YUNVA:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.YunvaHelper").newInstance();
                    break;
                case TAG_DATAEYE:
                    LogWawa.i("dataeye:数据之眼帮助类");
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.DataEyeSDKHelp").newInstance();
                    break;
                case TAG_EGAME403:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.CTSMSEgame403Help").newInstance();
                    break;
                case TAG_EGAME_SINGLE:
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.CTSMSEgame403Help").newInstance();
                    break;
                case TAG_CHANGBA:
                    LogWawa.i("changba:唱吧反射.......");
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.ChangBaHelp").newInstance();
                    break;
                case TAG_LXDJ:
                    LogWawa.i("lxdj:联想单机帮助类.......");
                    MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.LXDjSdkHelp").newInstance();
                    break;
                default:
                    LogWawa.i("dev:----------sdkutil into ..");
                    // Returning here skips the logging below, and MMIAPHelp stays null for this
                    // call.
                    return SdkUtil.getSDKHELPER(spTag);
            }
        } catch (Exception e) {

            // After an exception MMIAPHelp can only be null or the instance already assigned, and
            // the method returns that value.
            Log.i(Tag, "MMIAPHelp=" + MMIAPHelp);
            e.printStackTrace();
        }

        Log.i(Tag, "MMIAPHelp=" + MMIAPHelp);
        return MMIAPHelp;
    }

    /**
     * 按计费标志发起计费或向服务器请求订单号
     *
     * @param mContext
     * @param flag
     * @param menu
     */
    public static void handleCharge(Activity mContext, final int flag,
                                    final ChargeMenu menu) {
        // Any pending wait is dismissed before dispatch. Several branches then open a new wait,
        // either directly or inside CTSMSCharge and the other request builders.
        WaWaSystem.ignoreWait();

        Log.i(Tag, "enter handleCharge flag=" + flag + " menu size="
                + menu.money.length);

        // Stored before dispatch so that handle640112 can read the same flag and menu later. Only
        // the reference is stored, so later changes to the menu, such as the command rewrite under
        // flag 29, are visible through it.
        ChargeCenterActivity.flag = flag;
        ChargeCenterActivity.nd91Menu = menu;

        // Each flag picks a request builder and an opType; flag 11, for example, sends opType 23
        // through CTSMSCharge. Flags without a case, including 12, go to SdkUtil.requestOrderId.
        // handle640112 later receives the reply with the matching flag.
        switch (flag) {
            case 11:
                CTSMSCharge(mContext, menu, 23);
                break;

            case 13:
                aliPayCharge(mContext, menu);
                break;

            case 14:
                // Flag 14 goes on only when APNMatchTools.isYDOperator() is true; otherwise the
                // CM_HINT tip is shown and no request is sent.
                if (APNMatchTools.isYDOperator()) {
                    WaWaSystem.showWait(mContext, null, null);
                    MMIAPCharge(mContext, menu);
                } else {
                    SimpleDialogHelper.showBasicDialogTips(mContext, CM_HINT);
                }
                break;

            case 15:
                // The charge goes ahead only when GameHelp.getIdCode() starts with 46003 or 20404;
                // otherwise CT_HINT is shown. With NAME_CTSMS configured the request uses opType
                // 33, and without it opType 8.
                if (GameHelp.getIdCode().startsWith("46003")
                        || GameHelp.getIdCode().startsWith("20404")) {
                    if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CTSMS,
                            WaWaSystem.getActivity())) {
                        CTSMSCharge(mContext, menu, 33);
                    } else {
                        CTSMSCharge(mContext, menu, 8);
                    }

                } else {
                    SimpleDialogHelper.showBasicDialogTips(mContext, CT_HINT);
                }
                break;

            case 16:
                // Flag 16 needs APNMatchTools.isLTOperator(); otherwise the LT_HINT tip is shown.
                if (APNMatchTools.isLTOperator()) {
                    LTSMSCharge(mContext, menu);
                } else {
                    SimpleDialogHelper.showBasicDialogTips(mContext, LT_HINT);
                }
                break;

            case 17:
                CTSMSCharge(mContext, menu, 16);
                break;

            case 18:
                if (GameHelp.getIdCode().startsWith("46003")
                        || GameHelp.getIdCode().startsWith("20404")) {
                    CTShopAskforRequestId(mContext, menu);
                } else {
                    SimpleDialogHelper.showBasicDialogTips(mContext, CT_HINT);
                }
                break;

            case 21:
                LTYoushiCharge(mContext, menu);
                break;

            case 23:
                CTSMSCharge(mContext, menu, 27);
                break;

            case 26:
                CTSMSCharge(mContext, menu, 37);
                break;

            case 29: {
                // Rewrites command[0] as "signedData=<name[0]>,<chargeCmd[0]>" before CTSMSCharge,
                // which sends command[currSelect] as the signed data. For example, name "Gold" and
                // chargeCmd "X1" give "signedData=Gold,X1".
                String name = "signedData=" + menu.name[0];
                menu.command[0] = name + "," + menu.chargeCmd[0];
                LogWawa.d("note menu.command[0]=" + menu.command[0]);
                CTSMSCharge(mContext, menu, 48);
                break;
            }

            case 30:
                WoQinCharge(mContext, menu, 41);
                break;

            case 32: {
                LogWawa.i("dev: huawei charge...");
                WaWaSystem.showWait(mContext, null, null);
                // The opType 42 request is built in place. The direct path reads command, while
                // the other path reads chargeCmd, where the shared builders read command in both
                // cases.
                int type = 1, opType = 42;
                int sendSP;
                String spServiceId;
                int money;
                String common;
                if (menu.isDrectFull) {
                    // split takes a regular expression, so the dot has to be escaped. "12.345"
                    // yields sp 12 and service id "345". spServiceID[0] must hold a numeric sp, a
                    // dot and a second part.
                    String[] spAttr = menu.spServiceID[0].split("\\.");
                    sendSP = Integer.parseInt(spAttr[0]);
                    spServiceId = spAttr[1];
                    money = menu.money[menu.currSelect];
                    common = menu.command[menu.currSelect];
                } else {
                    sendSP = menu.sp[menu.currSelect];
                    spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
                    money = menu.money[menu.currSelect] / 100;
                    common = menu.chargeCmd[menu.currSelect];
                }
                // Signed data is "<cmd>,<money>,<name>,<name>". A scaled entry of 500 named "Gold"
                // with command "C7" gives "C7,5,Gold,Gold".
                String signedData = common + "," + money + "," + menu.name[menu.currSelect] + ","
                        + menu.name[menu.currSelect];
                System.out.println("ops:signedData=" + signedData + ",sp=" + sendSP + ",spServiceId=" + spServiceId
                        + ",money=" + money);
                AllMessage.sendRequestRequestLXMoney(0, money, sendSP, spServiceId, type, opType, signedData, null);
                break;
            }

            case 35:
                weiXinRequestId(menu, mContext);
                break;

            case 36:
                CTSMSCharge(mContext, menu, 51);
                break;

            default:
                SdkUtil.requestOrderId(mContext, menu);
                break;
        }
    }

    /**
     * Starts a purchase for platforms that are identified by name or by a resource string rather
     * than by flag. It stores the menu and its first flag the way handleCharge does. It then
     * either sends an order request with a platform-specific opType or calls the platform helper
     * directly. The SDK2066 test is a separate if, while the rest form one else-if chain that ends
     * in SdkUtil.requestOrderId. On SDK2066 one branch of that chain therefore runs as well, the
     * fallback included.
     */
    public static void handleGoogleMessage(Activity mContext,
                                           ChargeMenu tempChargeMenu) {
        LogWawa.i("enter handleGoogleMessage ");

        // Takes the flag from index 0, not from currSelect.
        ChargeCenterActivity.flag = tempChargeMenu.flag[0];
        ChargeCenterActivity.nd91Menu = tempChargeMenu;

        if (WaWaSystem.getPlatform().equals(NAME_SDK2066)) {
            WaWaSystem.showWait(mContext, null, null);

            int sendSP, type = 1, opType = 14;

            sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];
            AllMessage.sendRequestRequestLXMoney(
                    0, tempChargeMenu.money[tempChargeMenu.currSelect] / 100, sendSP,
                    String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]),
                    type, opType, null, null);
        }

        // Within the chain the first matching test wins, so the order of these tests decides which
        // platform handles a menu that matches more than one.
        if (WaWaSystem.getActivity().getResources().getString(
                R.string.platform_for_sina).equals(NAME_SINAHALL)) {
            WaWaSystem.showWait(mContext, null, null);

            int sendSP, type = 1, opType = 28;

            sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];
            AllMessage.sendRequestRequestLXMoney(
                    0, tempChargeMenu.money[tempChargeMenu.currSelect] / 100, sendSP,
                    String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]),
                    type, opType, null, null);

        } else if (WaWaSystem.getPlatform().startsWith(NAME_JINLI)) {

            // The startsWith test also routes NAME_JINLI_LIANTONG and any other name beginning
            // with NAME_JINLI to this helper.
            JinLiInterface jinLiHelp = (JinLiInterface) Party3Util
                    .getMMIAPHelp(TAG_JINLI);

            if (jinLiHelp != null) {
                jinLiHelp.getOrderID(WaWaSystem.getActivity(), tempChargeMenu);
            } else {
                ChargeManager.showNoSupportDialog(mContext);
                WaWaSystem.ignoreWait();
            }
        }

        else if (WaWaSystem.getPlatform().equals(NAME_DIANJIN91)) {

            DianJin91Interface dianJin91Help = (DianJin91Interface) Party3Util
                    .getMMIAPHelp(TAG_DIANJIN91);

            if (dianJin91Help != null) {
                // This path multiplies money[0] by 100 instead of dividing, and always uses index
                // 0. An entry of 5 is passed as 500.
                dianJin91Help.charge(WaWaSystem.getActivity(),
                        tempChargeMenu.money[0] * 100);
            } else {
                ChargeManager.showNoSupportDialog(mContext);
                WaWaSystem.ignoreWait();
            }
        }
        // -------------------------------------TWBILLING-------------------------------------------------------------------------//
        else if (WaWaSystem.getPlatform().equals(NAME_TWBILLING)) {

            TWBillingInterface twBillingHelp = (TWBillingInterface) Party3Util
                    .getMMIAPHelp(TAG_TWBILLING);

            if (twBillingHelp != null) {
                twBillingHelp.handleTWCharge(mContext, tempChargeMenu);
            }
        }

        // 电信气泡
        else if (WaWaSystem.getPlatform().equals(NAME_BUBBILING)) {

            int sendSP, type = 1, opType = 19;

            sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];

            AllMessage.sendRequestRequestLXMoney(
                    0,
                    tempChargeMenu.money[tempChargeMenu.currSelect] / 100, sendSP,
                    String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]),
                    type, opType, null, null);

            // Keeps the unscaled amount, name and position. The request above sent money divided
            // by 100, so an entry of 1000 goes out as 10 and is stored as 1000.
            money = tempChargeMenu.money[tempChargeMenu.currSelect];

            description = tempChargeMenu.name[tempChargeMenu.currSelect];
            index = tempChargeMenu.currSelect;

            // 360计费
        } else if (WaWaSystem.getActivity().getResources().getString(R.string.platform_for_360SDK).equals(NAME_QH360)) {
            // Chosen by the platform_for_360SDK resource string rather than by the platform name.
            // Besides the amount and name, it also saves the item id, the flag and menuData as url
            // in the static fields.
            int sendSP, type = 1, opType = 20;

            sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];

            AllMessage.sendRequestRequestLXMoney(
                    0,
                    tempChargeMenu.money[tempChargeMenu.currSelect] / 100, sendSP,
                    String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]), type, opType, null, null);

            money = tempChargeMenu.money[tempChargeMenu.currSelect];

            description = tempChargeMenu.name[tempChargeMenu.currSelect];
            productId = tempChargeMenu.itemID[tempChargeMenu.currSelect];
            flag = tempChargeMenu.flag[tempChargeMenu.currSelect];
            url = tempChargeMenu.menuData[tempChargeMenu.currSelect];
        } else if (CustommizeVersionUtil.getSDKPlatform(NAME_SDK3G, WaWaSystem.getActivity())
                || WaWaSystem.getActivity().getString(R.string.platform_for_sdk3g).equals(
                NAME_SDK3G)) {

            WaWaSystem.showWait(mContext, null, null);

            int sendSP, type = 1, opType = 17;

            sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];
            AllMessage.sendRequestRequestLXMoney(
                    0, tempChargeMenu.money[tempChargeMenu.currSelect] / 100, sendSP,
                    String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]),
                    type, opType, null, null);

        } else if (WaWaSystem.getPlatform().equals(NAME_HUAFUBAO)) {

            WaWaSystem.showWait(mContext, null, null);

            int sendSP, type = 1, opType = 32;

            sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];
            AllMessage.sendRequestRequestLXMoney(
                    0, tempChargeMenu.money[tempChargeMenu.currSelect] / 100, sendSP,
                    String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]),
                    type, opType, null, null);

        } else if (WaWaSystem.getPlatform().equals(NAME_YAYA)) {

            WaWaSystem.showWait(mContext, null, null);
            int sendSP, type = 1, opType = 21;

            sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];
            AllMessage.sendRequestRequestLXMoney(
                    0, tempChargeMenu.money[tempChargeMenu.currSelect] / 100,
                    sendSP, String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]),
                    type, opType, null, null);
        } else if (WaWaSystem.getPlatform().equals(NAME_SKY) ||
                WaWaSystem.getActivity().getString(R.string.platform_for_Sky).equals(NAME_SKY)) {
            WaWaSystem.showWait(mContext, null, null);
            int sendSP, type = 1, opType = 31;

            sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];
            AllMessage.sendRequestRequestLXMoney(
                    0, tempChargeMenu.money[tempChargeMenu.currSelect] / 100,
                    sendSP, String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]),
                    type, opType, null, null);
        } else if (WaWaSystem.getPlatform().equals(NAME_SKYMDO) ||
                WaWaSystem.getActivity().getString(R.string.platform_for_SkyMdo).equals(NAME_SKYMDO)) {
            WaWaSystem.showWait(mContext, null, null);
            // Uses the same opType 31 as the NAME_SKY branch; only the platform test differs.
            // NAME_HUAFUBAO and NAME_MUMAYI likewise share opType 32.
            int sendSP, type = 1, opType = 31;

            sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];
            AllMessage.sendRequestRequestLXMoney(
                    0, tempChargeMenu.money[tempChargeMenu.currSelect] / 100,
                    sendSP, String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]),
                    type, opType, null, null);
        }
        // 木蚂蚁支付
        else if (WaWaSystem.getPlatform().equals(NAME_MUMAYI) ||
                WaWaSystem.getActivity().getString(R.string.platform_for_mumayi).equals(NAME_MUMAYI)) {
            WaWaSystem.showWait(mContext, null, null);

            int sendSP, type = 1, opType = 32;

            sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];
            AllMessage.sendRequestRequestLXMoney(
                    0, tempChargeMenu.money[tempChargeMenu.currSelect] / 100, sendSP,
                    String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]),
                    type, opType, null, null);
        }
        // 京东计费
        else if (WaWaSystem.getPlatform().equals(NAME_JINGDONG)) {
            JingDongInterface jd = (JingDongInterface) getMMIAPHelp(TAG_JINGDONG);
            // Reads the menu through ChargeCenterActivity.nd91Menu, which was set to
            // tempChargeMenu on entry, and passes its selected amount divided by 100 straight to
            // the helper without an order request.
            jd.charge(
                    WaWaSystem.getActivity(),
                    ChargeCenterActivity.nd91Menu.money[ChargeCenterActivity.nd91Menu.currSelect] / 100);
        } else if (CustommizeVersionUtil.getSDKPlatform(NAME_OPPO,
                WaWaSystem.getActivity())) {
            WaWaSystem.showWait(mContext, null, null);

            int sendSP, type = 1, opType = 35;

            sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];
            AllMessage.sendRequestRequestLXMoney(
                    0, tempChargeMenu.money[tempChargeMenu.currSelect] / 100, sendSP,
                    String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]),
                    type, opType, null, null);
        }
        else if (CustommizeVersionUtil.getSDKPlatform(NAME_JINSHAN, WaWaSystem.getActivity())) {
            LogWawa.i("dev: jinshan charge...");
            WaWaSystem.showWait(mContext, null, null);
            int sendSP, type = 1, opType = 40;
            String spServiceId;
            // Same sp and service id rule as the shared builders. The amount, however, is divided
            // by 100 on both paths here.
            if (tempChargeMenu.isDrectFull) {
                String[] spAttr = tempChargeMenu.spServiceID[0].split("\\.");
                sendSP = Integer.parseInt(spAttr[0]);
                spServiceId = spAttr[1];
            } else {
                sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];
                spServiceId = String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]);
            }

            AllMessage.sendRequestRequestLXMoney(
                    0,
                    tempChargeMenu.money[tempChargeMenu.currSelect] / 100, sendSP, spServiceId,
                    type, opType,
                    null, null);
        }
        else if (CustommizeVersionUtil.getSDKPlatform(NAME_BUBUGAO, WaWaSystem.getActivity())) {
            LogWawa.i("bbg:步步高请求订单号...");
            WaWaSystem.showWait(mContext, null, null);
            int sendSP, type = 1, opType = 53;

            // The signed data is "<menuData>,<name>,<name>" for the current selection and is sent
            // with opType 53.
            String signedDate = tempChargeMenu.menuData[tempChargeMenu.currSelect] + ","
                    + tempChargeMenu.name[tempChargeMenu.currSelect]
                    + "," + tempChargeMenu.name[tempChargeMenu.currSelect];

            LogWawa.i("bbg:步步高请求订单号 ...signedDate=" + signedDate);

            sendSP = tempChargeMenu.sp[tempChargeMenu.currSelect];
            AllMessage.sendRequestRequestLXMoney(
                    0, tempChargeMenu.money[tempChargeMenu.currSelect] / 100, sendSP,
                    String.valueOf(tempChargeMenu.spServiceId[tempChargeMenu.currSelect]),
                    type, opType, signedDate, null);
        } else if (CustommizeVersionUtil.getSDKPlatform(NAME_MO9SDK, WaWaSystem.getActivity())) {
            LogWawa.i("mo9  handleGoogleMessage  请求订单号" + tempChargeMenu.isDrectFull);
            // mo9charge sends the request. The flag 12 branch of handle640112 later opens the
            // returned payment address.
            mo9charge(mContext, tempChargeMenu);
        } else {
            SdkUtil.requestOrderId(mContext, tempChargeMenu);
        }
    }

    /**
     * Second step of a purchase: passes the flag and data string to the helper that matches the
     * flag. It reads the menu that handleCharge, handleGoogleMessage or directCharge stored in
     * ChargeCenterActivity.nd91Menu, so one of them must have run first. Most branches show the
     * no-support dialog when the helper cannot be built. Any exception inside the switch is only
     * printed.
     */
    public static void handle640112(int flag, String data) {
        WaWaSystem.ignoreWait();
        // 酷域新联通沃商店
        if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_KUYUNEW, WaWaSystem.getActivity())) {
            // This block runs for every flag, before the try. The order id from onPaymentClick
            // goes straight to onPaymentSuccess, and an exception thrown here leaves the method
            // without reaching the switch.
            KuYu_new_Interface kuyunew = (KuYu_new_Interface) Party3Util.getMMIAPHelp(TAG_KUYUNEW);
            if (kuyunew != null) {
                LogWawa.i("kuyunew 联通沃商店 支付........");
                String kyorderid = kuyunew.onPaymentClick(WaWaSystem.getActivity(), ChargeCenterActivity.nd91Menu, data, flag);
                kuyunew.onPaymentSuccess(WaWaSystem.getActivity(), data, kyorderid);
            }
        }
        try {
            Log.i(Tag, "enter handle640112 flag=" + flag + " data=" + data);

            switch (flag) {
                case 11: {
                    // "CMD,ORD1" puts "CMD" into command[0] and "ORD1" into smsOrder. An escaped
                    // comma keeps the first part intact: "A\,B,ORD1" gives "A,B" and "ORD1".
                    String[] content = splitSMSString(data);
                    ChargeCenterActivity.nd91Menu.command[0] = content[0];
                    smsOrder = content[1];
                    ChargeManager.smsCharge(ChargeCenterActivity.nd91Menu, WaWaSystem.getActivity());
                    break;
                }

                case 12: {
                    // The first configured platform in this chain takes the order. Only the
                    // NAME_SDK3G branch gets a computed amount, the other branches receive the
                    // whole menu, and anything unmatched goes to SdkUtil.charge.
                    if (CustommizeVersionUtil.getSDKPlatform(NAME_SDK3G, WaWaSystem.getActivity())
                            || WaWaSystem.getActivity().getString(R.string.platform_for_sdk3g).equals(NAME_SDK3G)) {
                        SDK3GInterface sdk3GHelp = (SDK3GInterface) Party3Util
                                .getMMIAPHelp(TAG_SDK3G);
                        // Reads index 0, not currSelect. A scaled entry of 300 is passed as 3.
                        int money = ChargeCenterActivity.nd91Menu.money[0];
                        if (!ChargeCenterActivity.nd91Menu.isDrectFull) {
                            money = money / 100;
                        }
                        if (sdk3GHelp != null) {
                            sdk3GHelp.charge(WaWaSystem.getActivity(), money, data);
                        } else {
                            ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
                            WaWaSystem.ignoreWait();
                        }
                    } else if (CustommizeVersionUtil.getSDKPlatform(NAME_BUBUGAO, WaWaSystem.getActivity())) {
                        LogWawa.i("bbg:----------->bbg订单号:" + data);
                        BuBuGaoInterface buBuGaoHelp = (BuBuGaoInterface) Party3Util
                                .getMMIAPHelp(TAG_BUBUGAO);
                        if (buBuGaoHelp != null) {
                            buBuGaoHelp.pay(WaWaSystem.getActivity(), ChargeCenterActivity.nd91Menu, data);
                        } else {
                            ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
                            WaWaSystem.ignoreWait();
                        }
                    } else if (CustommizeVersionUtil.getSDKPlatform(NAME_JINSHAN, WaWaSystem.getActivity())) {
                        LogWawa.i("dev:------>金山订单号：" + data);
                        JinShanInterface jinshan = (JinShanInterface) Party3Util
                                .getMMIAPHelp(TAG_JINSHAN);
                        if (jinshan != null) {
                            jinshan.pay(WaWaSystem.getActivity(), ChargeCenterActivity.nd91Menu, data);
                        } else {
                            ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
                            WaWaSystem.ignoreWait();
                        }
                    } else if (CustommizeVersionUtil.getSDKPlatform(NAME_LENOVO, WaWaSystem.getActivity())) {
                        ILXSdkInterace lxsdk = (ILXSdkInterace) Party3Util
                                .getMMIAPHelp(TAG_LENOVO);
                        if (lxsdk != null) {
                            // Kept in smsOrder before paying, so that the Lenovo order id can be
                            // read by other classes.
                            smsOrder = data;
                            lxsdk.pay(WaWaSystem.getActivity(), ChargeCenterActivity.nd91Menu, data);
                        } else {
                            ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
                            WaWaSystem.ignoreWait();
                        }
                    } else if (WaWaSystem.getPlatform().equals(NAME_MUMAYI)
                            || CustommizeVersionUtil.getSDKPlatform(NAME_MUMAYI, WaWaSystem.getActivity())) {
                        MumayiInterface mumayiInterface = (MumayiInterface) Party3Util
                                .getMMIAPHelp(TAG_MUMAYI);
                        mumayiInterface.pay(WaWaSystem.getActivity(), ChargeCenterActivity.nd91Menu, data);
                    } else if (CustommizeVersionUtil.getSDKPlatform(NAME_PAOJIAO, WaWaSystem.getActivity())) {
                        LogWawa.i("dev:----------->泡椒订单号" + data);
                        PaoJiaoInterface paojiao = (PaoJiaoInterface) Party3Util
                                .getMMIAPHelp(TAG_PAOJIAO);
                        if (paojiao != null) {
                            paojiao.pay(WaWaSystem.getActivity(), ChargeCenterActivity.nd91Menu, data);
                        } else {
                            ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
                            WaWaSystem.ignoreWait();
                        }
                    } else if (CustommizeVersionUtil.getSDKPlatform(NAME_OPPO, WaWaSystem.getActivity())) {
                        OppoInterface oppoInterface = (OppoInterface) Party3Util
                                .getMMIAPHelp(TAG_OPPO);
                        if (oppoInterface != null) {
                            oppoInterface.callFixedKebiPayment(WaWaSystem.getActivity(),
                                    ChargeCenterActivity.nd91Menu, data);
                        }
                    } else if (CustommizeVersionUtil.getSDKPlatform(NAME_MO9SDK, WaWaSystem.getActivity())) {
                        // data 为 "订单号,支付地址"
                        String url = data.substring(data.indexOf(",") + 1);
                        // With no comma, indexOf returns -1 and the whole data string becomes the
                        // address. "ORD1,X" opens "X".
                        LogWawa.i("mo9:-------->mo9订单号=" + data + ",url=" + url);
                        WaWaSystem.openWapExplorer(url, "mo9支付");
                    } else {
                        SdkUtil.charge(WaWaSystem.getActivity(),
                                ChargeCenterActivity.nd91Menu, data);
                    }
                    break;
                }

                case 13: {
                    // The stored flag is set to -1 before paying, as in flags 15 and 36.
                    ChargeCenterActivity.flag = -1;
                    AliPayInterface aliPayHelp = (AliPayInterface) Party3Util
                            .getMMIAPHelp(TAG_ALIPAY);
                    if (aliPayHelp != null) {
                        aliPayHelp.mobilePay(WaWaSystem.getActivity(), ChargeCenterActivity.nd91Menu, data);
                    } else {
                        ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
                        WaWaSystem.ignoreWait();
                    }
                    break;
                }

                case 14: {
                    // The wait is dismissed again right before the purchase starts, even though it
                    // was already dismissed on entry.
                    WaWaSystem.ignoreWait();
                    MMIAPInterface mmIAPHelp = (MMIAPInterface) Party3Util
                            .getMMIAPHelp(TAG_MMIAP);
                    if (mmIAPHelp != null) {
                        mmIAPHelp.purchase(WaWaSystem.getActivity(), data, ChargeCenterActivity.nd91Menu);
                    } else {
                        ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
                        WaWaSystem.ignoreWait();
                    }
                    break;
                }

                case 15: {
                    // Repeats the operator prefix test from handleCharge, so a reply for another
                    // operator only shows CT_HINT.
                    if (!GameHelp.getIdCode().startsWith("46003")
                            && !GameHelp.getIdCode().startsWith("20404")) {
                        SimpleDialogHelper.showBasicDialogTips(WaWaSystem.getActivity(), CT_HINT);
                    } else if (CustommizeVersionUtil.getSDKPlatform(NAME_CTSMS, WaWaSystem.getActivity())) {
                        ChargeCenterActivity.flag = -1;
                        CTSMSInterface ctsmsHelp = (CTSMSInterface) Party3Util
                                .getMMIAPHelp(TAG_CTSMS);
                        // Keeps the raw data as the order id for the NAME_CTSMS helper. The fee
                        // follows the same divide-by-100 rule unless the charge is direct.
                        CTSMSOrderId = data;
                        int fee = ChargeCenterActivity.nd91Menu.money[ChargeCenterActivity.nd91Menu.currSelect];
                        if (!ChargeCenterActivity.nd91Menu.isDrectFull) {
                            fee = fee / 100;
                        }
                        ctsmsHelp.ctsmsPay(fee, CTSMSOrderId);
                    } else {
                        ChargeCenterActivity.flag = -1;
                        CTSMS_new_Interface ctsmsHelp = (CTSMS_new_Interface) Party3Util
                                .getMMIAPHelp(TAG_CTSMS);
                        // This helper is initialized on every charge, right before sendCTSMS.
                        ctsmsHelp.initApp(WaWaSystem.getActivity());
                        String smsCmd = data;
                        // Only a value with exactly two comma-separated parts is narrowed to its
                        // second part. With one part or three, the whole string is used.
                        if (data.split(",").length == 2) {
                            smsCmd = data.split(",")[1];
                        }
                        // 指令末 9 位为游戏用户 ID
                        int ctGameUserID = Integer.parseInt(smsCmd.substring(smsCmd.length() - 9));
                        // "X,AB000012345" keeps "000012345", which parses to 12345, so
                        // CTSMSOrderId becomes "12345" without the leading zeros. Nine digits
                        // always fit in an int. A shorter or non-numeric tail throws, and only the
                        // outer catch reacts.
                        CTSMSOrderId = ctGameUserID + "";
                        int fee = ChargeCenterActivity.nd91Menu.money[ChargeCenterActivity.nd91Menu.currSelect];
                        if (!ChargeCenterActivity.nd91Menu.isDrectFull) {
                            fee = fee / 100;
                        }
                        ctsmsHelp.sendCTSMS(ctGameUserID, fee);
                    }
                    break;
                }

                case 16: {
                    LTSMSInterface lTSMSHelp = (LTSMSInterface) Party3Util
                            .getMMIAPHelp(TAG_LTSMS);

                    LogWawa.i("wo shop 订单号：" + data);
                    if (lTSMSHelp != null) {
                        LogWawa.i("wo shop send 订单号："
                                + ChargeCenterActivity.nd91Menu);
                        // The whole stored menu and the order data go to the helper, which takes
                        // its own selection and amount from the menu.
                        lTSMSHelp.sendCTSMS(ChargeCenterActivity.nd91Menu,
                                data);

                    } else {
                        ChargeManager.showNoSupportDialog(WaWaSystem
                                .getActivity());
                        WaWaSystem.ignoreWait();
                    }

                    break;
                }

                case 18:
                    if (CustommizeVersionUtil.getSDKPlatform(
                            Party3Util.NAME_CTSHOP, WaWaSystem.getActivity())) {
                        CTShopCharge(WaWaSystem.getActivity(),
                                ChargeCenterActivity.nd91Menu, data);
                    } else {
                        ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
                        WaWaSystem.ignoreWait();
                    }
                    break;

                case 23: {
                    CMInterface cmHelp = (CMInterface) Party3Util.getMMIAPHelp(TAG_CMSDK);
                    if (cmHelp != null) {
                        // The command at the current selection is passed as the charge code, next
                        // to the order data.
                        cmHelp.charge(WaWaSystem.getActivity(), data,
                                ChargeCenterActivity.nd91Menu.command[ChargeCenterActivity.nd91Menu.currSelect]);
                    } else {
                        ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
                        WaWaSystem.ignoreWait();
                    }
                    break;
                }

                case 26: {
                    SkyInterface SkyHelp = (SkyInterface) Party3Util.getMMIAPHelp(TAG_SKY);
                    if (SkyHelp != null) {
                        SkyHelp.pay(WaWaSystem.getActivity(), ChargeCenterActivity.nd91Menu, data);
                    } else {
                        SimpleDialogHelper.showBasicDialogTips(WaWaSystem.getActivity(),
                                WaWaSystem.getActivity().getString(
                                        R.string.charge_not_support_tip));
                        WaWaSystem.ignoreWait();
                    }
                    break;
                }

                case 29: {
                    // The data must hold three plain parts, "ORD1,DEST,CMD": the order goes to
                    // smsOrder, the destination to sendTo[0] and the SMS text to command[0]. The
                    // escaped form of splitSMSString returns only two parts.
                    String[] ltcontent = splitSMSString(data);
                    ChargeCenterActivity.nd91Menu.command[0] = ltcontent[2];
                    ChargeCenterActivity.nd91Menu.sendTo[0] = ltcontent[1];
                    smsOrder = ltcontent[0];
                    ChargeManager.smsCharge(ChargeCenterActivity.nd91Menu, WaWaSystem.getActivity());
                    break;
                }

                case 30:
                    if (CustommizeVersionUtil.getSDKPlatform(
                            Party3Util.NAME_WOQIN, WaWaSystem.getActivity())) {
                        IWoQinInterface woqin = (IWoQinInterface) Party3Util
                                .getMMIAPHelp(TAG_WOQIN);
                        woqin.pay(ChargeCenterActivity.nd91Menu, mHandler, data);
                        // Stored after pay returns, so that a code-1 retry in mHandler can resend
                        // this order id.
                        orderId = data;
                    } else {
                        ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
                        WaWaSystem.ignoreWait();
                    }
                    break;

                case 32:
                    System.out.println("ops:dev:华为订单号------->" + data);
                    System.out.println("ops:dev:华为请求URL------>" + ChargeCenterActivity.nd91Menu.menuData[0]);
                    if (CustommizeVersionUtil.getSDKPlatform(
                            Party3Util.NAME_HUAWEI, WaWaSystem.getActivity())) {
                        HuaWeiPayInterface huawei = (HuaWeiPayInterface) Party3Util
                                .getMMIAPHelp(TAG_HUAWEI);
                        huawei.pay(WaWaSystem.getActivity(),
                                ChargeCenterActivity.nd91Menu, data);
                        // Also overwrites orderId, the value that mHandler resends on a retry.
                        orderId = data;
                    } else {
                        ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
                        WaWaSystem.ignoreWait();
                    }
                    break;

                case 35: {
                    WXInterface weiXinHelper = (WXInterface) Party3Util
                            .getMMIAPHelp(TAG_WEIXIN);

                    if (weiXinHelper != null) {
                        weiXinHelper.startPay(ChargeCenterActivity.nd91Menu, data);
                    } else {
                        ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
                        WaWaSystem.ignoreWait();
                    }
                    break;
                }

                // 爱游戏计费
                case 36: {
                    String chargeCmd = ChargeCenterActivity.nd91Menu.chargeCmd[ChargeCenterActivity.nd91Menu.currSelect];
                    String common = ChargeCenterActivity.nd91Menu.command[ChargeCenterActivity.nd91Menu.currSelect];
                    ChargeCenterActivity.flag = -1;
                    // Read at the current selection and scaled before use: a scaled entry of 800
                    // becomes 8, while a direct entry passes through unchanged.
                    int fee = ChargeCenterActivity.nd91Menu.money[ChargeCenterActivity.nd91Menu.currSelect];
                    LogWawa.i("trace:---->fee=" + fee);

                    LogWawa.i("egame:chargeCMD=" + chargeCmd + ",common=" + common + ",data=" + data + ",money=" + Party3Util.money);

                    // The raw data becomes the order id for all three egame helpers below.
                    CTSMSEgameId = data;

                    if (!ChargeCenterActivity.nd91Menu.isDrectFull) {
                        fee = fee / 100;
                    }

                    // The first configured egame variant takes the payment. If none is configured,
                    // the data goes to SdkUtil.charge, as in the default case.
                    if (CustommizeVersionUtil.getSDKPlatform(
                            Party3Util.NAME_EGAME, WaWaSystem.getActivity())) {
                        CTSMEgameInterface ctsmsEgameHelp = (CTSMEgameInterface) Party3Util
                                .getMMIAPHelp(TAG_EGAME);
                        if (ctsmsEgameHelp != null) {
                            ctsmsEgameHelp.ctsmsPay(WaWaSystem.getActivity(),
                                    fee, ChargeCenterActivity.nd91Menu,
                                    CTSMSEgameId);
                        }
                    } else if (CustommizeVersionUtil.getSDKPlatform(
                            Party3Util.NAME_EGAME403, WaWaSystem.getActivity())) {
                        CTSMEgame403Interface egame = (CTSMEgame403Interface) Party3Util
                                .getMMIAPHelp(TAG_EGAME403);
                        if (egame != null) {
                            egame
                                    .ctsmsPay(WaWaSystem.getActivity(), fee,
                                            ChargeCenterActivity.nd91Menu, CTSMSEgameId);
                        }
                    }
                    // 爱游戏三网支付
                    else if (CustommizeVersionUtil.getSDKPlatform(
                            Party3Util.NAME_EGAME_SINGLE, WaWaSystem.getActivity())) {
                        LogWawa.i("trace:---->爱游戏纯短信");
                        CTSMEgame_Single_Interface uni_stat = (CTSMEgame_Single_Interface) Party3Util
                                .getMMIAPHelp(TAG_EGAME_SINGLE);
                        if (uni_stat != null) {
                            LogWawa.i("trace:---->爱游戏纯短信2");
                            uni_stat.ctsmsPay(WaWaSystem.getActivity(),
                                    fee, ChargeCenterActivity.nd91Menu,
                                    CTSMSEgameId);
                        }
                    } else {
                        SdkUtil.charge(WaWaSystem.getActivity(), ChargeCenterActivity.nd91Menu, data);
                    }
                    break;
                }

                default:
                    SdkUtil.charge(WaWaSystem.getActivity(),
                            ChargeCenterActivity.nd91Menu, data);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a reply into its parts. When the text contains a backslash-comma, that pair is
     * swapped for a placeholder, the string is split on the remaining commas, and the placeholder
     * is turned back into a plain comma in the first part only. This branch returns exactly two
     * elements. Without the escape it returns everything String.split(",") yields.
     */
    private static String[] splitSMSString(String splitString) {
        String[] ss;
        if (splitString.contains("\\,")) {
            String[] orderString = splitString.replace("\\,", "smsCharge").split(",");
            String newSpString = orderString[0].replace("smsCharge", ",");
            ss = new String[]{newSpString, orderString[1]};
        } else {
            ss = splitString.split(",");
        }
        return ss;
    }

    /**
     * Entry point for a menu that is charged directly. It stores the flag and menu first. Flag 14
     * with no desc[0] either shows the sorry tip or goes straight to handleCharge; every other
     * case opens the full dialog.
     */
    public static void directCharge(int flag, ChargeMenu menu) {
        ChargeCenterActivity.flag = flag;
        ChargeCenterActivity.nd91Menu = menu;

        LogWawa.i("flag=" + flag + " desc=" + menu.desc[0]);

        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
        // isHasMMCharge value, an empty string included, shows the sorry tip.
        if (flag == 14 && menu.desc[0] == null
                && !Boolean.parseBoolean(WaWaSystem.getActivity().getResources().getString(R.string.isHasMMCharge))) {
            SimpleDialogHelper.showBasicDialogTips(WaWaSystem.getActivity(), WaWaSystem.getString(R.string.party3util_tip_sorry));
        } else if (flag == 14 && menu.desc[0] == null && !menu.isApplyMember) {
            // Passes menu.flag[0], which overwrites the flag parameter stored above once
            // handleCharge runs.
            handleCharge(WaWaSystem.getActivity(), menu.flag[0], menu);
        } else {
            WaWaSystem.showFullDialog(menu);
        }

    }

    /**
     * Runs in two calls. While ChargeMenu.MMInitFlag is false it only initializes the SDK with the
     * app id, key and pay code; a later call, after the flag is set, sends the opType 15 order
     * request instead. The helper is built on every call, and if it cannot be built the no-support
     * dialog closes the wait.
     */
    public static void MMIAPCharge(Context mContext, ChargeMenu menu) {

        Log.i("Tag", "menu select=" + menu.currSelect);
        ChargeCenterActivity.nd91Menu = menu;

        // The command at currSelect must hold at least three comma-separated parts,
        // "appID,appKey,payCode"; fewer parts throw before the helper is built.
        String[] appStr = menu.command[menu.currSelect].split(",");
        String appID = appStr[0];
        String appKey = appStr[1];
        String payCode = appStr[2];
        MMIAPInterface mmIAPHelp = (MMIAPInterface) Party3Util
                .getMMIAPHelp(TAG_MMIAP);

        if (mmIAPHelp == null) {
            ChargeManager.showNoSupportDialog(mContext);
            WaWaSystem.ignoreWait();
        } else {
            if (!ChargeMenu.MMInitFlag) {

                mmIAPHelp.initApp(WaWaSystem.getActivity(), mContext, appID,
                        appKey, payCode, menu);

            } else {
                int sendSP, type = 1;
                String spServiceId;
                int money;
                if (menu.isDrectFull) {
                    money = menu.money[menu.currSelect];
                    String[] spAttr = menu.spServiceID[0].split("\\.");
                    sendSP = Integer.parseInt(spAttr[0]);
                    spServiceId = spAttr[1];

                } else {
                    money = menu.money[menu.currSelect] / 100;
                    sendSP = menu.sp[menu.currSelect];
                    spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);

                }
                AllMessage.sendRequestRequestLXMoney(
                        0,
                        money,
                        sendSP,
                        spServiceId,
                        type,
                        15,
                        null, null);
            }
        }
    }

    /**
     * Shows a loading wait, then sends an opType 47 order request with the first comma-separated
     * part of the command as the signed data. The helper is built only to check that it can be
     * loaded and is not used further here.
     */
    public static void weiXinRequestId(ChargeMenu menu, Activity activity) {

        WaWaSystem.showWait(WaWaSystem.getActivity(),
                WaWaSystem.getActivity().getString(R.string.common_loading_data),
                "...");

        String signedData = menu.menuData[menu.currSelect];
        LogWawa.i("weixin:menu.menuData=" + signedData);
        // Only the part before the first comma is used: "APP1,rest" sends "APP1".
        String appID = menu.command[menu.currSelect].split(",")[0];
        LogWawa.i("weixin:appID=" + appID);

        int sendSP, type = 1;
        String spServiceId;
        int money;
        if (menu.isDrectFull) {
            money = menu.money[menu.currSelect];
            String[] spAttr = menu.spServiceID[0].split("\\.");
            sendSP = Integer.parseInt(spAttr[0]);
            spServiceId = spAttr[1];
            LogWawa.i("weixin:快充 sp=" + sendSP + ",spServiceId=" + spServiceId
                    + "money=" + money);
        } else {
            money = menu.money[menu.currSelect] / 100;
            sendSP = menu.sp[menu.currSelect];
            spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
        }
        LogWawa.i("dev:------>微信请求订单号sp=" + sendSP + "--money=" + money);
        WXInterface weiXinHelper = (WXInterface) Party3Util
                .getMMIAPHelp(TAG_WEIXIN);

        if (weiXinHelper != null) {

            AllMessage.sendRequestRequestLXMoney(0,
                    money, sendSP, spServiceId,
                    type,
                    47,
                    appID, null);
        } else {
            ChargeManager.showNoSupportDialog(activity);
            WaWaSystem.ignoreWait();
        }
    }

    /**
     * Builds the order string and the request fields. The order string is stored in the helper and
     * then sent as the signed data of an opType 5 request. If the helper cannot be built, the wait
     * is closed and a not-supported tip is shown instead.
     */
    public static void aliPayCharge(Activity mContext, ChargeMenu menu) {
        WaWaSystem.showWait(mContext, mContext.getString(R.string.common_loading_data),
                "...");

        int money, sendSP, type = 1, opType = 5;
        String spServiceId;
        // Builds quoted key=value pairs joined by "&". Example:
        // subject="Gold"&body="Gold"&total_fee="5"&notify_url="...". total_fee is unscaled for a
        // direct charge and divided by 100 otherwise.
        String strOrderInfo = "subject=\"" + menu.name[menu.currSelect] + "\"";
        strOrderInfo += "&body=\"" + menu.name[menu.currSelect] + "\"";

        if (menu.isDrectFull) {
            strOrderInfo += "&total_fee=\"" + menu.money[menu.currSelect] + "\"";
        } else {
            strOrderInfo += "&total_fee=\"" + menu.money[menu.currSelect] / 100 + "\"";
        }

        // The notify address comes from wapURL for a direct charge and from menuData otherwise.
        // Its position follows the same currSelect selection as the price.
        if (menu.isDrectFull) {
            String[] spAttr = menu.spServiceID[0].split("\\.");
            sendSP = Integer.parseInt(spAttr[0]);
            spServiceId = spAttr[1];
            money = menu.money[menu.currSelect];
            strOrderInfo += "&notify_url=\"" + menu.wapURL[menu.currSelect] + "\"";

        } else {
            sendSP = menu.sp[menu.currSelect];
            spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
            money = menu.money[menu.currSelect] / 100;
            strOrderInfo += "&notify_url=\"" + menu.menuData[menu.currSelect] + "\"";
        }

        LogWawa.i("trace:---->strOrderInfo=" + strOrderInfo);

        AliPayInterface aliPayHelp = (AliPayInterface) Party3Util
                .getMMIAPHelp(Party3Util.TAG_ALIPAY);
        if (aliPayHelp != null) {
            // setOrderInfo runs before the request is sent, so the helper already holds the order
            // string when the request goes out.
            aliPayHelp.setOrderInfo(strOrderInfo);
            AllMessage.sendRequestRequestLXMoney(
                    0, money,
                    sendSP, spServiceId, type, opType, strOrderInfo, null);
        } else {
            SimpleDialogHelper.showBasicDialogTips(WaWaSystem.getActivity(),
                    WaWaSystem.getActivity().getString(
                            R.string.charge_not_support_tip));
            WaWaSystem.ignoreWait();
        }

    }

    /**
     * Shared request builder for NAME_WOQIN. The caller passes the opType, which is 41 from flag
     * 30 in handleCharge, and the command at currSelect goes out as the signed data.
     */
    protected static void WoQinCharge(Context mContext, ChargeMenu menu,
                                      int opType) {

        WaWaSystem.showWait(mContext, mContext
                .getString(R.string.common_loading_data), "...");

        int sendSP, type = 1;
        String spServiceId;
        int money;
        if (menu.isDrectFull) {
            money = menu.money[menu.currSelect];
            String[] spAttr = menu.spServiceID[0].split("\\.");
            sendSP = Integer.parseInt(spAttr[0]);
            spServiceId = spAttr[1];

        } else {
            money = menu.money[menu.currSelect] / 100;
            sendSP = menu.sp[menu.currSelect];
            spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
        }
        LogWawa.i("dev:------>沃勤请求订单号sp=" + sendSP + "--money=" + money);
        if (type == 0 && money == 0) {
            SimpleDialogHelper.showBasicDialogTips(WaWaSystem.getActivity(),
                    WaWaSystem.getString(R.string.party3util_tip_sorry));

        } else {
            AllMessage.sendRequestRequestLXMoney(
                    0, money,
                    sendSP, spServiceId, type, opType,
                    menu.command[menu.currSelect], null);
        }

    }

    /**
     * command[0] must hold two "number,content" pairs separated by ";". Each pair is set up as a
     * ChargeTask with the tip and loop count of the current selection, although the pairs always
     * come from index 0.
     */
    protected static void LTYoushiCharge(Activity mContext, ChargeMenu menu) {
        String[] command = menu.command[0].split(";");
        // 长短信第一条
        String nums1 = command[0].split(",")[0];
        String contents1 = command[0].split(",")[1];
        ChargeTask sms1 = new ChargeTask(mContext);
        sms1.fullTip = menu.tips[menu.currSelect];
        sms1.initSmsInfo(nums1, contents1, menu.loopTimes[menu.currSelect]);
        // The calling thread pauses through MobileUtil.sleep(3000) between the two tasks, so the
        // second one is set up only after that pause.
        MobileUtil.sleep(3000);

        // 长短信第二条
        String nums2 = command[1].split(",")[0];
        String contents2 = command[1].split(",")[1];
        ChargeTask sms2 = new ChargeTask(mContext);
        sms2.fullTip = menu.tips[menu.currSelect];
        sms2.initSmsInfo(nums2, contents2, menu.loopTimes[menu.currSelect]);
    }

    /**
     * Common builder for the flags that handleCharge routes here (11, 15, 17, 23, 26, 29 and 36),
     * each with its own opType. It sends the command at currSelect as the signed data.
     */
    protected static void CTSMSCharge(Context mContext, ChargeMenu menu,
                                      int opType) {
        WaWaSystem.showWait(mContext, mContext
                .getString(R.string.common_loading_data), "...");

        int sendSP, type = 1;
        String spServiceId;
        int money;

        LogWawa.i("dev:isDrect=" + menu.isDrectFull);
        if (menu.isDrectFull) {
            money = menu.money[menu.currSelect];
            String[] spAttr = menu.spServiceID[0].split("\\.");
            sendSP = Integer.parseInt(spAttr[0]);
            spServiceId = spAttr[1];

        } else {
            money = menu.money[menu.currSelect] / 100;
            sendSP = menu.sp[menu.currSelect];
            spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
        }

        AllMessage.sendRequestRequestLXMoney(
                0, money,
                sendSP, spServiceId, type, opType,
                menu.command[menu.currSelect], null);

    }

    /**
     * Sends the opType 11 request through the longer sendRequestRequestLXMoney overload. The extra
     * arguments are the device and app info string, the command twice, the SDK version, a
     * first-charge flag and magicID[0]. It also stores the menu itself, and initializes the SDK
     * first when that has not been done yet.
     */
    protected static void LTSMSCharge(Context mContext, final ChargeMenu menu) {
        WaWaSystem.showWait(mContext, mContext.getString(R.string.common_loading_data),
                "...");
        // 沃销宝
        LTSMSInterface ltWoShopHelp = (LTSMSInterface) Party3Util
                .getMMIAPHelp(Party3Util.TAG_LTSMS);
        if (ltWoShopHelp != null && !ChargeMenu.LTWOSHOPInitFlag) {
            ltWoShopHelp.initSDK(WaWaSystem.getActivity());
        }

        ChargeCenterActivity.nd91Menu = menu;
        int sendSP, type = 1;
        String spServiceId;
        int money;

        if (menu.isDrectFull) {
            money = menu.money[menu.currSelect];
            String[] spAttr = menu.spServiceID[0].split("\\.");
            sendSP = Integer.parseInt(spAttr[0]);
            spServiceId = spAttr[1];

        } else {
            money = menu.money[menu.currSelect] / 100;
            sendSP = menu.sp[menu.currSelect];
            spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
        }

        PackageManager packageManager = WaWaSystem.getActivity()
                .getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(WaWaSystem.getActivity().getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 参数值中的 "," 和 "=" 替换为全角字符，避免与分隔符冲突
        String appname = "appname="
                + WaWaSystem
                .getActivity()
                .getString(R.string.ltsdk_game_name)
                .replace(",", "，，").replace("=", "＝＝")
                + ",";

        // For example, a name "Gold,10=x" becomes "feename=Gold，，10＝＝x,".
        String feename = "feename="
                + menu.name[menu.currSelect]
                .replace(",", "，，").replace("=", "＝＝")
                + ",";

        String appdeveloper = "appdeveloper="
                + WaWaSystem
                .getActivity()
                .getString(R.string.ltsdk_company_name)
                .replace(",", "，，").replace("=", "＝＝")
                + ",";

        // Colons are removed from the MAC address before the escaping, so "AA:BB:CC" becomes
        // "AABBCC".
        String macaddress = "macaddress="
                + APNMatchTools.getMacAddress().replace(":", "")
                .replace(",", "，，").replace("=", "＝＝")
                + ",";
        String appid = "appid="
                + WaWaSystem.getActivity()
                .getString(R.string.ltsdk_appid)
                .replace(",", "，，").replace("=", "＝＝")
                + ",";
        String ipaddress = "ipaddress="
                + APNMatchTools.getIpAddress()
                .replace(",", "，，").replace("=", "＝＝")
                + ",";
        String serviceid = "serviceid="
                + menu.command[menu.currSelect]
                .replace(",", "，，").replace("=", "＝＝")
                + ",";
        // getFromAssets returns an empty string when the file cannot be read, which gives
        // "channelid=,".
        String channelid = "channelid="
                + getFromAssets("premessable.txt")
                .replace(",", "，，").replace("=", "＝＝")
                + ",";
        String cpid = "cpid="
                + WaWaSystem.getActivity()
                .getString(R.string.ltsdk_cpid)
                .replace(",", "，，").replace("=", "＝＝")
                + ",";
        String imei = "imei="
                + APNMatchTools.getIMEI().replace(",", "，，")
                .replace("=", "＝＝")
                + ",";
        // The last field has no trailing comma, so the joined string does not end with a
        // separator.
        String appversion = "appversion="
                + packInfo.versionName.replace(",", "，，")
                .replace("=", "＝＝");
        String infoString = appname + feename + appdeveloper + macaddress
                + appid + ipaddress + serviceid + channelid + cpid + imei
                + appversion;

        // First charge is true only when menuType[0] is exactly 1.
        boolean isFirstCharge = menu.menuType[0] == 1 ? true : false;
        LogWawa.i("计费点：" + serviceid + "isFirstCharge=" + isFirstCharge);
        String sdkversion = WaWaSystem
                .getActivity()
                .getString(R.string.ltsdk_sdk_version);
        AllMessage.sendRequestRequestLXMoney(
                0, money, sendSP,
                spServiceId, type, 11,
                menu.command[menu.currSelect], infoString,
                menu.command[menu.currSelect], sdkversion, isFirstCharge,
                menu.magicID[0]);
    }

    protected static void LTLinkCharge(Activity mContext, final String orderID,
                                       final ChargeMenu menu) {
        // Charges through the TAG_LTLINK helper with the user id from sysUser.getIntValue(0), or
        // shows the no-support dialog when the helper cannot be built.
        LinkInterface linkHelp = (LinkInterface) Party3Util
                .getMMIAPHelp(Party3Util.TAG_LTLINK);
        int userID = WaWaSystem.sysUser.getIntValue(0);

        if (linkHelp != null) {
            linkHelp.charge(mContext, userID, orderID, menu);
        } else {
            ChargeManager.showNoSupportDialog(mContext);
            WaWaSystem.ignoreWait();
        }
    }

    /**
     * First step of flag 18: sends an opType 22 request with the command at currSelect.
     * handle640112 handles flag 18 by calling CTShopCharge.
     */
    public static void CTShopAskforRequestId(Context mContext,
                                             final ChargeMenu menu) {
        WaWaSystem.showWait(mContext, mContext
                .getString(R.string.common_loading_data), "...");
        int sendSP, type = 1;
        String spServiceId;
        int money;

        if (menu.isDrectFull) {
            money = menu.money[menu.currSelect];
            String[] spAttr = menu.spServiceID[0].split("\\.");
            sendSP = Integer.parseInt(spAttr[0]);
            spServiceId = spAttr[1];

        } else {
            money = menu.money[menu.currSelect] / 100;
            sendSP = menu.sp[menu.currSelect];
            spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
        }

        AllMessage.sendRequestRequestLXMoney(
                0, money,
                sendSP, spServiceId, type, 22,
                menu.command[menu.currSelect], null);
    }

    protected static void CTShopCharge(Activity mContext, ChargeMenu menu,
                                       String requestid) {
        // The request id is stored before the helper is built, so CTShopOrderId is updated even
        // when the no-support dialog follows.
        CTShopOrderId = requestid;
        CTShopInterface ctShopHelp = (CTShopInterface) Party3Util
                .getMMIAPHelp(Party3Util.TAG_CTSHOP);
        if (ctShopHelp != null) {
            ctShopHelp.charge(mContext, menu, requestid);
        } else {
            ChargeManager.showNoSupportDialog(mContext);
            WaWaSystem.ignoreWait();
        }
    }

    /**
     * Token held for other classes through the getter and setter; nothing else in this class reads
     * it.
     */
    private static String access_token;

    public static String getAccess_token() {
        return access_token;
    }

    public static void setAccess_token(String access_token) {
        Party3Util.access_token = access_token;
    }

    private static boolean belongSP(int sp) {
        return sp == TCLBANK_SP ||
                sp == MMIAP_SP;
    }

    /**
     * Sends an opType 54 order request whose signed data is "<command>,<name>", for example
     * "C9,Gold". The payment address in the reply is opened by the flag 12 branch of handle640112.
     */
    protected static void mo9charge(Context Mcontext, ChargeMenu menu) {
        LogWawa.i("mo9:请求订单号,是否是快充：" + menu.isDrectFull);
        WaWaSystem.showWait(Mcontext, null, null);
        int money, sendSP, type = 1, opType = 54;
        String spServiceId;
        if (menu.isDrectFull) {
            money = menu.money[menu.currSelect];
            String[] spAttr = menu.spServiceID[0].split("\\.");
            sendSP = Integer.parseInt(spAttr[0]);
            spServiceId = spAttr[1];

        } else {
            money = menu.money[menu.currSelect] / 100;
            sendSP = menu.sp[menu.currSelect];
            spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
        }
        String signedData = menu.command[menu.currSelect] + "," + menu.name[menu.currSelect];
        LogWawa.i("mo9:签名=" + signedData + ",sp=" + sendSP + ",money=" + money + ",spServiceId=" + spServiceId);
        AllMessage.sendRequestRequestLXMoney(0, money, sendSP, spServiceId, type, opType, signedData, null);
    }

    public static boolean equalPlatform() {
        // This local shadows the static flag field, so the check never changes the stored flag.
        boolean flag = false;
        if (WaWaSystem.getPlatform().equals(NAME_ND91)
                || WaWaSystem.getPlatform().equals(NAME_DIANJIN91)
                || WaWaSystem.getPlatform().equals(NAME_LEDOU)
                || WaWaSystem.getPlatform().equals(NAME_SDK2066)
                || WaWaSystem.getActivity().getResources().getString(R.string.platform_for_zhidian).equals(NAME_ZHIDIAN)
                || WaWaSystem.getPlatform().equals(NAME_YAYA)
                || WaWaSystem.getPlatform().equals(NAME_OPPO)
                || WaWaSystem.getActivity().getResources().getString(R.string.platform_for_sina).equals(NAME_SINAHALL)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Only the first matching branch runs. An SDK3G build therefore never reaches the later logout
     * calls, even if another platform is configured too.
     */
    public static void quit(final Activity context) {

        if (CustommizeVersionUtil.getSDKPlatform(NAME_SDK3G, WaWaSystem.getActivity())
                || WaWaSystem.getActivity().getString(R.string.platform_for_sdk3g)
                .equals(NAME_SDK3G)) {
            SDK3GInterface sdk3GHelp = (SDK3GInterface) getMMIAPHelp(TAG_SDK3G);

            if (sdk3GHelp != null) {
                sdk3GHelp.logout();
            }
        } else if (WaWaSystem.getPlatform().equals(NAME_WOGAME)) {
            WoGameInterface woGameHelp = (WoGameInterface) getMMIAPHelp(TAG_WOGAME);
            if (woGameHelp != null) {
                woGameHelp.logout();
            }
        } else if (CustommizeVersionUtil.getSDKPlatform(NAME_WOGAME, WaWaSystem.getActivity())) {
            WoGame1Interface woGameHelp = (WoGame1Interface) getMMIAPHelp(TAG_WOGAME);
            if (woGameHelp != null) {
                woGameHelp.recyle(WaWaSystem.getActivity());
            }
        } else if (WaWaSystem.getPlatform().equals(NAME_JINLI)) {
            JinLiInterface jinLiHelp = (JinLiInterface) getMMIAPHelp(TAG_JINLI);
            if (jinLiHelp != null) {
                jinLiHelp.logout(WaWaSystem.getActivity());
            }
        } else if (WaWaSystem.getActivity().getResources().getString(R.string.platform_for_zhidian).equals(NAME_ZHIDIAN)) {
            ZhiDianInterface zhiDianHelp = (ZhiDianInterface) getMMIAPHelp(TAG_ZHIDIAN);
            if (zhiDianHelp != null) {
                zhiDianHelp.logout(context);
            }
        } else if (WaWaSystem.getPlatform().equals(NAME_BUBBILING)) {
            BubblingPayInterface bubblingPayHelp = (BubblingPayInterface) getMMIAPHelp(TAG_BUBBILING);
            // The destroy call runs only while the helper reports a logged-in session.
            if (bubblingPayHelp != null && bubblingPayHelp.isLogon())
                bubblingPayHelp.bubblingPayDestroy();
        }
        // 360登录
        else if (WaWaSystem.getActivity().getResources().getString(R.string.platform_for_360SDK).equals(NAME_QH360)) {
            QH360PayInterface qh360PayHelp = (QH360PayInterface) getMMIAPHelp(TAG_QH360);
            qh360PayHelp.qh360_destroy(context);
        }
        else if (CustommizeVersionUtil.getSDKPlatformLogin(NAME_PAOJIAO, WaWaSystem.getActivity())) {
            PaoJiaoInterface paojiao = (PaoJiaoInterface) getMMIAPHelp(Party3Util.TAG_PAOJIAO);
            if (paojiao != null) {
                LogWawa.i("paojiao  zai quit 退出....");
                paojiao.logout(context);
            }
        }
    }

    /**
     * 读取放置在Assets中的文件
     *
     * @param fileName
     * @return
     */
    public static String getFromAssets(String fileName) {
        // Returns an empty string when the asset cannot be opened or read.
        String result = "";
        try {
            InputStream in = WaWaSystem.getActivity().getResources().getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read call, and those
            // bytes are decoded as UTF-8.
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns {sp, serviceId, money, type} as strings by the shared rule. A direct menu with
     * spServiceID[0] "12.345" and money 5 gives {"12", "345", "5", "1"}, and a scaled entry of 500
     * gives money "5". type is always "1".
     */
    public static String[] getInfoToCharge(ChargeMenu menu) {
        int sendSP, type = 1;
        String spServiceId;
        int money;

        if (menu.isDrectFull) {
            money = menu.money[menu.currSelect];
            String[] spAttr = menu.spServiceID[0].split("\\.");
            sendSP = Integer.parseInt(spAttr[0]);
            spServiceId = spAttr[1];

        } else {
            money = menu.money[menu.currSelect] / 100;
            sendSP = menu.sp[menu.currSelect];
            spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
        }
        return new String[]{sendSP + "", spServiceId, money + "", type + ""};
    }
}

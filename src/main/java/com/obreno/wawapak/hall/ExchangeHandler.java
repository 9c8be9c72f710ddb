/*
 * Turns the exchange-center screen's server traffic into in-memory state and back into outgoing
 * requests. The constructor posts a first batch of queries, and each reply later comes back
 * through execute, which switches on Message.what and hands the BytesReader to a parser. Each
 * parser rebuilds one list or map and then calls back into ExchangeCenterActivity so it redraws.
 * Parsed lists are shared with the activity through getters. Replies this class does not own go on
 * to WaWaSystem.execute.
 */
package com.obreno.wawapak.hall;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.hall.ExchangeCenterActivity.DeliveryInfo;
import com.obreno.wawapak.hall.ExchangeCenterActivity.DisclamerInfo;
import com.obreno.wawapak.hall.ExchangeCenterActivity.GoodNode;
import com.obreno.wawapak.hall.ExchangeCenterActivity.MyPrize;
import com.obreno.wawapak.hall.GoodsDialog.GoodsNode;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeHandler {

    /**
     * Read once from sysUser when the class loads; handleInfo later replaces it with the count
     * read at the end of an info reply.
     */
    public static int jingshiNum = WaWaSystem.sysUser.getIntValue(73);

    /**
     * Written only by handleExchangeGoodsList, from the coupon value of a list reply whose type is
     * TYPE_HUAFEI_ITEM.
     */
    public static int huaFieToatalNum = 0;//总的话费券

    public static final int TYPE_HUAFEI_ITEM = 15;

    public static final int TYPE_JINGSHI_ITEM = 14;

    public static final int TYPE_MYPRIZE_ITEM = 1;

    public static final int TYPE_MYINFO_ITEM = 2;

    public static final int TYPE_TICKET_EXPLAIN = 3;

    public static final int TYPE_DISCLAIMER = 4;

    public static final int TYPE_GOODDETAIL = 5;

    private static final int LOAD_IMAGE_COUNT = 12;

    public static final int DILIVER_ADD = 0;

    public static final int DILIVER_DEL = 1;

    public static final int DILIVER_CHANGE = 2;

    /**
     * The four lists are filled from replies and handed out as-is by the getters, so a later
     * clear() in a parser empties the list the activity already holds.
     */
    private List<ExchangeCenterActivity.GoodNode> mGoodListForHuaFei = new ArrayList<ExchangeCenterActivity.GoodNode>();

    private List<ExchangeCenterActivity.MyPrize> mMyPrizeList = new ArrayList<ExchangeCenterActivity.MyPrize>();

    private List<ExchangeCenterActivity.DeliveryInfo> mDeliveryList = new ArrayList<ExchangeCenterActivity.DeliveryInfo>();

    private List<ExchangeCenterActivity.GoodNode> mGoodListForJingShi = new ArrayList<ExchangeCenterActivity.GoodNode>();

    /**
     * Filled only by handleRemoteImage, keyed by good id; entries are added or replaced, never
     * removed.
     */
    private HashMap<Integer, Bitmap> mImageMap = new HashMap<Integer, Bitmap>();

    /**
     * Owned goods grouped by their fid value; rebuilt from scratch on every goods-list reply.
     */
    HashMap<Integer, List<GoodsNode>> mHasGoodsNodes = new HashMap<Integer, List<GoodsNode>>();

    /**
     * Compared with the DILIVER_ constants when a 1116423 result arrives; its default 0 equals
     * DILIVER_ADD, so tip dialogs show unless some caller changes it.
     */
    public int type = 0;

    private Handler mHandler;

    private ExchangeCenterActivity exchangeCenterActivity;

    /**
     * Both fields are assigned before the queries are posted, so replies parsed later can always
     * reach the activity.
     */
    public ExchangeHandler(Handler handler, ExchangeCenterActivity activity) {
        mHandler = handler;
        exchangeCenterActivity = activity;
        // Posting defers the first queries until the handler runs this Runnable, after the
        // constructor has returned, rather than sending them during construction.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                queryMyGoodsNodesInfo();
                queryExchangeGoods(TYPE_JINGSHI_ITEM, 0);
                queryExchangeGoods(TYPE_HUAFEI_ITEM, 0);
                queryExchangeGoods(TYPE_MYPRIZE_ITEM, 0);
                queryExchangeGoods(TYPE_MYINFO_ITEM, 0);
                AllMessage.sendRequestInfo(WaWaSystem.sysUser.getIntValue(0),
                        22, WaWaSystem.GameIds[0], WaWaSystem.GamePlayTypes[0][0]);
            }

        });

    }

    /**
     * Returns false only when WaWaSystem.execute reports it did not handle the message; every case
     * this class parses itself returns true.
     */
    public boolean execute(Message msg) {
        boolean isHandled = true;
        int name = msg.what;
        // For the image message the payload is in the Bundle, not in obj, so reader is not used in
        // that case.
        BytesReader reader = (BytesReader) msg.obj;

        LogWawa.i(">>execute name = " + Integer.toHexString(name));

        switch (name) {
            /* 处理各模块自己的协议 */

            case 1116418:
                handleExchangeGoodsList(reader);
                WaWaSystem.ignoreWait();
                break;
            case 1116422:
                handleDeliverGoodsAddress(reader);
                WaWaSystem.ignoreWait();
                break;
            case 1116162:
                handleGoodsList(reader);
                break;
            case 1116420:
                handleExChangeGoodsDetails(reader);
                WaWaSystem.ignoreWait();
                break;
            case 1116424:
                handleMyPrizeList(reader);
                WaWaSystem.ignoreWait();
                break;
            case 1116419:
                handleDisclamerDetail(reader);
                WaWaSystem.ignoreWait();
                break;
            // Ids arrive as an int array under the "ImageIds" key; the loop only builds a log
            // line, for example {3,7} logs "3,7,}".
            case 16711681:
                Bundle bundle = msg.getData();
                int[] ids = bundle.getIntArray("ImageIds");
                if (ids != null) {
                    String s = "";
                    for (int i = 0; i < ids.length; i++) {
                        s += ids[i] + ",";
                    }
                    s += "}";
                    Log.i("TAG", s);

                    handleRemoteImage(ids);
                }
                break;

            // Code 0 is a generic result reply whose real protocol name sits inside the payload;
            // handleCommon reads it and returns false for names it does not know, which sends the
            // message on to WaWaSystem.
            case 0:
                WaWaSystem.ignoreWait();
                if (handleCommon(reader)) {
                    break;
                }
                // Not handled here, pass on to the common handler
                isHandled = WaWaSystem.execute(name, reader);
                break;
            // The user-info reply is parsed here for the crystal count and is then still passed to
            // the shared handler, in that order.
            case 65821:
                handleInfo(reader);
                isHandled = WaWaSystem.execute(name, reader);
                break;
            default:
                isHandled = WaWaSystem.execute(name, reader);
                break;
        }

        return isHandled;
    }

    /**
     * Reads past a fixed sequence of skips and strings, including a task list whose length is read
     * from the stream, so the int right after the last string is the count stored in jingshiNum.
     * Any change to the field order on the server side moves that read.
     */
    private void handleInfo(BytesReader reader) {

        if (reader != null) {
            // Skip the user info fields that come before the crystal count
            reader.skip(4);
            reader.readUTF();
            reader.readUTF();
            reader.readUTF();
            reader.readUTF();
            reader.readUTF();
            reader.skip(32);
            reader.readUTF();
            reader.readUTF();
            reader.readUTF();
            reader.readUTF();
            reader.readUTF();
            reader.readUTF();

            // Each task entry takes 12 bytes, a string, then 12 more bytes, so this loop must run
            // exactly myTaskListSize times to stay aligned.
            int myTaskListSize = reader.readShort();
            for (int i = 0; i < myTaskListSize; i++) {
                reader.skip(12);
                reader.readUTF();
                reader.skip(12);
            }

            reader.skip(5);
            reader.readUTF();
            reader.skip(4);

            reader.readUTF();
            reader.skip(4);
            reader.readUTF();
            reader.skip(4);

            reader.readUTF();
            reader.readUTF();
            reader.readUTF();

            reader.skip(2);
            reader.readUTF();
            reader.readUTF();
            reader.readUTF();

            reader.skip(4);
            reader.readUTF();

            reader.skip(13);

            reader.readUTF();
            jingshiNum = reader.readInt();

            // Runs only when a reader was supplied; with a null reader nothing is read and the
            // activity is not refreshed.
            exchangeCenterActivity.initPersonalInfo();
        }
    }

    /**
     * Packs the list type as one byte, then the module id and the page number as ints; the
     * constructor uses it for all four TYPE_ values with page 0.
     */
    public void queryExchangeGoods(int type, int pageNum) {
        BytesWriter bw = new BytesWriter();
        bw.write(new byte[]{});
        bw.writeByte(type);
        bw.writeInt(WaWaSystem.GAME_MODULEID);
        bw.writeInt(pageNum);
        AllMessage.send(bw.toByteArray());
    }

    /**
     * Static, so it can be called without an instance; infoType and defalt are each written as a
     * single byte and recordID as an int, in the order the server reads them.
     */
    public static void sendAddDeliverAddress(int infoType, int recordID, String user, String phone, String address,
                                             int defalt) {

        BytesWriter bw = new BytesWriter();
        bw.write(new byte[]{});
        bw.writeByte(infoType);
        bw.writeInt(recordID);
        bw.writeUTF(user);
        bw.writeUTF(phone);
        bw.writeUTF(address);
        bw.writeByte(defalt);
        AllMessage.send(bw.toByteArray());
    }

    /**
     * Field order here is the wire order: type byte, three ints, then four strings.
     */
    public void sendExchangeCommit(int type, int objectId, int equipID, int coupon, String realName, String phone, String address,
                                   String goodName) {
        BytesWriter bw = new BytesWriter();
        bw.write(new byte[]{});
        bw.writeByte(type);
        bw.writeInt(objectId);
        bw.writeInt(equipID);
        bw.writeInt(coupon);
        bw.writeUTF(realName);
        bw.writeUTF(phone);
        bw.writeUTF(address);
        bw.writeUTF(goodName);
        AllMessage.send(bw.toByteArray());
        LogWawa.i("demo_debug---sendExchangeCommit:" + "--type:" + type + "objectId:" + objectId + "coupon:" + coupon + "realName:" + realName + "phone:" + phone + "address:" + address + "goodName:" + goodName);
    }

    /**
     * Every common reply starts with a 3-byte protocol name, 4 skipped bytes, a result byte, a
     * message string and a short, read here before the switch decides what to do.
     */
    private boolean handleCommon(BytesReader reader) {
        boolean isHandled = false;
        if (reader != null) {
            int name = reader.readInt3(); /* 协议名*/
            reader.skip(4);
            int result = reader.readByte(); // 结果码
            String msg = reader.readUTF();
            // The server message is passed to the success dialog, so a null is turned into an
            // empty string first.
            msg = (msg == null ? "" : msg);
            reader.readShort();

            switch (name) {
                case 1116421:
                    // On success the prize list, owned goods, info list and user info are all
                    // queried again so the screen matches the new balance before the success
                    // dialog shows.
                    if (result == 0) {
                        queryExchangeGoods(TYPE_MYPRIZE_ITEM, 0);
                        queryMyGoodsNodesInfo();
                        queryExchangeGoods(TYPE_MYINFO_ITEM, 0);
                        AllMessage.sendRequestInfo(WaWaSystem.sysUser.getIntValue(0),
                                22, WaWaSystem.GameIds[0], WaWaSystem.GamePlayTypes[0][0]);
                        exchangeCenterActivity.showSubmitSuccessDialog(msg);

                    } else {
                        SimpleDialogHelper.showBasicDialogTips(exchangeCenterActivity, WaWaSystem.getActivity().getString(R.string.exchange_get_fail_tip));
                    }

                    isHandled = true;
                    break;
                case 1116423:
                    if (result == 0) {
                        queryExchangeGoods(TYPE_MYINFO_ITEM, 0);
                        // On both success and failure a tip dialog appears only when type equals
                        // DILIVER_ADD; other values update quietly or not at all.
                        if (type == DILIVER_ADD) {
                            SimpleDialogHelper.showBasicDialogTips(exchangeCenterActivity, WaWaSystem.getActivity()
                                    .getString(R.string.exchange_handle_success_tip));
                        }
                    } else {
                        if (type == DILIVER_ADD) {
                            SimpleDialogHelper.showBasicDialogTips(exchangeCenterActivity, WaWaSystem.getActivity()
                                    .getString(R.string.exchange_handle_fail_tip));
                        }
                    }
                    isHandled = true;
                    break;

                // Unknown names clear the wait state and leave isHandled false, so execute
                // forwards the message.
                default:
                    WaWaSystem.ignoreWait();
                    break;
            }
        }
        return isHandled;
    }

    /**
     * Looks each id up through RemoteImage at the activity's image size and keeps only non-null
     * bitmaps; the adapter is refreshed once afterwards even if none were found.
     */
    private void handleRemoteImage(int[] ids) {
        for (int id : ids) {
            Bitmap bitmap = RemoteImage.getRemoteImage(String.valueOf(id), exchangeCenterActivity.getImageSize());
            if (bitmap != null) {
                LogWawa.i("getImage: id:" + id + ", is not null");
                if (mImageMap != null) {
                    LogWawa.i("getImage: id:" + id + ", put bitmap");
                    mImageMap.put(id, bitmap);
                }
            } else {
                LogWawa.i("getImage: id:" + id + ", is null");
            }
        }

        exchangeCenterActivity.updateAdapter();

    }

    /**
     * Reads the type, a description and a count of title/content pairs; only type 1 opens the
     * dialog, and any other type is parsed and dropped.
     */
    private void handleDisclamerDetail(BytesReader reader) {
        int type = reader.readByte();
        String des = reader.readUTF();
        int count = reader.readShort(); //声明的个数
        LogWawa.i("handle,type:" + type + ",des:" + des + ",count:" + count);
        List<DisclamerInfo> disclamerInfoList = new ArrayList<DisclamerInfo>();
        for (int i = 0; i < count; i++) {
            DisclamerInfo info = new DisclamerInfo();
            info.title = reader.readUTF();
            info.content = reader.readUTF();
            disclamerInfoList.add(info);
            LogWawa.i("handle,title:" + info.title + ",content:" + info.content);
        }
        WaWaSystem.ignoreWait();
        if (type == 1)
            exchangeCenterActivity.showDisclamerDlg(disclamerInfoList);
    }

    /**
     * Six ints and a description are read in a fixed order and passed straight to showGoodDetail
     * without being stored.
     */
    private void handleExChangeGoodsDetails(BytesReader reader) {
        int exchangeId = reader.readInt();
        int goodId = reader.readInt();
        int balance = reader.readInt();
        int needCoupon = reader.readInt();
        int stock = reader.readInt();
        int couponInfo = reader.readInt();
        String describe = reader.readUTF();

        exchangeCenterActivity.showGoodDetail(exchangeId, goodId, balance, needCoupon, stock, couponInfo, describe);
        LogWawa.i(String.format("haha, %d,%d,%d,%d，%d,%d,%s", exchangeId, goodId, balance, needCoupon, stock, couponInfo,
                describe));

    }

    /**
     * The first int is read only to move past it; type picks which list is cleared and filled, and
     * for types other than 14 and 15 the entries are read but kept nowhere.
     */
    private void handleExchangeGoodsList(BytesReader reader) {
        reader.readInt();
        int type = reader.readByte();
        int myCoupon = reader.readInt();

        // myCoupon is stored as huaFieToatalNum only for TYPE_HUAFEI_ITEM; for other types it is
        // read and dropped.
        if (type == TYPE_HUAFEI_ITEM) {
            mGoodListForHuaFei.clear();
            huaFieToatalNum = myCoupon;
        } else if (type == TYPE_JINGSHI_ITEM) {
            mGoodListForJingShi.clear();
        }
        int count = reader.readShort();
        for (int i = 0; i < count; i++) {
            GoodNode node = new GoodNode();
            node.exchId = reader.readInt();
            node.goodId = reader.readInt();
            node.goodName = reader.readUTF();
            node.stock = reader.readInt();
            node.needCoupon = reader.readInt();
            node.objectType = reader.readByte();
            node.expire = reader.readUTF();
            // Goods whose stock is 0 are left out, so a list can end up shorter than count.
            if (type == TYPE_HUAFEI_ITEM && node.stock != 0) {
                mGoodListForHuaFei.add(node);
            } else if (type == TYPE_JINGSHI_ITEM && node.stock != 0) {
                mGoodListForJingShi.add(node);
            }
        }

        // The check uses the raw count: with count 0 the cleared list stays empty and the activity
        // is not notified, while with entries that were all out of stock it is still notified.
        if (count == 0) {
            LogWawa.e("There is no goods on sell.");
        } else {
            loadImages(type);
            exchangeCenterActivity.notfiyGoodsListChange();
        }
    }

    /**
     * Only the two goods lists have images; any other type returns without a request.
     */
    private void loadImages(int type) {
        List<GoodNode> mGoodListForLoadImages;
        if (type == TYPE_HUAFEI_ITEM) {
            mGoodListForLoadImages = mGoodListForHuaFei;
        } else if (type == TYPE_JINGSHI_ITEM) {
            mGoodListForLoadImages = mGoodListForJingShi;
        } else {
            return;
        }

        // Images are requested three goods at a time
        int needLoadNum = mGoodListForLoadImages.size();
        // Rounds the number of goods up to whole groups of three, for example 7 goods give 3
        // requests.
        int needLoadTime = 0;
        if (needLoadNum % 3 == 0) {
            needLoadTime = needLoadNum / 3;
        } else {
            needLoadTime = (needLoadNum / 3) + 1;
        }
        for (int i = 0; i < needLoadTime; i++) {
            int[] loadImageIds = {0, 0, 0};
            // Slots are indexed by j % 3; in the last group of 7 goods only slot 0 gets good 6,
            // and slots 1 and 2 stay 0.
            for (int j = i * 3; j < (i + 1) * 3 && j < needLoadNum; j++) {
                GoodNode node = mGoodListForLoadImages.get(j);
                if (node != null) {
                    loadImageIds[j % 3] = node.goodId;
                }
            }
            LogWawa.i("load_image:" + loadImageIds[0] + "," + loadImageIds[1] + "," + loadImageIds[2]);
            // The second id of each group is sent as a String while the other two go as ints,
            // matching this sendImageRequest signature.
            RemoteImage.sendImageRequest(15, loadImageIds[0], String.valueOf(loadImageIds[1]), loadImageIds[2],
                    WaWaSystem.GAME_MODULEID, exchangeCenterActivity.getImageSize());
        }
    }

    /**
     * Clears the list first, so each reply replaces it completely.
     */
    private void handleMyPrizeList(BytesReader reader) {
        mMyPrizeList.clear();
        reader.readByte();
        reader.readInt();
        int count = reader.readShort();
        for (int i = 0; i < count; i++) {
            MyPrize prize = new MyPrize();
            prize.exchId = reader.readInt();
            prize.goodId = reader.readInt();
            prize.goodName = reader.readUTF();
            prize.exTime = reader.readUTF();
            // Keeps only the text after the first match of the key string; if the key is missing,
            // indexOf gives -1 and the cut starts at the key length minus one.
            prize.exTime = prize.exTime.substring(prize.exTime.indexOf(WaWaSystem
                    .getString(R.string.exchangehandler_substring_key)) + WaWaSystem
                    .getString(R.string.exchangehandler_substring_key).length());
            prize.des = reader.readUTF();
            prize.flag = reader.readByte();
            prize.objectType = reader.readByte();
            mMyPrizeList.add(prize);
            LogWawa.i("MyPrize======" + i + "====" + prize.toString());
        }
        exchangeCenterActivity.updateAdapter();
    }

    /**
     * Each address record is an int id, three strings and a one-byte default flag, and the whole
     * list is replaced on every reply.
     */
    private void handleDeliverGoodsAddress(BytesReader reader) {
        mDeliveryList.clear();
        int count = reader.readShort();
        LogWawa.i(count + "");
        for (int i = 0; i < count; i++) {
            DeliveryInfo info = new DeliveryInfo();
            info.recordId = reader.readInt();
            info.realName = reader.readUTF();
            info.phone = reader.readUTF();
            info.address = reader.readUTF();
            info.defalt = reader.readByte();
            mDeliveryList.add(info);
        }
        exchangeCenterActivity.updateAdapter();
    }

    /**
     * Two leading ints are skipped; each good is then filed under its fid, and a new list is
     * created the first time an fid is seen.
     */
    private void handleGoodsList(BytesReader reader) {
        mHasGoodsNodes.clear();
        reader.readInt();
        reader.readInt();
        int count = reader.readShort();
        LogWawa.i("count=" + count);
        for (int i = 0; i < count; i++) {
            GoodsNode node = new GoodsNode();
            node.userGoodId = reader.readInt();
            node.goodId = reader.readInt();
            node.goodCount = reader.readInt();
            node.goodName = reader.readUTF();
            node.validTime = reader.readUTF();
            node.fid = reader.readInt();
            // Goods with the same fid keep the order in which they arrived.
            if (mHasGoodsNodes.containsKey(node.fid)) {
                List<GoodsNode> goods = mHasGoodsNodes.get(node.fid);
                if (goods != null) {
                    goods.add(node);
                }
            } else {
                List<GoodsNode> goods = new ArrayList<GoodsNode>();
                goods.add(node);
                mHasGoodsNodes.put(node.fid, goods);
            }

            LogWawa.i("node:" + node.toString());
        }
        // Only initPersonalInfo is called here, since owned goods feed the personal-info view
        // rather than the adapters.
        exchangeCenterActivity.initPersonalInfo();
    }

    /**
     * Returns the live map, not a copy, so a later goods reply changes what the caller holds.
     */
    public HashMap<Integer, List<GoodsNode>> getMyGoodNodes() {
        return mHasGoodsNodes;
    }

    public List<ExchangeCenterActivity.MyPrize> getMyPrizeList() {
        return mMyPrizeList;
    }

    public List<ExchangeCenterActivity.DeliveryInfo> getDeliveryInfoList() {
        return mDeliveryList;
    }

    public List<ExchangeCenterActivity.GoodNode> getGoodNodeListForJingShi() {
        return mGoodListForJingShi;
    }

    public List<ExchangeCenterActivity.GoodNode> getGoodNodeListForHuaFei() {
        return mGoodListForHuaFei;
    }

    public HashMap<Integer, Bitmap> getImages() {
        return mImageMap;
    }

    /**
     * Called from the constructor and after a successful 1116421 result to refresh the owned
     * goods.
     */
    public void queryMyGoodsNodesInfo() {
        AllMessage.sendRequestMyGoods(0, 1001, 1011);
    }
}

/*
 * Drives a shop screen over a binary message protocol: it sends listing, purchase and expiry
 * requests and decodes the replies that execute routes here. Each listing reply is parsed into
 * per-item field maps under a data key of tab*100 plus the gender sub-tab, where the sub-tab
 * counts only for the portrait tab. These maps are kept both in per-key caches here and in the
 * activity's grid maps. Item images are then requested three ids at a time, and as image notices
 * arrive their ids are struck from the key's pending list. The key's list is flushed to the
 * activity once nothing is pending, or by a five-second fallback that blockMap's per-key flush
 * counter can cancel. Purchase replies adjust balances on WaWaSystem.sysUser and refresh the
 * activity.
 */
package com.obreno.wawapak.hall;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;
import com.obreno.wawapak.util.MobileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopHandler {
	/**
	 * Store type codes carried in requests and replies; storeTypeToTabIndex maps 6, 1 and 7 to
	 * tabs 0, 1 and 2.
	 */
	public static final int	SHOP_TYPE_ITEM	   = 6;

	public static final int	SHOP_TYPE_PORTRAIT	= 1;

	public static final int	SHOP_TYPE_VIP	   = 7;

	/**
	 * Title tab indexes as passed to loadDatas, which turns them into the store types above.
	 */
	public static final int	SHOP_ITEM	       = 0;

	public static final int	SHOP_PORTRAIT	   = 1;

	public static final int	SHOP_VIP	       = 2;

	/**
	 * Gender codes sent as genderType; genderToSubTabIndex maps 1, 2 and 0 to sub-tabs 0, 1 and 2.
	 */
	public static final int	GENDER_MALE	       = 1;

	public static final int	GENDER_FEMALE	   = 2;

	public static final int	GENDER_OTHER	   = 0;
	
	/**
	 * Milliseconds waitForImages sleeps before forcing a flush.
	 */
	public static final long	WAIT_FOR_IMAGE_TIMEOUT	   = 5000;

	private static String	TAG	                      = "ShopHandler";

	/**
	 * Static, so shared by every instance; handleInfo overwrites both from each info reply.
	 */
	public static int	    stoneNum	              = 0;

	public static int	    cash	                  = 0;

	/**
	 * Point at the entries in the two maps below for the key of the most recent listing reply;
	 * sendRequestImages reads cacheDatas, so it must run after handleRespStoreEquipment has set
	 * it.
	 */
	public List<Integer> cacheIdList = null; 
	public Map<Integer, Map<Integer, Object>> cacheDatas = null;
	/**
	 * Per data key, the item ids whose images are still pending; handleRemoteImage removes ids as
	 * images arrive.
	 */
	public Map<Integer, List<Integer>> cacheIdListMap = new HashMap<Integer, List<Integer>>();
	/**
	 * Per data key, item id to item field map for that key's latest reply, copied into the
	 * activity's grid map on flush.
	 */
	public volatile Map<Integer, Map<Integer, Map<Integer, Object>>> cacheDatasMap = new HashMap<Integer, Map<Integer,Map<Integer,Object>>>();
	/**
	 * Per data key, a counter that each flush increments, letting a pending fallback timer see
	 * that a flush already happened.
	 */
	public Map<Integer, Integer> blockMap = new HashMap<Integer, Integer>();
	/**
	 * Item id to the data key of its listing; cleared on every listing reply, so only ids from the
	 * latest reply resolve.
	 */
	public Map<Integer, Integer> idKeyMap = new HashMap<Integer, Integer>();
	private Handler	      mHandler;

	private ShopActivity	  shopActivity;
	
	private boolean debug = false;

	/**
	 * Immediately asks for the first page of all three portrait gender listings, and of the VIP
	 * listing only when WaWaSystem.getRegion() returns an empty string. Every request uses index
	 * 1, maxItemsCount items, picture type 0, size 9 and cash type 2. The constructor then
	 * requests the personal info of the id in sysUser slot 0.
	 */
	public ShopHandler(Handler handler, ShopActivity shopActivity) {
		mHandler = handler;
		this.shopActivity = shopActivity;
		sendRequestStoreEquipmentWithCashType(SHOP_TYPE_PORTRAIT, 1, 1, ShopActivity.maxItemsCount, 0, 9, 2);
		sendRequestStoreEquipmentWithCashType(SHOP_TYPE_PORTRAIT, 2, 1, ShopActivity.maxItemsCount, 0, 9, 2);
		sendRequestStoreEquipmentWithCashType(SHOP_TYPE_PORTRAIT, 0, 1, ShopActivity.maxItemsCount, 0, 9, 2);
		if (WaWaSystem.getRegion().equals("")||debug) {
			sendRequestStoreEquipmentWithCashType(SHOP_TYPE_VIP, 0, 1, ShopActivity.maxItemsCount, 0, 9, 2);
		}
		GameHelp.personInfo(shopActivity, WaWaSystem.sysUser.getIntValue(0));

	}

	/**
	 * Swaps cash type codes 0 and 1 while 2 stays 2, so tab 0 sends cash type 1, then repeats the
	 * constructor's listing requests with that cash type.
	 */
	public void sendRequestJingshiWabiTabChange(int cashType2) {
		if(cashType2 == 0){
	    	cashType2 = 1;
	    }else if(cashType2 == 1){
	    	cashType2 = 0;
	    }else if(cashType2 == 2){
	    	cashType2 = 2;
	    }
		sendRequestStoreEquipmentWithCashType(SHOP_TYPE_PORTRAIT, 1, 1, ShopActivity.maxItemsCount, 0, 9, cashType2);
		sendRequestStoreEquipmentWithCashType(SHOP_TYPE_PORTRAIT, 2, 1, ShopActivity.maxItemsCount, 0, 9, cashType2);
		sendRequestStoreEquipmentWithCashType(SHOP_TYPE_PORTRAIT, 0, 1, ShopActivity.maxItemsCount, 0, 9, cashType2);
		if (WaWaSystem.getRegion().equals("")||debug) {
			sendRequestStoreEquipmentWithCashType(SHOP_TYPE_VIP, 0, 1, ShopActivity.maxItemsCount, 0, 9, cashType2);
		}
	}
	
	/**
	 * Listing, purchase and expiry replies return true right after handling and skip
	 * WaWaSystem.execute; the purchase and expiry cases also clear the wait state. Info replies,
	 * image notices and every other what fall through to WaWaSystem.execute, whose result is
	 * returned.
	 */
	public boolean execute(Message msg) {
		boolean rtn = true;
		int name = msg.what;
		BytesReader reader = (BytesReader) msg.obj;
		Log.i(TAG, ">>execute name = " + Integer.toHexString(name));
		switch (name) {
		case 65821:
			handleInfo(reader);
			break;
		case 1115138:
			handleRespStoreEquipment(name, reader);
			return rtn;
		case 1115140:
			handlePurchaseResult(reader);
			WaWaSystem.ignoreWait();
			return rtn;
		case 1114884:
			handleEquipExpireInfoRes(name, reader);
			WaWaSystem.ignoreWait();
			return rtn;
		case 16711681:
			// Image notices carry their ids in the message bundle under "ImageIds", not in the
			// reader.
			int[] ids = msg.getData().getIntArray("ImageIds");
			Log.i("TAG", "WJL:receiveRemoteImage");
			String str = "";
			for(int i = 0;i<ids.length;i++){
				str = str + ids[i] + ",";
			}
			str += "}";
			Log.i("TAG", str);
			handleRemoteImage(ids);
			break;
		}

		rtn = WaWaSystem.execute(name, reader);
		return rtn;
	}

	/**
	 * Reads a user info record strictly in field order; many values are read only to advance the
	 * reader, so the sequence of reads must match the record layout exactly. Sets isMineInfo by
	 * comparing the record's id with sysUser slot 0, and ends by storing cash and stoneNum and
	 * refreshing the activity.
	 */
	private void handleInfo(BytesReader reader) {
		String id = "" + reader.readInt();
		
		if (id != null) {
			if (Integer.parseInt(id) == WaWaSystem.sysUser.getIntValue(0)) {
				WaWaSystem.isMineInfo = true;
			} else {
				WaWaSystem.isMineInfo = false;
			}
		}
		reader.readUTF();
		reader.readUTF();
		reader.readUTF();
		reader.readUTF();
		reader.readUTF();
		reader.readByte();
		reader.readByte();
		int provinceID = reader.readInt();
		// Province ids below 1001 become 1001; city ids below 100100 become province*100+1, e.g.
		// province 1001 gives 100101.
		if (provinceID < 1001)
			provinceID = 1001;
		int cityID = reader.readInt();
		if (cityID < 100100)
			cityID = provinceID * 100 + 1;
		cash = reader.readInt();
		int exp = reader.readInt();
		int charm = reader.readUnsignedShort();
		int victoryNum = reader.readInt();
		reader.readInt();
		reader.readInt();
		reader.readUTF();
		reader.readUTF();
		reader.readUTF();
		reader.readUTF();
		reader.readUTF();
		reader.readUTF();
		// Only game entries whose id is 1001 carry an extra int before num1, so reading it
		// conditionally keeps the stream aligned.
		int gameDetailNum = reader.readUnsignedShort();
		int[] gameID = new int[gameDetailNum];
		int[] anliType = new int[gameDetailNum];
		int[] score = new int[gameDetailNum];
		int[] gameLevel = new int[gameDetailNum];
		String[] paHangString = new String[gameDetailNum];
		int[] num1 = new int[gameDetailNum];
		int[] num2 = new int[gameDetailNum];
		int[] img = new int[gameDetailNum];
		for (int i = 0; i < gameDetailNum; i++) {
			gameID[i] = reader.readInt();
			anliType[i] = reader.readUnsignedShort();
			score[i] = reader.readInt();
			gameLevel[i] = reader.readUnsignedShort();
			paHangString[i] = reader.readUTF();
			if (gameID[i] == 1001) {
				num2[i] = reader.readInt();
			}
			num1[i] = reader.readInt();
			img[i] = reader.readInt();
		}
		reader.readByte();
		reader.readInt();
		reader.readUTF();

		int victoryInt = reader.readInt();

		reader.readUTF();

		reader.readInt();

		String victoryRate = reader.readUTF();
		reader.readUTF();
		reader.readUTF();
		reader.readByte();
		reader.readByte();
		reader.readUTF();
		reader.readUTF();
		reader.readUTF();
		reader.readInt();
		reader.readUTF();
		reader.readInt();
		reader.readShort();
		reader.readInt();
		reader.readByte();
		int x = reader.readUnsignedShort() - 1;
		reader.readUTF();

		ShopHandler.stoneNum = reader.readInt();

		shopActivity.initPersonalInfo();
		
	}

	/**
	 * The background step is empty, so all the work runs in onPostExecute on the main thread. The
	 * first id's data key decides whose pending list loses all of the received ids. Ids whose key
	 * was cleared by a later listing reply are ignored.
	 */
	private void handleRemoteImage(final int[] ids) {
		new AsyncTask<Integer, Integer, Integer>(){

			@Override
			protected Integer doInBackground(Integer... params) {
				return null;
			}

			// on the main thread, which also fills and reads these maps and the shop's cells
			@Override
			protected void onPostExecute(Integer result) {
				if(ids.length>0){
					int id = ids[0];
					int[] keys = new int[0];
					
					Integer[] keysArray = new Integer[keys.length];
					try {
						keysArray = cacheIdListMap.keySet().toArray(keysArray);
						
					} catch (Exception e) {	
						e.printStackTrace();
					}
					Integer blockKey = idKeyMap.get(id);
					Log.i(TAG, "the image belongs to " + blockKey);
					if(blockKey!=null){
						List<Integer> idlist = cacheIdListMap.get(blockKey);
						if(idlist!=null){
							for(int i = 0;i<ids.length;i++){
								// Boxing the id makes List.remove(Object) remove by value instead
								// of by index.
								idlist.remove(new Integer(ids[i]));
							}
							Log.i(TAG, "After remove, idlist.size=" + idlist.size());
							// Same key formula as the listing code: title tab 1 with sub-tab 2
							// gives 102, title tab 2 gives 200.
							int currentKey = shopActivity.currentTitleTab*100 + (shopActivity.currentTitleTab == 1?shopActivity.currentSubTab:0);
							// A complete list on the visible tab is flushed whole; any other case
							// only refreshes the cells for these ids.
							if(currentKey == blockKey && idlist.size() == 0){
								flushItemList(blockKey);
							}else{
								shopActivity.updateItemImages(ids);
							}
						}
						
					}
				}
				Log.i(TAG, "Remote image ids=" + Arrays.toString(ids));
			}
			
		}.execute(0);
		
	}

	/**
	 * Reply layout: store type, gender, has-more flag and an unsigned short count. Seven fields
	 * per item follow, then one trailing cash type byte. New items go to this key's cache, the
	 * activity's grid and id maps, and idKeyMap; images are then requested and the list is flushed
	 * now or after a timeout.
	 */
	public void handleRespStoreEquipment(int name, BytesReader reader) {
		Map<Integer, Map<Integer, Object>> gridDatas = shopActivity.getAllDatas();
		Map<Integer, List<Integer>> gridDatas2 = shopActivity.getIdMap();
		Map<Integer, Boolean> flashMap = shopActivity.getFlashMap();
		int storeType = reader.read();
		int storeType2 = reader.read();
		int has1 = reader.read();
		int total = reader.readUnsignedShort();
		Log.i(TAG, "return RespStoreEquipment,storeType=" + storeType + ",count=" + total+",hasNext="+has1);
		int[] equipmentarray = new int[total];
		String[] equipmentNamearray = new String[total];
		int[] coinarray = new int[total];
		String[] desarray = new String[total];
		String[] introduceArray = new String[total];
		String[] consumeCodes = new String[total];
		int[] expireUnitArray = new int[total];
		for (int i = 0; i < total; i++) {
			equipmentarray[i] = reader.readInt();
			equipmentNamearray[i] = reader.readUTF();
			coinarray[i] = reader.readInt();
			desarray[i] = reader.readUTF();
			introduceArray[i] = reader.readUTF();
			consumeCodes[i] = reader.readUTF();
			expireUnitArray[i] = reader.read();
			Log.i(TAG, ""+i+" equipmentID=" + equipmentarray[i] + ",price=" + coinarray[i] + ",expireUnit="
					+ expireUnitArray[i] + ",consumeCodes="
					+ consumeCodes[i] + ",name=" + equipmentNamearray[i] + ",des=" + desarray[i] + ",introduce[i]="
					+ introduceArray[i]);
		}
		
		int cashType = reader.read();
		// Example: store type 1 with gender 2 gives tab 1, sub-tab 1, key 101; store type 7 gives
		// tab 2, key 200.
		int tab = storeTypeToTabIndex(storeType);
		int subTab = 0;
		if(storeType == 1){
			subTab = genderToSubTabIndex(storeType2);
		}
		
		int dataKey = tab * 100 + subTab;
		
		// An empty reply marks the key finished and returns before any cache is touched.
		if(total == 0){
			Log.e(TAG, "There is no goods on sell.");
			setFinishLoadedFlag(tab, subTab);
			return;
		}
		
		List<Integer> dataIds = gridDatas2.get(dataKey);
		flashMap.put(dataKey, false);
		if(dataIds == null){
			dataIds = new ArrayList<Integer>(total);
			gridDatas2.put(dataKey, dataIds);
			
		}
		float discount = shopActivity.getDiscount();
		
		// The per-key cache is reused and cleared, so it holds only this reply's items, while the
		// activity's dataIds list keeps growing across pages.
		cacheDatas = cacheDatasMap.get(dataKey);
		if(cacheDatas!=null){
			cacheDatas.clear();
		}else{
			cacheDatas = new HashMap<Integer, Map<Integer,Object>>(dataIds.size());
			cacheDatasMap.put(dataKey, cacheDatas);
		}
		cacheIdList = cacheIdListMap.get(dataKey);
		if(cacheIdList != null){
			cacheIdList.clear();
		}else{
			cacheIdList = new ArrayList<Integer>(dataIds.size());
			cacheIdListMap.put(dataKey, cacheIdList);
		}
		
		cacheDatas.clear();
		// Clearing idKeyMap for all keys means image notices for earlier listings no longer find a
		// key.
		idKeyMap.clear();
		cacheIdList.clear();
		for (int i = 0; i < total; i++) {
			Map<Integer, Object> itemMap = new HashMap<Integer, Object>();
			itemMap.put(ShopActivity.ITEM_ID, equipmentarray[i]);	
			itemMap.put(ShopActivity.ITEM_NAME, equipmentNamearray[i]);
			itemMap.put(ShopActivity.PRICE_NUMBER, String.valueOf(coinarray[i]));
			// VIP price is truncated: 99 at discount 0.8 gives 79.2, stored as "79".
			itemMap.put(ShopActivity.PRICE_VIP_NUMBER, String.valueOf((int)(coinarray[i] * discount)));
			itemMap.put(ShopActivity.ITEM_DESCRIBE, desarray[i]);
			itemMap.put(ShopActivity.ITEM_INTRODUCE, introduceArray[i]);
			itemMap.put(ShopActivity.ITEM_COSUME_CODE, consumeCodes[i]);
			itemMap.put(ShopActivity.STORE_TYPE, storeType);
			itemMap.put(ShopActivity.CASH_TYPE, cashType);
			// Ids already listed for this key, from an earlier page or repeated in this reply, are
			// skipped; as they stay out of cacheDatas, sendRequestImages leaves them out of its
			// batches.
			if(!dataIds.contains(equipmentarray[i])){
				cacheDatas.put(equipmentarray[i], itemMap);
				gridDatas.put(equipmentarray[i], itemMap);
				dataIds.add(equipmentarray[i]);
				cacheIdList.add(equipmentarray[i]);
				idKeyMap.put(equipmentarray[i], dataKey);
			}						
		}	
		// When checkImage returns true for the first id the list is flushed at once; otherwise the
		// fallback timer is started.
		if(equipmentarray!=null&&equipmentarray.length>0&&shopActivity.checkImage(equipmentarray[0])){
			flushItemList(dataKey);
		}else{
			waitForImages(dataKey);
		}
		
		
		sendRequestImages(dataIds, storeType);
		// A has-more flag of 0 marks this key as fully loaded.
		if(has1 == 0){
			setFinishLoadedFlag(tab, subTab);
		}
	}

	/**
	 * The background step records the key's current flush counter, creating 0 if absent, then
	 * sleeps for the timeout. onPostExecute flushes only if the counter still matches, that is, no
	 * flush happened in between.
	 */
	public void waitForImages(final int key) {
		new AsyncTask<Integer, Integer, Integer>(){

			private Integer currentBlock = -1;
			private int dataKey = -1;
			@Override
			protected Integer doInBackground(Integer... params) {
				dataKey = params[0];
				currentBlock = blockMap.get(dataKey);
				if(currentBlock == null){
					blockMap.put(dataKey, 0);
					currentBlock = 0;
				}
				try {
					Thread.sleep(WAIT_FOR_IMAGE_TIMEOUT);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if(currentBlock == blockMap.get(dataKey)){
					Log.e(TAG, "Not all images arrived.Refresh itself.");
					flushItemList(dataKey);
				}
				
				
			}
			
		}.execute(key);
		
	}
	

	/**
	 * Incrementing the counter first cancels any pending fallback timer for this key. The key must
	 * already have a cache entry from handleRespStoreEquipment, whose items are copied into the
	 * activity's grid map. The posted runnable ends the blocking state only if the key is the
	 * visible tab, then refreshes images and clears the wait.
	 */
	public void flushItemList(int dataKey) {
		Log.i("TAG", "WJL:flushItemList");
		Integer block = blockMap.get(dataKey);
		if(block == null){
			block = 0;
		}
		blockMap.put(dataKey, block+1);
		
		shopActivity.getAllDatas().putAll(cacheDatasMap.get(dataKey));
		try {
			Log.i(TAG, "WJL:Put cacheDatas on flush.ids="+Arrays.toString(cacheDatas.values().toArray()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		final int key = dataKey;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int tab = shopActivity.currentTitleTab;
				int realKey = tab*100 + (tab == 1 ? shopActivity.currentSubTab : 0);
				if(key == (realKey)){
					shopActivity.endBlock();
				}
				shopActivity.flashItemImages();
				Log.i("TAG", "WJL:keySet=" + Arrays.toString(shopActivity.getAllDatas().keySet().toArray()));
				WaWaSystem.ignoreWait();
			}
		});
	}

	public void handlePurchaseResult(BytesReader reader) {
		// Rewinds the reader before parsing.
		reader.reset();
		int storeType = reader.read();
		int equipID = reader.readInt();
		int action = reader.read();
		int result = reader.read();
		int price = reader.readInt();
		int userCash = reader.readInt();
		String des = reader.readUTF();
		int expire = reader.readInt();
		reader.readInt();
		int cashType = reader.read();
		// Action 3 or a non-zero result leaves balances alone. On success the price comes off
		// sysUser slot 49 for cash type 0, slot 58 for cash type 2 and slot 73 for any other cash
		// type.
		if (action != 3 && result == 0) {
			if (cashType == 0) {
				WaWaSystem.sysUser.setIntValue(49, WaWaSystem.sysUser.getIntValue(49) - price);
			
				shopActivity.initPersonalInfo();
			} else if (cashType == 2) {
				WaWaSystem.sysUser.setIntValue(58, WaWaSystem.sysUser.getIntValue(58) - price);
				
				shopActivity.initPersonalInfo();
			} else {
				
				WaWaSystem.sysUser.setIntValue(73, WaWaSystem.sysUser.getIntValue(73) - price);
		
				shopActivity.initPersonalInfo();
			}
		}

		if (action != 3 && result == 0){
			// A successful purchase from store type 1 stores the bought id in sysUser slot 31 and
			// clears RemoteImage.isPhotoChecking.
			if(storeType == 1){
				System.out.println("");
				WaWaSystem.sysUser.setIntValue(31, equipID);
				RemoteImage.isPhotoChecking = false;
			}	
		}
		Log.i(TAG, "Purchase request return:equipID:" + equipID + " result:" + result + " expire:" + expire
				+ " ,userCash = " + userCash + " action=" + action+" des="+des+"price:"+price);
		// Any result 0, including action 3, shows the success view with the balance slot chosen by
		// cash type as above; every other result shows the failure view.
		switch (result) {
		case 0:
			shopActivity.showPurchaseSucess(storeTypeToTabIndex(storeType), equipID, price, userCash);
			if (cashType == 0) {
				shopActivity.updatePersonalInfo(WaWaSystem.sysUser.getIntValue(49));
			}else if(cashType == 2){
				shopActivity.updatePersonalInfo(WaWaSystem.sysUser.getIntValue(58));
			} else {
				shopActivity.updatePersonalInfo(WaWaSystem.sysUser.getIntValue(73));
			}
			break;
		default:
			shopActivity.showPurchaseFail();
			break;
		}
	}

	/**
	 * The int spare time is only logged. The remaining time comes from a following string in
	 * seconds, times 1000, so "90" gives 90000 ms. If that string is absent or not numeric the
	 * time stays 0, and any non-positive time stores null as the item's DEAD_TIME.
	 */
	private void handleEquipExpireInfoRes(int name, BytesReader reader) {
		Log.i(TAG, "propExpireInfoRes execute");
		int equipID = reader.readInt();
		long spareTime = reader.readInt();
		int notify = reader.read();
		String des = reader.readUTF();
		Log.i(TAG, "Sparetime="+spareTime);
		spareTime = 0;
		try {
			String Param1 = reader.readUTF();
			spareTime = Long.parseLong(Param1) * 1000;
		} catch (Exception e) {
		}
		Map<Integer, Object> item = shopActivity.getAllDatas().get(equipID);
		
		if(item!=null){
			String hms = null;
			if(spareTime>0){
				hms = MobileUtil.getTimeHMS(spareTime);
			}
			item.put(ShopActivity.DEAD_TIME, hms);	
		}
		Log.i(TAG, "Spare time request result:equipID=" + equipID + " spareTime=" + spareTime + " des=" + des
				+ " notify=" + notify);
	}

	
	/**
	 * Writes an empty array, then store type, gender, a short start index, a short count, picture
	 * type, picture size and cash type, and sends the result through AllMessage.
	 */
	public void sendRequestStoreEquipmentWithCashType(int storeType, int genderType, int index, int number,
			int pictureType, int pictureSize,int cashType) {
		Log.i(TAG, "---------RequestStoreEquipment2 imageSize = " + pictureSize);
		BytesWriter writer = new BytesWriter(9);
		writer.write(new byte[] {});
		writer.writeByte(storeType);
		writer.writeByte(genderType);
		writer.writeShort(index);
		writer.writeShort(number);
		writer.writeByte(pictureType);
		writer.writeByte(pictureSize);
		writer.writeByte(cashType);
		AllMessage.send(writer.toByteArray());
	}

	/**
	 * Uses the VIP price string when sysUser slot 33 equals 1 and the normal price otherwise,
	 * parsing it to an int. The item must hold Integer STORE_TYPE and ITEM_ID values for the casts
	 * to succeed.
	 */
	public void sendPurchaseRequest(Map<Integer, Object> item, int cashType) {
		int storeType = (Integer) item.get(ShopActivity.STORE_TYPE);
		int equipID = (Integer) item.get(ShopActivity.ITEM_ID);
		int coin = 0;
		String price;
		int vipLevel = WaWaSystem.sysUser.getIntValue(33);
		if(vipLevel == 1){
			price = (String) item.get(ShopActivity.PRICE_VIP_NUMBER);
		}else{
			price = (String) item.get(ShopActivity.PRICE_NUMBER);
		}
		coin = Integer.parseInt(price);
		int curCash = WaWaSystem.sysUser.getIntValue(0);
		GameHelp.sendBuyEquipment(storeType, equipID, coin, 1, curCash, 1, null, cashType);
		Log.i(TAG, "send purchase equipment:" + item.get(ShopActivity.ITEM_NAME) + " storeType="+storeType+""+equipID+" price="+coin+"cashType"+cashType+"");
	}

	private void sendRequestEquipmentImage(int what, int itemId) {
		Log.i(TAG, "sendRequest item image, type=" + what + " itemId=" + itemId);
		RemoteImage.sendImageRequest(what, itemId, shopActivity.getImageSize());
	}

	/**
	 * Swaps cash types 0 and 1 as sendRequestJingshiWabiTabChange does. An unknown title tab
	 * leaves store type 0 and an unknown sub-tab leaves gender 0; the request asks for
	 * maxItemsCount items from start.
	 */
	public void loadDatas(int titleTabIndex, int subTabIndex, int start, int cashType) {
		Log.i(TAG, "Load datas start at " + start);
		if(cashType == 0){
	    	cashType = 1;
	    }else if(cashType == 1){
	    	cashType = 0;
	    }
		int storeType = 0;
		switch (titleTabIndex) {
		case SHOP_ITEM:
			storeType = SHOP_TYPE_ITEM;
			break;
		case SHOP_PORTRAIT:
			storeType = SHOP_TYPE_PORTRAIT;
			break;
		case SHOP_VIP:
			storeType = SHOP_TYPE_VIP;
			break;
		}
		int genderType = 0;
		switch (subTabIndex) {
		case 0:
			genderType = GENDER_MALE;
			break;
		case 1:
			genderType = GENDER_FEMALE;
			break;
		case 2:
			genderType = GENDER_OTHER;
			break;
		}

		sendRequestStoreEquipmentWithCashType(storeType, genderType, start, ShopActivity.maxItemsCount, 0, 9, cashType);
	}

	/**
	 * Example: tab 1 with sub-tab 2 gives key 102, tab 3 gives 300; 2 is stored in finishLoadedMap
	 * for that key.
	 */
	private void setFinishLoadedFlag(int tab, int subTab) {
		int dataKey = tab;
		if(tab == 1){
			dataKey = tab * 100 + subTab;
		}else{
			dataKey = tab * 100;
		}
		shopActivity.finishLoadedMap.put(dataKey, 2);
	}

	/**
	 * Sends ids in batches of three, running size/3+1 times. Size 4 gives batches [a,b,c] and
	 * [d,0,0]; size 6 ends with an all-zero batch. Ids absent from cacheDatas stay 0.
	 */
	public void sendRequestImages(List<Integer> ids, int storeType) {
		int tab = 0;
		Map<Integer, Map<Integer, Object>> gridDatas = cacheDatas;
		int idsTotalCount = ids.size();
		for(int i=0;i < idsTotalCount/3 + 1;i++){
			int[] idsPerRequest = new int[]{0,0,0};
			for(int j = 0;j<3;j++){
				int index = i*3 + j;
				if(index<idsTotalCount){
					int equipId = (Integer) ids.get(index);
					Map<Integer, Object> item = gridDatas.get(equipId);
					if(item!=null){
						// The tab comes from the last found item and carries over into later
						// batches.
						tab = storeTypeToTabIndex((Integer) item.get(ShopActivity.STORE_TYPE));
						idsPerRequest[j] = equipId;
					}
				}
			}
			Log.i(TAG, "ids=" + Arrays.toString(idsPerRequest) + " type=" + titleTabIndexToImageIndex(tab));
			for(int k = 0;k<idsPerRequest.length;k++){
				// Image type 4 marks the batch's ids as VIP; zero slots are written too, under key
				// 0.
				if(titleTabIndexToImageIndex(tab) == 4){
					ShopActivity.isVIP.put(idsPerRequest[k], true);
				}else{
					ShopActivity.isVIP.put(idsPerRequest[k], false);
				}
				
			}
			// The second id goes as a string; store type 7 uses size 7, every other store type the
			// activity's image size.
			RemoteImage.sendImageRequest(titleTabIndexToImageIndex(tab), idsPerRequest[0], String.valueOf(idsPerRequest[1]), idsPerRequest[2], 0,
			storeType==7?7:shopActivity.getImageSize());
		}
	}

	/**
	 * Sends the equipment id and game id as two ints.
	 */
	public void sendPropExprieInfoReq(int equipID, int gameID) {
		Log.i(TAG, "---------sendPropExprieInfoReq-------");
		BytesWriter writer = new BytesWriter(11);
		writer.write(new byte[] {});
		writer.writeInt(equipID);
		writer.writeInt(gameID);
		AllMessage.send(writer.toByteArray());
	}

	/**
	 * Unknown store types fall back to tab 3, the same as store type 2.
	 */
	private int storeTypeToTabIndex(int storeType) {
		int tab = 3;
		switch (storeType) {
		
		case 1:
			tab = 1;
			break;
		case 2:
			tab = 3;
			break;
		case 7:
			tab = 2;
			break;
		case 6:
			tab = 0;
			break;
		}
		return tab;
	}

	/**
	 * Unknown gender codes fall back to sub-tab 2.
	 */
	private int genderToSubTabIndex(int subTab) {
		int index = 2;
		switch (subTab) {
		case 1:
			index = 0;
			break;
		case 2:
			index = 1;
			break;
		case 0:
			index = 2;
			break;
		}
		return index;
	}

	/**
	 * Tab 0 gives image type 5, tab 1 gives 2, any other tab gives 4.
	 */
	private int titleTabIndexToImageIndex(int titleTabIndex) {
		int index;
		switch(titleTabIndex){
		case 0:
			index = 5; break;
		case 1: 
			index = 2; break;
		default:
			index = 4; break;
		}
		return index;
	}

}

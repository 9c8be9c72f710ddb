/*
 * Shows a list of charge options fetched from the server, sends each user choice back as a new
 * request, and shows the user's past purchases. Requests go out through
 * AllMessage.sendRequestMoneyInfo with the wait indicator shown, and replies come back through
 * execute, which hides the indicator and parses the binary payload. inflateChargeMenu parses menus
 * and inflateChargeList parses purchase records. A menu whose parent is TYPE_BEAN becomes
 * firstMenu and fills ListViewAdapter, while other menus are passed to ChargeManager. The static
 * menu field outlives the activity until onDestroy, so a new instance can reuse it without a
 * request.
 */
package com.obreno.wawapak.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.charge.Secondcharge;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.billing.ChargeService;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that handles clicks on the back button and the buy-records button itself; each charge
 * row's button gets its own listener in ListViewAdapter.
 */
public class ChargeCenterActivity extends GameActivity implements View.OnClickListener {
	
	public static final int NO_CHARGE_ITEM_ID = 1550;

	/** ListView adapter */
	private ListViewAdapter listViewAdapter; 
	
	/** 从菜单服务器获取的一级充值菜单 */
	private ChargeMenu firstMenu;
	
	/**
	 * Holds the money value of each item in the most recently parsed menu, in item order; it is
	 * cleared at the start of every parse.
	 */
	private List<Integer> moneyType;

	/** 请求菜单服务器菜单时的参数，用以获得现在的icon图标 */
	private String iconString;


	
	public static ChargeService mBillingService;
	public static boolean support = false;

	public static int money = 0;
	public static int sp = 0;
	public static String spServiceId = null;
	public static int flag=-1;
	

	public static boolean isChargeing=false;
	public static  String getPhoneUrl;
	/**
	 * Last menu parsed by execute; being static it survives into the next instance, where initData
	 * uses it instead of sending a request.
	 */
	public static ChargeMenu menu;
	public ChargeMenu chargeToOtherMenu;
	public static ChargeMenu nd91Menu;
	public static ChargeMenu directMenu;
	/**
	 * Item ID of the top-level menu; a parsed menu with this parent ID fills the list instead of
	 * being handed to ChargeManager.
	 */
	public static final int TYPE_BEAN = 13;
	public static final int TCLBANK_SP = 8239;
	/**
	 * Passed unchanged as the fourth argument of every menu request made here.
	 */
	byte newFlag=1;
	public  static String toUserID = null;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_center);
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static menu makes the next instance request a fresh top-level menu.
		menu = null;
		firstMenu = null;
	}
	
	/**
	 * 初始化页面
	 */
	private void init() {
		// The view must come first, because a reply can call notifyDataSetChanged on the adapter
		// that initView creates.
		initView();
		initData();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		listViewAdapter = new ListViewAdapter();
		ListView moneyListView = (ListView) findViewById(R.id.lv_charge_center_money);
		moneyListView.setAdapter(listViewAdapter);
		
		ImageView backView = (ImageView) findViewById(R.id.btn_back);
		backView.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.btn_back_hall));
		
		View iconImgView = findViewById(R.id.iv_charge_center_tip);
		iconImgView.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.icon_charge));
		
		//listview背景
		View listViewBg = findViewById(R.id.rl_charge_center_listview_bg);
		listViewBg.setBackgroundDrawable(ImageFactory.getInstance().getRoundRectPicture(this, 800, 
				480, 0x99040d2f, 0x99040d2f, 10, 4, 0xff04759d, 0xffffffff).getDrawable()); 
		
		//挖豆的icon图标
		View wadouIcon = findViewById(R.id.iv_charge_center_wadou_icon);
		wadouIcon.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.wadou));
		
		//挖豆的数目显示背景
		View wadouBgIcon = findViewById(R.id.iv_charge_center_wadou_bg);
		wadouBgIcon.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.nickname_bg));
		
		//挖豆数目
		TextView wadouNumTxtView = (TextView) findViewById(R.id.tv_charge_center_wadou_count);
		// The int is concatenated to a string because setText(int) would treat the number as a
		// resource ID.
		wadouNumTxtView.setText(""+WaWaSystem.sysUser.getIntValue(58));
		
		Button buyRecordBt = (Button) findViewById(R.id.btn_charge_center_buy_records);
		buyRecordBt.setText(getResources().getString(R.string.chargecenteractivity_buyrecord));
		ChangeImageButtonStyle.setButtonStateChangeListener(buyRecordBt);
		ChangeImageButtonStyle.setButtonStateChangeListener(backView);
		buyRecordBt.setOnClickListener(this);
		backView.setOnClickListener(this);
	}
	
	/**
	 * Repeats the lookup done in initView so the displayed value can be refreshed after the view
	 * exists.
	 */
	public void updateWadou(){
		TextView wadouNumTxtView = (TextView) findViewById(R.id.tv_charge_center_wadou_count);
		wadouNumTxtView.setText(""+WaWaSystem.sysUser.getIntValue(58));
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		moneyType = new ArrayList<Integer>();
		//获取屏幕参数
		iconString = getWindow().getWindowManager().getDefaultDisplay().getHeight() + "X"
				+ getWindow().getWindowManager().getDefaultDisplay().getWidth();
		// With no cached menu, the top-level menu is requested; otherwise the cached menu is
		// charged directly, or the no-support dialog is shown if it has zero items.
		if(menu==null){
			AllMessage.sendRequestMoneyInfo(0,0,TYPE_BEAN, newFlag, iconString);}
		else{
			if(menu.count != 0){
				ChargeManager.handleCharge(this, menu);
			}else{
				ChargeManager.showNoSupportDialog(this);
			}
		}
		 // The wait indicator is shown in both branches; execute hides it when any message
		 // arrives.
		 WaWaSystem.showWait(WaWaSystem.getActivity(), 
				     WaWaSystem.mContext.getString(R.string.common_loading_data), "...");
		

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_charge_center_buy_records:
			// Differs from the top-level menu request only in its second argument, 2 instead of 0.
			AllMessage.sendRequestMoneyInfo(0, 2,TYPE_BEAN, newFlag, iconString);
			WaWaSystem.showWait(WaWaSystem.getActivity(), 
				     WaWaSystem.mContext.getString(R.string.common_loading_data), "...");
			break;
		default:
			break;
		}
	}

	/**最后一次点击的时间*/
	private long lastClickTime = 0;
	/**
	 * 从服务器获取充值信息
	 */
	private void requsetCharge(int position) {
		// Example: a click at 10000 ms is accepted, one at 11000 ms is ignored, and one at 12600
		// ms is accepted.
		if (System.currentTimeMillis() - lastClickTime >= 2500) {
			lastClickTime = System.currentTimeMillis();
			SoundManager.play(SoundManager.Sound_move_near);
			// On the YD operator, within 30 s of the last SNS charge a tip dialog replaces the
			// request; lastClickTime is still updated, so the next click also waits 2.5 s.
			if (APNMatchTools.isYDOperator() && (System.currentTimeMillis() - WaWaSystem.lastSNSChargeTime < 30000)) {
			  	 SimpleDialogHelper.showBasicDialogTips(mContext,
			  			WaWaSystem.getString(R.string.chargecenteractivity_dear));
			} else {
				WaWaSystem.showWait(WaWaSystem.getActivity(), 
						WaWaSystem.mContext.getString(R.string.common_loading_data), "...");
				 // Requests the submenu for the clicked row's item ID; its reply has a parent
				 // other than TYPE_BEAN, so execute passes it to ChargeManager.
				 AllMessage.sendRequestMoneyInfo(0,0,firstMenu.itemID[position], newFlag, iconString);
			}
		}
	}
	
	@Override
	public boolean execute(Message msg) {
		int msgKey = msg.what;
		boolean hasHandler = true;
		// The payload of every message handled here is cast to BytesReader.
		BytesReader buffer = (BytesReader) msg.obj;
		// The wait indicator is hidden for every message key, including keys forwarded to
		// WaWaSystem.
		WaWaSystem.ignoreWait();
		
		switch (msgKey) {
		case 6553877:
			menu = inflateChargeMenu(buffer);
			// inflateChargeMenu has already stored this menu in firstMenu, so refreshing the
			// adapter shows its rows.
			if (menu.itemIDParent == TYPE_BEAN) {
				listViewAdapter.notifyDataSetChanged();
			} else {
				// Only the first item's menuType is checked; a value of 1 ends handling with a log
				// entry.
				if (menu.menuType[0] == 1) {
					LogWawa.d("lxl->充值中心不需要首充礼包");
				} else {
					if (menu.count != 0) {
						LogWawa.d("lxl->menu.count=" + menu.count);
						ChargeManager.handleCharge(this, menu);
					} else {
						// An empty menu shows a dialog chosen by the SIM card state.
						if (GameHelp.getSimCardState()) {
							ChargeManager.showNoSupportDialog(this);
						} else {
							ChargeManager.showNoSimCardDialog(this);
						}
					}
				}
			}
			break;
		case 6553860:
			inflateChargeList(buffer);
			break;
			
		default:
			// Keys not handled here go to WaWaSystem.execute, whose result is returned.
			hasHandler = WaWaSystem.execute(msgKey, buffer);
			break;
		}

		return hasHandler;
	}

	/**
	 * 处理菜单数据
	 */
	protected ChargeMenu inflateChargeMenu(BytesReader in) {
		int pos;
		List<Integer> thirdIndex=new ArrayList<Integer>();
		moneyType.clear();
		ChargeMenu menu;
		int parentItemID = in.readInt();
		int sz = in.readUnsignedShort();
		menu = new ChargeMenu(parentItemID, sz);
		int i, j, r;
		for (i = 0; i < menu.count; i++) {
			menu.itemID[i] = in.readInt();
			System.out.println("charge itemID="+menu.itemID[i]);
			menu.name[i] = in.readUTF();
			System.out.println("charge name="+menu.name[i]);
			menu.icon[i] = in.readBytes();
			menu.hot[i] = in.readByte();
			menu.cashType[i] = in.readByte();
			menu.chargeType[i] = in.readByte();
			if(menu.chargeType[i]==13||menu.chargeType[i]==35){
				thirdIndex.add(i);
			}
			
			menu.toUser[i] = in.readByte();
			menu.chargeCmd[i] = in.readUTF();
			menu.menuData[i] = in.readUTF();
			menu.menuFlag[i] = in.readInt();
			menu.money[i] = in.readInt();
			System.out.println("charge money="+menu.money[i]);
			moneyType.add(menu.money[i]);
			menu.sp[i] = in.readInt();
			menu.spServiceId[i] = in.readInt();
			menu.cash[i] = in.readInt();
			menu.donateCash[i] = in.readInt();
			menu.menuKey[i] = in.readUTF();
			menu.description1[i] = in.readUTF();
			menu.description2[i] = in.readUTF();
			menu.description3[i] = in.readUTF();
			// type and flag are copies of cashType and chargeType, so the flag test below checks
			// chargeType.
			menu.type[i] = menu.cashType[i];
			menu.flag[i] = menu.chargeType[i];
			// For type 11 the command is split at its first comma: "123,AB,C" gives sendTo "123"
			// and command "AB,C". Because split drops trailing empty strings, "123," has length 1
			// and becomes the whole command.
			if (menu.flag[i] == 11) {
				if (menu.chargeType[i] != 4) {
					if (menu.chargeCmd[i].split(",").length >= 2) {
						pos = menu.chargeCmd[i].indexOf(",");
						menu.sendTo[i] = menu.chargeCmd[i].substring(0, pos);
						menu.command[i] = menu.chargeCmd[i].substring(pos + 1);
					} else {
						menu.command[i] = menu.chargeCmd[i];
					}
				} else {
					menu.sendTo[i] = menu.chargeCmd[i];
				}
			} else if (menu.chargeType[i] != 3) {
				if (menu.chargeCmd[i] != null) {
					if (menu.chargeType[i] != 4) {
						if (menu.chargeCmd[i].split(",").length == 2) {
							menu.sendTo[i] = menu.chargeCmd[i].split(",")[0];
							menu.command[i] = menu.chargeCmd[i].split(",")[1];
						} else {
							menu.command[i] = menu.chargeCmd[i];
						}
					} else {
						menu.sendTo[i] = menu.chargeCmd[i];
					}
				}
			}
				// Joins the two SP values with a comma, for example sp 8 and service 42 give
				// "8,42".
				menu.spServiceID[i] = menu.sp[i] + "," + menu.spServiceId[i];
				menu.tips[i] = menu.description1[i];
				menu.desc[i] = menu.description2[i];
		}
		for (j = 0; j < menu.count; j++) {
			menu.centerConfirm[j] = in.readByte();
		}

		// Every parse sets Secondcharge to center-confirm mode, whichever menu it is.
		Secondcharge.isDrectConfirm = false;
		Secondcharge.isCenterConfirm = true;
		for (r = 0; r < menu.count; r++) {
			menu.smsType[r] = in.readShort();
			menu.smsOrder[r] = in.readUTF();
			LogWawa.i("xin:  i="+r+"\t;smsType="+menu.smsType[r]+"\t;smsOrder="+menu.smsOrder[r]);
		}
		for (j = 0; j < menu.count; j++) {
			menu.menuType[j] = in.readByte();
			menu.magicID[j] = in.readInt();

		}
		
		// Only the top-level menu replaces the list's data; submenus are returned without changing
		// firstMenu.
		if (parentItemID == TYPE_BEAN) {
			firstMenu = menu;
		}
		
		return menu;
	}
	
	/**
	 * 充值记录
	 * 
	 * @param buffer
	 */
	protected void inflateChargeList(BytesReader buffer) {
		int moneyCount;
		int orderCount;
		String orderID;

		// Leading int is read only to advance the buffer.
		buffer.readInt();

		moneyCount = buffer.readUnsignedShort();
		if (moneyCount == 0) {
			showNoneChargeHistory();
			return;
		}
		final List<Map<String,String>> historyList = new ArrayList<Map<String,String>>();
		String[] moneyString = new String[moneyCount];
		String[] dateString = new String[moneyCount];
		for (int i = 0; i < moneyCount; i++) {
			Map<String,String> map = new HashMap<String, String>();
			map.put("money", buffer.readUTF());
			map.put("date", buffer.readUTF());
			historyList.add(map);
		}

		orderCount = buffer.readUnsignedShort();
		// On a count mismatch the records already read are discarded and no dialog is shown.
		if (moneyCount != orderCount) {
			showNoneChargeHistory();
			return;
		}
		
		int[] bearOrCashArr = new int[orderCount];
		for (int i = 0; i < orderCount; i++) {
			// Stored as text; ChargeHistoryAdapter parses it back with Integer.parseInt, which
			// succeeds because it came from readInt.
			historyList.get(i).put("bearOrCash", buffer.readInt()+"");
			orderID = buffer.readUTF();
			historyList.get(i).put("orderID", orderID);
		}
		
		
		showChargeHistory(historyList);
	}
	
	private void showNoneChargeHistory() {
		String txt;
		// Region "hk" selects its own no-record text.
		if(WaWaSystem.getRegion().equals("hk")){
			txt=WaWaSystem.getString(R.string.chargecenteractivity_norechargetip_hk);
		}else{
			txt=WaWaSystem.getString(R.string.chargecenteractivity_norechargetip);
		}
	
		Toast.makeText(mContext, txt , 0).show();
	}
	

	
	/**
	 * Builds a large closable dialog whose content comes from charge_history; the callback
	 * attaches the records when that view is created.
	 */
	private void showChargeHistory(final List<Map<String,String>> historyList) {
		final String title = "";
		SimpleDialog dialog = new SimpleDialog(mContext, title, SimpleDialog.TYPE_Close, SimpleDialog.TYPE_SIZE_BIG);
		dialog.setOtherInfoView(R.layout.charge_history, new SimpleDialog.InitOtherView() {
			
			@Override
			public void initOtherView(View v, ImageCache imageCache) {
				ListView chargeHistoryListView = (ListView) v.findViewById(R.id.lv_charge_history);
				ChargeHistoryAdapter adapter = new ChargeHistoryAdapter(historyList);
				chargeHistoryListView.setAdapter(adapter);
			}
		});
		dialog.setTitle(Locale.get(mContext, R.string.chargecenteractivity_buyrecord));
		dialog.showDialog();
	}

	/**
	 * ListView Adapter充值列表
	 */
	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows until a top-level menu has been parsed, so the list is empty
			// before the first reply.
			return (firstMenu == null ? 0 : firstMenu.count);
		}

		@Override
		public Object getItem(int position) {
			// The item is the row's money value, not its name or cash.
			return firstMenu == null ? null : Integer.valueOf(firstMenu.money[position]);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder kept in the view tag instead of repeating the
			// lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.charge_item, null);
				holder = new ViewHolder();
				holder.charge_item_bg=(RelativeLayout)convertView.findViewById(R.id.rl_charge_item_bg);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_charge_item_icon);
				holder.money = (Button) convertView.findViewById(R.id.btn_charge_item_money);
				ChangeImageButtonStyle.setButtonStateChangeListener(holder.money);
				holder.amount = (TextView) convertView.findViewById(R.id.tv_charge_item_buy_info);
				convertView.setTag(holder);
				holder.amount_old = (TextView) convertView.findViewById(R.id.tv_charge_item_buy_old);
				holder.recommend = (ImageView) convertView.findViewById(R.id.iv_charge_item_recommend);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows at positions beyond the name array are returned without rebinding.
			if (position < firstMenu.name.length) {
				// Only the first row gets the recommend badge; other rows clear it because a
				// recycled view may still carry it.
				if (position == 0) {
					//推荐充值
					holder.charge_item_bg.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.charge_center_item_bg));
					holder.recommend.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_recommend_pay));
				} else {
					//非推荐充值
					holder.recommend.setBackgroundDrawable(null);
					holder.charge_item_bg.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.charge_center_item_bg));
				}
				// The wadou label is removed from the name so the button shows only what remains.
				holder.money.setText(firstMenu.name[position]
						.replace(mContext.getResources().getString(R.string.chargecenteractivity_wadou), ""));
				holder.money.setBackgroundDrawable(mImageChache.getDrawable(mContext,R.drawable.yellow_button));
				holder.amount.setText(firstMenu.cash[position]
						+ mContext.getResources().getString(R.string.chargecenteractivity_wadou));
				
				firstMenu.name[position].replace(mContext.getResources().getString(R.string.chargecenteractivity_money_wadou), "");
				
				// Cash is compared with money times 100. Money 6 with cash 600 hides the old
				// amount; cash 660 shows "600" plus the label as the old amount.
				if (firstMenu.money[position]*100 != firstMenu.cash[position]) {
					holder.amount_old.setVisibility(View.VISIBLE);
					holder.amount_old.setText(firstMenu.money[position]*100
							+ mContext.getResources().getString(R.string.chargecenteractivity_wadou));
				} else {
					holder.amount_old.setVisibility(View.GONE);
				}
				//item icon
				if (firstMenu.icon[position] != null) {
					Bitmap bt = BitmapFactory.decodeByteArray(firstMenu.icon[position],
							0, firstMenu.icon[position].length);
					holder.icon.setBackgroundDrawable(new BitmapDrawable(bt));
				} else {
					holder.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.give_bean));
				}
				
				// A new listener is set on each bind so the captured position matches the row's
				// current content.
				holder.money.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requsetCharge(position);
						UMengManager.getInstance().onEvent("charge_center_click_money");
						ChangeImageButtonStyle.setButtonStateChangeListener(v);
					}
				});
			}
			return convertView;
		}
	}
	
	class ViewHolder {
		RelativeLayout charge_item_bg;
		ImageView icon;
		Button money;
		TextView amount;
		TextView amount_old;
		ImageView recommend;
	}
	
	/**
	 * Shows the records list it is given; getItemId uses the position.
	 */
	class ChargeHistoryAdapter extends BaseAdapter {
		
		List<Map<String,String>> mHistoryList;
		
		public ChargeHistoryAdapter(List<Map<String,String>> list) {
			this.mHistoryList = list;
		}

		@Override
		public int getCount() {
			return mHistoryList.size();
		}

		@Override
		public Object getItem(int position) {
			return mHistoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HistoryViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.charge_history_item, null);
				holder = new HistoryViewHolder();
				holder.beanIcon = (ImageView) convertView.findViewById(R.id.iv_charge_history_bean);
				holder.beanNum = (TextView) convertView.findViewById(R.id.tv_charge_history_bean_num);
				holder.price = (TextView) convertView.findViewById(R.id.tv_charge_history_bean_price);
				holder.date = (TextView) convertView.findViewById(R.id.tv_charge_history_bean_date);
				holder.status = (ImageView) convertView.findViewById(R.id.iv_charge_history_status_icon);
			
				
				convertView.setTag(holder);
			} else {
				holder = (HistoryViewHolder) convertView.getTag();
			}
			
			//背景
			convertView.setBackgroundResource(R.drawable.bg_charge_history_item);
			//豆子图标
			holder.beanIcon.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.dou_in_chest));
			String bean=mHistoryList.get(position).get("bearOrCash");
			
			// A bearOrCash of 0 shows the first-charge name; any other value shows the number
			// followed by the wadou label.
			if(Integer.parseInt(bean)==0)
			{holder.beanNum.setText(Locale.get(mContext, R.string.first_charge_name));
		
			}else{
			
			
			
			//豆子数目
			holder.beanNum.setText(bean+Locale.get(mContext, R.string.chargecenteractivity_wadou));}
			//充值金额
			String s1=mHistoryList.get(position).get("money");
			// Price text is a label, a space, then the money string as received.
			holder.price.setText(Locale.get(mContext, R.string.property_exchange_price)+" "+mHistoryList.get(position).get("money"));
			//充值时间
			holder.date.setText(mHistoryList.get(position).get("date"));
			//充值状态图标
			holder.status.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.charge_history_status));
			
			return convertView;
		}
		
	}
	
	/**
	 * Cached child views of one history row, stored in its tag.
	 */
	class HistoryViewHolder {
		//充值内容豆子图标
		ImageView beanIcon;
		//充值内容的豆子数量
		TextView beanNum;
		//充值金额
		TextView price;
		//充值的日期
		TextView date;
		//充值状态图标
		ImageView status;
	}

}

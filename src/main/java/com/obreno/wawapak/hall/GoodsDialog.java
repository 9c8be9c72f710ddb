/*
 * A full-screen dialog lists the player's goods in a grid. Tapping an item's button requests that
 * item's details and shows them in a second dialog. The three-argument constructor parses the
 * goods list from a BytesReader into goodsNodes. onCreate then builds the adapters, the grid and
 * the detail dialog in a fixed order. A tap registers this dialog with RouletteManager, sends a
 * request for the tapped goodId and stores the item's fid in mdialogId. onRecvMessage later reads
 * mdialogId, as does the date adapter, to choose between the bill wording and the generic item
 * wording.
 */
package com.obreno.wawapak.hall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.RouletteManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDialog extends Dialog implements ImageTools.ImageUser, RouletteManager.OnMessageListener {
	BaseAdapter adapter;
	BaseAdapter dateAdapter;
	/**
	 * Filled by handleGoodsList and read by the grid adapter by position; entries are only
	 * appended, never removed.
	 */
	List<GoodsNode> goodsNodes = new ArrayList<GoodsDialog.GoodsNode>();
	private Activity mContext;
	private GridView grid;
	private Dialog mDesdialog;
	private ImageView goodIconIv;
	private TextView goodNameTv;
	private TextView goodCountTv;
	private TextView goodCountTip;
	private TextView goodDescTv;
	private ListView goodDateLv;
	private List<Map<String, String>> datesList;
	private int mdialogId;
	/**
	 * When false, every grid row's button is hidden. It becomes true only when user int value 71
	 * is exactly 1.
	 */
	private boolean compassSwitch;
	private boolean exChangeSwitch;
	private ImageCache mImageChache;
	/**
	 * Static, so it is shared by all instances. show sets it and dismiss clears it.
	 */
	public static boolean isShowingGoodDialog = false;
	/**
	 * These fid values are matched against GoodsNode.fid to pick a row's icon, its button text
	 * and, for GOOD_FID_HUAFEI, the bill layout.
	 */
	private static final int GOOD_FID_JINGSHI = 10010801;
	public static final int GOOD_FID_JINGYAN = 10011101;
	public static final int GOOD_FID_HUIKAN = 10011102;
	public static final int GOOD_FID_ZANG = 10011104;
	public static final int GOOD_FID_CAI = 10011105;
	public static final int GOOD_FID_FUREN = 10011201;
	public static final int GOOD_FID_SUIPIAN = 10011501;
	public static final int GOOD_FID_HUAFEI = 10011504;

	public boolean isFromGoodsActivity = false;
	/**
	 * When true, the grid hides every row's button, so no detail request can be sent from this
	 * dialog.
	 */
	private boolean isFromGameActivity;

	/**
	 * Sets only the dialog style. mContext and mImageChache stay null here, so onCreate depends on
	 * the three-argument constructor having run.
	 */
	public GoodsDialog(Context context) {
		super(context, R.style.Wawa_Dialog_Fullscreen);
	}

	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException. A null
	 * reader leaves the list empty. Goods are parsed before onCreate, while adapter is still null.
	 */
	public GoodsDialog(Context context, BytesReader reader, boolean isFromGameActivity) {
		this(context);
		this.mContext = (Activity) context;
		this.isFromGameActivity = isFromGameActivity;
		WaWaSystem.ignoreWait();
		mImageChache = ImageCache.create(WaWaSystem.getActivity());
		if (reader != null) {
			handleGoodsList(reader);
		}

		// Every way of closing, including the back button's dismiss, releases the cached drawables
		// here.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mImageChache != null) {
					mImageChache.recycle();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods);
		initSwitch();
		initStaticBmp();
		initAdapter();
		findViews();
		initDetailView();
		addListenerBackBmp();
	}

	/**
	 * requestWindowFeature is only honoured before the content view is set, so this must be called
	 * before onCreate runs. The window is then sized to WaWaSystem's screen dimensions.
	 */
	public void setWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = getWindow();
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WaWaSystem.screenWidth;
		lp.height = WaWaSystem.screenHeight;
		dialogWindow.setAttributes(lp);
	}

	private void initSwitch() {
		if (WaWaSystem.sysUser.getIntValue(71) == 1) {
			compassSwitch = true;
		}
		if (WaWaSystem.sysUser.getIntValue(72) == 1) {
			exChangeSwitch = true;
		}
	}

	private void initStaticBmp() {

		// The dialog background is drawn as a rounded rectangle rather than loaded from a
		// resource.
		findViewById(R.id.goods_bg).setBackgroundDrawable(
				ImageFactory.getInstance()
						.getRoundRectPicture(this, 800, 480, 0x99040D2F, 0x99040D2F, 10, 4, 0xFF04759D, -1)
						.getDrawable());
		findViewById(R.id.goods_bt_back).setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.btn_back_hall));
		findViewById(R.id.goods_iv_tip).setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_goods));
		// Slot 0 is the grid icon for GOOD_FID_JINGSHI rows.
		ticket_petch[0] = mImageChache.getDrawable(mContext, R.drawable.icon_rock_crystal);
	}

	private void findViews() {
		grid = (GridView) findViewById(R.id.goods_grid);
		grid.setAdapter(adapter);
	}

	private void initDetailView() {
		// The detail dialog is built once and reused for every tap; onRecvMessage fills its text
		// views.
		mDesdialog = new Dialog(mContext, R.style.Wawa_Dialog_Fullscreen);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_goods_introduce, null);
		mDesdialog.setContentView(view);
		view.findViewById(R.id.good_bt_close).setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.btn_close));
		view.findViewById(R.id.goods_icon_goods_bg).setBackgroundDrawable(
				mImageChache.getDrawable(mContext, R.drawable.bg_goods_item));
		// A black backdrop at alpha 128 of 255 leaves the goods grid half visible behind the
		// details.
		mDesdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0x00, 0x00, 0x00)));
		ChangeImageButtonStyle.setButtonStateChangeListener(view.findViewById(R.id.good_bt_close));
		view.findViewById(R.id.good_bt_close).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				mDesdialog.cancel();
			}
		});
		goodIconIv = (ImageView) view.findViewById(R.id.goods_icon_iv_goods);
		goodNameTv = (TextView) view.findViewById(R.id.good_name);
		goodCountTv = (TextView) view.findViewById(R.id.good_count);
		goodCountTip = (TextView) view.findViewById(R.id.good_count_txt);
		goodDescTv = (TextView) view.findViewById(R.id.good_desc);
		goodDateLv = (ListView) view.findViewById(R.id.good_lv_date);
		goodDateLv.setEnabled(false);
		// datesList must exist before dateAdapter is attached, because getCount reads its size.
		datesList = new ArrayList<Map<String, String>>();
		goodDateLv.setAdapter(dateAdapter);
	}

	private void addListenerBackBmp() {
		findViewById(R.id.goods_bt_back).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				dismiss();
			}
		});

	}

	Drawable itemBack;
	Drawable[] ticket_petch = new Drawable[3];

	private void initAdapter() {
		adapter = new BaseAdapter() {
			class ViewHolder {
				View goods_back;
				ImageView iv_goods;
				TextView tv_goods;
				TextView tv_amount;
				TextView bt_des;
				CharSequence defaultDes;
				View back;
			}

			@Override
			public int getCount() {
				return goodsNodes.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position, not the GoodsNode.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				//init ViewHolder
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_item, null);
					ViewHolder holder = new ViewHolder();
					holder.goods_back = convertView.findViewById(R.id.goods_item_goods_bg);
					holder.iv_goods = (ImageView) convertView.findViewById(R.id.goods_item_iv_goods);
					holder.tv_goods = (TextView) convertView.findViewById(R.id.goods_item_tv_goods);
					holder.tv_amount = (TextView) convertView.findViewById(R.id.goods_item_tv_mount);
					holder.bt_des = (TextView) convertView.findViewById(R.id.goods_item_bt_des);
					// Saves the layout's original button text so that recycled rows can restore it
					// at bind time.
					holder.defaultDes = holder.bt_des.getText();
					holder.goods_back.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.bg_goods_item));
					convertView.setTag(holder);
				}
				ViewHolder holder = (ViewHolder) convertView.getTag();
				//set bg
				holder.bt_des.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.yellow_button));
				ChangeImageButtonStyle.setButtonStateChangeListener(holder.bt_des);
				//set content
				GoodsNode node = goodsNodes.get(position);
				if (node != null) {
					holder.tv_goods.setText(node.goodName);
					if (!compassSwitch) {
						holder.bt_des.setVisibility(View.GONE);
					}
					holder.tv_amount.setText(WaWaSystem.getString(R.string.goodsdialog_tip_numb) + node.goodCount);
					// A recycled row may still carry the "use" or "exchange" text from another
					// item, so the default is restored before the fid switch.
					holder.bt_des.setText(holder.defaultDes);
					// The icon and text are chosen by fid. The default case clears the icon so
					// that a recycled row does not keep the previous item's icon. Bill rows
					// replace the amount text: a count of 5 reads as the bill prefix, then 5, then
					// the yuan suffix.
					switch (node.fid) {
					case GOOD_FID_JINGSHI:
						holder.bt_des.setText(R.string.goodsdialog_tip_use);
						holder.iv_goods.setBackgroundDrawable(ticket_petch[0]);
						break;
					case GOOD_FID_SUIPIAN:
						holder.bt_des.setText(R.string.goodsdialog_tip_exchange);
						holder.iv_goods.setBackgroundDrawable(ticket_petch[1]);
						break;
					case GoodsDialog.GOOD_FID_CAI:
						holder.iv_goods.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_foot));
						break;
					case GoodsDialog.GOOD_FID_FUREN:
						holder.iv_goods.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_clear_basement));
						break;
					case GoodsDialog.GOOD_FID_HUIKAN:
						holder.iv_goods.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_look_back));
						break;
					case GoodsDialog.GOOD_FID_JINGYAN:
						holder.iv_goods.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_head));
						break;
					case GoodsDialog.GOOD_FID_ZANG:
						holder.iv_goods.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_hand));
						break;
					case GoodsDialog.GOOD_FID_HUAFEI:
						holder.iv_goods.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_small_huafei));
						holder.tv_amount.setText(WaWaSystem.getString(R.string.goodsdialog_tip_bill) + node.goodCount
								+ WaWaSystem.getString(R.string.goodsdialog_tip_yuan));
						break;
					default:
						holder.iv_goods.setBackgroundDrawable(null);
					}
				}
				//set event listener
				if (isFromGameActivity) {
					holder.bt_des.setVisibility(View.GONE);
				}
				// A new listener is set on every bind, capturing this position's node.
				holder.bt_des.setOnClickListener(new ListenerUtil.OnClickListener() {

					@Override
					public void onClickSingle(View v) {
						if (node != null) {
							// Registers this dialog with RouletteManager before the request goes
							// out; onRecvMessage then parses the item details.
							RouletteManager.getInstance().setOnMessageListener(GoodsDialog.this);
							// Request type 2, sent with the first game id and the tapped item's
							// goodId.
							AllMessage.sendRequestMyGoods(2, WaWaSystem.GameIds[0], node.goodId);
							// Remembered so that onRecvMessage and dateAdapter can pick the bill
							// or the generic wording.
							mdialogId = node.fid;
							switch (mdialogId) {
							case GOOD_FID_ZANG:
								goodIconIv.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_hand));
								break;
							case GOOD_FID_CAI:
								goodIconIv.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_foot));
								break;
							case GOOD_FID_FUREN:
								goodIconIv.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_clear_basement));
								break;
							case GOOD_FID_HUAFEI:
								goodIconIv.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_small_huafei));
								break;
							case GOOD_FID_JINGYAN:
								goodIconIv.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_head));
								break;
							case GOOD_FID_HUIKAN:
								goodIconIv.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.icon_look_back));
								break;
							default:
								break;
							}
							// Shown at once; the name, count, description and date rows are filled
							// when onRecvMessage parses the reply.
							mDesdialog.show();
						}
					}
				});
				return convertView;
			}
		};
		// One row per datesList entry; getItemId returns 0 for every row.
		dateAdapter = new BaseAdapter() {
			class DateViewHolder {
				TextView tv_date;
			}

			@Override
			public int getCount() {
				return datesList.size();
			}

			@Override
			public Object getItem(int position) {
				return datesList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				DateViewHolder dateViewHolder;
				if (convertView == null) {
					dateViewHolder = new DateViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_date_item, null);
					dateViewHolder.tv_date = (TextView) convertView.findViewById(R.id.good_date_item_tv);
					convertView.setTag(dateViewHolder);
				} else {
					dateViewHolder = (DateViewHolder) convertView.getTag();
				}
				// Bill entries read count, billoverdue text, date and overdue text; other entries
				// also insert the item name. Entries whose count is missing or 0 are shown
				// empty. parseInt would throw on a non-numeric count, but onRecvMessage only
				// stores numbers.
				dateViewHolder.tv_date.setText("");
				if (mdialogId == GOOD_FID_HUAFEI) {
					String mGoodCount = datesList.get(position).get("count");
					if (mGoodCount != null && Integer.parseInt(mGoodCount) != 0) {
						dateViewHolder.tv_date.setText(mGoodCount + WaWaSystem.getString(R.string.goodsdialog_tip_billoverdue)
								+ datesList.get(position).get("date") + WaWaSystem.getString(R.string.goodsdialog_tip_overdue));
					}
				} else {
					String mGoodCount = datesList.get(position).get("count");
					if (mGoodCount != null && Integer.parseInt(mGoodCount) != 0) {
						dateViewHolder.tv_date.setText(mGoodCount + WaWaSystem.getString(R.string.goodsdialog_tip_nub)
								+ datesList.get(position).get("name") + WaWaSystem.getString(R.string.goodsdialog_tip_propoverdue)
								+ datesList.get(position).get("date") + WaWaSystem.getString(R.string.goodsdialog_tip_overdue));
					}
				}

				return convertView;
			}

		};
	}

	/**
	 * Wire order: int result, int record, short item count, then for each item int userGoodId, int
	 * goodId, int goodCount, UTF name, UTF validTime and int fid.
	 */
	private void handleGoodsList(BytesReader reader) {
		int result = reader.readInt();
		int record = reader.readInt();
		int goodcount = reader.readShort();
		LogWawa.i("goodcount=" + goodcount);
		List<GoodsNode> nodes = new ArrayList<GoodsNode>();
		for (int j = 0; j < goodcount; j++) {
			GoodsNode node = new GoodsNode();
			node.userGoodId = reader.readInt();
			node.goodId = reader.readInt();
			node.goodCount = reader.readInt();
			node.goodName = reader.readUTF();
			node.validTime = reader.readUTF();
			node.fid = reader.readInt();
			// Zero-count items are still read in full, which keeps the reader aligned, and are
			// then dropped. Counts 2, 0 and 5 therefore add two nodes.
			if (node.goodCount != 0) {
				nodes.add(node);
			}
			LogWawa.i("goodcount:" + node);
		}
		goodsNodes.addAll(nodes);
		// When called from the constructor, adapter is still null. The grid shows the list once
		// findViews attaches it.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		WaWaSystem.ignoreWait();
	}

	@Override
	public void onRecvMessage(BytesReader reader) {
		LogWawa.i("onRecvMessage: reader:" + reader);
		int equipID = reader.readInt();
		reader.readUTF();
		String equipIntroduce = reader.readUTF();
		String equipName = reader.readUTF();
		int equipCount = reader.readInt();
		int dateCount = reader.readUnsignedShort();
		LogWawa.d("equipID:" + equipID);
		// Cleared so that date rows from the previously opened item do not remain.
		datesList.clear();
		for (int i = 0; i < dateCount; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", equipName);
			// An unsigned short gives 0 to 65535 as a decimal string, so the parseInt in
			// dateAdapter always receives a number.
			map.put("count", "" + reader.readUnsignedShort());
			map.put("date", reader.readUTF());
			datesList.add(map);
		}
		// For bills, fixed bill strings replace the server's name and introduction, and the
		// description becomes the amount followed by yuan and the bill name.
		if (mdialogId == GOOD_FID_HUAFEI) {
			goodNameTv.setText(R.string.goodsdialog_tip_billname);
			goodCountTip.setText(R.string.goodsdialog_tip_billnumb);
			goodDescTv.setText(equipCount + WaWaSystem.getString(R.string.goodsdialog_tip_yuan)
					+ WaWaSystem.getString(R.string.goodsdialog_tip_billname));
		} else {
			goodNameTv.setText(equipName);
			goodCountTip.setText(R.string.goodsdialog_tip_numb);
			goodDescTv.setText(equipIntroduce);
		}
		goodCountTv.setText(equipCount + "");
		dateAdapter.notifyDataSetChanged();

	}

	/**
	 * One parsed entry of the goods list. validTime and userGoodId are stored, but the grid does
	 * not display them.
	 */
	public static class GoodsNode {
		public int fid;
		public int goodCount;
		public String goodName;
		public int goodId;
		public String validTime;
		public int userGoodId;

		@Override
		public String toString() {
			return super.toString() + ";goodCount=" + goodCount + ";goodName=" + goodName + ";goodId=" + goodId + ";validTime="
					+ validTime + ";userGoodId=" + userGoodId;
		}

	}

	@Override
	public void show() {
		super.show();
		isShowingGoodDialog = true;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		isShowingGoodDialog = false;
	}

}

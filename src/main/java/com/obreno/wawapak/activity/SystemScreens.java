package com.obreno.wawapak.activity;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.obreno.wawapak.communication.ChargeTask;
import com.obreno.wawapak.dialog.FirstRechargeManager;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.item.PropInfo;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.ChargeManager;

/** The hub's screen work (WaWaSystem.Screens): the first commit's dialogs, and the charge and award messages. */
public class SystemScreens implements WaWaSystem.Screens
{
	// charge and award messages (reply ids of AllMessage's requests)
	public static final int MSG_MEMBER = 0x010134;
	public static final int MSG_AWARD_PROPS = 0x010136;
	public static final int MSG_LX_ORDER = 0x640112;
	public static final int MSG_CHARGE_MENU = 0x640115;
	public static final int MSG_FULL_CHARGE_MENU = 0x640117;
	public static final int MSG_PO_CHARGE_MENU = 0x640119;

	public Dialog showWait(Context ctx, Dialog showing, String text1, String text2, boolean disable5s)
	{
		if (showing instanceof WaitDialog && showing.isShowing())
		{
			((WaitDialog) showing).setWaitString(text1, text2);
			return showing;
		}
		WaitDialog d = disable5s ? new WaitDialog(ctx, text1, text2, true) : new WaitDialog(ctx, text1, text2);
		d.show();
		return d;
	}

	public Dialog showLongWait(Activity a, String text1, String text2)
	{
		LongWaitDialog d = new LongWaitDialog(a, text1, text2);
		d.show();
		return d;
	}

	public void showVersionUpdateDialog(Activity a, String desc, String version)
	{
		new VersionUpdateDialog(a, desc, version).show();
	}

	public void showTips(Activity a, String text)
	{
		SimpleDialogHelper.showBasicDialogTips(a, text);
	}

	public void showFullDialog(Activity a, String tips, ChargeMenu menu)
	{
		SimpleDialogHelper.showTypeFullDialog(a, tips, menu);
	}

	public void showNetError(Activity a, String text)
	{
		SimpleDialogHelper.showNetworkExceptionDialog(a, text);
	}

	public void back2FrameMenu(Activity from, boolean logonAgain)
	{
		Intent intent = new Intent(from, MainMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("logonAgain", logonAgain);
		from.startActivity(intent);
	}

	public void sendSms(ChargeMenu menu)
	{
		int i = menu.currSelect;
		ChargeTask task = new ChargeTask(WaWaSystem.getActivity());
		task.fullTip = menu.tips[i];
		task.initSmsInfo(menu.sendTo[i], menu.command[i], Math.max(1, menu.loopTimes[i]));
	}

	public boolean execute(int msgId, BytesReader reader)
	{
		ChargeMenu menu;
		switch (msgId)
		{
		case MSG_MEMBER:
			MemberManager.setMemberIdentity(reader.readByte() == 1);
			MemberManager.setMemberPeriod(reader.readUnsignedShort());
			WaWaSystem.ignoreWait();
			return true;
		case MSG_AWARD_PROPS:
			int fid = reader.readInt();
			PropInfo info = readPropInfo(reader);
			if (fid == FirstRechargeManager.FIRST_CHARGE_FID)
				FirstRechargeManager.getInstance().setPropInfo(info);
			else if (WaWaSystem.getActivity() instanceof HallActivity)
				((HallActivity) WaWaSystem.getActivity()).handleAwardMessage(info);
			return true;
		case MSG_LX_ORDER:
			int flag = reader.readByte();
			Party3Util.handle640112(flag, reader.readUTF());
			return true;
		case MSG_CHARGE_MENU:
			menu = readChargeMenu(reader);
			WaWaSystem.ignoreWait();
			if (menu.itemIDParent == FirstRechargeManager.GOODS_MENUID)
				FirstRechargeManager.getInstance().setChargeMenu(menu);
			else if (menu.count > 0)
				ChargeManager.handleCharge(WaWaSystem.getActivity(), menu);
			return true;
		case MSG_FULL_CHARGE_MENU:
			menu = readChargeMenu(reader);
			WaWaSystem.ignoreWait();
			if (menu.count > 0)
			{
				menu.isDrectFull = true;
				WaWaSystem.tempMenuForChargeFast = menu;
				Party3Util.directCharge(menu.flag[0], menu);
			}
			return true;
		case MSG_PO_CHARGE_MENU:
			menu = readChargeMenu(reader);
			WaWaSystem.ignoreWait();
			new PoDialog(WaWaSystem.getActivity(), 1, menu.count > 0 ? menu : null).showDialog();
			return true;
		default:
			return false;
		}
	}

	private static String emptyToNull(String s)
	{
		return s == null || s.length() == 0 ? null : s;
	}

	private static PropInfo readPropInfo(BytesReader r)
	{
		PropInfo info = new PropInfo();
		info.gameCash = r.readUTF();
		info.items = new ArrayList<PropInfo.PropItem>();
		for (int n = r.readUnsignedShort(); n > 0; n--)
		{
			PropInfo.PropItem item = new PropInfo.PropItem();
			item.fid = r.readInt();
			item.magicId = r.readInt();
			item.magicName = r.readUTF();
			item.magicCount = r.readInt();
			info.items.add(item);
		}
		return info;
	}

	/** A charge menu in the layout of ChargeCenterActivity.inflateChargeMenu. */
	private static ChargeMenu readChargeMenu(BytesReader in)
	{
		int parent = in.readInt();
		ChargeMenu m = new ChargeMenu(parent, in.readUnsignedShort());
		for (int i = 0; i < m.count; i++)
		{
			m.itemID[i] = in.readInt();
			m.name[i] = in.readUTF();
			m.icon[i] = in.readBytes();
			m.hot[i] = in.readByte();
			m.cashType[i] = in.readByte();
			m.chargeType[i] = in.readByte();
			m.toUser[i] = in.readByte();
			m.chargeCmd[i] = in.readUTF();
			m.menuData[i] = in.readUTF();
			m.menuFlag[i] = in.readInt();
			m.money[i] = in.readInt();
			m.moneyFen[i] = m.money[i];
			m.sp[i] = in.readInt();
			m.spServiceId[i] = in.readInt();
			m.cash[i] = in.readInt();
			m.donateCash[i] = in.readInt();
			m.menuKey[i] = in.readUTF();
			m.description1[i] = in.readUTF();
			m.description2[i] = in.readUTF();
			m.description3[i] = emptyToNull(in.readUTF());
			m.type[i] = m.cashType[i];
			m.flag[i] = m.chargeType[i];
			String cmd = m.chargeCmd[i];
			int comma = cmd.indexOf(',');
			if (m.chargeType[i] == 4)
				m.sendTo[i] = cmd;
			else if (comma > 0)
			{
				m.sendTo[i] = cmd.substring(0, comma);
				m.command[i] = cmd.substring(comma + 1);
			}
			else
				m.command[i] = cmd;
			if (cmd.startsWith("http"))
				m.wapURL[i] = cmd;
			m.loopTimes[i] = 1;
			m.spServiceID[i] = m.sp[i] + "," + m.spServiceId[i];
			m.tips[i] = m.description1[i];
			m.desc[i] = m.description2[i];
		}
		for (int i = 0; i < m.count; i++)
			m.centerConfirm[i] = in.readByte();
		for (int i = 0; i < m.count; i++)
		{
			m.smsType[i] = in.readShort();
			m.smsOrder[i] = in.readUTF();
		}
		for (int i = 0; i < m.count; i++)
		{
			m.menuType[i] = in.readByte();
			m.magicID[i] = in.readInt();
		}
		return m;
	}
}

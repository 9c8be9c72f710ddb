/*
 * Builds and sends the binary requests that several screens share. Each request starts from
 * newMessage, which writes the id, then writes its fields in a fixed order, and leaves through
 * send on the connection WaWaSystem holds. With no connection, send logs, drops the request and
 * shows the network error dialog on the UI thread. Private builders such as requestInfo, moneyInfo
 * and lxMoney write a common head that public overloads extend with extra fields.
 */
package com.obreno.wawapak;

import android.app.Activity;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.communication.Communication;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesWriter;

/**
 * The requests several screens share. Each starts with its 3-byte message id (the families:
 * 0x01 user, 0x02 logon, 0x04 notice, 0x06 hall, 0x11 goods, 0x64 charge).
 */
public final class AllMessage
{
	public static final int REQUEST_INFO = 0x010101;
	public static final int UPDATE_INFO = 0x010105;
	public static final int WASHOW = 0x010109;
	public static final int SEND_MSG = 0x010111;
	public static final int JINNANG = 0x010131;
	public static final int APPLY_MEMBER = 0x010133;
	public static final int IMAGE = 0x010141;
	public static final int LOCATION = 0x010143;
	public static final int EXCEPTION_REPORT = 0x010145;
	public static final int LOGON = 0x020101;
	public static final int LOGOUT = 0x020103;
	public static final int REGISTER = 0x020105;
	public static final int MSG_LIST = 0x040102;
	public static final int JOIN_GAME = 0x060131;
	public static final int MY_GOODS = 0x110801;
	public static final int BONUS_LIST = 0x110909;
	public static final int BONUS = 0x110A01;
	public static final int LX_MONEY = 0x640111;
	public static final int MONEY_INFO = 0x640114;
	public static final int FULL_CHARGE_MENU = 0x640116;
	public static final int PO_CHARGE_MENU = 0x640118;
	public static final int AFTER_CHARGE = 0x640121;
	public static final int CARD_MONEY = 0x640123;
	public static final int SMS_MONEY = 0x640125;

	/** China Mobile logon SMS done; set from the server's CM logon message. */
	public static boolean CMLogonFlag;
	/** Hours between two China Mobile logon SMS. */
	public static int CMLogon_session = 24;

	/**
	 * Only static members, so the private constructor keeps the class from being instantiated.
	 */
	private AllMessage()
	{
	}

	/** A writer holding the 3-byte message id. */
	public static BytesWriter newMessage(int id)
	{
		BytesWriter w = new BytesWriter();
		// High byte first, keeping the low eight bits of each shift: MONEY_INFO 0x640114 gives the
		// bytes 0x64, 0x01, 0x14.
		w.write(new byte[] { (byte) (id >> 16), (byte) (id >> 8), (byte) id });
		return w;
	}

	/** Sends one request on the open connection; without one, shows the network error. */
	public static void send(byte[] data)
	{
		// A null array is ignored without logging or the error dialog.
		if (data == null)
			return;
		// The connection is looked up on each call, so a request made while none is open is
		// dropped, not queued.
		Communication c = WaWaSystem.getCommunication();
		if (c == null)
		{
			LogWawa.e("no connection: request dropped");
			showNetErrorDialog();
			return;
		}
		c.send(data);
	}

	public static void showNetErrorDialog()
	{
		final Activity a = WaWaSystem.getActivity();
		// Without an activity there is nothing to show the dialog on, and the call does nothing.
		if (a == null)
			return;
		// Dialogs belong on the UI thread while send may run on others, so both steps are posted
		// there.
		a.runOnUiThread(new Runnable()
		{
			public void run()
			{
				WaWaSystem.ignoreWait();
				SimpleDialogHelper.showNetworkExceptionDialog(a, a.getString(R.string.mainmenuactivity_tip_islinkloss));
			}
		});
	}

	public static void sendRequestInfo(int userId, int infoType, int gameId, int param)
	{
		send(requestInfo(userId, infoType, gameId, param).toByteArray());
	}

	public static void sendRequestInfo(int infoType, String param)
	{
		// The user id comes from WaWaSystem.sysUser.getIntValue(0), the game id from GAME_MODULEID
		// and param is 0; the string is appended after the common head.
		BytesWriter w = requestInfo(WaWaSystem.sysUser.getIntValue(0), infoType, WaWaSystem.GAME_MODULEID, 0);
		w.writeUTF(param);
		send(w.toByteArray());
	}

	private static BytesWriter requestInfo(int userId, int infoType, int gameId, int param)
	{
		BytesWriter w = newMessage(REQUEST_INFO);
		w.writeInt(userId);
		w.writeByte(infoType);
		w.writeInt(gameId);
		w.writeInt(param);
		return w;
	}

	public static void sendRequestWaShow(int[] userIds, boolean flag)
	{
		BytesWriter w = newMessage(WASHOW);
		w.writeBoolean(flag);
		// The count goes before the ids so the reader knows how many ints follow; a null array
		// throws a NullPointerException here.
		w.writeShort(userIds.length);
		for (int id : userIds)
			w.writeInt(id);
		send(w.toByteArray());
	}

	/** Own profile; -1 and null leave a field unchanged. */
	public static void sendUpdateInfo(String password, String nickName, int gender, int province, int city,
			String bloodType, int age, int height, int weight, String signature, int marriage, int education,
			int job, String phone, String hobby, String mail, String trueName, String birthday, String introduce,
			int isSecrecy)
	{
		// Every field is written in parameter order each time, so an unchanged field still takes
		// its slot, carrying its marker value.
		BytesWriter w = newMessage(UPDATE_INFO);
		w.writeUTF(password);
		w.writeUTF(nickName);
		w.writeInt(gender);
		w.writeInt(province);
		w.writeInt(city);
		w.writeUTF(bloodType);
		w.writeInt(age);
		w.writeInt(height);
		w.writeInt(weight);
		w.writeUTF(signature);
		w.writeInt(marriage);
		w.writeInt(education);
		w.writeInt(job);
		w.writeUTF(phone);
		w.writeUTF(hobby);
		w.writeUTF(mail);
		w.writeUTF(trueName);
		w.writeUTF(birthday);
		w.writeUTF(introduce);
		w.writeInt(isSecrecy);
		send(w.toByteArray());
	}

	public static void sendMsg(int toUserId, int type, String text, int a, int b)
	{
		BytesWriter w = newMessage(SEND_MSG);
		w.writeInt(toUserId);
		w.writeByte(type);
		w.writeUTF(text);
		w.writeInt(a);
		w.writeInt(b);
		send(w.toByteArray());
	}

	public static void requestJinNang()
	{
		BytesWriter w = newMessage(JINNANG);
		// The user id comes from sysUser value 0, as in the string overload of sendRequestInfo.
		w.writeInt(WaWaSystem.sysUser.getIntValue(0));
		send(w.toByteArray());
	}

	public static void requestApplyMember()
	{
		BytesWriter w = newMessage(APPLY_MEMBER);
		// Same body as requestJinNang; only the message id differs.
		w.writeInt(WaWaSystem.sysUser.getIntValue(0));
		send(w.toByteArray());
	}

	public static void sendRequestMsgList(int type, int page, int lastId)
	{
		BytesWriter w = newMessage(MSG_LIST);
		// The paging fields follow the type: page number, then the last id seen.
		w.writeByte(type);
		w.writeShort(page);
		w.writeInt(lastId);
		send(w.toByteArray());
	}

	public static void sendJoinGame(Activity a, int gameId, int type, String password, int playType, int zoneWinType)
	{
		BytesWriter w = newMessage(JOIN_GAME);
		w.writeInt(gameId);
		w.writeByte(type);
		w.writeUTF(password);
		w.writeShort(playType);
		w.writeByte(zoneWinType);
		send(w.toByteArray());
	}

	public static void sendRequestMyGoods(int type, int gameId, int goodId)
	{
		BytesWriter w = newMessage(MY_GOODS);
		w.writeByte(type);
		w.writeInt(gameId);
		w.writeInt(goodId);
		send(w.toByteArray());
	}

	public static void sendRequestBonus(int gameId, int type, int prize, String extra)
	{
		BytesWriter w = newMessage(BONUS);
		w.writeInt(gameId);
		w.writeByte(type);
		w.writeInt(prize);
		w.writeUTF(extra);
		send(w.toByteArray());
	}

	public static void sendRequestBonusList(int type, int flag, int page, int pageSize)
	{
		BytesWriter w = newMessage(BONUS_LIST);
		w.writeByte(type);
		w.writeByte(flag);
		w.writeShort(page);
		w.writeShort(pageSize);
		send(w.toByteArray());
	}

	/** Charge menu (type 0) or history (type 2) under menuId; icons sized "heightXwidth". */
	public static void sendRequestMoneyInfo(int a, int type, int menuId, byte newFlag, String iconSize)
	{
		send(moneyInfo(a, type, menuId, newFlag, iconSize).toByteArray());
	}

	/** The menu of one goods item (first charge offer). */
	public static void sendRequestMoneyInfo(int a, int type, int menuId, int money, int gameId, int fid, int count)
	{
		// Passes newFlag 0 and no icon size, then appends money, game id, fid and count after the
		// shared head.
		BytesWriter w = moneyInfo(a, type, menuId, (byte) 0, null);
		w.writeInt(money);
		w.writeInt(gameId);
		w.writeInt(fid);
		w.writeShort(count);
		send(w.toByteArray());
	}

	private static BytesWriter moneyInfo(int a, int type, int menuId, byte newFlag, String iconSize)
	{
		BytesWriter w = newMessage(MONEY_INFO);
		w.writeByte(a);
		w.writeByte(type);
		w.writeInt(menuId);
		w.writeByte(newFlag);
		w.writeUTF(iconSize);
		return w;
	}

	public static void sendFullChargeMoneyInfo(int type)
	{
		// Both trailing bytes default to 0.
		sendFullChargeMoneyInfo(type, 0, 0);
	}

	public static void sendFullChargeMoneyInfo(int type, int a, int b)
	{
		BytesWriter w = newMessage(FULL_CHARGE_MENU);
		w.writeInt(type);
		w.writeByte(a);
		w.writeByte(b);
		send(w.toByteArray());
	}

	public static void sendPoChargeMoneyInfo(int type, int roomId)
	{
		BytesWriter w = newMessage(PO_CHARGE_MENU);
		w.writeInt(type);
		w.writeInt(roomId);
		send(w.toByteArray());
	}

	/** Asks for an order id before a third-party payment; answered by 0x640112. */
	public static void sendRequestRequestLXMoney(int a, int money, int sp, String spServiceId, int moneyType,
			int opType, String signedData, String extra)
	{
		send(lxMoney(a, money, sp, spServiceId, moneyType, opType, signedData, extra).toByteArray());
	}

	public static void sendRequestRequestLXMoney(int a, int money, int sp, String spServiceId, int moneyType,
			int opType, String command, String info, String command2, String sdkVersion, boolean isFirstCharge,
			int magicId)
	{
		// Reuses the head's two string slots for command and info, then appends command2, the SDK
		// version, the first-charge flag and magicId.
		BytesWriter w = lxMoney(a, money, sp, spServiceId, moneyType, opType, command, info);
		w.writeUTF(command2);
		w.writeUTF(sdkVersion);
		w.writeBoolean(isFirstCharge);
		w.writeInt(magicId);
		send(w.toByteArray());
	}

	private static BytesWriter lxMoney(int a, int money, int sp, String spServiceId, int moneyType, int opType,
			String data, String extra)
	{
		BytesWriter w = newMessage(LX_MONEY);
		w.writeByte(a);
		w.writeInt(money);
		w.writeInt(sp);
		w.writeUTF(spServiceId);
		w.writeByte(moneyType);
		w.writeByte(opType);
		w.writeUTF(data);
		w.writeUTF(extra);
		return w;
	}

	/** Reports the result of an SDK payment. */
	public static void sendRequestAfterCharge(int money, int sp, String spServiceId, int orderType, int result,
			String orderId, String signature, int channel, String sdkVersion, String payResult)
	{
		// Writes amount and channel details first, then the order id and its signature, with the
		// SDK's result string last.
		BytesWriter w = newMessage(AFTER_CHARGE);
		w.writeInt(money);
		w.writeInt(sp);
		w.writeUTF(spServiceId);
		w.writeByte(orderType);
		w.writeByte(result);
		w.writeUTF(orderId);
		w.writeUTF(signature);
		w.writeByte(channel);
		w.writeUTF(sdkVersion);
		w.writeUTF(payResult);
		send(w.toByteArray());
	}

	/** Prepaid card charge. */
	public static void sendRequestShenZhouXingMoneyInfo(int userId, int type, String money, String cardNo,
			String password, String money2, int itemId, int sp)
	{
		// Card number and password travel as ordinary string fields of the message, like the
		// others.
		BytesWriter w = newMessage(CARD_MONEY);
		w.writeInt(userId);
		w.writeByte(type);
		w.writeUTF(money);
		w.writeUTF(cardNo);
		w.writeUTF(password);
		w.writeUTF(money2);
		w.writeInt(itemId);
		w.writeInt(sp);
		send(w.toByteArray());
	}

	/** SMS charge made by the server for the given phone. */
	public static void sendSMSMoneyRequst(String phone, String spServiceId, int loopTimes)
	{
		BytesWriter w = newMessage(SMS_MONEY);
		// The phone goes first, then the service id, then the repeat count.
		w.writeUTF(phone);
		w.writeUTF(spServiceId);
		w.writeShort(loopTimes);
		send(w.toByteArray());
	}
}

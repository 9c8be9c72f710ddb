/*
 * Stand-in for the game server's answers to the hall's own dialogs and screens: profile edits and
 * honours, the service center's message card and help pages, the charge menus, orders and their
 * reports, membership, the daily award and player levels. State is kept in memory for the run.
 * Billing is never confirmed: an order stays unpaid whatever the client reports, so no purchase
 * adds beans.
 */
package com.obreno.stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.obreno.stub.server.GameServer.Account;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

class HallDesk
{
	// requests (AllMessage)
	static final int REQ_UPDATE_INFO = 0x010105;
	static final int REQ_WASHOW = 0x010109;
	static final int REQ_SEND_MSG = 0x010111;
	static final int REQ_JINNANG = 0x010131;
	static final int REQ_APPLY_MEMBER = 0x010133;
	static final int REQ_LX_MONEY = 0x640111;
	static final int REQ_MONEY_INFO = 0x640114;
	static final int REQ_FULL_CHARGE = 0x640116;
	static final int REQ_PO_CHARGE = 0x640118;
	static final int REQ_AFTER_CHARGE = 0x640121;
	// replies
	static final int WASHOW = 0x01010A;
	static final int HONOURS = 0x010127;
	static final int JINNANG = 0x010132;
	static final int MEMBER = 0x010134;
	static final int AWARD_PROPS = 0x010136;
	static final int PLAYER_LEVEL = 0x01013C;
	static final int CHARGE_HISTORY = 0x640104;
	static final int LX_ORDER = 0x640112;
	static final int CHARGE_MENU = 0x640115;
	static final int FULL_CHARGE_MENU = 0x640117;
	static final int PO_CHARGE_MENU = 0x640119;

	/** The wadou top menu (ChargeCenterActivity.TYPE_BEAN) and the first-charge menu (FirstRechargeManager). */
	static final int BEAN_MENU = 13;
	static final int FIRST_CHARGE_MENU = 9;
	static final int FIRST_CHARGE_FID = 20020003;
	static final int DAY_AWARD_FID = 10010003;

	/**
	 * Charge items: itemId, name, money (fen), beans (money x 100, as ChargeCenterActivity shows them), chargeType, "appId,appKey,payCode". chargeType 14
	 * is the MM purchase of the build's enabled channels (R.string.sdk).
	 */
	private static final Object[][] ITEMS = {
			{ 1301, "6元", 600, 60000, 14, "300008000001,A1B2C3D4E5F6,30000800000101" },
			{ 1302, "20元", 2000, 200000, 14, "300008000001,A1B2C3D4E5F6,30000800000102" },
			{ 1303, "50元", 5000, 500000, 14, "300008000001,A1B2C3D4E5F6,30000800000103" },
	};
	/** The membership's charge menu (MemberManager.buyMember buys only a one-item menu), items as ITEMS. */
	static final int MEMBER_MENU = 14;
	private static final Object[][] MEMBERSHIP = {
			{ 1401, "会员30天", 1000, 0, 14, "300008000001,A1B2C3D4E5F6,30000800000104" },
	};
	private static final int SP = 9001;

	/** Honours: id, name, description, target. */
	private static final Object[][] HONOURS_TABLE = {
			{ 301, "初出茅庐", "完成第一局", 1 },
			{ 302, "小有名气", "赢得10局", 10 },
			{ 303, "地主克星", "作为农民赢得50局", 50 },
	};

	/** Help pages by subject id (ServiceDialog, HelpDialog): subject, content. */
	private static final Object[][] HELP = {
			{ 1, "游戏介绍", "三人斗地主: 一人当地主, 两人当农民。" },
			{ 2, "新手指引", "叫分最高者当地主, 先出完牌的一方获胜。" },
			{ 3, "关于我们", "本页由服务器替身提供。" },
			{ 4, "公司声明", "替身不保存任何资料。" },
			{ 5, "隐私声明", "替身不保存任何资料。" },
			{ 6, "欢乐斗地主规则", "每局三人, 一副牌54张。" },
			{ 7, "癞子斗地主规则", "每局随机一张癞子牌。" },
			{ 8, "服务协议", "仅供测试。" },
			{ 9, "收费说明", "替身不收取任何费用。" },
	};

	/** The run's state, shared by all connections (GameServer.desk). */
	static class State
	{
		/** What the logon profile says of the client's version: 0 same, 1 may, 2 must update. */
		volatile int versionState;
		volatile String latestVersion;
		volatile String versionDesc;
		volatile String downloadUrl;
		/** Message cards: {userId, text}. */
		final List<Object[]> messages = new ArrayList<Object[]>();
		final List<Order> orders = new ArrayList<Order>();
		/** The day ("yyyy-MM-dd") each account last took its daily award. */
		final Map<Integer, String> awardTaken = new HashMap<Integer, String>();
		int nextOrder = 1;
	}

	/** An order for a third-party payment; it is never paid here. */
	static class Order
	{
		String id;
		int userId;
		/** The client's report (29 paid, 24 failed), -1 before it. */
		int result = -1;
	}

	private final GameServer server;
	private final State state;

	HallDesk(GameServer server)
	{
		this.server = server;
		this.state = server.desk;
	}

	/** Answers the request when it is one of these; false leaves it to the caller. */
	boolean answer(byte[] request, Account account, List<byte[]> out)
	{
		if (account == null || request.length < 3)
			return false;
		BytesReader r = new BytesReader(request);
		int id = r.readInt3();
		synchronized (state)
		{
			switch (id)
			{
			case Session.REQ_INFO:
				return info(r, account, out);
			case REQ_UPDATE_INFO:
				updateInfo(r, account, out);
				return true;
			case REQ_WASHOW:
				// no one has a wawa show here: each asked user without an image
				r.readUnsignedByte();
				for (int n = r.readUnsignedShort(); n > 0; n--)
					out.add(Session.reply(WASHOW).writeInt(r.readInt()).writeShort(0).writeBytes(null).toByteArray());
				return true;
			case REQ_SEND_MSG:
				r.readInt();
				r.readUnsignedByte();
				state.messages.add(new Object[] { account.id, r.readUTF() });
				Session.generic(out, account, REQ_SEND_MSG, 0, null, 0);
				return true;
			case REQ_JINNANG:
				out.add(Session.reply(JINNANG).writeInt(0).writeUTF(null).writeUTF(null).writeUTF(null).toByteArray());
				return true;
			case REQ_APPLY_MEMBER:
				// membership is bought, never given: the answer tells the state and the menu that buys it
				out.add(menu(Session.reply(MEMBER).writeByte(0).writeShort(0), MEMBER_MENU, MEMBERSHIP, new int[] { 0 }));
				return true;
			case REQ_MONEY_INFO:
				moneyInfo(r, account, out);
				return true;
			case REQ_FULL_CHARGE:
				out.add(menu(FULL_CHARGE_MENU, BEAN_MENU, new int[] { 0 }));
				return true;
			case REQ_PO_CHARGE:
				out.add(menu(PO_CHARGE_MENU, BEAN_MENU, new int[] { 0 }));
				return true;
			case REQ_LX_MONEY:
				order(r, account, out);
				return true;
			case REQ_AFTER_CHARGE:
				afterCharge(r, account, out);
				return true;
			}
		}
		return false;
	}

	private static String today()
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** sendRequestInfo types of these screens: 11 honours, 31 an honour's progress, 55/59 daily award, 60 levels. */
	private boolean info(BytesReader r, Account account, List<byte[]> out)
	{
		int userId = r.readInt();
		int type = r.readUnsignedByte();
		int gameId = r.readInt();
		switch (type)
		{
		case 11:
			honours(out, userId, gameId);
			return true;
		case 31:
			// progress toward the honour asked (4th field): only the first one is reached here
			Session.generic(out, account, Session.REQ_INFO, 0, r.readInt() == (Integer) HONOURS_TABLE[0][0] ? "1" : "0", type);
			return true;
		case 55:
		case 59:
			dayAward(out, account, type);
			return true;
		case 60:
			out.add(Session.reply(PLAYER_LEVEL).writeShort(2).writeInt(gameId).writeShort(2).writeUTF("新手")
					.writeInt(gameId).writeShort(4).writeUTF("新手").toByteArray());
			return true;
		default:
			return false;
		}
	}

	/** 0x010127: i32 userId, i32 moduleId, u16 obtained, u16 total, total x {i32, i8, str, str}, u16 n, n x i32. */
	private void honours(List<byte[]> out, int userId, int gameId)
	{
		// the first honour is everyone's once registered
		BytesWriter w = Session.reply(HONOURS).writeInt(userId).writeInt(gameId).writeShort(1).writeShort(HONOURS_TABLE.length);
		for (int i = 0; i < HONOURS_TABLE.length; i++)
			w.writeInt((Integer) HONOURS_TABLE[i][0]).writeByte(i == 0 ? 1 : 0).writeUTF((String) HONOURS_TABLE[i][1])
					.writeUTF((String) HONOURS_TABLE[i][2]);
		w.writeShort(HONOURS_TABLE.length);
		for (Object[] h : HONOURS_TABLE)
			w.writeInt((Integer) h[3]);
		out.add(w.toByteArray());
	}

	/**
	 * Today's award of the logon days (the 0x020118 table: 100 x day), once a day: type 59 takes it
	 * and answers with the award props (HallActivity.handleAwardMessage). 55, sent when the award
	 * dialog closes, takes nothing: its text is the hall's tip of today's award.
	 */
	private void dayAward(List<byte[]> out, Account account, int type)
	{
		String day = today();
		boolean taken = day.equals(state.awardTaken.get(account.id));
		int award = 100 * Math.max(1, Math.min(5, account.logonDays));
		if (type == 55)
		{
			Session.generic(out, account, Session.REQ_INFO, 0, (taken ? "今日已领取" : "今日可领取") + award + "哇豆", type);
			return;
		}
		if (!taken)
		{
			state.awardTaken.put(account.id, day);
			account.beans += award;
		}
		out.add(Session.reply(AWARD_PROPS).writeInt(DAY_AWARD_FID).writeUTF(String.valueOf(taken ? 0 : award)).writeShort(0)
				.toByteArray());
		Session.beans(out, account);
	}

	/**
	 * AllMessage.sendUpdateInfo: str password, str nick, i32 gender, i32 province, i32 city, str, i32 x3,
	 * str signature ... (null / -1 unchanged). Answers with the result.
	 */
	private void updateInfo(BytesReader r, Account account, List<byte[]> out)
	{
		String password = r.readUTF();
		String nick = r.readUTF();
		int gender = r.readInt();
		if (password != null && password.length() > 0)
			account.password = password;
		if (nick != null && nick.trim().length() > 0)
			account.nick = nick.trim();
		if (gender == 1 || gender == 2)
			account.gender = gender;
		Session.generic(out, account, REQ_UPDATE_INFO, 0, null, 0);
		// a nick saved on the profile screen (its secrecy, the last i32, is 0 or 1; the first logon's naming
		// sends -1): the own profile (0x01011D) too, read into sysUser. None with the other updates: one
		// reaching the hall opens the profile screen unasked
		r.skip(r.length() - r.position() - 4);
		if (nick != null && nick.trim().length() > 0 && r.readInt() != -1)
			new HallScreens(server).answer(Session.reply(Session.REQ_INFO).writeInt(account.id).writeByte(22).toByteArray(),
					account, out);
	}

	/**
	 * sendRequestMoneyInfo: u8, u8 type, i32 menuId, u8 flag, str iconSize [i32 money, i32 gameId, i32 fid,
	 * u16 count]. Type 0: the menu under menuId; 2: the history; 6: the first-charge offer.
	 */
	private void moneyInfo(BytesReader r, Account account, List<byte[]> out)
	{
		r.readUnsignedByte();
		int type = r.readUnsignedByte();
		int menuId = r.readInt();
		if (type == 2)
		{
			history(out, account);
			return;
		}
		if (type == 6)
		{
			out.add(menu(CHARGE_MENU, FIRST_CHARGE_MENU, new int[] { 0 }));
			out.add(Session.reply(AWARD_PROPS).writeInt(FIRST_CHARGE_FID).writeUTF("6000").writeShort(1)
					.writeInt(10010801).writeInt(1002).writeUTF("水晶").writeInt(10).toByteArray());
			return;
		}
		if (menuId == BEAN_MENU)
		{
			int[] all = new int[ITEMS.length];
			for (int i = 0; i < all.length; i++)
				all[i] = i;
			out.add(menu(CHARGE_MENU, BEAN_MENU, all));
			return;
		}
		for (int i = 0; i < ITEMS.length; i++)
			if ((Integer) ITEMS[i][0] == menuId)
			{
				out.add(menu(CHARGE_MENU, menuId, new int[] { i }));
				return;
			}
		out.add(menu(CHARGE_MENU, menuId, new int[0]));
	}

	private static byte[] menu(int msgId, int parent, int[] items)
	{
		return menu(Session.reply(msgId), parent, ITEMS, items);
	}

	/** A charge menu of rows after w's fields, in the layout ChargeCenterActivity.inflateChargeMenu reads. */
	private static byte[] menu(BytesWriter w, int parent, Object[][] rows, int[] items)
	{
		w.writeInt(parent).writeShort(items.length);
		for (int i : items)
		{
			Object[] it = rows[i];
			int money = (Integer) it[2];
			w.writeInt((Integer) it[0]).writeUTF((String) it[1]).writeBytes(null).writeByte(i == 0 ? 1 : 0)
					.writeByte(2).writeByte((Integer) it[4]).writeByte(0).writeUTF((String) it[5]).writeUTF(null)
					.writeInt(0).writeInt(money).writeInt(SP).writeInt((Integer) it[0]).writeInt((Integer) it[3])
					.writeInt(0).writeUTF(null).writeUTF((money / 100) + "元购买" + it[1]).writeUTF((String) it[1])
					.writeUTF(null);
		}
		for (int i = 0; i < items.length; i++)
			w.writeByte(0);
		for (int i = 0; i < items.length; i++)
			w.writeShort(0).writeUTF(null);
		for (int i = 0; i < items.length; i++)
			w.writeByte(0).writeInt(0);
		return w.toByteArray();
	}

	/** 0x640104: the paid orders {money, date} and {beans, order id}; none is paid here. */
	private void history(List<byte[]> out, Account account)
	{
		out.add(Session.reply(CHARGE_HISTORY).writeInt(account.id).writeShort(0).writeShort(0).toByteArray());
	}

	/**
	 * sendRequestRequestLXMoney: u8, i32 money, i32 sp, str spServiceId, u8 moneyType, u8 opType, str, str.
	 * Records the order and answers 0x640112 {i8 flag (the item's chargeType), str orderId}.
	 */
	private void order(BytesReader r, Account account, List<byte[]> out)
	{
		r.skip(1 + 4 + 4);
		String spServiceId = r.readUTF();
		Order o = new Order();
		o.userId = account.id;
		o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (state.nextOrder++);
		state.orders.add(o);
		int flag = 14;
		for (Object[] it : ITEMS)
			if (String.valueOf(it[0]).equals(spServiceId))
				flag = (Integer) it[4];
		out.add(Session.reply(LX_ORDER).writeByte(flag).writeUTF(o.id).toByteArray());
	}

	/**
	 * sendRequestAfterCharge: i32 money, i32 sp, str spServiceId, u8 orderType, u8 result, str orderId,
	 * str signature, u8 channel, str sdkVersion, str payResult. The report is kept; nothing confirms a
	 * payment here, so the beans stay as they are and are told again.
	 */
	private void afterCharge(BytesReader r, Account account, List<byte[]> out)
	{
		r.readInt();
		r.readInt();
		r.readUTF();
		r.readUnsignedByte();
		int result = r.readUnsignedByte();
		String orderId = r.readUTF();
		for (Order o : state.orders)
			if (o.userId == account.id && o.id.equals(orderId))
				o.result = result;
		Session.beans(out, account);
	}

	/** GET /help?...&subjectid=N: ServiceDialog's JSON {subject, categoryid, content (URL-encoded)}. */
	static void serveGet(InputStream in, OutputStream out) throws IOException
	{
		StringBuilder line = new StringBuilder();
		for (int c; (c = in.read()) >= 0 && c != '\n';)
			line.append((char) c);
		String target = line.toString().trim().split(" ")[0];
		int subject = -1;
		int at = target.indexOf("subjectid=");
		if (at >= 0)
		{
			String s = target.substring(at + 10).split("&")[0];
			subject = s.matches("\\d+") ? Integer.parseInt(s) : -1;
		}
		String body = null;
		for (Object[] h : HELP)
			if ((Integer) h[0] == subject)
				body = "{\"subject\":\"" + h[1] + "\",\"categoryid\":\"1\",\"content\":\""
						+ URLEncoder.encode((String) h[2], "UTF-8") + "\"}";
		byte[] data = (body == null ? "" : body).getBytes("UTF-8");
		String head = (body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
				+ "\r\nContent-Type: application/json; charset=UTF-8\r\nContent-Length: " + data.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes("ISO-8859-1"));
		out.write(data);
		out.flush();
	}
}

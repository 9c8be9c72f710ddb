/*
 * Stand-in for the game server's shop, goods and exchange, rank and roulette answers: a small
 * catalogue kept in memory. A purchase spends the account's beans, cash or crystals when they
 * suffice, an exchange spends crystals or coupons and adds a prize, a draw picks a slot of the
 * prize table at random. Nothing outlives the run.
 * Requests the first commit sends with an emptied header are told apart by their shape.
 */
package com.obreno.stub.server;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.obreno.stub.server.GameServer.Account;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

class HallScreens
{
	// requests with an id (AllMessage)
	static final int REQ_IMAGE = 0x010141;
	static final int REQ_MY_GOODS = 0x110801;
	static final int REQ_BONUS_LIST = 0x110909;
	static final int REQ_BONUS = 0x110A01;
	// the requests the generic reply names
	static final int EXCHANGE = 0x110905;
	static final int ADDRESS = 0x110907;
	// replies
	static final int PERSON_INFO = 0x01011D;
	static final int IMAGE = 0x010142;
	static final int RANK = 0x030102;
	static final int RANK_NEW = 0x03011B;
	static final int EXPIRE = 0x110304;
	static final int STORE = 0x110402;
	static final int PURCHASE = 0x110404;
	static final int MY_GOODS = 0x110802;
	/** The detail of one owned good (GoodsDialog.onRecvMessage, through RouletteManager). */
	static final int GOODS_DETAIL = 0x110804;
	static final int CATALOGUE = 0x110902;
	static final int DISCLAIMER = 0x110903;
	static final int DETAIL = 0x110904;
	static final int ADDRESSES = 0x110906;
	static final int PRIZES = 0x110908;
	static final int DRAW = 0x110A02;
	static final int BONUS_TABLE = 0x110A03;

	static final int GAME_ID = 1001;
	/** Crystals a paid draw costs (RouletteActivity.costCrystal). */
	static final int DRAW_COST = 5;

	/** Shop: storeType, gender, equipId, name, price, description. */
	private static final Object[][] SHOP = {
			{ 1, 1, 2001, "墨镜少年", 800, "男生头像" },
			{ 1, 1, 2002, "西装绅士", 8000, "男生头像" },
			{ 1, 2, 2101, "长发少女", 800, "女生头像" },
			{ 1, 0, 2201, "小丑", 1500, "趣味头像" },
			{ 7, 0, 3001, "VIP月卡", 3000, "30天VIP" },
			{ 6, 0, 4001, "记牌器", 500, "显示已出的牌" },
			{ 2, 0, 4101, "喇叭", 200, "大厅喊话" },
	};

	/** Exchange: type (14 crystals, 15 coupons), exchId, goodId, name, stock, need, objectType, fid. */
	private static final Object[][] GOODS = {
			{ 14, 301, 5001, "记牌器(7天)", -1, 20, 3, 10010801 },
			{ 14, 302, 5002, "水晶手环", 10, 200, 2, 10010801 },
			{ 15, 401, 5101, "10元话费", 50, 10, 1, 10011502 },
			{ 15, 402, 5102, "哇豆礼包", -1, 5, 3, 10011502 },
	};

	/** The roulette's twelve slots: bonusType, objectId, data, description. */
	private static final Object[][] SLOTS = {
			{ 1, "1", "100", "100哇豆" },
			{ 0, "90", "0", "谢谢参与" },
			{ 2, "1002", "5", "5水晶" },
			{ 1, "1", "500", "500哇豆" },
			{ 100, "91", "1", "再来一次" },
			{ 2, "1002", "20", "20水晶" },
			{ 1, "1", "1000", "1000哇豆" },
			{ 0, "90", "0", "谢谢参与" },
			{ 4, "5002", "1", "水晶手环" },
			{ 1, "1", "2000", "2000哇豆" },
			{ 5, "5101", "1", "10元话费卡" },
			{ 2, "1002", "50", "50水晶" },
	};

	/** Other players of the rank lists: id, nick, gender, beans, win streak, multiple, crystals. */
	static final Object[][] PLAYERS = {
			{ 900001, "雀神", 1, 880000, 12, 96, 320 },
			{ 900002, "小红帽", 2, 56000, 5, 48, 75 },
			{ 900003, "老地主", 1, 12000, 3, 24, 10 },
	};

	/** What one account owns besides its beans. */
	static class Purse
	{
		int cash = 1000;
		int crystals = 50;
		int coupons = 30;
		int head;
		boolean chance;
		final List<Object[]> goods = new ArrayList<Object[]>();
		/** Exchanged goods and won goods to claim (exchange center). */
		final List<Prize> prizes = new ArrayList<Prize>();
		/** Roulette wins. */
		final List<Prize> draws = new ArrayList<Prize>();
		final List<Object[]> addresses = new ArrayList<Object[]>();
	}

	/** An exchanged or won prize; flag 1 done, 3 submitted, 4 to be claimed. */
	static class Prize
	{
		int exchId;
		int goodId;
		String name;
		String time;
		String des;
		int flag;
		int objectType;
	}

	/** The run's state, shared by all connections. */
	static class Store
	{
		final Map<Integer, Purse> purses = new HashMap<Integer, Purse>();
		final Map<Integer, Integer> stock = new HashMap<Integer, Integer>();
		/** Everyone's roulette wins, newest first. */
		final List<Prize> wins = new ArrayList<Prize>();
		final Random random = new Random();
		int nextId = 7001;
	}

	private final GameServer server;
	private final Store store;

	HallScreens(GameServer server)
	{
		this.server = server;
		this.store = server.hall;
	}

	/** Answers the request when it is one of these screens'; false leaves it to the caller. */
	boolean answer(byte[] request, Account account, List<byte[]> out)
	{
		if (account == null)
			return false;
		synchronized (store)
		{
			Purse purse = purse(account.id);
			BytesReader r = new BytesReader(request);
			int id = request.length >= 3 ? r.readInt3() : -1;
			switch (id)
			{
			case Session.REQ_INFO:
				int userId = r.readInt();
				if (r.readUnsignedByte() != 22)
					return false;
				personInfo(out, userId);
				return true;
			case REQ_IMAGE:
				images(r, out);
				return true;
			case REQ_MY_GOODS:
				if (r.readUnsignedByte() == 2)
				{
					r.readInt();
					goodsDetail(out, purse, r.readInt());
				}
				else
					myGoods(out, account, purse);
				return true;
			case REQ_BONUS_LIST:
				prizes(out, account, purse, r.readUnsignedByte());
				return true;
			case REQ_BONUS:
				r.readInt();
				if (r.readUnsignedByte() == 2)
					bonusTable(out);
				else
					draw(out, account, purse, r.readInt());
				return true;
			}
			return answerShape(request, account, purse, out);
		}
	}

	/** The requests whose header the first commit emptied. */
	private boolean answerShape(byte[] b, Account account, Purse purse, List<byte[]> out)
	{
		BytesReader r = new BytesReader(b);
		int first = b.length > 0 ? b[0] & 0xFF : -1;
		if (b.length == 13 && b[8] == 6)
		{
			// rank: i32 userId, i32 rankType, u8 6, u16 start, u16 rows
			r.readInt();
			int type = r.readInt();
			r.readByte();
			if (type == 10 || type == 20 || type == 21)
				rank(out, account, purse, r.readUnsignedShort(), r.readUnsignedShort());
			else if (type == 26 || type == 17 || type == 27)
				newRank(out, account, purse, type, r.readUnsignedShort(), r.readUnsignedShort());
			else
				return false;
			return true;
		}
		if (b.length == 9 && intAt(b, 1) == GAME_ID)
		{
			// exchange query: u8 type, i32 game, i32 page (or exchId)
			int type = r.readUnsignedByte();
			r.readInt();
			query(out, account, purse, type, r.readInt());
			return true;
		}
		if (b.length == 9 && isStoreType(first) && b[1] <= 2 && (b[8] & 0xFF) <= 2)
		{
			// store list: u8 store, u8 gender, u16 index, u16 number, u8, u8, u8 cashType
			int storeType = r.readUnsignedByte();
			int gender = r.readUnsignedByte();
			int index = r.readUnsignedShort();
			int number = r.readUnsignedShort();
			r.skip(2);
			storeList(out, storeType, gender, index, number, r.readUnsignedByte());
			return true;
		}
		if (b.length == 8 && findShop(intAt(b, 0)) != null)
		{
			// expiry: i32 equipId, i32 gameId; what is sold here does not expire
			out.add(Session.reply(EXPIRE).writeInt(r.readInt()).writeInt(0).writeByte(0).writeUTF(null).writeUTF("0")
					.toByteArray());
			return true;
		}
		if (fits(b, 1, 4, 4, 4, 0, 0, 0, 0) && findGoods(intAt(b, 1)) != null)
		{
			int type = r.readUnsignedByte();
			int exchId = r.readInt();
			r.readInt();
			int count = r.readInt();
			exchange(out, account, purse, type, exchId, count, r.readUTF(), r.readUTF(), r.readUTF());
			return true;
		}
		if (fits(b, 1, 4, 4, 4, 0, 0, 0, 0) && findPrize(purse, intAt(b, 1)) != null
				|| fits(b, 1, 4, 4, 0, 0, 0, 0) && findPrize(purse, intAt(b, 1)) != null)
		{
			// a prize claimed with a delivery address (exchange center or roulette)
			r.readUnsignedByte();
			Prize p = findPrize(purse, r.readInt());
			if (p.flag == 4)
				p.flag = 3;
			Session.generic(out, account, EXCHANGE, p.flag == 3 ? 0 : 1,
					p.flag == 3 ? "已提交，请等待发货" : "已领取过了", 0);
			return true;
		}
		if (isStoreType(first) && fits(b, 1, 4, 1, 4, 4, 2, 0, 0, 1) && findShop(intAt(b, 1)) != null)
		{
			// purchase: u8 store, i32 equip, u8 action, i32 price, i32 toUser, u16 count, str, str, u8 cash
			r.readUnsignedByte();
			Object[] item = findShop(r.readInt());
			int action = r.readUnsignedByte();
			r.skip(10);
			r.readUTF();
			r.readUTF();
			purchase(out, account, purse, item, action, r.readUnsignedByte());
			return true;
		}
		if (first <= 2 && fits(b, 1, 4, 0, 0, 0, 1)
				&& (first == 0 ? intAt(b, 1) == 0 : findAddress(purse, intAt(b, 1)) != null))
		{
			// address: u8 0 add / 1 delete / 2 change, i32 recordId, str name, phone, address, u8 default
			r.readUnsignedByte();
			address(out, account, purse, first, r.readInt(), r.readUTF(), r.readUTF(), r.readUTF(),
					r.readUnsignedByte());
			return true;
		}
		return false;
	}

	private static int intAt(byte[] b, int at)
	{
		return at + 4 > b.length ? -1 : new BytesReader(java.util.Arrays.copyOfRange(b, at, at + 4)).readInt();
	}

	private static Object[] findShop(int equipId)
	{
		for (Object[] s : SHOP)
			if ((Integer) s[2] == equipId)
				return s;
		return null;
	}

	private static Object[] findAddress(Purse p, int recordId)
	{
		for (Object[] d : p.addresses)
			if ((Integer) d[0] == recordId)
				return d;
		return null;
	}

	private static boolean isStoreType(int t)
	{
		return t == 1 || t == 2 || t == 6 || t == 7;
	}

	/** True when the fields (byte counts, 0 for a string) take exactly all of b. */
	static boolean fits(byte[] b, int... fields)
	{
		int at = 0;
		for (int f : fields)
		{
			if (f == 0)
			{
				if (at + 2 > b.length)
					return false;
				int n = ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF);
				if (n == 0xFFFF)
					return false;
				at += 2 + n;
			}
			else
				at += f;
			if (at > b.length)
				return false;
		}
		return at == b.length;
	}

	private Purse purse(int accountId)
	{
		Purse p = store.purses.get(accountId);
		if (p == null)
		{
			p = new Purse();
			store.purses.put(accountId, p);
		}
		return p;
	}

	private static String now(String pattern)
	{
		return new SimpleDateFormat(pattern).format(new Date());
	}

	// ------------------------------------------------------------------ shop

	/** 0x110402: one page of a store type (portraits by gender), prices in the asked currency. */
	private void storeList(List<byte[]> out, int storeType, int gender, int index, int number, int cashType)
	{
		List<Object[]> items = new ArrayList<Object[]>();
		for (Object[] s : SHOP)
			if ((Integer) s[0] == storeType && (storeType != 1 || (Integer) s[1] == gender))
				items.add(s);
		int from = Math.max(index - 1, 0);
		int to = Math.min(from + number, items.size());
		BytesWriter w = Session.reply(STORE).writeByte(storeType).writeByte(gender).writeByte(to < items.size() ? 1 : 0)
				.writeShort(Math.max(to - from, 0));
		for (int i = from; i < to; i++)
		{
			Object[] s = items.get(i);
			w.writeInt((Integer) s[2]).writeUTF((String) s[3]).writeInt((Integer) s[4]).writeUTF((String) s[5])
					.writeUTF((String) s[5]).writeUTF(null).writeByte(0);
		}
		out.add(w.writeByte(cashType).toByteArray());
	}

	/** 0x110404: the catalogue price is taken from cash (0), crystals (1) or beans (2) if they suffice. */
	private void purchase(List<byte[]> out, Account a, Purse p, Object[] item, int action, int cashType)
	{
		int equipId = (Integer) item[2];
		int price = (Integer) item[4];
		int balance = cashType == 0 ? p.cash : cashType == 1 ? p.crystals : a.beans;
		int result = balance >= price ? 0 : 1;
		String des = result == 0 ? "购买成功" : "余额不足";
		if (result == 0)
		{
			balance -= price;
			if (cashType == 0)
				p.cash = balance;
			else if (cashType == 1)
				p.crystals = balance;
			else
				a.beans = balance;
			if ((Integer) item[0] == 1)
				p.head = equipId;
			else
				p.goods.add(new Object[] { p.goods.size() + 1, equipId, 1, item[3], "永久", item[0] });
		}
		out.add(Session.reply(PURCHASE).writeByte((Integer) item[0]).writeInt(equipId).writeByte(action)
				.writeByte(result).writeInt(price).writeInt(balance).writeUTF(des).writeInt(0).writeInt(0)
				.writeByte(cashType).toByteArray());
	}

	/** 0x010142 for each image asked: a solid square in a colour of its id. */
	private void images(BytesReader r, List<byte[]> out)
	{
		int type = r.readUnsignedByte();
		int[] ids = new int[3];
		ids[0] = r.readInt();
		String id2 = r.readUTF();
		ids[1] = id2.length() == 0 ? 0 : Integer.parseInt(id2);
		ids[2] = r.readInt();
		r.readInt();
		int size = r.readUnsignedByte();
		for (int id : ids)
			if (id != 0)
				out.add(Session.reply(IMAGE).writeByte(type).writeInt(id).writeByte(size).writeBytes(png(0x404040 + id * 0x2F1B3))
						.toByteArray());
	}

	/** A 16x16 PNG of one colour. */
	static byte[] png(int rgb)
	{
		int side = 16;
		byte[] raw = new byte[side * (1 + side * 3)];
		for (int y = 0, at = 0; y < side; y++)
		{
			raw[at++] = 0;
			for (int x = 0; x < side; x++)
			{
				raw[at++] = (byte) (rgb >> 16);
				raw[at++] = (byte) (rgb >> 8);
				raw[at++] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[raw.length + 64];
		byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' }, 0, 8);
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) side, 0, 0, 0, (byte) side, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data)
	{
		byte[] t = type.getBytes();
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v)
	{
		out.write(v >> 24);
		out.write(v >> 16);
		out.write(v >> 8);
		out.write(v);
	}

	// ------------------------------------------------------------------ profile

	/** 0x01011D in the layout PersonInfoActivity reads, with the 4 trailing bytes ExchangeHandler reads. */
	private void personInfo(List<byte[]> out, int userId)
	{
		Account a;
		synchronized (server.accounts)
		{
			a = server.accounts.get(userId);
		}
		Object[] player = null;
		for (Object[] p : PLAYERS)
			if ((Integer) p[0] == userId)
				player = p;
		if (a == null && player == null)
			return;
		Purse p = a == null ? null : purse(userId);
		String nick = a == null ? (String) player[1] : a.nick;
		int gender = a == null ? (Integer) player[2] : a.gender;
		int beans = a == null ? (Integer) player[3] : a.beans;
		int crystals = a == null ? (Integer) player[6] : p.crystals;
		BytesWriter w = Session.reply(PERSON_INFO).writeInt(userId).writeUTF(nick).writeUTF(null).writeUTF(null)
				.writeUTF(null).writeUTF(null).writeByte(0).writeByte(gender).writeInt(1001).writeInt(100101)
				.writeInt(a == null ? 0 : p.cash).writeInt(beans).writeShort(1).writeInt(0).writeInt(0).writeInt(0);
		for (int i = 0; i < 6; i++)
			w.writeUTF(null);
		w.writeShort(0).writeByte(1).writeInt(GAME_ID).writeUTF(null).writeInt(0).writeUTF(null).writeInt(0)
				.writeUTF(null).writeUTF(null).writeUTF(null);
		w.writeByte(0).writeByte(0).writeUTF(null).writeUTF(null).writeUTF(null).writeInt(0).writeUTF(null).writeInt(0)
				.writeShort(0);
		w.writeInt(a == null ? 0 : p.head).writeByte(0).writeShort(1).writeUTF(null).writeInt(crystals).writeUTF(null)
				.writeInt(crystals);
		out.add(w.toByteArray());
	}

	// ------------------------------------------------------------------ rank

	/** Everyone ranked: {id, nick, gender, beans, streak, multiple, crystals}. */
	private List<Object[]> everyone()
	{
		List<Object[]> all = new ArrayList<Object[]>();
		for (Object[] p : PLAYERS)
			all.add(p);
		synchronized (server.accounts)
		{
			for (Account a : server.accounts.values())
				all.add(new Object[] { a.id, a.nick, a.gender, a.beans, 0, 0, purse(a.id).crystals });
		}
		return all;
	}

	private List<Object[]> ranked(final int field)
	{
		List<Object[]> all = everyone();
		Collections.sort(all, new Comparator<Object[]>()
		{
			public int compare(Object[] x, Object[] y)
			{
				return (Integer) y[field] - (Integer) x[field];
			}
		});
		return all;
	}

	private static int rankOf(List<Object[]> all, int userId)
	{
		for (int i = 0; i < all.size(); i++)
			if ((Integer) all.get(i)[0] == userId)
				return i + 1;
		return 0;
	}

	/** 0x030102 (bean rank, type 0x17): my entry first, then the rows asked. */
	private void rank(List<byte[]> out, Account a, Purse p, int start, int rows)
	{
		List<Object[]> all = ranked(3);
		int from = Math.max(start - 1, 0);
		int to = Math.min(from + rows, all.size());
		List<Object[]> page = new ArrayList<Object[]>();
		page.add(new Object[] { a.id, a.nick, a.gender, a.beans, 0, 0, p.crystals });
		for (int i = from; i < to; i++)
			page.add(all.get(i));
		BytesWriter w = Session.reply(RANK).writeByte(0x17).writeShort(page.size());
		for (int i = 0; i < page.size(); i++)
		{
			Object[] e = page.get(i);
			w.writeInt((Integer) e[0]).writeUTF((String) e[1]).writeInt(0).writeUTF(null).writeByte(0)
					.writeByte((Integer) e[2]).writeByte(0).writeInt(0)
					.writeInt(i == 0 ? rankOf(all, a.id) : from + i).writeInt((Integer) e[3]).writeUTF(null)
					.writeUTF(null).writeByte(0);
		}
		w.writeShort(0).writeShort(page.size());
		for (int i = 0; i < page.size(); i++)
			w.writeUTF(null);
		out.add(w.writeUTF(now("yyyy-MM-dd")).writeShort(0).toByteArray());
	}

	/** 0x03011B: win streak (26), multiple (17) or crystal (27) rank. */
	private void newRank(List<byte[]> out, Account a, Purse p, int type, int start, int rows)
	{
		int field = type == 26 ? 4 : type == 17 ? 5 : 6;
		List<Object[]> all = ranked(field);
		int from = Math.max(start - 1, 0);
		int to = Math.min(from + rows, all.size());
		int mine = rankOf(all, a.id);
		BytesWriter w = Session.reply(RANK_NEW).writeInt(type).writeUTF(now("yyyy-MM-dd")).writeInt(mine)
				.writeUTF(String.valueOf(all.get(mine - 1)[field])).writeShort(Math.max(to - from, 0));
		for (int i = from; i < to; i++)
		{
			Object[] e = all.get(i);
			w.writeInt(i + 1).writeInt((Integer) e[0]).writeUTF((String) e[1]).writeUTF(null)
					.writeUTF(String.valueOf(e[field]));
		}
		out.add(w.toByteArray());
	}

	// ------------------------------------------------------------------ goods and exchange

	private Object[] findGoods(int exchId)
	{
		for (Object[] g : GOODS)
			if ((Integer) g[1] == exchId)
				return g;
		return null;
	}

	private static Prize findPrize(Purse p, int exchId)
	{
		for (Prize prize : p.prizes)
			if (prize.exchId == exchId)
				return prize;
		return null;
	}

	private int stock(Object[] g)
	{
		Integer left = store.stock.get(g[1]);
		return left == null ? (Integer) g[4] : left;
	}

	/** queryExchangeGoods: 14/15 catalogue, 1 my prizes, 2 addresses, 4 disclaimer, 5 detail. */
	private void query(List<byte[]> out, Account a, Purse p, int type, int page)
	{
		switch (type)
		{
		case 14:
		case 15:
			{
				List<Object[]> list = new ArrayList<Object[]>();
				for (Object[] g : GOODS)
					if ((Integer) g[0] == type)
						list.add(g);
				BytesWriter w = Session.reply(CATALOGUE).writeInt(GAME_ID).writeByte(type)
						.writeInt(type == 15 ? p.coupons : p.crystals).writeShort(list.size());
				for (Object[] g : list)
					w.writeInt((Integer) g[1]).writeInt((Integer) g[2]).writeUTF((String) g[3]).writeInt(stock(g))
							.writeInt((Integer) g[5]).writeByte((Integer) g[6]).writeUTF(null);
				out.add(w.toByteArray());
				break;
			}
		case 1:
			prizes(out, a, p, 1);
			break;
		case 2:
			addresses(out, p);
			break;
		case 4:
			out.add(Session.reply(DISCLAIMER).writeByte(1).writeUTF(null).writeShort(1).writeUTF("免责声明")
					.writeUTF("奖品以实物为准，发货需要填写真实的收货信息。").toByteArray());
			break;
		case 5:
			{
				Object[] g = findGoods(page);
				if (g == null)
					break;
				int done = 0;
				for (Prize prize : p.prizes)
					if (prize.exchId == page)
						done++;
				out.add(Session.reply(DETAIL).writeInt(page).writeInt((Integer) g[2]).writeInt((Integer) g[5])
						.writeInt((Integer) g[5]).writeInt(stock(g)).writeInt(done).writeUTF((String) g[3])
						.toByteArray());
				break;
			}
		}
	}

	/** sendExchangeCommit: count items for crystals (14) or coupons (15), when stock and balance suffice. */
	private void exchange(List<byte[]> out, Account a, Purse p, int type, int exchId, int count, String name,
			String phone, String address)
	{
		Object[] g = findGoods(exchId);
		int cost = (Integer) g[5] * count;
		int balance = (Integer) g[0] == 15 ? p.coupons : p.crystals;
		int stock = stock(g);
		if (count < 1 || cost > balance || (stock != -1 && count > stock))
		{
			Session.generic(out, a, EXCHANGE, 1, cost > balance ? "余额不足" : "库存不足", 0);
			return;
		}
		if ((Integer) g[0] == 15)
			p.coupons -= cost;
		else
			p.crystals -= cost;
		if (stock != -1)
			store.stock.put(exchId, stock - count);
		int objectType = (Integer) g[6];
		Prize prize = new Prize();
		prize.exchId = exchId;
		prize.goodId = (Integer) g[2];
		prize.name = (String) g[3];
		prize.time = "兑换时间：" + now("MM-dd HH:mm");
		prize.des = count + "个" + g[3];
		prize.flag = objectType == 3 ? 1 : 3;
		prize.objectType = objectType;
		p.prizes.add(0, prize);
		if (objectType == 3)
			p.goods.add(new Object[] { p.goods.size() + 1, g[2], count, g[3], "永久", g[7] });
		Session.generic(out, a, EXCHANGE, 0, "兑换成功\n" + prize.des, 0);
	}

	/** 0x110906: the account's delivery addresses. */
	private void addresses(List<byte[]> out, Purse p)
	{
		BytesWriter w = Session.reply(ADDRESSES).writeShort(p.addresses.size());
		for (Object[] d : p.addresses)
			w.writeInt((Integer) d[0]).writeUTF((String) d[1]).writeUTF((String) d[2]).writeUTF((String) d[3])
					.writeByte((Integer) d[4]);
		out.add(w.toByteArray());
	}

	/** sendAddDeliverAddress: 0 add, 1 delete, 2 change (empty strings keep a field, as setting the default sends). */
	private void address(List<byte[]> out, Account a, Purse p, int op, int recordId, String name, String phone,
			String address, int isDefault)
	{
		Object[] found = findAddress(p, recordId);
		boolean ok;
		if (op == 0)
		{
			ok = name.length() > 0 && phone.length() > 0 && address.length() > 0 && p.addresses.size() < 5;
			if (ok)
			{
				found = new Object[] { store.nextId++, name, phone, address, 0 };
				p.addresses.add(found);
			}
		}
		else
			ok = found != null;
		if (ok && op == 1)
			p.addresses.remove(found);
		else if (ok && op != 0)
		{
			if (name.length() > 0)
				found[1] = name;
			if (phone.length() > 0)
				found[2] = phone;
			if (address.length() > 0)
				found[3] = address;
		}
		if (ok && op != 1 && (isDefault == 1 || p.addresses.size() == 1))
			for (Object[] d : p.addresses)
				d[4] = d == found ? 1 : 0;
		else if (ok && op != 1)
			found[4] = 0;
		Session.generic(out, a, ADDRESS, ok ? 0 : 1, ok ? null : "地址无效", 0);
	}

	/** 0x110908: my prizes (1), my roulette wins (13) or everyone's (6). */
	private void prizes(List<byte[]> out, Account a, Purse p, int type)
	{
		List<Prize> list = type == 6 ? store.wins : type == 13 ? p.draws : p.prizes;
		BytesWriter w = Session.reply(PRIZES).writeByte(type).writeInt(a.id).writeShort(list.size());
		for (Prize prize : list)
			w.writeInt(prize.exchId).writeInt(prize.goodId).writeUTF(prize.name).writeUTF(prize.time)
					.writeUTF(prize.des).writeByte(prize.flag).writeByte(prize.objectType);
		out.add(w.toByteArray());
	}

	/** 0x110802: the account's goods. */
	private void myGoods(List<byte[]> out, Account a, Purse p)
	{
		BytesWriter w = Session.reply(MY_GOODS).writeInt(a.id).writeInt(GAME_ID).writeShort(p.goods.size());
		for (Object[] g : p.goods)
			w.writeInt((Integer) g[0]).writeInt((Integer) g[1]).writeInt((Integer) g[2]).writeUTF((String) g[3])
					.writeUTF((String) g[4]).writeInt((Integer) g[5]);
		out.add(w.toByteArray());
	}

	/** 0x110804: i32 goodId, str, str introduce, str name, i32 count, u16 n, n x {u16 count, str date}. */
	private void goodsDetail(List<byte[]> out, Purse p, int goodId)
	{
		int count = 0;
		String name = null;
		for (Object[] g : p.goods)
			if ((Integer) g[1] == goodId)
			{
				count += (Integer) g[2];
				name = (String) g[3];
			}
		BytesWriter w = Session.reply(GOODS_DETAIL).writeInt(goodId).writeUTF(null).writeUTF(name).writeUTF(name)
				.writeInt(count).writeShort(1).writeShort(count).writeUTF("永久");
		out.add(w.toByteArray());
	}

	// ------------------------------------------------------------------ roulette

	/** 0x110A03: the twelve slots. */
	private void bonusTable(List<byte[]> out)
	{
		BytesWriter w = Session.reply(BONUS_TABLE).writeInt(GAME_ID).writeByte(0).writeShort(SLOTS.length);
		for (Object[] s : SLOTS)
			w.writeShort((Integer) s[0]).writeUTF((String) s[1]).writeUTF((String) s[2]).writeUTF((String) s[3]);
		out.add(w.toByteArray());
	}

	/** 0x110A02: prize 3 pays DRAW_COST crystals, prize 2 uses a won chance; the slot is drawn at random. */
	private void draw(List<byte[]> out, Account a, Purse p, int prizeType)
	{
		if (prizeType == 2 ? !p.chance : p.crystals < DRAW_COST)
		{
			Session.generic(out, a, REQ_BONUS, 1, prizeType == 2 ? "没有再来一次的机会" : "水晶不足", 0);
			return;
		}
		if (prizeType == 2)
			p.chance = false;
		else
			p.crystals -= DRAW_COST;
		Object[] s = SLOTS[store.random.nextInt(SLOTS.length)];
		int type = (Integer) s[0];
		int data = Integer.parseInt((String) s[2]);
		String exId = "0";
		if (type == 1)
			a.beans += data;
		else if (type == 2)
			p.crystals += data;
		else if (type == 100)
			p.chance = true;
		if (type != 0 && type != 100)
		{
			Prize prize = new Prize();
			prize.exchId = store.nextId++;
			prize.goodId = Integer.parseInt((String) s[1]);
			prize.name = (String) s[3];
			prize.time = now("MM-dd HH:mm");
			prize.des = "【" + a.nick + "】获得" + s[3];
			prize.flag = type == 4 || type == 5 ? 4 : 1;
			prize.objectType = type == 5 ? 1 : 2;
			if (prize.flag == 4)
				p.prizes.add(0, prize);
			p.draws.add(0, prize);
			store.wins.add(0, prize);
			exId = String.valueOf(prize.exchId);
		}
		out.add(Session.reply(DRAW).writeInt(GAME_ID).writeByte(0).writeShort(type).writeUTF((String) s[1])
				.writeUTF((String) s[2]).writeUTF((String) s[3]).writeUTF(exId).toByteArray());
	}
}

/*
 * Stand-in for the game server's answers to one client (one socket, or one HTTP session): each
 * request frame gets the reply frames the client's handlers read, built
 * from the request and the run's accounts and beans. Replies are 3-byte id + body.
 */
package com.obreno.stub.server;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;

import com.obreno.stub.server.GameServer.Account;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

class Session
{
	// request ids, as the client's AllMessage and WaWaSystem write them
	static final int REQ_INFO = 0x010101;
	static final int REQ_LOGON = 0x020101;
	static final int REQ_LOGOUT = 0x020103;
	static final int REQ_REGISTER = 0x020105;
	static final int REQ_MSG_LIST = 0x040102;

	// reply ids
	static final int GENERIC = 0;
	static final int REFUSED = 3;
	static final int RESULT_INFO = 0x010108;
	static final int PROFILE = 0x020102;
	static final int LOGOUT_INFO = 0x020104;
	static final int DAY_AWARD = 0x020118;
	static final int NOTICES = 0x040103;
	static final int ROOMS = 0x060124;

	/** Beans a new account starts with; below RELIEF an account may take RELIEF beans. */
	static final int START_BEANS = 5000;
	static final int RELIEF = 1000;
	/** Seconds an account under RELIEF waits before it may take the relief. */
	static final int RELIEF_WAIT = 3;
	static final int FIRST_ID = 100001;

	/** Zones of each play type: id offset, name, multiple, base, entry limit, money box (1). */
	static final Object[][] ZONES = {
			{ 1, "新手场", 1, 10, 0, 0 },
			{ 2, "初级场", 2, 50, 1000, 1 },
	};

	private final GameServer server;
	private Account account;
	private final Table table = new Table(this);
	boolean closed;
	/** The socket's stream, where a later turn's frames go at once; null over HTTP, where they wait for the next answer. */
	OutputStream socket;
	private final List<byte[]> later = new ArrayList<byte[]>();
	private static final Timer TURNS = new Timer("stand-in turns", true);

	Session(GameServer server)
	{
		this.server = server;
	}

	/** A table turn outside the requests (a seat on 托管), ms from now, under the answers' lock. */
	void later(final Consumer<List<byte[]>> turn, long ms)
	{
		TURNS.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				synchronized (Session.this)
				{
					turn.accept(later);
					if (socket == null)
						return;
					try
					{
						GameServer.writeFrames(socket, later);
					}
					catch (IOException e)
					{
						// the client is gone
					}
					later.clear();
				}
			}
		}, ms);
	}

	synchronized List<byte[]> answer(byte[] request)
	{
		List<byte[]> out = new ArrayList<byte[]>(later);
		later.clear();
		BytesReader r = new BytesReader(request);
		if (isRoomListRequest(request))
		{
			// emptied header: told by its shape, u16 1, i32 gameId, u16 playType, u16 0, u8 0
			r.skip(2);
			int gameId = r.readInt();
			// the client asks for one play type but reads both pages
			rooms(out, gameId, 2);
			rooms(out, gameId, 4);
			beans(out, account);
			return out;
		}
		// table requests (3-byte ids 0x07....) before the hall's requests told by their shape
		if (account != null && request.length >= 3 && table.answer(r.readInt3(), r, account, out))
			return out;
		r.reset();
		if (new HallScreens(server).answer(request, account, out))
			return out;
		if (new HallDesk(server).answer(request, account, out))
			return out;
		if (request.length < 3)
			return out;
		int id = r.readInt3();
		switch (id)
		{
			case REQ_REGISTER:
				register(r, out);
				break;
			case REQ_LOGON:
				logon(r, out);
				break;
			case REQ_LOGOUT:
				logout(out);
				break;
			case REQ_INFO:
				info(r, out);
				break;
			case REQ_MSG_LIST:
				notices(out);
				break;
			default:
				System.out.println("stand-in: no answer to 0x" + Integer.toHexString(id) + ", " + request.length + " bytes");
				break;
		}
		return out;
	}

	static boolean isRoomListRequest(byte[] request)
	{
		if (request.length != 11)
			return false;
		BytesReader r = new BytesReader(request);
		return r.readUnsignedShort() == 1 && r.readInt() == 1001;
	}

	/** A reply: its 3-byte id, then the body the caller writes. */
	static BytesWriter reply(int id)
	{
		return new BytesWriter().write(new byte[] { (byte) (id >> 16), (byte) (id >> 8), (byte) id });
	}

	/** str password, str nick, u8 gender, str invite, then the client's values */
	private void register(BytesReader r, List<byte[]> out)
	{
		Account a = new Account();
		a.password = r.readUTF();
		String nick = r.readUTF();
		a.gender = r.readUnsignedByte();
		synchronized (server.accounts)
		{
			a.id = FIRST_ID + server.accounts.size();
			server.accounts.put(a.id, a);
		}
		a.nick = nick.length() > 0 ? nick : "player" + a.id;
		a.beans = START_BEANS;
		account = a;
		profile(out, a, 1);
	}

	/** str account (the user id), str password, u8 type, then the client's values */
	private void logon(BytesReader r, List<byte[]> out)
	{
		String user = r.readUTF();
		String password = r.readUTF();
		Account a;
		synchronized (server.accounts)
		{
			a = user.matches("\\d+") ? server.accounts.get(Integer.valueOf(user)) : null;
		}
		if (a == null || !a.password.equals(password))
		{
			out.add(reply(REFUSED).writeUTF(a == null ? "账号不存在" : "密码错误").toByteArray());
			return;
		}
		account = a;
		profile(out, a, 0);
	}

	/** The balance 0x010108, the profile 0x020102 and the daily award info 0x020118. */
	private void profile(List<byte[]> out, Account a, int nextMsg)
	{
		// the balance first: the hall's first-logon gift and award need it when the hall opens
		beans(out, a);
		out.add(reply(PROFILE).writeByte(server.desk.versionState).writeUTF(server.desk.downloadUrl)
				.writeUTF(server.desk.versionDesc)
				.writeInt(a.id).writeUTF(a.nick).writeByte(a.gender).writeByte(0)
				.writeInt(nextMsg).writeShort(0).writeShort(0)
				.writeUTF(null).writeUTF(null).writeUTF(null).writeUTF(null)
				.writeUTF(a.password).writeUTF(server.desk.latestVersion).writeByte(0)
				.writeInt(0).writeInt(0).writeShort(1).writeShort(1).toByteArray());

		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String today = day.format(new Date());
		String previous = a.lastLogon;
		if (!today.equals(previous))
		{
			String yesterday = day.format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
			a.logonDays = yesterday.equals(previous) ? a.logonDays + 1 : 1;
		}
		a.lastLogon = today;
		// the award dialog's five days, growing by day; until today's award is taken the count is of the days
		// before today, the hall adds today with its award (HallActivity.handleAwardMessage): a first logon is day 1
		int days = 5;
		boolean taken = today.equals(server.desk.awardTaken.get(a.id));
		BytesWriter w = reply(DAY_AWARD).writeInt(taken ? a.logonDays : a.logonDays - 1).writeShort(0)
				.writeUTF(previous).writeShort(days);
		for (int i = 0; i < days; i++)
			w.writeByte(i + 1).writeInt(100 * (i + 1));
		for (int i = 0; i < days; i++)
			w.writeShort(0);
		out.add(w.toByteArray());
	}

	/** 0x020104, then the connection ends. */
	private void logout(List<byte[]> out)
	{
		int id = account == null ? 0 : account.id;
		int beans = account == null ? 0 : account.beans;
		out.add(reply(LOGOUT_INFO).writeInt(id).writeByte(0).writeInt(0).writeInt(0).writeInt(0)
				.writeInt(0).writeInt(id).writeShort(0).writeByte(0).writeInt(beans).writeUTF("0").toByteArray());
		account = null;
		closed = true;
	}

	/** sendRequestInfo: i32 userId, u8 type, i32 gameId, i32 param. */
	private void info(BytesReader r, List<byte[]> out)
	{
		r.readInt();
		int type = r.readUnsignedByte();
		if (account == null)
			return;
		if (type == 38)
		{
			// relief the account may take now
			generic(out, account, REQ_INFO, 0, String.valueOf(account.beans < RELIEF ? RELIEF : 0), type);
		}
		else if (type == 35)
		{
			boolean given = account.beans < RELIEF;
			if (given)
				account.beans += RELIEF;
			generic(out, account, REQ_INFO, given ? 0 : 1, given ? "+" + RELIEF : "", type);
			beans(out, account);
		}
	}

	/** The generic reply 0: the request's id, the account, the result and its text. */
	static void generic(List<byte[]> out, Account a, int requestId, int result, String text, int reasonType)
	{
		BytesWriter w = reply(GENERIC).write(new byte[] { (byte) (requestId >> 16), (byte) (requestId >> 8),
				(byte) requestId });
		out.add(w.writeInt(a.id).writeByte(result).writeUTF(text).writeShort(reasonType).toByteArray());
	}

	/** 0x040103: u16 count, count x {str title, str content, str time}. */
	private void notices(List<byte[]> out)
	{
		BytesWriter w = reply(NOTICES);
		synchronized (server.notices)
		{
			w.writeShort(server.notices.size());
			for (String[] n : server.notices)
				w.writeUTF(n[0]).writeUTF(n[1]).writeUTF(n[2]);
		}
		out.add(w.toByteArray());
	}

	/** 0x010108 type 8: the account's bean balance (none before a logon). */
	static void beans(List<byte[]> out, Account a)
	{
		if (a == null)
			return;
		out.add(reply(RESULT_INFO).writeInt(a.id).writeByte(8).writeByte(0).writeUTF(null).writeInt(a.beans)
				.toByteArray());
		relief(out, a);
	}

	/** Under RELIEF: the relief, generic 0x010101 type 33 with the seconds left of its wait. */
	static void relief(List<byte[]> out, Account a)
	{
		if (a.beans >= RELIEF)
		{
			a.poorSince = 0;
			return;
		}
		if (a.poorSince == 0)
			a.poorSince = System.currentTimeMillis();
		long left = RELIEF_WAIT - (System.currentTimeMillis() - a.poorSince) / 1000;
		generic(out, a, REQ_INFO, 0, String.valueOf(Math.max(0, left)), 33);
	}

	/** 0x060124 for one play type: the zones and their tables (entry limit, tax, matches, max). */
	private void rooms(List<byte[]> out, int gameId, int playType)
	{
		BytesWriter w = reply(ROOMS).writeShort(1).writeInt(gameId).writeInt(3).writeShort(ZONES.length);
		for (Object[] z : ZONES)
		{
			w.writeInt(gameId * 100 + playType * 10 + (Integer) z[0]).writeUTF((String) z[1]).writeByte(5)
					.writeByte(0).writeUTF((String) z[1]).writeShort(server.accounts.size()).writeShort(3)
					.writeShort(playType).writeShort((Integer) z[2]).writeShort(0).writeByte(0).writeByte(0)
					.writeInt((Integer) z[3]).writeInt(0);
		}
		w.writeShort(1).writeShort(ZONES.length);
		for (Object[] z : ZONES)
			w.writeInt((Integer) z[4]).writeByte(0).writeByte((Integer) z[5]).writeShort(0);
		w.writeShort(1).writeShort(ZONES.length);
		for (int i = 0; i < ZONES.length; i++)
			w.writeInt(0).writeInt(0);
		w.writeShort(0);
		w.writeShort(1).writeShort(ZONES.length);
		for (Object[] z : ZONES)
			w.writeInt(0).writeInt((Integer) z[3]);
		out.add(w.toByteArray());
	}
}

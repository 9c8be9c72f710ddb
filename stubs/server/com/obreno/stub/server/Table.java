/*
 * Stand-in for the game server's table (README "Table messages"): seats the player with two
 * stand-in players, deals 17 + 17 + 17 and 3 bottom cards at random, takes the player's bid (its
 * players never bid, so the player who calls is the lord and takes the bottom cards), echoes each
 * play while its players pass, and ends the game when a hand is empty, the beans changed by the
 * room's base. A player on 托管 has its turns played by the stand-in: its call, then its lowest
 * card each lead. It checks no rule: the client does.
 */
package com.obreno.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import com.obreno.stub.server.GameServer.Account;
import com.obreno.wawapak.game.lord.event.TableMessages;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

class Table
{
	/** The stand-in players: the hall's first two (HallScreens.PLAYERS), with their beans at this table. */
	private static final Object[][] OTHERS = { HallScreens.PLAYERS[0], HallScreens.PLAYERS[1] };
	/** Games to a box in a money box room, as GameOverInfoWindow counts them. */
	private static final int BOX_GAMES = 20;
	private final int[] otherBeans = { (Integer) OTHERS[0][3], (Integer) OTHERS[1][3] };
	/** The prop list WaWaSystem reads (MSG_PROP_LIST), sent when the player sits down. */
	static final int PROP_LIST = 0x01013E;
	/**
	 * The props the table's readers name (PropsWindow.PROP_*_FID): fid, id (ManChild's PROP_*_ID),
	 * name, price in beans, validity, description, the FORBID_SPEAK type of its effect (0 none).
	 */
	static final Object[][] PROPS = {
			{ 10011101, 606, "禁言卡", 500, "本局", "对方本局不能聊天", 1 },
			{ 10011102, 605, "看牌卡", 1000, "本局", "查看对手的手牌", 0 },
			{ 10011201, 10011201, "清负卡", 2000, "本局", "负积分清零", 0 },
			{ 10011104, 10011104, "手铐", 300, "本局", "扔给对方一副手铐", 2 },
			{ 10011105, 10011105, "臭脚", 300, "本局", "踢对方一脚", 3 },
	};

	/** Milliseconds from one turn of a seat on 托管 to the next. */
	private static final int TURN_MS = 300;

	private final Session session;
	private final Random random = new Random();
	private final int[] ids = new int[3];
	@SuppressWarnings("unchecked")
	private final List<Integer>[] hands = new List[3];
	private List<Integer> bottom;
	private int gameId;
	private int zoneId;
	private int playType;
	private int base = 1;
	private int zoneMulti = 1;
	private int multiple;
	private boolean dealt;
	/** The player is the lord: the calling is over. */
	private boolean called;
	/** The player's seat is on 托管 (SUBSTITUTE 0, off with 1), until the next deal. */
	private boolean substituted;
	private boolean moneyBox;

	Table(Session session)
	{
		this.session = session;
	}

	/** Answers one table request of the account; false for an id that is not the table's. */
	boolean answer(int id, BytesReader r, Account account, List<byte[]> out)
	{
		switch (id)
		{
			case TableMessages.QUICK_START:
				r.readUnsignedByte();
				r.readInt();
				zoneId = r.readInt();
				playType = zoneId / 10 % 10;
				int zone = zoneId % 10 - 1;
				if (zone >= 0 && zone < Session.ZONES.length)
				{
					zoneMulti = (Integer) Session.ZONES[zone][2];
					base = (Integer) Session.ZONES[zone][3];
					moneyBox = (Integer) Session.ZONES[zone][5] == 1;
				}
				BytesWriter list = Session.reply(PROP_LIST).writeShort(PROPS.length);
				for (int i = 0; i < PROPS.length; i++)
					list.writeInt((Integer) PROPS[i][0]).writeInt((Integer) PROPS[i][1]).writeUTF((String) PROPS[i][2])
							.writeInt((Integer) PROPS[i][3]).writeInt(account.props[i]).writeUTF((String) PROPS[i][4])
							.writeUTF((String) PROPS[i][5]);
				out.add(list.toByteArray());
				deal(account, out);
				return true;
			case TableMessages.CONTINUE:
				deal(account, out);
				return true;
			case TableMessages.LEAVE:
				dealt = false;
				out.add(Session.reply(TableMessages.LEAVE_RESULT).writeByte(0).toByteArray());
				return true;
			case TableMessages.CALL_SCORE:
			{
				int score = r.readUnsignedByte();
				if (!dealt)
					return true;
				if (score > 0)
				{
					multiple *= score;
					takeBottom();
					out.add(Session.reply(TableMessages.CALL_SCORE_RESULT).writeInt(ids[0]).writeByte(score).writeByte(1)
							.writeInt(ids[0]).writeBytes(bytes(bottom)).toByteArray());
				}
				else
				{
					for (int i = 0; i < 3; i++)
						out.add(Session.reply(TableMessages.CALL_SCORE_RESULT).writeInt(ids[i]).writeByte(0).writeByte(0)
								.writeInt(ids[(i + 1) % 3]).writeBytes(null).toByteArray());
					deal(account, out);
				}
				return true;
			}
			case TableMessages.JIAO:
			{
				boolean call = r.readUnsignedByte() == 1;
				if (!dealt)
					return true;
				if (call)
				{
					takeBottom();
					int laizi = playType == 4 ? random.nextInt(13) : TableMessages.NO_LAIZI;
					out.add(Session.reply(TableMessages.JIAO_RESULT).writeInt(ids[0]).writeByte(1).writeInt(ids[0])
							.writeBytes(bytes(bottom)).writeByte(laizi).toByteArray());
				}
				else
				{
					for (int i = 0; i < 3; i++)
						out.add(Session.reply(TableMessages.JIAO_RESULT).writeInt(ids[i]).writeByte(0)
								.writeInt(ids[(i + 1) % 3]).writeBytes(null).writeByte(TableMessages.NO_LAIZI)
								.toByteArray());
					deal(account, out);
				}
				return true;
			}
			case TableMessages.MINGPAI:
				if (r.readUnsignedByte() == 1)
				{
					multiple *= 2;
					out.add(Session.reply(TableMessages.MINGPAI_RESULT).writeInt(ids[0]).toByteArray());
				}
				return true;
			case TableMessages.SUBSTITUTE:
			{
				int flag = r.readUnsignedByte();
				substituted = flag == 0;
				out.add(Session.reply(TableMessages.SUBSTITUTE_RESULT).writeInt(ids[0]).writeByte(flag).toByteArray());
				if (substituted)
					session.later(o -> substituteTurn(account, o), TURN_MS);
				return true;
			}
			case TableMessages.PLAY:
				play(account, r.readBytes(), r.readBytes(), out);
				return true;
			case TableMessages.OPEN_TREASURE:
				if (account.box > 0)
				{
					account.beans += account.box;
					out.add(Session.reply(TableMessages.TREASURE_OPENED).writeInt(account.box).toByteArray());
					Session.beans(out, account);
					account.box = 0;
				}
				return true;
			case TableMessages.PROP:
				prop(account, r.readInt(), r.readInt(), r.readInt(), r.readInt(), out);
				return true;
			case TableMessages.CHAT:
			{
				int game = r.readInt();
				int from = r.readInt();
				String nick = r.readUTF();
				int style = r.readUnsignedByte();
				int to = r.readInt();
				r.readUnsignedByte();
				// the player is the table's only client: its players are the stand-in's own
				out.add(Session.reply(TableMessages.CHAT_RESULT).writeInt(game).writeInt(from).writeByte(style)
						.writeUTF(r.readUTF()).writeUTF(nick).writeInt(to).toByteArray());
				return true;
			}
			default:
				return false;
		}
	}

	/**
	 * A prop used on a player: bought at its price when the request carries one, else one the
	 * account owns; PROP_RESULT as PropsWindow.handlePropResponse reads it, then its effect.
	 */
	private void prop(Account account, int propId, int price, int count, int target, List<byte[]> out)
	{
		for (int i = 0; i < PROPS.length; i++)
		{
			if ((Integer) PROPS[i][0] != propId && (Integer) PROPS[i][1] != propId)
				continue;
			int cost = price > 0 ? (Integer) PROPS[i][3] * count : 0;
			boolean done = price > 0 ? account.beans >= cost : account.props[i] >= count;
			if (done && price > 0)
				account.beans -= cost;
			else if (done)
				account.props[i] -= count;
			out.add(Session.reply(TableMessages.PROP_RESULT).writeInt((Integer) PROPS[i][0]).writeInt(count).writeInt(cost)
					.writeByte(done ? 0 : 1).writeInt(target).writeInt(account.beans).writeUTF(null).toByteArray());
			if (done && (Integer) PROPS[i][6] > 0)
				out.add(Session.reply(TableMessages.FORBID_SPEAK).writeInt(account.id).writeInt(target)
						.writeByte((Integer) PROPS[i][6]).toByteArray());
			return;
		}
	}

	/**
	 * A turn of the player's seat on 托管: the call that makes it the lord (CALL_SCORE in the
	 * classic type 1, else JIAO), or its lowest card; then the next turn, while the game and 托管 go on.
	 */
	private void substituteTurn(Account account, List<byte[]> out)
	{
		if (!substituted || !dealt)
			return;
		if (!called)
			answer(playType == 1 ? TableMessages.CALL_SCORE : TableMessages.JIAO, new BytesReader(new byte[] { 1 }), account,
					out);
		else
			play(account, new byte[] { (byte) (int) Collections.min(hands[0]) }, null, out);
		session.later(o -> substituteTurn(account, o), TURN_MS);
	}

	/** Cards as the client's PokerUtil writes them: rank * 4 + colour + 1. */
	private static byte[] bytes(List<Integer> cards)
	{
		byte[] b = new byte[cards.size()];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) (int) cards.get(i);
		return b;
	}

	/** The start message: the player calls first; every seat's cards. */
	private void deal(Account account, List<byte[]> out)
	{
		ids[0] = account.id;
		ids[1] = (Integer) OTHERS[0][0];
		ids[2] = (Integer) OTHERS[1][0];
		List<Integer> deck = new ArrayList<Integer>();
		for (int card = 1; card <= 52; card++)
			deck.add(card);
		deck.add(13 * 4 + 1);
		deck.add(14 * 4 + 2 + 1);
		Collections.shuffle(deck, random);
		for (int i = 0; i < 3; i++)
			hands[i] = new ArrayList<Integer>(deck.subList(i * 17, i * 17 + 17));
		bottom = new ArrayList<Integer>(deck.subList(51, 54));
		gameId++;
		multiple = zoneMulti;
		dealt = true;
		called = false;
		substituted = false;

		// playedNum4Award: this game's number toward the box
		BytesWriter w = Session.reply(TableMessages.START).writeInt(gameId).writeInt(ids[0]).writeByte(20).writeShort(zoneMulti)
				.writeShort(moneyBox ? account.boxGames + 1 : 0).writeByte(3);
		for (int i = 0; i < 3; i++)
		{
			w.writeInt(ids[i]).writeUTF(i == 0 ? account.nick : (String) OTHERS[i - 1][1])
					.writeByte(i == 0 ? account.gender : (Integer) OTHERS[i - 1][2]).writeShort(0).writeByte(0).writeByte(0)
					.writeInt(i == 0 ? account.beans : otherBeans[i - 1]).writeShort(0).writeBytes(bytes(hands[i]));
		}
		out.add(w.toByteArray());
	}

	private void takeBottom()
	{
		hands[0].addAll(bottom);
		called = true;
	}

	/** The player's play (a pass is empty or {0}) is echoed; the other two pass. */
	private void play(Account account, byte[] cards, byte[] replaced, List<byte[]> out)
	{
		List<Integer> played = new ArrayList<Integer>();
		for (byte b : cards)
			if (b != 0)
				played.add(b & 0xff);
		if (!dealt || !hands[0].containsAll(played))
			return;
		hands[0].removeAll(played);
		if (isBomb(played))
			multiple *= 2;
		out.add(Session.reply(TableMessages.PLAY_RESULT).writeInt(ids[0]).writeBytes(bytes(played)).writeInt(ids[1])
				.writeBytes(replaced).toByteArray());
		if (hands[0].isEmpty())
		{
			gameOver(account, out);
			Session.relief(out, account);
			return;
		}
		for (int i = 1; i < 3; i++)
			out.add(Session.reply(TableMessages.PLAY_RESULT).writeInt(ids[i]).writeBytes(null).writeInt(ids[(i + 1) % 3])
					.writeBytes(null).toByteArray());
	}

	/** Four of a rank, or both jokers. */
	private static boolean isBomb(List<Integer> cards)
	{
		if (cards.size() == 2)
			return (cards.get(0) - 1) / 4 >= 13 && (cards.get(1) - 1) / 4 >= 13;
		if (cards.size() != 4)
			return false;
		for (int c : cards)
			if ((c - 1) / 4 != (cards.get(0) - 1) / 4)
				return false;
		return true;
	}

	/**
	 * The player (the lord) has won: the layout GameOverCommonData reads, with the bean cost and
	 * the beans each seat had before; before it the box when the game ends a cycle of a money box
	 * room, after it each seat's win streak.
	 */
	private void gameOver(Account account, List<byte[]> out)
	{
		dealt = false;
		int stake = base * multiple;
		int[] before = { account.beans, otherBeans[0], otherBeans[1] };
		account.beans += 2 * stake;
		otherBeans[0] -= stake;
		otherBeans[1] -= stake;
		int[] after = { account.beans, otherBeans[0], otherBeans[1] };
		if (moneyBox && ++account.boxGames % BOX_GAMES == 0)
		{
			// type 101 the treasure box: its id, its beans, the games to the next one
			account.box = BOX_GAMES * base;
			out.add(Session.reply(TableMessages.AWARD).writeInt(101).writeInt(account.boxGames / BOX_GAMES)
					.writeUTF(String.valueOf(account.box)).writeUTF(null).writeInt(0).writeInt(BOX_GAMES).toByteArray());
		}
		BytesWriter w = Session.reply(TableMessages.GAME_OVER).writeInt(gameId).writeInt(0).writeShort(3);
		for (int i = 0; i < 3; i++)
			w.writeInt(ids[i]).writeInt(after[i] - before[i]).writeInt(after[i]).writeInt(0).writeInt(0).writeInt(0)
					.writeInt(0).writeInt(0).writeInt(0).writeShort(0).writeUTF(null).writeShort(i == 0 ? 1 : 0);
		w.writeInt(0);
		for (int i = 0; i < 3; i++)
			w.writeInt(before[i]);
		out.add(w.toByteArray());
		account.streak = after[0] > before[0] ? account.streak + 1 : 0;
		account.bestStreak = Math.max(account.bestStreak, account.streak);
		w = Session.reply(TableMessages.WIN_STREAK).writeByte(3).writeInt(account.streak).writeInt(account.bestStreak)
				.writeByte(0);
		for (int i = 1; i < 3; i++)
			w.writeInt(0).writeInt(0).writeByte(0);
		out.add(w.toByteArray());
	}
}

/*
 * Stand-in for the game server's table (README "Table messages"): seats the player with two
 * stand-in players, deals 17 + 17 + 17 and 3 bottom cards at random, takes the player's bid (its
 * players never bid, so the player who calls is the lord and takes the bottom cards), echoes each
 * play while its players pass, and ends the game when a hand is empty, the beans changed by the
 * room's base. It checks no rule: the client does.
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
	private final int[] otherBeans = { (Integer) OTHERS[0][3], (Integer) OTHERS[1][3] };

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
				}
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
				out.add(Session.reply(TableMessages.SUBSTITUTE_RESULT).writeInt(ids[0]).writeByte(r.readUnsignedByte())
						.toByteArray());
				return true;
			case TableMessages.PLAY:
				play(account, r.readBytes(), r.readBytes(), out);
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

		BytesWriter w = Session.reply(TableMessages.START).writeInt(gameId).writeInt(ids[0]).writeByte(20).writeShort(zoneMulti)
				.writeShort(0).writeByte(3);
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
	 * the beans each seat had before.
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
		BytesWriter w = Session.reply(TableMessages.GAME_OVER).writeInt(gameId).writeInt(0).writeShort(3);
		for (int i = 0; i < 3; i++)
			w.writeInt(ids[i]).writeInt(after[i] - before[i]).writeInt(after[i]).writeInt(0).writeInt(0).writeInt(0)
					.writeInt(0).writeInt(0).writeInt(0).writeShort(0).writeUTF(null).writeShort(i == 0 ? 1 : 0);
		w.writeInt(0);
		for (int i = 0; i < 3; i++)
			w.writeInt(before[i]);
		out.add(w.toByteArray());
	}
}

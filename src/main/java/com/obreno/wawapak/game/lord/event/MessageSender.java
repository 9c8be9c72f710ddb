package com.obreno.wawapak.game.lord.event;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.game.lord.logic.LocalTable;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesWriter;

/**
 * The table's requests (layouts in the README, "Table messages"). In an alone room they go to
 * the local table instead of the server; the requests that only the server answers (images,
 * player info) are not sent there.
 */
public class MessageSender {
	private static void send(BytesWriter w) {
		byte[] data = w.toByteArray();
		if (isAlone()) {
			LocalTable.getInstance().receive(data);
		} else {
			AllMessage.send(data);
		}
	}

	private static boolean isAlone() {
		return WaWaSystem.gameRoomInfo != null && WaWaSystem.gameRoomInfo.isAlone();
	}

	/** cards: the bytes of PokerUtil; {0} is a pass on the network, {} in alone rooms. */
	public static void sendTurnOutPoker(byte[] cards) {
		sendTurnOutPoker(cards, null);
	}

	/** A laizi play: the cards and what each wild card stands for. */
	public static void sendTurnOutPoker(byte[] cards, byte[] replaced) {
		send(AllMessage.newMessage(TableMessages.PLAY).writeBytes(cards).writeBytes(replaced));
	}

	/** 0 substitute on, 1 off. */
	public static void sendSubstituteRequest(int flag) {
		send(AllMessage.newMessage(TableMessages.SUBSTITUTE).writeByte(flag));
	}

	public static void sendLeaveGameMsg(int gameId, int userId, int waInt) {
		send(AllMessage.newMessage(TableMessages.LEAVE).writeInt(gameId).writeInt(userId).writeInt(waInt));
	}

	public static void sendContinueGame(int gameId, int userId) {
		send(AllMessage.newMessage(TableMessages.CONTINUE).writeInt(gameId).writeInt(userId));
	}

	public static void sendQuickStart(int type, int gameId, int gameZoneId, String s, int userId) {
		send(AllMessage.newMessage(TableMessages.QUICK_START).writeByte(type).writeInt(gameId)
				.writeInt(gameZoneId).writeUTF(s).writeInt(userId));
	}

	public static void sendChatMsg(int gameId, int userId, String nickName, int speakStyle, int receiverID,
			int waFont, String content) {
		send(AllMessage.newMessage(TableMessages.CHAT).writeInt(gameId).writeInt(userId).writeUTF(nickName)
				.writeByte(speakStyle).writeInt(receiverID).writeByte(waFont).writeUTF(content));
	}

	public static void sendMagicRequest(int propId, int price, int count, int userId) {
		send(AllMessage.newMessage(TableMessages.MAGIC).writeInt(propId).writeInt(price).writeInt(count)
				.writeInt(userId));
	}

	public static void sendPropRequest(int propId, int price, int count, int targetUserId) {
		send(AllMessage.newMessage(TableMessages.PROP).writeInt(propId).writeInt(price).writeInt(count)
				.writeInt(targetUserId));
	}

	public static void sendOpenTreasureBox(int awardObjectID) {
		send(AllMessage.newMessage(TableMessages.OPEN_TREASURE).writeInt(awardObjectID));
	}

	public static void sendOpenTreasureBox2(int a, int b) {
		send(AllMessage.newMessage(TableMessages.OPEN_TREASURE2).writeInt(a).writeInt(b));
	}

	/** Classic game: 1..3 points, 0 no call. */
	public static void sendCallScore(int score) {
		send(AllMessage.newMessage(TableMessages.CALL_SCORE).writeByte(score));
	}

	/** Happy game: call the lord or not. */
	public static void sendJiaoPai(boolean isJiao) {
		send(AllMessage.newMessage(TableMessages.JIAO).writeByte(isJiao ? 1 : 0));
	}

	/** Happy game: grab the lord or not. */
	public static void sendQiangDiZhu(boolean isQiang) {
		send(AllMessage.newMessage(TableMessages.QIANG).writeByte(isQiang ? 1 : 0));
	}

	/** Happy game: play with the hand open. */
	public static void sendMingPai(boolean isMingPai) {
		send(AllMessage.newMessage(TableMessages.MINGPAI).writeByte(isMingPai ? 1 : 0));
	}

	/** type 2 + head image id, or 17 + user id. */
	public static void sendHeadImageRequest(int type, int id) {
		if (!isAlone()) {
			RemoteImage.sendImageRequest(type, id, RemoteImageUtil.getImageSize(type));
		}
	}

	public static void sendLevelIconRequest(int type, int level) {
		if (!isAlone()) {
			RemoteImage.sendImageRequest(type, level, RemoteImageUtil.getImageSize(type));
		}
	}

	public static void sendRequestInfo(int userId, int type, int gameId, int playTypeId) {
		if (!isAlone()) {
			AllMessage.sendRequestInfo(userId, type, gameId, playTypeId);
		}
	}
}

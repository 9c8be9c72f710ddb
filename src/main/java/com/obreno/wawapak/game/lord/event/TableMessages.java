package com.obreno.wawapak.game.lord.event;

/**
 * Ids of the table messages (module 7), shared by MainActivity's dispatcher, MessageSender, the
 * alone table and the server stand-in. Their layouts are in the README, "Table messages".
 */
public interface TableMessages {
	// client -> server
	int QUICK_START = 0x070101;
	int CONTINUE = 0x070103;
	int LEAVE = 0x070105;
	int PLAY = 0x070107;
	int SUBSTITUTE = 0x070109;
	int CALL_SCORE = 0x07010B;
	int JIAO = 0x07010D;
	int QIANG = 0x07010F;
	int MINGPAI = 0x070111;
	int CHAT = 0x070113;
	int MAGIC = 0x070115;
	int PROP = 0x070119;
	int OPEN_TREASURE = 0x07011B;
	int OPEN_TREASURE2 = 0x07011D;

	// server -> client
	int RESUME = 0x070117;
	int START = 0x070202;
	int CALL_SCORE_RESULT = 0x070204;
	int JIAO_RESULT = 0x070206;
	int QIANG_RESULT = 0x070208;
	int MINGPAI_RESULT = 0x07020A;
	int PLAY_RESULT = 0x07020C;
	int SUBSTITUTE_RESULT = 0x07020E;
	int GAME_OVER = 0x070210;
	int LEAVE_RESULT = 0x070212;
	int CAN_CONTINUE = 0x070214;
	int CHAT_RESULT = 0x070216;
	int FORBID_SPEAK = 0x070218;
	int MAGIC_RESULT = 0x07021A;
	int AWARD = 0x07021C;
	int TREASURE_SAVED = 0x07021E;
	int TREASURE_OPENED = 0x070220;
	int PROP_RESULT = 0x070222;
	int WIN_STREAK = 0x070224;

	/** The laizi byte of a result when the game has no wild card. */
	int NO_LAIZI = 255;
}

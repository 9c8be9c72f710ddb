/*
 * Holds the integer indexes used to read and write a player's attributes in one table. The first
 * group takes slots 0 to 19. The second group is offset by USER_DEFINE_SIZE, so KEY_Sex_Int is 30
 * and the last key, KEY_BOX_MAXNUMBER, is 78. Only constants are declared here, with no storage or
 * lookup.
 */
package com.obreno.wawapak.util;

/**
 * 用来记录玩家属性的索引值
 * 
 */
public class XPlayer {
	/**
	 * Offset that separates the first key group (0 to 19) from the second; none of the keys here
	 * uses 20 to 29.
	 */
	private static final int USER_DEFINE_SIZE = 30;
	/**
	 * The value 28 is set directly and is not derived from any key in this class.
	 */
	public static final int SystemUserIntSize = 28;

	// 游戏系统用户用到的属性表
	public static final int KEY_UserID_Int = 0;
	/**
	 * Keys rise by one up to 19; UPDATE_HEAD_TIME at 17 sits in this group without the _Obj
	 * suffix.
	 */
	public static final int KEY_NickName_Obj = 1;
	public static final int KEY_Sign_Obj = 2;
	public static final int KEY_TeamName_Obj = 3;
	public static final int KEY_TongName_Obj = 4;
	public static final int KEY_ImgFile_Obj = 5;
	public static final int KEY_ModuleName_Obj = 6;
	public static final int KEY_Password_Obj = 7;
	public static final int KEY_PetName_Obj = 8;
	public static final int KEY_MobileNumber_Obj = 9;
	public static final int KEY_HK_MDN_Obj = 10;
	public static final int KEY_WorldName_Obj = 11;
	public static final int KEY_Birthday_Obj = 12;
	public static final int KEY_City_Obj = 13;
	public static final int KEY_Province_Obj = 14;
	public static final int KEY_BindPhone_Obj = 15;
	public static final int KEY_IMEI_Obj = 16;
	public static final int UPDATE_HEAD_TIME = 17;
	public static final int KEY_Third_UserID_Obj = 18;
	public static final int KEY_Third_Password_Obj = 19;

	/**
	 * Each key here is USER_DEFINE_SIZE plus its offset; for example, KEY_Level_Int is 30 + 2 =
	 * 32.
	 */
	public static final int KEY_Sex_Int = USER_DEFINE_SIZE + 0;
	public static final int KEY_HeadID_Int = USER_DEFINE_SIZE + 1;
	public static final int KEY_Level_Int = USER_DEFINE_SIZE + 2;
	public static final int KEY_Vip_Int = USER_DEFINE_SIZE + 3;
	public static final int KEY_OnLineState_Int = USER_DEFINE_SIZE + 4;
	public static final int KEY_TeamLevel_Int = USER_DEFINE_SIZE + 5;
	public static final int KEY_CoupleID_Int = USER_DEFINE_SIZE + 6;
	public static final int KEY_PetID_Int = USER_DEFINE_SIZE + 7;
	public static final int KEY_ModuleID_Int = USER_DEFINE_SIZE + 8;
	public static final int KEY_NEXTGradePower_Int = USER_DEFINE_SIZE + 9;
	public static final int KEY_NEXTGradeEXP_Int = USER_DEFINE_SIZE + 10;
	public static final int KEY_TongLeaderFlag_Int = USER_DEFINE_SIZE + 11;
	public static final int KEY_TeamLeaderFlag_Int = USER_DEFINE_SIZE + 12;
	public static final int KEY_GameNoSpeak_Int = USER_DEFINE_SIZE + 13;
	public static final int KEY_WorldNoSpeak_Int = USER_DEFINE_SIZE + 14;
	/**
	 * KEY_City_Int (45) and KEY_Province_Int (46) are slots separate from KEY_City_Obj (13) and
	 * KEY_Province_Obj (14).
	 */
	public static final int KEY_City_Int = USER_DEFINE_SIZE + 15;
	public static final int KEY_Province_Int = USER_DEFINE_SIZE + 16;
	public static final int KEY_FightPower_Int = USER_DEFINE_SIZE + 17;
	public static final int KEY_Exp_Int = USER_DEFINE_SIZE + 18;
	public static final int KEY_Cash_Int = USER_DEFINE_SIZE + 19;
	public static final int KEY_Charm_Int = USER_DEFINE_SIZE + 20;
	public static final int KEY_TeamID_Int = USER_DEFINE_SIZE + 21;
	public static final int KEY_TongID_Int = USER_DEFINE_SIZE + 22;
	public static final int KEY_LoverID_Int = USER_DEFINE_SIZE + 23;
	public static final int KEY_GroupID_Int = USER_DEFINE_SIZE + 24;
	public static final int KEY_WorldID_Int = USER_DEFINE_SIZE + 25;
	public static final int KEY_ExpGame_lord_Int = USER_DEFINE_SIZE + 26;
	/**
	 * Offset 27 is skipped, so KEY_Bean_Int is 58 and no key here maps to 57.
	 */
	public static final int KEY_Bean_Int = USER_DEFINE_SIZE + 28;
	/**
	 * An _Obj key inside the offset group, at 30 + 29 = 59.
	 */
	public static final int KEY_HK_OP_Obj = USER_DEFINE_SIZE + 29;

	public static final int KEY_GAMEPOINT_INT = USER_DEFINE_SIZE + 30;
	public static final int KEY_BIND_PHONE = USER_DEFINE_SIZE + 30;// 积分绑定手机标志
	public static final int KEY_GAMELEVELNAME_OBJ = USER_DEFINE_SIZE + 31;// 游戏等级
																			// --
																			// 放积分数据对应的那个头衔名字；
	public static final int KEY_WINGAME_INT = USER_DEFINE_SIZE + 33;
	/**
	 * KEY_ALLGAME_INT is 62 and KEY_WINGAME_INT is 63; the declaration order does not follow the
	 * numbering.
	 */
	public static final int KEY_ALLGAME_INT = USER_DEFINE_SIZE + 32;
	public static final int KEY_WINPERCENT_INT = USER_DEFINE_SIZE + 34;
	public static final int KEY_ESCAPE_INT = USER_DEFINE_SIZE + 35;
	public static final int KEY_TERMINATE_INT = USER_DEFINE_SIZE + 36;// 中途终止
	/**
	 * KEY_LOVERNAME_OBJ (67) and KEY_TONGNAME_OBJ (68) are their own slots, separate from
	 * KEY_TongName_Obj at 4 despite the similar name.
	 */
	public static final int KEY_LOVERNAME_OBJ = USER_DEFINE_SIZE + 37;
	public static final int KEY_TONGNAME_OBJ = USER_DEFINE_SIZE + 38;
	public static final int KEY_MACADDRESS_OBJ = USER_DEFINE_SIZE + 39;
	public static final int KEY_CONTINUEWINGAME_INT = USER_DEFINE_SIZE + 40;

	// 记录开关状态
	public static final int KEY_COMPASS_SWITCH_INT = USER_DEFINE_SIZE + 41;
	/**
	 * The switch and item-count keys run on from 71 (30 + 41) up to 75 for KEY_WAWA_CARD_INT.
	 */
	public static final int KEY_EXCHANGE_SWITCH_INT = USER_DEFINE_SIZE + 42;
	public static final int KEY_CRYSTAL_ROCK_INT = USER_DEFINE_SIZE + 43;
	public static final int KEY_CHIP_INT = USER_DEFINE_SIZE + 44;
	public static final int KEY_WAWA_CARD_INT = USER_DEFINE_SIZE + 45;

	/** 当前连赢局数 */
	public static final int KEY_CURWINNING_INT = USER_DEFINE_SIZE + 46;

	/**
	 * KEY_BOX_NUMBER and KEY_BOX_MAXNUMBER take 77 and 78, directly after KEY_CURWINNING_INT at
	 * 76.
	 */
	public static final int KEY_BOX_NUMBER = USER_DEFINE_SIZE + 47;
	public static final int KEY_BOX_MAXNUMBER = USER_DEFINE_SIZE + 48;

}

package com.obreno.wawagame.jjlordfuhao;

public final class R {

	public static final class styleable {

		public static final int[] PercentageLayout = new int[] {
			2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980
		};

		public static final int PercentageLayout_base_width = 2;

		public static final int PercentageLayout_base_height = 3;

		public static final int PercentageLayout_des_width = 4;

		public static final int PercentageLayout_des_height = 5;

		public static final int PercentageLayout_strenchImage = 0;

		public static final int PercentageLayout_strenchTextsize = 1;

		public static final int PercentageLayout_constraitRatio = 6;

		public static final int PercentageLayout_resizeByHeight = 7;

		public static final int PercentageLayout_scaleItSelf = 8;


		public static final int[] DragableSpace = new int[] { 2130771968, };

		public static final int[] StrokeTextView = new int[] { 2130771969,
				2130771970, 2130771971, };

		public static final int StrokeTextView_strokeColor = 0;

		public static final int StrokeTextView_enableStroke = 1;

		public static final int StrokeTextView_strokeWidth = 2;

		public static final int DragableSpace_default_screen = 0;

		public static final int LouderSpeakLayout_positionX = 0;

		public static final int LouderSpeakLayout_positionY = 1;

		public static final int[] LouderSpeakLayout = new int[] { 2130771981,
				2130771982, };
	}

	public static final class xml {
		public static final int wawa_widget = 2131034112;
	}

	public static final class style {
		public static final int Wawa_Dialog_Fullscreen = 2131427328;

		public static final int DialogAnimation = 2131427329;

		public static final int animFromLeftTop = 2131427330;

		public static final int animFromRightTop = 2131427331;

		public static final int animFromRightBottom = 2131427332;

		public static final int AppBaseTheme = 2131427333;

		public static final int AppTheme = 2131427334;

		public static final int ctestore_title_style = 2131427335;

		public static final int AppDialog = 2131427336;

		public static final int CloseBtnStyle = 2131427337;

		public static final int gamehall_account_dialog = 2131427338;

		public static final int loading_style = 2131427339;

		public static final int AlipayBGCanvas320x480 = 2131427340;

		public static final int AlipayInputCanvas320x480 = 2131427341;

		public static final int AlipayInputContentText320x480 = 2131427346;

		public static final int AlipayInputLongNameText320x480 = 2131427344;

		public static final int InputLongNameTextBeforeEdit320x480 = 2131427342;

		public static final int InfoText320x480 = 2131427343;

		public static final int InputLongNameBeforeEditText320x480 = 2131427345;

		public static final int AlipayNormalText320x480 = 2131427348;

		public static final int AlipayDealQueryContentText320x480 = 2131427347;

		public static final int AlipayListInfoMoneyText320x480 = 2131427349;

		public static final int AlipayListInfoCenterText320x480 = 2131427350;

		public static final int AlipayListInfoLineText320x480 = 2131427351;

		public static final int AlipayMoneyUnit320x480 = 2131427352;

		public static final int AlipayInputEditText320x480 = 2131427353;

		public static final int AlipayInfoText320x480 = 2131427359;

		public static final int AlipayLoginPasswordInputEditText320x480 = 2131427354;

		public static final int AlipayEditText320x480 = 2131427355;

		public static final int AlipayMoneyInputEditText320x480 = 2131427356;

		public static final int AlipayNormalButtonStyle320x480 = 2131427357;

		public static final int AlipayRadioButtonStyle320x480 = 2131427358;

		public static final int PersoninfoItemText = 2131427360;

		public static final int SubmitBigBtnStyle = 2131427361;

		public static final int SubmitMiniBtnStyle = 2131427362;

		public static final int translucent = 2131427363;

	}

	public static final class string {
		public static final int ID_AbstractCommunication_00 = 2131231132;

		public static final int ID_AllMessage_0 = 2131231127;

		public static final int ID_AllMessage_00 = 2131231133;

		public static final int ID_AllMessage_01 = 2131231134;

		public static final int ID_AllMessage_02 = 2131231135;

		public static final int ID_AllMessage_03 = 2131231136;

		public static final int ID_AllMessage_04 = 2131231137;

		public static final int ID_AllMessage_05 = 2131231138;

		public static final int ID_Big2Layout_00 = 2131231139;

		public static final int ID_CMCCInterface_00 = 2131231140;

		public static final int ID_CMCCInterface_010 = 2131231141;

		public static final int ID_CMCCInterface_011 = 2131231142;

		public static final int ID_CMCCInterface_012 = 2131231143;

		public static final int ID_CMCCInterface_013 = 2131231144;

		public static final int ID_CMCCInterface_014 = 2131231145;

		public static final int ID_CMCCInterface_015 = 2131231146;

		public static final int ID_CMCCInterface_016 = 2131231147;

		public static final int ID_CMCCInterface_017 = 2131231148;

		public static final int ID_CMCCInterface_02 = 2131231149;

		public static final int ID_CMCCInterface_03 = 2131231150;

		public static final int ID_CMCCInterface_04 = 2131231151;

		public static final int ID_CMCCInterface_05 = 2131231152;

		public static final int ID_CMCCInterface_06 = 2131231153;

		public static final int ID_CMCCInterface_07 = 2131231154;

		public static final int ID_CMCCInterface_08 = 2131231155;

		public static final int ID_CMCCInterface_09 = 2131231156;

		public static final int ID_ChargeCenter_0 = 2131231105;

		public static final int ID_ChargeScene_1 = 2131231106;

		public static final int ID_ChargeTask_0 = 2131231107;

		public static final int ID_ChargeTask_1 = 2131231108;

		public static final int ID_ChargeTask_10 = 2131231109;

		public static final int ID_ChargeTask_12 = 2131231110;

		public static final int ID_ChargeTask_13 = 2131231111;

		public static final int ID_ChargeTask_15 = 2131231112;

		public static final int ID_ChargeTask_16 = 2131231113;

		public static final int ID_ChargeTask_17 = 2131231114;

		public static final int ID_ChargeTask_18 = 2131231115;

		public static final int ID_ChargeTask_19 = 2131231116;

		public static final int ID_ChargeTask_2 = 2131231117;

		public static final int ID_ChargeTask_22 = 2131231118;

		public static final int ID_ChargeTask_23 = 2131231119;

		public static final int ID_ChargeTask_24 = 2131231120;

		public static final int ID_ChargeTask_3 = 2131231121;

		public static final int ID_ChargeTask_4 = 2131231122;

		public static final int ID_ChargeTask_5 = 2131231123;

		public static final int ID_ChargeTask_7 = 2131231124;

		public static final int ID_ChargeTask_8 = 2131231125;

		public static final int ID_ChargeTask_9 = 2131231126;

		public static final int ID_ConnectorHelper_0 = 2131231100;

		public static final int ID_ConnectorHelper_2 = 2131231101;

		public static final int ID_ConnectorHelper_3 = 2131231102;

		public static final int ID_ConnectorHelper_4 = 2131231103;

		public static final int ID_ConnectorHelper_5 = 2131231104;

		public static final int ID_GOverStatistics_00 = 2131231167;

		public static final int ID_GOverStatistics_01 = 2131231168;

		public static final int ID_GOverStatistics_010 = 2131231169;

		public static final int ID_GOverStatistics_011 = 2131231170;

		public static final int ID_GOverStatistics_02 = 2131231171;

		public static final int ID_GOverStatistics_020 = 2131231172;

		public static final int ID_GOverStatistics_021 = 2131231173;

		public static final int ID_GOverStatistics_022 = 2131231174;

		public static final int ID_GOverStatistics_03 = 2131231175;

		public static final int ID_GOverStatistics_09 = 2131231176;

		public static final int ID_GameChoiceList_01 = 2131231331;

		public static final int ID_GameChoiceList_02 = 2131231332;

		public static final int ID_GameChoiceList_03 = 2131231333;

		public static final int ID_GameChoiceList_04 = 2131231334;

		public static final int ID_GameChoiceList_05 = 2131231335;

		public static final int ID_GameChoiceList_06 = 2131231330;

		public static final int ID_GameMenu_26 = 2131231128;

		public static final int ID_HttpCommunication_00 = 2131231162;

		public static final int ID_HttpCommunication_01 = 2131231163;

		public static final int ID_HttpCommunication_02 = 2131231164;

		public static final int ID_LordLayout_009 = 2131231233;

		public static final int ID_MainMenu_31 = 2131231130;

		public static final int ID_MobileUtil_00 = 2131231235;

		public static final int ID_PlayerCard_1 = 2131231177;

		public static final int ID_PlayerCard_10 = 2131231178;

		public static final int ID_PlayerCard_11 = 2131231179;

		public static final int ID_PlayerCard_12 = 2131231180;

		public static final int ID_PlayerCard_13 = 2131231181;

		public static final int ID_PlayerCard_14 = 2131231182;

		public static final int ID_PlayerCard_15 = 2131231183;

		public static final int ID_PlayerCard_16 = 2131231184;

		public static final int ID_PlayerCard_17 = 2131231185;

		public static final int ID_PlayerCard_18 = 2131231186;

		public static final int ID_PlayerCard_19 = 2131231187;

		public static final int ID_PlayerCard_2 = 2131231188;

		public static final int ID_PlayerCard_20 = 2131231189;

		public static final int ID_PlayerCard_21 = 2131231190;

		public static final int ID_PlayerCard_22 = 2131231191;

		public static final int ID_PlayerCard_23 = 2131231192;

		public static final int ID_PlayerCard_24 = 2131231193;

		public static final int ID_PlayerCard_25 = 2131231194;

		public static final int ID_PlayerCard_3 = 2131231195;

		public static final int ID_PlayerCard_30_wabi = 2131231202;

		public static final int ID_PlayerCard_31_wadou = 2131231203;

		public static final int ID_PlayerCard_32_jifen = 2131231204;

		public static final int ID_PlayerCard_33_chouma = 2131231205;

		public static final int ID_PlayerCard_34_network = 2131231206;

		public static final int ID_PlayerCard_4 = 2131231196;

		public static final int ID_PlayerCard_5 = 2131231197;

		public static final int ID_PlayerCard_6 = 2131231198;

		public static final int ID_PlayerCard_7 = 2131231199;

		public static final int ID_PlayerCard_8 = 2131231200;

		public static final int ID_PlayerCard_9 = 2131231201;

		public static final int ID_PointCenterScene_01 = 2131231207;

		public static final int ID_PointCenterScene_02 = 2131231208;

		public static final int ID_PointCenterScene_03 = 2131231209;

		public static final int ID_PointCenterScene_05 = 2131231210;

		public static final int ID_PointCenterScene_06 = 2131231211;

		public static final int ID_PointCenterScene_08 = 2131231212;

		public static final int ID_ShopScene_00 = 2131231213;

		public static final int ID_ShopScene_01 = 2131231214;

		public static final int ID_ShopScene_010 = 2131231215;

		public static final int ID_ShopScene_012 = 2131231216;

		public static final int ID_ShopScene_013 = 2131231217;

		public static final int ID_ShopScene_014 = 2131231218;

		public static final int ID_ShopScene_015 = 2131231219;

		public static final int ID_ShopScene_016 = 2131231220;

		public static final int ID_ShopScene_017 = 2131231221;

		public static final int ID_ShopScene_018 = 2131231222;

		public static final int ID_ShopScene_02 = 2131231223;

		public static final int ID_ShopScene_022 = 2131231224;

		public static final int ID_ShopScene_023 = 2131231225;

		public static final int ID_ShopScene_024 = 2131231226;

		public static final int ID_ShopScene_025 = 2131231227;

		public static final int ID_ShopScene_03 = 2131231228;

		public static final int ID_ShopScene_04 = 2131231229;

		public static final int ID_ShopScene_05 = 2131231230;

		public static final int ID_ShopScene_08 = 2131231231;

		public static final int ID_ShopScene_09 = 2131231232;

		public static final int ID_SystemManager_0 = 2131231161;

		public static final int ID_TCPCommunication_01 = 2131231165;

		public static final int ID_TCPCommunication_02 = 2131231166;

		public static final int ID_Update_Hint = 2131231234;

		public static final int ID_WaWaSystem_11 = 2131231158;

		public static final int ID_WaWaSystem_2 = 2131231157;

		public static final int ID_WaWaSystem_34 = 2131231159;

		public static final int ID_WaWaSystem_40 = 2131231160;

		public static final int Is_srue_exit = 2131231129;

		public static final int AppID = 2131230819;

		public static final int GroupCode = 2131230820;

		public static final int WaYuan_SheQu = 2131231131;

		public static final int achievement_none_tip = 2131231568;

		public static final int account_length_tip = 2131231363;

		public static final int achievement_tv_progress_huanju = 2131232118;

		public static final int a_time = 2131232316;

		public static final int animalmanager_tip_wait = 2131231839;

		public static final int animalmanager_tip_nop = 2131231840;

		public static final int bujiao_btn = 2131230858;

		public static final int basepokeractivity_congratulations = 2131231844;

		public static final int apply_vip_tip4 = 2131231718;

		public static final int apply_tips_phone = 2131231438;

		public static final int applymemberdialog_tip_day = 2131232062;

		public static final int applymemberdialog_tip_periodofvalidity = 2131232061;

		public static final int applymemberdialog_tip_metoo = 2131232060;

		public static final int applymemberdialog_tip_continue = 2131232059;

		public static final int apply_vip_tip3 = 2131231717;

		public static final int apply_vip_tip2 = 2131231716;

		public static final int apply_vip_tip1 = 2131231715;

		public static final int appname = 2131230720;

		public static final int award_vip_tip_jinshi = 2131231707;

		public static final int award_vip_tip_2_jinshi = 2131231708;

		public static final int award_vip_tip_2 = 2131231712;

		public static final int award_vip_tip = 2131231711;

		public static final int award_vip_award_jindou_tip_jinshi = 2131231710;

		public static final int award_vip_apply_tip_jinshi = 2131231709;

		public static final int award_btn_get = 2131232262;

		public static final int awarddialog_tip_wadou = 2131231996;

		public static final int awarddialog_tip_renewmembership = 2131231998;

		public static final int awarddialog_tip_nubstar = 2131231997;

		public static final int awarddialog_tip_haslandedday = 2131231995;

		public static final int awarddialog_tip_today = 2131231993;

		public static final int awarddialog_day = 2131231994;

		public static final int award_vip_award_jindou_tip = 2131231714;

		public static final int award_vip_apply_tip = 2131231713;

		public static final int attention_info = 2131231407;

		public static final int charge_double_confirm = 2131231425;

		public static final int change_head_select_photo = 2131231801;

		public static final int bag_help_content = 2131231529;

		public static final int cancer_tuoguan = 2131231628;

		public static final int can_not_affort_items_string = 2131231388;

		public static final int building_prompt = 2131231622;

		public static final int can_not_lower_one = 2131231807;

		public static final int can_not_add_stockout = 2131231806;

		public static final int can_not_add_jingshi_not_enough = 2131231805;

		public static final int buttom_poker = 2131230873;

		public static final int buy_prop_tips = 2131231743;

		public static final int buy_prop_success_tips = 2131231744;

		public static final int bind_phone_prompt = 2131231620;

		public static final int bag_use = 2131231527;

		public static final int blood_xing = 2131231379;

		public static final int bottombar_multiple_to = 2131231816;

		public static final int backgroundChangeNightTime = 2131230816;

		public static final int backgroundChangeDayTime = 2131230815;

		public static final int billing_not_supported_message = 2131231414;

		public static final int buy_prop_no_enough_money = 2131232413;

		public static final int buy_prop_title = 2131232412;

		public static final int change_head_upload_fail = 2131231802;

		public static final int change_head_upload_result = 2131231803;

		public static final int chargecenteractivity_dear = 2131231851;

		public static final int chargecardactivity_ordernull = 2131231847;

		public static final int chargecenteractivity_goodsid_hk = 2131231863;

		public static final int chargecenteractivity_goodsmoney = 2131231872;

		public static final int chargecenteractivity_orderform_hk = 2131231865;

		public static final int chargecenteractivity_rechargeid = 2131231868;

		public static final int chargecardactivity_passnull = 2131231848;

		public static final int changba_binding = 2131232427;

		public static final int change_to_defult = 2131232282;

		public static final int btn_yes_ = 2131232141;

		public static final int btn_charge_wadou = 2131231498;

		public static final int btn_charge_list_info = 2131232146;

		public static final int btn_cancle_ = 2131232142;

		public static final int bottombar_pour_to = 2131231817;

		public static final int banus_get_rok_tip = 2131231762;

		public static final int charge_bean = 2131232379;

		public static final int charge_already_tips = 2131230918;

		public static final int chargecenteractivity_orderform = 2131231866;

		public static final int chargecardactivity_orderfornub = 2131231850;

		public static final int chargecenteractivity_money_wadou = 2131231878;

		public static final int chargecenteractivity_goodsid = 2131231864;

		public static final int chargecenteractivity_goodsmoney_hk = 2131231871;

		public static final int chargecardactivity_usermax = 2131231846;

		public static final int chargecenteractivity_buyrecord = 2131231875;

		public static final int chargecenteractivity_prepaidcard = 2131231853;

		public static final int chargecardactivity_userfornub = 2131231849;

		public static final int chargecardactivity_usernull = 2131231845;

		public static final int charge_tip_jinli = 2131230769;

		public static final int charge_wadou_over_time = 2131230910;

		public static final int charge_center_wait_tips = 2131230950;

		public static final int changeheaddialoghelper_tip_hasup = 2131231964;

		public static final int charge_fail = 2131230913;

		public static final int charge_my_bean_no_enough = 2131231737;

		public static final int charge_wabi_over_time = 2131230911;

		public static final int charge_tips = 2131231426;

		public static final int charge_alipay_error_switch = 2131230847;

		public static final int charge_alipay_http_address = 2131230849;

		public static final int charge_alipay_for_pingtai = 2131230848;

		public static final int charge_confirm = 2131232143;

		public static final int categoryid = 2131230763;

		public static final int can_not_add_huafei_not_enough = 2131231808;

		public static final int charge_my_bean_tips = 2131231738;

		public static final int buy_wadou_buy_now = 2131232384;

		public static final int buy_wadou_tips = 2131232383;

		public static final int apiver = 2131230835;

		public static final int charge_wabi_tips = 2131230906;

		public static final int charge_wabi_tips1 = 2131230907;

		public static final int charge_wabi_tips2 = 2131230908;

		public static final int charge_wabi_tips3 = 2131230909;

		public static final int charge_wadou_tips = 2131230902;

		public static final int charge_alipay_tips = 2131230920;

		public static final int charge_wabi_btn = 2131230915;

		public static final int charge_wadou_btn = 2131230914;

		public static final int charge_success = 2131230912;

		public static final int achievement_textView_all = 2131232288;

		public static final int achievement_textView_latest = 2131232287;

		public static final int allmessage_tip_smcdfail = 2131232110;

		public static final int allmessage_dialog_title = 2131232109;

		public static final int allmessage_tip_gamewin = 2131232105;

		public static final int allmessage_tip_userid_hk = 2131232107;

		public static final int allmessage_tip_tempname = 2131232108;

		public static final int anti_addiction_message = 2131230809;

		public static final int anti_addiction_query_result_1 = 2131230800;

		public static final int allmessage_tip_lastgame = 2131232103;

		public static final int allmessage_tip_goodluck = 2131232102;

		public static final int btn_get = 2131232285;

		public static final int btn_shop_introduce_buy = 2131232295;

		public static final int anti_addiction_query_exception = 2131230802;

		public static final int banus_call_phone_tip = 2131231468;

		public static final int bag_use_prompt = 2131231528;

		public static final int blood_type = 2131231380;

		public static final int bind_to_phone_number = 2131231513;

		public static final int bind_phone_error = 2131231621;

		public static final int buy_wadou_other_pay = 2131232382;

		public static final int buy_wadou_help = 2131231478;

		public static final int buy_wadou_wadou = 2131232380;

		public static final int buy_wadou_values_info = 2131232381;

		public static final int Ensure = 2131231649;

		public static final int Imageaddress = 2131231431;

		public static final int JinLiApp_ID = 2131230770;

		public static final int LocSDK = 2131230735;

		public static final int Location = 2131230734;

		public static final int Tip_Operate_DoubleClick = 2131231650;

		public static final int Tip_Operate_MoveTurnOut = 2131231651;

		public static final int URL_FEE = 2131230818;

		public static final int Umeng = 2131230742;

		public static final int WoGame_AppID = 2131230771;

		public static final int WoGame_AppKey = 2131230772;

		public static final int aiyouxi_url = 2131230779;

		public static final int allmessage_tip_gameloss = 2131232106;

		public static final int allmessage_tip_gameover = 2131232104;

		public static final int anti_addiction_query_result_0 = 2131230799;

		public static final int anti_addiction_query_result_2 = 2131230801;

		public static final int atvt_url = 2131230778;

		public static final int banus_once_again_tip = 2131231763;

		public static final int basic_poker_type = 2131232293;

		public static final int btn_exchange_huafei = 2131232239;

		public static final int btn_exchange_jingshi = 2131232238;

		public static final int btn_exchange_mine = 2131232240;

		public static final int btn_exchange_my_info = 2131232241;

		public static final int btn_shop_female_tab = 2131232332;

		public static final int btn_shop_jingshi_tab = 2131232328;

		public static final int btn_shop_male_tab = 2131232331;

		public static final int btn_shop_other_tab = 2131232333;

		public static final int btn_shop_wabi_tab = 2131232330;

		public static final int btn_shop_wadou_tab = 2131232329;

		public static final int can_buy_member_dx = 2131230722;

		public static final int can_buy_member_lt = 2131230724;

		public static final int can_buy_member_yd = 2131230723;

		public static final int charge_not_support_tip = 2131232426;

		public static final int charge_wabi_hk = 2131231499;

		public static final int charge_wadou_tips1 = 2131230903;

		public static final int charge_wadou_tips2 = 2131230904;

		public static final int charge_wadou_tips3 = 2131230905;

		public static final int chargecenteractivity_no_sim_tips = 2131231879;

		public static final int chargecenteractivity_norechargetip = 2131231856;

		public static final int chargecenteractivity_norechargetip_hk = 2131231857;
	}

}

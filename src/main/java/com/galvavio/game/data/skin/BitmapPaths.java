/*
 * Builds the file path of each image the game loads and keeps them as public static strings made
 * from a root folder, a region code and a size code. Callers set ROOT, REGION and SIZE, then call
 * update(). update() rebuilds the two subfolder prefixes and reassigns every image field from
 * them, and other code reads the fields directly. Only GAME_LIST and FACE_LIST get values when the
 * class loads, so NULL and every image field hold null until update() has run. The fields are
 * shared, mutable global state: changing REGION or SIZE alone changes no path until update() runs
 * again.
 */
package com.galvavio.game.data.skin;

/**
 * 图片资源路径
 *
 */
public class BitmapPaths {
	
	/**
	 * Base folder put in front of every path in update(). It is joined with no separator, so it
	 * must end with "/": "images/" + "game_hk/lord/sw240/" gives "images/game_hk/lord/sw240/". It
	 * is kept out of GAME_LIST and FACE_LIST, so a new ROOT takes effect on the next update() even
	 * when REGION and SIZE stay the same.
	 */
	public static String ROOT="images/";		
	/************区域**************/
	public static String REGION = "hk";
	/************尺寸**************/
	public static String SIZE = "sw240";
	
	/**
	 * Subfolder for table art, relative to ROOT and ending in "/". This initializer runs once at
	 * class load with the starting REGION and SIZE and gives "game_hk/lord/sw240/". update()
	 * recomputes it, so later changes to REGION or SIZE only show after update().
	 */
	public static String GAME_LIST = "game_"+REGION+"/lord/"+SIZE+"/";
	// 面部图片，曼头皮肤
	public static String FACE_LIST = "game_"+REGION+"/face/mantou/";

	/**
	 * Path of the placeholder image, which update() sets to ROOT + "null.png". It sits directly
	 * under ROOT with no region or size folder, so it does not move when REGION or SIZE change. It
	 * is itself null until update() runs.
	 */
	public static String NULL;
	/**
	 * Each field from here on is left null at class load and is only assigned in update(), so
	 * reading one before the first update() gives null rather than a path. Apart from the face
	 * fields further down, each becomes ROOT + GAME_LIST + a file name. In most of them the file
	 * name is the field name plus ".png".
	 */
	public static String game_bg_bottom_poker;
	public static String game_bg_clock;
	public static String game_bg_poker_type ;
	public static String game_bg;
	public static String game_happy;
	public static String game_laizi ;
	public static String game_danji ;
	public static String game_bg_head;
	public static String game_bg_cut;
	public static String game_bg_night;
	public static String game_bg_robot;
	public static String game_bg_tuoguan;
	public static String game_bg_scoreboard_1 ;
	public static String game_bg_scoreboard_2 ;
	public static String game_bg_lost;
	public static String game_bg_play_btn ;
	public static String game_bg_white_particle ;
	public static String game_bg_black_head ;
	public static String game_bg_flower_2;
	public static String game_bg_leaf ;
	public static String game_bg_grass ;
	public static String game_bg_rainbow ;
	public static String game_bg_remainder_poker;
	public static String game_bg_bubble ;
	public static String game_bg_contiune_head ;
	public static String game_bg_treasure_frame ;
	public static String gd_bg_scoreboard ;
	public static String game_bg_bottom_bar ;
	public static String game_icon_task ;
	public static String game_bg_menu_bg_2 ;
	public static String game_bg_menu_bg;
	public static String game_icon_charge ;
	public static String game_icon_time ;
	public static String game_icon_nospeak ;
	public static String game_icon_treasure_list ;
	public static String game_bg_lord_win ;
	public static String game_bg_farmer_win ;
	public static String game_bg_text_bg;
	public static String game_footaction ;
	public static String game_handaction ;
	public static String game_headaction ;
	public static String game_bg_waiting_blink ;
	public static String game_icon_treasure_search;
	public static String game_bg_battery;
	public static String game_wadou_icon; 
	public static String game_bg_lord_head_happy;
	public static String game_bg_lord_head_laizi ;
	public static String game_bg_lord_head2 ;
	public static String game_anim_chicken_2 ;		//鸡
	public static String game_anim_duck_1;		//鸭
	public static String game_anim_duck_2;		//鸭
	public static String game_anim_dust ;		//灰尘
	public static String game_anim_rocket; 		//火箭
	public static String game_anim_pig_2 ;		//猪
	public static String game_anim_pig_3 ;	
	public static String game_anim_shadow ;	
	public static String game_anim_butterfly ;	
	public static String game_anim_x2 ;	
	public static String game_list_anim_dog ;
	public static String game_list_anim_plane_1 ;
	public static String game_list_anim_plane_2 ;
	public static String game_icon_farmer_win;
	public static String game_icon_lord_win; 
	public static String game_list_farmer_win;
	public static String game_list_lord_win ;
	/**
	 * The gd_ fields are stored in the same GAME_LIST folder as the game_ fields; the prefix does
	 * not select a different directory.
	 */
	public static String gd_anim_crap_1;
	public static String gd_anim_crap_2;
	public static String gd_anim_fish_1;
	public static String gd_anim_fish_2;
	public static String gd_anim_fish_3;
	public static String gd_anim_octopus_1 ;
	public static String gd_anim_octopus_2 ;
	public static String gd_anim_star_1 ;
	public static String gd_anim_star_2 ;
	public static String gd_anim_shark ;
	public static String gd_anim_ship 	;
	public static String gd_list_boat	;
	public static String gd_anim_steel ;
	public static String gd_anim_steel_blink ;
	public static String gd_anim_steel_flaw ;
	public static String gd_list_biggun_fire ;	//大炮
	public static String game_text_no_bigger;
	public static String game_icon_bottom_poker;
	public static String game_icon_chat_history ;
	public static String game_icon_chat ;
	public static String game_icon_menu;
	public static String game_icon_mingpai;
	public static String game_icon_prop;
	public static String game_icon_send_chat;
	public static String gd_icon_scoreboard;
	public static String game_list_menu;
	public static String game_list_poker_flower;
	public static String game_list_poker_num;
	public static String game_list_poker_surface;
	public static String game_list_role;
	public static String game_list_role_laizi;
	public static String game_list_win;
	public static String game_list_hopper;
	public static String game_list_lord;
	public static String game_list_farmer;
	public static String game_list_head_farmer;
	public static String game_list_head_lord;
	public static String game_list_king_small;
	public static String game_list_king_big;
	public static String game_list_lightning;
	public static String game_list_bomb;
	public static String game_list_box;
	public static String game_list_laizi_box;
	public static String game_list_vip_icons;
	/**
	 * These four numbered fields are separate files. Nothing here builds a path from an index, so
	 * another entry needs both a new field and a new line in update().
	 */
	public static String gd_list_man_0;
	public static String gd_list_man_1;
	public static String gd_list_man_2;
	public static String gd_list_man_3;
	public static String game_list_menu_arrows;
	public static String game_list_happy_farmer_0 ;
	public static String game_list_happy_farmer_1 ;
	public static String game_list_happy_lord ;
	public static String game_list_sorrow_farmer_0 ;
	public static String game_list_sorrow_lord ;
	public static String game_list_fan;
	public static String game_list_wifi ;
	public static String game_list_signal;
	public static String game_text_act;
	public static String game_text_result;
	public static String game_text_duiju ;
	public static String game_text_number_clock_red ;
	public static String game_text_scoreboard;
	public static String game_text_num_result_tally ;
	public static String game_text_lost;
	public static String game_text_win  ;
	public static String game_text_spring ;
	public static String game_text_wadou ;
	public static String game_text_wabi;
	public static String game_text_huikan;
	public static String game_text_liandui ;
	public static String game_text_3x2 ;
	public static String game_text_3x1 ;
	public static String game_text_shunzi ;
	public static String game_text_4x2 ;
	public static String game_text_bomb ;
	public static String game_text_plane;
	public static String game_text_laizi ;
	public static String game_text_num_laizi;
	public static String game_text_waiting_for_continue ;
	public static String gd_text_act;
	public static String gd_text_num_pokercount;
	public static String gd_text_score ;
	public static String gd_text_win ;
	public static String gd_text_lost ;
	public static String gd_bg_shadow_2;
	public static String game_text_num_lost;
	public static String game_text_num_win;
	public static String game_text_num_win_big;
	public static String game_text_num_treasure;
	public static String game_text_treasure_congradulation;
	public static String game_text_treasure_encourage;
	public static String game_text_treasure_wadou;
	public static String game_text_num_charge;
	public static String game_text_num_time;
	public static String game_text_no_wadow_other ;
	public static String game_text_no_wadow_self;
	
	/**
	 * The face fields are the one group that update() builds from FACE_LIST instead of GAME_LIST.
	 * They follow REGION and ROOT but never SIZE.
	 */
	public static String game_face_baohan;
	public static String game_face_bishi; 
	public static String game_face_bishi_2; 
	public static String game_face_bugeili; 
	public static String game_face_daku; 
	public static String game_face_deyi; 
	public static String game_face_fennu; 
	public static String game_face_gandong; 
	public static String game_face_jiong; 
	public static String game_face_kaixin; 
	public static String game_face_shayan; 
	public static String game_face_shuizhaole; 
	public static String game_face_tixing;
	
	/**
	 * Recomputes GAME_LIST and FACE_LIST from the current REGION and SIZE, then reassigns every
	 * path field from ROOT and those prefixes. The prefixes must be rebuilt first because each
	 * later line reads them; assigning the image fields first would leave them pointing at the old
	 * folders. Call it after changing ROOT, REGION or SIZE and before any image is loaded. Calling
	 * it again with unchanged settings rebuilds identical strings. It only joins strings and does
	 * not check that any file exists, so a wrong REGION or SIZE shows up only when loading fails
	 * elsewhere.
	 */
	public static void update(){
		// With REGION "hk" and SIZE "sw240" this gives "game_hk/lord/sw240/". A different SIZE
		// changes only the last folder, and a different REGION changes only the "game_" part.
		GAME_LIST = "game_"+REGION+"/lord/"+SIZE+"/";
		// Same pattern without SIZE, so the face folder is "game_hk/face/mantou/" at every size.
		// The "mantou" segment is fixed text, not a setting.
		FACE_LIST = "game_"+REGION+"/face/mantou/";
		// Placeholder sits directly under ROOT, for example "images/null.png", outside the region
		// and size folders, unlike every other path this method builds.
		NULL = ROOT +"null.png";
		// With the starting settings this becomes
		// "images/game_hk/lord/sw240/game_bg_bottom_poker.png". Each following GAME_LIST line has
		// the same ROOT + GAME_LIST + file name shape.
		game_bg_bottom_poker=ROOT+GAME_LIST+"game_bg_bottom_poker.png";
		game_bg_clock=ROOT+GAME_LIST+"game_bg_clock.png";
		game_bg_poker_type =ROOT+GAME_LIST+"game_bg_poker_type.png";
		// This and game_bg_night are the only table images given a ".jpg" extension; every other
		// GAME_LIST path ends in ".png". Renaming or re-encoding either file needs a matching
		// change to its extension here.
		game_bg =ROOT+GAME_LIST+"game_bg.jpg";
		game_happy =ROOT+GAME_LIST+"game_happy.png";
		game_laizi =ROOT+GAME_LIST+"game_laizi.png";
		game_danji =ROOT+GAME_LIST+"game_danji.png";
		game_bg_head =ROOT+GAME_LIST+"game_bg_head.png";
		game_bg_cut =ROOT+GAME_LIST+"game_bg_cut.png";
		// The second ".jpg" path besides game_bg. A ".png" file of the same name would not be
		// found through this field.
		game_bg_night =ROOT+GAME_LIST+"game_bg_night.jpg";
		game_bg_robot =ROOT+GAME_LIST+"game_bg_robot.png";
		game_bg_tuoguan =ROOT+GAME_LIST+"game_bg_tuoguan.png";
		game_bg_scoreboard_1 =ROOT+GAME_LIST+"game_bg_scoreboard_1.png";
		game_bg_scoreboard_2 =ROOT+GAME_LIST+"game_bg_scoreboard_2.png";
		game_bg_lost =ROOT+GAME_LIST+"game_bg_lost.png";
		game_bg_play_btn =ROOT+GAME_LIST+"game_bg_play_btn.png";
		game_bg_white_particle =ROOT+GAME_LIST+"game_bg_white_particle.png";
		game_bg_black_head =ROOT+GAME_LIST+"game_bg_black_head.png";
		game_bg_flower_2 = ROOT+GAME_LIST+"game_bg_flower_2.png";	
		game_bg_leaf = ROOT+GAME_LIST+"game_bg_leaf.png";
		game_bg_grass = ROOT+GAME_LIST+"game_bg_grass.png";
		game_bg_rainbow = ROOT+GAME_LIST+"game_bg_rainbow.png";
		game_bg_remainder_poker = ROOT+GAME_LIST+"game_bg_remainder_poker.png";
		game_bg_bubble = ROOT+GAME_LIST+"game_bg_bubble.png";
		game_bg_contiune_head = ROOT+GAME_LIST+"game_bg_contiune_head.png";
		game_bg_treasure_frame = ROOT+GAME_LIST+"game_bg_treasure_frame.png";
		gd_bg_scoreboard = ROOT+GAME_LIST+"gd_bg_scoreboard.png";
		game_bg_bottom_bar = ROOT+GAME_LIST+"game_bg_bottom_bar.png";
		game_icon_task = ROOT+GAME_LIST+"game_icon_task.png";
		game_bg_menu_bg_2 = ROOT+GAME_LIST+"game_bg_menu_bg_2.png";
		game_bg_menu_bg = ROOT+GAME_LIST+"game_bg_menu_bg.png";
		game_icon_charge = ROOT+GAME_LIST+"game_icon_charge.png";
		game_icon_time =ROOT+GAME_LIST+"game_icon_time.png";
		game_icon_nospeak =ROOT+GAME_LIST+"game_icon_nospeak.png";
		game_icon_treasure_list =ROOT+GAME_LIST+"game_icon_treasure_list.png";
		game_bg_lord_win =ROOT+GAME_LIST+"game_bg_lord_win.png";
		game_bg_farmer_win =ROOT+GAME_LIST+"game_bg_farmer_win.png";
		game_bg_text_bg= ROOT+GAME_LIST+"game_bg_text_bg.png";
		game_footaction =ROOT+GAME_LIST+"game_footaction.png";
		game_handaction=ROOT+GAME_LIST+"game_handaction.png";
		game_headaction=ROOT+GAME_LIST+"game_headaction.png";
		game_bg_waiting_blink =ROOT+GAME_LIST+"game_bg_waiting_blink.png";
		game_icon_treasure_search =ROOT+GAME_LIST+"game_icon_treasure_search.png";
		game_bg_battery =ROOT+GAME_LIST+"game_bg_battery.png";
		// Unlike its neighbours, this path does not repeat the field name: it points at
		// "icon_coin_bean2.png". A search for a file named after game_wadou_icon will not find the
		// image it loads.
		game_wadou_icon =ROOT+GAME_LIST+"icon_coin_bean2.png";
		game_bg_lord_head_happy =ROOT+GAME_LIST+"game_bg_lord_head_happy.png";
		game_bg_lord_head_laizi =ROOT+GAME_LIST+"game_bg_lord_head_laizi.png";
		game_bg_lord_head2 =ROOT+GAME_LIST+"game_bg_lord_head2.png";
		game_anim_chicken_2 =ROOT+GAME_LIST+"game_anim_chicken_2.png";
		game_anim_duck_1=ROOT+GAME_LIST+"game_anim_duck_1.png";
		game_anim_duck_2=ROOT+GAME_LIST+"game_anim_duck_2.png";
		game_anim_dust =ROOT+GAME_LIST+"game_anim_dust.png";
		game_anim_rocket= ROOT+GAME_LIST+"game_anim_rocket.png";
		game_anim_pig_2 =ROOT+GAME_LIST+"game_anim_pig_2.png";
		game_anim_pig_3 =ROOT+GAME_LIST+"game_anim_pig_3.png";
		game_anim_shadow=ROOT+GAME_LIST+"game_anim_shadow.png";
		game_anim_butterfly =ROOT+GAME_LIST+"game_anim_butterfly.png";
		game_anim_x2 =ROOT+GAME_LIST+"game_anim_x2.png";
		game_list_anim_dog =ROOT+GAME_LIST+"game_list_anim_dog.png";
		game_list_anim_plane_1 =ROOT+GAME_LIST+"game_list_anim_plane_1.png";
		game_list_anim_plane_2 =ROOT+GAME_LIST+"game_list_anim_plane_2.png";
		game_icon_farmer_win=ROOT+GAME_LIST+"game_icon_farmer_win.png";
		game_icon_lord_win=ROOT+GAME_LIST+"game_icon_lord_win.png";
		game_list_farmer_win= ROOT+GAME_LIST+"game_list_farmer_win.png";
		game_list_lord_win =ROOT+GAME_LIST+"game_list_lord_win.png";
		gd_anim_crap_1=ROOT+GAME_LIST+"gd_anim_crap_1.png";
		gd_anim_crap_2=ROOT+GAME_LIST+"gd_anim_crap_2.png";
		gd_anim_fish_1=ROOT+GAME_LIST+"gd_anim_fish_1.png";
		gd_anim_fish_2=ROOT+GAME_LIST+"gd_anim_fish_2.png";
		gd_anim_fish_3=ROOT+GAME_LIST+"gd_anim_fish_3.png";
		gd_anim_octopus_1 =ROOT+GAME_LIST+"gd_anim_octopus_1.png";
		gd_anim_octopus_2 =ROOT+GAME_LIST+"gd_anim_octopus_2.png";
		gd_anim_star_1 =ROOT+GAME_LIST+"gd_anim_star_1.png";
		gd_anim_star_2 =ROOT+GAME_LIST+"gd_anim_star_2.png";
		gd_anim_shark =ROOT+GAME_LIST+"gd_anim_shark.png";
		// The tab before "=" is only whitespace; the path still follows the ROOT + GAME_LIST +
		// field name + ".png" shape.
		gd_anim_ship 	=ROOT+GAME_LIST+"gd_anim_ship.png";
		gd_list_boat	=ROOT+GAME_LIST+"gd_list_boat.png";
		gd_anim_steel =ROOT+GAME_LIST+"gd_anim_steel.png";
		gd_anim_steel_blink =ROOT+GAME_LIST+"gd_anim_steel_blink.png";
		gd_anim_steel_flaw =ROOT+GAME_LIST+"gd_anim_steel_flaw.png";
		gd_list_biggun_fire =ROOT+GAME_LIST+"gd_list_biggun_fire.png";
		game_text_no_bigger =ROOT+GAME_LIST+"game_text_no_bigger.png";
		game_icon_bottom_poker=ROOT+GAME_LIST+"game_icon_bottom_poker.png";
		game_icon_chat_history =ROOT+GAME_LIST+"game_icon_chat_history.png";
		game_icon_chat =ROOT+GAME_LIST+"game_icon_chat.png";
		game_icon_menu =ROOT+GAME_LIST+"game_icon_menu.png";
		game_icon_mingpai =ROOT+GAME_LIST+"game_icon_mingpai.png";
		game_icon_prop =ROOT+GAME_LIST+"game_icon_prop.png";
		game_icon_send_chat =ROOT+GAME_LIST+"game_icon_send_chat.png";
		gd_icon_scoreboard =ROOT+GAME_LIST+"gd_icon_scoreboard.png";
		game_list_menu =ROOT+GAME_LIST+"game_list_menu.png";
		game_list_poker_flower =ROOT+GAME_LIST+"game_list_poker_flower.png";
		game_list_poker_num =ROOT+GAME_LIST+"game_list_poker_num.png";
		game_list_poker_surface =ROOT+GAME_LIST+"game_list_poker_surface.png";
		game_list_role =ROOT+GAME_LIST+"game_list_role.png";
		game_list_role_laizi =ROOT+GAME_LIST+"game_list_role_laizi.png";
		game_list_win =ROOT+GAME_LIST+"game_list_win.png";
		game_list_hopper =ROOT+GAME_LIST+"game_list_hopper.png";
		game_list_lord =ROOT+GAME_LIST+"game_list_lord.png";
		game_list_farmer =ROOT+GAME_LIST+"game_list_farmer.png";
		game_list_head_farmer =ROOT+GAME_LIST+"game_list_head_farmer.png";
		game_list_head_lord =ROOT+GAME_LIST+"game_list_head_lord.png";
		game_list_king_small =ROOT+GAME_LIST+"game_list_king_small.png";
		game_list_king_big =ROOT+GAME_LIST+"game_list_king_big.png";
		game_list_lightning =ROOT+GAME_LIST+"game_list_lightning.png";
		game_list_bomb =ROOT+GAME_LIST+"game_list_bomb.png";
		game_list_box =ROOT+GAME_LIST+"game_list_box.png";
		game_list_laizi_box =ROOT+GAME_LIST+"game_list_laizi_box.png";
		game_list_vip_icons =ROOT+GAME_LIST+"game_list_vip_icons.png";
		gd_list_man_0 =ROOT+GAME_LIST+"gd_list_man_0.png";
		gd_list_man_1 =ROOT+GAME_LIST+"gd_list_man_1.png";
		gd_list_man_2 =ROOT+GAME_LIST+"gd_list_man_2.png";
		gd_list_man_3 =ROOT+GAME_LIST+"gd_list_man_3.png";
		game_list_menu_arrows=ROOT+GAME_LIST+"game_list_menu_arrows.png";
		game_list_happy_farmer_0 =ROOT+GAME_LIST+"game_list_happy_farmer_0.png";
		game_list_happy_farmer_1 =ROOT+GAME_LIST+"game_list_happy_farmer_1.png";
		game_list_happy_lord =ROOT+GAME_LIST+"game_list_happy_lord.png";
		game_list_sorrow_farmer_0 =ROOT+GAME_LIST+"game_list_sorrow_farmer_0.png";
		game_list_sorrow_lord =ROOT+GAME_LIST+"game_list_sorrow_lord.png";
		game_list_fan=ROOT+GAME_LIST+"game_list_fan.png";
		game_list_wifi =ROOT+GAME_LIST+"game_list_wifi.png";
		game_list_signal=ROOT+GAME_LIST+"game_list_signal.png";
		// The text fields from here down are still plain image files in the GAME_LIST folder.
		// Nothing in this class treats them differently from the background or icon images.
		game_text_act=ROOT+GAME_LIST+"game_text_act.png";
		game_text_result=ROOT+GAME_LIST+"game_text_result.png";
		game_text_duiju =ROOT+GAME_LIST+"game_text_duiju.png";
		game_text_number_clock_red =ROOT+GAME_LIST+"game_text_number_clock_red.png";
		game_text_scoreboard=ROOT+GAME_LIST+"game_text_scoreboard.png";
		game_text_num_result_tally =ROOT+GAME_LIST+"game_text_num_result_tally.png";
		game_text_lost=ROOT+GAME_LIST+"game_text_lost.png";
		game_text_win   =ROOT+GAME_LIST+"game_text_win.png";
		game_text_spring =ROOT+GAME_LIST+"game_text_spring.png";
		game_text_wadou =ROOT+GAME_LIST+"game_text_wadou.png";
		game_text_wabi=ROOT+GAME_LIST+"game_text_wabi.png";
		game_text_huikan=ROOT+GAME_LIST+"game_text_huikan.png";
		game_text_liandui =ROOT+GAME_LIST+"game_text_liandui.png";
		game_text_3x2 =ROOT+GAME_LIST+"game_text_3x2.png";
		game_text_3x1 =ROOT+GAME_LIST+"game_text_3x1.png";
		game_text_shunzi =ROOT+GAME_LIST+"game_text_shunzi.png";
		game_text_4x2 =ROOT+GAME_LIST+"game_text_4x2.png";
		game_text_bomb =ROOT+GAME_LIST+"game_text_bomb.png";
		game_text_plane=ROOT+GAME_LIST+"game_text_plane.png";
		game_text_laizi =ROOT+GAME_LIST+"game_text_laizi.png";
		game_text_num_laizi=ROOT+GAME_LIST+"game_text_num_laizi.png";
		game_text_waiting_for_continue =ROOT+GAME_LIST+"game_text_waiting_for_continue.png";
		// The gd_text_ fields sit in the same folder as the game_text_ fields, so two assets can
		// only share a file name if they also share a field. Giving one of them another name also
		// needs its file renamed.
		gd_text_act =ROOT+GAME_LIST+"gd_text_act.png";
		gd_text_num_pokercount =ROOT+GAME_LIST+"gd_text_num_pokercount.png";
		gd_text_score  =ROOT+GAME_LIST+"gd_text_score.png";
		gd_text_win =ROOT+GAME_LIST+"gd_text_win.png";
		gd_text_lost  =ROOT+GAME_LIST+"gd_text_lost.png";
		gd_bg_shadow_2=ROOT+GAME_LIST+"gd_bg_shadow_2.png";
		game_text_num_lost=ROOT+GAME_LIST+"game_text_num_lost.png";
		game_text_num_win=ROOT+GAME_LIST+"game_text_num_win.png";
		game_text_num_win_big=ROOT+GAME_LIST+"game_text_num_win_big.png";
		game_text_num_treasure=ROOT+GAME_LIST+"game_text_num_treasure.png";
		game_text_treasure_congradulation=ROOT+GAME_LIST+"game_text_treasure_congradulation.png";
		game_text_treasure_encourage=ROOT+GAME_LIST+"game_text_treasure_encourage.png";
		game_text_treasure_wadou=ROOT+GAME_LIST+"game_text_treasure_wadou.png";
		game_text_num_charge=ROOT+GAME_LIST+"game_text_num_charge.png";
		game_text_num_time=ROOT+GAME_LIST+"game_text_num_time.png";
		game_text_no_wadow_other =ROOT+GAME_LIST+"game_text_no_wadow_other.png";
		game_text_no_wadow_self=ROOT+GAME_LIST+"game_text_no_wadow_self.png";
		// From here to the end the paths use FACE_LIST. With the starting settings,
		// game_face_kaixin becomes "images/game_hk/face/mantou/game_face_kaixin.png". Changing
		// SIZE and calling update() leaves these strings unchanged, while a new REGION or ROOT
		// changes all of them.
		game_face_baohan = ROOT + FACE_LIST + "game_face_baohan.png";
		game_face_bishi = ROOT + FACE_LIST + "game_face_bishi.png"; 
		game_face_bishi_2 = ROOT + FACE_LIST + "game_face_bishi_2.png"; 
		game_face_bugeili = ROOT + FACE_LIST + "game_face_bugeili.png"; 
		game_face_daku = ROOT + FACE_LIST + "game_face_daku.png"; 
		game_face_deyi = ROOT + FACE_LIST + "game_face_deyi.png"; 
		game_face_fennu = ROOT + FACE_LIST + "game_face_fennu.png"; 
		game_face_gandong = ROOT + FACE_LIST + "game_face_gandong.png"; 
		game_face_jiong = ROOT + FACE_LIST + "game_face_jiong.png"; 
		game_face_kaixin = ROOT + FACE_LIST + "game_face_kaixin.png"; 
		game_face_shayan = ROOT + FACE_LIST + "game_face_shayan.png"; 
		game_face_shuizhaole = ROOT + FACE_LIST + "game_face_shuizhaole.png"; 
		// Last assignment. A new image field needs its own line somewhere in this method, or it
		// stays null after update() like the undeclared defaults above.
		game_face_tixing = ROOT + FACE_LIST + "game_face_tixing.png";
	}

}

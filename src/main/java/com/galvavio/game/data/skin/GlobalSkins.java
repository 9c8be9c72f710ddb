/*
 * Registers the game's bitmap resources under one shared object created on first request.
 * Construction runs prepare() and then init(). prepare() builds two lists and hands them to the
 * base class: plain asset paths for whole images, and split parameters for sheets that are handled
 * with two counts and a scale. The order matters because the lists are in place before init() is
 * called, and init() is the base class's step that uses what prepare() registered.
 */
package com.galvavio.game.data.skin;

import android.content.Context;

import com.galvavio.game.BaseGameActivity;

public class GlobalSkins extends BaseGlobalSkins {
	
	/**
	 * Holds the one shared instance; it stays null until getInstance first runs and is never reset
	 * here.
	 */
	protected static GlobalSkins instance = null;
	/**
	 * Private, so getInstance is the only way in; the first caller's context goes to the base
	 * class.
	 */
	private GlobalSkins(Context context) {
		super(context);
		prepare();
		init();
	}
	/**
	 * Lazily creates the instance on the first call; later calls return the same object and ignore
	 * their context argument.
	 */
	public static GlobalSkins getInstance(Context context){
		if (instance == null) {
			instance = new GlobalSkins(context);
		}
		return instance;
	}
	
	/**
	 * 准备图片资源...
	 */
	public void prepare(){
		// Entries are mixed: four literal asset paths under images/ followed by BitmapPaths
		// constants, each meant to be handled as one whole bitmap; the array is typed Object[] to
		// hold both.
		Object[] singlePaths = new Object[]{
				"images/snow.png",
				"images/bubble.png",
				"images/pix_blue.png",
				"images/pix_witer.png",
				BitmapPaths.game_icon_menu,
				BitmapPaths.game_icon_mingpai,
				BitmapPaths.gd_icon_scoreboard,
				BitmapPaths.game_icon_chat_history,
				BitmapPaths.game_icon_bottom_poker,
				
				BitmapPaths.game_bg_clock,
				BitmapPaths.game_bg_poker_type,
				BitmapPaths.game_bg_play_btn,
				BitmapPaths.game_bg_lost,
				BitmapPaths.game_bg_cut,
				BitmapPaths.game_bg_white_particle,
				BitmapPaths.game_bg_scoreboard_1,
				BitmapPaths.game_bg_scoreboard_2,
				BitmapPaths.game_bg_head,
				BitmapPaths.game_bg_rainbow,
				BitmapPaths.game_bg_remainder_poker,
				BitmapPaths.game_bg_bubble,
				BitmapPaths.game_bg_contiune_head,
				BitmapPaths.game_bg_robot,
				BitmapPaths.game_bg_tuoguan,
				BitmapPaths.game_bg_bottom_poker,
				BitmapPaths.game_bg_treasure_frame,
				BitmapPaths.gd_bg_scoreboard,
				BitmapPaths.gd_bg_shadow_2,
				BitmapPaths.game_bg_bottom_bar,
				BitmapPaths.game_icon_task,
				BitmapPaths.game_bg_menu_bg_2,//背景图2
				BitmapPaths.game_bg_menu_bg,
				BitmapPaths.game_icon_charge,
				BitmapPaths.game_icon_time,
				BitmapPaths.game_icon_nospeak,
				
				BitmapPaths.game_headaction,
				BitmapPaths.game_handaction,
				BitmapPaths.game_footaction,
				
				BitmapPaths.game_happy,
				BitmapPaths.game_laizi,
				BitmapPaths.game_danji,
				BitmapPaths.NULL,
				BitmapPaths.game_bg_lord_head_happy,
				BitmapPaths.game_bg_lord_head_laizi,
				BitmapPaths.game_bg_lord_head2,
				
				BitmapPaths.game_anim_chicken_2,
				BitmapPaths.game_anim_duck_1,
				BitmapPaths.game_anim_duck_2,
				BitmapPaths.game_anim_rocket,
				BitmapPaths.game_anim_pig_2,
				BitmapPaths.game_anim_pig_3,
				BitmapPaths.game_anim_shadow,
				BitmapPaths.game_icon_treasure_list,
				BitmapPaths.game_bg_lord_win,
				BitmapPaths.game_bg_farmer_win,
				BitmapPaths.game_bg_text_bg,
				BitmapPaths.game_bg_waiting_blink,
				BitmapPaths.game_icon_treasure_search,
				BitmapPaths.game_bg_battery,
				
				BitmapPaths.game_wadou_icon,
				
				BitmapPaths.gd_anim_crap_1,
				BitmapPaths.gd_anim_crap_2,
				BitmapPaths.gd_anim_fish_1,
				BitmapPaths.gd_anim_fish_2,
				BitmapPaths.gd_anim_fish_3,
				BitmapPaths.gd_anim_octopus_1,
				BitmapPaths.gd_anim_octopus_2,
				BitmapPaths.gd_anim_star_1,
				BitmapPaths.gd_anim_star_2,
				BitmapPaths.gd_anim_shark,
				BitmapPaths.gd_anim_ship,
				BitmapPaths.gd_anim_steel,
				BitmapPaths.gd_anim_steel_blink,
				BitmapPaths.gd_anim_steel_flaw,
				BitmapPaths.gd_list_biggun_fire,
				BitmapPaths.game_text_no_bigger,
				BitmapPaths.game_text_num_time,
				
				BitmapPaths.game_list_win,
				BitmapPaths.game_list_hopper,
				BitmapPaths.game_list_lord,
				BitmapPaths.game_list_farmer,
				BitmapPaths.game_list_head_farmer,
				BitmapPaths.game_list_head_lord,
				BitmapPaths.game_bg_black_head,
				BitmapPaths.game_bg_flower_2,
				BitmapPaths.game_anim_x2,
				BitmapPaths.game_list_anim_dog,
				BitmapPaths.game_list_anim_plane_1,
				BitmapPaths.game_list_anim_plane_2,
				BitmapPaths.game_icon_farmer_win,
				BitmapPaths.game_icon_lord_win,
				BitmapPaths.game_list_farmer_win,
				BitmapPaths.game_list_lord_win,
				BitmapPaths.game_list_bomb,
				BitmapPaths.game_list_lightning,
				BitmapPaths.game_list_box,
				BitmapPaths.game_list_laizi_box,
				BitmapPaths.game_list_vip_icons,
				BitmapPaths.gd_list_man_0,
				BitmapPaths.gd_list_man_1,
				BitmapPaths.gd_list_man_2,
				BitmapPaths.gd_list_man_3,
				BitmapPaths.game_list_menu_arrows,
				BitmapPaths.game_list_happy_farmer_0,
				BitmapPaths.game_list_happy_farmer_1,
				BitmapPaths.game_list_happy_lord,
				BitmapPaths.game_list_sorrow_farmer_0,
				BitmapPaths.game_list_sorrow_lord,
				BitmapPaths.game_list_fan,
				BitmapPaths.game_list_menu,
				BitmapPaths.game_list_wifi,
				BitmapPaths.game_list_signal,
				
				BitmapPaths.game_text_result,
				BitmapPaths.game_text_duiju,
				BitmapPaths.game_text_wabi,
				BitmapPaths.game_text_wadou,
				BitmapPaths.game_text_huikan,
				BitmapPaths.game_text_lost,
				BitmapPaths.game_text_win,
				BitmapPaths.game_text_liandui,
				BitmapPaths.game_text_3x2,
				BitmapPaths.game_text_3x1,
				BitmapPaths.game_text_shunzi,
				BitmapPaths.game_text_4x2,
				BitmapPaths.game_text_bomb,
				BitmapPaths.game_text_plane,
				BitmapPaths.game_text_laizi,
				BitmapPaths.game_text_num_laizi,
				
				BitmapPaths.game_text_waiting_for_continue,
				BitmapPaths.game_text_num_result_tally,
				
				BitmapPaths.gd_text_num_pokercount,
				
				BitmapPaths.gd_text_lost,
				BitmapPaths.gd_text_win,
				BitmapPaths.game_text_num_lost,
				BitmapPaths.game_text_num_win,
				BitmapPaths.game_text_num_win_big,
				BitmapPaths.game_text_num_treasure,
				BitmapPaths.game_text_treasure_congradulation,
				BitmapPaths.game_text_treasure_encourage,
				BitmapPaths.game_text_treasure_wadou,
				BitmapPaths.game_text_no_wadow_other,
				BitmapPaths.game_text_no_wadow_self,
		};
		
		// Each entry pairs a sheet path with two counts and a scale factor; the three poker sheets
		// scale by BaseGameActivity.getDefaultScaleY(), while the red clock digits keep 1.0f.
		BitmapSplitParam[] params = new BitmapSplitParam[]{
				new BitmapSplitParam(BitmapPaths.game_list_poker_surface, 1, 4, BaseGameActivity.getDefaultScaleY()),
				new BitmapSplitParam(BitmapPaths.game_list_poker_num, 2, 13, BaseGameActivity.getDefaultScaleY()),
				new BitmapSplitParam(BitmapPaths.game_list_poker_flower, 1, 5, BaseGameActivity.getDefaultScaleY()),
				new BitmapSplitParam(BitmapPaths.game_text_number_clock_red, 1, 10, 1.0f),
		};
		// Both setters must run before init() in the constructor, since the lists are built
		// nowhere else.
		setSinglePaths(singlePaths);
		setSeveralParams(params);
	}
}

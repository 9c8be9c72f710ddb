/*
 * Inflates every named layout under Robolectric and checks each listed view against what the code
 * expects. CLASSES is first turned into a map from abbreviation to Class. Each LAYOUTS row is then
 * parsed: its first word is the layout name, and each later word names a view and its checks. The
 * layout is resolved and inflated with no parent, each view is found by id, and the view's class,
 * direct parent class or enclosing ancestor is asserted in turn. Failure messages name the layout
 * and the view, so a broken entry can be traced.
 */
package com.obreno.wawagame.jjlordfuhao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;

/**
 * Every layout the code names inflates, and holds each id the code looks up in it, of the class the
 * code casts it to. Entry: id[:class][^parent class][&lt;id of the view the code looks it up in].
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest
{
	/**
	 * Flat pairs: each even index holds an abbreviation and the next index holds a fully qualified
	 * class name. The test loads every class before checking any layout, so a name that cannot be
	 * loaded fails the whole test at once. Every abbreviation used after ':' or '^' in LAYOUTS
	 * must appear here, otherwise the map lookup returns null and the check cannot run.
	 */
	private static final String[] CLASSES = {"T", "android.widget.TextView", "I", "android.widget.ImageView",
			"E", "android.widget.EditText", "B", "android.widget.Button", "IB", "android.widget.ImageButton",
			"L", "android.widget.LinearLayout", "R", "android.widget.RelativeLayout", "F", "android.widget.FrameLayout",
			"G", "android.widget.GridView", "LV", "android.widget.ListView", "P", "android.widget.ProgressBar",
			"S", "android.widget.SeekBar", "TB", "android.widget.ToggleButton", "SP", "android.widget.Spinner",
			"VF", "android.widget.ViewFlipper", "VG", "android.view.ViewGroup",
			"STV", "com.obreno.wawapak.font.StrokeTextView", "PL", "com.obreno.wawapak.item.PercentageLayout",
			"SVF", "com.obreno.wawapak.item.SfmViewFlipper", "LSV", "com.obreno.wawapak.item.LzScrollView",
			"MSB", "com.obreno.wawapak.font.MySeekBar", "AC", "android.widget.AutoCompleteTextView",
			"CB", "android.widget.CheckBox"};

	/**
	 * One row per layout, with words separated by single spaces. Take the row "charge_scene
	 * btn_close:IB bg_charge_down:I^R". It inflates charge_scene. It requires btn_close to be an
	 * ImageButton. It requires bg_charge_down to be an ImageView whose direct parent is a
	 * RelativeLayout. A word after '<', as in "common_call_phone:I<common_belowbtn_layout", names
	 * an id that must appear among the view's ancestors. A row holding only a name, such as
	 * "award_loading ", checks only that the layout exists and inflates.
	 */
	private static final String[] LAYOUTS = {
		"achienvement_dialog achievement_textView_des:T achievement_icon:I achievement_textView_progress:T "
			+ "ach_achi:I achievement_progress:P achievement_root",
		"achievement_item achievement_imageViw_item:I achievement_imageViw_item_name:T",
		"apply_member_dialog member_imageView_buy:I member_textView_tips:T member_linear_title "
			+ "member_imageView_close member_imageView_icon member_textView_validity:T member_relative_1 "
			+ "member_relative_2 member_relative_3 member_relative_4 member_relative_5",
		"award_loading ",
		"base_info person_textView_account:T person_editText_nickname:E person_textView_change_account:I "
			+ "person_TextView_nickname:T person_textView_service:T person_imageView_vip_icon:I "
			+ "person_linearLayout_service person_line_service person_textView_wadouNumber:T "
			+ "person_imageView_wadouIcon:I person_imageView_wadouCharge:T person_imageView_nameChange:T "
			+ "person_textView_onLineType:T person_textView_regtime:T person_textView_lastLoginTime:T "
			+ "person_textView_operatorName:T person_button_modifyPasswd:T person_line_onLineType "
			+ "person_linear_onLineType person_textView_mateNick:T person_line_safety person_linear_safety "
			+ "person_textView_accountSafety:T person_linear_netType person_line_netType "
			+ "person_textView_accountSafetyHint:T person_textView_positioncontent:T person_linear_position "
			+ "person_line_position person_textView_accountHint:T person_textView_nicknameHint:T "
			+ "person_textView_serviceHint:T person_textView_wadouHint:T person_imageView_onLineType_hint:T "
			+ "person_imageView_netTypeHint:T person_textView_positiontitle:T person_textView_regtimeHint:T "
			+ "person_textView_lastLoginTimeHint:T person_line_account person_line_nick person_line_Wadou "
			+ "person_line_regtimeHint",
		"charge_card btn_yes et_wahao:E et_xuliehao:E et_password:E",
		"charge_center lv_charge_center_money:LV btn_back:I iv_charge_center_tip rl_charge_center_listview_bg "
			+ "iv_charge_center_wadou_icon iv_charge_center_wadou_bg tv_charge_center_wadou_count:T "
			+ "btn_charge_center_buy_records:B",
		"charge_history lv_charge_history:LV",
		"charge_history_item iv_charge_history_bean:I tv_charge_history_bean_num:T "
			+ "tv_charge_history_bean_price:T tv_charge_history_bean_date:T iv_charge_history_status_icon:I",
		"charge_item rl_charge_item_bg:R iv_charge_item_icon:I btn_charge_item_money:B "
			+ "tv_charge_item_buy_info:T tv_charge_item_buy_old:T iv_charge_item_recommend:I",
		"charge_scene btn_close:IB bg_charge_down:I^R",
		"chat_content chat_textView_send:T chat_editText_content:E chat_relative_send:R chat_grid_content:LV",
		"chat_history_list chat_textView_history:T",
		"chat_item chat_textView_content_info:T",
		"chat_window_new chat_imageView_close chat_content:L face_content:L chat_list_history:LV "
			+ "chat_textView_sendms:T chat_textView_face:T chat_textView_chat_history:T",
		"common_dialog_big_yes_no relativelayout_commondialog_all ibtnCancel:T ibtnYes:T img_btnClose:I "
			+ "textView:T tishi_tv:T common_infos_other:R common_belowbtn_layout:L SCROLLER_ID "
			+ "common_call_phone:I<common_belowbtn_layout",
		"common_dialog_min_yes_no relativelayout_commondialog_all<relativelayout_commondialog_alllayout "
			+ "relativelayout_commondialog_alllayout:VG ibtnCancel:T ibtnYes:T img_btnClose:I textView:T tishi_tv:T "
			+ "common_infos_other:R common_belowbtn_layout:L SCROLLER_ID common_call_phone:I<common_belowbtn_layout",
		"common_dialog_normal textView:T ibtnYes img_btnClose btnClose",
		"common_dialog_notice ibtnYes:T ibtnCancel:T textView:T notice check_notice:IB",
		"common_help_dialog txt_common_help_dialog_content:T btn_common_help_dialog_close",
		"crash crash_root_view crash_img crash_tel crash_btn",
		"dialog_buy_wadou rl_charge_buy_wadou_bg iv_buy_wadou_icon tv_buy_wadou_wadous:T tv_buy_wadou_value:T "
			+ "btn_buy_wadou_other_pay:T tv_buy_wadou_divider iv_service_tel btn_buy_wadou_buy_cancel img_btnClose "
			+ "btn_buy_wadou_buy_now",
		"dialog_change_head iv_big_head:I^R tv_confirm_upload_head:T tv_upload_from_album:T "
			+ "tv_upload_from_camera:T btn_close",
		"dialog_edit_address tv_address_title:T tv_good_name:T et_receiver_name:E et_receiver_phone:E "
			+ "et_address_detail_info:E tv_submit_address_info:T tv_cancel_address_info:T layout_good_name "
			+ "address_spinner_province:SP address_spinner_city:SP address_spinner_village:SP iv_spinner_down_1:I "
			+ "iv_spinner_down_2:I iv_spinner_down_3:I",
		"dialog_edit_address_for_card tv_address_title:T tv_good_name:T tv_good_name_number:T "
			+ "et_receiver_name:E et_receiver_phone:E et_receiver_phone_confirm:E tv_submit_address_info:T "
			+ "tv_cancel_address_info:T",
		"dialog_fast_charge btn_close:I iv_fast_charge_divider tv_bean_charge_tip:T iv_icon_charge "
			+ "tv_bean_charge_content:T tv_bean_charge_content_1:T tv_bean_charge_description:T linear_charge_tips "
			+ "linear_luck_package tv_luck_package:T iv_get_more_bean:I tv_get_more_bean:T tv_charge_confirm:T "
			+ "tv_charge_cancel:T",
		"dialog_game_play_message icon_continue_liansheng:STV icon_continue_win_cup:I "
			+ "icon_continue_treasure_chest:I layout_game_message_left:R layout_game_message_center:R "
			+ "layout_game_message_right:R icon_continue_win_activity:I tv_continue tv_back tv_game_room_box:T "
			+ "tv_box_tip:T tv_chest_tip:T",
		"dialog_opened_treasurechest tv_open_chests_games_count:T tv_open_chests_chests_count:T "
			+ "rl_open_chest_dialog:R img_btnClose btn_open_chests_again:B iv_open_chests_left_chests:I "
			+ "iv_open_chests_center_chests:I iv_open_chests_right_chests:I iv_open_chests_left_wadou:I "
			+ "iv_open_chests_center_wadou:I iv_open_chests_right_wadou:I tv_open_chests_left_wadous_count:T "
			+ "tv_open_chests_center_wadous_count:T tv_open_chests_right_wadous_count:T tv_open_chest_ne "
			+ "tv_open_chest_gaikai tv_open_chest_which tv_open_chests_text",
		"dialog_other_pay lv_charge_other_pay:LV rl_charge_other_pay_dialog tv_charge_other_pay_divider "
			+ "iv_service_tel img_btnClose:I",
		"dialog_success_submit_tip tv_data_1:T tv_data_2:T tv_close:T iv_call_phone:I",
		"dialog_tip_gain_chip iv_poke_1 iv_poke_2 iv_chip_1 iv_chip_2 img_btnClose:I",
		"dialog_tip_gain_waka iv_poke_1 iv_poke_2 iv_poke_3 img_btnClose:I",
		"dlg_comfirm_edit_address tv_receiver_name:T tv_receiver_phone:T tv_receiver_phone_name:T "
			+ "tv_receiver_layoutname tv_good_name:T tv_good_name_number:T tv_receiver_address:T "
			+ "layout_receiver_address tv_modify:T tv_submit:T tv_close",
		"dlg_ex_detail_item exchange_item_tv_title:T exchange_item_tv_des:T",
		"dlg_exchange_detail exchange_detail_bt_close:B exchange_detail_list:LV",
		"dlg_goods_introduce good_bt_close goods_icon_goods_bg goods_icon_iv_goods:I good_name:T good_count:T "
			+ "good_count_txt:T good_desc:T good_lv_date:LV",
		"dlg_merchandise_introduce mecha_tv_name:T mecha_tv_price:T mecha_iv_good:I mecha_tv_des:T "
			+ "tv_mecha_number:E bt_icon_add:B bt_icon_low:B mecha_tv_ticket:T mecha_tv_usecount:T "
			+ "mecha_tv_hsexchange:T mecha_bt_exchange:T mecha_tv_myexticket:T mecha_bt_close",
		"down_room down_tv_bean:T down_tv_price:T down_icon_layout down_tv2 down_linear_bg^R down_black "
			+ "down_buy down_img down_yes img_btnClose",
		"exchange_center_main view_shop_block btn_exchange_return head_arrowImageView root_view "
			+ "flipper_shop_main:VF btn_exchange_jingshi:T btn_exchange_huafei:T btn_exchange_mine:T "
			+ "btn_exchange_my_info:T layout_goods_jingshi^VF layout_goods_huafei^VF layout_my_prizes^VF "
			+ "layout_my_infos^VF grid_goods_jingshi:G grid_goods_huafei:G grid_my_prizes:G grid_my_infos:G "
			+ "layout_exchange_charge iv_icon_wawa_card:I txt_shop_money_type:T",
		"face_content face_grid_content:G",
		"face_item face_textView_name:T face_imageView_icon:I",
		"fang_chenmi_tip tv_fang_chenmi_tip:T",
		"first_recharge_dialog first_recharge_tiptv:T<first_recharge_tiptv_layout first_recharge_cancle:T "
			+ "first_recharge_submit:T first_recharge_close:I first_recharge_titlebar:I first_recharge_tiptv_layout "
			+ "first_recharge_prop_layout:L",
		"first_recharge_finshdialog first_rechargefinsh_titlebar:I first_rechargefinsh_tip:T "
			+ "first_rechargefinsh_call:I first_rechargefinsh_proplayout:L",
		"first_recharge_propitem first_recharge_propiv:I^L first_recharge_proptv:T",
		"first_recharge_retaindialog first_recharge_prop_tvcontent:T first_recharge_prop_layout:L",
		"first_rechargefinsh_propitem first_recharge_propiv:I first_recharge_proptv:T "
			+ "first_recharge_propbottom",
		"flash_view flash_logo:I",
		"game_property_exchange property_exchange_img:I property_exchange_name:T property_exchange_price:T "
			+ "property_exchange_termofvalidity:T property_exchange_desc:T",
		"gameover_info_new info_wadou_cost_layout:L info_content user_cast_srping_layout user_one_layout "
			+ "user_two_layout user_three_layout over_imageView_count info_continue_button:T info_leave_button:T "
			+ "game_number:T treasure_hint2:T treasure_hint1:T cn_info_user_one_total_jifen_number:T "
			+ "cn_info_user_one_total_wadou:T cn_info_user_one_total_wadou_number:T over_linear_treasure "
			+ "cn_info_user_one_last_jifen:T cn_info_user_three_last_jifen:T cn_info_user_two_last_jifen:T "
			+ "cn_info_user_one_last_jifen_number:T cn_info_user_two_last_jifen_number:T "
			+ "cn_info_user_three_last_jifen_number:T cn_info_user_one_last_wadou:T cn_info_user_two_last_wadou:T "
			+ "cn_info_user_three_last_wadou:T cn_info_user_one_last_wadou_number:T "
			+ "cn_info_user_two_last_wadou_number:T cn_info_user_three_wadou_number:T info_user_spring:T "
			+ "info_user_bomb:T info_user_total_mul:T info_user_fortune:T spring_layout bomb_layout "
			+ "info_user_cost_wadou_number:T info_user_one_head:I info_user_two_head:I info_user_three_head:I "
			+ "person_imageView_qiang_one:I person_imageView_qiang_two:I person_imageView_qiang_three:I "
			+ "person_imageView_ming_one:I person_imageView_ming_two:I person_imageView_ming_three:I "
			+ "info_one_title:I info_two_title:I info_three_title:I info_user_one_name:T info_user_two_name:T "
			+ "info_user_three_name:T user_one_vip:I user_two_vip:I user_three_vip:I lord_one_head:I "
			+ "lord_two_head:I lord_three_head:I",
		"give_dialog img_alarm_colok givebean_img givebean_tv:T chargebean_img buy_img beannumber_tv:T "
			+ "beanprice_tv:T rl_give_buy layout_desc^R yes1_tv:T yes_tv:T",
		"gold_final_layout gold_final_bg:I gold_final_heap gold_final_txt_wadou:T",
		"goods goods_bg goods_bt_back goods_iv_tip goods_grid:G",
		"goods_date_item good_date_item_tv:T",
		"goods_item goods_item_goods_bg goods_item_iv_goods:I goods_item_tv_goods:T goods_item_tv_mount:T "
			+ "goods_item_bt_des:T",
		"hall flipper_hall_rooms_111:SVF btn_hall_title_laizi^R btn_hall_title_happy^R hall_txt_laizi:T "
			+ "hall_txt_happy:T btn_choice_laizi:I btn_choice_happy:I first_playtype_choice layout_hall_title_icons "
			+ "happy_room_1:L happy_room_2:L happy_room_3:L happy_room_4:L laizi_room_1:L laizi_room_2:L "
			+ "laizi_room_3:L laizi_room_4:L view_hall_shadow btn_hall_menu:I^R include_hall_menu_bar "
			+ "btn_hall_menu_i<include_hall_menu_bar btn_hall_alone_game<include_hall_menu_bar "
			+ "btn_hall_service_center<include_hall_menu_bar btn_hall_menu_a<include_hall_menu_bar "
			+ "btn_hall_menu_b<include_hall_menu_bar btn_hall_menu_c<include_hall_menu_bar "
			+ "btn_hall_menu_d<include_hall_menu_bar btn_hall_menu_e<include_hall_menu_bar "
			+ "btn_hall_menu_f<include_hall_menu_bar btn_hall_menu_g<include_hall_menu_bar hall_imageView_compass:I "
			+ "btn_hall_fast_start btn_hall_banding happy_choice_bg laizi_choice_bg laizi_bottom_star "
			+ "happy_bottom_star img_hall_portrait:I btn_hall_charge hall_bg btn_award img_hall_notice "
			+ "hall_money_bg img_hall_money_type txt_hall_rock:T btn_hall_return:I^R get_jin_nang_tips:T "
			+ "textView_hall_notice_num:T btn_hall_jin_nang hall_imageView_treasure_chest btn_hall_getbean:I "
			+ "btn_hall_more_suprise hall_imageView_member_icon:I txt_hall_nickname:T view_newer_gift:R "
			+ "txt_hall_money_type:T getbean_tips:T newer_tips:T btn_first_charge txt_hall_level_laizi:T "
			+ "txt_hall_level_happy:T rl_hall_get_allowance tv_hall_get_allowance:T tv_hall_get_allowance_time:T",
		"hall_award award_close award_btn_get:B award_tips1:T award_newer_tips:T award_one_bg:I "
			+ "award_two_bg:I award_three_bg:I award_four_bg:I award_five_bg:I award_day1_txt:STV "
			+ "award_day2_txt:STV award_day3_txt:STV award_day4_txt:STV award_day5_txt:STV award_day1_txt_got:T "
			+ "award_day2_txt_got:T award_day3_txt_got:T award_day4_txt_got:T award_day5_txt_got:T "
			+ "award_day1_title:T award_day2_title:T award_day3_title:T award_day4_title:T award_day5_title:T "
			+ "award1_day_bean award2_day_bean award3_day_bean award4_day_bean award5_day_bean tomorrow_tips1:T "
			+ "tomorrow_tips2:T tomorrow_tips3:T tomorrow_tips4:T tomorrow_tips5:T next_to1:I next_to2:I next_to3:I "
			+ "next_to4:I next_to5:I inside_next_to01:I inside_next_to02:I inside_next_to03:I inside_next_to04:I "
			+ "inside_next_to05:I inside_next_to11:I inside_next_to12:I inside_next_to13:I inside_next_to14:I "
			+ "inside_next_to15:I award_apply_member:R hall_recevied_jindou_is_yidong_bg "
			+ "hall_recevied_jindou_apply_yidong_vip_view:I<award_apply_member "
			+ "hall_recevied_jindou_apply_yidong_vip_txt:T<award_apply_member",
		"hall_game_rule view_hall_rule_background btn_hall_rule_close txt_hall_rule_content:T",
		"help_dialog relativelayout_help_dialog:R tv_help_info_out:T tv_help_info_in:T btn_game_introduce:T "
			+ "btn_new_player:T btn_about_us:T btn_declaration:T btn_help_dialog_close:T",
		"info_disclaimer_dlg info_discla_scrollbg info_discla_bt_agree info_discla_bt_disagree "
			+ "info_discla_tv_des:T info_discla_tv_msg:T info_discla_scroll:LSV",
		"layout_hall_room_domain_bg ",
		"loading wait_dialog_progress:P tv_wait_dialog_hint:T",
		"loading_match main_progressBar:MSB main_textView_joker:T main_textView_joker_layout "
			+ "main_loading_icon main_loading_tips:T",
		"long_loading wait_dialog_progress:S tv_wait_dialog_hint:T",
		"main_menu main_menu_all_bg_1 main_menu_help:I main_menu_bg_fast_enter^L main_menu_fast_enter:I "
			+ "main_menu_logon:I main_menu_duoku_edge main_menu_duoku:I main_menu_findpwd_exit:I "
			+ "main_menu_download_tip:I main_menu_version_code main_menu_version_code_3g main_menu_logon_bg^L "
			+ "main_menu_duoku_bg^L main_menu_findpwd_exit_bg^L flash_content_view:R",
		"modify_pass txt_modify_password_old:T txt_modify_password_new:T txt_modify_password_confirm:T "
			+ "edt_modify_password_oldPasswd:E close:I modify:T edt_modify_password_new:E "
			+ "edt_modify_password_confirm:E",
		"my_info_item item_name:T modify:I defult_flag:T consignee_name:T adress_name:T tel_name:T "
			+ "delete_image:I change_to_defult:T check_box_set_default_address:I view_add:L layout_myinfo_item:R "
			+ "image_add:I<view_add",
		"my_prize_item time:T content:T btn_get:T",
		"other_pay_item rl_charge_other_pay_item:PL iv_pay_icon:I tv_pay_name:T tv_pay_buy_info:T "
			+ "ll_pay_give:L tv_pay_give:T tv_pay_give_info:T tv_pay_price:T iv_pay_recommend:I rl_pay_bg:R "
			+ "rl_other_pay_item",
		"person_achievement achievement_textView_progress:T achievement_textView_latest:T "
			+ "achievement_textView_all:T achievement_myGridView:G iv_no_achievement:I info_content",
		"person_info_new social_linear_userGender:L person_imageView_head:I^R person_linear_head "
			+ "person_imageView_vipSign:I person_textView_change_head:T info_content info_content_inner:R "
			+ "person_imageView_femaleing:I person_imageView_maleing:I person_imageView_female_choice:I "
			+ "person_imageView_male_choice:I person_relalive_personinfo person_relalive_achievement "
			+ "tv_personinfo_select:STV tv_achivement_select:STV person_imageButton_back:IB person_relative_all "
			+ "person_change_head_layout",
		"po po_black img_btnClose po_img po_buy po_icon_fast po_wadou_nub:T po_wadou_price:T po_icon_layout "
			+ "po_tips_layout^R",
		"portrait_introduce img_btnClose txt_shop_introduce_name:T img_shop_introduce_icon:I "
			+ "txt_shop_introduce_content:T img_shop_common_price_mark img_shop_vip_price_mark "
			+ "txt_shop_common_price_number:T btn_shop_introduce_buy:T",
		"prize_info_item prize_textView_content:T",
		"prizes_hot_item shop_icon:I item_name:T item_valid_time:T inventoryCount:T coin_CertificateCount:T "
			+ "icon_exchange_type:I",
		"progress progressbar:P title:T",
		"property_introduce txt_shop_introduce_content:T btn_shop_introduce_buy:T layout_shop_introdece_price "
			+ "txt_shop_introduce_vip_price<layout_shop_introdece_price "
			+ "img_shop_vip_price_mark<layout_shop_introdece_price "
			+ "txt_shop_vip_price_number<layout_shop_introdece_price bg_shop_vip_price<layout_shop_introdece_price "
			+ "txt_shop_introduce_name:T img_shop_introduce_icon:I img_shop_common_price_mark "
			+ "txt_shop_common_price_number:T img_btnClose",
		"props_window submit:T back:I props_textView_name:T props_textView_date:T props_textView_price:T "
			+ "props_textView_count:T props_textView_des:T use_prev_img:I use_next_img:I use_opposite_img:I "
			+ "props_imageView_icon_lookback_circle:T props_imageView_icon_nospeak_circle:T "
			+ "props_imageView_icon_clear_circle:T no_speak:L look_back:L clear_negative:L props_desc_layout3:L "
			+ "use_opposite_text use_prev_text use_next_text props_imageView_icon_lookback "
			+ "props_imageView_icon_nospeak props_imageView_icon_clear",
		"push_example_activity_main button1:B",
		"rank rank_info_content tv_rank_type_wadou:T tv_rank_type_liansheng:T tv_rank_type_beishu:T "
			+ "tv_rank_type_jingshi:T iv_rank_type_wadou_indicator:I iv_rank_type_liansheng_indicator:I "
			+ "iv_rank_type_beishu_indicator:I iv_rank_type_jingshi_indicator:I txt_rank_type_tip:T "
			+ "list_rank_content:LV btn_rank_return txt_rank_my_cash:T txt_rank_mine:T include_rank_title "
			+ "txt_rank_row_e:T<include_rank_title rank_row_c<include_rank_title "
			+ "txt_rank_row_a:T<include_rank_title txt_rank_row_b:T<include_rank_title "
			+ "txt_rank_row_c:T<include_rank_title txt_rank_row_d:T<include_rank_title "
			+ "txt_rank_row_a1<include_rank_title txt_rank_row_b1<include_rank_title "
			+ "txt_rank_row_c1<include_rank_title txt_rank_row_d1<include_rank_title "
			+ "txt_rank_row_e1<include_rank_title",
		"rank_row txt_rank_row_e:T rank_row_c txt_rank_row_a:T txt_rank_row_b:T txt_rank_row_c:T "
			+ "txt_rank_row_d:T txt_rank_row_a1 txt_rank_row_b1 txt_rank_row_c1 txt_rank_row_d1 txt_rank_row_e1 "
			+ "layout_rank_list_item img_rank_cup:I",
		"room_hall layout_hall_room_domain^R layout_hall_room_domain_bg:R img_left_peach:I img_right_peach:I "
			+ "txt_hall_room_activity:STV img_room_bottom_icon:I txt_hall_room_title:STV txt_hall_room_limination:T "
			+ "txt_hall_room_base_fortune:T^R txt_hall_room_players_number:T btn_hall_room_introduce:T "
			+ "hall_room_activity hall_room_activity_text1:T hall_room_activity_text2:T room_shine_icon:I "
			+ "room_star_icon:I progress_hall_room:P view_hall_room_empty layout_room_effct "
			+ "txt_hall_empty_a:T<view_hall_room_empty txt_hall_empty_b:T<view_hall_room_empty",
		"roulette_layout jinshi wodejinshishumu:T btn_back:I roulette_imageView_change_goods:I btn_goods:I "
			+ "roulette_listView_info:LV roulette_top_btn_left:T roulette_top_btn_right:T roulette_imageView_start "
			+ "roulette_imageView_text_start roulette_relative_start roulette_circle_bg_01 roulette_circle_bg_02:I "
			+ "roulette_shadow^R roulette_circle_view:R",
		"roulette_price_dialog prize_imageView_icon prize_imageView_wadou_num:T",
		"roulette_price_tips tips_imageView_exchange_center tips_imageView_my_exchange",
		"roulette_prize_item roulette_prize_icon roulette_pointer_bg:I roulette_prize_introduce:T "
			+ "roulette_color_filter:I",
		"second_charge_dialog btnClose:F textView:T ibtnYes:B ibtnCancel:B relativelayout_commondialog:R",
		"service_base_dialog btn_service_dialog_close tv_service_info_title:T game_base_service_tv:T",
		"service_center_layout service_center_icom:I content:L on_line_service:I call_service_tel:I "
			+ "game_introduction:T game_rule:T common_question:T message_card:T privacy_policy:T "
			+ "service_agreement:T money_declaration:T about_us:T service_center_imageView_back:I",
		"service_content tv_service_title:T btn_return:I image_service_phone:I",
		"service_game_rule tv_service_selector_huanle:T tv_service_selector_laizi:T btn_return:I "
			+ "tv_service_content",
		"service_leave_message et_leave_message_content:E btn_leave_message_send:T btn_return:I",
		"service_message_card_dialog btn_service_dialog_close tv_service_info_title:T game_base_service_ev:E "
			+ "service_dialog_send_message:T",
		"service_online btn_return:I",
		"service_ruler_game_dialog btn_service_dialog_close tv_service_info_title:T btn_game_ruler_huanle:T "
			+ "btn_game_ruler_laizhi:T game_base_service_tv:T ll_ruler_info",
		"setting_dialog setting_progress_sound:S linLayout_sound setting_progress_music:S linLayout_music "
			+ "setting_toggle_silence:TB setting_toggle_shake:TB setting_toggle_anim:TB setting_imageView_musicLogo "
			+ "setting_imageView_soundLogo setting_imageView_silenceLogo setting_imageView_shakeLogo "
			+ "setting_imageView_animLogo linLayout_silence linLayout_shake linLayout_anim setting_button_close:I",
		"shop_main view_shop_block shop_activiry_icom my_ll_shop_money btn_shop_return btn_shop_type_image "
			+ "flipper_shop_main:VF head_arrowImageView layout_shop_sub_tabs btn_shop_property_tab:IB "
			+ "btn_shop_portrait_tab:IB btn_shop_vip_tab:IB layout_shop_page_1^VF layout_shop_page_2^VF "
			+ "layout_shop_page_3^VF btn_shop_male_tab:T btn_shop_female_tab:T btn_shop_other_tab:T "
			+ "btn_shop_jingshi_tab:T btn_shop_wabi_tab:T btn_shop_wadou_tab:T grid_shop_property:G "
			+ "grid_shop_portraitA:G^VF grid_shop_portraitB:G^VF grid_shop_portraitC:G^VF grid_shop_vip:G "
			+ "include_shop_footer txt_shop_money_type:T flipper_shop_portrait:VF",
		"shop_portrait_item img_shop_portrait_item:I txt_shop_portrait_name:T img_shop_money_mark:I "
			+ "txt_shop_money_number:T img_shop_mark_icon:I",
		"shop_property_item img_shop_property_item:I txt_shop_item_name:T img_shop_money_mark:I "
			+ "txt_shop_money_number:T txt_shop_deadtime:T img_shop_item_mark:I layout_shop_icon_container",
		"shop_purchase_sucess img_shop_result_icon:I txt_shop_result_content:T btn_shop_result_close "
			+ "btn_shop_buy_success",
		"spinner_view spinner_txt:T",
		"text_crash crash_txt:T crash_btn",
		"title bg img_launch_logo",
		"toast tv_toast:T^R",
		"treasure_box linear_treasure_box img_box:I txt_box_content:T linear_apply_member "
			+ "hall_recevied_jindou_apply_yidong_vip_txt:T<linear_apply_member "
			+ "hall_recevied_jindou_apply_yidong_vip_view:T<linear_apply_member img_close:I",
		"up_room up_black:I",
		"version_update_dialog ibtn_version_update_cancel:T ibtn_version_update_yes:T "
			+ "linLayout_version_update_btnRegion:L linLayout_version_update_progressBarRegion:L "
			+ "tv_version_update_percent:T tv_title_version_update:T tv_content_version_update:T "
			+ "tv_hint_version_update:T progressBar_version_update:P",
		"vip_tips_window vip_textView_tips:T",
		"winning_other winning_textView_other_title:T winning_textView_other_rock_num:T "
			+ "winning_relative_other_root winning_imageView_other_rock winning_linear_other_rock",
		"winning_self lianshengbg black_bg winning_relative_bg winning_linear_card winning_linear_rock "
			+ "duoshao:STV row2huode:STV row2duoshao:STV member:T row1jiazeng:STV row1jiazengke:T row2pic:I "
			+ "row2ke:T winning_textView_continue_win:STV shoujusheng refreshrecord^R",
		"hk_charge_dialog title:T btn_close",
		"logon account:AC et_password:E check_box_save_password:CB btn_yes btn_close",
		"notice_window title:T btn_close",
		"notice_list_item title:T content:T time:T",
		"treasure_list btn_treasure_back",
		"treasure_item title:T content:T time:T",
		"simple_window simple_window_content:T simple_window_ok simple_window_cancel",
		"poker_type_window poker_type_title:T poker_type_list:LV poker_type_close",
		"poker_type_item poker_type_name:T poker_type_cards:T poker_type_des:T"
	};

	/**
	 * Works through every row, so one run shows whether any layout has lost a view, changed a
	 * view's class or moved a view out of its container. It stops at the first failed assertion.
	 */
	@Test
	public void everyLayoutHoldsTheViewsTheCodeLooksUp() throws Exception
	{
		// The application context resolves resource names in the app's own package.
		Context context = RuntimeEnvironment.getApplication();
		Map<String, Class<?>> classes = new HashMap<String, Class<?>>();
		// The step of two walks the pairs. For example, i = 0 maps "T" to TextView and i = 2 maps
		// "I" to ImageView.
		for (int i = 0; i < CLASSES.length; i += 2)
			classes.put(CLASSES[i], Class.forName(CLASSES[i + 1]));
		for (String row : LAYOUTS)
		{
			// The trim removes trailing spaces, as in "award_loading " and
			// "layout_hall_room_domain_bg ". Without it, split would still drop the trailing empty
			// strings, but a leading space would yield an empty first word. Words must be
			// separated by exactly one space, because two spaces in a row would produce an empty
			// word.
			String[] parts = row.trim().split(" ");
			// getIdentifier looks up the name in the layout type and returns 0 when no layout of
			// that name exists. The next assertion reports that case by the layout's name.
			int id = context.getResources().getIdentifier(parts[0], "layout", context.getPackageName());
			assertTrue("layout " + parts[0], id != 0);
			// Inflating with no parent means the root's own parent is null. So a '^' or '<' check
			// can only pass for views that sit below the root.
			View root = LayoutInflater.from(context).inflate(id, null);
			// Index 0 is the layout name, so the views to check start at index 1.
			for (int i = 1; i < parts.length; i++)
			{
				// The lookahead split cuts before each ':', '^' or '<' and keeps that sign on the
				// piece that follows it. For example, "iv_big_head:I^R" becomes "iv_big_head",
				// ":I" and "^R", and "txt_rank_row_a1<include_rank_title" becomes
				// "txt_rank_row_a1" and "<include_rank_title". A word with no sign stays whole,
				// and only its presence is checked.
				String[] e = parts[i].split("(?=[:^<])");
				// The "layout/id" label goes into every failure message for this view.
				String where = parts[0] + "/" + e[0];
				// The id name is resolved in the id type and searched for from the inflated root
				// down, so views brought in by an include are found as well.
				View v = root.findViewById(context.getResources().getIdentifier(e[0], "id", context.getPackageName()));
				assertNotNull(where, v);
				// Checks run in the order they are written in the word, and all of them must hold.
				// A word may carry more than one check, as in "grid_shop_portraitA:G^VF".
				for (int j = 1; j < e.length; j++)
				{
					// The sign is stripped, leaving the abbreviation or the ancestor id name.
					String arg = e[j].substring(1);
					// isInstance accepts subclasses, so ":T" also passes for a Button or an
					// EditText, because both extend TextView. A '^' check tests only the direct
					// parent. Any other sign, which can only be '<' because of the split, searches
					// the ancestors.
					if (e[j].charAt(0) == ':')
						assertTrue(where + " is " + v.getClass().getName(), classes.get(arg).isInstance(v));
					else if (e[j].charAt(0) == '^')
						assertTrue(where + " parent", classes.get(arg).isInstance(v.getParent()));
					else
						assertTrue(where + " inside " + arg, isInside(v, arg, context));
				}
			}
		}
	}

	/**
	 * Climbs from the view's parent up to the inflated root and reports whether any ancestor
	 * carries the named id. The view's own id is not checked, so a view never counts as being
	 * inside itself.
	 */
	private static boolean isInside(View v, String ancestor, Context context)
	{
		// The ancestor's name is resolved the same way as a looked-up view's id.
		int id = context.getResources().getIdentifier(ancestor, "id", context.getPackageName());
		// The walk stops when the parent is no longer a View. With a layout inflated without a
		// parent, that happens just above the root, when getParent returns null.
		for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
		{
			if (((View) p).getId() == id)
				return true;
		}
		return false;
	}
}

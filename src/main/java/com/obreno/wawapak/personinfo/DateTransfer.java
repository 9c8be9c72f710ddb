/*
 * Static helpers derive a zodiac animal from a birth year, a star sign from a month and day, and
 * an age from a full birth date. Some results come from string resources read through
 * WaWaSystem.getActivity(), so an activity must be available.
 */
package com.obreno.wawapak.personinfo;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.Calendar;

public class DateTransfer {
	//根据出生年判断属相
	public static String sxiao(int birthDay){
		String sxiao="";
		int basicYear=1901;
		// Java's % keeps the dividend's sign, so each animal matches a positive and a negative
		// remainder: base year 1901 gives 0 (牛), and one year later gives -1 (虎).
		int chazhi=(basicYear-birthDay)%12;
		if(chazhi==1 || chazhi==-11){
			sxiao="鼠";
		}
		if(chazhi==0){
			sxiao="牛";
		}
		if(chazhi==11 || chazhi==-1){
			sxiao="虎";
		}
		if(chazhi==10 || chazhi==-2){
			sxiao="兔";
		}
		if(chazhi==9 || chazhi==-3){
			sxiao = WaWaSystem.getActivity().getString(R.string.person_sxiao_long);
		}
		if(chazhi==8 || chazhi==-4){
			sxiao="蛇";
		}
		if(chazhi==7 || chazhi==-5){
			sxiao = WaWaSystem.getActivity().getString(R.string.person_sxiao_ma);
		}
		if(chazhi==6 || chazhi==-6){
			sxiao="羊";
		}
		if(chazhi==5 || chazhi==-7){
			sxiao="猴";
		}
		if(chazhi==4 || chazhi==-8){
			sxiao = WaWaSystem.getActivity().getString(R.string.person_sxiao_ji);
		}
		if(chazhi==3 || chazhi==-9){
			sxiao="狗";
		}
		if(chazhi==2 || chazhi==-10){
			sxiao = WaWaSystem.getActivity().getString(R.string.person_sxiao_zhu);
		}
		return sxiao;
	}

	//根据出生月日判断星座
	public static String star(int month,int day){
		// Later matches overwrite earlier ones; an invalid month or day returns the empty string.
		// For example, month 3 and day 25 give 白羊座.
		String star="";
		if(month==1 && day>=20 || month==2 && day<=18){
			star="水瓶座";
		}
		if(month==2 && day>=19 || month==3 && day<=20){
			star = WaWaSystem.getActivity().getString(R.string.person_star_shuangyu);
		}
		if(month==3 && day>=21 || month==4 && day<=19){
			star="白羊座";
		}
		if(month==4 && day>=20 || month==5 && day<=20){
			star="金牛座";
		}
		if(month==5 && day>=21 || month==6 && day<=21){
			star =WaWaSystem.getActivity().getString(R.string.person_star_shuangzi);
		}
		if(month==6 && day>=22 || month==7 && day<=22){
			star="巨蟹座";
		}
		if(month==7 && day>=23 || month==8 && day<=22){
			star =WaWaSystem.getActivity().getString(R.string.person_star_shizi);
		}
		if(month==8 && day>=23 || month==9 && day<=22){
			star =WaWaSystem.getActivity().getString(R.string.person_star_chunv);
		}
		if(month==9 && day>=23 || month==10 && day<=22){
			star="天秤座";
		}
		if(month==10 && day>=23 || month==11 && day<=21){
			star =WaWaSystem.getActivity().getString(R.string.person_star_tianxie);
		}
		if(month==11 && day>=22 || month==12 && day<=21){
			star="射手座";
		}
		if(month==12 && day>=22 || month==1 && day<=19){
			star =WaWaSystem.getActivity().getString(R.string.person_star_mojie);
		}
		return star;
	}

	//根据出生的年月日判断年龄
	public static Integer age(int year,int month,int day){
		// Returns 0 when the birth year is the current year; otherwise a year is subtracted if the
		// birthday has not come yet. Born in month 5 on day 10 and checked on month 5 day 9,
		// thirty years on, this gives 29.
		int age=0;
		LogWawa.i("birthday====="+year+";"+month+";"+day);
		
		Calendar cal = Calendar.getInstance();
		int yearNow=cal.get(Calendar.YEAR);  //当前年
		// Calendar.MONTH counts from 0, so 1 is added to compare with a 1-based month.
		int monthNow= cal.get(Calendar.MONTH) + 1;  //当前月
		int dayNow= cal.get(Calendar.DATE); //当前天
		
		if(year!=yearNow){
			if(monthNow>month){
				age=yearNow-year;
			}
			else if(monthNow<month){
				age=yearNow-year-1;
			}
			else if(dayNow>=day){
				age=yearNow-year;
			}
			else{
				age=yearNow-year-1;
			}
		}
		return age;//返回年龄
	}
}

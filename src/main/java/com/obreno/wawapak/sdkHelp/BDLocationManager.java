/*
 * Starts and stops Baidu location updates through the `BDLocationHelp` interface. `OpenBDLocation`
 * builds a `BDLocation`, takes its static client, hands it the vibrator, applies the options and
 * starts it. `CloseBDLocation` stops that client, so `OpenBDLocation` must run first or
 * `mLocClient` is still null.
 */
package com.obreno.wawapak.sdkHelp;

import android.content.Context;
import android.os.Vibrator;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.BDLocation.BDLocationHelp;

public class BDLocationManager implements BDLocationHelp{

	private Context mContext;
	public static LocationClient mLocClient;//定位SDK
    public static String TAG="LocTestDemo";
    private Vibrator mVibrator01  = null;
    
	@Override
	public void initLoc(Context con) {
		mContext=con;
	}
    
   
	/**
	 * 设置定位参数
	 */
	private  static void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		LogWawa.e("baidu option=" + option + "baidu mLocClient=" + mLocClient);
		option.setOpenGps(false);// 关闭gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(false);
		option.setAddrType("all");
		option.setScanSpan(500);
		option.setPriority(2);
		option.setPoiNumber(3);
		option.disableCache(false);
		mLocClient.setLocOption(option);
	}
	
	@Override
	public void OpenBDLocation(Context con) {
		BDLocation bd=new BDLocation(con);
		// Reads the static field that the constructor just set through the instance.
		mLocClient=bd.mLocationClient;
		mVibrator01 = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
		BDLocation.mVibrator01=mVibrator01;
		setLocationOption();
		LogWawa.i("baidu Location is start!!!");
		mLocClient.start();
	}

	@Override
	public void CloseBDLocation() {
		// Throws if called before `OpenBDLocation`, since `mLocClient` is only assigned there.
		mLocClient.stop();
	}
	
}

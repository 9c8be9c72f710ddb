/*
 * Wraps a Baidu location client and turns each location fix into a place name for the game. The
 * constructor creates the client and registers the inner listener. `BDLocationManager` later reads
 * the static client, sets its options and starts it. When a fix arrives, the listener stores a
 * combined province/city string in `WaWaSystem.systemLocation`. It also passes province and city,
 * each cut at the first 省 or 市, to `WaWaSystem.LocationSend`.
 */
package com.obreno.wawapak.sdkHelp;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;

public class BDLocation {
	/**
	 * Static, so each new instance replaces the client that earlier instances registered;
	 * `BDLocationManager` reads it right after construction.
	 */
	public static LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	public static Vibrator mVibrator01;
	public static String TAG = "LocTestDemo";
	private static String mProvince;
	private static String mCity;

	public BDLocation(Context con) {
		// 声明LocationClient类
		mLocationClient = new LocationClient(con);
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		Log.d(TAG, "... Application onCreate... pid=" + android.os.Process.myPid());
	}

	// 记录日志并上报省市
	public void logMsg(String Province, String City) {
		String ProvinceData = Province;
		String CityData = City;
		// A null province skips the report entirely; any exception thrown while reporting is
		// printed and swallowed.
		if (ProvinceData != null) {
			try {
				// 将数据取出，传至到相应界面
				LogWawa.i("baidu ProvinceData=" + ProvinceData);
				LogWawa.i("baidu CityData=" + CityData);
				WaWaSystem.LocationSend(getLocProvince(ProvinceData),getLocCity(CityData));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The province and city must be non-null, because `Province.equals` is called first. For
	 * example, "广东省" and "广州市" give "广东" plus "广州" = "广东广州". Equal inputs such as "北京市"/"北京市" give
	 * just "北京".
	 */
	public static String getLocationString(String Province, String City) {
		String a = "";
		if(Province.equals(City)){
			String temp1[]=City.split("市");
			a=temp1[0];
		}else if(City.equals("北京市")||City.equals("天津市")||City.equals("重庆市")||City.equals("上海市")){
			String temp1[]=City.split("市");
			a=temp1[0];
		}else{
			String temp[]=Province.split("省");
			String temp1[]=City.split("市");
			LogWawa.i("baidu SystemLocation"+temp[0]+temp1[0]);
			a=temp[0]+temp1[0];
		}
		return a;
	}

	private static String getLocProvince(String Province) {
		// `split` keeps the text before the first 省; a name without 省 is returned whole.
		String temp[]=Province.split("省");
		LogWawa.i("baidu Province"+temp[0]);
		return temp[0];
	}

	private static String getLocCity(String City) {
		// Same cut as `getLocProvince`, on the first 市.
		String temp[]=City.split("市");
		LogWawa.i("baidu City"+temp[0]);
		return temp[0];
	}

	/**
	 * 监听函数，有新位置的时候，解析省市并上报
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(com.baidu.location.BDLocation location) {
			if (location == null)
				return;
			// Only type 161 fixes with both province and city present are used; all other fixes
			// are ignored.
			if (location != null && location.getLocType() == 161&&location.getProvince()!=null&&location.getCity()!=null) {
				LogWawa.i("wawadev:location province="+location.getProvince()
						+ " ,city="+location.getCity()
						+ " ,desc="+location.getDistrict());
				// The combined name is stored before `logMsg` reports the split parts, so both
				// values come from the same fix.
				WaWaSystem.systemLocation=getLocationString(location.getProvince(),location.getCity());
				LogWawa.i("baidu Location="+WaWaSystem.systemLocation);
				logMsg(location.getProvince(),location.getCity());
			}
			
		}

		@Override
		public void onReceivePoi(com.baidu.location.BDLocation poiLocation) {
		}
	}
}

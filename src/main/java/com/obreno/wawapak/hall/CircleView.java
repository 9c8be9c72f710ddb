/*
 * Lays out a ring of MenuCount menu items evenly spaced around a center point, for subclasses that
 * place views via setViewByIndex. The constructor assigns angles first, then coordinates, so each
 * item gets a point on the circle and a midpoint toward the center; setPosition recomputes both
 * for a new center. Scale factors map a 854x480 reference layout to the current screen.
 */
package com.obreno.wawapak.hall;

import android.app.Activity;
import android.view.View;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;

public abstract class CircleView {
	private int MenuCount = 12; //数量
	private int pointX = 0;//圆心x坐标
	private int pointY = 0;//圆心y坐标
	private double radius = 135;//半径
	private double viewRadius;//按钮View的半径
	private MenuItem[] menuItems;
	private int DegreeOfPoint;//每个点之间的角度
	private Activity mActivity;
	private static CircleView instance;

	private CircleView() {
	};

	public CircleView(Activity activity, int x, int y, double radiu, int itemCount) {
		this.mActivity = activity;
		this.pointX = x;
		this.pointY = y;
		this.radius = radiu;
		this.MenuCount = itemCount;
		SetPoint();
		CalculateCoordinate();
	}

	private void setViewRadius(View v) {
		float w = v.getWidth() * getWidthScale();
		float h = v.getHeight() * getHeightScale();
		if (w == 0 && h == 0) {
			w = 80;
			h = 80;
		}

		// Half the diagonal of the scaled view; an unmeasured view falls back to 80x80, giving
		// about 56.57.
		viewRadius = Math.sqrt((((w / 2) * (w / 2)) + ((h / 2) * (h / 2))));
		LogWawa.i("view radius=" + viewRadius + ",www=" + w + ",hhh=" + h);
	}

	private void getMovePoint(){
		double ratio = WaWaSystem.screenHeight/ (WaWaSystem.screenWidth + 0.0);
		LogWawa.i("aaaa=" + Math.atan(ratio));
		double offsetX = viewRadius*Math.cos(Math.atan(ratio));
		double offsetY = viewRadius*Math.sin(Math.atan(ratio));
		LogWawa.i("aaaaaa=" + offsetX +",bb="+offsetY+",x===="+pointX+",y==="+pointY);
		pointX=(int) (pointX-offsetX);
		// Moves the center up-left along the screen diagonal by viewRadius, plus 13 scaled pixels
		// further up.
		pointY =(int) (pointY-offsetY-13*getHeightScale());
	}

	/** 设置布局中心 */
	public void setPosition(int x, int y) {
		pointX = x;
		pointY = y;
		CalculateCoordinate();
	}

	public MenuItem[] getMenuItems() {
		return menuItems;

	}

	/** 设置布局中布局间的角度及定义按钮 */
	private void SetPoint() {
		menuItems = new MenuItem[MenuCount];
		int currentDegree = 0;
		// Integer division: 12 items give 30 degrees, 7 give 51 with a wider last gap, and 0 items
		// throw ArithmeticException.
		DegreeOfPoint = 360 / MenuCount;

		for (int i = 0; i < MenuCount; i++) {
			menuItems[i] = new MenuItem();
			menuItems[i].angle = currentDegree;
			currentDegree += DegreeOfPoint;
		}
	}

	private void resetPointAngle(float x, float y) {
		int currentDegree = CalculateAngle(x, y);

		for (int i = 0; i < MenuCount; i++) {
			menuItems[i].angle = currentDegree;
			currentDegree += DegreeOfPoint;
		}
	}

	/** 计算按钮位置坐标 */
	private void CalculateCoordinate() {

		for (int i = 0; i < MenuCount; i++) {
			MenuItem menuItem = menuItems[i];
			// Degrees become radians; with y growing downward, center (100,100), radius 135 and
			// angle 90 give (100,235).
			menuItem.x = (float) pointX + (float) (radius * Math.cos(menuItems[i].angle * Math.PI / 180));
			menuItem.y = (float) pointY + (float) (radius * Math.sin(menuItems[i].angle * Math.PI / 180));
			menuItem.x_c = pointX + (menuItem.x - pointX) / 2;
			menuItem.y_c = pointY + (menuItem.y - pointY) / 2;

		}
	}

	/** 依据触摸点计算与圆心角度 */
	private int CalculateAngle(float touchX, float touchY) {
		float distance = (float) Math.sqrt((touchX - pointX) * (touchX - pointX) + (touchY - pointY)
				* (touchY - pointY));
		// acos yields 0..180 degrees, negated for touches above the center; a touch exactly on the
		// center divides by zero and casts NaN to 0.
		int resultAngle = (int) (Math.acos((touchX - pointX) / distance) * 180 / Math.PI);
		return touchY < pointY ? -resultAngle : resultAngle;
	}

	public abstract void setViewByIndex(int i);

	/** 按钮对象类 */
	public class MenuItem {
		/** 按钮View */
		public View view;

		/** 按钮View显示 */
		boolean isVisible = true;

		/** 按钮在圆周上的位置 */
		public float x, y;

		/** 按钮在圆心与圆周之间的中点位置 */
		public float x_c, y_c;

		/** 按钮与圆心夹角 */
		int angle;

		public View getView() {
			return view;
		}

		public int getAngle() {
			return angle;
		}
	}

	public float getHeightScale() {
		return (float) WaWaSystem.screenHeight / 480;
	}

	public float getWidthScale() {
		return (float) WaWaSystem.screenWidth / 854;
	}

}

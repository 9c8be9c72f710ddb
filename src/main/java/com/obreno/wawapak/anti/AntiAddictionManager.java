/*
 * Gives out one shared instance that chooses an IAntiAddiction implementation by type. The feature
 * is on only when the fang_chenmi_switch string resource reads exactly "true", and type 1 is built
 * by reflection from its class name. Callers get null when the switch is off, the type is unknown
 * or creation fails, so they must check the result.
 */
package com.obreno.wawapak.anti;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.scene.WaWaSystem;

public class AntiAddictionManager {

	public static final int TYPE_NORMAL = 1;

	private static AntiAddictionManager manager;

	public interface IAntiAddiction {
		public void showNoticeTipDialog();

		public void showWriteNameInfosDialog();

		public void dismissNoticeTipDialog();

		public void showOnlineTimeTipDialog();
	}

	public static AntiAddictionManager getInstance() {
		if (manager == null) {
			manager = new AntiAddictionManager();
		}
		return manager;
	}

	private AntiAddictionManager() {

	}

	public IAntiAddiction getAntiAddiction(int type) {
		IAntiAddiction curAntiAddiction = null;
		String strNoticeTipSwitch = WaWaSystem.getActivity().getString(R.string.fang_chenmi_switch);
		if (!("true".equals(strNoticeTipSwitch))) {
			return curAntiAddiction;
		}
		switch (type) {
		case TYPE_NORMAL:
			try {
				Class<?> clazz = Class
						.forName("com.obreno.wawapak.anti.NormalAntiAddiction");
				// newInstance needs an accessible no-argument constructor; any failure, including
				// a failed cast, is printed and leaves null.
				curAntiAddiction = (IAntiAddiction) clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return curAntiAddiction;
	}

}

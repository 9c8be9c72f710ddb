/*
 * Keeps a process-wide record of which dialogs were shown under which activity, so all of an
 * activity's dialogs can be closed together or the newest one looked up. Dialogs are added by
 * registration when shown and removed by unRegistration when dismissed. closeCurActivityDialog
 * drops an activity's whole entry and dismisses what it held. Every map change runs under the
 * singleton's lock.
 */
package com.obreno.wawapak.dialog.simpledialog;

import android.app.Activity;
import android.app.Dialog;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.OMMap;

import java.util.ArrayList;

/**
 * @Description dialog管理类 用于释放当前activity所建立的dialog
 * 
 */
public class CurrActivityDialogManager {

	/**
	 * 用于Dialog的保存 键是对应的activity 值为dialog
	 */
	private OMMap<Activity, Object> omMap;

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static CurrActivityDialogManager instance;

	private CurrActivityDialogManager() {
		omMap = new OMMap<Activity, Object>();
	}

	public static CurrActivityDialogManager getInstance() {
		if (instance == null) {
			synchronized (CurrActivityDialogManager.class) {
				if (instance == null) {
					instance = new CurrActivityDialogManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 仅在show中注册
	 * 
	 * @param dialog
	 */
	public synchronized void registration(Object dialog) {
		// The key is whatever activity WaWaSystem reports at call time, not the dialog's own
		// context. With no current activity the dialog goes untracked, so closeCurActivityDialog
		// will never close it.
		if (WaWaSystem.getActivity() == null) {
			return;
		}
		LogWawa.d("map->put" + dialog);
		omMap.put(WaWaSystem.getActivity(), dialog);
	}

	/**
	 * 仅在dissmiss中销毁
	 * 
	 * @param dialog
	 */
	public synchronized void unRegistration(Object dialog) {
		if (dialog == null) {
			return;
		}
		LogWawa.d("map->remove" + dialog);
		// Removal goes by value, so the caller does not need to know which activity the dialog was
		// filed under.
		omMap.removeVal(dialog);
	}

	/**
	 * 获得该activity所注册的全部dialog
	 * 
	 * @return
	 */
	public ArrayList<Object> getAllDialogForActivity(Activity myActivity) {
		return omMap.get(myActivity);
	}

	/**
	 * The entry is taken out of the map first. A SimpleDialog is closed through its own dissmiss,
	 * which also calls unRegistration. A plain Dialog is dismissed only if it is still showing,
	 * and any other object is simply dropped.
	 */
	public synchronized void closeCurActivityDialog(Activity myActivity) {
		ArrayList<Object> remove = omMap.remove(myActivity);
		if (remove != null) {
			// 遍历副本，以便在循环中从列表里移除
			for (Object object : new ArrayList<Object>(remove)) {
				if (object instanceof SimpleDialog) {
					((SimpleDialog) object).dissmiss();
				} else if (object instanceof Dialog) {
					Dialog dialog = (Dialog) object;
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				remove.remove(object);
			}
		}
	}

	/**
	 * 获得当前activity所注册的dialog中最新注册的
	 * 
	 * @param myActivity
	 */
	public Object getLastDialog(Activity myActivity) {
		ArrayList<Object> allDialogForActivity = getAllDialogForActivity(myActivity);
		// A null or empty result means nothing is registered for this activity.
		if (allDialogForActivity != null && allDialogForActivity.size() > 0) {
			return allDialogForActivity.get(allDialogForActivity.size() - 1);
		}
		return null;
	}
}

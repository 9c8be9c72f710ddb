/*
 * Reports a user going online to CmgeManager under the ID userID + "_" + the SP value; for
 * example, "u1" with SP 7 becomes "u1_7".
 */
package com.obreno.wawapak.sdkHelp;

import cn.cmge.online.CmgeManager;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.party3.FuHaoInterface;
import com.obreno.wawapak.scene.WaWaSystem;

public class FuHaoHelp implements FuHaoInterface {

	@Override
	public void onLine(String userID) {
		// 用户上线统计
		LogWawa.i("wawadev:userID = " + userID + "_" + WaWaSystem.getSP());
		CmgeManager.getInstance(WaWaSystem.getActivity()).online(
				userID + "_" + WaWaSystem.getSP());
	}

}

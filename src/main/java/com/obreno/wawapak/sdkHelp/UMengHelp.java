/*
 * Forwards the IUMengInterface lifecycle and event calls straight to UMGameAgent; init turns on
 * the SDK debug log before initialising, so logging is already on when the agent starts.
 */
package com.obreno.wawapak.sdkHelp;

import android.content.Context;

import com.obreno.wawapak.party3.IUMengInterface;
import com.umeng.analytics.game.UMGameAgent;

public class UMengHelp implements IUMengInterface {

	@Override
	public void init(Context pContext) {
		// 开启SDK的Log日志
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(pContext);
	}

	@Override
	public void onResume(Context pContext) {
		UMGameAgent.onResume(pContext);
	}

	@Override
	public void onPause(Context pContext) {
		UMGameAgent.onPause(pContext);
	}

	@Override
	public void onEvent(Context pContext, final String pCodeName,
			final String pUserId) {
		UMGameAgent.onEvent(pContext, pCodeName, pUserId);
	}

}

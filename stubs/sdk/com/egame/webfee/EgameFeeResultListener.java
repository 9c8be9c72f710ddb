package com.egame.webfee;

/**
 * Stand-in for the China Telecom Egame fee SDK's result listener (com.egame.webfee), which
 * cannot be had. Only the members the app calls.
 */
public interface EgameFeeResultListener {
	void egameFeeFailed();

	void egameFeeCancel();

	void egameFeeSucceed(int gameUserId, int feeMoney, EgameFeeChannel feeChannel);
}

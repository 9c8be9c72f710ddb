/*
 * Declares how push messages are requested by priority and shown, plus two algorithm steps.
 */
package com.melvirex.business;

import com.melvirex.bean.MessageBean;

public interface IPushBusiness {

	void requestPushMessage(int priority);

	void notificationPushMessage(MessageBean messageBean);

	void requestMessageAlgorithm();

	void showMessageAlgorithm();
}

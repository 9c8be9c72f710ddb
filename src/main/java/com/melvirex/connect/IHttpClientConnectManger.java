/*
 * Declares a connection that posts for a MessageBean and reports its state and error.
 */
package com.melvirex.connect;

import com.melvirex.bean.MessageBean;

public interface IHttpClientConnectManger {

	MessageBean doPost();

	Boolean isConnect();

	String getError();
}

/*
 * Fetches one push message from the push server and returns it as a MessageBean after checking the
 * server's signature. doPost reads the stored user, SP/OP, version, hall, last push id and IMSI
 * values and builds a request bean from them. It MD5-signs those values together with a key
 * derived from the request time, appends the sign to the configured address and posts the same
 * values as a form. It then checks that the reply has the form "sign=...&data=..." with a matching
 * MD5 before decoding the JSON data. The instance keeps url, error and isConnect between calls, so
 * doGet and the status getters depend on an earlier doPost.
 */
package com.melvirex.connect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.melvirex.PushInfoManager;
import com.melvirex.PushRmdKeyHelper;
import com.melvirex.bean.MessageBean;
import com.melvirex.bean.MessageRequestBean;
import com.melvirex.common.PushParamNames;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过HttpClient连接
 *
 */

public class HttpClientConnectManger implements IHttpClientConnectManger {
	/**
	 * Shared instance; the context passed to the first getConnectInstance call is used for every
	 * later request.
	 */
	private static HttpClientConnectManger connectInstance;
	private Context context;
	/**
	 * Set from a string resource on a 404 reply or on any exception; getError prefixes it with the
	 * error_tag string.
	 */
	private String error;
	/**
	 * Null until a response is checked; checkResponseResult resets it to false and sets it true
	 * only on a signature match, and the catch blocks set it false.
	 */
	private Boolean isConnect;
	/**
	 * Written only by doPost and reused as is by doGet.
	 */
	private String url;


	public static HttpClientConnectManger getConnectInstance(Context context) {
		if (connectInstance == null) {
			connectInstance = new HttpClientConnectManger(context);
		}
		return connectInstance;
	}

	private HttpClientConnectManger(Context context) {
		this.context = context;

	}

	/**
	 * Returns null when the signature check fails or when anything throws; in the latter case
	 * error and isConnect are updated.
	 */
	public MessageBean doPost() {
		MessageBean bean = null;
		MessageRequestBean msg = getMessageRequestBean();
		try {

			url = context.getResources().getString(R.string.pushaddress);
			// For a sign of abc, the result is the pushaddress resource followed by "?sign=abc".
			url =  new StringBuilder(url).append("?sign=").append(getRequestSign(msg)).toString();
			LogWawa.i("url:" + url);
			
			HttpPost requestPost = new HttpPost(url);

			// The form carries eight fields including time, while the sign covers the first seven
			// plus a time-derived key, so the server needs time to check it.
			HttpEntity requestHttpEntity = new UrlEncodedFormEntity(
					getNameValuePairs(msg));
			
			requestPost.setEntity(requestHttpEntity);
			String result = readResult(requestPost);
			
			LogWawa.i("result------"+result);
			// An unverified reply is never parsed, leaving bean null.
			if (checkResponseResult(result)) {
				bean = getMessageBean(result);
			}
		} catch (Exception e) {
			// Failures in the request, in substring extraction or in JSON and number parsing all
			// end here.
			Log.e("error", e.getMessage());
			error = context.getResources().getString(R.string.connect_error) + e.getMessage();
			isConnect = false;
		}
		return bean;
	}

	/**
	 * Joins all lines of the reply body with no separator, so line breaks are dropped; a body with
	 * no lines gives null, which the check treats as empty.
	 */
	private String readResult(HttpUriRequest request)
			throws ClientProtocolException, IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse execute = httpClient.execute(request);
		InputStream inputStream = execute.getEntity().getContent();
		BufferedReader br = new BufferedReader(new InputStreamReader(
				inputStream));
		String result = null;
		while (true) {
			String readLine = br.readLine();
			if (readLine == null) {
				break;
			}
			result += readLine;
		}
		inputStream.close();
		return result;
	}

	private List<NameValuePair> getNameValuePairs(MessageRequestBean msg) {

		List<NameValuePair> nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair(
				PushParamNames.userId, String.valueOf(msg.getUserId())));
		nameValuePairs.add(new BasicNameValuePair(
				PushParamNames.spId, String.valueOf(msg.getSpId())));
		nameValuePairs.add(new BasicNameValuePair(
				PushParamNames.version, msg.getVersionId()));
		nameValuePairs.add(new BasicNameValuePair(
				PushParamNames.hallId, String.valueOf(msg.getHallId())));
		nameValuePairs.add(new BasicNameValuePair(
				PushParamNames.OP, String.valueOf(msg.getOpId())));
		nameValuePairs.add(new BasicNameValuePair(
				PushParamNames.lastId, String.valueOf(msg.getLastPushId())));
		nameValuePairs.add(new BasicNameValuePair(
				PushParamNames.IMSI, msg.getIMSIId()));
		nameValuePairs.add(new BasicNameValuePair(
				PushParamNames.time, String.valueOf(msg.getTime())));

		return nameValuePairs;
	}


	/**
	 * readSPOP returns a pair, with the SP id at index 0 and the OP id at index 1.
	 */
	private MessageRequestBean getMessageRequestBean() {
		int userId = PushInfoManager.readUserId(context);
		int[] sp_op = PushInfoManager.readSPOP(context);
		int spId = sp_op[0];
		int opId = sp_op[1];
		String versionName = PushInfoManager.readVersionName(context);
		int hallId = PushInfoManager.readHallId(context);
		int pushId = PushInfoManager.readLastPushId(context);
		String imsi = PushInfoManager.readIMSI(context);
		// This one time value is both sent as a field and turned into the signing key, so both
		// must come from the same call.
		long time = PushRmdKeyHelper.createRequestTime();
		LogWawa.i("userId:" + userId + ",spId:" + spId + ",versionName:"
				+ versionName + ",hallId:" + hallId + ",opId:" + opId
				+ ",pushId:" + pushId + ",imsi:" + imsi + ",time:" + time);
		MessageRequestBean msg = new MessageRequestBean(userId, spId,
				versionName, hallId, opId, pushId, imsi, time);
		return msg;
	}

	private MessageBean getMessageBean(String result) throws JSONException,
			UnsupportedEncodingException {
		// Everything after the first "&data=" is taken as URL-encoded JSON; the sign part before
		// it is ignored here.
		String str = result.substring(result.indexOf("&data=") + "&data=".length());
		str = URLDecoder.decode(str, "utf-8");
		LogWawa.i("json str---------" + str);
		JSONObject json = new JSONObject(str);
		int id = 0;
		// PushID is optional and defaults to 0, while the fields read below throw if absent or
		// non-numeric.
		if (json.has("PushID")) {
			id = Integer.valueOf(json.getString("PushID"));
		}
		String title = json.getString("Title");
		String content = json.getString("Content");
		long endTime = Long.valueOf(json.getString("ExpirationTime"));
		int actionId = Integer.valueOf(json.getString("ActionID"));
		MessageBean messageBean = new MessageBean();
		messageBean.setId(id);
		messageBean.setTitle(title);
		messageBean.setContent(content);
		messageBean.setEndTime(endTime);
		messageBean.setActionId(actionId);

		return messageBean; 
	}

	/**
	 * Builds, for example, "UserID=5&SPID=2&Version=1.0&HallID=3&OP=7&LastID=0&IMSI=x" plus the
	 * time-derived key, and returns its MD5 as computed by GameHelp.getMD5Str.
	 */
	private String getRequestSign(MessageRequestBean msg) {
		StringBuffer requestData = new StringBuffer();
		requestData.append(PushParamNames.userId).append("=")
				.append(msg.getUserId()).append("&").append(PushParamNames.spId)
				.append("=").append(msg.getSpId()).append("&")
				.append(PushParamNames.version).append("=")
				.append(msg.getVersionId()).append("&")
				.append(PushParamNames.hallId).append("=")
				.append(msg.getHallId()).append("&").append(PushParamNames.OP)
				.append("=").append(msg.getOpId()).append("&")
				.append(PushParamNames.lastId).append("=")
				.append(msg.getLastPushId()).append("&")
				.append(PushParamNames.IMSI).append("=")
				.append(msg.getIMSIId());
		// Logged before the key is appended, so the log holds only the plain field string.
		LogWawa.i("requestContent:" + requestData);
		requestData.append(PushRmdKeyHelper.getRmdKey(msg.getTime()));
		String requestContent = requestData.toString();
		String md5Str = GameHelp.getMD5Str(requestContent);
		return md5Str;
	}

	private boolean checkResponseResult(String result) {
		isConnect = false;
		boolean flag = false;
		if (!TextUtils.isEmpty(result)) {
			// Any occurrence of "404" in the body counts as a page error, and no signature is
			// checked.
			if (result.contains("404")) {
				error = context.getResources().getString(R.string.page_error);
			} else {
				String data = null;
				// For "sign=S&data=D" this gives sign S and data D; a reply without "&data=" makes
				// substring throw, which the caller's catch handles.
				String sign = result.substring(result.indexOf("sign=")+"sign=".length(),result.indexOf("&data="));
				data = result.substring(result.indexOf("&data=")+"&data=".length());
				LogWawa.i("data--------"+data);
				LogWawa.i("sign--------"+sign);
				// The still URL-encoded data is checked with the fixed rmd_key rather than the
				// time-based key used for requests.
				data += PushRmdKeyHelper.rmd_key;
				String md5Str = GameHelp.getMD5Str(data);
				if (md5Str.equals(sign)) {
					isConnect = true;
					flag = true;
				}
			}
		}
		return flag;
	}
	/**
	 * Sends a GET to the signed URL from the last doPost, with no form body, and applies the same
	 * check and parsing.
	 */
	public MessageBean doGet() { 
		MessageBean message = null;
		try {  
			HttpGet requestGet = new HttpGet(
					url);
			String result = readResult(requestGet);
			LogWawa.i("result------"+result);
			if (checkResponseResult(result)) {
				message = getMessageBean(result);
			}
		} catch (Exception e) {  
			Log.e("error", e.getMessage());
			isConnect = false;
			error = context.getResources().getString(R.string.connect_error) + e.getMessage();
		} 
		return message;
	}

	/**
	 * Returns null if no response has been checked and no request has failed.
	 */
	public Boolean isConnect() {
		return isConnect;
	}

	public String getError() {
		String errorMsg = context.getString(R.string.error_tag) + error;
		return errorMsg;
	}

}

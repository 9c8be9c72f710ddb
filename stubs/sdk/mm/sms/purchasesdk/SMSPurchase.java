package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the China Mobile MM SMS purchase SDK (mm.sms.purchasesdk.SMSPurchase), which
 * cannot be had. Only the members the app calls. Init succeeds; no order is ever paid: every
 * order ends in onBillingFinish with NOT_PAID, on the main thread, as the SDK answers.
 */
public class SMSPurchase {
	/** Init result: ready. */
	public static final int INIT_OK = 1000;
	/** Billing result of this stand-in: not paid (no billing service). */
	public static final int NOT_PAID = 1200;

	private static SMSPurchase instance;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static synchronized SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void setAppInfo(String appId, String appKey, int mode) {
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		main.post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void smsOrder(Context context, String payCode, final OnSMSPurchaseListener listener,
			String orderId) {
		main.post(new Runnable() {
			public void run() {
				listener.onBillingFinish(NOT_PAID, null);
			}
		});
	}

	public static String getReason(int status) {
		if (status == INIT_OK) {
			return "ok";
		}
		return "no billing service (" + status + ")";
	}
}

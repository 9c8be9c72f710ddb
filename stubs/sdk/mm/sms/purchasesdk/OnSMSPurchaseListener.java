package mm.sms.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the China Mobile MM SMS purchase SDK's listener (mm.sms.purchasesdk), which
 * cannot be had. Only the members the app calls.
 */
public interface OnSMSPurchaseListener {
	/** 1000: the SDK is ready. */
	void onInitFinish(int status);

	/** 1001: paid; 1201: cancelled; anything else: failed. */
	void onBillingFinish(int status, HashMap billingInfo);
}

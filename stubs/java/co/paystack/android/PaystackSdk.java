/*
 * Stand-in for the Paystack SDK's entry, co.paystack.android.PaystackSdk (the served SDK needs
 * PaystackSdk.initialize and Paystack's servers). A billing service: a charge goes to the
 * settable processor, whose default declines, so every charge is declined (the callback's error
 * branch, on the main thread). Only test code sets a processor that pays. Without the public key
 * a charge fails the same way.
 */
package co.paystack.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import co.paystack.android.model.Charge;

public final class PaystackSdk {

    /** Decides a charge: the transaction reference when paid, null when declined. */
    public interface Processor {
        String charge(Charge charge);
    }

    /** The default processor: every charge is declined. */
    public static final Processor DECLINE = charge -> null;

    public static Processor processor = DECLINE;

    private static String publicKey;

    private PaystackSdk() {
    }

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    public static void chargeCard(Activity activity, Charge charge, Paystack.TransactionCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (publicKey == null || publicKey.isEmpty()) {
            main.post(() -> callback.onError(new IllegalStateException("No public key set"), new Transaction(null)));
            return;
        }
        String reference = processor.charge(charge);
        if (reference == null) {
            main.post(() -> callback.onError(new Exception("Card declined"), new Transaction(null)));
        } else {
            main.post(() -> callback.onSuccess(new Transaction(reference)));
        }
    }
}

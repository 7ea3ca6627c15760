/*
 * Stand-in for the Paystack SDK entry (co.paystack.android is served, but the app calls it by
 * these obfuscated names). A billing service: a charge goes to the settable processor, whose
 * default declines, so every charge is declined (the callback's error branch, on the main
 * thread). Only test code sets a processor that pays. Without the public key a charge fails the
 * same way.
 */
package i.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class b {

    /** Decides a charge: the transaction reference when paid, null when declined. */
    public interface Processor {
        String charge(i.a.a.h.b charge);
    }

    /** The default processor: every charge is declined. */
    public static final Processor DECLINE = charge -> null;

    public static Processor processor = DECLINE;

    private static String publicKey;

    private b() {
    }

    // Sets the merchant's public key.
    public static void e(String key) {
        publicKey = key;
    }

    // Charges the card of the charge.
    public static void a(Activity activity, i.a.a.h.b charge, i.a.a.a.a_2 callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (publicKey == null || publicKey.isEmpty()) {
            main.post(() -> callback.a(new IllegalStateException("No public key set"), new e_2(null)));
            return;
        }
        String reference = processor.charge(charge);
        if (reference == null) {
            main.post(() -> callback.a(new Exception("Card declined"), new e_2(null)));
        } else {
            main.post(() -> callback.c(new e_2(reference)));
        }
    }
}

/*
 * Stand-in for the Paystack SDK entry (co.paystack.android is served, but the app calls it by
 * these obfuscated names). A billing service: every charge is declined (the callback's error
 * branch, on the main thread), unless a test has called payNextForTest. Without the public key
 * a charge fails the same way.
 */
package i.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class b {

    private static String publicKey;
    private static String nextReference;

    private b() {
    }

    // Sets the merchant's public key.
    public static void e(String key) {
        publicKey = key;
    }

    // Charges the card of the charge.
    public static void a(Activity activity, i.a.a.h.b charge, i.a.a.a.a_2 callback) {
        String reference = nextReference;
        nextReference = null;
        Handler main = new Handler(Looper.getMainLooper());
        if (publicKey == null || publicKey.isEmpty()) {
            main.post(() -> callback.a(new IllegalStateException("No public key set"), new e_2(null)));
        } else if (reference == null) {
            main.post(() -> callback.a(new Exception("Card declined"), new e_2(null)));
        } else {
            main.post(() -> callback.c(new e_2(reference)));
        }
    }

    /**
     * TEST ONLY: the next charge is paid, with this transaction reference; the one after is
     * declined again. Production code never calls this.
     */
    public static void payNextForTest(String reference) {
        nextReference = reference;
    }
}

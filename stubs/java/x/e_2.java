/*
 * Stand-in for the card entry of Square In-App Payments (not served), under the name the app
 * calls it by. A billing service: b() reads a card-entry activity result as cancelled (unpaid),
 * unless a test has called payNextForTest.
 */
package x;

import android.content.Intent;

public final class e_2 {

    public interface Callback {
        void onResult(g_2 result);
    }

    private static boolean payNext;

    private e_2() {
    }

    // Hands the card-entry result in data to the callback.
    public static void b(Intent data, Callback callback) {
        boolean paid = payNext;
        payNext = false;
        callback.onResult(new g_2(paid));
    }

    /**
     * TEST ONLY: the next card-entry result is a success; the one after is cancelled again.
     * Production code never calls this.
     */
    public static void payNextForTest() {
        payNext = true;
    }
}

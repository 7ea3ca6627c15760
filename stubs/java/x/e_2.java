/*
 * Stand-in for the card entry of Square In-App Payments (not served), under the name the app
 * calls it by. A billing service: b() reads a card-entry activity result through the settable
 * processor, whose default declines, so every card entry is cancelled (unpaid). Only test code
 * sets a processor that approves.
 */
package x;

import android.content.Intent;

public final class e_2 {

    public interface Callback {
        void onResult(g_2 result);
    }

    /** Decides a card-entry result: true when the card was charged. */
    public interface Processor {
        boolean charge(Intent data);
    }

    /** The default processor: every card entry is cancelled. */
    public static final Processor DECLINE = data -> false;

    public static Processor processor = DECLINE;

    private e_2() {
    }

    // Hands the card-entry result in data to the callback.
    public static void b(Intent data, Callback callback) {
        callback.onResult(new g_2(processor.charge(data)));
    }
}

/*
 * Stand-in for sqip.CardEntry of Square In-App Payments (not served). A billing service:
 * handleActivityResult reads a card-entry activity result through the settable processor, whose
 * default declines, so every card entry is cancelled (unpaid). Only test code sets a processor
 * that approves.
 */
package sqip;

import android.content.Intent;

public final class CardEntry {

    /** Decides a card-entry result: true when the card was charged. */
    public interface Processor {
        boolean charge(Intent data);
    }

    /** The default processor: every card entry is cancelled. */
    public static final Processor DECLINE = data -> false;

    public static Processor processor = DECLINE;

    private CardEntry() {
    }

    public static void handleActivityResult(Intent data, Callback<CardEntryActivityResult> callback) {
        callback.onResult(new CardEntryActivityResult(processor.charge(data)));
    }
}

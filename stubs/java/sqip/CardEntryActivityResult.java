/*
 * Stand-in for the card-entry result of Square In-App Payments (not served), see CardEntry:
 * success or cancelled.
 */
package sqip;

public final class CardEntryActivityResult {

    private final boolean success;

    CardEntryActivityResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCanceled() {
        return !success;
    }
}

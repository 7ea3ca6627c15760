/*
 * Stand-in for the card-entry result of Square In-App Payments (not served), under the name the
 * app calls it by (see e_2): success or cancelled.
 */
package x;

public final class g_2 {

    private final boolean success;

    g_2(boolean success) {
        this.success = success;
    }

    // Card entry succeeded.
    public boolean c() {
        return success;
    }

    // Card entry was cancelled.
    public boolean b() {
        return !success;
    }
}

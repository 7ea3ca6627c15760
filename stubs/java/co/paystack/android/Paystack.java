/*
 * Stand-in for Paystack's transaction callback (Paystack.TransactionCallback), see PaystackSdk.
 */
package co.paystack.android;

public final class Paystack {

    private Paystack() {
    }

    public interface TransactionCallback {
        void onSuccess(Transaction transaction);

        // Before the card issuer's validation step; not reached here.
        void beforeValidate(Transaction transaction);

        // Failed or declined.
        void onError(Throwable error, Transaction transaction);
    }
}

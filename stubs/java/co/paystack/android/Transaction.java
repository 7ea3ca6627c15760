/*
 * Stand-in for Paystack's transaction, see PaystackSdk.
 */
package co.paystack.android;

public class Transaction {

    private final String reference;

    Transaction(String reference) {
        this.reference = reference;
    }

    // null when nothing was charged.
    public String getReference() {
        return reference;
    }
}

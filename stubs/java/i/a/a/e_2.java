/*
 * Stand-in for Paystack's transaction (obfuscated names the app calls), see i.a.a.b.
 */
package i.a.a;

public class e_2 {

    private final String reference;

    e_2(String reference) {
        this.reference = reference;
    }

    // The transaction reference; null when nothing was charged.
    public String b() {
        return reference;
    }
}

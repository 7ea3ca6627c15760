/*
 * Stand-in for Paystack's transaction callback (obfuscated names the app calls), see i.a.a.b.
 */
package i.a.a.a;

import i.a.a.e_2;

public interface a_2 {
    // Charged.
    void c(e_2 transaction);

    // Failed or declined.
    void a(Throwable error, e_2 transaction);

    // Before the card issuer's validation step; not reached here.
    void b(e_2 transaction);
}

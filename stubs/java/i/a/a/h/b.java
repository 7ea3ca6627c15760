/*
 * Stand-in for Paystack's charge (obfuscated names the app calls), see i.a.a.b: the card and
 * the access code the app's API gave for this order.
 */
package i.a.a.h;

public class b {

    private String accessCode;
    private a card;

    public b n(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }

    public b o(a card) {
        this.card = card;
        return this;
    }
}

/*
 * Stand-in for sqip.Callback of Square In-App Payments (not served), see CardEntry.
 */
package sqip;

public interface Callback<T> {
    void onResult(T result);
}

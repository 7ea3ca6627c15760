/*
 * Stand-in for the obfuscated timer `l.a.b.a.a` that SelectBluetoothActivity calls as
 * `l.a.b.a.a.f(delay, unit).b { }` (not served by any registry): runs the block once, after the
 * delay, on the main thread.
 */
package l.a.b.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class a {

    private final long delayMillis;

    private a(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public static a f(long delay, TimeUnit unit) {
        return new a(unit.toMillis(delay));
    }

    public void b(Runnable action) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
    }
}

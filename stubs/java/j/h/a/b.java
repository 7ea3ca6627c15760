/*
 * Stand-in for the obfuscated permission request `j.h.a.b` that SelectBluetoothActivity calls as
 * `j.h.a.b(activity).n(*permissions).v { granted -> }` (not served by any registry). It asks
 * Android for the permissions through the activity's result registry and calls back once, on the
 * main thread, with whether all of them were granted.
 */
package j.h.a;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.util.Consumer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class b {

    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private final ComponentActivity activity;
    private String[] permissions = new String[0];

    public b(ComponentActivity activity) {
        this.activity = activity;
    }

    public b n(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void v(Consumer<Boolean> callback) {
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(
                "j.h.a.b#" + REQUESTS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    callback.accept(!result.isEmpty() && !result.containsValue(false));
                });
        launcher[0].launch(permissions);
    }
}

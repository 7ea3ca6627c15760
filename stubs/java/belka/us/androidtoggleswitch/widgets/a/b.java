/*
 * Stand-in for the change listener of belka.us:androidtoggleswitch (not served), under the name
 * the app calls it by: told the position whose checked state changed.
 */
package belka.us.androidtoggleswitch.widgets.a;

public interface b {
    void a(int position, boolean isChecked);
}

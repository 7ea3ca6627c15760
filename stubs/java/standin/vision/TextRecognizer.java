/*
 * Stand-in for the device camera with an on-device text recognizer (ML Kit), which cannot be had
 * here. What is in front of the camera is the text a test puts there with show(); capture takes a
 * picture and hands the text recognised in it ("" when none) to the listener on the main thread.
 */
package standin.vision;

import android.os.Handler;
import android.os.Looper;

public final class TextRecognizer {

    public interface Listener {
        void onRecognized(String text);
    }

    private static String inView = "";

    private TextRecognizer() {
    }

    /** Puts the text in front of the camera (null: nothing). */
    public static void show(String text) {
        inView = text == null ? "" : text;
    }

    public static void capture(Listener listener) {
        String text = inView;
        new Handler(Looper.getMainLooper()).post(() -> listener.onRecognized(text));
    }
}

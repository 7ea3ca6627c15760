/*
 * Stand-in for the device camera with an on-device object and barcode detector (ML Kit), which
 * cannot be had here. What is in front of the camera is what a test puts there with show(); a
 * screen that is detecting (start, until stop) gets it once, on the main thread.
 */
package standin.vision;

import android.os.Handler;
import android.os.Looper;

public final class ObjectDetector {

    public interface Listener {
        void onDetected(Detection detection);
    }

    private static Detection inView;
    private static Listener listener;

    private ObjectDetector() {
    }

    /** Puts the detection in front of the camera (null: nothing). */
    public static void show(Detection detection) {
        inView = detection;
        deliver();
    }

    public static void start(Listener detecting) {
        listener = detecting;
        deliver();
    }

    public static void stop() {
        listener = null;
    }

    private static void deliver() {
        Listener detecting = listener;
        Detection detection = inView;
        if (detecting != null && detection != null) {
            inView = null;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == detecting) {
                    detecting.onDetected(detection);
                }
            });
        }
    }
}

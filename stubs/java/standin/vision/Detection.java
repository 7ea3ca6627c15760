/*
 * Stand-in (with ObjectDetector) for what an on-device object / barcode detector reports: either
 * a barcode's value, or an object's label, confidence (0 to 1) and measured size in cm.
 */
package standin.vision;

public final class Detection {

    /** The barcode's value; null for an object. */
    public final String barcode;
    public final String label;
    public final float confidence;
    public final double height;
    public final double width;
    public final double length;

    private Detection(String barcode, String label, float confidence, double height, double width, double length) {
        this.barcode = barcode;
        this.label = label;
        this.confidence = confidence;
        this.height = height;
        this.width = width;
        this.length = length;
    }

    public static Detection barcode(String value) {
        return new Detection(value, null, 1f, 0, 0, 0);
    }

    public static Detection object(String label, float confidence, double height, double width, double length) {
        return new Detection(null, label, confidence, height, width, length);
    }
}

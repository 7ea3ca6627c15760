package com.bellevan.app.mltext;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.BaseApplication;
import com.merchant.caresgateservice.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.vision.TextRecognizer;

/**
 * Reads a shipping label: Capture takes a picture, the text recognizer reads it, and the fields
 * found on the label go to BaseApplication.trackingData before the screen returns RESULT_OK. A
 * picture without any of them says so and the screen stays.
 */
public class StillImageActivity extends AppCompatActivity implements TextRecognizer.Listener {

    private static final Pattern COORDINATES = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)");
    private static final Pattern TRACKING_NO = Pattern.compile("[A-Za-z0-9-]*\\d[A-Za-z0-9-]*");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_still_image);
        findViewById(R.id.still_image_capture).setOnClickListener(v -> TextRecognizer.capture(this));
    }

    @Override
    public void onRecognized(String text) {
        Map<String, String> fields = parseLabel(text);
        if (fields.isEmpty()) {
            Toast.makeText(this, R.string.scan_no_label, Toast.LENGTH_LONG).show();
            return;
        }
        BaseApplication.trackingData = fields;
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Reads label text laid out as the app's airway bill: the tracking number on a line of its own
     * (or after "Tracking No:") above the sections, then "Sender Details" and "Receiver Details"
     * with "Name:", "Address:", "Phone:" and "Location: lat, lng" lines. Gives the keys
     * tracking_no, receiver_name, receiver_phone, receiver_address, receiver_lat, receiver_lng,
     * sender_address, sender_lat, sender_lng that were found.
     */
    static Map<String, String> parseLabel(String text) {
        Map<String, String> fields = new HashMap<>();
        // null above the first section, "" in a section whose fields are not read.
        String section = null;
        for (String rawLine : text.split("\n")) {
            String line = rawLine.trim();
            String lower = line.toLowerCase(Locale.US);
            int colon = line.indexOf(':');
            String key = colon < 0 ? lower : lower.substring(0, colon).trim();
            String value = colon < 0 ? "" : line.substring(colon + 1).trim();
            if (lower.startsWith("sender")) {
                section = "sender_";
            } else if (lower.startsWith("receiver")) {
                section = "receiver_";
            } else if (lower.endsWith("details")) {
                section = "";
            } else if (key.startsWith("tracking") && !value.isEmpty()) {
                fields.put("tracking_no", value);
            } else if (section == null) {
                if (line.length() >= 6 && TRACKING_NO.matcher(line).matches() && !fields.containsKey("tracking_no")) {
                    fields.put("tracking_no", line);
                }
            } else if (!section.isEmpty() && !value.isEmpty()) {
                if (key.equals("address")) {
                    fields.put(section + "address", value);
                } else if (key.equals("location")) {
                    Matcher coordinates = COORDINATES.matcher(value);
                    if (coordinates.matches()) {
                        fields.put(section + "lat", coordinates.group(1));
                        fields.put(section + "lng", coordinates.group(2));
                    }
                } else if (section.equals("receiver_") && key.equals("name")) {
                    fields.put("receiver_name", value);
                } else if (section.equals("receiver_") && key.equals("phone")) {
                    fields.put("receiver_phone", value.replaceAll("[^+0-9]", ""));
                }
            }
        }
        return fields;
    }
}

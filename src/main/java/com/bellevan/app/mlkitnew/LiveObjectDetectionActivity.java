package com.bellevan.app.mlkitnew;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.models.ObjectMeasures;
import com.merchant.caresgateservice.R;

import standin.vision.Detection;
import standin.vision.ObjectDetector;

/**
 * Live scan of an item with the camera's object and barcode detector; returns the first
 * detection. A barcode returns "type" "1" with "barcode"; an object returns "type" "0" with its
 * "name", "confidence" (percent), "object_size" (its measures as text, one per line) and
 * "object_measures" (ObjectMeasures). Back returns nothing.
 */
public class LiveObjectDetectionActivity extends AppCompatActivity implements ObjectDetector.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_object_detection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ObjectDetector.start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ObjectDetector.stop();
    }

    @Override
    public void onDetected(Detection detection) {
        Intent result = new Intent();
        if (detection.barcode != null) {
            result.putExtra("type", "1").putExtra("barcode", detection.barcode);
        } else {
            ObjectMeasures measures = new ObjectMeasures();
            measures.setDb_height(detection.height);
            measures.setDb_width(detection.width);
            measures.setDb_length(detection.length);
            result.putExtra("type", "0")
                    .putExtra("name", detection.label)
                    .putExtra("confidence", String.valueOf(Math.round(detection.confidence * 1000) / 10.0))
                    .putExtra("object_size", getString(R.string.scan_object_size, String.valueOf(detection.height),
                            String.valueOf(detection.width), String.valueOf(detection.length)))
                    .putExtra("object_measures", measures);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}

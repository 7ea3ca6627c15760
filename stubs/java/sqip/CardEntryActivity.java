/*
 * Stand-in for the card entry screen of Square In-App Payments (sqip.CardEntryActivity; not
 * served). A billing service: it takes no card here, it closes at once and hands back its result,
 * which CardEntry.handleActivityResult decides through its processor: cancelled
 * (unpaid) unless a test sets a paying one.
 */
package sqip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CardEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}

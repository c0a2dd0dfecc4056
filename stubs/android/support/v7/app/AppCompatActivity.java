// Stand-in for the Android support library's AppCompatActivity, which no reachable registry serves:
// a plain framework Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Plain Activity, no AppCompat delegate.
 */
public class AppCompatActivity extends Activity {
}

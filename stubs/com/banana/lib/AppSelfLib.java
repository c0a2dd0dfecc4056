// Stand-in for com.banana.lib, which no reachable registry serves: counts the app's openings and
// asks for a rating once they pass the given number, until the user has voted.
package com.banana.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

public class AppSelfLib {
    public static boolean showRateActivityNewStyleHighScore(Activity activity, int times, String email, String appName) {
        SharedPreferences pref = activity.getApplicationContext().getSharedPreferences(RateDialogActivity.PRE_SHARING_CLICKED_MORE_APP, Activity.MODE_PRIVATE);
        int countOpened = pref.getInt(RateDialogActivity.PRE_SHARING_COUNT_OPENED, 0) + 1;
        pref.edit().putInt(RateDialogActivity.PRE_SHARING_COUNT_OPENED, countOpened).apply();
        if (pref.getBoolean(RateDialogActivity.PRE_SHARING_CLICKED_VOTE_APP_VALUE, false) || countOpened <= times) {
            return false;
        }
        Intent intent = new Intent(activity, RateDialogActivity.class);
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_TITLE, appName);
        activity.startActivity(intent);
        return true;
    }
}

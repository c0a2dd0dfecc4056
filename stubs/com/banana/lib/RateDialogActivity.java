// Stand-in for com.banana.lib, which no reachable registry serves: asks the user to rate the app,
// records the vote and opens the app's store page; finishes when its dialog closes.
package com.banana.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class RateDialogActivity extends Activity {
    public static final String PRE_SHARING_CLICKED_MORE_APP = "PRE_SHARING_CLICKED_MORE_APP";
    public static final String PRE_SHARING_CLICKED_VOTE_APP_VALUE = "PRE_SHARING_CLICKED_VOTE_APP_VALUE";
    public static final String PRE_SHARING_COUNT_OPENED = "PRE_SHARING_COUNT_OPENED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String email = getIntent().getStringExtra(Intent.EXTRA_EMAIL);
        String appName = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        if (appName == null) {
            appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(appName)
                .setMessage("Enjoying " + appName + "? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getSharedPreferences(PRE_SHARING_CLICKED_MORE_APP, MODE_PRIVATE).edit()
                                .putBoolean(PRE_SHARING_CLICKED_VOTE_APP_VALUE, true).apply();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
        if (email != null) {
            builder.setNeutralButton("Feedback", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
                }
            });
        }
        builder.show();
    }
}

/*
 * Runs on each launch against the private "apprater" preferences: it counts the launch, stamps the
 * first launch time once, and shows the dialog only when both limits are passed. The three button
 * listeners write back to the same file, so the next call reads the user's choice. The context
 * must be able to host a dialog and start an activity, such as an Activity.
 */
package com.ma1001.ichingen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks once for a rating in the market, when the app has been launched often enough over enough
 * days. Rate and No thanks end the asking; Remind me later starts the launch count over.
 */
public class AppRater {

    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(final Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Rate and No thanks set this flag. Returning here also stops the launch count from
        // growing.
        if (preferences.getBoolean("dontshowagain", false)) {
            return;
        }

        long launchCount = preferences.getLong("launch_count", 0) + 1;
        long firstLaunch = preferences.getLong("date_firstlaunch", 0);
        // Zero means no time was stored yet. From then on the stamp is kept, and Remind me later
        // never moves it.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        // Both values are written before the check, so the launch that opens the dialog is counted
        // too.
        preferences.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).commit();

        // Both limits must be passed. With the defaults, the seventh launch on the first day
        // returns here, while the seventh launch after four days shows the dialog. The 24L keeps
        // the 259,200,000 ms product in long arithmetic.
        if (launchCount < LAUNCHES_UNTIL_PROMPT
                || System.currentTimeMillis() < firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            return;
        }

        new AlertDialog.Builder(context)
                .setMessage(R.string.apprater_enjoy_rate_app)
                .setPositiveButton(R.string.apprater_rate_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean("dontshowagain", true).commit();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.apprater_remind_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the count resets and the first-launch time stays, so the days are
                        // already past and the next prompt comes seven launches later.
                        preferences.edit().putLong("launch_count", 0).commit();
                    }
                })
                .setNegativeButton(R.string.apprater_no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean("dontshowagain", true).commit();
                    }
                })
                .show();
    }
}

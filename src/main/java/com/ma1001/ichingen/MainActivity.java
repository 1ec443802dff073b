/*
 * Start screen that reveals its buttons after a delay and routes to the play, book, instructions,
 * archive and social screens. The startAnimation runnable is posted on first creation and checks
 * the "start" preference: on first launch it opens instructions with a continue flag, otherwise it
 * fades the buttons in and calls AppRater. The default shared preferences also hold "hexagram",
 * the last finished hexagram, which drives the archive button and screen. A saved "started" flag
 * lets a recreated activity show the buttons at once instead of replaying the delay.
 */
package com.ma1001.ichingen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class MainActivity extends Activity {

    private RelativeLayout mainLayout;
    private TextView version;
    private RelativeLayout buttonsLayout;
    private Button archiveButton;

    private AlphaAnimation fadeInAnimation;

    private SharedPreferences preferences;

    private Handler handler;

    /**
     * Runs once, Settings.startButtonsDelay ms after a fresh onCreate, and is removed in onDestroy
     * so it cannot fire after the activity is gone.
     */
    private Runnable startAnimation = new Runnable() {
        @Override
        public void run() {
            // When "start" still compares equal to the empty default it is set to "1", so only
            // this first pass opens instructions instead of showing the buttons.
            if (preferences.getString("start", "") == "") {
                preferences.edit().putString("start", "1").commit();
                Intent i = new Intent(MainActivity.this, InstructionsActivity.class);
                // showContinue asks the instructions screen for a continue control; its result
                // comes back through onActivityResult.
                i.putExtra("showContinue", true);
                startActivityForResult(i, 0);
            } else {
                showButtons(fadeInAnimation);
                AppRater.app_launched(MainActivity.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        buttonsLayout = (RelativeLayout) findViewById(R.id.buttonsLayout);
        archiveButton = (Button) findViewById(R.id.archiveButton);

        fadeInAnimation = new AlphaAnimation(0, 1);
        // The fade length comes from Settings.startButtonsDuration, in milliseconds.
        fadeInAnimation.setDuration(Settings.startButtonsDuration);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = (TextView) findViewById(R.id.version);
            version.setText("v" + pInfo.versionName);

            // Posted so it runs after layout, when mainLayout has a real size instead of 0.
            version.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) version.getLayoutParams();

                    // Margins scale with the screen: a 1680 px high, 1050 px wide layout gives
                    // topMargin 1680*36/840 = 72 and rightMargin 1050*30/525 = 60.
                    params.topMargin = mainLayout.getHeight() * 36 / 840;
                    params.rightMargin = mainLayout.getWidth() * 30 / 525;
                    version.setLayoutParams(params);
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        handler = new Handler();

        // A fresh start, or a bundle without "started", gets the delayed intro; a recreated
        // activity skips it.
        if (savedInstanceState == null || savedInstanceState.getBoolean("started", false) == false) {
            handler.postDelayed(startAnimation, Settings.startButtonsDelay);
        } else {
            showButtons(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from instructions shows the buttons without a fade, since the delayed
        // runnable took the instructions branch instead.
        showButtons(null);

        // RESULT_OK from the instructions screen goes straight on to play.
        if (resultCode == Activity.RESULT_OK) {
            onPlay(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume so that a hexagram saved by PlayActivity in the meantime enables
        // the archive button on return.
        archiveButton.setEnabled(preferences.getString("hexagram", "").length() != 0);
    }

    public void onPlay(View v) {
        startActivity(new Intent(this, PlayActivity.class));
    }

    public void onBook(View v) {
        startActivity(new Intent(this, BookActivity.class));
    }

    public void onInstructions(View v) {
        startActivityForResult(new Intent(this, InstructionsActivity.class), 0);
    }

    /**
     * Reopens the description of the last saved hexagram; with nothing saved it does nothing.
     */
    public void onArchive(View v) {
        String hexagram = preferences.getString("hexagram", "");

        if (hexagram.length() != 0) {
            Intent intent = new Intent(MainActivity.this, DescriptionActivity.class);
            intent.putExtra("hexagram", hexagram);
            startActivity(intent);
        }
    }

    /**
     * Each social button opens a view intent for its URI; gpButton builds a market link from this
     * package name.
     */
    public void onSocial(View v) {
        switch (v.getId()) {
            case R.id.fbButton:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.facebook_uri))));
            break;
            case R.id.gpButton:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            break;
            case R.id.vkButton:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.vkontakte_uri))));
            break;
            case R.id.maButton:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ma1001_uri))));
            break;
        }
    }

    /**
     * A null argument shows the buttons at once without the fade.
     */
    private void showButtons(AlphaAnimation fadeInAnimation) {
        buttonsLayout.setVisibility(View.VISIBLE);
        if(fadeInAnimation != null) {
            buttonsLayout.startAnimation(fadeInAnimation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(startAnimation);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the intro as done, so onCreate after recreation takes the showButtons(null) path.
        outState.putBoolean("started", true);
    }

    @Override
    public void onStart() {
       super.onStart();
       EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
       super.onStop();
       EasyTracker.getInstance().activityStop(this);
    }
}

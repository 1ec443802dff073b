/*
 * Builds a six-line hexagram, either from simulated throws of three coins or from lines the user
 * picks, and then opens its description. The StringBuffer hexagram is the shared state: each step
 * appends "1" or "0", and its length tells the next image slot and when all six are done. In throw
 * mode throwCoins and drawGua post each other through the handler (1000 ms then 1200 ms) until six
 * lines exist. In manual mode each button tap posts drawGua once. The finished string is saved to
 * the "hexagram" preference, and the description button appears either from drawGua or from the
 * fade-in listener. Pending runnables are removed on back and on destroy.
 */
package com.ma1001.ichingen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Random;

public class PlayActivity extends Activity {

    /**
     * Coin faces as returned by randomizer.nextInt(2): 0 is heads and 1 is tails.
     */
    final int TAILS = 1;
    final int HEADS = 0;
    private int[] coins = new int[3];
    /**
     * Holds only '0' and '1'; onManual keeps its length at no more than six.
     */
    StringBuffer hexagram = new StringBuffer(6);

    private ImageView[] coinsImg = new ImageView[3];
    ImageView[] hexagramImage;

    Button throwButton;
    TextView throwHeader;
    Button descButton;

    Button manualButton;
    Button brokenButton;
    Button unbrokenButton;

    Button clearButton;

    AnimationDrawable frameAnimation;
    AnimationDrawable frameAnimation1;
    AnimationDrawable frameAnimation2;

    AlphaAnimation fadeInAnimation;

    private Random randomizer = new Random();
    Handler handler = new Handler();

    /** Is manual mode enabled. */
    boolean manualMode = false;

    SharedPreferences preferences;

    /**
     * One throw: three coins decide one line, two or three heads giving "1" and fewer giving "0";
     * for example coins 0,1,0 count two heads and add "1", while 1,1,0 count one and add "0".
     */
    Runnable throwCoins = new Runnable() {
        @Override
        public void run() {
            int heads = 0;
            for (int i = 0; i < 3; i++) {
                coins[i] = randomizer.nextInt(2);

                if (coins[i] == HEADS) {
                    heads++;
                    coinsImg[i].setImageResource(R.drawable.coin_heads);
                } else {
                    coinsImg[i].setImageResource(R.drawable.coin_tails);
                }
            }

            // The coin drawables must be frame animations for this cast to hold; setVisible(true,
            // true) restarts each one from its first frame.
            frameAnimation = (AnimationDrawable) coinsImg[0].getDrawable();
            frameAnimation.setCallback(coinsImg[0]);

            frameAnimation1 = (AnimationDrawable) coinsImg[1].getDrawable();
            frameAnimation1.setCallback(coinsImg[1]);

            frameAnimation2 = (AnimationDrawable) coinsImg[2].getDrawable();
            frameAnimation2.setCallback(coinsImg[2]);

            frameAnimation.setVisible(true, true);
            frameAnimation1.setVisible(true, true);
            frameAnimation2.setVisible(true, true);

            hexagram.append(heads >= 2 ? Settings.UNBROKEN_STRING : Settings.BROKEN_STRING);

            // Waits one second so the coin animation plays before the new line is drawn.
            handler.postDelayed(drawGua, 1000);
        }
    };
    /**
     * Draws the line just appended: after the third append i is 2, so image slot 2 gets that
     * character's image.
     */
    Runnable drawGua = new Runnable() {
        @Override
        public void run() {
            int i = hexagram.length() - 1;

            if (hexagram.charAt(i) == '1') {
                hexagramImage[i].setImageResource(R.drawable.h_1);
            } else {
                hexagramImage[i].setImageResource(R.drawable.h_0);
            }

            hexagramImage[i].setVisibility(View.VISIBLE);

            // The fade runs only in throw mode on SDK versions above ECLAIR_MR1; its listener then
            // drives the buttons.
            if(manualMode == false && Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                hexagramImage[i].startAnimation(fadeInAnimation);
            }

            // Under six lines, throw mode schedules the next throw and manual mode re-enables the
            // line buttons itself, because no fade runs to do it.
            if (hexagram.length() < 6)  {
                if(manualMode == false) {
                    handler.postDelayed(throwCoins, 1200);
                } else {
                    enableManualButtons(true);
                }
            } else {
                // Saved with commit so the start screen's archive button can reopen this hexagram.
                preferences.edit().putString("hexagram", hexagram.toString()).commit();
                // Without the fade-in animation its listener never shows the button
                if(manualMode || Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
                    descButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    Runnable showDescButton = new Runnable() {
        @Override
        public void run() {
            descButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Tied to fadeInAnimation: line buttons are disabled while a line fades in, and at the end the
     * buttons come back if fewer than six lines exist, otherwise the description button is shown.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            enableManualButtons(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            if(hexagram.length() < 6) {
                enableManualButtons(true);
            } else {
                descButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play);

        coinsImg[0] = (ImageView) findViewById(R.id.coin0);
        coinsImg[1] = (ImageView) findViewById(R.id.coin1);
        coinsImg[2] = (ImageView) findViewById(R.id.coin2);

        hexagramImage = new ImageView[6];
        hexagramImage[0] = (ImageView) findViewById(R.id.hex0);
        hexagramImage[1] = (ImageView) findViewById(R.id.hex1);
        hexagramImage[2] = (ImageView) findViewById(R.id.hex2);
        hexagramImage[3] = (ImageView) findViewById(R.id.hex3);
        hexagramImage[4] = (ImageView) findViewById(R.id.hex4);
        hexagramImage[5] = (ImageView) findViewById(R.id.hex5);

        throwButton = (Button) findViewById(R.id.throwButton);
        descButton = (Button) findViewById(R.id.descButton);
        // Hidden until six lines exist.
        descButton.setVisibility(View.INVISIBLE);

        manualButton = (Button) findViewById(R.id.manualButton);
        brokenButton = (Button) findViewById(R.id.brokenButton);
        unbrokenButton = (Button) findViewById(R.id.unbrokenButton);
        clearButton = (Button) findViewById(R.id.clearButton);

        throwHeader = (TextView) findViewById(R.id.throwHeader);

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(1000);
        // The listener must be attached here, because in throw mode it is the only thing that
        // shows the description button after the sixth line.
        fadeInAnimation.setAnimationListener(animationListener);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        LeadBolt.initBanner(this, (LinearLayout) findViewById(R.id.adPlayLayout));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handler for both start buttons: it hides the start controls and all six line slots, then
     * either enters manual mode and shows its controls, or posts the first throw at once.
     */
    public void onClick(View v) {
        throwButton.setVisibility(View.GONE);
        manualButton.setVisibility(View.GONE);
        throwHeader.setVisibility(View.GONE);

        for (int i = 0; i < 6; i++) {
            hexagramImage[i].setVisibility(View.INVISIBLE);
        }

        if (v.getId() == R.id.manualButton) {
            manualMode = true;
            findViewById(R.id.manualLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.clearButton).setVisibility(View.VISIBLE);
        } else {
            handler.post(throwCoins);
        }
    }

    /**
     * broken and unbroken append a line only while fewer than six exist and otherwise just show
     * the description button; any other view, the clear button, removes the last line, hides its
     * image and description button, and re-enables both line buttons.
     */
    public void onManual(View v) {
        switch (v.getId()) {
            case R.id.brokenButton:
                if(hexagram.length() < 6) {
                    hexagram.append(Settings.BROKEN_STRING);
                    handler.post(drawGua);
                } else {
                    descButton.setVisibility(View.VISIBLE);
                }
            break;
            case R.id.unbrokenButton:
                if(hexagram.length() < 6) {
                    hexagram.append(Settings.UNBROKEN_STRING);
                    handler.post(drawGua);
                } else {
                    descButton.setVisibility(View.VISIBLE);
                }
            break;
            default:
                // With no lines there is nothing to remove, so the tap is ignored.
                if (hexagram.length() > 0) {
                    hexagramImage[hexagram.length() - 1].setVisibility(View.INVISIBLE);
                    hexagram.deleteCharAt(hexagram.length() - 1);
                    brokenButton.setEnabled(true);
                    unbrokenButton.setEnabled(true);
                    descButton.setVisibility(View.INVISIBLE);
                }
            break;
        }
    }

    public void enableManualButtons(boolean enable) {
        brokenButton.setEnabled(enable);
        unbrokenButton.setEnabled(enable);
    }

    public void onDesc(View v) {
        Intent intent = new Intent(PlayActivity.this, DescriptionActivity.class);
        intent.putExtra("hexagram", hexagram.toString());
        // Started for a result so that returning from the description finishes this screen in
        // onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Drops pending throws and draws so they do not touch the views after leaving.
        handler.removeCallbacks(throwCoins);
        handler.removeCallbacks(drawGua);
        handler.removeCallbacks(showDescButton);

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(throwCoins);
        handler.removeCallbacks(drawGua);
        handler.removeCallbacks(showDescButton);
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

/*
 * Shows one static screen. The only result it sets is RESULT_OK, from the continue button.
 */
package com.ma1001.ichingen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Shows the instructions. With the "showContinue" extra, as on the first launch, the continue
 * button shows and ends this screen with RESULT_OK, which MainActivity takes as a go to play.
 */
public class InstructionsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructions);

        // Without the extra, the button keeps its layout visibility, which MainActivityTest sees
        // as GONE.
        if (getIntent().getBooleanExtra("showContinue", false)) {
            findViewById(R.id.continueButton).setVisibility(View.VISIBLE);
        }

        LeadBolt.initBanner(this, (LinearLayout) findViewById(R.id.adInstructionsLayout));
    }

    public void onContinue(View v) {
        // The result is set before finish so the caller receives it. Leaving by Back gives
        // RESULT_CANCELED instead.
        setResult(RESULT_OK);
        finish();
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

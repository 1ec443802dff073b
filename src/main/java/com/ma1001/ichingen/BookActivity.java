/*
 * Fills the 64 book buttons from resources by index, and each tapped button sends its line string
 * on to DescriptionActivity.
 */
package com.ma1001.ichingen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * The 64 hexagrams as a table of buttons. The string resource "book<k>" holds the lines of button
 * gua<k>, and the button is labelled with the number that "hexagram_<lines>" gives.
 */
public class BookActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book);

        Resources resources = getResources();
        for (int k = 1; k <= 64; k++) {
            // A missing "book<k>" or "gua<k>" makes getIdentifier return 0, so getString throws
            // Resources.NotFoundException or the button is null. All 64 of each must exist.
            String hexagram = resources.getString(resources.getIdentifier("book" + k, "string", getPackageName()));
            Button button = (Button) findViewById(resources.getIdentifier("gua" + k, "id", getPackageName()));

            button.setTag(hexagram);
            // setText takes a resource id here. For gua12, the tag "100001" picks hexagram_100001,
            // which BookActivityTest expects to read 27.
            button.setText(resources.getIdentifier("hexagram_" + hexagram, "string", getPackageName()));
        }

        LeadBolt.initBanner(this, (LinearLayout) findViewById(R.id.adBookLayout));
    }

    /**
     * Reads the tag set in onCreate, so it works only for views whose tag holds a line string.
     */
    public void onGua(View v) {
        Intent intent = new Intent(this, DescriptionActivity.class);
        intent.putExtra("hexagram", (String) v.getTag());
        startActivity(intent);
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

/*
 * Shows the reading for a hexagram passed as the "hexagram" extra, a string of up to six '0'/'1'
 * characters. The string is first mapped to a number through the string resource
 * "hexagram_<string>". That number then picks the resources "h<id>_<type>" that fill the name,
 * prev, description, resume and character views. drawHexagram turns each character into a solid or
 * broken line image. Analytics tracking is started and stopped with the activity, and a banner is
 * set up on every resume.
 */
package com.ma1001.ichingen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class DescriptionActivity extends Activity {

    /**
     * Line image views for the six positions; index i shows character i of the hexagram string.
     */
    ImageView[] hexagramImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.description);

        String hexagram = getIntent().getStringExtra("hexagram");

        TextView name = (TextView)findViewById(R.id.name);
        TextView prev = (TextView)findViewById(R.id.prev);
        TextView desc = (TextView)findViewById(R.id.desc);
        TextView resume = (TextView) findViewById(R.id.resume);
        TextView resume_name = (TextView) findViewById(R.id.resume_name);

        hexagramImage = new ImageView[6];
        hexagramImage[0] = (ImageView)findViewById(R.id.hexDesc0);
        hexagramImage[1] = (ImageView)findViewById(R.id.hexDesc1);
        hexagramImage[2] = (ImageView)findViewById(R.id.hexDesc2);
        hexagramImage[3] = (ImageView)findViewById(R.id.hexDesc3);
        hexagramImage[4] = (ImageView)findViewById(R.id.hexDesc4);
        hexagramImage[5] = (ImageView)findViewById(R.id.hexDesc5);

        // All later lookups depend on this number, so a string without a matching "hexagram_"
        // resource fails here.
        String id = getHexagramId(hexagram);

        // getString is needed because the name is joined into text with the number; the other
        // setText calls below take resource ids directly.
        name.setText(id + ". " + getResources().getString(getResource("name", id)));
        prev.setText(getResource("prev", id));
        prev.setCompoundDrawablesWithIntrinsicBounds(getCharacterResource(id), 0, 0, 0);

        desc.setText(getResource("vladimirova", id));
        resume.setText(getResource("resume", id));
        resume_name.setText(getResource("name", id));

        drawHexagram(hexagram);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LeadBolt.initBanner(this, (LinearLayout) findViewById(R.id.adDescriptionLayout));
    }

    private void drawHexagram(String hexagram) {

        // Character '1' gives the h_1 image and anything else gives h_0, so "100000" draws h_1 in
        // view 0 and h_0 in views 1 to 5.
        for(int i=0; i < hexagram.length(); i++) {
            if(hexagram.charAt(i) == '1') {
                hexagramImage[i].setImageResource(R.drawable.h_1);
            } else {
                hexagramImage[i].setImageResource(R.drawable.h_0);
            }
        }
    }

    private String getHexagramId(String hexagram) {
        return getResources().getString(getResources().getIdentifier("hexagram_" + hexagram, "string", getPackageName()));
    }

    private int getResource(String type, String id) {
        // Argument 2 comes first in the format, so type "name" with id "12" gives "h12_name".
        String res = String.format("h%2$s_%1$s", type, id);

        return getResources().getIdentifier(res, "string", getPackageName());
    }

    private int getCharacterResource(String id) {

        // The "h<id>_char" string holds a drawable name, which is then resolved as a drawable id
        // for the prev view's left icon.
        String res = getResources().getString(getResource("char", id));

        return getResources().getIdentifier(res, "drawable", getPackageName());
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

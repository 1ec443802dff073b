// Stand-in for the LeadBolt ad banner: ad services are not rebuilt here, so it serves no ad and
// leaves the banner slot empty.
package com.ma1001.ichingen;

import android.app.Activity;
import android.widget.LinearLayout;

public class LeadBolt {

    public static void initBanner(Activity activity, LinearLayout layout) {
    }
}

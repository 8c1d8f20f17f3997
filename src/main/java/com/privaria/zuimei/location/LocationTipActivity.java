/*
 * Screen that shows the location_tip layout and closes itself when its return row is tapped.
 */
package com.privaria.zuimei.location;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;

public class LocationTipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_tip);

        // The cast needs this id to be a LinearLayout in location_tip.
        LinearLayout ll_return = (LinearLayout) findViewById(R.id.ll_location_tip_return);
        ll_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the screen without calling setResult.
                finish();
            }
        });
    }
}

package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Does nothing but open the upload screen each time it is created.
 */
public class BestGirlCapture extends Activity {
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Intent localIntent = new Intent(this, BestGirlUploadActivity.class);
        startActivity(localIntent);
    }
}

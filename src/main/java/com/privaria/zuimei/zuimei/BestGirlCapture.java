/*
 * Screen that opens the upload screen as soon as it is created, and stays beneath it in the back
 * stack.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BestGirlCapture extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, BestGirlUploadActivity.class);
        startActivity(intent);
    }
}

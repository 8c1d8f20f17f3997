package com.privaria.zuimei.kt40;

import com.google.zxing.activity.CaptureActivity;

/**
 * The scanner screen of the KT40 handheld, whose built-in scanner can't be had here: it takes the
 * code the way CaptureActivity does.
 */
public class KT40ScanActivity extends CaptureActivity {
}

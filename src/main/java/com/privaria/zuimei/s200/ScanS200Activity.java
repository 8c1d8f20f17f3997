package com.privaria.zuimei.s200;

import com.google.zxing.activity.CaptureActivity;

/**
 * The scanner screen of the S200 handheld, whose built-in scanner can't be had here: it takes the
 * code the way CaptureActivity does.
 */
public class ScanS200Activity extends CaptureActivity {
}

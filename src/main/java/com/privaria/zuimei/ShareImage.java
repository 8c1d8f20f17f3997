package com.privaria.zuimei;

import android.app.Activity;

/**
 * The share screen that the editor (ImageProcess) and the layout screen (AddLayout) open for the
 * picture they have just saved. Written by the photo-edit part as far as those two callers need it
 * (a screen they can start for a result); the sharing part owns it and adds its share targets.
 */
public class ShareImage extends Activity {
}

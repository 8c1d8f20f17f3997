/*
 * Shows Crouton notification banners on an Activity through three public overloads that fill in
 * defaults and pass everything to one private method. That method builds the Crouton, applies a
 * Configuration, mainly its display duration, and shows it.
 */
package com.privaria.zuimei.utility;

import android.app.Activity;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class CroutonUtil {
	/**
	 * Named colour aliases for the library's stock styles, so callers can pass one as the Style
	 * argument.
	 */
	public static final Style CROUTON_RED = Style.ALERT;
	public static final Style CROUTON_GREEN = Style.CONFIRM;
	public static final Style CROUTON_BULE = Style.INFO;

    public static void showCrouton(Activity context, String croutonText) {
        showCrouton(context, croutonText, Style.MESSAGE, Configuration.DEFAULT, null);
    }

    public static void showCrouton(Activity context, String croutonText, Style bgColor) {
        showCrouton(context, croutonText, bgColor, Configuration.DEFAULT, null);
    }

    /**
     * Builds a one-off Configuration whose only setting is the duration, so 3000 keeps the banner
     * up for three seconds; the other overloads use Configuration.DEFAULT.
     */
    public static void showCrouton(Activity context, String croutonText, Style bgColor, int durationInMilliseconds) {
        Configuration croutonConfiguration =
                new Configuration.Builder().setDuration(durationInMilliseconds).build();
        showCrouton(context, croutonText, bgColor, croutonConfiguration, null);
    }

    private static void showCrouton(Activity context, String croutonText, Style croutonStyle,
                             Configuration configuration, Integer viewGroupResId) {
        Crouton crouton;
        // Every public overload passes null here, so the makeText variant without a container id
        // is the one used.
        if (viewGroupResId == null) {
            crouton = Crouton.makeText(context, croutonText, croutonStyle);
        } else {
            crouton = Crouton.makeText(context, croutonText, croutonStyle, viewGroupResId);
        }

        // The configuration is set on the Crouton before show() so that its duration applies to
        // this display.
        crouton.setConfiguration(configuration).show();
    }
}

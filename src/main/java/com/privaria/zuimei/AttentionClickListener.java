package com.privaria.zuimei;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import java.util.ArrayDeque;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the camera's settings (res/xml/cameramanager_preferences.xml) into CameraPreference objects:
 * PreferenceGroup elements nest, ListPreference elements are the settings.
 */
final class AttentionClickListener {
	private final Context context;

	AttentionClickListener(Context context) {
		this.context = context;
	}

	/** The root group of the settings file. */
	CameraPreference loadPreferences() {
		XmlResourceParser parser = context.getResources().getXml(R.xml.cameramanager_preferences);
		try {
			AttributeSet attrs = Xml.asAttributeSet(parser);
			ArrayDeque<PreferenceGroup> groups = new ArrayDeque<PreferenceGroup>();
			CameraPreference root = null;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					CameraPreference preference = "PreferenceGroup".equals(parser.getName())
							? new PreferenceGroup(context, attrs) : new ListPreference(context, attrs);
					if (groups.isEmpty()) root = preference;
					else groups.peek().addChild(preference);
					if (preference instanceof PreferenceGroup) groups.push((PreferenceGroup) preference);
				} else if (event == XmlPullParser.END_TAG && "PreferenceGroup".equals(parser.getName())) {
					groups.pop();
				}
			}
			return root;
		} catch (Exception e) {
			throw new IllegalStateException("can't read the camera settings", e);
		} finally {
			parser.close();
		}
	}
}

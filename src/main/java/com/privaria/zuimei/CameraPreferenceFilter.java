/*
 * Loads the camera preference tree and tidies four list preferences in it. A list with at most one
 * entry is removed from the tree, and a list whose stored value matches none of its entries is
 * reset to its first entry. Removal searches nested groups depth-first and stops at the first list
 * preference whose key matches.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Context;

public final class CameraPreferenceFilter {
	private final Context context;

	public CameraPreferenceFilter(Activity context) {
		this.context = context;
	}

	private static void fixDefaultValue(PreferenceGroup prf, ListPreference pref) {
		CharSequence[] entries = pref.getEntries();
		// With zero or one entry there is nothing to choose between, so the whole preference is
		// dropped.
		if (entries.length <= 1) {
			removePreferenceByKey(prf, pref.getKey());
		} else if (pref.findIndexOfValue(pref.getValue()) == -1) {
			pref.setValueIndex(0);
		}
	}

	private static boolean removePreferenceByKey(PreferenceGroup prf,
			String name) {
		int count = prf.size();
		for (int i = 0; i < count; i++) {
			CameraPreference p = prf.get(i);
			if (p instanceof PreferenceGroup) {
				if (removePreferenceByKey((PreferenceGroup) p, name))
					return true;
			} else if (p instanceof ListPreference) {
				if (((ListPreference) p).getKey().equals(name)) {
					prf.removePreference(i);
					return true;
				}
			}
		}
		return false;
	}

	public PreferenceGroup load() {
		PreferenceGroup prf = (PreferenceGroup) new AttentionClickListener(context).loadPreferences();
		ListPreference selectcameral = prf
				.findPreference("pref_cameramanager_select_camera");
		ListPreference scale = prf
				.findPreference("pref_cameramanager_set_scale");
		ListPreference composition = prf
				.findPreference("pref_cameramanager_composition");
		ListPreference timing = prf
				.findPreference("pref_cameramanager_timing");
		
		// Each key may be absent from the loaded tree, so these checks keep null from reaching
		// fixDefaultValue.
		if (selectcameral != null)
			fixDefaultValue(prf, selectcameral);
		if (scale != null)
			fixDefaultValue(prf, scale);
		if (composition != null)
			fixDefaultValue(prf, composition);
		if (timing != null)
			fixDefaultValue(prf, timing);
		return prf;
	}
}

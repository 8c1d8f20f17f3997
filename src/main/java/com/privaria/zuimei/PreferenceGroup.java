/*
 * Holds an ordered list of camera preferences, which may themselves be groups, so together they
 * form a tree. Lookups by key search this tree depth-first, and reloading values is passed down to
 * each child in insertion order.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Iterator;

public class PreferenceGroup extends CameraPreference {
    private ArrayList preferences = new ArrayList();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChild(CameraPreference preference) {
        preferences.add(preference);
    }

    public void removePreference(int index) {
        preferences.remove(index);
    }

    /**
     * Returns the first ListPreference whose key equals the argument, searching each nested group
     * fully, in list order, before moving on to the next child; returns null when nothing matches.
     */
    public ListPreference findPreference(String key) {
        Iterator iterator = preferences.iterator();

        while (iterator.hasNext()) {
            CameraPreference preference = (CameraPreference) iterator.next();

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                if (listPreference.getKey().equals(key))
                {
                    return listPreference;
                }
            } else if (preference instanceof PreferenceGroup) {
                PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
                ListPreference listPreference = preferenceGroup.findPreference(key);
                if (listPreference != null)
                {
                    return listPreference;
                }
            }
        }
        return null;
    }

    /**
     * The index must be from 0 to size()-1, since ArrayList throws otherwise; the same holds for
     * removePreference.
     */
    public CameraPreference get(int index) {
        return (CameraPreference) preferences.get(index);
    }

    public int size() {
        return preferences.size();
    }

    @Override
	public void reloadValue() {
    	// Nested groups reload their own children through this same method.
    	Iterator iterator = preferences.iterator();
    	while (iterator.hasNext()) {
    		CameraPreference preference = (CameraPreference) iterator.next();
    		preference.reloadValue();
    	}
    }
}

package com.privaria.zuimei;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * A camera setting with a fixed list of values, declared in res/xml/cameramanager_preferences.xml and
 * stored under its key in the camera's preferences.
 */
public class ListPreference extends CameraPreference {
    private final String key;
    private final String defaultValue;
    private final CharSequence[] entries;
    private final CharSequence[] entryValues;
    private String value;
    private boolean loaded = false;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ListPreferenceAttrs, 0, 0);
        key = array.getString(R.styleable.ListPreferenceAttrs_key);
        defaultValue = array.getString(R.styleable.ListPreferenceAttrs_defaultValue);
        entries = array.getTextArray(R.styleable.ListPreferenceAttrs_entries);
        entryValues = array.getTextArray(R.styleable.ListPreferenceAttrs_entryValues);
        array.recycle();
    }

    public String getKey() {
        return key;
    }

    public CharSequence[] getEntries() {
        return entries;
    }

    public CharSequence[] getEntryValues() {
        return entryValues;
    }

    public String getValue() {
        if (!loaded) {
            value = getSharedPreferences().getString(key, defaultValue);
            loaded = true;
        }
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        loaded = true;
        getSharedPreferences().edit().putString(key, value).commit();
    }

    public void setValueIndex(int index) {
        setValue(entryValues[index].toString());
    }

    /** The index of value among the entry values, or -1. */
    public int findIndexOfValue(String value) {
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].toString().equals(value)) return i;
        }
        return -1;
    }

    @Override
    public void reloadValue() {
        loaded = false;
    }
}

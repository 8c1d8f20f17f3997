/*
 * Base class for settings whose title is read from XML attributes and whose stored values live in
 * MultiPreferences. The SharedPreferences instance is fetched lazily on first use, and subclasses
 * reload their value through reloadValue.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public abstract class CameraPreference
{
    private final Context context;
    private SharedPreferences sharedPreferences;
    private final String title;

    public CameraPreference(Context context, AttributeSet attr)
    {
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attr, R.styleable.CameraPreferenceAttrs, 0, 0);
        // The title is taken from the first attribute of the styleable.
        title = array.getString(0);
        array.recycle();
    }

    public abstract void reloadValue() ;

    public SharedPreferences getSharedPreferences()
    {
        if (sharedPreferences == null)
        {
            sharedPreferences = MultiPreferences.getInstance(context);
        }
        return sharedPreferences;
    }

    public String getTitle()
    {
        return title;
    }
}

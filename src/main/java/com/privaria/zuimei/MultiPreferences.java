/*
 * Presents the default shared preferences and a private file named after the package as one
 * SharedPreferences. Typed reads and puts reach only the app file, while contains, remove, clear
 * and commit touch both files. Change events from either file arrive here and are passed on to
 * this object's own listeners. Each instance registers itself in a static map under its Context,
 * so getInstance finds it only after the constructor has run.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MultiPreferences implements
                SharedPreferences,
                SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * A copy-on-write list lets a listener register or unregister itself from inside a
         * callback without breaking the loop in onSharedPreferenceChanged.
         */
        private CopyOnWriteArrayList listeners;

        private SharedPreferences defaultPrefs;

        private SharedPreferences appPrefs;

        /**
         * Keys are held weakly, so an entry goes away once its Context is otherwise unreachable;
         * every access is synchronized on the map itself.
         */
        private static WeakHashMap instances = new WeakHashMap();

        /**
         * Wraps one editor per file; changes gather in those editors and land only when apply or
         * commit is called.
         */
        private final class MultiEditor implements SharedPreferences.Editor {

                private SharedPreferences.Editor defaultEditor;

                private SharedPreferences.Editor appEditor;

                private MultiPreferences owner = MultiPreferences.this;

                MultiEditor() {
                        defaultEditor = defaultPrefs.edit();
                        appEditor = appPrefs.edit();
                }

                @Override
                public final void apply() {
                        defaultEditor.apply();
                        appEditor.apply();
                }

                @Override
                public final SharedPreferences.Editor clear() {
                        defaultEditor.clear();
                        appEditor.clear();
                        return this;
                }

                @Override
                public final boolean commit() {
                        // both editors are always committed
                        boolean defaultCommitted = defaultEditor.commit();
                        boolean appCommitted = appEditor.commit();
                        // Both results are kept in locals first, so a failed default commit cannot
                        // short-circuit past the app commit; the result is true only when both
                        // succeed.
                        return defaultCommitted && appCommitted;
                }

                @Override
                public final SharedPreferences.Editor putBoolean(String key, boolean value) {
                        appEditor.putBoolean(key, value);
                        return this;
                }

                @Override
                public final SharedPreferences.Editor putFloat(String key, float value) {
                        appEditor.putFloat(key, value);
                        return this;
                }

                @Override
                public final SharedPreferences.Editor putInt(String key, int value) {
                        appEditor.putInt(key, value);
                        return this;
                }

                @Override
                public final SharedPreferences.Editor putLong(String key, long value) {
                        appEditor.putLong(key, value);
                        return this;
                }

                @Override
                public final SharedPreferences.Editor putString(String key, String value) {
                        appEditor.putString(key, value);
                        return this;
                }

                @Override
                public final SharedPreferences.Editor putStringSet(String key, java.util.Set<String> values) {
                        appEditor.putStringSet(key, values);
                        return this;
                }

                @Override
                public final SharedPreferences.Editor remove(String key) {
                        // Unlike the puts, remove and clear also reach the default file, so a key
                        // stored only there can still be deleted here.
                        defaultEditor.remove(key);
                        appEditor.remove(key);
                        return this;
                }

        }

        /**
         * Returns the instance built for this exact Context, or null when none was built or its
         * entry has been dropped.
         */
        public static MultiPreferences getInstance(Context context) {
                synchronized (instances) {
                        return instances.get(context) == null ? null : (MultiPreferences) instances.get(context);
                }
        }

        public MultiPreferences(Context context) {
                defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                defaultPrefs.registerOnSharedPreferenceChangeListener(this);
                synchronized (instances) {
                        instances.put(context, this);
                }
                if (appPrefs != null) {
                        appPrefs.unregisterOnSharedPreferenceChangeListener(this);
                }
                // For a package named a.b the file is a.b_preferences, opened in private mode.
                appPrefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                appPrefs.registerOnSharedPreferenceChangeListener(this);
                listeners = new CopyOnWriteArrayList();
        }

        @Override
        public final boolean contains(String key) {
                // A key held only in the default file still counts as present here, although the
                // typed getters below will return defValue for it.
                return appPrefs.contains(key) || defaultPrefs.contains(key);
        }

        @Override
        public final SharedPreferences.Editor edit() {
                return new MultiEditor();
        }

        @Override
        public final Map getAll() {
                // Any caller gets UnsupportedOperationException instead of a merged map.
                throw new UnsupportedOperationException();
        }

        @Override
        public final boolean getBoolean(String key, boolean defValue) {
                // Getters read only appPrefs, the same file the puts write to; a missing key
                // yields defValue.
                return appPrefs.getBoolean(key, defValue);
        }

        @Override
        public final float getFloat(String key, float defValue) {
                return appPrefs.getFloat(key, defValue);
        }

        @Override
        public final int getInt(String key, int defValue) {
                return appPrefs.getInt(key, defValue);
        }

        @Override
        public final long getLong(String key, long defValue) {
                return appPrefs.getLong(key, defValue);
        }

        @Override
        public final String getString(String key, String defValue) {
                return appPrefs.getString(key, defValue);
        }

        @Override
        public final java.util.Set<String> getStringSet(String key, java.util.Set<String> defValues) {
                return appPrefs.getStringSet(key, defValues);
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Each listener receives this object as the source rather than the file that
                // changed, so it cannot tell which file sent the event; the key is passed
                // unchanged.
                Iterator iter = listeners.iterator();
                while (iter.hasNext()){
                        SharedPreferences.OnSharedPreferenceChangeListener listener =
                                (SharedPreferences.OnSharedPreferenceChangeListener)iter.next();
                                listener.onSharedPreferenceChanged(this, key);
                }
        }

        @Override
        public final void registerOnSharedPreferenceChangeListener(
                        SharedPreferences.OnSharedPreferenceChangeListener listener) {
                // Listeners live in this object's list, not on either file; adding the same one
                // twice means it is notified twice, and remove drops only one entry.
                listeners.add(listener);
        }

        @Override
        public final void unregisterOnSharedPreferenceChangeListener(
                        SharedPreferences.OnSharedPreferenceChangeListener listener) {
                listeners.remove(listener);
        }

}

/*
 * Wraps one SharedPreferences file so that each write is a single call. Every setter puts its
 * value into one shared Editor and commits it straight away, under the instance lock so that two
 * writers cannot interleave a put with the other's commit. Reads go directly to the
 * SharedPreferences. getInstance lazily builds one process-wide instance over the default
 * preferences. String lists are stored as a string set whose entries carry their position, and are
 * rebuilt in order when read.
 */
package com.aldemex.frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 优化插件，不再需要保存sp时手动打开editor，而是
 * 自动管理
 */
public class PreferenceUtil {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PreferenceUtil preferenceUtil;
    private final String TAG = PreferenceUtil.class.getSimpleName();

    private SharedPreferences sp = null;
    /**
     * One Editor, created in the constructor and reused by every write and commit.
     */
    private SharedPreferences.Editor edit = null;

    /**
     * Creates a new PreferenceUtil
     **/
    public PreferenceUtil(Context paramsContext,
                           SharedPreferences paramsSharedPreferences) {
        // The context is never kept; it serves only this check and, in the other constructors,
        // opening the preferences.
        if (paramsContext instanceof Activity) {
            throw new UnsupportedOperationException("UtilsSP not allowed use activity instance of context!!!!");
        }
        this.sp = paramsSharedPreferences;
        this.edit = this.sp.edit();
    }


    /**
     * Creates a new PreferenceUtil
     **/
    public PreferenceUtil(Context paramsContext) {
        this(paramsContext, PreferenceManager
                .getDefaultSharedPreferences(paramsContext));
    }

    /**
     * Creates a new PreferenceUtil
     **/
    public PreferenceUtil(Context paramsContext, String paramsPreferenceName) {
        this(paramsContext, paramsContext.getSharedPreferences(
                paramsPreferenceName, Context.MODE_PRIVATE));
    }


    /**
     * The first call fixes the instance, and contexts passed on later calls are ignored. An
     * Activity passed on the first call makes the constructor throw.
     */
    public static PreferenceUtil getInstance(Context context) {
        if (preferenceUtil == null) {
            synchronized (PreferenceUtil.class) {
                if (preferenceUtil == null) {
                    preferenceUtil = new PreferenceUtil(context);
                }
            }
        }
        return preferenceUtil;
    }

    public synchronized void setValue(String key, boolean value) {
        this.edit.putBoolean(key, value);
        // commit writes synchronously, and its success flag is discarded here and in the other
        // writers.
        this.edit.commit();
    }

    public synchronized void setValue(String key, float value) {
        this.edit.putFloat(key, value);
        this.edit.commit();
    }

    public synchronized void setValue(String key, long value) {
        this.edit.putLong(key, value);
        this.edit.commit();
    }

    public synchronized void setValue(String key, int value) {
        this.edit.putInt(key, value);
        this.edit.commit();
    }

    public synchronized void setValue(String key, String value) {
        this.edit.putString(key, value);
        this.edit.commit();
    }

    public synchronized void setValue(String key, Set<String> value) {
        this.edit.putStringSet(key, value);
        this.edit.commit();
    }

    public Set<String> getValue(String key, Set<String> defValue) {
        return this.sp.getStringSet(key, defValue);
    }

    /**
     * A set keeps no order and drops duplicates, so each element is prefixed with its position:
     * ["a","b","a"] is stored as {"0=>a","1=>b","2=>a"}.
     */
    public synchronized void setValue(String key, ArrayList<String> value) {
        Set<String> result = new HashSet<>();
        int index = 0;
        for (String strValue : value) {
            result.add(index + "=>" + strValue);
            index++;
        }

        this.edit.putStringSet(key, result);
        this.edit.commit();
    }

    /**
     * Reads lists written by the ArrayList setter by mapping each entry's index text to its value,
     * then looking up "0", "1", … in turn. For example, {"1=>b","0=>a"} gives ["a","b"].
     */
    public ArrayList<String> getValue(String key, ArrayList<String> defValue) {
        Set<String> set = this.sp.getStringSet(key, new HashSet<String>());
        Iterator<String> iterator = set.iterator();
        Map<String, String> map = new HashMap<>();
        ArrayList<String> result = new ArrayList<>();
        while (iterator.hasNext()) {
            String temp = iterator.next();
            String[] split = temp.split("=>");
            if (split != null) {
                if (split.length > 1) {
                    // Taking everything after the first "=>" keeps values that contain "=>"
                    // themselves: "0=>x=>y" yields "x=>y", where split alone would cut it.
                    map.put(split[0], temp.substring(temp.indexOf("=>") + 2));
                } else {
                    // "0=>".split("=>") drops the trailing empty piece and gives ["0"], so an
                    // empty element is restored as "".
                    map.put(split[0], "");
                }
            }
        }

        for (int i = 0; i < map.size(); i++) {
            result.add(map.get(i + "").toString());
        }
        // A stored empty list cannot be told apart from a missing key, so both return defValue.
        if (result.size() == 0) {
            return defValue;
        } else {
            return result;
        }
    }

    public boolean getValue(String key, boolean defValue) {
        return this.sp.getBoolean(key, defValue);
    }

    public float getValue(String key, float defValue) {
        return this.sp.getFloat(key, defValue);
    }

    public int getValue(String key, int defValue) {
        return this.sp.getInt(key, defValue);
    }

    public long getValue(String key, long defValue) {
        return this.sp.getLong(key, defValue);
    }
	
	public String getValue(String key, String defValue) {
		return this.sp.getString(key, defValue);
	}
	
	public synchronized void remove(String key) {
        this.edit.remove(key);
        this.edit.commit();
    }
	
	public synchronized void clear() {
        // Empties the whole preferences file, not only the keys written through this class.
        this.edit.clear();
        this.edit.commit();
    }
}

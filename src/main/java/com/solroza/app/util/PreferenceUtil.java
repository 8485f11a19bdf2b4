/*
 * Wraps one private SharedPreferences file with typed put and get methods. Each put calls commit,
 * which saves synchronously on the calling thread.
 */
package com.solroza.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solroza.app.constant.PrefConst;

/**
 * SharedPreferences 读写（文件 solroza_preference）
 */
public class PreferenceUtil {

	private SharedPreferences sp;

	public PreferenceUtil(Context context) {
		sp = context.getSharedPreferences(PrefConst.PREFERENCE_FILENAME,
				Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void put(String key, CharSequence value) {
		// SharedPreferences stores only String, so the CharSequence is converted first.
		sp.edit().putString(key, value == null ? null : value.toString())
				.commit();
	}

	public void put(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void put(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	/**
	 * 经纬度等以 float 保存，用 getFloat 读取
	 */
	public void put(String key, double value) {
		// The double is narrowed to float and keeps only about seven significant digits. There is
		// no double getter, so read it back with getFloat.
		sp.edit().putFloat(key, (float) value).commit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public float getFloat(String key, float defValue) {
		return sp.getFloat(key, defValue);
	}

	/**
	 * Removes every key in this preference file.
	 */
	public void clear() {
		sp.edit().clear().commit();
	}
}

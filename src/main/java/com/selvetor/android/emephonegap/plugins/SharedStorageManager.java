package com.selvetor.android.emephonegap.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class acts as a wrapper for Shared Preferences But has it's own Hash
 * Table for storing in memory. This allows to store either in memory or in
 * persistent manner.
 * 
 * This class uses a "Singleton Pattern". I.e. Use getInstance() to be able to use
 * this class. Same object will be supplied every time the "getInstance()"
 * method is called.
 */
public class SharedStorageManager {
	/**
	 * Field names inside each JSON entry read by setValuesForKeys.
	 */
	public static final String KEY_KEY = "key";
	public static final String KEY_VALUE = "value";
	public static final String KEY_IS_PERSISTENT = "isPersistent";

	/**
	 * Key used to identify Shared Preference
	 */
	private static final String SHARED_PREFERENCES_KEY = "shared-preferences";

	/**
	 * Stores Hash Table which acts as a cache
	 */
	protected Hashtable<String, String> mTemporaryCache = new Hashtable<String, String>();

	/**
	 * Private Constructor to prevent it's instantiation
	 */
	private SharedStorageManager() {

	}

	/**
	 * Same instance for SSM
	 */
	private static SharedStorageManager storageManager = null;

	/**
	 * Returns same instance of this class
	 * 
	 * @return
	 */
	public static SharedStorageManager getInstance() {
		// Lazy creation is unsynchronised, so concurrent first calls could build two instances.
		if (storageManager == null) {
			storageManager = new SharedStorageManager();
		}
		return storageManager;
	}

	/**
	 * Sets value either in memory or using shared preferences.It depends on the
	 * Boolean value that indicates whether to save this value persistently or
	 * not.Store value in Hash Table if "persistent" flag is set to FALSE,
	 * otherwise store value as Shared Pref. A null value removes the key.
	 * 
	 * @param key
	 * @param value
	 * @param persistent
	 * @param context
	 */
	public void saveValue(String key, String value, boolean persistent,
			Context context) {
		// A null value removes the key from both memory and preferences, whatever the persistent
		// flag says.
		if (value == null) {
			removeValue(key, context);
		} else if (persistent) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(
					SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
			Editor editor = sharedPrefs.edit();
			// A persistent save drops any in-memory copy of the key, since readValue
			// prefers that copy and would otherwise return the older value.
			mTemporaryCache.remove(key);
			editor.putString(key, value);
			editor.commit();
		} else {
			mTemporaryCache.put(key, value);
		}
	}

	/**
	 * Removes the key from both memory and Shared prefs.
	 * 
	 * @param key
	 * @param context
	 */
	public void removeValue(String key, Context context) {
		// Removal clears both stores, so a key cannot survive in one of them.
		mTemporaryCache.remove(key);
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		// The commit is skipped when the key is absent, avoiding a needless disk write.
		if (sharedPrefs.contains(key)) {
			Editor editor = sharedPrefs.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	/**
	 * Reads the value associated with the given key from either memory or
	 * Shared prefs.
	 * 
	 * @param key
	 * @param context
	 * @return
	 */
	public String readValue(String key, Context context) {
		// The memory cache takes precedence; preferences are read only when the key is not cached.
		String val = mTemporaryCache.get(key);
		if (val == null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(
					SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
			val = sharedPrefs.getString(key, null);
		}
		return val;
	}

	/**
	 * Resets the storage to contain no data.
	 * 
	 * @param context
	 */
	public void resetStorage(Context context) {
		mTemporaryCache.clear();
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Returns TRUE indicates that given key is present in either memory or
	 * Shared prefs.No way for differentiation between whether value is saved in
	 * Hash Table or Shared Prefs. Checks cache first and then Shared prefs.
	 * 
	 * @param key
	 * @param context
	 * @return
	 */
	public boolean containsKey(String key, Context context) {
		boolean containsKey = false;
		// Check memory cache
		containsKey = mTemporaryCache.containsKey(key);
		if (!containsKey) {
			// Check Shared Preferences
			SharedPreferences sharedPrefs = context.getSharedPreferences(
					SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
			containsKey = sharedPrefs.contains(key);
		}
		return containsKey;
	}

	/**
	 * A key held in both stores is counted twice; e.g. one key in each gives 2.
	 */
	public int getKeyCount(Context context) {
		int count = mTemporaryCache.size();
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		count += sharedPrefs.getAll().size();
		return count;
	}

	public String[] readMultipleValues(List<String> keys, Context context) {
		// Null or empty input yields null rather than an empty array; otherwise the result runs
		// parallel to keys, with null for each unknown key.
		String[] values = null;
		if (keys != null && !keys.isEmpty()) {
			values = new String[keys.size()];
			for (int i = 0; i < keys.size(); i++) {
				String val = keys.get(i);
				values[i] = readValue(val, context);
			}
		}
		return values;
	}

	/**
	 * Each entry is a JSON object holding the key, the value and the
	 * persistence flag.
	 */
	public void setValuesForKeys(List<String> keys, Context context)
			throws JSONException {
		// Entries are applied in order, so a later entry for the same key overwrites an earlier
		// one. A malformed entry throws partway through, leaving earlier entries saved.
		if (keys != null && !keys.isEmpty()) {
			for (int i = 0; i < keys.size(); i++) {
				String val = keys.get(i);
				JSONObject jsonObject = new JSONObject(val);
				String key = jsonObject.getString(KEY_KEY);
				// getString throws on a JSON null, so an entry cannot remove its key through
				// saveValue's null path.
				String value = jsonObject.getString(KEY_VALUE);
				boolean isPersistent = jsonObject
						.getBoolean(KEY_IS_PERSISTENT);
				saveValue(key, value, isPersistent, context);
			}
		}
	}

	public void removeMultipleKey(List<String> keys, Context context) {
		if (keys != null && !keys.isEmpty()) {
			for (int i = 0; i < keys.size(); i++) {
				String val = keys.get(i);
				removeValue(val, context);
			}
		}
	}

	/**
	 * Returns the keys from memory and Shared prefs, or null if there are none.
	 */
	public List<String> getKeyList(Context context) {
		// Cache keys come first, then preference keys; a key held in both stores appears twice.
		List<String> keys = new ArrayList<String>();
		// Check memory cache keys
		Enumeration<String> keysEnum = mTemporaryCache.keys();
		while (keysEnum.hasMoreElements()) {
			keys.add(keysEnum.nextElement());
		}
		// Check Shared Preferences keys
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		Set<String> set = sharedPrefs.getAll().keySet();
		Iterator<String> iter = set.iterator();
		while (iter.hasNext()) {
			keys.add(iter.next());
		}
		// An empty result is returned as null, so callers must check for null rather than for
		// emptiness.
		if (keys.isEmpty()) {
			keys = null;
		}
		return keys;
	}
}

/*
 * Saves Java-serialized objects as files and keeps an index of their keys. The index is a vector
 * of key names plus an application version string, stored in the file at the base path itself.
 * Each value goes in a file whose name is the base path with the key appended; no separator is
 * added, so base "/data/store" and key "user" give "/data/storeuser". The constructor loads or
 * creates the index. save and saveArray write a value and add its key to the index, get and
 * getArray read values back, and delete and deleteAll remove files and index entries.
 */
package com.selvetor.android.mwallet2.model;

import android.util.Log;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.error.ApplicationContextException;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

/**
 * this class is responsible for saving application data, on Mobile device file system
 * it not encrypt data
 * 
 */
public final class PersistenceStore {

	/**
	 * Base path: the index file lives at exactly this path, and every value file is this string
	 * with its key appended.
	 */
	private String mPersistanceFilePath;
	/**
	 * Taken from the index file when one exists; the constructor argument is kept only when a new
	 * index is created.
	 */
	private String applicationVersion;
	/**
	 * Keys saved through this store, in the order first saved; deleteAll walks it to find every
	 * file.
	 */
	Vector<String> dictionary;

	public PersistenceStore(String PersistanceFilePath,
			String applicationVersion) throws ApplicationContextException {
		super();
		setPersistanceFilePath(PersistanceFilePath);

		try {
			loadPersistanceDictionary(applicationVersion);
		} catch (ApplicationContextException ex) {
			throw ex;
		}
	}

	/**
	 * Reports heap in whole megabytes, truncating each figure before subtracting: 12.9 MB free of
	 * 64 MB total gives 64 - 12 = 52. It returns -1 only if an exception is thrown before the
	 * subtraction.
	 */
	public static long getUsedMemorySize() {
		long freeSize = 0L;
		long totalSize = 0L;
		long usedSize = -1L;
		try {
			Runtime info = Runtime.getRuntime();
			freeSize = info.freeMemory() / 1048576L;
			totalSize = info.totalMemory() / 1048576L;
			usedSize = totalSize - freeSize;
			Log.i("memory info   ", "freeSize: " + freeSize + " - totalSize: "
					+ totalSize + " - usedSize: " + usedSize);
		} catch (Exception ex) {
			;
		}
		return usedSize;
	}

	private void loadPersistanceDictionary(String applicationVersion)
			throws ApplicationContextException {
		String persistanceFileName = getPersistanceFilePath();
		// check if file does exist
		try {
			File persistanceFile = new File(persistanceFileName);
			// A first run starts with an empty index and the given version, and writes them out so
			// later loads find the file.
			if (!persistanceFile.exists()) {
				dictionary = new Vector<String>();
				this.applicationVersion = applicationVersion;
				// create the file
				savePersistanceDictionary();
			} else {
				ObjectInputStream ois = new ObjectInputStream(
						new FileInputStream(persistanceFileName));
				// Reads in the same order savePersistanceDictionary writes: the vector first, then
				// the UTF version string. Changing one order means changing the other.
				dictionary = (Vector) ois.readObject();
				this.applicationVersion = ois.readUTF();
				ois.close();
			}
		} catch (Exception ex) {
			ApplicationContextException contextException = new ApplicationContextException(
					65542,
					"", "loadPersistanceDictionary()",
					CairoUniApplicationClass.getAppContext().getString(
							R.string.ERROR_WHILE_LOADING_SAVED_STR), ex);
			throw contextException;
		}
	}

	public void savePersistanceDictionary() throws ApplicationContextException {
		String persistanceFileName = getPersistanceFilePath();
		try {

			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(persistanceFileName, false));
			oos.writeObject(dictionary);
			oos.writeUTF(this.applicationVersion);
			oos.flush();
			oos.close();

		} catch (Exception e) {
			ApplicationContextException contextException = new ApplicationContextException(
					65542,
					"", "save()", CairoUniApplicationClass.getAppContext()
							.getString(R.string.ERROR_WHILE_SAVING_STR), e);
			throw contextException;
		}
	}

	/**
	 * save data to the persistence store on file
	 * 
	 * @param persistanceFileName
	 *            fileName for saved data
	 * @param value
	 *            data required to be saved
	 * @return boolean true of saved successfully
	 */
	public boolean save(String persistanceFileName, Object value)
			throws ApplicationContextException {

		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(getPersistanceFilePath()
							+ persistanceFileName, false));
			oos.writeObject(value);
			oos.flush();
			oos.close();
			// The index is rewritten only for a new key, so overwriting an existing key writes
			// just the value file.
			if (!dictionary.contains(persistanceFileName)) {
				dictionary.add(persistanceFileName);
				savePersistanceDictionary();
			}
		} catch (Exception e) {
			ApplicationContextException contextException = new ApplicationContextException(
					65542,
					"", "save()", CairoUniApplicationClass.getAppContext()
							.getString(R.string.ERROR_WHILE_SAVING_STR), e);
			throw contextException;
		}
		return true;
	}

	public boolean saveArray(String persistanceFileName, List<Object> value)
			throws ApplicationContextException {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(getPersistanceFilePath()
							+ persistanceFileName, false));

			try {
				// The count is written first so getArray knows how many objects to read. Calling
				// reset after each object drops back-references, so an object that appears twice
				// in the list is written out in full twice instead of as a reference.
				oos.writeInt(value.size());
				for (Object object : value) {
					oos.writeObject((Object) object);
					oos.reset();
				}
			} catch (Throwable ex) {
				// errors while writing the items end the save with an exception
				oos.close();
				throw new Exception(ex);
			}

			oos.flush();
			oos.close();

			if (!dictionary.contains(persistanceFileName)) {
				dictionary.add(persistanceFileName);
				savePersistanceDictionary();
			}
			return true;
		} catch (Exception e) {
			ApplicationContextException contextException = new ApplicationContextException(
					65542,
					"", "save()", CairoUniApplicationClass.getAppContext()
							.getString(R.string.ERROR_WHILE_SAVING_STR), e);
			throw contextException;
		}
	}

	/**
	 * retrieve data from file
	 * 
	 * @param key
	 *            fileName for data required to be retrieved
	 * @return Object object saved in file system read the data will be cast to
	 *         appropriate object based on the stored file
	 */
	public Object get(String key) throws ApplicationContextException {
		Object returnObject = null;
		File persistanceFile = null;
		try {
			persistanceFile = new File(getPersistanceFilePath() + key);
			if (persistanceFile.exists()) {
				ObjectInputStream ois = new ObjectInputStream(
						new FileInputStream(getPersistanceFilePath() + key));
				returnObject = ois.readObject();
				ois.close();
			}
		} catch (EOFException ex) {
			;
		} catch (Exception e) {
			ApplicationContextException contextException = new ApplicationContextException(
					65542,
					"", "get()" + key, CairoUniApplicationClass.getAppContext()
							.getString(R.string.ERROR_WHILE_LOADING_SAVED_STR),
					e);
			throw contextException;
		}
		return returnObject;
	}

	public Vector<Object> getArray(String key) throws ApplicationContextException {
		Vector<Object> returnObject = new Vector<Object>();
		File persistanceFile = null;
		try {
			persistanceFile = new File(getPersistanceFilePath() + key);
			// A missing file gives an empty vector, not null, so callers cannot tell a missing key
			// from an empty saved list.
			if (persistanceFile.exists()) {
				ObjectInputStream ois = new ObjectInputStream(
						new FileInputStream(getPersistanceFilePath() + key));
				int arraySize = ois.readInt();
				for (int i = 0; i < arraySize; i++) {
					Object object = ois.readObject();
					returnObject.add(object);
				}
				ois.close();
			}
		} catch (Exception e) {
			ApplicationContextException contextException = new ApplicationContextException(
					65542,
					"", "getArray()" + key,
					CairoUniApplicationClass.getAppContext().getString(
							R.string.ERROR_WHILE_LOADING_SAVED_STR), e);
			throw contextException;
		}
		return returnObject;
	}

	/**
	 * delete saved object in persistence store
	 * 
	 * @param key
	 *            key for the object required to be deleted
	 */
	public void delete(String key) {
		try {
			File file = new File(getPersistanceFilePath() + key);
			// The result of delete is ignored, and the key leaves the index even if the file
			// stays. Any failure to rewrite the index is swallowed.
			file.delete();

			dictionary.remove(key);
			savePersistanceDictionary();
		} catch (ApplicationContextException e) {
			;
		}
	}

	/**
	 * Checks only whether the file exists; the index is not consulted.
	 */
	public boolean isKeyExist(String key) {
		File persistanceFile = new File(getPersistanceFilePath() + key);
		return persistanceFile.exists();
	}

	/**
	 * delete all objects in persistence store
	 */
	public void deleteAll() {
		if (dictionary.size() > 0) {
			// Goes backwards because delete removes each key from this same vector. Going forwards
			// would shift the later keys down and skip every other one.
			for (int i = dictionary.size() - 1; i >= 0; i--) {
				String fileName = dictionary.elementAt(i);
				delete(fileName);
			}
		}
	}

	private String getPersistanceFilePath() {
		return mPersistanceFilePath;
	}

	private void setPersistanceFilePath(String PersistanceFilePath) {
		this.mPersistanceFilePath = PersistanceFilePath;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

}

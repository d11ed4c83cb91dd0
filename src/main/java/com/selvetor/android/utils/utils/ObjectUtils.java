/*
 * Static helpers that store Java-serialized objects and PNG bitmaps in the app's internal files
 * directory and read them back. On load, a missing file is looked up in the cache directory
 * instead, and a copy found there is moved into the files directory. The other helpers read a
 * stream into a string or JSON object, resolve a drawable id from a name, and shrink a folder by
 * deleting its oldest entries. Save and load must be paired: saveBitmap wraps PNG bytes in an
 * ObjectOutputStream, so only loadBitmap can read them back.
 */
package com.selvetor.android.utils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Date;

import org.json.JSONObject;

public class ObjectUtils {

	/**
	 * Passes a null folder, so the object is written directly under the files directory.
	 */
	public static boolean saveObject(Context context, String fileName, Object object){
		return saveObject(context, fileName, null, object);
	}

	/**
	 * The folder is joined to the files directory with exactly one separator, so "icons" and
	 * "/icons" both give <filesDir>/icons. Missing folders are created first. Any exception, such
	 * as a NotSerializableException from writeObject, makes the method return false.
	 */
	public static boolean saveObject(Context context, String fileName, String folderName, Object object){
		FileOutputStream outFile = null;
		ObjectOutputStream outObj = null;
		boolean objectSaved = false;

		File dirFile = context.getFilesDir();
		if(folderName != null){
			dirFile = new File(context.getFilesDir()+(folderName.startsWith(File.separator)?folderName:File.separator+folderName));
			if(!dirFile.exists()){
				dirFile.mkdirs();
			}
		}

		File cacheFile = new File(dirFile, fileName);
		try{

			outFile = new FileOutputStream(cacheFile);
			outObj = new ObjectOutputStream(outFile);
			outObj.writeObject(object);
			objectSaved = true;

		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			// Closing outObj first flushes its buffered bytes into outFile. Close errors are
			// swallowed, so the result reflects only whether writeObject completed.
			try{
				if(outObj != null){ 
					outObj.close(); 
				}
				if(outFile != null){ 
					outFile.close(); 
				}
			}catch(Exception ex){
			}
		}

		return objectSaved;
	}

	/**
	 * Bitmaps are always written to the root of the files directory, with no folder option. Only
	 * an exception makes the result false.
	 */
	public static boolean saveBitmap(Context context, String fileName, Bitmap image){
		FileOutputStream outFile = null;
		ObjectOutputStream outObj = null;
		boolean bitmapSaved = false;

		File cacheFile = new File(context.getFilesDir(), fileName);
		try{

			outFile = new FileOutputStream(cacheFile);
			outObj = new ObjectOutputStream(outFile);

			// The PNG bytes pass through the ObjectOutputStream, which adds its stream header and
			// block framing. That is why loadBitmap has to read them through an ObjectInputStream.
			image.compress(Bitmap.CompressFormat.PNG, 100, outObj);
			bitmapSaved = true;

		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				if(outObj != null){ 
					outObj.close(); 
				}
				if(outFile != null){ 
					outFile.close(); 
				}
			}catch(Exception ex){
			}
		}

		return bitmapSaved;
	}

	/**
	 * Uses the same folder rule as saveObject and also creates the folder, even when only loading.
	 * Returns null when neither the folder file nor the cache file exists, or when deserialization
	 * fails.
	 */
	public static Object loadObject(Context context, String fileName, String folderPath){
		FileInputStream inFile = null;
		ObjectInputStream inObj = null;
		boolean moveFile = false;
		Object object = null;

		File dirFile = context.getFilesDir();
		if(folderPath != null){
			dirFile = new File(context.getFilesDir()+(folderPath.startsWith(File.separator)?folderPath:File.separator+folderPath));
			if(!dirFile.exists()){
				dirFile.mkdirs();
			}
		}

		// Fall back to the cache dir; a file found there is moved into the files dir
		File cacheFile = new File(dirFile, fileName);
		if(!cacheFile.exists()){
			// The cache lookup ignores folderPath and checks only fileName at the cache root.
			cacheFile = new File(context.getCacheDir(), fileName);
			moveFile = true;
		}
		try{

			inFile = new FileInputStream(cacheFile);
			inObj = new ObjectInputStream(inFile);
			object = inObj.readObject();

			// The cache copy is deleted only after it is re-saved to the files dir under
			// folderPath; if saveObject fails, the cache copy is kept.
			if(moveFile){
				if(saveObject(context, fileName, folderPath, object)){
					cacheFile.delete();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				// Close failures are ignored, and the object already read is still returned.
				if(inFile != null){ 
					inFile.close(); 
				}
				if(inObj != null){ 
					inObj.close(); 
				}
			}catch(Exception ex){
			}
		}

		return object;
	}
	
	/**
	 * Unlike the folder overload, this deletes the cache copy before re-saving it. If saveObject
	 * then fails, the object survives only as the returned value.
	 */
	public static Object loadObject(Context context, String fileName){
		FileInputStream inFile = null;
		ObjectInputStream inObj = null;
		boolean moveFile = false;
		Object object = null;

		File cacheFile = new File(context.getFilesDir(), fileName);
		if(!cacheFile.exists()){
			cacheFile = new File(context.getCacheDir(), fileName);
			moveFile = true;
		}
		try{

			inFile = new FileInputStream(cacheFile);
			inObj = new ObjectInputStream(inFile);
			object = inObj.readObject();

			if(moveFile){
				cacheFile.delete();
				saveObject(context, fileName, object);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				if(inFile != null){ 
					inFile.close(); 
				}
				if(inObj != null){ 
					inObj.close(); 
				}
			}catch(Exception ex){
			}
		}

		return object;
	}

	/**
	 * Mirrors loadObject for bitmaps. BitmapFactory.decodeStream returns null rather than throwing
	 * when the bytes cannot be decoded.
	 */
	public static Bitmap loadBitmap(Context context, String fileName){
		FileInputStream inFile = null;
		ObjectInputStream inObj = null;
		boolean moveFile = false;
		Bitmap image = null;

		File cacheFile = new File(context.getFilesDir(), fileName);
		if(!cacheFile.exists()){
			cacheFile = new File(context.getCacheDir(), fileName);
			moveFile = true;
		}
		try{

			inFile = new FileInputStream(cacheFile);
			inObj = new ObjectInputStream(inFile);
			image = BitmapFactory.decodeStream(inObj);

			if(moveFile){
				cacheFile.delete();
				saveBitmap(context, fileName, image);
			}

		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				if(inFile != null){ 
					inFile.close(); 
				}
				if(inObj != null){ 
					inObj.close(); 
				}
			}catch(Exception ex){
			}
		}

		return image;
	}

	public static boolean deleteObject(Context context, String fileName){
		return deleteObject(context, null, fileName);
	}

	/**
	 * Example: folder "icons" and file "a.png" give <filesDir>/icons/a.png. Returns false when the
	 * file is absent or its delete fails.
	 */
	public static boolean deleteObject(Context context, String folderName, String fileName){
		boolean fileDeleted = false;
		try{
			String path = (folderName!=null)? (folderName + File.separator + fileName):fileName;
			File cacheFile = new File(context.getFilesDir(), path);
			if(cacheFile.exists()){
				fileDeleted = cacheFile.delete();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return fileDeleted;
	}

	/**
	 * Always decodes as UTF-8 and reads to the end of the stream. A JSONException from parsing
	 * reaches the caller.
	 */
	public static JSONObject byteStreamToJSONObject(InputStream inputStream) throws Exception{
		JSONObject jsonObject = new JSONObject(convertStreamToString(inputStream, "UTF-8"));
		return jsonObject;
	}

	/**
	 * Buffers the whole stream in memory. The caller still owns inputStream, and it is not closed
	 * here.
	 */
	public static String convertStreamToString(InputStream inputStream, String encoding) throws IOException{
		String text = "";
		try{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			copyStream( inputStream, byteArrayOutputStream );

			// On a decode failure the method returns "" rather than throwing, so
			// byteStreamToJSONObject then fails inside the JSONObject parser. A read failure is
			// thrown as an IOException.
			text = byteArrayOutputStream.toString(encoding);
			byteArrayOutputStream.close();

			System.gc();
		}catch(Exception ex){
			Log.i("IObjectUtils", "convertStreamToString");
			ex.printStackTrace();
			// copyStream wraps read and write failures in a RuntimeException. Unwrapping the cause
			// here lets callers see them as the declared IOException.
			if(ex instanceof RuntimeException && ex.getCause() instanceof IOException){
				throw (IOException) ex.getCause();
			}
		}
		return text;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed.
	 */
	private static void copyStream(InputStream inputStream, OutputStream outputStream){
		try{
			byte[] buffer = new byte[1024];    
			int len1 = 0;
			while ( (len1 = inputStream.read(buffer,0,buffer.length)) != -1 ){
				outputStream.write(buffer,0, len1);
			}
		}catch(Exception ex){
			Log.i("IObjectUtils", "copyStream");
			ex.printStackTrace();
			// The wrap is needed because this method declares no checked exceptions.
			throw new RuntimeException(ex);
		}
	}


	public static final String DRAWABLE = "drawable";
	/**
	 * A null name returns defaultImage without any lookup.
	 */
	public static int getDrawableResourceId(Context context, String resImageText, int defaultImage){
		int resImage;
		if(resImageText != null){
			int id = context.getResources().getIdentifier(resImageText, DRAWABLE, context.getPackageName());
			// If the name is a number or no drawable is found, use the default image.
			int imageInt = -1;
			try{
				imageInt = Integer.parseInt(resImageText);
			}catch(Exception ex){
			}
			// Example: "ic_star" resolves to a non-zero id and fails to parse, so its id is used.
			// The text "-1" parses to -1, which equals the sentinel, so it is treated as a name
			// rather than a number.
			id = (id != 0 && imageInt == -1)? id:defaultImage;
			resImage = id; 
		}else{
			resImage = defaultImage;
		} 

		return resImage;
	}

	/**
	 * Counts only direct entries, subfolders included, and does not recurse. Returns 0 for a
	 * missing path or a non-directory.
	 */
	public static int getNumberOfFilesInsideFolder(String folderPath){
		int retValue = 0;
		File folderFile = new File(folderPath);
		if(folderFile.exists() && folderFile.isDirectory()){
			retValue = folderFile.list().length;
		}
		return retValue;
	}

	/**
	 * Returns null for a missing folder, and "" (from the File overload) for an empty one.
	 */
	public static String getLeastRecentUsedFileName(String folderPath){
		File folderFile = new File(folderPath);
		if(folderFile.exists() && folderFile.isDirectory()){
			return getLeastRecentUsedFileName(folderFile);
		}
		return null;
	}

	/**
	 * Picks the entry with the earliest lastModified. Because before() is strict, a tie keeps the
	 * entry listed first. Example: times 300, 100, 200 select the second entry.
	 */
	public static String getLeastRecentUsedFileName(File folderFile){
		Date deletedFileDate;
		String deletedFileName = "";
		String[] filesList = folderFile.list();
		if(filesList != null && filesList.length > 0){
			deletedFileDate = new Date(folderFile.listFiles()[0].lastModified());
			deletedFileName = filesList[0];
			for(int i = 1; i < filesList.length; i++){
				Date compareDate = new Date(folderFile.listFiles()[i].lastModified());
				if(compareDate.before(deletedFileDate)){ 
					deletedFileDate = compareDate; 
					deletedFileName = filesList[i];
				}
			}
		}
		return deletedFileName;
	}

	/**
	 * Returns true whenever the folder exists, even if the loop stopped early. Returns false for a
	 * missing folder or an exception. A limit of 0 deletes entries until none remain or one cannot
	 * be deleted.
	 */
	public static boolean deleteLeastRecentUsedFile(Context context, String folderPath, int maxNumberOfAllowedFile){
		boolean retValue;
		try{
			retValue = false;
			File folderFile = new File(folderPath);
			if(folderFile.exists() && folderFile.isDirectory()){
				// Loops until the folder holds at most maxNumberOfAllowedFile entries, deleting
				// the oldest each pass. If an entry cannot be deleted (for example a non-empty
				// subfolder), the loop stops and the folder may stay above the limit.
				while(folderFile.list().length > maxNumberOfAllowedFile){
					String deleteFileName = getLeastRecentUsedFileName(folderFile);
					File iconCacheFile = new File(folderFile, deleteFileName);
					// An entry that vanished after listing is not deleted here, and the next pass
					// lists the folder again.
					if(iconCacheFile.exists() && !iconCacheFile.delete()){
						break;
					}
				}
				retValue = true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
			retValue = false;
		}
		return retValue;
	}

	/**
	 * dirPath is resolved under the files directory and only direct children are deleted. A failed
	 * delete, such as on a non-empty subfolder, returns false at once, and children already
	 * deleted stay deleted. A plain file with bRemoveFolder false is kept, and the method returns
	 * false.
	 */
	public static boolean clearDirectory(Context context, String dirPath, boolean bRemoveFolder){
		boolean fileDeleted = false;
		try{
			File cacheFile = new File(context.getFilesDir(), dirPath);
			if(cacheFile.exists()){
				if(cacheFile.isDirectory()){
					File[] files = cacheFile.listFiles();
					if(files != null && files.length > 0){
						for(int i = 0; i < files.length; i++){
							if(!files[i].delete()){
								return fileDeleted;
							}
						}
					}
					if(bRemoveFolder){
						fileDeleted = cacheFile.delete();
					}else{
						fileDeleted = true;
					}
				}else if(bRemoveFolder){
					fileDeleted = cacheFile.delete();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return fileDeleted;
	}
}

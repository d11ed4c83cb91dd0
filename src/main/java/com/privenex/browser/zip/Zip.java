/*
 * Builds a browsable directory tree from a zip archive held in memory, and extracts single entries
 * from it on a background thread. makeList streams every entry through commons-compress and
 * normalizes each name into an absolute slash path. It files each ZipHolder under its parent path
 * in a map where the "/" list always exists and every other list starts with a ".." entry.
 * makeList stores the chosen charset in mEncoding and UnZip reuses it, so makeList has to run
 * first on the same instance. UnZip matches entries by the same normalized path and delivers its
 * result to the listener through a Handler.
 */
package com.privenex.browser.zip;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.privenex.viewer.util.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.compress.archivers.zip.GeneralPurposeBit;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

public class Zip {
	private final String ROOT = "/";
	private final String PARENT = "..";
	/**
	 * Charset name chosen by makeList; the UnZip worker thread reads it later so that names decode
	 * the same way.
	 */
	private String mEncoding; 		
	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs Zip, and every listener callback runs on that thread.
	 */
	private Handler mHandler = new Handler();
	private UnZipListener mListener;

	public interface UnZipListener {
		/**
		 * On success, result is true and comes with the requested path and the entry's bytes;
		 * every failure delivers false with a null name and a null buffer.
		 */
		void OnUnZipResult(boolean result, String fileName, byte[] buf);
	}

	public Zip(UnZipListener listener) {
		this.mListener = listener;
	}
	

	/**
	 * Only the first two characters of the locale string decide, ignoring case: "ko_KR" gives
	 * windows-949 and "en_US" gives UTF-8. The substring call needs at least two characters.
	 */
	public String detectEncoding(Locale locale) {
		// korea zip uses euc-kr 
		String encoding = "UTF-8";
		if ( locale.toString().substring(0,2).compareToIgnoreCase("ko") == 0 ) {
			encoding = "windows-949";
		} 
		return encoding;
	}
	
	/**
	 * Returns null for null data or when reading fails. Otherwise the keys are directory paths
	 * without a trailing slash, such as "/" or "/a/b", and each value holds that directory's
	 * children.
	 */
	public Map<String, List<ZipHolder>> makeList(byte[] rawData, String encoding) {
		
		if ( rawData == null ) {
			return null;
		} 
		
		InputStream is = new ByteArrayInputStream(rawData);
		
		// An empty or unsupported charset name falls back to UTF-8.
		if (TextUtils.isEmpty(encoding) || !Charset.isSupported(encoding)) {
			this.mEncoding = "UTF-8";
		}
		else {
			this.mEncoding = encoding;
		}
		
		// Passing false makes names decode with mEncoding alone, ignoring any Unicode extra fields
		// in the entries.
		ZipArchiveInputStream zis = new ZipArchiveInputStream(is, this.mEncoding, false);
		ZipArchiveEntry zipArchiveEntry = null;
		
		Map<String, List<ZipHolder>> zipHolderMap = null;
		
		try {
			// The root list is registered before reading, so an archive with no entries still
			// yields a map holding an empty "/" list, and the recursion in getDirectoryList always
			// ends there.
			zipHolderMap = new HashMap<String, List<ZipHolder>>();
			
			List<ZipHolder> rootList = new ArrayList<ZipHolder>();	// root directory 구조체 생성
			zipHolderMap.put(ROOT, rootList);						// root path를 키값으로 설정
			
			while ((zipArchiveEntry = zis.getNextZipEntry()) != null) {
				ZipHolder holder = convertEntry2Holder(zipArchiveEntry);
				if ( holder != null ) {
					// The holder's parent path is the key. A missing list is created, along with
					// any parent directories that the archive does not list as entries.
					rootList = getDirectoryList(zipHolderMap, holder.path);
					// A real directory entry replaces any directory of the same name already in
					// the list. An example is the placeholder getDirectoryList made when "a/x.txt"
					// came before "a/". The loop runs backwards so removals don't shift the
					// indexes still to visit.
					if ( holder.isDirectory ) {
						for ( int i = rootList.size() - 1; i >= 0; i-- ) {
							if ( rootList.get(i).isDirectory && holder.name.equals(rootList.get(i).name) ) {
								rootList.remove(i);
							}
						}
					}
					// ZipHolder does not override equals, so contains compares references and this
					// new holder is always appended.
					addEnty2List(holder, rootList);
					
					if ( zipArchiveEntry.isDirectory() ) {		// 압축중 폴더가 있을 경우 현재 폴더 이전 디렉토리 생성. ROOT의 경우 ../가 필요없으므로 생략한다.
						// Creates the directory's own list with its ".." entry only if the list is
						// absent. An empty directory still gets a list, and an existing list keeps
						// its children.
						makeParentDirectory(zipHolderMap, holder);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read error discards the partial map, so the caller sees the same null as for
			// missing data.
			zipHolderMap = null;
		} finally {
			try {
				if ( zis != null ) {
					zis.close();
				}
				if ( is != null ) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return zipHolderMap;
	}
	
	
	/**
	 * Splits the normalized name at its last slash: "/a/b.tar.gz" gives path "/a", name "b.tar"
	 * and ext "gz". "/x.txt" gives path "/" because the separator at index 0 is kept for top-level
	 * entries.
	 */
	private ZipHolder convertEntry2Holder(ZipArchiveEntry entry) {
		ZipHolder holder = null;
		if ( entry != null ) {
	
			// zip 의 파일명을 유효한 파일명으로 변환
			String fileName = convertFileNameToValid(entry.getName());

			// 파일명과 디렉토리 분리
			int lastIndexPath = fileName.lastIndexOf(ROOT);
			if ( lastIndexPath < 0 ) {
				return null;	
			}
			String filePath = fileName.substring(0, (lastIndexPath == 0) ? lastIndexPath+1 : lastIndexPath);
			fileName = fileName.substring(lastIndexPath+1);					
			
			// 임시 홀더클래스 생성
			holder = new ZipHolder();
			
			// 파일을 경우 확장자 분리
			if ( entry.isDirectory() == false ) {
				int lastIndexDot = fileName.lastIndexOf(".");
				// Greater than zero so that a name like ".hidden" keeps its dot and gets no
				// extension; directory names never lose their dots.
				if( lastIndexDot > 0 ) {
					holder.ext = fileName.substring(lastIndexDot + 1);					// 확장자
					fileName = fileName.substring(0, lastIndexDot);
				}
			}
						
			// 홀더클래스에 값 설정			
			holder.path = filePath;
			holder.name = fileName;
			holder.isDirectory = entry.isDirectory();
			holder.size = entry.getSize();
			holder.compressedSize = entry.getCompressedSize();
			holder.time = entry.getTime();
			holder.lastModifiedDate = entry.getLastModifiedDate();
			// rawName keeps the undecoded name bytes, which UnZip passes on to
			// ZipDecryptInputStream for an encrypted entry.
			holder.isEncryption = entry.getGeneralPurposeBit().usesEncryption();
			holder.rawName = entry.getRawName();
		}
		return holder;
	}
	
	/**
	 * Returns the child list for path, creating it and any missing ancestors on demand. For a lone
	 * entry "a/b/c.txt", "/a/b" is missing, so a holder "b" under "/a" is made. The recursive call
	 * finds "/a" missing, adds "a" to "/" and creates "/a" = [..]. Back here, "b" joins "/a" and
	 * "/a/b" = [..] is created.
	 */
	private List<ZipHolder> getDirectoryList(Map<String, List<ZipHolder>> zipHolderMap, String path) {
		List<ZipHolder> list = zipHolderMap.get(path);
		if ( list == null ) {
			int lastIndexPath = path.lastIndexOf(ROOT);
			ZipHolder dirHolder = new ZipHolder();
			dirHolder.path = path.substring(0, (lastIndexPath == 0) ? lastIndexPath+1 : lastIndexPath);
			dirHolder.name = path.substring(lastIndexPath+1);
			dirHolder.isDirectory = true;
			addEnty2List(dirHolder, getDirectoryList(zipHolderMap, dirHolder.path));
			makeParentDirectory(zipHolderMap, dirHolder);
			// makeParentDirectory has just registered the list under path, so this lookup is no
			// longer null.
			list = zipHolderMap.get(path);
		}
		return list;
	}
	
	/**
	 * Ignores null arguments and skips an entry the list already holds by reference.
	 */
	private void addEnty2List(ZipHolder entry, final List<ZipHolder> list) {
		if ( entry == null || list == null ) {
			return;
		}
		if ( list.contains(entry) == false ) {
			list.add(entry);
		}	
	}
	
	/**
	 * Creates the list for the directory itself, keyed by its full path: path "/" with name "a"
	 * gives "/a", and path "/a" with name "b" gives "/a/b". The new list starts with a ".." holder
	 * whose path is the directory's parent. An existing list is left untouched.
	 */
	private void makeParentDirectory(Map<String, List<ZipHolder>> zipHolderMap, ZipHolder dirEntry) {
		if ( dirEntry == null ) {
			return;
		}
//		디렉토리일 경우 자신의 path에 자신의 이름을 첨부하면 된다. 이때 /가 중복되지 않도록 예외처리
		String prevPath;
		if ( dirEntry.path.equals(ROOT) ) {
			prevPath = dirEntry.path + dirEntry.name;
		} else {
			prevPath = dirEntry.path + ROOT + dirEntry.name;
		}		
		
		List<ZipHolder> list = zipHolderMap.get(prevPath);
		if ( list == null  ){
			// 부모를 생성
			ZipHolder parentHolder = new ZipHolder();
			parentHolder.name = PARENT;
			parentHolder.isDirectory = true;
			parentHolder.path = dirEntry.path;
			List<ZipHolder> parentList = new ArrayList<ZipHolder>();
			parentList.add(parentHolder);
			zipHolderMap.put(prevPath, parentList);
		}
	}
	
	/**
	 * Even invalid arguments are reported through the Handler, so the result always arrives
	 * asynchronously. The worker rescans the archive from its start and reads the first entry
	 * whose normalized path equals fileName.
	 */
	public void UnZip(final byte[] rawData, final String fileName, final String encryptionPassword, final byte[] rawName) {
		
		if ( rawData == null || TextUtils.isEmpty(fileName) || rawName == null) {
			sendResult(false, null, null);
			return;
		}
		
		new Thread( new Runnable() {			
			public void run() {
				InputStream is = new ByteArrayInputStream(rawData);
				ZipArchiveInputStream zais = null;
				// With a password, the bytes pass through a ZipDecryptInputStream built from the
				// password and the entry's raw name before commons-compress reads them.
				if(encryptionPassword != null){
					ZipDecryptInputStream zipDec = new ZipDecryptInputStream(is, encryptionPassword, rawName);	
					zais = new ZipArchiveInputStream(zipDec, mEncoding, false);}
				else
					zais = new ZipArchiveInputStream(is, mEncoding, false);
				ZipArchiveEntry zipArchiveEntry = null;
				try {
				
					while ((zipArchiveEntry = zais.getNextZipEntry()) != null) {
						
						String path = convertFileNameToValid(zipArchiveEntry.getName());
						Debug.log( "path : " + path + ", Size : " + zipArchiveEntry.getSize() );
						Debug.log("mFileName : "+fileName);
						if ( path.equals(fileName) ) {
							
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// Reads in 1 MiB chunks, and the whole entry is held in memory before
							// delivery.
							byte[] buf = new byte[1024*1024];
							int data2 = -1;
							while ( (data2 = zais.read(buf)) != -1 ) {
								baos.write(buf, 0, data2);
							}
							baos.flush();
							
							// Compare result size with original size
							if ( zipArchiveEntry.getSize() == baos.size() ) {
								// Only a byte count equal to the entry's recorded size counts as
								// success. A size of -1, which commons-compress uses for unknown,
								// never matches.
								sendResult(true, fileName, baos.toByteArray() );
							} else {
								sendResult(false, null, null);
							}
							baos.close();
							
							break;
						}
					}
					// The break leaves the matched entry non-null, so this fires only when the
					// scan ran out without a match. Together with the catch blocks, each call
					// sends one result.
					if ( zipArchiveEntry == null ) {
						sendResult(false, null, null);
					}
				} catch (IOException e) {
					e.printStackTrace();
					sendResult(false, null, null);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					sendResult(false, null, null);
					
				} finally {
					try {
						if ( zais != null ) {
							zais.close();
						} 
						if ( is != null ) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} ).start();
	}
	
	/**
	 * Convert zip filename to valid filename
	 * @return	modified filename
	 */
	private String convertFileNameToValid(String fileName) {

//		특수문자 치환
		String newFileName = "";
		// Each of the characters | " * ? < > : becomes '-' and a backslash becomes '/', then the
		// prefix and trailing slash are adjusted. For example, "./dir" + backslash + "a:b.txt"
		// turns into "./dir/a-b.txt" and then "/dir/a-b.txt", while "dir/" becomes "/dir".
		for(int j=0;j<fileName.length();j++) {
			switch(fileName.charAt(j)) {
			case '|':
			case '"':
			case '*':
			case '?':
			case '<':
			case '>':
			case ':':
				newFileName += "-";
				break;
			case '\\': 
				newFileName+="/";
				break;
			default:
				newFileName += fileName.charAt(j);
				break;
			}
		}

//		첫 prefix 잘못된 값이 왔을 경우
		if ( newFileName.length() > 2) { 	// 2:최소길이(최상위 정의)
			if ( newFileName.substring(0, 2).equals( "./" ) ) {
				newFileName = newFileName.substring(1);	// 앞부분 1byte제거/1233/12.PNG     /1234.PNG 
			}
		}
		// Every result starts with '/', so convertEntry2Holder always finds a separator.
		if ( newFileName.charAt(0) != '/' ) {
			newFileName = "/" + newFileName;	// 1233/12.PNG    /1233/12.PNG
		}

//		마지막 문자 '/' 제거
		if ( newFileName.length() > 1 ) { 	// 1:최소길이(최상위 정의)
			// Only one trailing slash is removed, which turns a directory name like "/a/" into the
			// same "/a" form used as a map key.
			if ( newFileName.charAt(newFileName.length()-1) == '/' ) {
				newFileName = newFileName.substring(0, newFileName.length()-1);
			}
		}
	
		return newFileName;
	}

	/**
	 * Posts to the Handler so the listener runs on its thread. The listener is checked at delivery
	 * time, and a null listener drops the result.
	 */
	private void sendResult(final boolean result, final String filename, final byte[] buf) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if ( mListener != null ) {
					mListener.OnUnZipResult(result, filename, buf);
				}
			}
		} );
	}


	/**
	 * Logs each field of an entry under the "TEST" tag, formatting both timestamps in the default
	 * locale.
	 */
	@Deprecated
	private void debugPrintZEntry(ZipArchiveEntry zipArchiveEntry) {
		if (zipArchiveEntry != null) {
			Log.e("TEST", "-----------------------------------");
			Log.e("TEST", "Directory : \t" + zipArchiveEntry.isDirectory() );
			Log.e("TEST", "Name : \t" + zipArchiveEntry.getName());
			Log.e("TEST", "Size : \t" + zipArchiveEntry.getSize());
			Log.e("TEST", "CompressedSize : \t" + zipArchiveEntry.getCompressedSize());
			
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format( new Date(zipArchiveEntry.getTime()) );
			Log.e("TEST", "Time : \t" + time);
			
			String lastModifiedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format( zipArchiveEntry.getLastModifiedDate() );
			Log.e("TEST", "LastModifiedDate : \t" + lastModifiedDate );

			Log.e("TEST", "CRC : \t" + zipArchiveEntry.getCrc() );
			
			GeneralPurposeBit gpBit = zipArchiveEntry.getGeneralPurposeBit();
			Log.e("TEST", "usesEncryption : " + gpBit.usesEncryption() );
			Log.e("TEST", "usesStrongEncryption : " + gpBit.usesStrongEncryption() );
			Log.e("TEST", "usesUTF8ForNames : " + gpBit.usesUTF8ForNames() );
			Log.e("TEST", "usesDataDescriptor : " + gpBit.usesDataDescriptor() );
		}
	}
}

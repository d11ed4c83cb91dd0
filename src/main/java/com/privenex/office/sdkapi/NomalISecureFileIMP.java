/*
 * Default ISecureFile backed by plain file streams. prepareFileTransfer opens an input or output
 * stream and keeps it in a field. readFileData and saveFileData use that stream and ignore their
 * filePath argument. endFileTransfer closes whichever stream is open. Because the streams are
 * fields, one instance handles a single transfer at a time.
 */
package com.privenex.office.sdkapi;

import com.privenex.viewer.util.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class NomalISecureFileIMP implements ISecureFile {
	InputStream		mFI		= null;
	OutputStream	mFO		= null;
	/**
	 * A 64 * 1024 = 65536 byte read buffer that is reused for every readFileData call.
	 */
	byte[]			mBuffer	= new byte[64*1024];	// max 64K
	
	public NomalISecureFileIMP() {
		
	}
		
	@Override
	public void endFileTransfer(IFT_MODE mode, String filePath) {
		// Setting each field to null after closing it makes a repeated call do nothing.
		try {
			if(mFI != null) {
				mFI.close();
				mFI = null;
			}
			if(mFO != null) {
				mFO.close();
				mFO = null;
			}
		} catch (Exception e) {
			Debug.printStackTrace(e);			
		}
	}

	@Override
	public void onError(String errMessage) {
		
	}

	@Override
	public int prepareFileTransfer(IFT_MODE mode, String filePath) {
		// Returns the file length for READ and 0 for SAVE. If opening fails, the exception is
		// logged and 0 is returned with no stream set.
		int nRet = 0;
		try {
			File file = new File(filePath);
			if(mode == IFT_MODE.READ) {
				mFI = new FileInputStream(file);
				nRet = (int)file.length();
			} else if(mode == IFT_MODE.SAVE) {
				mFO = new FileOutputStream(file);
			}
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
		
		return nRet;
	}

	@Override
	public byte[] readFileData(String filePath) {
		byte[] buf = null;
		try {
			// For a 100000-byte file, the first read typically fills all 65536 bytes and returns
			// the shared buffer, and the second read returns a 34464-byte copy. At end of stream
			// read gives -1, so the method returns null. A caller must finish with a full buffer
			// before the next read, which overwrites it.
			int size = mFI.read(mBuffer);
			if(size > 0) {
				// a full read hands out the shared buffer itself
				if(size == mBuffer.length) {
					buf = mBuffer;
				} else {
					buf = new byte[size];
					System.arraycopy(mBuffer, 0, buf, 0, size);
				}
			}
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
		return buf;
	}

	@Override
	public void saveFileData(String filePath, byte[] buf, boolean isLast) {
		try {
			// Writes the whole array each call; isLast is not used, and the stream is closed only
			// by endFileTransfer.
			mFO.write(buf);
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
	}

	@Override
	public long length(String filePath) {
		File file = new File(filePath);
		return file.length();
	}
}

/*
 * Feeds a file to the SDK in chunks through the ISecureFile callbacks, reading either a filesystem
 * path or a content URI. prepareFileTransfer opens the shared stream mIS, readFileData then drains
 * it up to 64 KiB at a time, and endFileTransfer closes and clears it, so calls must come in that
 * order. The path passed to readFileData is ignored; only the stream opened last is read.
 */
package com.privenex.polarisofficesdk.util;

import android.content.Context;
import android.net.Uri;

import com.privenex.office.sdkapi.ISecureFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SampleISecureFileIMP implements ISecureFile
{
    public SampleISecureFileIMP(Context context)
    {
        mContext = context;
    }

    /*---------------------------------------------------------------------------------------------------
     * 1. Member Variable
     *---------------------------------------------------------------------------------------------------
     */
    //read buffer
    byte[] mBuffer = new byte[65536];

    //input stream
    InputStream mIS;

    //parent context
    private Context mContext = null;

    @Override
    public void onError(String aMsg)
    {
    }

    @Override
    public void endFileTransfer(IFT_MODE aMode, String aFilePath)
    {
        try
        {
            if (mIS != null)
            {
                mIS.close();
            }
            // With mIS null, a readFileData call before the next prepare throws inside its try and
            // returns null.
            mIS = null;
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int prepareFileTransfer(IFT_MODE aMode, String aFilePath)
    {
        int ret = 0;

        if ( aFilePath!= null )
        {
            try
            {
                File file = new File(aFilePath);
                if ( file.exists() ) //file
                {
                    mIS = new FileInputStream(file);
                }
                else //uri
                {
                    mIS = mContext.getContentResolver().openInputStream(Uri.parse(aFilePath));
                }

                if( mIS != null )
                {
                    // available() only estimates the bytes readable without blocking, so the
                    // returned size can be smaller than the file. A null stream or a null path
                    // returns 0, and a failure to open returns -1.
                    ret = mIS.available();
                }
            }
            catch(FileNotFoundException e)
            {
                ret = -1;
                e.printStackTrace();
                mIS = null;
            }
            catch (IOException e)
            {
                ret = -1;
                e.printStackTrace();
                mIS = null;
            }
        }
        return ret;
    }

    @Override
    public byte[] readFileData(String aFilePath)
    {
        byte[] outBuffer = null;

        try
        {
            int nReadCount = mIS.read(mBuffer);
            // read returns -1 at end of stream, which maps to null and tells the caller there is
            // no more data.
            if( nReadCount > 0 )
            {
                if( nReadCount == mBuffer.length )
                {
                    outBuffer = mBuffer;
                }
                else
                {
                    outBuffer = new byte[nReadCount];
                    System.arraycopy(mBuffer, 0, outBuffer, 0, nReadCount);
                }
            }
            else
            {
                outBuffer = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            outBuffer = null;
        }
        return outBuffer;
    }

    @Override
    public long length(String aFilePath)
    {
        return 0;
    }

    @Override
    public void saveFileData(String aFilePath, byte[] aData, boolean aFinish)
    {
    }

}

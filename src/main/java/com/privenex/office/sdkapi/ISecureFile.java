/*
 * Contract for file I/O supplied by the host: prepareFileTransfer opens a READ or SAVE transfer,
 * chunked read or save calls follow, and endFileTransfer closes it.
 */
package com.privenex.office.sdkapi;

public interface ISecureFile {

    enum IFT_MODE {
        READ,
        SAVE
    }

    void		endFileTransfer(IFT_MODE mode, String filePath);
    void		onError(String errMessage);
    int			prepareFileTransfer(IFT_MODE mode, String filePath);
    byte[]		readFileData(String filePath);
    void		saveFileData(String filePath, byte[] buf, boolean isLast);
    long		length(String filePath);
}

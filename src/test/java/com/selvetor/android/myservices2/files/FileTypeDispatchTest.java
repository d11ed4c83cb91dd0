package com.selvetor.android.myservices2.files;

import com.selvetor.android.myservices2.files.model.entity.content.FileType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The server's file "type" code picks the details screen: image viewer, media player, web view
 * (Word/Excel/text) or the document viewer (PDF, PPT and anything unknown).
 */
public class FileTypeDispatchTest {

    @Test
    public void serverCodesMapToTheDetailsKinds() {
        assertEquals(FileType.AUDIO, FileType.getFileType(1));
        assertEquals(FileType.VIDEO, FileType.getFileType(2));
        assertEquals(FileType.IMAGE, FileType.getFileType(3));
        assertEquals(FileType.WORD, FileType.getFileType(4));
        assertEquals(FileType.EXCEL, FileType.getFileType(5));
        assertEquals(FileType.TEXT_FILE, FileType.getFileType(6));
        assertEquals(FileType.PDF, FileType.getFileType(7));
        assertEquals(FileType.PPT, FileType.getFileType(9));
    }

    @Test
    public void unknownOrMissingCodesAreUndefined() {
        assertEquals(FileType.UNDEFINED, FileType.getFileType(8));
        assertEquals(FileType.UNDEFINED, FileType.getFileType(-1));
        assertEquals(FileType.UNDEFINED, FileType.getFileType(42));
    }
}

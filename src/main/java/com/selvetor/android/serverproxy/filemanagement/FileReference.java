/*
 * Describes one downloadable file: its source URL and target locations, id, size, kind of update,
 * processing status, group, UI listener, and whether it may be cached. The nested enums define the
 * status values, group types and update kinds shared by implementations and by FileJob.
 */
package com.selvetor.android.serverproxy.filemanagement;

import com.selvetor.android.serverproxy.filedownloader.EMEFileRequestUIListener;

import java.io.Serializable;

public interface FileReference extends Serializable {

    public enum UpdateFileTYPE {
        FULL(0), DIFFERENTIAL(1);

        private int value;

        private UpdateFileTYPE(int value) {

            this.value = value;
        }

        public int getValue() {

            return value;
        }

        /**
         * Maps a stored integer back to its update kind, the reverse of getValue. Any code other
         * than 0 or 1 falls back to FULL, so 5 yields FULL.
         */
        static public UpdateFileTYPE getUpdateFileTYPE(int type) {
            switch (type) {
                case 0:
                    return UpdateFileTYPE.FULL;
                case 1:
                    return UpdateFileTYPE.DIFFERENTIAL;
                default:
                    return UpdateFileTYPE.FULL;
            }
        }
    }

    public enum FileStatus {
        FILE_PRECESS_IDLE, FILE_PRECESS_WILL_START, FILE_PRECESS_IN_PROGRESS, FILE_PRECESS_SUCCESSED, FILE_PRECESS_FAILED
    }

    public enum FileGroupType {
        THEME_GROUP_TYPE, ATTACHMENT_GROUP_TYPE, SYSTEM_GROUP_TYPE, ZIP_GROUP_TYPE
    }

    public String getDownloadUrl();

    public String getTargetDirectory();

    public String getFileLocalPath();

    public void setLocalPath(String path);

    public String getFileId();

    public long getSize();

    public void setSize(long size);

    public UpdateFileTYPE getUpdateFileType();

    public FileStatus getStatus();

    public FileGroupType getFileGroupType() ;

    public EMEFileRequestUIListener getFileUIListener();

    public void setFileUIListener(EMEFileRequestUIListener fileUIListener);

    public boolean isCachable();

}

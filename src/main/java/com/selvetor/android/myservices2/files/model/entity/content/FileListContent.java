/*
 * Builds a file list's display settings from a JSON object on top of the paging data that
 * PagedContent reads. The numeric layout code goes through FileListLayout.getFileListLayout, and
 * the two display flags default to false when their keys are absent. The update method copies all
 * three settings from another instance after the parent has merged its own state, and the search
 * hook reports no match.
 */
package com.selvetor.android.myservices2.files.model.entity.content;

import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.entity.content.PagedContent;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class FileListContent extends PagedContent {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("file_list_layout")
    private FileListLayout mFileListLayout;

    @Expose
    @SerializedName("show_file_size")
    private boolean mShowFileSize;

    @Expose
    @SerializedName("show_publish_date")
    private boolean mShowPublishDate;

    /**
     * The SerializedName codes "1" to "4" are the same numbers that getFileListLayout accepts, so
     * Gson and the JSON constructor map a given code to the same layout.
     */
    public enum FileListLayout {
        @Expose
        @SerializedName("1")
        RICH_LIST,

        @Expose
        @SerializedName("2")
        TILES_LIST,

        @Expose
        @SerializedName("3")
        TILES_GRID,

        @Expose
        @SerializedName("4")
        SWIPE_VIEW;

        /**
         * Any value outside 1 to 4 falls to the default branch and becomes RICH_LIST. For example,
         * 7 gives RICH_LIST, and so does the -1 the constructor passes for a missing key.
         */
        public static FileListLayout getFileListLayout(int fileListLayout) {
            FileListLayout state;

            switch (fileListLayout) {
                case 1:
                    state = RICH_LIST;
                    break;

                case 2:
                    state = TILES_LIST;
                    break;

                case 3:
                    state = TILES_GRID;
                    break;

                case 4:
                    state = SWIPE_VIEW;
                    break;

                default:
                    state = RICH_LIST;
            }
            return state;
        }
    }

    public FileListContent(JSONObject dataList) throws JSONException {
        super(dataList);
        // The -1 fallback is not a layout code, so a missing key ends in the default branch and
        // gives RICH_LIST.
        int fileListLayout = dataList.optInt("file_list_layout", -1);
        mFileListLayout = FileListLayout.getFileListLayout(fileListLayout);
        mShowFileSize = dataList.optBoolean("show_file_size", false);
        mShowPublishDate = dataList.optBoolean("show_publish_date", false);
    }

    /**
     * The fields keep Java defaults here: the layout is null and both flags are false until a
     * setter or update assigns them.
     */
    public FileListContent() {

    }

    public FileListLayout getFileListLayout() {
        return mFileListLayout;
    }

    public void setFileListLayout(FileListLayout fileListLayout) {
        this.mFileListLayout = fileListLayout;
    }

    public boolean isShowFileSize() {
        return mShowFileSize;
    }

    public void setShowFileSize(boolean showFileSize) {
        this.mShowFileSize = showFileSize;
    }

    public boolean isShowPublishDate() {
        return mShowPublishDate;
    }

    public void setShowPublishDate(boolean showPublishDate) {
        this.mShowPublishDate = showPublishDate;
    }

    /**
     * The parent update runs first, and only then is the argument cast. A non-FileListContent
     * argument therefore throws ClassCastException after the parent state has already changed. The
     * method returns true whenever it completes.
     */
    @Override
    public boolean update(BaseEntity updatedEntity) {
        super.update(updatedEntity);
        FileListContent fileListContent = (FileListContent)updatedEntity;
        mFileListLayout = fileListContent.getFileListLayout();
        mShowFileSize = fileListContent.isShowFileSize();
        mShowPublishDate = fileListContent.isShowPublishDate();
        return true;
    }

    /**
     * Returns false for every query, so this content never matches a search on its data.
     */
    @Override
    public boolean isContentDataContains(String query) {
        return false;
    }
}

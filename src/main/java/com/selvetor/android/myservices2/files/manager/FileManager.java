/*
 * Caches lists of file entries, one per source, and fetches them from the server through the file
 * proxy. Callers ask for a page with getFiles. It serves the page from the cache while the shared
 * expiration is valid; otherwise it dispatches a GET_FILES request and returns null, and the data
 * then reaches the caller through the UI listener. When the response reaches processResponse, it
 * is merged into the cached list by entity id, and the cache is written to persistent storage. The
 * expiration's last-updated time is then set to now and saved. The expiration is read from its own
 * file at construction and written back whenever it changes.
 */
package com.selvetor.android.myservices2.files.manager;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2CoreManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.proxy.MyServices2Proxy;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileEntityList;
import com.selvetor.android.myservices2.files.model.entity.content.FileType;
import com.selvetor.android.myservices2.files.proxy.FileProxyAbstract;
import com.selvetor.android.myservices2.model.Expiration;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.LocalizedString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FileManager extends MyServices2CoreManager {

    /***************************** Members ***************************************/

    private static final String FILE_LIST_NAME_FORMAT = "file_list_%s.dat";
    private static final String FILES_FOLDER = "files";
    /**
     * The expiration is stored under this name, apart from the cached lists.
     */
    private static final String FILES_EXPIRATION_FILE_NAME = "files_expiration";

    /*
     * The direction of a files request: RECENT_NEWS gets newer files,
     * OLDER_NEWS gets older files.
     */
    public enum FileDirection {
        RECENT_NEWS, OLDER_NEWS
    }

    /**
     * Each new expiration is written to disk at once, so the next instance's constructor loads it
     * back.
     */
    @Override
    public void setExpiration(Expiration expiration) {
        super.setExpiration(expiration);
        saveExpiration();
    }

    /***************************** Constructors ********************************/

    public FileManager(MyServices2Proxy proxy, Context context,
            ConfigurationManager configurationManager) {
        super(proxy, context, configurationManager);
        // Restores the expiration saved by an earlier instance, so the isExpired check in getFiles
        // still applies after a restart.
        expiration = loadExpiration();

    }

    /**
     * Files are fetched only on demand through getFiles and refreshFiles, so there is nothing to
     * do at launch.
     */
    @Override
    public void updateManagerContent(boolean isAppLaunched,
            EMERequestUIListener uiListener) {
        // do nothing
    }

    /**************************************************************************/

    /*************************** Abstract implementation ***********************/

    @Override
    protected String getCacheFileName() {
        // The folder name serves as this manager's cache name, while each list is cached under a
        // key from FILE_LIST_NAME_FORMAT.
        return FILES_FOLDER;
    }

    @Override
    protected void processResponse(EMEServerRequest request) {
        // Only GET_FILES responses are handled; the request's "list_id" parameter selects the
        // cached list to merge into, file_list_<list_id>.dat.
        EMERequestMethodID methodID = request.getMethodID();

        if (methodID == MyServices2MethodIds.GET_FILES) {
            handleGetFilesResponse((FileEntityList) request.getResponse(),
                    request.getParameter("list_id"));
        }
    }

    /***************************************************************************/

    /*************************** Private methods *******************************/

    private void saveExpiration() {
        saveExpiration(mContext, FILES_EXPIRATION_FILE_NAME, expiration);
    }

    private Expiration loadExpiration() {
        return getExpiration(mContext, FILES_EXPIRATION_FILE_NAME);
    }

    /**
     * The timestamp is stamped and saved before the merge, so the cache counts as fresh from this
     * response onward.
     */
    private void handleGetFilesResponse(FileEntityList responseData, String fileSourceId) {

        /* update the expiration time */
        expiration.setLastUpdatedTime(Calendar.getInstance()
                .getTimeInMillis());

        saveExpiration();

        /*
         * get response file content and save to cached and then save to a file
         */
        String cacheFileName = fileNameForFileListId(fileSourceId);
        FileEntityList fileData = (FileEntityList) getDataFromCache(cacheFileName);

        if (fileData != null) {

            // Example: a response holding ids A and C, merged into a cached list A, B, gives A
            // (updated in place), B, C; new entries are appended in response order.
            for (int i = 0; i < responseData.getEntities().size(); i++) {
                FileContent fileItem = (FileContent) responseData.getEntities().get(i);
                FileContent cacheFileItem = getEntityById(fileItem.getId(), (List) fileData.getEntities());
                if (cacheFileItem != null) {
                    cacheFileItem.update(fileItem);
                } else {
                    ((List) fileData.getEntities()).add(fileItem);
                }
            }
        } else {
            // With nothing cached, the response object itself becomes the cached list.
            fileData = responseData;
        }

        // Puts the merged list back under its key, then writes the persistent cache data to file.
        addDataToCache(cacheFileName, fileData, true);
        savePersistentDataToFile();

    }

    /**
     * Linear scan that returns the first entity whose id equals id, or null. retEntity is cleared
     * after each mismatch, so a scan without a match returns null rather than the last element. A
     * null id never matches, since it is the argument to equals.
     */
    private FileContent getEntityById(String id, List<FileContent> entities) {

        FileContent retEntity = null;
        for (int i = 0; i < entities.size(); i++) {
            retEntity = (FileContent) entities.get(i);
            if (retEntity.getId().equals(id)) {
                break;
            }
            retEntity = null;
        }
        return retEntity;
    }

    /**
     * Returns the cached list's own category list, not a copy, so a caller that changes it changes
     * the cache; with no cached list or no categories it returns a new empty list.
     */
    public List<NewsCategory> getFilesCategories(String fileSourceId) {
        List<NewsCategory> filesCategoryList = new ArrayList<>();
        String cacheFileName = fileNameForFileListId(fileSourceId);
        FileEntityList filesEntityList = (FileEntityList) getDataFromCache(cacheFileName);
        if (filesEntityList != null) {

            if (filesEntityList.getFilesCategoryList() != null) {
                filesCategoryList = filesEntityList.getFilesCategoryList();
            }
        }
        return filesCategoryList;

    }

    /**
     * Get the file content by its content id
     * 
     * @param contentId
     *            the id of the content to be returned
     * @param sourceID
     *            the id of the file list holding the content
     * @return the file content or null if the provided id is not found
     */
    public FileContent getFileContentById(String contentId, String sourceID) {
        // Null is returned when either id is null, nothing is cached for the source, the cached
        // list is empty, or no entity has the id.
        FileContent fileContent = null;

        if (contentId != null && sourceID != null) {
            String cacheFileName = fileNameForFileListId(sourceID);
            FileEntityList fileEntityList = (FileEntityList) getDataFromCache(cacheFileName);

            if (fileEntityList != null && fileEntityList.getEntities() != null
                    && !fileEntityList.getEntities().isEmpty()) {
                fileContent = getEntityById(contentId, (List) fileEntityList.getEntities());
            }
        }

        return fileContent;

    }

    /**
     * The parameter is the same source id that callers pass as fileSourceId or sourceID; it only
     * forms the cache key.
     */
    private String fileNameForFileListId(String categoryId) {

        return String.format(FILE_LIST_NAME_FORMAT, categoryId);
    }

    /**
     * Asks for the files after lastFileId in the OLDER_NEWS direction; the answer arrives later
     * and is merged in processResponse.
     */
    public void getFiles(String sourceId, String lastFileId,
            EMERequestUIListener uiListener) {
        EMEServerRequest request = getDefaultProxy().createGetFilesRequest(
                sourceId, lastFileId, FileDirection.OLDER_NEWS);
        dispatchRequest(request, uiListener);
    }

    /**
     * Asks for the newest files with no anchor id, using RECENT_NEWS; the response is merged into
     * the cache for sourceId like any other.
     */
    public void refreshFiles(String sourceId, EMERequestUIListener uiListener) {
        EMEServerRequest request = getDefaultProxy().createGetFilesRequest(
                sourceId, null, FileDirection.RECENT_NEWS);
        dispatchRequest(request, uiListener);
    }

    /**
     * Same as the five-argument overload with forceRefresh false, so valid cached data is used
     * first.
     */
    public FileEntityList getFiles(String sourceId, String lastFileId,
            int pageSize, EMERequestUIListener uiListener) {

        return getFiles(sourceId, lastFileId, pageSize, uiListener, false);
    }

    /**
     * Returns cached entries after lastRequestFileID, or null when a server request was sent
     * instead; in that case the data reaches the caller later through uiListener.
     */
    public FileEntityList getFiles(String fileSourceId, String lastRequestFileID, int pageSize,
            EMERequestUIListener uiListener, boolean forceRefresh) {

        FileEntityList responseData = null;

        // Forcing a refresh skips the cache, but the request still uses OLDER_NEWS from
        // lastRequestFileID, and null is returned.
        if (forceRefresh) {

            getFiles(fileSourceId, lastRequestFileID, uiListener);
            responseData = null;
        } else {
            String cacheFileName = fileNameForFileListId(fileSourceId);
            FileEntityList cachedFileEntityList = (FileEntityList) getDataFromCache(cacheFileName);
            // The copy is made before the null check; with nothing cached it is built from null
            // and then dropped below.
            responseData = new FileEntityList(cachedFileEntityList);
            if (cachedFileEntityList != null) {
                if (!isExpired()) {
                    // Check if some more data can be taken from the cache

                    int lastIndex = getLastIndexOfLastFile(lastRequestFileID,
                            (List) responseData.getEntities());
                    // Example: if lastRequestFileID sits at index 4 and pageSize is 10, the range
                    // asked of subArrayList runs from 5 to 15. An unknown or null id gives
                    // lastIndex -1, so the range runs from 0 to pageSize and starts at the first
                    // cached entry.
                    responseData.setEntityList(MyServices2Utils
                            .subArrayList((List) responseData.getEntities(),
                                    (lastIndex + 1), (pageSize + lastIndex + 1)));

                    // if the data isn't found in the cached data
                    // send a getter request to the
                    // server
                    if (responseData.getEntities() == null
                            || responseData.getEntities().size() <= 0) {
                        getFiles(fileSourceId, lastRequestFileID,
                                uiListener);
                        responseData = null;
                    }
                } else {

                    // the current cached data is expired
                    // so remove it and request the files from the server
                    removeDataFromCache(cacheFileName);
                    getFiles(fileSourceId, lastRequestFileID, uiListener);
                    responseData = null;
                }
            } else {

                // nothing is cached
                // so request the files from the server
                getFiles(fileSourceId, lastRequestFileID, uiListener);
                responseData = null;
            }
        }
        return responseData;
    }

    private ArrayList<FileContent> createMockData() {

        ArrayList<FileContent> fileList = new ArrayList<FileContent>();

        FileContent fileOne = new FileContent();

        fileOne.setId("id1");
        fileOne.setDescription(new LocalizedString("en",
                "First description\nSecondline in description test test test test test test test test\nThirdline in description  test test test test test test test test"));
        fileOne.setName(new LocalizedString("en", "First name"));
        fileOne.setShortName(new LocalizedString("en", "First Short name"));
        fileOne.setPublishDate(new DateLocalized("Monday 11 Aug 2014", new Date()));
        fileOne.setFileType(FileType.UNDEFINED);
        fileOne.setFileViewMode(FileContent.FileViewMode.IN_APP);
        fileOne.setDownloadable(true);
        fileOne.setURL("www.google.com");

        FileContent fileTwo = new FileContent();
        fileTwo.setId("id2");
        fileTwo.setDescription(new LocalizedString("en", "file2 description"));
        fileTwo.setName(new LocalizedString("en", "file2 name"));
        fileTwo.setShortName(new LocalizedString("en", "file2 Short name"));
        fileTwo.setPublishDate(new DateLocalized("Monday 11 Aug 2014", new Date()));
        fileTwo.setFileType(FileType.WORD);
        fileTwo.setFileViewMode(FileContent.FileViewMode.IN_APP);
        fileTwo.setDownloadable(true);
        fileTwo.setURL("www.google.com");

        FileContent fileThree = new FileContent();
        fileThree.setId("id3");
        fileThree.setDescription(new LocalizedString("en", "file3 description"));
        fileThree.setName(new LocalizedString("en", "file3 name"));
        fileThree.setShortName(new LocalizedString("en", "file3 Short name"));
        fileThree.setPublishDate(new DateLocalized("Monday 11 Aug 2014", new Date()));
        fileThree.setFileType(FileType.EXCEL);
        fileThree.setFileViewMode(FileContent.FileViewMode.IN_APP);
        fileThree.setDownloadable(true);
        fileThree.setURL("www.google.com");

        FileContent fileFour = new FileContent();
        fileFour.setId("id4");
        fileFour.setDescription(new LocalizedString("en", "file4 description"));
        fileFour.setName(new LocalizedString("en", "file4 name"));
        fileFour.setShortName(new LocalizedString("en", "file4 Short name"));
        fileFour.setPublishDate(new DateLocalized("Monday 11 Aug 2014", new Date()));
        fileFour.setFileType(FileType.UNDEFINED);
        fileFour.setFileViewMode(FileContent.FileViewMode.IN_APP);
        fileFour.setDownloadable(true);
        fileFour.setURL("www.google.com");

        FileContent fileFive = new FileContent();
        fileFive.setId("id5");
        fileFive.setDescription(new LocalizedString("en", "file5 description"));
        fileFive.setName(new LocalizedString("en", "file5 name"));
        fileFive.setShortName(new LocalizedString("en", "file5 Short name"));
        fileFive.setPublishDate(new DateLocalized("Monday 11 Aug 2014", new Date()));
        fileFive.setFileType(FileType.UNDEFINED);
        fileFive.setFileViewMode(FileContent.FileViewMode.IN_APP);
        fileFive.setDownloadable(true);
        fileFive.setURL("www.google.com");

        fileList.add(fileOne);
        fileList.add(fileTwo);
        fileList.add(fileThree);
        fileList.add(fileFour);
        fileList.add(fileFive);

        return fileList;
    }

    /**
     * Returns the index of the entity whose id equals lastRequestFileID, or -1 when the list is
     * null or no id matches; with a null id every equals check fails, so the result is -1.
     */
    private int getLastIndexOfLastFile(String lastRequestFileID,
            List<FileContent> entities) {

        int lastIndex = -1;
        boolean bIndexFound = false;
        FileContent entity = null;

        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                entity = (FileContent) entities.get(i);
                if (entity.getId().equals(lastRequestFileID)) {
                    lastIndex = i;
                    bIndexFound = true;
                    break;
                }
            }
        }

        if (!bIndexFound)
            lastIndex = -1;

        return lastIndex;
    }

    /**
     * Narrows the base proxy so that createGetFilesRequest is available; a default proxy of any
     * other type makes this cast throw ClassCastException.
     */
    @Override
    public FileProxyAbstract getDefaultProxy() {
        return (FileProxyAbstract) super.getDefaultProxy();
    }

}

/*
 * Base fragment for one FileContent item. It loads theme styles and action icons for subclasses,
 * and saves the file to the public Downloads folder through the system DownloadManager.
 * onCreateView registers a receiver for download completion. downloadFileContent stores the
 * manager and the queued id in dm and enqueue, and the receiver reads them to look up that
 * download's result. A download that ended without success for reason 401 is removed and an error
 * dialog is shown. The receiver is unregistered in onDestroyView.
 */
package com.selvetor.android.myservices2.files.view.fragments;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.view.fragments.BaseMenuFragment;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.utils.utils.PhoneUtils;

public class FileFragment extends BaseMenuFragment {

    /**
     * Stays null until the first download, so completion broadcasts that arrive earlier are
     * ignored by the receiver.
     */
    private DownloadManager dm;
    /**
     * Id of the most recent request only; starting another download overwrites it, so the receiver
     * checks just the latest one.
     */
    private long enqueue;
    private BroadcastReceiver onComplete;

    /**
     * Filled in onCreateView before the subclass builds its views; any of these can be null when
     * the theme lacks the code, so users check before applying them.
     */
    protected StyleTheme fileDetailsDateCategoryStyle;
    protected StyleTheme fileDetailsStyle;
    protected BitmapDrawable downloadDrawable;
    protected BitmapDrawable shareDrawable;
    protected BitmapDrawable mediaPlayDrawable;
    /**
     * Set by the subclass before the view is created; the download code here dereferences it
     * without a null check.
     */
    protected FileContent fileContent;
    protected String fileCategory;

    protected ThemeManager mThemeManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded here because OthersFragment calls this method first and then reads these fields
        // in initUi.
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        fileDetailsStyle = mThemeManager.getDefaultTheme("news_details");
        fileDetailsDateCategoryStyle = mThemeManager.getDefaultTheme("news_details_2");
        // All three icons are square, sized to the action bar icon height.
        int drawablesWidthHeight = (int) getResources().getDimension(R.dimen.actionbar_icon_height);
        downloadDrawable = mThemeManager.getBitmapDrawableByCode("file_download_button", drawablesWidthHeight, drawablesWidthHeight, true);
        shareDrawable = mThemeManager.getBitmapDrawableByCode("file_share_button", drawablesWidthHeight, drawablesWidthHeight, true);
        mediaPlayDrawable = mThemeManager.getBitmapDrawableByCode("file_media_play_button", drawablesWidthHeight, drawablesWidthHeight, true);

        // ACTION_DOWNLOAD_COMPLETE fires for every finished download in the system, so the result
        // is looked up by the stored id rather than assumed to be ours.
        onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && dm != null) {
                    intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    DownloadManager.Query query = new DownloadManager.Query();
                    // Filters on the stored enqueue id; the id in the broadcast extra is read but
                    // not used for the lookup.
                    query.setFilterById(enqueue);
                    Cursor c = dm.query(query);
                    // An empty cursor, for example when the entry was already removed, skips all
                    // handling.
                    if (c.moveToFirst()) {
                        int columnIndex = c
                                .getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL != c
                                .getInt(columnIndex)) {
                            int reason = c.getInt(c
                                    .getColumnIndex(DownloadManager.COLUMN_REASON));
                            // For HTTP failures DownloadManager reports the HTTP status as the
                            // reason, so 401 means the server refused the request and its headers.
                            // Other failure reasons get no message here.
                            if (reason == 401) {
                                // Drops the failed entry from the download list before the dialog
                                // is shown.
                                dm.remove(enqueue);

                                AlertDialog alertDialog = new AlertDialog.Builder(
                                        getActivity()).create();
                                alertDialog
                                        .setTitle(getString(R.string.error));
                                alertDialog
                                        .setMessage(getString(R.string.download_failed_unauthorized));
                                alertDialog
                                        .setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ok_btn),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                alertDialog.show();

                            }
                        }

                    }

                }
            }
        };
        // Registered once per view creation; onDestroyView is the matching unregister.
        getActivity().registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The null check and the reset keep a repeated call from unregistering the same receiver
        // twice.
        if (onComplete != null) {
            getActivity().unregisterReceiver(onComplete);
            onComplete = null;
        }
        super.onDestroyView();
    }

    /**
     * Builds a request for the file's URL with session headers and a destination in public
     * Downloads. It queues the request and keeps the id for the receiver. The completion
     * notification stays visible.
     */
    protected void downloadFileContent() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileContent.getURL(getActivity())));
        String url = fileContent.getURL(getActivity());
        String name;
        // An extension= parameter in the URL adds everything after it to the name; 10 is the
        // length of "extension=". For example, name " Report " with a URL ending "extension=.pdf"
        // gives "Report.pdf".
        if (url.indexOf("extension=") == -1) {
            name = fileContent.getName().getValue().trim();
        } else {
            name = fileContent.getName().getValue().trim() + url.substring(url.indexOf("extension=") + 10).trim();
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, toFileName(name));
        // Token, terminal, service and app version headers; OthersFragment sends the same set on
        // its direct fetch.
        request.addRequestHeader("token", MyServices2Controller.getInstance().getMyServices2Manager().getToken());
        request.addRequestHeader("ter", MyServices2Controller.getInstance().getConfigurationManager().getTerminalId());
        request.addRequestHeader("service", MyServices2Controller.getInstance().getConfigurationManager().getServiceId(getActivity()));
        request.addRequestHeader("version", PhoneUtils.getCurrentVersionName(getActivity()));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // dm is assigned before enqueue so the receiver can query it as soon as a completion
        // arrives.
        dm = (DownloadManager) getActivity().getSystemService(
                Context.DOWNLOAD_SERVICE);
        enqueue = dm.enqueue(request);
    }

    protected void shareFile() {
        MyServices2Controller.getInstance().getSharingManager().sharingOptions(fileContent, mAttachedActivity);
    }

    /**
     * Keeps the name a single entry inside Downloads. Both separators become underscores, so
     * "a/b\c" becomes "a_b_c". A bare "." or ".." becomes "_" or "__", so the name can never point
     * at the directory itself or its parent.
     */
    private static String toFileName(String name) {
        String fileName = name.replace('/', '_').replace('\\', '_');
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }
}

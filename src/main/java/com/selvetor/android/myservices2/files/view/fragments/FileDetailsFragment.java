/*
 * Previews a file by type. Images and PDFs show in a WebView. Audio and video play through a
 * MediaPlayer onto a SurfaceView, with custom play/pause, progress, volume and minutes controls.
 * Text, Word, Excel and undefined types go to an external viewer app. setFileContent must be
 * called before onCreateView, which resolves the URL. onViewCreated then configures the WebView,
 * routes by type and sets up the media controls. For audio and video the player is rebuilt in
 * surfaceCreated and prepared asynchronously. onPrepared enables the play button, onClick toggles
 * playback and starts a one-second progress loop, and onPause, onStop and onDestroy pause, stop
 * and release the player in turn.
 */
package com.selvetor.android.myservices2.files.view.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The fragment registers itself as the listener for clicks, surface events and the player's
 * completion, buffering, prepare and error events.
 */
public class FileDetailsFragment extends MyServices2BaseFragment implements
        View.OnClickListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * to control the media stream volume level
     */
    private AudioManager mAudioManager;
    /**
     * to define shared view
     */
    private View mFragmentView;
    /**
     * to define the web view, which is used to display the file's content.
     */
    private WebView mPreviewWebView;
    /**
     * to define the url of the file that should be displayed
     */
    private String mURL;
    /**
     * to define and display the breif description of the file
     */
    private TextView mfileDescriptionTV;
    /**
     * to download the file
     */
    private ImageView mDownloadButton;
    /**
     * to store file contents
     */
    private FileContent mFileContent;
    /**
     * to define ThemeManager
     */
    private ThemeManager mThemeManager;
    /**
     * to define the seek bar
     */
    private SeekBar mSeekBarProgress, mSeekBarVolume;
    /**
     * to define handler, which schedules the progress updates
     */
    private final Handler handler = new Handler();
    /**
     * to define media player
     */
    private MediaPlayer mediaPlayer;
    /**
     * to defing the size (length) of the used media file
     */
    private int mediaFileLengthInMilliseconds;
    /**
     * to define which layout is used for displaying the video file
     */
    private SurfaceView mVideoView;
    /**
     * to define surface holder, which is used internallly for the video
     * playback
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * to store the buttons that are used for play button
     */
    private ImageButton mPlayPauseImageButton;

    /**
     * to store the control layout that contains: a text view for displaying the
     * minutes video, SeekBarProgress: to show the video progress, Volum Control
     * seek bar, and Play Button
     */
    private LinearLayout mMediaControlLinearLayout;
    /**
     * to display the current and total minutes of the media file
     */
    private TextView mMinsTextView;
    /**
     * whether the loading indicator is currently shown
     */
    boolean mLoadingisShown;

    MediaController mMediaController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the framework attaches the returned view.
        mFragmentView = inflater.inflate(R.layout.file_details_fragment,
                container, false);
        // The URL is resolved once here; the web preview, the external viewer and the download
        // button all reuse it.
        mURL = mFileContent.getURL(mAttachedActivity);
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();

        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPreviewWebView = (WebView) mFragmentView
                .findViewById(R.id.file_preview_webview);
        mDownloadButton = (ImageView) mFragmentView
                .findViewById(R.id.file_download_btn);
        // The download button shows only for downloadable content.
        if (!mFileContent.isDownloadable()) {
            mDownloadButton.setVisibility(View.GONE);
        } else {
            mDownloadButton.setVisibility(View.VISIBLE);
        }
        mfileDescriptionTV = (TextView) mFragmentView
                .findViewById(R.id.file_description_textview);
        // The description is hidden entirely when the content has none.
        if (mFileContent.getMenuItemDescription() != null) {
            mfileDescriptionTV
                    .setText(mFileContent.getMenuItemDescription().getValue());
            mfileDescriptionTV.setVisibility(View.VISIBLE);
        } else {
            mfileDescriptionTV.setVisibility(View.GONE);
        }

        // The clients and settings are installed before previewFileContents starts loading, so the
        // first page's start, finish and error callbacks reach them.
        customizeWebViewSettings();
        previewFileContents();
        mFragmentView.findViewById(R.id.file_pB1).setVisibility(View.GONE);

        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDownloadButton();
            }
        });

        // initView runs after the preview routing. For audio and video it hides the WebView and
        // builds the media controls; for other types it hides the media controls.
        initView();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void customizeWebViewSettings() {
        // Adds pinch and zoom controls, mainly for image and PDF previews.
        mPreviewWebView.getSettings().setBuiltInZoomControls(true);

        mPreviewWebView.getSettings().setJavaScriptEnabled(true);
        mPreviewWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A loading tip appears on each page start and is dismissed in onPageFinished or
                // onReceivedError.
                mAttachedActivity.showLoadingTip();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // getString needs the fragment attached to an activity, so a detached fragment
                // skips the error page.
                if (getActivity() != null) {
                    view.loadData(getString(R.string.description_na),
                            "text/html", "UTF-8");
                    mAttachedActivity.dismissLoadingTip();
                }
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mAttachedActivity.dismissLoadingTip();
            }

        });
        mFragmentView.findViewById(R.id.file_pB1).setVisibility(View.GONE);

        // enable browser geo location
        mPreviewWebView.getSettings().setGeolocationEnabled(true);

        // allow opening html links in new windows
        mPreviewWebView.getSettings()
                .setJavaScriptCanOpenWindowsAutomatically(true);

        // Each path of the dialog (OK, cancel button or dismiss) invokes the callback exactly
        // once. retain is false, so the choice is not remembered and the site is asked again next
        // time.
        mPreviewWebView.setWebChromeClient(new WebChromeClient() {
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // Without an activity no dialog can be shown, so location access is denied at
                // once.
                if (getActivity() == null) {
                    callback.invoke(origin, false, false);
                    return;
                }
                new AlertDialog.Builder(getActivity())
                        .setMessage("Allow " + origin + " to access your location?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
        });

    }

    private void previewFileContents() {

        switch (mFileContent.getFileType()) {
            case IMAGE:
                String HTML_FORMAT = "<html><body style=\"text-align: center; background-color: null; vertical-align: middle; horizontal-align: middle;\"><img src = \"%s\" /></body></html>";
                String html = String.format(HTML_FORMAT, mURL);
                // The image URL is loaded straight into the WebView.
                mPreviewWebView.loadUrl(mURL);
                break;

            case PDF:
                String encodedURL = mURL;
                try {
                    URLDecoder.decode(mURL, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // A PDF is shown through a hosted web viewer page, with the file URL appended as
                // its url query parameter, so this needs network access.
                mPreviewWebView
                        .loadUrl("https://docs.google.com/gview?embedded=true&url="
                                + encodedURL);

                break;
            case AUDIO:
            case VIDEO:

                // Audio and video load nothing here; initView and surfaceCreated handle them.
                break;
            case UNDEFINED:
            case TEXT_FILE:
            case WORD:
            case EXCEL:
                // Other types are handed to any app that can view the URI.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mURL));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                    // The host activity finishes only when an app accepted the intent. If none
                    // exists, a toast is shown and this screen stays.
                    mAttachedActivity.finish();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mAttachedActivity,
                            "No Application Available to View File",
                            Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    public void setFileContent(FileContent fileContent) {
        mFileContent = fileContent;
    }

    private void handleDownloadButton() {
        // Downloads the URL resolved in onCreateView.
        mAttachedActivity.downloadFile(mURL);
    }

    private void initView() {
        mPlayPauseImageButton = (ImageButton) mFragmentView
                .findViewById(R.id.file_preview_play_pause_button);
        mSeekBarProgress = (SeekBar) mFragmentView
                .findViewById(R.id.file_preview_seek_bar);
        mVideoView = (SurfaceView) mFragmentView
                .findViewById(R.id.file_details_surface_view);
        mSeekBarVolume = (SeekBar) mFragmentView
                .findViewById(R.id.file_volume_seek_bar);
        mMediaControlLinearLayout = (LinearLayout) mFragmentView
                .findViewById(R.id.file_details_media_control);
        mMinsTextView = (TextView) mFragmentView
                .findViewById(R.id.file_details_duration_text_view);

        if (mFileContent.getFileType() == FileType.AUDIO
                || mFileContent.getFileType() == FileType.VIDEO) {
            // The flag records that the loading indicator is up, so whichever of onPrepared or
            // onError comes first dismisses it once.
            mAttachedActivity.showLoading();
            mLoadingisShown = true;
            mThemeManager.setButtonStyle(mPlayPauseImageButton);
            mPlayPauseImageButton.setVisibility(View.VISIBLE);
            mSeekBarProgress.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.VISIBLE);
            mPreviewWebView.setVisibility(View.GONE);
            mMediaControlLinearLayout.setVisibility(View.VISIBLE);
            // to set the on play listener
            mPlayPauseImageButton.setOnClickListener(this);
            // to disable the image button until loading is finished
            mPlayPauseImageButton.setEnabled(false);
            mSurfaceHolder = mVideoView.getHolder();
            // surfaceCreated builds and prepares the player that actually plays. The player
            // created below is released there once the surface exists.
            mSurfaceHolder.addCallback(this);
            // The range is 0 to 99. The progress updater's 0 to 100 percent and the buffering
            // percent are clamped to this maximum.
            mSeekBarProgress.setMax(99); // It means 100% .0-99
            mediaPlayer = new MediaPlayer();
            // setting on buffering listener
            mediaPlayer.setOnBufferingUpdateListener(this);
            // setting on completion listener
            mediaPlayer.setOnCompletionListener(this);
            updateMinsTextView();
            mAudioManager = (AudioManager) mAttachedActivity.getSystemService(Context.AUDIO_SERVICE);
            // Get the current audio stream volume
            int streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Set the maximum value, current value of volume control
            mSeekBarVolume.setMax(streamVolumeMax);
            mSeekBarVolume.setProgress(streamVolumeCurrent);

            // Implement change volume listener
            mSeekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Calculate and set the music stream volume
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });

        } else {
            // setting views visiblity
            mPlayPauseImageButton.setVisibility(View.GONE);

            mSeekBarProgress.setVisibility(View.GONE);

            mVideoView.setVisibility(View.GONE);

            mPreviewWebView.setVisibility(View.VISIBLE);

            mMediaControlLinearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Method which updates the SeekBar primary progress by current song
     * playing position
     */
    private void primarySeekBarProgressUpdater() {
        // The loop reschedules itself only while playing, so pause or completion ends it at the
        // next tick.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // mediaFileLengthInMilliseconds is set in onClick before the first call. The float
            // cast avoids integer division to 0. For example, 45,000 of 180,000 ms gives 0.25 *
            // 100 = 25.
            mSeekBarProgress.setProgress((int) (((float) mediaPlayer
                    .getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
            updateMinsTextView();
            Runnable notification = new Runnable() {
                @Override
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            // Polls once per second on the main thread's handler, so the views can be touched
            // directly.
            handler.postDelayed(notification, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.file_preview_play_pause_button) {
            // gets the media length in milliseconds
            mediaFileLengthInMilliseconds = mediaPlayer.getDuration();

            // to set the duration
            updateMinsTextView();
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                mPlayPauseImageButton
                        .setImageResource(android.R.drawable.ic_media_pause);
                if (mFileContent.getFileType() == FileType.VIDEO) {
                    // Clearing the background is needed because a background drawn on the
                    // SurfaceView would cover the video frames.
                    mVideoView.setBackgroundResource(0);
                }
            } else {
                mediaPlayer.pause();
                mPlayPauseImageButton
                        .setImageResource(android.R.drawable.ic_media_play);
            }
            // Starts the progress loop after a play. After a pause, isPlaying is false and it
            // returns without scheduling.
            primarySeekBarProgressUpdater();
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the button to the play icon once playback ends.
        mPlayPauseImageButton
                .setImageResource(android.R.drawable.ic_media_play);

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The buffered percentage appears as the seek bar's secondary progress.
        mSeekBarProgress.setSecondaryProgress(percent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The player is now prepared, so play is allowed.
        mPlayPauseImageButton.setEnabled(true);

        if (mLoadingisShown) {
            mAttachedActivity.dismissLoading();
            mLoadingisShown = false;
        }
        // to show the length of the video
        updateMinsTextView();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Catches failures from setDataSource and prepare, for example a bad URL or wrong state.
        // The button then stays disabled.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // The display surface is set before preparing so that video frames render into this
            // holder.
            mediaPlayer.setDisplay(mSurfaceHolder);
            mediaPlayer.setDataSource(mFileContent
                    .getURL(mAttachedActivity));
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            // Preparation runs asynchronously, and onPrepared or onError follows.
            mediaPlayer.prepareAsync();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    // update the time of the media file
    private void updateMinsTextView() {
        // getDuration returns -1 when the length is unknown, for example for streams, and that
        // case shows "--" instead.
        if (mediaPlayer != null && mMinsTextView != null
                && mediaPlayer.getDuration() != -1) {

            double currentDuration = mediaPlayer.getCurrentPosition();
            double finalDuration = mediaPlayer.getDuration();
            // Equal position and duration, as at the end of playback, shows "--/--".
            if (currentDuration == finalDuration) {
                mMinsTextView.setText("--/--");
                return;
            }
            // Times appear as decimal minutes, not mm:ss. For example, 90,000 ms shows 1.5 and
            // 200,000 ms shows 3.33.
            currentDuration = mathRound(currentDuration / 60000);
            finalDuration = mathRound(finalDuration / 60000);

            mMinsTextView.setText(currentDuration + "/" + finalDuration);
        } else if (mediaPlayer != null && mediaPlayer.getDuration() == -1) {
            mMinsTextView.setText("--");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when playing, so a player that is prepared but idle is left untouched.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Rounds to two decimals. For example, 3.3333 * 100 = 333.33, which rounds to 333, and 333 /
     * 100.0 gives 3.33.
     */
    public double mathRound(double num) {
        return (int) Math.round(num * 100) / 100.0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // surfaceDestroyed does nothing, so the player is freed only here.
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Disables play and shows the broken image on the surface. Returning false makes
        // MediaPlayer also call onCompletion, which resets the play icon.
        mPlayPauseImageButton.setEnabled(false);
        mVideoView.setBackgroundResource(R.drawable.broken_image);
        if (mLoadingisShown) {
            mAttachedActivity.dismissLoading();
            mLoadingisShown = false;
        }
        return false;
    }

}

/*
 * Hosts a Cordova web view inside a pull-to-refresh layout and drives it through the fragment
 * lifecycle. onCreateView inflates the layout and, in transparent mode, hides it and arms a
 * one-minute timeout. onViewCreated asks the native bridge manager for a web view wrapper.
 * onResume attaches the wrapper, applies its settings and resumes it, while onPause and
 * onDestroyView detach, pause or destroy it. Native events reach the page by loading
 * "javascript:NativeBridge..." URLs, and the page answers through pageLoaded, passMediaPlayerInfo
 * and passNotificationUpdateInfo, which update the shared mPageLoaded, mTransaparent and mGoBack
 * flags and start, bind or stop the media player service.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.CordovaWebLinkAcivity;
import com.selvetor.android.myservices2.core.link.view.MyServices2CordovaWebActivity;
import com.selvetor.android.myservices2.core.link.view.MyServicesFragmentInterface;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.entity.content.WebContent;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.nativebridage.CordovaWebViewWrapper;
import com.selvetor.android.myservices2.nativebridage.NativeBridageManager;
import com.selvetor.android.myservices2.notificationmediaplayer.MediaItem;
import com.selvetor.android.myservices2.notificationmediaplayer.MediaPlayerConstants;
import com.selvetor.android.myservices2.notificationmediaplayer.MediaPlayerControls;
import com.selvetor.android.myservices2.notificationmediaplayer.MediaPlayerManager;
import com.selvetor.android.myservices2.notificationmediaplayer.MediaPlayerOwnerMarker;
import com.selvetor.android.myservices2.notificationmediaplayer.MediaPlayerService;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;
import com.selvetor.android.utils.pulltorefresh.PtrDefaultHandler;
import com.selvetor.android.utils.pulltorefresh.PtrFrameLayout;
import com.selvetor.android.utils.pulltorefresh.PtrHandler;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent a fragment that user can interact with him. This fragment has CordovaWebView which is and instance of webview.
 * which is Loading the dynmaic data from Platform
 */

public class CordovaWebLinkFragment extends MyServices2BaseFragment implements
		OnClickListener, MyServicesFragmentInterface,MediaPlayerOwnerMarker {

	/**
	 * Loaded into the web view by webViewEnteringBackground and webViewEnteringForeground, which
	 * send them only when the content is interactive.
	 */
	public static final String WEBVIEW_ENTERING_BACKGROUND_JS_CALL = "javascript:NativeBridge.webViewEnteringBackground()";
	public static final String WEBVIEW_ENTERING_FOREGROUND_JS_CALL = "javascript:NativeBridge.webViewEnteringForeground()";

	private static final String REFRESH_JS_CALL = "javascript:NativeBridge.refresh()";
	/**
	 * Sent by goBack for interactive content, so the page steps back through its own history
	 * instead of the native WebView history.
	 */
	private static final String GO_BACK_JS_CALL = "javascript:NativeBridge.goBack()";
	private static final String GO_HOME_JS_CALL = "javascript:NativeBridge.goHome()";
    /**
     * The %s receives a JSON object's string form inside single quotes, so the page gets it as a
     * string argument. For example, {"state":1,"show":true} becomes
     * ...updateMediaPlayer('{"state":1,"show":true}').
     */
    private static final String UPDATE_MEDIA_JS_CALL = "javascript:NativeBridge.MediaPlayer.updateMediaPlayer('%s')";

	/**
	 * Used both by refresh() for interactive content and by the pull-to-refresh handler.
	 */
	public static final String REFRESH_FROM_PTR_JS_CALL = "javascript:NativeBridge.Refresh.refresh()";

	/**
	 * Triggers a jQuery blur event on the window, so it has an effect only when the loaded page
	 * defines $.
	 */
	public static final String FIRE_SCROLL_EVENT = "javascript:$(window).trigger('blur')";
    protected View mFragmentView   = null;

    /**
     * Must be set through setWebContent before the view is created. onViewCreated, onResume and
     * most handlers dereference it without a null check.
     */
    private WebContent              mWebContent;
    
	/**
	 * Obtained from the native bridge manager. configureWebView may replace it on resume, and
	 * pageLoaded may store the same instance in the bridge cache.
	 */
	private CordovaWebViewWrapper   cordovaWebViewWrapper;
	private PtrClassicFrameLayout   mPtrFrame;
	private FrameLayout             mFragmentLayout;

	/**
	 * Passed unchanged to the bridge manager when the web view is built.
	 */
	private String					mNextContentId;
	/**
	 * True from onViewCreated until the first onResume. During that window configureWebView passes
	 * false for its "not first load" argument, and onResume reuses the wrapper that onViewCreated
	 * built.
	 */
	private boolean                 mFirstLoad;

    /**
     * Kept so that transparent mode can hide and later reveal the parent container as well.
     */
    private ViewGroup mContainer;

	/**
	 * Pending file-input callback set by openFileChooser. handleChooseFile answers it once and
	 * then clears it.
	 */
	private ValueCallback<Uri> mUploadMessage;

	/**
	 * Takes effect only if called before onCreateView, because that is where the views are first
	 * hidden and the timeout is armed.
	 */
	public void setTransparent(boolean transparent) {
		mTransaparent = transparent;
	}

	public void setWebContent(WebContent webContent) {
		this.mWebContent = webContent;
	}

	public void setNextContentId(String nextContentId) {
		this.mNextContentId = nextContentId;
	}

	/**
	 * Read from the host activity's "is_preview" extra. In preview mode the parent stays visible,
	 * the web view stays attached on pause, onResume does not rebuild it, and a timeout shows a
	 * retry view instead of an error.
	 */
	private boolean mIsPreview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContainer = container;
        mFragmentView = inflater.inflate(R.layout.cordova_web_fragment,
                container, false);
        mPtrFrame = (PtrClassicFrameLayout) mFragmentView
                .findViewById(R.id.ptr_layout);
        mFragmentLayout = (FrameLayout) mFragmentView
                .findViewById(R.id.fragment_layout);
        customizePullToRefreshView(mPtrFrame);

        mIsPreview = getActivity().getIntent().getBooleanExtra("is_preview",
                false);

        // The views stay at alpha 0 until pageLoaded or the timeout calls removeTranparent.
        // setAlpha exists only from API 11, so older devices are never hidden.
        if (mTransaparent) {
            if (Build.VERSION.SDK_INT >= 11) {
                mFragmentLayout.setAlpha(0);
                mFragmentView.setAlpha(0);
                if (mContainer != null && !mIsPreview) {
                    mContainer.setAlpha(0);
                }
            }
            // A new Timer is created on every pass. Any earlier task is cancelled so that it
            // cannot also fire.
            mPageLoadedTimer = new Timer();
            if (mPageLoadedTimerTask != null) {
                mPageLoadedTimerTask.cancel();
                mPageLoadedTimerTask = null;
            }
            // Falls back to the not-loaded handling if the page hasn't reported loading within a minute
            mPageLoadedTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, and the runnable touches views, so
                    // it is posted to the UI thread.
                    mAttachedActivity
                            .runOnUiThread(mRemoveTransparentRunnable);
                }
            };
            mPageLoadedTimer.schedule(mPageLoadedTimerTask, 1000 * 60);
        }

        return mFragmentView;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Async content reports completion itself, so its loading tip is shown here and
		// onPageFinished does not dismiss it.
		if (mWebContent != null && mWebContent.isAsync()) {
			mAttachedActivity.showLoadingTip();
		}
		// Set before configureWebView so the first build passes false as the "not first load"
		// flag.
		mFirstLoad = true;
		configureWebView();
		// The banner progress bar is visible only for async content shown in preview.
		if (mWebContent.isAsync() && mIsPreview)
			mFragmentView.findViewById(R.id.cordova_banner_progress_bar)
					.setVisibility(View.VISIBLE);
		else
			mFragmentView.findViewById(R.id.cordova_banner_progress_bar)
					.setVisibility(View.GONE);

        // Non-interactive content allows back navigation at once. Interactive content waits until
        // pageLoaded sets the flag.
        mGoBack = mWebContent.isInteractive() ? false : true;
		
		// The listener is told only after the web view wrapper has been configured.
		if(listenr!=null){
			listenr.onFragmentDidAttached();
		}


	}

    @Override
    public void completeRefreshingOnPullToRefreshView() {
        // Stops the pull-to-refresh spinner, then lets the activity update its own refresh state.
        mPtrFrame.refreshComplete();
        mAttachedActivity.handlePTRRefreshCompleted();
    }

	/**
	 * Builds or fetches a wrapper for mWebContent using the configured server URL and the app's
	 * files directory. The cast requires the host activity to be a MyServices2CordovaWebActivity.
	 */
	private void configureWebView() {
		String serverAddress = MyServices2Controller.getInstance()
				.getConfigurationManager().getServerURL(mAttachedActivity);
		NativeBridageManager bridage = MyServices2Controller.getInstance()
				.getNativeBridageManager();

		cordovaWebViewWrapper =bridage.getCordovaWebView((MyServices2CordovaWebActivity) mAttachedActivity,
				mWebContent,
				serverAddress,
				mAttachedActivity.getFilesDir().getAbsolutePath(),
				!mFirstLoad,
				mNextContentId,
				mIsPreview);
		
	}


	public void stopLoading() {
		if (cordovaWebViewWrapper != null) {
			cordovaWebViewWrapper.getCordovaWebView().stopLoading();
		}
	}


	/**
	 * Cancels the timeout first so it cannot touch views that are being torn down. Content without
	 * caching is destroyed. Cached content is only paused, so the wrapper kept by the bridge
	 * manager can be shown again later.
	 */
	@Override
	public void onDestroyView() {
		cancelPageLoadedTimer();
		if (cordovaWebViewWrapper != null && mWebContent!=null && !mWebContent.isCacheEnabled()) {
			cordovaWebViewWrapper.getCordovaWebView().handleDestroy();
		} else if (cordovaWebViewWrapper != null) {
			cordovaWebViewWrapper.getCordovaWebView().handlePause(true);
		}
		// Detaching the web view lets onResume, or another fragment, add the same view to a new
		// parent later.
		mFragmentLayout.removeAllViews();
        cordovaWebViewWrapper.getCordovaWebView().clearCache();
        super.onDestroyView();
	}

	@Override
	public void onPause() {
		if (cordovaWebViewWrapper != null) {
			cordovaWebViewWrapper.getCordovaWebView().handlePause(true);
		}
		// Outside preview the web view is detached on every pause, and onResume attaches it again.
		if (!mIsPreview)
			mFragmentLayout.removeAllViews();
		super.onPause();
	}

	@Override
	public void onResume() {
		// After the first resume and outside preview, interactive content that has a cache key
		// gets a fresh wrapper from the bridge manager on every resume.
		if (mWebContent.getCacheKey() != null && mWebContent.isInteractive()
                                && !mFirstLoad && !mIsPreview) {
			configureWebView();
		}
		mFirstLoad = false;
		// Adds the view only when it has no parent, because a View that already has a parent
		// cannot be added again.
		if (cordovaWebViewWrapper != null && cordovaWebViewWrapper.getCordovaWebView().getView().getParent()==null)
			mFragmentLayout.addView(cordovaWebViewWrapper.getCordovaWebView().getView(),
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
        // In transparent mode the web view itself is hidden as well.
        if (mTransaparent) {
            if (Build.VERSION.SDK_INT >= 11) {
                cordovaWebViewWrapper.getCordovaWebView().getView().setAlpha(0);
            }
			// 0xffffff has a zero alpha byte, so the background is fully transparent.
			cordovaWebViewWrapper.getCordovaWebView().getView().setBackgroundColor(0xffffff);
        }
        // Settings and clients are reapplied on every resume, because the wrapper may have just
        // been replaced.
        customizeWebViewSettings();
		if(cordovaWebViewWrapper!=null)cordovaWebViewWrapper.getCordovaWebView().handleResume(
				true);
		// Points the bridge's shared Cordova interface at the activity that currently hosts this
		// fragment.
		MyServices2Controller.getInstance().getNativeBridageManager().getCordovaInterface().setActivity(getActivity());
        super.onResume();
	}

	/**
	 * Adds a location permission prompt and a file chooser to Cordova's chrome client, and
	 * swallows console output.
	 */
	private class WebChromeClient extends SystemWebChromeClient {

		public WebChromeClient(SystemWebViewEngine parentEngine){
			super(parentEngine);
		}
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// If the activity is gone, no dialog can be shown, so the permission is denied.
			if (mAttachedActivity == null || mAttachedActivity.isFinishing()) {
				callback.invoke(origin, false, false);
				return;
			}
			// Each outcome (OK, Cancel or dismissal) invokes the callback exactly once. The retain
			// argument is always false, so the choice is not remembered and the prompt appears
			// again on the next request.
			new AlertDialog.Builder(mAttachedActivity)
					.setTitle(mAttachedActivity.getString(R.string.app_name))
					.setMessage(origin + " would like to use your current location.")
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									callback.invoke(origin, true, false);
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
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

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			// Stored before launching the chooser. The result returns to the host activity under
			// request code 2888 and reaches the page only through handleChooseFile.
			mUploadMessage = uploadMsg;
			try {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				i.setType("*/*");
				i.addCategory(Intent.CATEGORY_OPENABLE);

				// Offers taking a photo as an extra choice alongside the content picker.
				Intent photoCaptureIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

				Intent chooser = Intent.createChooser(i, getResources()
						.getString(R.string.choose_file));
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						new Intent[]{photoCaptureIntent});

				mAttachedActivity.startActivityForResult(chooser, 2888);
			} catch (Exception e) {
				Toast.makeText(getActivity().getApplicationContext(),
						"Exception:" + e, Toast.LENGTH_LONG).show();
				ThrowableExtension.printStackTrace(e);
			}
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {

			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {

			openFileChooser(uploadMsg, acceptType);
		}

        /**
         * Returning true consumes the message. The three-argument overload it forwards to does
         * nothing, so page console output is dropped.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm)  {
            onConsoleMessage(cm.message(), cm.lineNumber(), cm.sourceId());
            return true;
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        }
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void customizeWebViewSettings() {

        ((SystemWebView) cordovaWebViewWrapper.getCordovaWebView().getView()).getSettings()
                .setBuiltInZoomControls(mWebContent.isEnableZoom());
        ((SystemWebView) cordovaWebViewWrapper.getCordovaWebView().getView()).getSettings()
                .setSupportZoom(mWebContent.isEnableZoom());
        ((SystemWebView) cordovaWebViewWrapper.getCordovaWebView().getView()).getSettings()
                .setDisplayZoomControls(mWebContent.isEnableZoom());
        ((SystemWebView) cordovaWebViewWrapper.getCordovaWebView().getView()).getSettings()
                .setJavaScriptEnabled(true);
        ((SystemWebView) cordovaWebViewWrapper.getCordovaWebView().getView()).getSettings()
                .setDefaultTextEncodingName("utf-8");
        ((SystemWebView)cordovaWebViewWrapper.getCordovaWebView().getView())
				.setDownloadListener(new DownloadListener() {
					// Downloads are handed to an external ACTION_VIEW handler. If no app can
					// handle the URL, only the stack trace is printed. The loading tip is
					// dismissed in both cases, because no page load follows.
					public void onDownloadStart(String url, String userAgent,
                        String contentDisposition, String mimetype,
                                                                                long contentLength) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					try {
						startActivity(i);
					} catch (ActivityNotFoundException ex) {
						ThrowableExtension.printStackTrace(ex);
					}
                        mAttachedActivity.dismissLoadingTip();
                    }
                });


        ((SystemWebView)cordovaWebViewWrapper.getCordovaWebView().getView())
                .setWebViewClient(
                        new SystemWebViewClient(
                                (SystemWebViewEngine) cordovaWebViewWrapper.getCordovaWebView()
                                        .getEngine()) {

							@Override
							public void onPageStarted(WebView view, String url,
										Bitmap favicon){
								super.onPageStarted(view, url, favicon);
								mAttachedActivity.showLoadingTip();
							}

                            @Override
                            public boolean shouldOverrideUrlLoading(
                                    WebView view, String url) {
                                boolean handled = false;

                                boolean openAHrefLinkExternal = false;

                                if (mWebContent.getURL().toString()
                                        .startsWith("local://")) {
                                    if (!url.startsWith("file://")) {
                                            openAHrefLinkExternal = true;
                                    }
                                }
                                if (openAHrefLinkExternal || !(url.startsWith("http:")
                                        || url.startsWith("https:") || url
                                        .startsWith("file:"))) {

                                    try {

                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException ex) {

                                        ThrowableExtension.printStackTrace(ex);

                                    }
                                    handled = true;
                                }
                                return handled;
                            }

                            // Replaces the failed page with the description_na text and disables
                            // back navigation, so a back press does not step through the error
                            // page.
                            @Override
                            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                if(getActivity()==null || mAttachedActivity.isFinishing()){
                                    return;
                                }
                                view.loadData(mAttachedActivity.getString(R.string.description_na),
                                        "text/html; charset=UTF-8", "utf-8");
                                mAttachedActivity.dismissLoadingTip();
                                mGoBack = false;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
								// Does nothing once the activity is finishing.
								if (mAttachedActivity.isFinishing()) {
									return;
								}
                                super.onPageFinished(view, url);
                                // Only synchronous content dismisses the tip when the page
                                // finishes. Async content leaves it showing.
                                if(!mWebContent.isAsync()) {
                                    mAttachedActivity.dismissLoadingTip();
                                }
                            }
                        });

        ((SystemWebView) cordovaWebViewWrapper.getCordovaWebView().getView()).getSettings()
                .setGeolocationEnabled(true);
        ((SystemWebView) cordovaWebViewWrapper.getCordovaWebView().getView()).getSettings()
                .setJavaScriptCanOpenWindowsAutomatically(true);
        ((SystemWebView) cordovaWebViewWrapper.getCordovaWebView().getView()).getSettings().setAllowFileAccess(true);

        ((SystemWebView) cordovaWebViewWrapper.getCordovaWebView().getView())
                .setWebChromeClient(new WebChromeClient((SystemWebViewEngine) cordovaWebViewWrapper.getCordovaWebView()
                .getEngine()));
    }

	/**
	 * Async content is hidden until pageLoaded makes it visible again. Interactive content
	 * refreshes itself through JavaScript, while other content gets a full WebView reload. Back
	 * navigation is reset the same way as in onViewCreated.
	 */
	public void refresh() {

        if (cordovaWebViewWrapper != null) {
            if (mWebContent.isAsync())
                cordovaWebViewWrapper.getCordovaWebView().getView().setVisibility(View.INVISIBLE);
            else
                cordovaWebViewWrapper.getCordovaWebView().getView().setVisibility(View.VISIBLE);
            mGoBack = mWebContent.isInteractive() ? false : true;
            cordovaWebViewWrapper.setTag(Boolean.valueOf(false));
            if (mWebContent.isInteractive()) {
                cordovaWebViewWrapper.getCordovaWebView().loadUrl(REFRESH_FROM_PTR_JS_CALL);
            } else {
                ((SystemWebView) cordovaWebViewWrapper
                        .getCordovaWebView().getView()).reload();
            }
        }
    }

    /**
     * Unlike refresh, this always does a native reload, even for interactive content. It also
     * reports pull-to-refresh completion to the activity when there is no wrapper.
     */
    public void nativeRefresh() {
        if (cordovaWebViewWrapper != null) {
            if (mWebContent.isAsync())
                cordovaWebViewWrapper.getCordovaWebView().getView()
                        .setVisibility(View.INVISIBLE);
            else
                cordovaWebViewWrapper.getCordovaWebView().getView()
                        .setVisibility(View.VISIBLE);
            mGoBack = mWebContent.isInteractive() ? false : true;
            cordovaWebViewWrapper.getCordovaWebView().getView()
                    .setTag(Boolean.valueOf(false));
            ((SystemWebView) cordovaWebViewWrapper
                    .getCordovaWebView().getView()).reload();
        }
        mAttachedActivity.handlePTRRefreshCompleted();
    }

    /**
     * False while interactive content has not reported loading, and after a load error.
     */
    private boolean mGoBack = true;

    /**
     * Returns true when the back press was consumed. Interactive content delegates to the page.
     * Other content uses WebView history on the UI thread when history exists. Otherwise it
     * returns false so the caller can handle the back press.
     */
    public boolean goBack() {


        if (mAttachedActivity == null || mAttachedActivity.isFinishing()) {
            return false;
        } else if (mGoBack && mWebContent.isInteractive()) {
            cordovaWebViewWrapper.getCordovaWebView().loadUrl(GO_BACK_JS_CALL);
            return true;
        } else if (mGoBack	&& cordovaWebViewWrapper.getCordovaWebView().canGoBack()) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					((SystemWebView) cordovaWebViewWrapper
							.getCordovaWebView().getView()).goBack();
				}
			});
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The page calls this with null or the string "null" on success, and with an error message
	 * otherwise. mPageLoaded becomes true either way, so the timeout runnable then only reveals
	 * the views.
	 */
	public void pageLoaded(String error) {
		mPageLoaded = true;
		removeTranparent();

		if ((error == null || error.equals("null")) && cordovaWebViewWrapper!=null) {
			removeTranparent();
			// Preview wrappers are cached under a separate key. For example, cache key "news"
			// becomes "news_Banner" in preview and stays "news" otherwise.
			MyServices2Controller
					.getInstance()
					.getNativeBridageManager()
					.cacheWebView(
                            mIsPreview ? mWebContent.getCacheKey() + "_Banner"
                                    : mWebContent.getCacheKey(),
							cordovaWebViewWrapper, mWebContent.getId());
			mGoBack = true;
			cordovaWebViewWrapper.getCordovaWebView().getView()
					.setVisibility(View.VISIBLE);
			cordovaWebViewWrapper.getCordovaWebView().getView().invalidate();
			if (mIsPreview) {
				hideRefreshView();
			}

        } else {
			// On error the timeout is cancelled and the message is shown in a dialog whose
			// listener argument is this fragment.
			cancelPageLoadedTimer();
			MyServices2Utils
					.getAlertDialog(
							mAttachedActivity,
							mAttachedActivity.getString(R.string.app_name),
							error,
							mAttachedActivity
									.getString(android.R.string.ok), null,
							this, null)
					.show();
		}

	}

	private void hideRefreshView() {
		mFragmentView.findViewById(R.id.cordova_banner_refresh_layout)
				.setVisibility(View.GONE);
	}

	/**
	 * An authentication link closes all activities. Outside preview, the activity finishes unless
	 * it shows the start-up link, in which case only its error tip is dismissed.
	 */
	@Override
	public void onClick(View view) {
		if (mAttachedActivity.isAuthneticationLink()) {
			mAttachedActivity.closeAllActivities();
		} else if (!mIsPreview) {
			if (!mAttachedActivity
					.getLink()
					.getId()
					.equals(MyServices2Controller.getInstance()
							.getLinksManager().getStartUpLink().getId())) {
				mAttachedActivity.finish();
			} else {
				mAttachedActivity.dismissErrorTip();
			}
		}
	}

	/**
	 * A null result is passed through unchanged. Clearing the callback makes any second delivery a
	 * no-op.
	 */
	public void handleChooseFile(Uri result) {
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	/**
	 * Sent regardless of interactivity, unlike webViewEnteringBackground.
	 */
	public void appEnteringBackground() {
		if (cordovaWebViewWrapper != null) {
			cordovaWebViewWrapper.getCordovaWebView().loadUrl(
					"javascript:NativeBridge.appEnteringBackground()");
		}
	}

	public void appEnteringForeground() {
		if (cordovaWebViewWrapper != null) {
			cordovaWebViewWrapper.getCordovaWebView().loadUrl(
					"javascript:NativeBridge.appEnteringForeground()");
		}
	}

	public void webViewEnteringBackground() {
		if (cordovaWebViewWrapper != null && mWebContent != null
				&& mWebContent.isInteractive()) {
			cordovaWebViewWrapper.getCordovaWebView().loadUrl(
					WEBVIEW_ENTERING_BACKGROUND_JS_CALL);
		}
	}

	public void webViewEnteringForeground() {
		if (cordovaWebViewWrapper != null && mWebContent != null
				&& mWebContent.isInteractive()) {
			cordovaWebViewWrapper.getCordovaWebView().loadUrl(
					WEBVIEW_ENTERING_FOREGROUND_JS_CALL);
		}
	}

	/**
	 * The int channel id is formatted with %s. For example, 3 becomes shareUsingJSonChannel('3').
	 * It is sent only for interactive content.
	 */
	public void handleShareContent(int channelID) {
		if (mWebContent.isInteractive()) {
			String json = String.format(
					"javascript:NativeBridge.shareUsingJSonChannel('%s')",
					channelID);
			cordovaWebViewWrapper.getCordovaWebView().loadUrl(json);
		}
	}

	public boolean isPageLoaded() {
		return mPageLoaded;
	}

	/**
	 * Cleared once by removeTranparent, so later calls do nothing.
	 */
	private boolean mTransaparent = false;

	private boolean mPageLoaded;

	/**
	 * Runs when the one-minute timeout fires. Outside preview, a page that never loaded has its
	 * cached wrapper dropped, so the next visit builds a fresh one, and the activity shows a
	 * connection error before the views are revealed. In preview, a retry view appears whose tap
	 * refreshes the page and hides the retry view again.
	 */
	private Runnable mRemoveTransparentRunnable = new Runnable() {

		@Override
		public void run() {
			if (!mPageLoaded && !mIsPreview) {
				MyServices2Controller.getInstance().getNativeBridageManager()
						.removeCashedCordovaWebView(
                                mIsPreview ? mWebContent.getCacheKey() + "_Banner"
                                        : mWebContent.getCacheKey());
                mAttachedActivity.mErrorMessage = mAttachedActivity.getString(R.string.connect_to_internet);
                mAttachedActivity.showErrorMessage();
				removeTranparent();
				mAttachedActivity.dismissLoadingTip();
			}else if (!mPageLoaded && mIsPreview) {
				View retry = mFragmentView.findViewById(R.id.cordova_banner_refresh_layout);
				retry.setVisibility(View.VISIBLE);
				retry.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						refresh();
						hideRefreshView();
					}
				});
			}

			if(mPageLoaded){
				removeTranparent();
			}
		}
	};

	/**
	 * Reveals everything hidden in transparent mode and cancels the timeout. On API 11 and above,
	 * the host activity must be a CordovaWebLinkAcivity because of the cast.
	 */
	public void removeTranparent() {
		if (mTransaparent) {
			mTransaparent = false;
			cancelPageLoadedTimer();
			mAttachedActivity.dismissLoading();
			if (Build.VERSION.SDK_INT >= 11) {
				cordovaWebViewWrapper.getCordovaWebView().getView().setAlpha(1);
				mFragmentLayout.setAlpha(1);
				mFragmentView.setAlpha(1);
				if (mContainer != null) {
					mContainer.setAlpha(1);
				}
                ((CordovaWebLinkAcivity) mAttachedActivity).setCustomHeaderViewAlpha(1);
			}
		}
	}

	/**
	 * Cancels the pending task and then the timer, and purge drops cancelled tasks from its queue.
	 * A cancelled Timer cannot schedule again, which is why onCreateView creates a new one.
	 */
	private void cancelPageLoadedTimer() {
		cancelTimerTask(mPageLoadedTimerTask);
		if (mPageLoadedTimer != null) {
			mPageLoadedTimer.cancel();
			mPageLoadedTimer.purge();
		}
	}

	private void cancelTimerTask(TimerTask timerTask) {
		if (timerTask != null) {
			timerTask.cancel();
		}
	}

	private Timer mPageLoadedTimer;
	private TimerTask mPageLoadedTimerTask;

	public PtrClassicFrameLayout getPtrFrame() {
		return mPtrFrame;

	}

	/**
	 * A resistance of 1.7 makes the pull move less than the finger. The spinner completes right
	 * after the JavaScript refresh is sent, without waiting for the page.
	 */
	@Override
	public void customizePullToRefreshView(final PtrClassicFrameLayout ptrFrame) {
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setResistance(1.7f);
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

                cordovaWebViewWrapper.getCordovaWebView().loadUrl(
                        REFRESH_FROM_PTR_JS_CALL);
                ptrFrame.refreshComplete();
                mAttachedActivity.handlePTRRefreshCompleted();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Refresh is allowed only when the content is scrolled to the top, the activity
                // shows refresh and the drawer is closed.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header)
                        && mAttachedActivity.isShownRefresh()
                        && !mAttachedActivity.isDrawerOpened();
            }
        });

	}

	public CordovaWebViewWrapper getCordovaWebViewWrapper() {
		return cordovaWebViewWrapper;
	}
	

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void notifyDataUpdated() {
		
	}

	@Override
	public void setLinkList(ArrayList<LinkEntity> links) {
		
	}

	/**
	 * The notification id is the link id followed by the event's itemId. For example, link "L7"
	 * and item "42" give "L742". A missing itemId throws JSONException, which is only logged.
	 */
	public void passNotificationUpdateInfo(String jsonStr) {
		JSONObject eventJSon;
		String notifID;
		try {
			eventJSon = new JSONObject(jsonStr);
			String linkID = mAttachedActivity.getLink().getId();
			String eventId = eventJSon.getString("itemId");
			notifID = linkID + eventId;
			NotificationsManager mNotificationManager = MyServices2Controller.getInstance().getNotificationsManager();
			mNotificationManager.didReadNotificationWithId(notifID, getActivity(), linkID);
		} catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * The last state and visibility sent by the page. createUpdateJsonAndSend echoes them back,
	 * for example {"state":0,"show":true}.
	 */
	private boolean notificationPlayerIsShowen = false;
	private int notificationPlayerState = 0;
	private void createUpdateJsonAndSend() {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("state",notificationPlayerState);
			jsonObject.put("show", notificationPlayerIsShowen);
            updateMediaPlayer(jsonObject);
		} catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
		}
	}

    /**
     * A null or empty string echoes the current state back to the page. State 1 plays, starting
     * the service if needed. State 0 pauses unless already paused. Any other state stops the
     * service when "show" is false.
     */
    public void passMediaPlayerInfo(String jsonStr) {
        if(jsonStr!= null && !jsonStr.equalsIgnoreCase("")) {
            JSONObject playerData;
            try {
                playerData = new JSONObject(jsonStr);
                if(playerData.getInt("state") == 1) {
                    notificationPlayerState = 1;
                    notificationPlayerIsShowen = true;
                    JSONObject trackInfo = new JSONObject(playerData.getString("track_info"));
                    String artist = trackInfo.getString("artist");
                    String title = trackInfo.getString("title");
                    // Titles are compared ignoring case, so "Song" followed by "SONG" does not
                    // count as a change. The running service is sent the new item only when the
                    // title changed.
                    if(!lastTitle.equalsIgnoreCase(title)) {
                        lastTitle = title;
                        songHasChanged = true;
                    }else {
                        songHasChanged = false;
                    }
                    MediaItem mediaItem = new MediaItem();
                    if(title == null) {
                        title = getApplicationName(getActivity());
                    }
                    mediaItem.setTitle(title);
                    if(artist == null) {
                        artist = getApplicationName(getActivity());
                    }
                    mediaItem.setArtist(artist);

                    boolean isSarviceRunning = MediaPlayerManager.getInstance().isMediaPlayerServiceIsRunning(getActivity());
                    // A paused player is resumed whenever the page reports state 1.
                    if(MediaPlayerConstants.SONG_PAUSED) {
                        MediaPlayerControls.playControl(getActivity());
                    }
                    // Recording this fragment as owner lets onDestroy stop only a service it
                    // started. The Messenger lets the service send player data back to
                    // mediaPlayerHandler. Binding fills in the manager's service object through
                    // myConnection.
                    if(playerData.getInt("state") == 1 && !isSarviceRunning) {
                        MediaPlayerManager.getInstance().setServiceOwnerObject(this);
                        Intent intent = new Intent(getActivity(), MediaPlayerService.class);
                        intent.putExtra("data", mediaItem);
                        Messenger messenger = new Messenger(mediaPlayerHandler);
                        intent.putExtra("messenger", messenger);
                        getActivity().startService(intent);
                        getActivity().bindService(intent, myConnection, Context.BIND_AUTO_CREATE);
                        isSarviceRunning = MediaPlayerManager.getInstance().isMediaPlayerServiceIsRunning(getActivity());
                    }

                    if(playerData.getInt("state") == 2 || playerData.getInt("state") == 3 || songHasChanged) {
                        if(isSarviceRunning) {
                            try {
                                // The service object is set only after binding completes, so it
                                // may still be null here and is checked first.
                                if(MediaPlayerManager.getInstance().getServiceObject() != null) {
                                    MediaPlayerManager.getInstance().getServiceObject().updateMediaPlayer(mediaItem);
                                }
                            }catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                }else if(playerData.getInt("state") == 0) {
                    notificationPlayerState = 0;
                    notificationPlayerIsShowen = true;
                    if(!MediaPlayerConstants.SONG_PAUSED) {
                        MediaPlayerControls.pauseControl(getActivity());
                    }
                }else {
                    // Hides the player by stopping the service.
                    if(!playerData.getBoolean("show")) {
                        notificationPlayerIsShowen = false;
                        stopService();
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }


        }else {
            createUpdateJsonAndSend();
        }
    }

    String lastTitle = "";
    boolean songHasChanged = false;

    /**
     * Falls back to the app's label resource for missing track fields.
     */
    private String getApplicationName(Context context) {
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }



    /**
     * Expects cordovaWebViewWrapper to be set. Any JSON object is passed to the page as a quoted
     * string.
     */
    public void updateMediaPlayer(JSONObject jsonToSend) {
        String json = String.format(UPDATE_MEDIA_JS_CALL, jsonToSend.toString());
        cordovaWebViewWrapper.getCordovaWebView().loadUrl(json);
    }

    /**
     * Built with the default constructor, so messages from the service are handled on the thread
     * that created the fragment. If "show" is false, the service is stopped before the JSON is
     * forwarded to the page.
     */
    final Handler mediaPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(message.getData().getString("playerData"));
                if(!jsonObject.getBoolean("show")) {
                    stopService();
                }
                updateMediaPlayer(jsonObject);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * Set and cleared by myConnection. stopService unbinds only while it is true.
     */
    boolean isBound = false;

    /**
     * Stops the service, cancels notification 1000 and unbinds when bound. Any exception from
     * unbinding is only logged.
     */
    protected void stopService() {
        Intent sintent = new Intent(getActivity(), MediaPlayerService.class);
        getActivity().stopService(sintent);
        ((NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1000);
        if(isBound) {
            try {
                getActivity().unbindService(myConnection);
            }catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Only the fragment recorded as service owner stops the player when destroyed.
     */
    @Override
    public void onDestroy() {
        if(MediaPlayerManager.getInstance().isServiceOwner(this)) {
            stopService();
        }
        super.onDestroy();
    }

    /**
     * The cast requires the service to return its local binder, which only works when the service
     * runs in the same process.
     */
    private ServiceConnection myConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            MediaPlayerService.MyLocalBinder binder = (MediaPlayerService.MyLocalBinder) service;
            MediaPlayerService service1= binder.getService();
            MediaPlayerManager.getInstance().setServiceObject(service1);
            isBound = true;
        }

        public void onServiceDisconnected(ComponentName arg0) {
            isBound = false;
        }
    };

	/**
	 * Notified at the end of onViewCreated once the web view is configured.
	 */
	FragmentDidAttachedToView listenr;
	public void setFragmentStateListener(FragmentDidAttachedToView listener) {
		listenr = listener;
	}

	/**
	 * Expects cordovaWebViewWrapper to be set.
	 */
	public void fireScrollEvent() {
		cordovaWebViewWrapper.getCordovaWebView().loadUrl(FIRE_SCROLL_EVENT);
	}

    /**
     * Stops the media service, cancels its notification and unbinds through stopService.
     */
    public void hideMediaPlayer() {
        stopService();
    }

}

/*
 * The activity sets the share flag, hands the link's HTMLContent to an HTMLLinkFragment and
 * attaches it. The fragment builds the WebView and loads the HTML with the server address as base.
 * Each load shows the activity's loading indicator first, and the web client dismisses it when a
 * page finishes. refresh reloads through the fragment's refreshWebContent, and share passes the
 * same content to the sharing manager.
 */
package com.selvetor.android.myservices2.core.link.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.HTMLRefreshInterface;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.entity.content.HTMLContent;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;

/**
 * Shows an HTML link: its content in a web view, relative addresses resolved against the server;
 * the content can be shared.
 */
public class HTMLLinkActivity extends MyServices2BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is set before super.onCreate runs, so it is already in place for the base
		// setup.
		mIsShownShare = true;
		super.onCreate(savedInstanceState);
		HTMLLinkFragment fragment = new HTMLLinkFragment();
		// Set before the fragment's view exists; refreshWebContent reads it when onCreateView
		// runs.
		fragment.mContent = (HTMLContent) mLink.getLinkContent();
		mFragmentView = fragment;
		addFragmentToView();
	}

	@Override
	public void share(View view) {
		super.share(view);
		mController.getSharingManager().sharingOptions((HTMLContent) mLink.getLinkContent(), this);
	}

	@Override
	public void refresh(View view) {
		// mFragmentView is always the HTMLLinkFragment created in onCreate, so the cast holds.
		super.refresh(view);
		((HTMLLinkFragment) mFragmentView).refreshWebContent();
	}

	public static class HTMLLinkFragment extends MyServices2BaseFragment implements HTMLRefreshInterface {

		/**
		 * Package-visible so the activity can set it. When null, nothing is loaded.
		 */
		HTMLContent mContent;
		private WebView mWebView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			mWebView = (WebView) inflater.inflate(R.layout.html_list_item, container, false);
			mWebView.getSettings().setBuiltInZoomControls(false);
			MyServices2Utils.enableHTMLCacheing(mWebView);
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Ends the loading indicator shown by refreshWebContent. This fires for every
					// finished page, including links followed inside the view.
					mAttachedActivity.dismissLoading();
				}
			});
			// The first load comes after the client is set, so its finish callback dismisses the
			// indicator.
			refreshWebContent();
			return mWebView;
		}

		@Override
		public void refreshWebContent() {
			// With no content, the method returns before showing the loading indicator, so no
			// indicator is left open.
			if (mContent == null || mContent.getContent() == null)
				return;
			String serverAddress = MyServices2Controller.getInstance().getConfigurationManager()
					.getServerURL(mAttachedActivity.getApplicationContext());
			mAttachedActivity.showLoading();
			mWebView.loadDataWithBaseURL(serverAddress, mContent.getContent().getValue(), "text/html", "utf-8",
					serverAddress);
		}
	}
}

/*
 * Sends MyServices requests, pinning https to one certificate when the application asks for it.
 * sendRequest passes everything that is not pinned https to EMEServerConnection. Otherwise it
 * opens the connection itself with a socket factory built from the application's raw certificate,
 * then copies the base class header fields and the matching stored cookies, sends any body as POST
 * and returns the connected connection. The factory is built once per process and shared by all
 * instances.
 */
package com.selvetor.android.myservices2.core.proxy;

import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import android.text.TextUtils;

import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.serverproxy.EMEServerConnection;
import com.selvetor.android.serverproxy.EMEServerRequest;

/**
 * The connection of the MyServices server requests. When the application asks for certificate
 * pinning (isCertificatePinningEnabled, with the raw certificate getCertificateId), an https
 * request trusts only that certificate; plain http and unpinned https go through
 * EMEServerConnection as they are.
 */
public class MyServicesServerConnection extends EMEServerConnection {

	/**
	 * Built on first use under the class lock and never rebuilt, so a later change of the
	 * certificate resource takes effect only in a new process.
	 */
	private static SSLSocketFactory sPinnedSocketFactory;

	public MyServicesServerConnection() {
		super();
	}

	@Override
	public HttpURLConnection sendRequest(EMEServerRequest request, CookieManager cookieHandler) throws Exception {
		URL url = new URL(request.getRequestURL());
		MyServices2ApplicationClass application = MyServices2ApplicationClass.getInstance();
		// A certificate id of -1 means no certificate is set, so the request goes unpinned even
		// when pinning is switched on.
		if (!"https".equals(url.getProtocol()) || !application.isCertificatePinningEnabled()
				|| application.getCertificateId() == -1) {
			return super.sendRequest(request, cookieHandler);
		}

		HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
		// Only this connection gets the pinned factory; other connections keep the default trust.
		connection.setSSLSocketFactory(getPinnedSocketFactory(application));
		if (mHeaderFields != null) {
			for (Map.Entry<String, String> header : mHeaderFields.entrySet()) {
				connection.addRequestProperty(header.getKey(), header.getValue());
			}
		}
		// Only cookies whose domain and path match this URI are taken, and they are joined with
		// ";" into one Cookie header that replaces any Cookie value set above.
		List<HttpCookie> cookies = cookieHandler != null ? cookieHandler.getCookieStore().get(url.toURI()) : null;
		if (cookies != null && cookies.size() > 0) {
			connection.setRequestProperty("Cookie", TextUtils.join(";", cookies));
		}
		// A body turns the request into a POST and is written after connect; without a body,
		// HttpURLConnection keeps its default GET.
		if (request.getBody() != null) {
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.connect();
			connection.getOutputStream().write(request.getBody());
			connection.getOutputStream().flush();
			connection.getOutputStream().close();
		} else {
			connection.connect();
		}
		return connection;
	}

	/** An SSL socket factory whose only trusted certificate is the application's raw certificate. */
	private static synchronized SSLSocketFactory getPinnedSocketFactory(MyServices2ApplicationClass application)
			throws Exception {
		if (sPinnedSocketFactory == null) {
			InputStream certificateStream = application.getResources().openRawResource(application.getCertificateId());
			Certificate certificate;
			try {
				certificate = CertificateFactory.getInstance("X.509").generateCertificate(certificateStream);
			} finally {
				certificateStream.close();
			}
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			keyStore.setCertificateEntry("ca", certificate);
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
					.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trustManagerFactory.getTrustManagers(), null);
			sPinnedSocketFactory = context.getSocketFactory();
		}
		return sPinnedSocketFactory;
	}
}

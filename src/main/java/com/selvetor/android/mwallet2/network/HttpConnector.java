package com.selvetor.android.mwallet2.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.error.ApplicationContextException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Sends HTTP and HTTPS requests, adding control fields as URL query parameters or as request
 * headers, and optionally pins the server certificate.
 */
public class HttpConnector {

    public static final String CONTROL_FIELDS_SEND_AS_BODY_FORM_VARIABLES = "body form variables";
    public static final String CONTROL_FIELDS_SEND_AS_URL_FORM_VARIABLES = "url form variables";
    public static final String CONTROL_FIELDS_SEND_AS_HTTP_HEADERS = "http headers";
    public static final String CONTROL_FIELDS_SEND_AS_NOT_EXIST = "not defined";
    public static final String RESPONSE_HTTP_HEADERS_ALL = "GetAllHeaders";
    private final int CONNECTION_TIME_OUT = 30000;
    private String[][] controlFields;
    private String sendControlFieldsMethod;
    private String[][] authenticationControlFields; //control fields need to be added to every request after login
    private boolean requestCancelled;
    private String sessionID;    //for advanced session management, after creating the session successfully
    /**
     * A Set-Cookie value given to setSessionID is sent back as the cookie header on each later
     * request.
     */
    Exception temp;


    /**
     * Utility method to append form variables to the specified URL
     *
     * @param url               Url we want to add the form variables to
     * @param params            Array of name-value pairs representing form variable names and values to be sent to
     *                          the server
     * @return                  String representing the specified URL with the form variables appended to the query
     *                          string
     * @throws UnsupportedEncodingException
     *                          This is thrown if the values of the param names cause the encoding of the url to attempt
     *                          to use an unsupported encoding
     */
    public static String appendParametersToUrl(String url, String[][] params) throws UnsupportedEncodingException {
        //build web service url by including control fields.
        StringBuffer resUrl = new StringBuffer(url);

        if (params != null) {
            // Adds a single joining character before the new parameters: '?' when the URL has no
            // query yet, '&' when the query does not already end in one.
            if (resUrl.toString().indexOf('?') == -1) {
                resUrl.append("?");
            } else if (resUrl.toString().charAt(resUrl.length() - 1) != '&') {
                resUrl.append("&");
            }
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    String key = params[i][0];
                    String value = params[i][1];
                    // Pairs whose name or value is null are skipped; only values are URL-encoded,
                    // names are appended as given.
                    if (key != null && value != null) {
                        String paramValue = URLEncoder.encode(value, "UTF-8");

                        // Only the first kept pair may follow the joining '?' or '&' directly, so
                        // "a?x=1" plus {b,2},{c,3} gives "a?x=1&b=2&c=3".
                        if (resUrl.charAt(resUrl.length() - 1) != '?' && resUrl.charAt(resUrl.length() - 1) != '&') {
                            resUrl.append('&');
                        }
                        resUrl.append(key).append('=').append(paramValue);
                    }

                }
            }
        }
        return resUrl.toString();
    }

    /**
     * Utility method to add HTTP headers to an instance of HttpURLConnection
     *
     * @param httpURLConnection     HttpURLConnection object that the headers will be added to
     * @param httpHeaderParams      Array of name value pairs of header names and header values to be added to the
     *                              HttpURLConnection object
     */
    private static void addHttpHeaders(HttpURLConnection httpURLConnection, String[][] httpHeaderParams) {
        if (httpHeaderParams != null) {

            for (int i = 0; i < httpHeaderParams.length; i++) {
                String key = httpHeaderParams[i][0];
                String value = httpHeaderParams[i][1];
                if (key != null && value != null) {
                    try {
                        httpURLConnection.addRequestProperty(key, value);
                    } catch (Throwable ex) {
                        // Any failure adding one header stops the whole request, because the
                        // caller turns this into an ApplicationContextException.
                        throw new RuntimeException("field to add http header: " + key + " value: " + value);
                    }

                }
            }
        }

    }

    /**
     * Constructor
     *
     * @param controlFieldsSubmitMethod
     *                      Describes how the control fields need to be appended to the HTTP request; expected to be one
     *                      of the CONTROL_FIELDS_SEND_AS_* constants.  If CONTROL_FIELDS_SEND_AS_NOT_EXIST is specified
     *                      then HttpConnector will not append the control fields to HTTP request sent, and this
     *                      functionality is available to be controlled by higher level usages of the class.  Values other
     *                      than http headers, url form variables and not defined result in an exception when the control
     *                      fields are added as headers.
     * @param controlFields
     *                      Array of name-value pairs each of which represents a control field name and corresponding
     *                      value to append to the HTTP request.
     * @param _authenticationControlFields
     *                      Array of name-value pairs each of which represents a control field name and corresponding
     *                      value to append to the HTTP request for HTTP requests involving authentication and in general
     *                      after the login operation is carried out.  This information is appended in addition to the
     *                      values of controlFields.
     */
    public HttpConnector(String controlFieldsSubmitMethod, String[][] controlFields, String[][] _authenticationControlFields) {
        this.sendControlFieldsMethod = controlFieldsSubmitMethod;
        this.controlFields = controlFields;
        this.authenticationControlFields = _authenticationControlFields;
    }

    /**
     * @param _authenticationControlFields the authenticationControlFields to set
     */
    public void setAuthenticationControlFields(String[][] _authenticationControlFields) {
        this.authenticationControlFields = _authenticationControlFields;
    }

    /**
     * Update the value of the control field at the given index
     *
     * @param index The index of the control field we want to update in the control fields array
     * @param value The new value of the control field
     */
    public void setControlFieldValueByIndex(int index, String value) {

        // Indexes past the end are ignored, but a negative index still throws.
        if (index < controlFields.length) {
            controlFields[index][1] = value;
        }
    }

    /**
     * Returns null when the request or decoding fails; the failure is only logged.
     */
    public Bitmap downloadImage(boolean authenticationRequired, String urlString, String reqMethod) throws ApplicationContextException {
        Bitmap bm = null;
        try {
            InputStream instream = getHttpResponse(authenticationRequired, urlString, null, reqMethod, null, null, null);
            bm = BitmapFactory.decodeStream(instream);
        } catch (Exception e) {
            Log.i("Info", "HTTPConnector : downloadImage");
        }
        return bm;
    }

    /**
     * Main request method for HTTPConnector.  This will make a call to a RESTfull interface represented by the url and
     * will return the output result from this request as a String.
     *
     * @param authenticationRequired
     *                      Boolean that defines whether adding authentication control fields is required or not.
     * @param url           The URL of the RESTfull web service we want to send the request to
     * @param httpHeaderParams
     *                      Array of name-value pairs representing request HTTP header names and values
     * @param reqMethod     String representing the HTTP method; it is only checked for null when deciding whether the
     *                      Content-Type header is sent
     * @param contentType   String representing the content type (MIME) that should be sent with this request
     * @param requestBody   A byte array representing the body of the request to be sent.  If this parameter is not null
     *                      then the method will use a POST request with chunked stream mode.  If the parameter is null
     *                      then the connection's default method is used.
     * @param responseHeaderFields
     *                      Pointer to a hashtable that will be populated with all HTTP response header values or certain
     *                      header values depending on the values of this hashtable's entries
     * @return              String representing the result of the request that has been made.
     * @throws ApplicationContextException
     *                      An ApplicationContextException is thrown if there is any application specific error while
     *                      sending the request, such as network errors, security errors, or cancellation of the request
     */
    public String request(boolean authenticationRequired, String url, String[][] httpHeaderParams, String reqMethod, String contentType, byte[] requestBody, Hashtable<String, String> responseHeaderFields) throws ApplicationContextException {
        try {
            InputStream inputStream = getHttpResponse(authenticationRequired, url, httpHeaderParams, reqMethod, contentType, requestBody, responseHeaderFields);
            String data = readHttpResponse(inputStream);
            return data;
        } catch (java.lang.SecurityException ex) {
            // A SecurityException becomes code 65540 when the request was marked cancelled and
            // 65541 otherwise.
            if (requestCancelled)
                throw new ApplicationContextException(65540, "Operation Cancelled", CairoUniApplicationClass.getAppContext().getString(R.string.general_networkerror), "net.selvetor.jmeClient.core.network.HTTPConnector.request");
            else
                throw new ApplicationContextException(65541, "HttpConnector secuirty error: " + ex + " message: " + ex.getMessage(), CairoUniApplicationClass.getAppContext().getString(R.string.general_networkerror), "net.selvetor.jmeClient.core.network.HttpConnector.request");
        } catch (Throwable ex) {
            // ApplicationContextExceptions from the lower layers are passed on unchanged so their
            // codes and messages survive.
            if (ex instanceof ApplicationContextException) {
                throw (ApplicationContextException) ex;
            } else {
                if (requestCancelled)
                    throw new ApplicationContextException(65540, "Operation Cancelled", null, "net.selvetor.jmeClient.core.network.HTTPConnector.request");
                else
                    throw new ApplicationContextException(131075, "HttpConnector  error: " + ex + " message: " + ex.getMessage(), CairoUniApplicationClass.getAppContext().getString(R.string.general_networkerror), "net.selvetor.jmeClient.core.network.HTTPConnector.request");
            }
        }
    }

    /**
     * Method to read all lines in an input stream and output them as a string.  This method is only called in cases
     * where the input stream does not represent an image.
     *
     * @param inputStream   InputStream representing the output of the HTTP request
     * @return              The response output of the request as a string
     * @throws Exception
     */
    private String readHttpResponse(InputStream inputStream) throws Exception {
        StringBuilder resultBuilder = new StringBuilder();

        // All the output lines in the stream will be concatenated into one string
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String inputLine;
        // Line breaks are dropped, so a two-line body "a\nb" comes back as "ab".
        while ((inputLine = in.readLine()) != null) {
            resultBuilder.append(inputLine);
        }
        return resultBuilder.toString();
    }

    /**
     * Do the actual request, adding the control fields either as url form variables or as http headers
     * and pinning the certificate for https when enabled.
     *
     * @param url
     * @param requestBody
     * @return InputStream The results from the respones stream
     * @throws ApplicationContextException
     */
    private InputStream getHttpResponse(boolean authenticationRequired, String url, String[][] httpHeaderParams, String reqMethod, String contentType, byte[] requestBody, Hashtable<String, String> responseHeaderFields) throws ApplicationContextException {


        // A null url throws NullPointerException here, which reaches the caller outside the
        // ApplicationContextException wrapping.
        if (url.length() == 0) {
            throw new ApplicationContextException(131075, "try to initiate request with zero length url", CairoUniApplicationClass.getAppContext().getString(R.string.general_networkerror), "net.selvetor.jmeClient.core.network.HTTPConnector.request");
        }

        // The cancel flag is cleared at the start of every request, so an earlier cancellation
        // does not mark this one.
        requestCancelled = false;
        System.out.println("Starting connection to: " + url);

        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;

        try {

            // The method strings are compared by reference, so callers must pass the constants
            // themselves, not equal strings built elsewhere.
            if (sendControlFieldsMethod == HttpConnector.CONTROL_FIELDS_SEND_AS_URL_FORM_VARIABLES) {
                //add controlFields
                url = HttpConnector.appendParametersToUrl(url, this.controlFields);

                //add authentication control fields, required also after login message is sent and responded
                if (authenticationRequired)
                    url = HttpConnector.appendParametersToUrl(url, this.authenticationControlFields);
            }

            URL urlObject = new URL(url);

            if (urlObject.getProtocol().equals("https")) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlObject.openConnection();
                // Pinning needs both the flag and a raw resource id other than -1; otherwise the
                // platform's default trust store is used.
                if (CairoUniApplicationClass.isCertificatePinningEnabled() && CairoUniApplicationClass.getCertificateId() != -1) {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    InputStream caInput = new BufferedInputStream(CairoUniApplicationClass.getAppContext().getResources().openRawResource(CairoUniApplicationClass.getCertificateId()));
                    Certificate ca;
                    try {
                        ca = cf.generateCertificate(caInput);
                        System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
                    } finally {
                        caInput.close();
                    }

                    // Create a KeyStore containing our trusted CAs
                    String keyStoreType = KeyStore.getDefaultType();
                    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                    // Loading with null creates an empty keystore, so the single pinned
                    // certificate is the only trusted one for this connection.
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry("ca", ca);

                    // Create a TrustManager that trusts the CAs in our KeyStore
                    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                    tmf.init(keyStore);

                    // Create an SSLContext that uses our TrustManager
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, tmf.getTrustManagers(), null);
                    httpsURLConnection.setSSLSocketFactory(context.getSocketFactory());
                }
                httpURLConnection = httpsURLConnection;
            } else {
                // openConnection() method will never send the network  call . This only opens the connection.
                httpURLConnection = (HttpURLConnection) urlObject.openConnection();
            }

            // set connection time out to CONNECTION_TIME_OUT
            // will wait up to CONNECTION_TIME_OUT ms for connection to occur.
            httpURLConnection.setConnectTimeout(CONNECTION_TIME_OUT);

            // Sending control fields as body form variables is not supported

            if (reqMethod != null && contentType != null && requestBody != null) {
                httpURLConnection.addRequestProperty("Content-Type", contentType);
            }

            //for implementing advanced session
            if (this.getSessionID() != null && this.getSessionID().length() > 0) {
                httpURLConnection.setRequestProperty("cookie", this.getSessionID());

                // With a session in place, only the device id field is sent as a header, taken
                // from the fixed slot 21 of controlFields, which must hold at least 22 entries.
                if (sendControlFieldsMethod == HttpConnector.CONTROL_FIELDS_SEND_AS_HTTP_HEADERS) {
                    //add deviceid
                    String deviceIDKey = this.controlFields[21][0];
                    String deviceIDValue = this.controlFields[21][1];
                    httpURLConnection.setRequestProperty(deviceIDKey, deviceIDValue);
                }
            }

            // All control fields are sent when there is no session yet, or when addMetaData asks
            // for them on every request.
            if ((this.getSessionID() == null || this.getSessionID().length() == 0) ||
                    this.isAddMetaData()) //add the control fields to http header
                this.addControlFields(httpURLConnection, authenticationRequired);

            //add Http Headers
            if (httpHeaderParams != null) {
                HttpConnector.addHttpHeaders(httpURLConnection, httpHeaderParams);
            }

            // check request body and make chunked stream post request
            if (requestBody != null) {
                httpURLConnection.setDoOutput(true);

                // This will make chunked stream request
                httpURLConnection.setChunkedStreamingMode(0);

                // Post request method
                httpURLConnection.setRequestMethod("POST");

                // connect to the target and send data
                httpURLConnection.connect();
                httpURLConnection.getOutputStream().write(requestBody);
                httpURLConnection.getOutputStream().flush();
                httpURLConnection.getOutputStream().close();


            } else {
                // method will send network calls for sending data
                httpURLConnection.connect();
            }
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // A 200 response still fails with cancellation when the calling thread was
                // interrupted; the check also clears the interrupt flag.
                if (Thread.interrupted())
                    throw new InterruptedException("Operation Cancelled");
            } else {
                // something went wrong, throw exception

                String httpResponseMessage = httpURLConnection.getResponseMessage();
                // Each error status maps to its own error code and user message; any other non-200
                // status, including other 2xx codes, falls into the general connection error.
                if (responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || httpURLConnection.HTTP_CLIENT_TIMEOUT == responseCode)
                    throw new ApplicationContextException(131076, "HttpConnector unexcpected response, responseCode: " +
                            responseCode + " response status: " + httpResponseMessage, CairoUniApplicationClass.getAppContext().getString(R.string.general_networkerror), "net.selvetor.jmeClient.core.network.HTTPConnector.request");
                else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED)
                    throw new ApplicationContextException(262145, "HttpConnector unexcpected response, responseCode: " +
                            responseCode + " response status: " + httpResponseMessage, CairoUniApplicationClass.getAppContext().getString(R.string.general_Unautherized), "net.selvetor.jmeClient.core.network.HTTPConnector.request");
                else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST)
                    throw new ApplicationContextException(131078, "HttpConnector unexcpected response, responseCode: " +
                            responseCode + " response status: " + httpResponseMessage, CairoUniApplicationClass.getAppContext().getString(R.string.bad_request_error), "net.selvetor.jmeClient.core.network.HTTPConnector.request");
                else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR || responseCode == HttpURLConnection.HTTP_UNAVAILABLE)
                    throw new ApplicationContextException(131074, "HttpConnector unexcpected response, responseCode: " +
                            responseCode + " response status: " + httpResponseMessage, CairoUniApplicationClass.getAppContext().getString(R.string.general_server_error), "net.selvetor.jmeClient.core.network.HTTPConnector.request");
                else
                    throw new ApplicationContextException(131075, "HttpConnector unexcpected response, responseCode: " +
                            responseCode + " response status: " + httpResponseMessage, CairoUniApplicationClass.getAppContext().getString(R.string.general_connection_error), "net.selvetor.jmeClient.core.network.HTTPConnector.request");
            }
            // set response headers needed
            if (responseHeaderFields != null) {
                Map<String, List<String>> responseHeaders = null;
                Set<String> headers = null;

                responseHeaders = httpURLConnection.getHeaderFields();
                headers = httpURLConnection.getHeaderFields().keySet();
                String header = null;
                if (headers != null) {
                    for (Iterator itr = headers.iterator(); itr.hasNext(); ) {
                        header = (String) itr.next();
                        // Pre-fill responseHeaderFields with the wanted header names, or with
                        // RESPONSE_HTTP_HEADERS_ALL to copy every header; the null key of the
                        // status line is skipped.
                        if (header != null && (responseHeaderFields.containsKey(header) || responseHeaderFields.containsKey(HttpConnector.RESPONSE_HTTP_HEADERS_ALL))) {
                            // keep the first value of each requested header
                            responseHeaderFields.put(header, (responseHeaders.get(header)).get(0));
                        }
                    }
                }
            }

            // returned input stream either image or other stream
            inputStream = httpURLConnection.getInputStream();

            return inputStream;
        } catch (java.lang.SecurityException ex) {
            if (requestCancelled) {
                throw new ApplicationContextException(65540, "Operation Cancelled", null, "net.selvetor.jmeClient.core.network.HTTPConnector.request");
            } else {
                throw new ApplicationContextException(65541, "HttpConnector secuirty error: " + ex + " message: " + ex.getMessage(), CairoUniApplicationClass.getAppContext().getString(R.string.general_networkerror), "net.selvetor.jmeClient.core.network.HttpConnector.request");
            }
        } catch (Throwable ex) {
            if (ex instanceof ApplicationContextException) {
                throw (ApplicationContextException) ex;
            } else {
                if (requestCancelled)
                    throw new ApplicationContextException(65540, "Operation Cancelled", null, "net.selvetor.jmeClient.core.network.HTTPConnector.request");
                else
                    throw new ApplicationContextException(131075, "HttpConnector  error: " + ex + " message: " + ex.getMessage(), CairoUniApplicationClass.getAppContext().getString(R.string.general_networkerror), "net.selvetor.jmeClient.core.network.HTTPConnector.request");
            }
        }
    }

    /**
     * called before connection is done to add the control fields.  This allow to add HTTP headers for example to be handled
     * before connection  request is sent.
     *
     * @param httpURLConnection  HttpURLConnection object where the control fields will be added
     * @param authenticationRequired
     *                          Boolean that defines whether the authentication control fields are added too
     */
    private void addControlFields(HttpURLConnection httpURLConnection, boolean authenticationRequired) {
        // Compared by reference like the other method checks; URL form variables were already
        // added to the URL, and body form variables fall to the exception here.
        if (sendControlFieldsMethod == CONTROL_FIELDS_SEND_AS_HTTP_HEADERS) {
            HttpConnector.addHttpHeaders(httpURLConnection, this.controlFields);
            if (authenticationRequired)
                HttpConnector.addHttpHeaders(httpURLConnection, this.authenticationControlFields);
        } else if (sendControlFieldsMethod == CONTROL_FIELDS_SEND_AS_NOT_EXIST
                || sendControlFieldsMethod == CONTROL_FIELDS_SEND_AS_URL_FORM_VARIABLES) {
            //nothing to do.
        } else {
            throw new RuntimeException("Http Connector doesn't support submitting control field by method: " + sendControlFieldsMethod);
        }
    }

    /**
     * @return the sessionID
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * @param sessionID the sessionID to set
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    private boolean addMetaData;

    /**
     * @return the addMetaData
     */
    public boolean isAddMetaData() {
        return addMetaData;
    }

    /**
     * @param addMetaData the addMetaData to set
     */
    public void setAddMetaData(boolean addMetaData) {
        this.addMetaData = addMetaData;
    }
}

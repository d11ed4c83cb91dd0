/*
 * Checks a license key, first against a key stored under the app's files directory and then, if
 * needed, through three HTTP calls to a license server made on a worker thread. getLicense asks
 * the engine's ICheckLicense for the stored key's type. Type 2 ends at once, and type 3 with no
 * mobile, Wi-Fi or Ethernet connection ends as type 6. Otherwise a base-code GET, an auth GET and
 * a POST of the engine's encrypted data run in order, sharing mCookie, Infra_Auth and mReqType
 * through the singleton. Results reach the LicenseListener as what-2002 Messages handled by
 * mHandler.
 */
package com.privenex.office.license;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.viewer.sdk.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OfficeLicenseManager implements EvListener.LicenseKeyListener
{
	private static OfficeLicenseManager 	mInstance = null;

	/**
	 * Milliseconds, used as both the connect and the read timeout of every request.
	 */
	private final int CONNECTION_TIME_OUT = 10000;//10sec

	private LicenseListener mListener = null;
	/**
	 * Static and replaced by every getInstance(Context) call. It is used for the files directory,
	 * the dialog, connectivity and toasts.
	 */
	private static Context mContext = null;
	private ProgressDialog dialog;
	
	private String mLicenseKey = null;
	/**
	 * Set from the engine just before the worker starts and also by OnGetEncryptedData. postRegist
	 * sends it as serialKey and skips the POST while it is null.
	 */
	private String m_aEncryptedData = null;
	
	public interface LicenseListener {
		public void OnLicenseCheckResult(int nLicenseVersion, int nResultCode);
	}

	/**
	 * Overwrites mContext on every call, even when the instance already exists. Only the call that
	 * creates the instance runs checkLicenseDir from the constructor.
	 */
	public static OfficeLicenseManager getInstance(Context context) {
		mContext = context;

		if (mInstance == null) {
			synchronized (OfficeLicenseManager.class) {
				if (mInstance == null)
					mInstance = new OfficeLicenseManager();
			}
		}
		return mInstance;
	}
	
	public static OfficeLicenseManager getInstance() {
	
		if (mInstance == null) {
			synchronized (OfficeLicenseManager.class) {
				if (mInstance == null)
					mInstance = new OfficeLicenseManager();
			}
		}
		return mInstance;
	}
	
	/**
	 * checkLicenseDir does nothing here if no Context was set yet, for example when the
	 * no-argument getInstance came first. writeLicenseKey calls it again before writing.
	 */
	private OfficeLicenseManager() {
		checkLicenseDir();
	}
	
	public void setLicenseListener(LicenseListener listener){
		mListener = listener;
	}
	
	public void setLicenseKey(String aLicenseKey){
		mLicenseKey = aLicenseKey;
	}
	
	public String getLicenseKey(){
		return mLicenseKey;
	}
	
	/**
	 * Returns <filesDir>/license/licensekey.dat, or null without a Context. It creates only the
	 * missing parent directories, never the file itself.
	 */
	private String checkLicenseDir() {

		String path = null;

		if (mContext == null)
			return path;
		else
			path = mContext.getFilesDir().getPath() + "/license/licensekey.dat";

		File file = new File(path);
		if (file.exists() == false) {
			File dir = file.getParentFile();

			if (dir.exists() == false)
				dir.mkdirs();
		}
		
		return path;
	}
	
	/**
	 * Builds a new dialog on each call and replaces the field. The worker thread dismisses
	 * whichever dialog the field holds.
	 */
	private void showProgressDialog() {
		dialog =  new ProgressDialog(mContext);    
		dialog.setTitle(R.string.license_title);
		dialog.setMessage(mContext.getString(R.string.license_checking));
		dialog.show();
	}
	
	/**
	 * Other network types, such as Bluetooth, return false even when connected.
	 */
	private boolean isActiveNetwork() {

		ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

		if (activeNetwork != null) {
			
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE 
				||	activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
				||	activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
					
				return activeNetwork.isConnected();
			}
		}

		return false;
	}
	
	/**
	 * Does nothing without a listener. Stored types other than 2 and 3, including 0 for no stored
	 * key, go straight to the server whatever the network state.
	 */
	public void getLicense(){
		if(mListener != null){
			int nLicenseKeyType = getLicenseValue();
			switch(nLicenseKeyType){
			case 2:
				sendMessageFinish(nLicenseKeyType, 0);
				return;
			case 3:
				if(!isActiveNetwork()){
					sendMessageFinish(6, 0);
					return;
				}
				break;
			}
			
			showProgressDialog(); 
			// Fetched synchronously before the thread starts, so postRegist sees this value unless
			// OnGetEncryptedData replaces it first.
			m_aEncryptedData = EvInterface.getInterface().IGetEncryptedData();
			Thread thread = new Thread(new Runnable(){
	            @Override
	            public void run() {
	                
					// Step i=0 is the base-code GET, i=1 the auth GET, and i=2 the POST, with a
					// 100 ms pause between steps. The first result other than 10001 ends the chain
					// as sendMessageFinish(10002, result); for example, a failed auth GET sends
					// (10002, 10002).
					int nResult = 10002;
					int i = 0;
					loop:for(i=0; i<3; i++) {
						switch(i){
						case 0:
						case 1:
							nResult = requestType(i);
							if(nResult != 10001){
								dialog.dismiss();
								sendMessageFinish(10002, nResult);
								return;
							}
							break;
						case 2:
							nResult = postRegist();
							if(nResult != 10001){
								dialog.dismiss();
								sendMessageFinish(10002, nResult);
								return;
							}
							// No message is sent here, because parseResult already sent the
							// engine's check value for the POST.
							dialog.dismiss();
							break loop;
						}
	                try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					}
					
	            }
	        });
	        thread.start();
	        
		}
			
	}
	/**
	 * Created with the singleton, so handleMessage and the posted toasts run on the looper of the
	 * thread that built the instance.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 2002:
				int nLicenseKeyType = msg.arg1;
				int nReulstCode = msg.arg2;
				// 10002 in arg1 means the server chain failed. Without a stored key the listener
				// gets type 5, otherwise the stored key is checked again.
				switch(nLicenseKeyType){
				case 10002:
					// request failed: fall back to the locally stored key, if any
					nReulstCode = msg.arg2;
					String retKey = getEncryptedLicenseKey();
					if(retKey == null) {
						if(mListener != null)
							mListener.OnLicenseCheckResult(5, nReulstCode);
						return;
					}
					// arg2 still carries the server's failure code into the callback below.
					nLicenseKeyType = getLicenseValue();
				}
				
				// Types 1 to 6 pass through unchanged. Any other value becomes 0; for example, a
				// check value of 7 or the 0 for no stored key both reach the listener as 0.
				switch (nLicenseKeyType) {
				case 1:
					if(mListener != null)
						mListener.OnLicenseCheckResult(1, nReulstCode);
					
					break;
					
				case 2:
					if(mListener != null)
						mListener.OnLicenseCheckResult(2, nReulstCode);
					
					break;
					
				case 3:
					if(mListener != null)
						mListener.OnLicenseCheckResult(3, nReulstCode);
					
					break;

				case 4:
					if(mListener != null)
						mListener.OnLicenseCheckResult(4, nReulstCode);
					
					break;
				case 5:
					if(mListener != null)
						mListener.OnLicenseCheckResult(5, nReulstCode);
					
					break;
				case 6:
					if(mListener != null)
						mListener.OnLicenseCheckResult(6, nReulstCode);
					
					break;
				default:
					if(mListener != null)
						mListener.OnLicenseCheckResult(0, nReulstCode);
					
					break;
				}
				
				break;
			default:
				break;
			}
		}
			
	};
	
	/**
	 * Lets the worker thread hand a type in arg1 and a code in arg2 to the handler's thread.
	 */
	private void sendMessageFinish(int nLicenseKeyType, int nParam){
		Message msg = new Message();
		msg.what = 2002;
		msg.arg1 = nLicenseKeyType;
		msg.arg2 = nParam;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * SHA-256 hex of the baseCode from request 0. It is sent as the Infra-Auth header on request 1
	 * and on the POST.
	 */
	private String Infra_Auth = null;
	/**
	 * Values 0, 1 and 2 pick the URL, the headers and the parseResult branch. It must be set
	 * before each request, because parseResult reads it after the reply.
	 */
	private int mReqType = 0;
	/**
	 * Any exception from the GET, including a NumberFormatException from parseResult, becomes
	 * 10002.
	 */
	private int requestType(int nReqType){
		int nResult = 0;
		mReqType = nReqType;
		try {
			nResult = sendGet();
		} catch (Exception e) {
			e.printStackTrace();
			nResult = 10002;
		}
		return nResult;
	}

	/**
	 * Returns 10002 when there is no encrypted data or when anything throws. Otherwise it returns
	 * the parsed POST result.
	 */
	private int postRegist(){
		int nResult = 10002;
		if(m_aEncryptedData != null){
			mReqType = 2;
			try{
				Hashtable<String,String> ht = new Hashtable<String,String>();
				ht.put("serialKey", m_aEncryptedData);
				ht.put("email_address", "");
				
				String sData = convertHashToXml(ht);
				sData = sendPost(sData);
					
				nResult = parseResult(sData);
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nResult;
	}

	/**
	 * Wraps each entry as <key>value</key> inside <deviceinfo>, URL-encoding keys and values, so
	 * "a b" becomes "a+b". The empty email gives <email_address></email_address>. The order
	 * follows Hashtable enumeration, not insertion order.
	 */
	private String convertHashToXml(Hashtable<String,String> ht) throws Exception{
		StringBuffer data = new StringBuffer();
		Enumeration<String> keys = ht.keys();
		
		data.append("<deviceinfo>");
		while (keys.hasMoreElements())
		{
			String key = keys.nextElement();
			data.append("<");
			data.append(URLEncoder.encode(key, "UTF-8"));

			data.append(">");

			data.append(URLEncoder.encode(ht.get(key), "UTF-8"));

			data.append("</");
			data.append(URLEncoder.encode(key, "UTF-8"));
			data.append(">");
		}
		data.append("</deviceinfo>");
		return data.toString();
	}
	/**
	 * Taken from the Set-Cookie header of request 0. It is resent only when it sorts at or after
	 * "JSESSIONID" by String.compareTo.
	 */
	private String mCookie = null;
	/**
	 * Returns the response body. Any failure, including a non-200 status, shows a toast naming
	 * mReqType and the exception class, then rethrows. The connection is always disconnected in
	 * the finally block.
	 */
	private String sendPost(String postPara) throws Exception
	{
		URL url;
		HttpURLConnection conn = null; 
		StringBuilder json;try {
			json = new StringBuilder();
		

			 try{
				    url = new URL(POLicenseDefine.getRegistURL());
			        if( url.getProtocol().toLowerCase(Locale.getDefault()).equals("https") ){
			            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
			            conn = (HttpURLConnection) https;
			        }
			        else
			        {
			            conn = (HttpURLConnection) url.openConnection();
			        }
			        conn.setReadTimeout(CONNECTION_TIME_OUT);
			        conn.setConnectTimeout(CONNECTION_TIME_OUT);
			        conn.setDoOutput(true);
			        conn.setUseCaches(false);
			        conn.setRequestMethod("POST");
			        conn.setDoInput(true);
			        conn.setRequestProperty("Content-type", "application/xml");
			        conn.setRequestProperty("Accept", "application/xml");
			        conn.setRequestProperty("Infra-Auth", Infra_Auth);
			        if(mCookie != null && mCookie.compareTo("JSESSIONID") >=0){
			        	conn.setRequestProperty("Cookie", mCookie);
			        }
			        
			        // Closing the writer before asking for the response code finishes sending the
			        // XML body.
			        PrintWriter pos = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
			        pos.write(postPara);
			        pos.flush();
			        pos.close();

					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception();
					}
			        
			        BufferedReader pis = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			        // Reads in 4096-char chunks until the end of the stream, decoding as UTF-8.
			        char[] buf = new char[4096];
			        int ileido;
			        while( -1 != (ileido=pis.read(buf)) )
			        {
			        	json.append(buf, 0, ileido);
			        }
			        pis.close();
		        
			 } catch(final Exception e) {
				 mHandler.post(new Runnable() {
					
					@Override
					public void run() {
		                Toast.makeText(mContext, "req:" + mReqType + "\n[" +e.getClass().getName() +"]", Toast.LENGTH_LONG).show();
					}
				});
				throw new Exception(e.toString());
			} finally {
		        if(conn != null){
		            conn.disconnect();
		        }
			}
		return json.toString();
		 } finally {
			json = null;}
	}

	/**
	 * Runs request 0 or 1, chosen by mReqType, and returns parseResult of the body. Failures toast
	 * and rethrow like sendPost.
	 */
	private int sendGet() throws Exception
	{
		StringBuilder json;
		HttpURLConnection conn = null;
		try {
			json = new StringBuilder();

			try{
				String strURL = null;
				if(mReqType == 0){
					strURL = POLicenseDefine.getBasecodeURL();
				}else if(mReqType == 1){
					strURL = POLicenseDefine.getAuthURL();
				}
				
				URL url = new URL(strURL);
		        if( url.getProtocol().toLowerCase(Locale.getDefault()).equals("https") ){
		            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
		            conn = (HttpURLConnection) https;
		        }
		        else
		        {
		            conn = (HttpURLConnection) url.openConnection();
		        }
		        conn.setReadTimeout(CONNECTION_TIME_OUT);
		        conn.setConnectTimeout(CONNECTION_TIME_OUT);
		        conn.setUseCaches( false );
		        conn.setRequestMethod("GET");
		        conn.setDoInput( true );
		        conn.setRequestProperty("Accept", "application/xml");
		        
		        if(mReqType == 0){
		        	// Reading a header makes HttpURLConnection connect and send the GET, so
		        	// request 0 stores the cookie before getResponseCode.
		        	mCookie = conn.getHeaderField("Set-Cookie");
		        }
		        if(mReqType == 1){
			        // These headers must be set before getResponseCode opens the connection.
			        if(mCookie != null && mCookie.compareTo("JSESSIONID") >=0){
				        conn.setRequestProperty("Cookie", mCookie);
			        }
		        	conn.setRequestProperty("Infra-Auth", Infra_Auth);
		        	conn.setRequestProperty("NewAuth", "true");
		        }
		        
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new Exception();
				}
			
		        
		        BufferedReader pis = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		        char[] buf = new char[4096];
		        int ileido;
		        while( -1 != (ileido=pis.read(buf)) )
		        {
		        	json.append(buf, 0, ileido);
		        }
		        pis.close();
	 
		 } catch(final Exception e){
			 mHandler.post(new Runnable() {
					
					@Override
					public void run() {
		                Toast.makeText(mContext, "req:" + mReqType + "\n[" +e.getClass().getName() +"]", Toast.LENGTH_LONG).show();
					}
				});
			throw new Exception(e.toString());
		 }
			 String sResult = json.toString();
		     if(conn != null)
		     	conn.disconnect();
		     
		 return parseResult(sResult);
		} finally {
			conn = null;
			json = null;}
	}
	
	// Server result 1000 is reported as 10001 (success); failures as 10002.
	private int parseResult(String aResultData){
		
		// A null or empty body gives 10002 without parsing.
		int nResult = 10002;
		if(aResultData == null || aResultData.equals(""))
			return nResult;
		
		License_RESULT_CODE_Parser parser = new License_RESULT_CODE_Parser();
		LicenseHolder holder = parser.parse(aResultData);
		if(TextUtils.isEmpty(holder.resultCode)){
			nResult = 10002;
		}else{
			// A non-numeric code throws here. For example, a reply with no result tag leaves "no
			// data", and both callers turn the exception into 10002.
			nResult = Integer.valueOf(holder.resultCode);
		}
		
		if (nResult == 1000) {
			if(mReqType == 0){
				// Infra_Auth is updated before the length check, so it changes even when a
				// baseCode that is not 32 characters fails with 10002.
				Infra_Auth = getSHA256Hash(holder.baseCode);
				if(holder.baseCode.length() != 32){
					nResult = 10002;
                    return nResult;
				}
			}
			if(mReqType == 2){
                if (TextUtils.isEmpty(holder.licenseKey)) {
                    nResult = 10002;
                    return nResult;
                }
                // A type-2 key is stored with the "licenseKey_" prefix that getEncryptedLicenseKey
                // strips. Any check value goes to the listener here, and 10001 is returned so the
                // worker loop stops.
                int nCheckValue = EvInterface.getInterface().ICheckLicense( holder.licenseKey );
                if(nCheckValue == 2){
                    writeLicenseKey("licenseKey_" + holder.licenseKey);
                }
                sendMessageFinish(nCheckValue, 0);
            }
			nResult = 10001;
		}else{
			if(!TextUtils.isEmpty(holder.resultMessage)){
            }
		}
		
		return nResult;
	}
	
	/**
	 * Returns 64 lowercase hex characters, two per digest byte. A byte 0x0a gives "a", which is
	 * padded to "0a".
	 */
	private String getSHA256Hash(String data) {
		MessageDigest digest = null;
		byte[] hash;
		StringBuffer hexString = null;
		try {
			digest = MessageDigest.getInstance("SHA-256");
			hash = digest.digest(data.getBytes("UTF-8"));
			hexString = new StringBuffer();

			for (int i = 0; i < hash.length; i++) {

				String hex = Integer.toHexString(0xff & hash[i]);
				if (hex.length() == 1)
					hexString.append('0');
				hexString.append(hex);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return hexString.toString();
	}

	/**
	 * Engine callback. postRegist uses whatever value is present when it runs.
	 */
	@Override
	public void OnGetEncryptedData(String aEncryptedData) {
		m_aEncryptedData = aEncryptedData;
	}

	/**
	 * An existing file is deleted, and FileOutputStream creates it again. getBytes uses the
	 * platform default charset.
	 */
	private void writeLicenseKey(final String aLicenseKey) {

		String filepath = checkLicenseDir();
		if (filepath != null) {
			File file = new File(filepath);
			if (file.exists()) {
				file.delete();
			} else {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {
				FileOutputStream fos = new FileOutputStream(file);

				fos.write(aLicenseKey.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reads the file with one read call and drops everything through the first '_'. For example,
	 * "licenseKey_AB_C" becomes "AB_C", and text with no '_' is kept whole since indexOf gives -1
	 * and the substring starts at 0. An empty file returns "", not null, because a zero-length
	 * read returns 0.
	 */
	public String getEncryptedLicenseKey() {

		String filepath = checkLicenseDir();

		if (filepath != null) {
			File file = new File(filepath);
			if (file.exists()) {
				int buflen = (int) file.length();
				byte[] buffer = new byte[buflen];
				FileInputStream fis = null;

				try {
					fis = new FileInputStream(file);
					int readsize = fis.read(buffer);
					if (readsize == -1) {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						return null;
					}

				} catch (Exception e) {
					e.printStackTrace();

					return null;
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				String ret = new String(buffer);
				ret = ret.substring(ret.indexOf("_") + 1);// modify real key.
				return ret;

			} else {
				return null;
			}
		}

		return null;
	}
	
	/**
	 * 0 when no key file exists. Otherwise it is the engine's verdict on the stored key.
	 */
	private int getLicenseValue() {
		int nLicenseKeyType = 0;
		String strLicenseKey = getEncryptedLicenseKey();
		if (strLicenseKey != null)
			nLicenseKeyType = EvInterface.getInterface().ICheckLicense( strLicenseKey );
		return nLicenseKeyType;
	}
	
	/**
	 * Defaults remain when a tag is missing. The licenseKey default starts with a space, so it is
	 * not empty.
	 */
	public class LicenseHolder {
		public String resultCode = "no data";
		public String resultMessage;
		public String baseCode = "no data";
		public String licenseKey = " no data";
		public String serviceCode = "no data";
	}
	/**
	 * Returns null if parsing throws. A repeated tag overwrites the earlier value.
	 */
	public class License_RESULT_CODE_Parser {
		private final String TAG_result = "result";
		private final String TAG_resultMessage = "resultMessage";
		private final String TAG_baseCode = "baseCode";
		private final String TAG_licenseKey = "licenseKey";
		private final String TAG_serviceCode = "serviceCode";
		public LicenseHolder parse(String xml) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new ByteArrayInputStream(xml.getBytes("utf-8")), "utf-8");
		        
				int eventType = xpp.getEventType();
				LicenseHolder holder = new LicenseHolder();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if(xpp.getName().equals(TAG_result)) {
							if (XmlPullParser.TEXT == xpp.next()) {
								holder.resultCode = xpp.getText();
							}
							else {
								// Skips the trailing next(), so the event just read is handled on
								// the next pass. In <result><baseCode>…, the baseCode start tag is
								// still examined.
								continue;
							}
						}
						else if (xpp.getName().equals(TAG_resultMessage)) {
							if (XmlPullParser.TEXT == xpp.next()) {
								holder.resultMessage = xpp.getText();
							}
							else {
								continue;
							}
						}
						else if (xpp.getName().equals(TAG_baseCode)) {
							if (XmlPullParser.TEXT == xpp.next()) {
								holder.baseCode = xpp.getText();
							}
							else {
								continue;
							}
						}
						else if (xpp.getName().equals(TAG_licenseKey)) {
							if (XmlPullParser.TEXT == xpp.next()) {
								holder.licenseKey = xpp.getText();
							}
							else {
								continue;
							}
						}

						else if (xpp.getName().equals(TAG_serviceCode)) {
							if (XmlPullParser.TEXT == xpp.next()) {
								holder.serviceCode = xpp.getText();
							}
							else {
								continue;
							}
						}
					}
					
					eventType = xpp.next();
				}
				
				return holder;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

	}

	
}

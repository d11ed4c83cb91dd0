package com.selvetor.android.serverproxy;

import java.io.Serializable;
import java.util.Arrays;

/**
 * this class is responsible for storing error information.
 * 
 */
public class EMEServerErrorInfo implements Serializable{

	/**
	 * this is generated.
	 */
	private static final long serialVersionUID = -3728913038188152874L;
	
	/**
	 * error code of type CONNECTION_ERROR_CODE
	 */
	public static final String CONNECTION_ERROR_CODE = "eme-proxy-connection-error-code";
	
	/**
	 * error code of type PARSING_ERROR_CODE
	 */
	public static final String PARSING_ERROR_CODE = "eme-proxy-parsing-error-code";
	
	/**
     *  error code of type CERTIFICATE_ERROR_CODE
     */
    public static final String CERTIFICATE_ERROR_CODE = "eme-proxy-certificate-error-code";
    
    /**
     * this error code is not generated from server but from the
     * logic in the application when copying response file
     */
    public static final String CORRUPTED_FILE_ERROR_CODE = "correpted-download-file-error-code";
	
	/**
	 * error code which is send from server
	 */
	private String mErrorCode;
	
	/**
	 * this message is send from server and
	 * it describes the error message exactly
	 */
	private String mDetailedMessage;
	
	/**
	 * in most cases this message is the same as the detailed
	 * message, but it is send from server to be used in the UI layer.
	 */
	private String mUserMessage;
	
	/**
	 * this object holds the actual error which is wrapped
	 */
	private Exception mCause;
	
	/**
	 * empty constructor creates an empty object
	 */
	public EMEServerErrorInfo(){
		
	}
	
	/**
	 * this constructor wraps an exception as a connection error
	 * to be sure that we do not have null error code.
	 * @param cause is the actual error
	 */
	public EMEServerErrorInfo(Exception cause){
		// The cause must not be null, because its stack trace and message are read right away.
		this();
		// A wrapped exception is always tagged as a connection error, whatever it was, so the
		// error code is never null.
		mErrorCode = CONNECTION_ERROR_CODE;
		mDetailedMessage = cause.toString() + " " + Arrays.toString(cause.getStackTrace());
		// getMessage can return null, so the user message can be null too.
		mUserMessage = cause.getMessage();
		mCause = cause;
	}
	
	/**
	 * returns the error code of the executed request
	 * @return returns the error code of the executed request
	 */
	public String getErrorCode() {

		return mErrorCode;
	}

	/**
	 * sets the error code of the executed request
	 * @param errorCode error code of the executed request
	 */
	public void setErrorCode(String errorCode) {

		mErrorCode = errorCode;
	}

	/**
	 * returns the error message if the executed request has failed and error
	 * response has been received for this request
	 * @return error message of the executed request
	 */
	public String getDetailedMessage() {

		return mDetailedMessage;
	}

	/**
	 * sets the error message of the executed request
	 * @param detailedMessage of the executed request
	 */
	public void setDetailedMessage(String detailedMessage) {

		mDetailedMessage = detailedMessage;
	}

	public String getUserMessage() {
		return mUserMessage;
	}

	public void setUserMessage(String userMessage) {
		this.mUserMessage = userMessage;
	}
	
	/**
	 * this method is used to get the actual exception to deal with.
	 * @return propagated exception
	 */
	public Exception getCause(){
		
		// This returns Exception rather than Throwable, which still overrides nothing, since the
		// class is not a Throwable.
		return mCause;
	}
	
	/**
	 * this method is used to set the actual exception that
	 * has been faced.
	 * @param cause actual exception
	 */
	public void setCause(Exception cause){
		
		this.mCause = cause;
	}
}

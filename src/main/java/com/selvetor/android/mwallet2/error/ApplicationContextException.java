/*
 * An unchecked exception that carries an integer error code, a user-facing message, the name of
 * the failing method, an optional cause and a lazily built list of ExceptionSummary entries. Codes
 * are grouped by their upper 16 bits into internal, network, business, protocol and printer
 * families, and getType recovers the family with a mask. toString joins the user message,
 * technical message, cause and summaries into one multi-line text.
 */
package com.selvetor.android.mwallet2.error;

import java.io.Serializable;
import java.util.Vector;

public class ApplicationContextException extends RuntimeException implements Serializable {

	private static final long serialVersionUID = 4817343405320543622L;

	/**
	 * Internal codes sit in the 0x10000 family; the trailing comments give each value in decimal,
	 * so 0x10010 is 65552.
	 */
	public final static int CODE_INTERNAL_RESOURCE_NOT_FOUND 						    = 0x10003;	// 65539
	public final static int CODE_RECORD_STORE_FULL 							            = 0x10002;	// 65538
	public final static int CODE_RECORD_STORE_NOT_FOUND 							    = 0x10001;  // 65537
	public final static int CODE_OPERATION_CANCELED									    = 0x10004;	// 65540
	public final static int CODE_SECURITY_EXCEPTION                                     = 0x10005;  // 65541
	public final static int CODE_RECORD_STORE_ERROR                                     = 0x10006;  // 65542
	public final static int CODE_RECORD_STORE_CANT_ADD_RESPONSE_TO_CACHE                = 0x10007;  // 65543
	public final static int CODE_WORKING_IN_OFFLINE_MODE			    				= 0x10008 ;	// 65544
	public final static int CODE_INTERNAL_DB_ERROR						                = 0x10009;	// 65545
	public final static int CODE_INTERNAL_UNHANDLED_ERROR 						        = 0x10010;	// 65552
	public final static int CODE_INTERNAL_CORRUPTED_CACHE		    				    = 0x10011 ;	// 65553

	/**
	 * Each TYPE constant is a family base, and a code is its base plus a low 16-bit index; for
	 * example, 0x20004 is TYPE_NETWORK plus 4.
	 */
	public final static int TYPE_INTERNAL                                          		= 0x10000;
	public final static int TYPE_NETWORK                                          		= 0x20000;
	public final static int CODE_NO_WORKINING_DATA_CONNECTION                   		= 0x20001;  // 131073
	public final static int CODE_SERVER_NOT_AVAILABLE                           		= 0x20002;  // 131074
	public final static int CODE_HTTP_CONNECTION_ERROR 									= 0x20003;	// 131075
	public final static int CODE_HTTP_CONNECTION_TIME_OUT 								= 0x20004;	// 131076
	public final static int CODE_HTTP_CONNECTION_INVALID_SESSION_ID 					= 0x20005;	// 131077
	public final static int CODE_HTTP_CONNECTION_BAD_REQUEST 							= 0x20006;	// 131078
	/**
	 * This and the next constant share 0x20007, so comparing getErrorCode against either one
	 * matches both.
	 */
	public final static int CODE_INVALID_APP_CODE                                       = 0x20007;  // 131079
	public final static int CODE_HTTP_CONNECTION_ACTIVATION_CODE_REQUIRED               = 0x20007;  // 131079

	public final static int TYPE_BUSINESS                                          		= 0x40000;
  	public final static int CODE_INVALID_USER_NAME_AND_PASSWORD                        	= 0x40001;  // 262145
  	public final static int CODE_INVALID_TERMINAL										= 0x40002;	// 262146

	public final static int TYPE_PROTOCOL                                          		= 0x80000;
  	public final static int CODE_PARSING                                                = 0x80001;  // 524289
  	public final static int CODE_SERVER_RESPONSE_ERROR                                  = 0x80002;  // 524290

	/**
	 * No codes are declared under TYPE_DEVICE; printer codes use the separate 0x200000 base.
	 */
	public final static int TYPE_DEVICE                                          		= 0x100000;
	public final static int TYPE_PRINTER                                          		= 0x200000;
	public final static int CODE_PRINTER_PAPERLESS									    = 0x200001;	// 2097153
	public final static int CODE_PRINTER_LOW_BATTERY								    = 0x200002;	// 2097154
	public final static int CODE_PRINTER_FAILED_TO_CHECK_STATUS						    = 0x200003;	// 2097155
  	public final static int CODE_PRINTER_FAILED_TO_PRINT_TEXT					        = 0x200004;	// 2097156
	public final static int CODE_PRINTER_FAILED_TO_CONNECT_TO_PRINTER 					= 0x200005;	// 2097157
	public final static int CODE_PRINTER_FAILED_TO_DISCONNECT_TO_PRINTER 				= 0x200006;	// 2097158
	public final static int CODE_PRINTER_NOT_SUPPORTED_YET						        = 0x200007;	// 2097159
  	public final static int CODE_PRINTER_FAILED_TO_FLUSH						        = 0x200008; // 2097160
  	public final static int CODE_PRINTER_CANCEL_PRINTING						        = 0x200009; // 2097161
  	public final static int CODE_PRINTER_CLEAR_BUFFER						            = 0x20000A; // 2097162
  	public final static int CODE_PRINTER_DRIVER_NAME						            = 0x20000B; // 2097163

 	private int errorCode;
 	private String methodName;
 	private String userMessage;
    /**
     * This is the class's own cause field, returned by the getCause override below. Only the
     * five-argument constructor sets it, so the other constructors leave getCause null.
     */
    private Throwable cause;

    public ApplicationContextException(int newErrorCode, String errorMessage, String erroruserMessage, String method) {
	    super(errorMessage);
	    errorCode = newErrorCode;
	    methodName = method;
	    userMessage = erroruserMessage;
    }

    public ApplicationContextException(int newErrorCode, String errorMessage, String erroruserMessage, String method, Throwable cause) {
        super(errorMessage);
        errorCode = newErrorCode;
        methodName = method;
        this.cause = cause;
        userMessage = erroruserMessage;
    }

    //	if constructor send just message to display to user
    public ApplicationContextException(String message) {
        // No message is passed to super, so getMessage returns null and only the user message
        // reaches toString; the code defaults to the unhandled internal error.
        userMessage = message;
        errorCode = CODE_INTERNAL_UNHANDLED_ERROR ;
    }

 	public String getMessage() {
 		return super.getMessage();
 	}

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String errorMessage) {
        this.userMessage = errorMessage;
    }

    public Throwable getCause() {
        return cause;
    }

    /**
     * Builds the user message plus a space, then the technical message on a new line, a newline,
     * the cause text and any summaries. For example, user message 'Login failed' and message
     * 'timeout' with no cause give 'Login failed \ntimeout\n'.
     */
    public String toString() {
        String newLine = "\n";
	    StringBuffer errorMessage = new StringBuffer((getUserMessage() != null ? (getUserMessage()+" ") : ""));
	    errorMessage.append((getMessage() != null ? (newLine+getMessage()) : ""));
	    errorMessage.append(newLine);

	    if(getCause() != null) {
		    errorMessage.append("Cause: ");
		    // Falls back to the cause's toString when its message is null or empty, so the cause's
		    // class name still shows.
		    if(getCause().getMessage() != null && !"".equals(getCause().getMessage())) {
			    errorMessage.append(getCause().getMessage());
		    } else {
			    errorMessage.append(getCause().toString());
		    }
	    }

        String summaryexString = "";
        if(getExceptionSummaryVec() != null && getExceptionSummaryVec().size() > 0) {
            for(int i=0;i<exceptionSummaryVec.size();i++){
                ExceptionSummary exceptionSummary = (ExceptionSummary) exceptionSummaryVec.elementAt(i);
                // Each summary is written as 'userMessage - message (code);' on its own line, and
                // the prefix is dropped when the user message is null.
                summaryexString += newLine + (exceptionSummary.getUserMessage() != null ? (exceptionSummary
                        .getUserMessage() + " - ") : "")
                        + exceptionSummary.getMessage() + " (" + exceptionSummary.getErrorCode() + ");";
            }
            summaryexString = "Exception Summary:" + summaryexString;
		    errorMessage.append(newLine);
		    errorMessage.append(summaryexString);
        }

	    return errorMessage.length() > 0 ? errorMessage.toString() : null;
    }

 	 public int getErrorCode() {
 	 	return errorCode;
 	 }

 	 public String getMethodName() {
 	 	return methodName;
 	 }

 	 /**
 	  * Keeps the upper 16 bits to give the family: 0x200005 & 0xFFFF0000 is 0x200000
 	  * (TYPE_PRINTER), and 0x20004 gives 0x20000 (TYPE_NETWORK).
 	  */
 	 public int getType() {
 	 	return errorCode & 0xFFFF0000;
 	 }

     /**
      * Returns null until addExceptionSummary has been called once.
      */
     public Vector<ExceptionSummary> getExceptionSummaryVec() {
         return exceptionSummaryVec;
     }

    public String getErrorType() {

        return null;
    }

    /**
     * Creates the vector on first use and appends in call order, which is the order toString
     * prints; duplicates are kept.
     */
    public void addExceptionSummary(String errorCode,String message,String userMessage){
    	if(exceptionSummaryVec == null)
    		exceptionSummaryVec = new Vector<ExceptionSummary>();
    	
        exceptionSummaryVec.addElement(new ExceptionSummary(errorCode,message,userMessage));
    }
    
    /**
     * Package-private and null until the first summary is added.
     */
    Vector<ExceptionSummary> exceptionSummaryVec;

    /**
     * An inner, non-static class, so each summary is bound to an enclosing exception instance; its
     * code is a string, unlike the outer integer code.
     */
    public class ExceptionSummary{
        public String errorCode;

        public String message;

        public String userMessage;

        public ExceptionSummary(String errorCode,String message,String userMessage){
            this.errorCode = errorCode;
            this.message= message;
            this.userMessage= userMessage;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }

        public String getUserMessage() {
            return userMessage;
        }
        
    }

}

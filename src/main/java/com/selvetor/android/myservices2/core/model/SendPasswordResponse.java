/*
 * Holds which channel a password was sent through, read from the integer "method" field of a JSON
 * response. initSendPasswordResponse converts that code with
 * SendPasswordMethod.getSendPasswordMethod. allocSendPasswordResponse wraps it, printing any
 * JSONException and returning null.
 */
package com.selvetor.android.myservices2.core.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPasswordResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum SendPasswordMethod {
        SMS, EMAIL;

        /**
         * 0 maps to SMS and 1 to EMAIL. Anything else, for example 5 or -1, falls back to SMS.
         */
        public static SendPasswordMethod getSendPasswordMethod(int sendPasswordMethodId) {
            SendPasswordMethod method;

            switch (sendPasswordMethodId) {
                case 0:
                    method = SMS;
                    break;
                case 1:
                    method = EMAIL;
                    break;

                default:
                    method = SMS;
                    break;
            }

            return method;
        }
    }

    /**
     * Stays null, not SMS, when the response has no "method" key or holds a JSON null there.
     */
    private SendPasswordMethod mSendPasswordMethod;

    public SendPasswordResponse() {

    }

    public SendPasswordResponse allocSendPasswordResponse(JSONObject json) {
        SendPasswordResponse retObject = null;
        try {
            retObject = initSendPasswordResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
            System.gc();
        }
        return retObject;
    }

    /**
     * @param xml
     * @return
     * @throws JSONException
     */
    public static SendPasswordResponse initSendPasswordResponse(JSONObject xml) throws JSONException {
        SendPasswordResponse retObject = new SendPasswordResponse();

        // An absent or JSON-null "method" skips the conversion, while a value that cannot be read
        // as a number makes getInt throw.
        if (!xml.isNull("method")) {
            int sendPasswordMethod = xml.getInt("method");
            retObject.mSendPasswordMethod = SendPasswordMethod.getSendPasswordMethod(sendPasswordMethod);
        }

        return retObject;
    }

    /**
     * @return the send password method
     */
    public SendPasswordMethod getSendPasswordMethod() {
        return mSendPasswordMethod;
    }

    /**
     * @param response
     *            the send password method to set
     */
    public void setSendPasswordMethod(SendPasswordMethod response) {
        this.mSendPasswordMethod = response;
    }

}

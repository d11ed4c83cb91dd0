/*
 * Carries a status code, title and message from a failed API response, stored in fields inherited
 * from AppException.
 */
package com.selvetor.android.fawryplugin.exceptions;

public class FawryException extends AppException{
    public FawryException(int statusCode, String title, String message) {
        this.statusCode = statusCode;
        this.exceptionTitle = title;
        this.exceptionMessage = message;
    }

}

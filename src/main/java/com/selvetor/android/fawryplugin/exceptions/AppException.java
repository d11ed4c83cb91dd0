package com.selvetor.android.fawryplugin.exceptions;

/**
 * Checked failure of the plugin, carrying a status code, a title and a message for the dialogs.
 */
public class AppException extends Exception {
    protected int statusCode;
    protected String exceptionTitle;
    protected String exceptionMessage;

    /**
     * This leaves the status at 0 and the title and message at null. The status and title are set
     * only by subclasses.
     */
    public AppException() {
    }

    public AppException(String message) {
        super(message);
        this.exceptionMessage = message;
    }

    public AppException(Throwable cause) {
        super(cause);
        // The cause's message becomes the user message; a null cause leaves it null.
        this.exceptionMessage = cause != null ? cause.getMessage() : null;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getExceptionTitle() {
        return exceptionTitle;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public String getUserMessage() {
        return exceptionMessage;
    }
}

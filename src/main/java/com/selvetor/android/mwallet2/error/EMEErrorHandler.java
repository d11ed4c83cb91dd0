package com.selvetor.android.mwallet2.error;

/**
 * Handles error information reported by the server.
 */
public interface EMEErrorHandler 
{
    public void handleErrorInfo(EMEServerErrorInfo errorInfo);
}

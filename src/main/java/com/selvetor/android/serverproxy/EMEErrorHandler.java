/*
 * Callback that receives the error details of a failed request.
 */
package com.selvetor.android.serverproxy;

public interface EMEErrorHandler {

  public void handleRequestErrorInfo(EMEServerErrorInfo errorInfo);

}

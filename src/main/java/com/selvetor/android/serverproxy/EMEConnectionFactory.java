/*
 * Supplies the connection object that sends one server request.
 */
package com.selvetor.android.serverproxy;

public interface EMEConnectionFactory {

  public EMEServerConnection createConnectionForRequest(EMEServerRequest request);

}

/*
 * A callback contract for receiving and presenting a server error description.
 */
package com.selvetor.android.mwallet2.error;

import com.selvetor.android.serverproxy.EMEServerErrorInfo;

public interface EMEErrorHandler 
{
    public void handleErrorInfo(EMEServerErrorInfo errorInfo);
}

/*
 * Identifies a server method by number and name. Used as the key of group response and error maps.
 */
package com.selvetor.android.serverproxy;

public interface EMERequestMethodID {
  public int getMethodValue();
  
  public String getMethodName();
}

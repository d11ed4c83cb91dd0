/*
 * Declares one no-argument callback that implementers use to refresh their web content.
 */
package com.selvetor.android.myservices2.core.link.model;

public interface HTMLRefreshInterface {
    public void refreshWebContent();
}

/*
 * Contract that turns a dashboard link into a DashboardBaseContentPreview model.
 */
package com.selvetor.android.myservices2.dashboard.interfaces;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.dashboard.model.DashboardBaseContentPreview;

public interface LoadDashboardPreviewContent {
	public DashboardBaseContentPreview getPreviewContent(LinkEntity linkEntity);
}

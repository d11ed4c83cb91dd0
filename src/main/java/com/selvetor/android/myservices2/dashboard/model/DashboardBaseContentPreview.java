package com.selvetor.android.myservices2.dashboard.model;

import java.io.Serializable;

/**
 * Base of the preview models a dashboard tile shows for its link.
 */
public class DashboardBaseContentPreview implements Serializable {
}

/*
 * Subtype of DashboardBaseContentPreview that adds no fields or methods.
 */
package com.selvetor.android.myservices2.dashboard.model;

public class DashboardDynamicContentPreview extends DashboardBaseContentPreview {
}

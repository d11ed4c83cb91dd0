/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.selvetor.android.myservices2.dashboard.controller;

public class MedicalDashboardHandler
{
}

/*
 * Declares a class with no fields or methods, so it holds no state.
 */
package com.selvetor.android.myservices2.core.link.manager;

public class RuleManager {
}

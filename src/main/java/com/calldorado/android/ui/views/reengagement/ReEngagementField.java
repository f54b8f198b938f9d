/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.calldorado.android.ui.views.reengagement;

public class ReEngagementField {
}

package com.calldorado.android.ui.Dialogs;

/**
 * Follows the rating dialog's star bar.
 */
public interface RatingObserver {
}

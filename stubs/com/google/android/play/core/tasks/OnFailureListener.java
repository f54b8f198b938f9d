// Stand-in for Play Core's task listeners (see Task).
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

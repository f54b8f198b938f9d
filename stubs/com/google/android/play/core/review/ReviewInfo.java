// Stand-in for Play Core's in-app review (see ReviewManagerFactory).
package com.google.android.play.core.review;

public class ReviewInfo {
}

package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Stand-in for firebase-dynamic-links' link data (not served). */
public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}

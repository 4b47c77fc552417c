// Stand-in for Firebase Dynamic Links' com.google.firebase.dynamiclinks.ShortDynamicLink (see
// FirebaseDynamicLinks.java in this folder): the link buildShortDynamicLink() produced.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri shortLink;

    ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }
}

// Stand-in for the Facebook SDK (sign-in/share service not available here):
// show() opens the shared link in a browser.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareLinkContent content) {
        // Starts ACTION_VIEW, not the real share dialog.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, content.getContentUrl()));
    }
}

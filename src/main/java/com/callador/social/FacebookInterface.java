package com.callador.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AppEventsLogger;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

/**
 * The game's Facebook side on the Facebook SDK. The app id arrives from the game (function 3), so the
 * SDK's lifecycle helper starts only then; until it exists, the lifecycle calls are not handed on.
 */
public class FacebookInterface {
    private final Activity activity;
    private Bundle savedInstanceState;
    private UiLifecycleHelper uiHelper;

    public FacebookInterface(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    /** Sets the SDK's app id, activates app events under it and starts the lifecycle helper. */
    public void activeFacebookAppID(String appID) {
        Settings.setApplicationId(appID);
        AppEventsLogger.activateApp(activity, appID);
        if (uiHelper == null) {
            uiHelper = new UiLifecycleHelper(activity, null);
            uiHelper.onCreate(savedInstanceState);
        }
    }

    /** Shares the link in the Facebook app's share dialog where it can be shown, else in the web feed dialog. */
    public void shareLink(final String link) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FacebookDialog.canPresentShareDialog(activity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                    uiHelper.trackPendingDialogCall(
                            new FacebookDialog.ShareDialogBuilder(activity).setLink(link).build().present());
                } else {
                    new WebDialog.FeedDialogBuilder(activity, Settings.getApplicationId(), new Bundle())
                            .setLink(link).build().show();
                }
            }
        });
    }

    public void onResume() {
        if (uiHelper != null)
            uiHelper.onResume();
    }

    public void onPause() {
        if (uiHelper != null)
            uiHelper.onPause();
    }

    public void onDestroy() {
        if (uiHelper != null)
            uiHelper.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (uiHelper != null)
            uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (uiHelper != null)
            uiHelper.onSaveInstanceState(outState);
    }
}

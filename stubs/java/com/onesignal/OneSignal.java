package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OneSignal push SDK. There is no push server to register with, so no ids come;
 * sendTag writes the tag to the Android log.
 */
public class OneSignal {
    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        public Builder setAutoPromptLocation(boolean enable) {
            return this;
        }

        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
    }

    public static void sendTag(String key, String value) {
        Log.i("OneSignal", key + "=" + value);
    }
}

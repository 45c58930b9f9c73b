// Stand-in for the OneSignal push SDK (no push service here): init() subscribes this device under a
// user id of its own, which the subscription state then reports.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

public class OneSignal {
    public enum OSInFocusDisplayOption { Notification }

    private static String userId;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSSubscriptionState(userId));
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
            // Set at once, whereas real OneSignal gets the id from its server later, so it can be
            // null for a while.
            if (userId == null) userId = UUID.randomUUID().toString();
        }
    }
}

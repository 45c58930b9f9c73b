// Stand-in for OneSignal's OSSubscriptionState: this device's push user id and subscription.
package com.onesignal;

public class OSSubscriptionState {
    private final String userId;
    private final boolean subscribed;

    OSSubscriptionState(String userId, boolean subscribed) {
        this.userId = userId;
        this.subscribed = subscribed;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public boolean getUserSubscriptionSetting() {
        return subscribed;
    }
}

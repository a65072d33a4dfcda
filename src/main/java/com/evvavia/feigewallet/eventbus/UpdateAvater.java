/*
 * An EventBus event that MainActivity posts with the new URL once an avatar upload succeeds.
 */
package com.evvavia.feigewallet.eventbus;

/**
 * Posted when the user's avatar has a new URL.
 */
public class UpdateAvater {
    private String url;

    public UpdateAvater(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Stand-in for Flurry's analytics and ads agent (an ad and analytics service, not rebuilt here):
 * it records nothing, sends nothing and never has an ad to show.
 */
package com.flurry.android;

import android.content.Context;
import android.view.ViewGroup;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void initializeAds(Context context) {
    }

    /**
     * Records nothing, while the real agent logs the event to the current session.
     */
    public static void logEvent(String eventId) {
    }

    /**
     * @return whether an ad was shown in the view group: never, here
     */
    public static boolean getAd(Context context, String adSpace, ViewGroup viewGroup, FlurryAdSize size, long timeout) {
        return false;
    }

    public static void onEndSession(Context context) {
    }
}

// Stand-in for Google Analytics v3 (GAServiceManager): the dispatcher; nothing is sent anywhere.
package com.google.analytics.tracking.android;

public class GAServiceManager {

    private static final GAServiceManager instance = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return instance;
    }
}

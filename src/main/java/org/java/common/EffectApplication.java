/*
 * Application subclass holding a static ad-free flag that the ad classes read through isAdFree().
 */
package org.java.common;

import android.app.Application;

public class EffectApplication extends Application {
    // Nothing in the app sells ad-free; only a test sets this.
    static boolean adFree;

    public static boolean isAdFree() {
        return adFree;
    }
}

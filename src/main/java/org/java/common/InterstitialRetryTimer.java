/*
 * Countdown that, when it finishes, asks AdManager2 to load a Facebook interstitial with the
 * context given at construction; the per-tick callbacks do nothing.
 */
package org.java.common;

import android.content.Context;
import android.os.CountDownTimer;

public class InterstitialRetryTimer extends CountDownTimer {
    AdManager2 manager;
    Context context;

    public InterstitialRetryTimer(AdManager2 manager, long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Fires once per start(), so a later load needs the timer started again.
        manager.loadFacebookInterstitial(context);
    }
}

/*
 * Countdown that sets AdManager2's canShowAds flag to true when it runs out; the per-tick
 * callbacks do nothing.
 */
package org.java.common;

import android.os.CountDownTimer;

public class CooldownTimer extends CountDownTimer {
    AdManager2 manager;

    public CooldownTimer(AdManager2 manager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Only sets the flag; setting it back to false is left to AdManager2.
        manager.canShowAds = true;
    }
}

/*
 * Takes every SystemClock method except sleep from ShadowPausedSystemClock, so only sleep departs
 * from it, and it applies only in tests that register it as a shadow.
 */
package com.fenletro.client;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep sleeps for real, as on a device, so a background loop that paces itself with
 * it (the home page's banner ticker) does not flood the paused main looper.
 */
@Implements(SystemClock.class)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Thread.sleep clears the interrupt flag before throwing, so it is set again here;
            // otherwise a caller's loop could not see the interruption and stop.
            Thread.currentThread().interrupt();
        }
    }
}

/*
 * Video lifecycle callbacks with the base class's default behaviour; the manager argument is not
 * stored.
 */
package org.java.common;

import com.google.android.gms.ads.VideoController;

public class AdmobVideoCallbacks extends VideoController.VideoLifecycleCallbacks {

    public AdmobVideoCallbacks(AdManager2 manager) {
    }
}

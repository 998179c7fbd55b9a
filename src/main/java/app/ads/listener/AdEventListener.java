/*
 * An AdMob AdListener whose constructor takes a context and a handler but keeps neither, so every
 * callback keeps the base class's behaviour.
 */
package app.ads.listener;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

public class AdEventListener extends AdListener {

    public AdEventListener(Context context, Handler handler) {
    }
}

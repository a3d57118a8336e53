// Stand-in for an ads SDK holder of its main-thread handler.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public final class zzaxj {

    public static final Handler zzdvx = new Handler(Looper.getMainLooper());

    private zzaxj() {
    }
}

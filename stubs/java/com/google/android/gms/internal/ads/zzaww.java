// Stand-in for an ads SDK background job: the SDK calls zzto() off the main thread.
package com.google.android.gms.internal.ads;

public abstract class zzaww {

    public abstract void zzto();
}

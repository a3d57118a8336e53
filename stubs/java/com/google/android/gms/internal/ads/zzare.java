// Stand-in for an ads SDK marker annotation.
package com.google.android.gms.internal.ads;

import java.lang.annotation.Documented;

@Documented
public @interface zzare {
}

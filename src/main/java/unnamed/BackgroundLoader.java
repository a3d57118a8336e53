/*
 * Fetches the image named by the banner options, turns it into a drawable sized to the options'
 * width and height, and posts a WindowBackgroundSetter that applies it to the host activity's
 * window.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.internal.ads.zzare;
import com.google.android.gms.internal.ads.zzaww;
import com.google.android.gms.internal.ads.zzaxj;

@zzare
final class BackgroundLoader extends zzaww
{
	final BannerContext host;
	private BackgroundLoader(BannerContext parent)
	{
		host = parent;
	}

	BackgroundLoader(BannerContext parent, byte unused)
	{
		this(parent);
	}

	/**
	 * Load background image and post it to be applied to the window
	 */
	@Override
	public final void zzto()
	{
		Bitmap image = AppGlobals.bitmapLoader().zza(host.banner.options.imageUrl);
		// A null bitmap means nothing is posted, so the window keeps its current background.
		if (image != null)
		{
			final Drawable drawable = AppGlobals.drawableFactory().zza(host.activity, image,
					host.banner.options.width, host.banner.options.height);
			zzaxj.zzdvx.post(new WindowBackgroundSetter(this,
					drawable));
		}
	}
}

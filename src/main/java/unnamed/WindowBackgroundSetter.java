/*
 * Runnable posted by BackgroundLoader that sets its prepared drawable as the host activity's
 * window background, reaching the activity through the loader's host field.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class WindowBackgroundSetter implements Runnable
{
	private final BackgroundLoader loader;
	private final Drawable drawable;

	WindowBackgroundSetter(BackgroundLoader parent, Drawable drawable)
	{
		this.loader = parent;
		this.drawable = drawable;
	}

	/**
	 * Set the drawable as the window background.
	 */
	@Override
	public final void run()
	{
		loader.host.activity.getWindow().setBackgroundDrawable(this.drawable);
	}
}

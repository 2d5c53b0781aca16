/* Stand-in for the youmi ad SDK, an ad service that is not rebuilt here: it asks for no ad and reports none. */
package net.youmi.android;

import android.content.Context;
import android.view.View;

/** A plain View in the ad's place, in its background colour. */
public class AdView extends View {
	private AdListener adListener;

	public AdView(Context context, int backgroundColor, int textColor, int backgroundTransparent) {
		super(context);
		setBackgroundColor(backgroundColor);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}
}

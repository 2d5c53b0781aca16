/* Stand-in for the youmi ad SDK, an ad service that is not rebuilt here: it asks for no ad and reports none. */
package net.youmi.android;

public interface AdListener {
	void onConnectFailed(AdView adView);

	void onReceiveAd(AdView adView);
}

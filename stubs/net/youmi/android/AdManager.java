/* Stand-in for the youmi ad SDK, an ad service that is not rebuilt here: it asks for no ad and reports none. */
package net.youmi.android;

public class AdManager {
	private static String appId;
	private static String appSecret;
	private static int requestInterval;
	private static boolean testMode;
	private static double version;

	public static void init(String appId, String appSecret, int requestInterval, boolean testMode, double version) {
		AdManager.appId = appId;
		AdManager.appSecret = appSecret;
		AdManager.requestInterval = requestInterval;
		AdManager.testMode = testMode;
		AdManager.version = version;
	}
}

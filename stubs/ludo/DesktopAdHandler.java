package ludo;

/**
 * Stand-in for the ad host on the desktop, where no ads are shown: it prints each banner and
 * interstitial request. The store link is the system property "ludo.storeLink", none by default.
 */
public class DesktopAdHandler implements AdHandler {

	@Override
	public void showBanner(boolean top, boolean visible) {
		System.out.println(" ad host: banner " + top + " " + visible);
	}

	@Override
	public void showInterstitial() {
		System.out.println(" ad host: interstitial ");
	}

	@Override
	public String getStoreLink() {
		return System.getProperty("ludo.storeLink");
	}
}

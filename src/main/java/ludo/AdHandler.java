package ludo;

/**
 * The ad host that the platform launcher hands to LudoGame.
 */
public interface AdHandler {

	/**
	 * Asks for the banner; every screen calls it with (false, true).
	 */
	void showBanner(boolean top, boolean visible);

	/**
	 * Asks for a full-screen ad, as the result screens do.
	 */
	void showInterstitial();

	/**
	 * The store page that Rate opens, or null when there is none.
	 */
	String getStoreLink();
}

package jallezo.stubs;

/**
 * Stand-in for the licence server, which cannot be reached from here: it refuses every activation key.
 */
public class LicenseServer {

	/**
	 * @return whether the server activated the product for the key; never
	 */
	public boolean activate(final String key) {
		return false;
	}
}

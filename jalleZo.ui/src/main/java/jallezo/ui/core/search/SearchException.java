package jallezo.ui.core.search;

/**
 * A search that cannot be run; its key names the message to show.
 */
public class SearchException extends Exception {
	private static final long serialVersionUID = 1L;

	private final String m_key;

	public SearchException(final String key, final Throwable cause) {
		super(key, cause);
		m_key = key;
	}

	public String getKey() {
		return m_key;
	}
}

package jallezo.ui.core.search;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A search: the text of each search field by its option key (HEADWORD_ADVANCED, PHRASEOLOGY, TRANSLATION,
 * FULL_TEXT, CATEGORY, ID).
 */
public class Query {
	private final Map<String, String> m_options = new LinkedHashMap<String, String>();

	public void putQueryOption(final String key, final String value) {
		m_options.put(key, value);
	}

	public String getQueryOption(final String key) {
		return m_options.get(key);
	}

	public Set<String> getQueryKeySet() {
		return m_options.keySet();
	}
}

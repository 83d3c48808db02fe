package jallezo.ui.core.views.utils;

import jallezo.ui.core.search.Language;
import jallezo.ui.core.search.Query;

/**
 * A search of the search history: its query and the languages shown.
 */
public class HistoryEntry {
	private final Query m_query;
	private final Language[] m_languages;

	public HistoryEntry(final Query query, final Language[] languages) {
		m_query = query;
		m_languages = languages;
	}

	public Query getQuery() {
		return m_query;
	}

	public Language[] getLanguages() {
		return m_languages;
	}
}

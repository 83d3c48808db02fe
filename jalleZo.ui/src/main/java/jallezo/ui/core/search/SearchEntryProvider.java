package jallezo.ui.core.search;

import java.util.List;

/**
 * The entries found by a query, in the order of the index.
 */
public class SearchEntryProvider implements EntryProvider {
	private final Query m_query;
	private final List<IndexEntry> m_entries;
	private final boolean m_fuzzy;

	public SearchEntryProvider(final Query query, final List<IndexEntry> entries, final boolean fuzzy) {
		m_query = query;
		m_entries = entries;
		m_fuzzy = fuzzy;
	}

	@Override
	public int getSize() {
		return m_entries.size();
	}

	@Override
	public Object get(final int index) {
		return m_entries.get(index);
	}

	/**
	 * @return whether nothing matched exactly and the entries are those of a fuzzy search
	 */
	public boolean isFuzzyResult() {
		return m_fuzzy;
	}

	public Query getQuery() {
		return m_query;
	}
}

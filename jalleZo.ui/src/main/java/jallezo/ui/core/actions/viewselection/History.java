package jallezo.ui.core.actions.viewselection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A history to step back and forward through, one for each name.
 */
public final class History {
	private static final Map<String, History> INSTANCES = new HashMap<String, History>();

	private final List<Object> m_entries = new ArrayList<Object>();
	private int m_current = -1;

	public static synchronized History getInstance(final String name) {
		return INSTANCES.computeIfAbsent(name, key -> new History());
	}

	/**
	 * Adds the entry after the current one, dropping those ahead of it; the current entry itself is not added
	 * again.
	 */
	public void addHistoryEntry(final Object entry) {
		if (m_current >= 0 && m_entries.get(m_current).equals(entry)) {
			return;
		}
		m_entries.subList(m_current + 1, m_entries.size()).clear();
		m_entries.add(entry);
		m_current++;
	}

	/**
	 * @return the entry before the current one, now current; null at the first
	 */
	public Object back() {
		return m_current > 0 ? m_entries.get(--m_current) : null;
	}

	/**
	 * @return the entry after the current one, now current; null at the last
	 */
	public Object forward() {
		return m_current < m_entries.size() - 1 ? m_entries.get(++m_current) : null;
	}
}

/*
 * Keeps favourite index entries in a list and mirrors each one as a row of a single-selection
 * table, so row i shows m_entries.get(i). Selecting a row opens that entry through
 * JalleZoActionFactory.
 */
package jallezo.ui.core.views;

import jallezo.ui.core.actions.JalleZoActionFactory;
import jallezo.ui.core.search.IndexEntry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.part.ViewPart;

/**
 * The favourite entries, each once, in the order added; the one selected is shown in the detail view.
 */
public class PreferiteView extends ViewPart {
	/**
	 * Its order matches the table rows, which the selection listener relies on to map a row index
	 * to its entry.
	 */
	protected final List<IndexEntry> m_entries = new ArrayList<IndexEntry>();
	protected Table m_table;

	@Override
	public void createPartControl(final Composite parent) {
		m_table = new Table(parent, SWT.SINGLE | SWT.FULL_SELECTION);
		m_table.addListener(SWT.Selection, event -> {
			JalleZoActionFactory.showEntry(getSite().getWorkbenchWindow(), m_entries.get(m_table.getSelectionIndex()));
		});
	}

	/**
	 * Needs m_table, so createPartControl must run first.
	 */
	public void addAll(final IndexEntry[] entries) {
		for (final IndexEntry entry : entries) {
			// Entries already in the list, judged by IndexEntry.equals, are skipped, so passing
			// the same entries twice adds no rows.
			if (!m_entries.contains(entry)) {
				m_entries.add(entry);
				final TableItem item = new TableItem(m_table, SWT.NONE);
				item.setImage(entry.getLanguage().getImage());
				item.setText(entry.getText());
			}
		}
	}

	@Override
	public void setFocus() {
		m_table.setFocus();
	}
}

package jallezo.ui.core.views;

import jallezo.ui.core.views.utils.HistoryEntry;

/**
 * The view in which the dictionary is searched.
 */
public interface ISearchView {
	String ID = "jalleZo.ui.views.search";

	void addResultListener(IResultListener listener);

	void removeResultListener(IResultListener listener);

	void setHistoryEntry(HistoryEntry entry);
}

package jallezo.ui.core.views;

import jallezo.ui.core.search.SearchEntryProvider;

/**
 * Gives the result of the current search.
 */
public interface ISearchViewProvider {

	SearchEntryProvider getSearchEntryProvider();
}

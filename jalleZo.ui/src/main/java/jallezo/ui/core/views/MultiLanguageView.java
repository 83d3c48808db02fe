package jallezo.ui.core.views;

import jallezo.ui.core.search.Language;

/**
 * A view that shows the entries of the dictionary's two languages.
 */
public interface MultiLanguageView {
	Language LANGUAGE_1 = Language.ITALIAN;
	Language LANGUAGE_2 = Language.ENGLISH;

	void setVisible(Language language);

	void setInvisible(Language language);
}

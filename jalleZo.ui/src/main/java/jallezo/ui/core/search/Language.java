package jallezo.ui.core.search;

import jallezo.ui.core.views.ImageProvider;

import org.eclipse.swt.graphics.Image;

/**
 * The dictionary's languages; an entry's language is that of its headword.
 */
public enum Language {
	ITALIAN("Italiano"), ENGLISH("Inglese");

	private final String m_name;

	private Language(final String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public Image getImage() {
		return ImageProvider.getInstance().getImage("flag_" + name());
	}
}

package jallezo.ui.core.search;

import org.apache.lucene.document.Document;

/**
 * An entry of the dictionary as the index holds it: its fields are named by the query option keys.
 */
public class IndexEntry {
	private final Document m_document;

	public IndexEntry(final Document document) {
		m_document = document;
	}

	public String getId() {
		return m_document.get("ID");
	}

	public Language getLanguage() {
		return Language.valueOf(m_document.get("LANGUAGE"));
	}

	/**
	 * @return the line that lists the entry: headword and translations
	 */
	public String getText() {
		return getField("HEADWORD_ADVANCED") + " – " + getField("TRANSLATION");
	}

	/**
	 * @return the values of the entry's field, joined by ", "
	 */
	public String getField(final String key) {
		return String.join(", ", m_document.getValues(key));
	}

	@Override
	public boolean equals(final Object other) {
		return other instanceof IndexEntry && getId().equals(((IndexEntry) other).getId());
	}

	@Override
	public int hashCode() {
		return getId().hashCode();
	}
}

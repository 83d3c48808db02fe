package jallezo.ui.core.views;

import jallezo.ui.core.actions.viewselection.History;
import jallezo.ui.core.configuration.Configuration;
import jallezo.ui.core.search.IndexEntry;
import jallezo.ui.core.search.Query;
import jallezo.ui.core.service.BundleService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows a whole entry, with the words of the current query marked.
 */
public class DetailView extends ViewPart {
	public static final String ID = "jalleZo.ui.views.detail";
	public static final String HISTORY = "EntryHistory";

	protected StyledText m_text;

	@Override
	public void createPartControl(final Composite parent) {
		m_text = new StyledText(parent, SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		m_text.setMargins(8, 8, 8, 8);
	}

	/**
	 * Shows the entry and adds it to the entry history; marks the words that the search view's query gives for
	 * the fields that the configuration names.
	 */
	public void setEntry(final IndexEntry entry, final ISearchViewProvider searchView) {
		History.getInstance(HISTORY).addHistoryEntry(entry);
		// Layout: headword, category, a blank line, translation, a blank line, then phraseology
		// with one phrase per line in place of " | ".
		final String text = entry.getField("HEADWORD_ADVANCED") + "\n" + entry.getField("CATEGORY") + "\n\n"
				+ entry.getField("TRANSLATION") + "\n\n" + entry.getField("PHRASEOLOGY").replace(" | ", "\n");
		final Configuration configuration = BundleService.getService(Configuration.class.getName());
		m_text.setText(text);
		// Without a search view there is no query, and so no marks.
		m_text.setStyleRanges(mark(text, searchView == null ? null : searchView.getSearchEntryProvider().getQuery(),
				configuration.getDetailViewSearchFields()));
	}

	/**
	 * @return bold, underlined ranges of the text where a word of the query's options named by fields stands
	 *         as a whole word, in any case
	 */
	public static StyleRange[] mark(final String text, final Query query, final String[] fields) {
		final List<String> words = new ArrayList<String>();
		// A null query skips the loop, which leaves words empty.
		for (int i = 0; query != null && i < fields.length; i++) {
			final String value = query.getQueryOption(fields[i]);
			// Splits on runs of characters that are neither letters nor digits, so "l'acqua,
			// fredda" gives "l", "acqua", "fredda". A leading separator yields an empty first
			// word, which is skipped.
			for (final String word : value == null ? new String[0] : value.split("[^\\p{L}\\p{N}]+")) {
				if (!word.isEmpty()) {
					words.add(Pattern.quote(word));
				}
			}
		}
		final List<StyleRange> ranges = new ArrayList<StyleRange>();
		// With UNICODE_CHARACTER_CLASS, \b treats accented letters as word characters, so "città"
		// is matched whole.
		final Matcher matcher = Pattern.compile("\\b(" + String.join("|", words) + ")\\b",
				Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CHARACTER_CLASS).matcher(text);
		// Checked first because with no words the pattern becomes \b()\b, which matches empty
		// strings.
		while (!words.isEmpty() && matcher.find()) {
			final StyleRange range = new StyleRange(matcher.start(), matcher.end() - matcher.start(), null, null,
					SWT.BOLD);
			range.underline = true;
			ranges.add(range);
		}
		return ranges.toArray(new StyleRange[ranges.size()]);
	}

	@Override
	public void setFocus() {
		m_text.setFocus();
	}
}

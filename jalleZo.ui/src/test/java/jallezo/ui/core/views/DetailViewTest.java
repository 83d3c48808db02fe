/*
 * Checks that DetailView.mark returns style ranges over the words that the configured fields of a
 * query search for.
 */
package jallezo.ui.core.views;

import static org.junit.Assert.assertEquals;

import jalleZo.ui.application.ConfigurationEZING;
import jallezo.ui.core.search.Query;

import org.eclipse.swt.custom.StyleRange;
import org.junit.Test;

public class DetailViewTest {

	@Test
	public void marksTheWordsOfTheConfiguredFields() {
		final String text = "Banca\ncomm.\n\nbank\n\nbancarotta = bankruptcy | banca dati = database";
		final Query query = new Query();
		query.putQueryOption("HEADWORD_ADVANCED", "banca && dati");
		query.putQueryOption("CATEGORY", "comm.");
		// The fields come from ConfigurationEZING. Three ranges are expected: one at the start,
		// where the headword is, then banca and dati in "banca dati".
		final StyleRange[] ranges = DetailView.mark(text, query, new ConfigurationEZING().getDetailViewSearchFields());
		assertEquals(3, ranges.length);
		assertEquals(0, ranges[0].start);
		assertEquals("banca", text.substring(ranges[1].start, ranges[1].start + ranges[1].length));
		assertEquals("dati", text.substring(ranges[2].start, ranges[2].start + ranges[2].length));
		// A null query marks nothing.
		assertEquals(0, DetailView.mark(text, null, new String[] { "HEADWORD_ADVANCED" }).length);
	}
}

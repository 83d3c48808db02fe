/*
 * Runs searches through EntryProviderFactory on an index that LuceneFactory builds once into a
 * temporary folder before any test runs. Each search builds a Query from option name and value
 * pairs and names the languages whose entries may appear. The tests check result ids in order,
 * texts and the fuzzy flag for the query operators, several fields at once, the fuzzy fallback,
 * language and id filtering, and failing or missing queries.
 */
package jallezo.ui.core.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.jallezo.lucene.LuceneFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The search on the shipped dictionary, indexed as the build does.
 */
public class EntryProviderFactoryTest {
	private static final Language[] BOTH = { Language.ITALIAN, Language.ENGLISH };

	@ClassRule
	public static final TemporaryFolder FOLDER = new TemporaryFolder();

	@BeforeClass
	public static void index() throws IOException {
		// The index is built first. setPath then points the shared factory instance at it for all
		// searches.
		LuceneFactory.createIndex(FOLDER.getRoot().getPath());
		LuceneFactory.getInstance().setPath(FOLDER.getRoot().getPath());
	}

	private static SearchEntryProvider search(final Language[] languages, final String... options)
			throws SearchException {
		final Query query = new Query();
		// Options alternate name and value. An odd count would index past the end of the array.
		for (int i = 0; i < options.length; i += 2) {
			query.putQueryOption(options[i], options[i + 1]);
		}
		return EntryProviderFactory.getInstance().getSearchEntryProvider(languages, query);
	}

	private static List<String> ids(final Language[] languages, final String... options) throws SearchException {
		final SearchEntryProvider provider = search(languages, options);
		final List<String> ids = new ArrayList<String>();
		for (int i = 0; i < provider.getSize(); i++) {
			// Ids are collected in provider order, so the assertions check the order as well.
			ids.add(((IndexEntry) provider.get(i)).getId());
		}
		return ids;
	}

	@Test
	public void findsTheHeadword() throws SearchException {
		final SearchEntryProvider provider = search(BOTH, "HEADWORD_ADVANCED", "banca", "FULL_TEXT", "");
		assertEquals(1, provider.getSize());
		assertEquals("banca – bank", ((IndexEntry) provider.get(0)).getText());
		assertFalse(provider.isFuzzyResult());
	}

	@Test
	public void operators() throws SearchException {
		// && needs both words, || either word and ! excludes a word.
		assertEquals(Arrays.asList("it01"), ids(BOTH, "PHRASEOLOGY", "azione && ordinaria"));
		assertEquals(Arrays.asList("it01", "it14", "en13"), ids(BOTH, "PHRASEOLOGY", "ordinaria || privilegiata"));
		assertEquals(Arrays.asList("it01", "en02"), ids(BOTH, "PHRASEOLOGY", "azione !privilegiata"));
		// # matches fewer entries than &&: it03 has both conto and estero but is not found with #.
		assertEquals(Arrays.asList("it07", "en01"), ids(BOTH, "PHRASEOLOGY", "conto # corrente"));
		assertEquals(Arrays.asList("it03"), ids(BOTH, "PHRASEOLOGY", "conto && estero"));
		assertEquals(Arrays.asList(), ids(BOTH, "PHRASEOLOGY", "conto # estero"));
	}

	@Test
	public void everyGivenFieldMustMatch() throws SearchException {
		assertEquals(Arrays.asList("it07"), ids(BOTH, "TRANSLATION", "account"));
		assertEquals(Arrays.asList("it01", "it08", "it13", "it15", "en04", "en05", "en12"),
				ids(BOTH, "CATEGORY", "comm., dir."));
		// Adding FULL_TEXT narrows the CATEGORY result, from seven entries to two.
		assertEquals(Arrays.asList("it08", "en05"), ids(BOTH, "CATEGORY", "comm., dir.", "FULL_TEXT", "contratto"));
	}

	@Test
	public void fuzzyWhenNothingMatchesExactly() throws SearchException {
		// The misspelling "bamca" matches nothing exactly, so the fuzzy search finds it02 and sets
		// the flag.
		final SearchEntryProvider provider = search(BOTH, "HEADWORD_ADVANCED", "bamca");
		assertEquals(1, provider.getSize());
		assertEquals("it02", ((IndexEntry) provider.get(0)).getId());
		assertTrue(provider.isFuzzyResult());
	}

	@Test
	public void onlyVisibleLanguagesAndNotTheExcludedId() throws SearchException {
		assertEquals(Arrays.asList("it02", "en03"), ids(BOTH, "FULL_TEXT", "banca"));
		assertEquals(Arrays.asList("en03"), ids(new Language[] { Language.ENGLISH }, "FULL_TEXT", "banca"));
		// An ID option of "!it02" removes that entry from the result.
		assertEquals(Arrays.asList("en03"), ids(BOTH, "FULL_TEXT", "banca", "ID", "!it02"));
		// With no languages given, nothing is found.
		assertEquals(Arrays.asList(), ids(new Language[0], "FULL_TEXT", "banca"));
	}

	@Test
	public void malformedOrMissingQuery() throws Exception {
		try {
			search(BOTH, "HEADWORD_ADVANCED", "casa &&");
			fail();
		}
		catch (final SearchException e) {
			final Properties messages = new Properties();
			messages.load(getClass().getResourceAsStream("/jallezo/ui/core/views/messages_it.properties"));
			// The exception's key must name a message in the Italian messages file.
			assertTrue(messages.containsKey(e.getKey()));
		}
		// A null query gives an empty provider rather than an exception, with or without
		// languages.
		assertEquals(0, EntryProviderFactory.getInstance().getSearchEntryProvider(null, null).getSize());
		assertEquals(0, EntryProviderFactory.getInstance().getSearchEntryProvider(BOTH, null).getSize());
	}
}

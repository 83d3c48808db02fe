package jallezo.ui.core.search;

import de.jallezo.lucene.LuceneFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.index.StoredFields;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TermQuery;

/**
 * Searches the dictionary's index. Every option of a query that is given must match; the operators typed into
 * a field are " && " (and), " || " (or), " !" (and not) and " # " (near).
 */
public final class EntryProviderFactory {
	private static final EntryProviderFactory INSTANCE = new EntryProviderFactory();

	public static EntryProviderFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the entries of the visible languages that match the query; when none matches exactly, those that
	 *         match it fuzzily. No languages or no query give no entries.
	 */
	public SearchEntryProvider getSearchEntryProvider(final Language[] visible, final Query query)
			throws SearchException {
		final List<IndexEntry> entries = new ArrayList<IndexEntry>();
		if (visible == null || query == null) {
			return new SearchEntryProvider(query, entries, false);
		}
		search(visible, query, false, entries);
		final boolean fuzzy = entries.isEmpty();
		if (fuzzy) {
			search(visible, query, true, entries);
		}
		return new SearchEntryProvider(query, entries, fuzzy);
	}

	private void search(final Language[] visible, final Query query, final boolean fuzzy,
			final List<IndexEntry> entries) throws SearchException {
		final BooleanQuery.Builder builder = new BooleanQuery.Builder();
		boolean matching = false;
		for (final String key : query.getQueryKeySet()) {
			final String value = query.getQueryOption(key);
			if (value == null || value.isBlank()) {
				continue;
			}
			if (key.equals("ID")) {
				builder.add(new TermQuery(new Term(key, value.replace("!", ""))),
						value.startsWith("!") ? Occur.MUST_NOT : Occur.FILTER);
				continue;
			}
			matching = true;
			if (key.equals("CATEGORY")) {
				for (final String label : value.split(",")) {
					builder.add(new TermQuery(new Term(key, label.trim())), Occur.FILTER);
				}
			}
			else {
				builder.add(parse(key, value, fuzzy), Occur.MUST);
			}
		}
		if (!matching) {
			return;
		}
		final BooleanQuery.Builder languages = new BooleanQuery.Builder();
		for (final Language language : visible) {
			languages.add(new TermQuery(new Term("LANGUAGE", language.name())), Occur.SHOULD);
		}
		builder.add(languages.build(), Occur.FILTER);
		try {
			final IndexSearcher searcher = LuceneFactory.getInstance().getSearcher();
			final StoredFields fields = searcher.storedFields();
			for (final ScoreDoc hit : searcher.search(builder.build(), Math.max(1, searcher.getIndexReader().maxDoc()),
					Sort.INDEXORDER).scoreDocs) {
				entries.add(new IndexEntry(fields.document(hit.doc)));
			}
		}
		catch (final IOException e) {
			throw new SearchException("SearchException.index", e);
		}
	}

	/**
	 * Translates the operators into Lucene's query syntax: near means the two words at most five words apart;
	 * fuzzy allows each word two edits.
	 */
	private org.apache.lucene.search.Query parse(final String key, final String value, final boolean fuzzy)
			throws SearchException {
		String text = fuzzy ? value.replaceAll("[\\p{L}\\p{N}]+", "$0~") : value;
		text = text.replaceAll("(\\S+)\\s*#\\s*(\\S+)", "\"$1 $2\"~5").replace("&&", " AND ").replace("||", " OR ")
				.replace("!", " NOT ");
		final QueryParser parser = new QueryParser(key, LuceneFactory.ANALYZER);
		parser.setDefaultOperator(QueryParser.Operator.AND);
		try {
			return parser.parse(text);
		}
		catch (final ParseException e) {
			throw new SearchException("SearchException.syntax", e);
		}
	}
}

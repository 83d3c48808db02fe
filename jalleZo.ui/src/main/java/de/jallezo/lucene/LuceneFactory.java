package de.jallezo.lucene;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexWriterConfig.OpenMode;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.store.FSDirectory;

/**
 * The dictionary's Lucene index. Each entry is a document whose fields are named by the query option keys:
 * ID, LANGUAGE, HEADWORD_ADVANCED, CATEGORY (one value a usage label), TRANSLATION, PHRASEOLOGY and FULL_TEXT.
 */
public final class LuceneFactory {
	public static final Analyzer ANALYZER = new StandardAnalyzer();

	private static final LuceneFactory INSTANCE = new LuceneFactory();

	private String m_path;
	private IndexSearcher m_searcher;

	public static LuceneFactory getInstance() {
		return INSTANCE;
	}

	public synchronized void setPath(final String path) {
		m_path = path;
		m_searcher = null;
	}

	public synchronized IndexSearcher getSearcher() throws IOException {
		if (m_searcher == null) {
			m_searcher = new IndexSearcher(DirectoryReader.open(FSDirectory.open(Paths.get(m_path))));
		}
		return m_searcher;
	}

	/**
	 * Indexes the dictionary data (dictionary.tsv beside this class: ID, LANGUAGE, headword, usage labels,
	 * translations, phraseology, tab separated) into the folder <code>path</code>.
	 */
	public static void createIndex(final String path) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				LuceneFactory.class.getResourceAsStream("dictionary.tsv"), StandardCharsets.UTF_8));
				IndexWriter writer = new IndexWriter(FSDirectory.open(Paths.get(path)),
						new IndexWriterConfig(ANALYZER).setOpenMode(OpenMode.CREATE))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.startsWith("#")) {
					continue;
				}
				final String[] columns = line.split("\t", -1);
				final Document document = new Document();
				document.add(new StringField("ID", columns[0], Store.YES));
				document.add(new StringField("LANGUAGE", columns[1], Store.YES));
				document.add(new TextField("HEADWORD_ADVANCED", columns[2], Store.YES));
				for (final String label : columns[3].split(",")) {
					if (!label.isBlank()) {
						document.add(new StringField("CATEGORY", label.trim(), Store.YES));
					}
				}
				document.add(new TextField("TRANSLATION", columns[4], Store.YES));
				document.add(new TextField("PHRASEOLOGY", columns[5], Store.YES));
				document.add(new TextField("FULL_TEXT", String.join(" ", Arrays.copyOfRange(columns, 2, 6)), Store.NO));
				writer.addDocument(document);
			}
		}
	}

	/**
	 * Builds the index into the folder given as first argument.
	 */
	public static void main(final String[] args) throws IOException {
		createIndex(args[0]);
	}
}

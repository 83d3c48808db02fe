/*
 * Checks that UsageEntries.encodeKey turns the usage entries offered in its groups into the keys
 * the dictionary data uses. Every key of the fourth tab-separated column of dictionary.tsv, split
 * on comma and space, must be among the encoded entries.
 */
package jallezo.ui.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class UsageEntriesTest {

	@Test
	public void encodeKeyGivesTheKeysOfTheDictionary() throws IOException {
		final UsageEntries usageEntries = UsageEntries.getInstance();
		// For example, "commercio" encodes to "comm.".
		assertEquals("comm.", usageEntries.encodeKey("commercio"));

		final Set<String> offered = new HashSet<String>();
		for (final List<String> group : usageEntries.getGroups().values()) {
			for (final String entry : group) {
				offered.add(usageEntries.encodeKey(entry));
			}
		}
		final String data = new String(getClass().getResourceAsStream("/de/jallezo/lucene/dictionary.tsv")
				.readAllBytes(), StandardCharsets.UTF_8);
		for (final String line : data.split("\n")) {
			for (final String key : line.split("\t")[3].split(", ")) {
				// Lines starting with # and empty keys are exempt. The key is the failure message.
				assertTrue(key, line.startsWith("#") || key.isEmpty() || offered.contains(key));
			}
		}
	}
}

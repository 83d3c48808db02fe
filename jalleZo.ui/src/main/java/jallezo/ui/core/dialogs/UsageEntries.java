package jallezo.ui.core.dialogs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The usage labels of the dictionary, grouped, from usageLabels.txt beside this class: a line without tab names a
 * group, the lines after it give its labels as key, tab, description.
 */
public final class UsageEntries {
	private static UsageEntries s_instance;

	private final Map<String, List<String>> m_groups = new LinkedHashMap<String, List<String>>();
	private final Map<String, String> m_keys = new HashMap<String, String>();

	private UsageEntries() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				UsageEntries.class.getResourceAsStream("usageLabels.txt"), StandardCharsets.UTF_8))) {
			List<String> group = null;
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				final String[] columns = line.split("\t");
				if (columns.length == 1) {
					group = m_groups.computeIfAbsent(line, key -> new ArrayList<String>());
				}
				else {
					group.add(columns[1]);
					m_keys.put(columns[1], columns[0]);
				}
			}
		}
		catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized UsageEntries getInstance() {
		if (s_instance == null) {
			s_instance = new UsageEntries();
		}
		return s_instance;
	}

	/**
	 * @return the descriptions of the labels by group
	 */
	public Map<String, List<String>> getGroups() {
		return m_groups;
	}

	/**
	 * @return the key that the index holds for the label with this description
	 */
	public String encodeKey(final String entry) {
		return m_keys.get(entry);
	}
}

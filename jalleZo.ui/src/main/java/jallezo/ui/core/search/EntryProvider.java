package jallezo.ui.core.search;

/**
 * A list of entries.
 */
public interface EntryProvider {

	int getSize();

	Object get(int index);
}

/*
 * Checks History's back and forward navigation. Each test asks History.getInstance for its own
 * name.
 */
package jallezo.ui.core.actions.viewselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HistoryTest {

	@Test
	public void backAndForwardStopAtTheEnds() {
		final History history = History.getInstance("backAndForward");
		// On an empty history back returns null.
		assertNull(history.back());
		history.addHistoryEntry("a");
		history.addHistoryEntry("b");
		history.addHistoryEntry("c");
		// After a, b, c the current entry is c, so nothing lies ahead. Back then gives b, a and
		// null at the start.
		assertNull(history.forward());
		assertEquals("b", history.back());
		assertEquals("a", history.back());
		assertNull(history.back());
		assertEquals("b", history.forward());
	}

	@Test
	public void addingAfterBackDropsTheEntriesAhead() {
		final History history = History.getInstance("adding");
		history.addHistoryEntry("a");
		history.addHistoryEntry("b");
		history.addHistoryEntry("c");
		history.back();
		// Adding "b" while at b keeps c ahead.
		history.addHistoryEntry("b");
		assertEquals("c", history.forward());
		history.back();
		history.back();
		// From c, two backs reach a. Adding d drops b and c.
		history.addHistoryEntry("d");
		assertNull(history.forward());
		assertEquals("a", history.back());
	}
}

/*
 * Action bound to one navigable part; running it calls that part's nextDocument without consulting
 * hasNextDocument itself.
 */
package jallezo.ui.core.actions.navigateable;

import jallezo.ui.core.views.DocumentNavigateable;

import org.eclipse.jface.action.Action;

/**
 * Shows the part's next document.
 */
public class NextDocumentAction extends Action {
	private final DocumentNavigateable m_part;

	public NextDocumentAction(final DocumentNavigateable part) {
		m_part = part;
	}

	@Override
	public void run() {
		m_part.nextDocument();
	}
}

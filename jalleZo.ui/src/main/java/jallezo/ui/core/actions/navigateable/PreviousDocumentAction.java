/*
 * Action bound to one navigable part; running it calls that part's previousDocument without
 * consulting hasPreviousDocument itself.
 */
package jallezo.ui.core.actions.navigateable;

import jallezo.ui.core.views.DocumentNavigateable;

import org.eclipse.jface.action.Action;

/**
 * Shows the part's previous document.
 */
public class PreviousDocumentAction extends Action {
	private final DocumentNavigateable m_part;

	public PreviousDocumentAction(final DocumentNavigateable part) {
		m_part = part;
	}

	@Override
	public void run() {
		m_part.previousDocument();
	}
}

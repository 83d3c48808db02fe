package jallezo.ui.core.actions;

import jallezo.ui.core.search.Language;
import jallezo.ui.core.views.MultiLanguageView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * The toggle that shows or hides a language's entries in a view; its id ends in "language1" or "language2".
 */
public class LanguageActionDelegate implements IViewActionDelegate {
	private MultiLanguageView m_view;

	@Override
	public void init(final IViewPart view) {
		m_view = (MultiLanguageView) view;
	}

	@Override
	public void run(final IAction action) {
		final Language language = action.getId().endsWith("language1") ? MultiLanguageView.LANGUAGE_1
				: MultiLanguageView.LANGUAGE_2;
		if (action.isChecked()) {
			m_view.setVisible(language);
		}
		else {
			m_view.setInvisible(language);
		}
	}

	@Override
	public void selectionChanged(final IAction action, final ISelection selection) {
	}
}

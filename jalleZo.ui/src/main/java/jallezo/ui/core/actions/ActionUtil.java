package jallezo.ui.core.actions;

import jallezo.ui.core.actions.navigateable.NextDocumentAction;
import jallezo.ui.core.actions.navigateable.PreviousDocumentAction;
import jallezo.ui.core.views.DocumentNavigateable;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Registers a part's handlers of the navigation actions.
 */
public final class ActionUtil {

	private ActionUtil() {
	}

	public static void registerNextAction(final IViewPart part) {
		register(part, ActionFactory.NEXT.getId(), new NextDocumentAction((DocumentNavigateable) part));
	}

	public static void registerPreviousAction(final IViewPart part) {
		register(part, ActionFactory.PREVIOUS.getId(), new PreviousDocumentAction((DocumentNavigateable) part));
	}

	public static NextDocumentAction registerNextDocumentAction(final IViewPart part) {
		return register(part, JalleZoActionFactory.MENU_NEXT_DOCUMENT.getId(),
				new NextDocumentAction((DocumentNavigateable) part));
	}

	public static PreviousDocumentAction registerPreviousDocumentAction(final IViewPart part) {
		return register(part, JalleZoActionFactory.MENU_PREVIOUS_DOCUMENT.getId(),
				new PreviousDocumentAction((DocumentNavigateable) part));
	}

	private static <A extends IAction> A register(final IViewPart part, final String id, final A action) {
		final IActionBars actionBars = part.getViewSite().getActionBars();
		actionBars.setGlobalActionHandler(id, action);
		actionBars.updateActionBars();
		return action;
	}
}

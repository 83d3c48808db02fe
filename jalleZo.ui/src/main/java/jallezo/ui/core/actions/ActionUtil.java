/*
 * Binds navigation actions to a view's action bars as global action handlers. Each method casts
 * the view to DocumentNavigateable, so a view that does not implement it fails with a
 * ClassCastException. The Next and Previous pair also sets the workbench command ids, which lets
 * their key bindings reach the handler. The document pair registers under the product's own menu
 * ids and returns the action so the caller can keep it.
 */
package jallezo.ui.core.actions;

import jallezo.ui.core.actions.navigateable.NextDocumentAction;
import jallezo.ui.core.actions.navigateable.PreviousDocumentAction;
import jallezo.ui.core.views.DocumentNavigateable;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Registers a part's handlers of the navigation actions; the workbench's Next and Previous by their commands, so
 * that their keys work too.
 */
public final class ActionUtil {

	private ActionUtil() {
	}

	public static void registerNextAction(final IViewPart part) {
		final NextDocumentAction action = new NextDocumentAction((DocumentNavigateable) part);
		action.setActionDefinitionId(ActionFactory.NEXT.getCommandId());
		register(part, ActionFactory.NEXT.getId(), action);
	}

	public static void registerPreviousAction(final IViewPart part) {
		final PreviousDocumentAction action = new PreviousDocumentAction((DocumentNavigateable) part);
		action.setActionDefinitionId(ActionFactory.PREVIOUS.getCommandId());
		register(part, ActionFactory.PREVIOUS.getId(), action);
	}

	public static NextDocumentAction registerNextDocumentAction(final IViewPart part) {
		return register(part, JalleZoActionFactory.MENU_NEXT_DOCUMENT.getId(),
				new NextDocumentAction((DocumentNavigateable) part));
	}

	public static PreviousDocumentAction registerPreviousDocumentAction(final IViewPart part) {
		return register(part, JalleZoActionFactory.MENU_PREVIOUS_DOCUMENT.getId(),
				new PreviousDocumentAction((DocumentNavigateable) part));
	}

	/**
	 * Shared by all four registrations; updateActionBars makes the new handler take effect in
	 * menus and toolbars that are already shown.
	 */
	private static <A extends IAction> A register(final IViewPart part, final String id, final A action) {
		final IActionBars actionBars = part.getViewSite().getActionBars();
		actionBars.setGlobalActionHandler(id, action);
		actionBars.updateActionBars();
		return action;
	}
}

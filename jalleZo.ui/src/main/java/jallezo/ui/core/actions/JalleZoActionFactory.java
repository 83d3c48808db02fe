/*
 * Each action of the product is a constant that pairs an id suffix, an image key and the work to
 * run, and each create call builds a new action for one window. Constants with work become
 * WorkbenchAction instances that hand the window to their consumer. Constants without work become
 * retarget actions that follow the window's part service. The history actions step the named
 * History instances and pass the entry to the detail or search view. The external-link toolbar
 * action also opens a drop-down of three link actions.
 */
package jallezo.ui.core.actions;

import jallezo.stubs.LicenseServer;
import jallezo.ui.core.actions.viewselection.History;
import jallezo.ui.core.search.IndexEntry;
import jallezo.ui.core.views.DetailView;
import jallezo.ui.core.views.ISearchView;
import jallezo.ui.core.views.ISearchViewProvider;
import jallezo.ui.core.views.ImageProvider;
import jallezo.ui.core.views.Messages;
import jallezo.ui.core.views.utils.HistoryEntry;

import java.util.function.Consumer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.RetargetAction;

/**
 * The product's actions, in the manner of {@link org.eclipse.ui.actions.ActionFactory}. A menu action and its
 * toolbar action share id and label and differ in their images. The document actions are retargeted to the
 * handlers that the active part registers (see {@link ActionUtil}); a link opens the address that the messages
 * give under "Action.ID.url" in the system's browser.
 */
public class JalleZoActionFactory {
	public static final JalleZoActionFactory MENU_HISTORY_BACK = new JalleZoActionFactory("historyBack",
			"navigation.historyback.small", window -> showEntry(window, History.getInstance(DetailView.HISTORY).back()));
	/**
	 * Static fields are set in the order they are written, so MENU_HISTORY_BACK must stand above
	 * this line for its m_run to be non-null here; both actions then step the same EntryHistory.
	 */
	public static final JalleZoActionFactory TOOLBAR_HISTORY_BACK = new JalleZoActionFactory("historyBack",
			"navigation.historyback.large", MENU_HISTORY_BACK.m_run);
	public static final JalleZoActionFactory MENU_HISTORY_FORWARD = new JalleZoActionFactory("historyForward",
			"navigation.historyforward.small",
			window -> showEntry(window, History.getInstance(DetailView.HISTORY).forward()));
	public static final JalleZoActionFactory TOOLBAR_HISTORY_FORWARD = new JalleZoActionFactory("historyForward",
			"navigation.historyforward.large", MENU_HISTORY_FORWARD.m_run);
	public static final JalleZoActionFactory MENU_SEARCHHISTORY_BACK = new JalleZoActionFactory("searchHistoryBack",
			"navigation.searchhistoryback.small",
			window -> showSearch(window, History.getInstance("SearchHistory").back()));
	public static final JalleZoActionFactory TOOLBAR_SEARCHHISTORY_BACK = new JalleZoActionFactory(
			"searchHistoryBack", "navigation.searchhistoryback.large", MENU_SEARCHHISTORY_BACK.m_run);
	public static final JalleZoActionFactory MENU_SEARCHHISTORY_FORWARD = new JalleZoActionFactory(
			"searchHistoryForward", "navigation.searchhistoryforward.small",
			window -> showSearch(window, History.getInstance("SearchHistory").forward()));
	public static final JalleZoActionFactory TOOLBAR_SEARCHHISTORY_FORWARD = new JalleZoActionFactory(
			"searchHistoryForward", "navigation.searchhistoryforward.large", MENU_SEARCHHISTORY_FORWARD.m_run);
	/**
	 * A null run makes create build a RetargetAction, so next and previous document run the
	 * handler that the active part registers under the same id.
	 */
	public static final JalleZoActionFactory MENU_NEXT_DOCUMENT = new JalleZoActionFactory("nextDocument",
			"navigation.nextdocument.small", null);
	public static final JalleZoActionFactory TOOLBAR_NEXT_DOCUMENT = new JalleZoActionFactory("nextDocument",
			"navigation.nextdocument.large", null);
	public static final JalleZoActionFactory MENU_PREVIOUS_DOCUMENT = new JalleZoActionFactory("previousDocument",
			"navigation.previousdocument.small", null);
	public static final JalleZoActionFactory TOOLBAR_PREVIOUS_DOCUMENT = new JalleZoActionFactory(
			"previousDocument", "navigation.previousdocument.large", null);
	/**
	 * Each link looks up its address under "Action.<id>.url" only when it runs; LICENSE_LINK has a
	 * null image, so create sets no images for it.
	 */
	public static final JalleZoActionFactory HOEPLI_EDITORE_LINK = link("hoepliEditore",
			"externalLink.hoepliEditore.small");
	public static final JalleZoActionFactory LIBERIA_LINK = link("liberia", "externalLink.liberia.small");
	public static final JalleZoActionFactory DIZIONARI_ONLINE_LINK = link("dizionariOnline",
			"externalLink.dizionariOnline.small");
	public static final JalleZoActionFactory ELEXICO_LINK = link("elexico", "externalLink.elexico.small");
	public static final JalleZoActionFactory PRIVACY_LINK = link("privacy", "externalLink.privacy.small");
	public static final JalleZoActionFactory LICENSE_LINK = link("licenseLink", null);
	/**
	 * Clicking the button itself opens the first link; create adds the drop-down with the other
	 * links.
	 */
	public static final JalleZoActionFactory TOOLBAR_EXTERNAL_LINK = new JalleZoActionFactory("externalLink",
			"externalLink.large", HOEPLI_EDITORE_LINK.m_run);
	public static final JalleZoActionFactory LICENSE = new JalleZoActionFactory("license", "activate.small",
			JalleZoActionFactory::activate);

	/**
	 * Used both as the id suffix and in the message keys, e.g. "historyBack" gives the label key
	 * "Action.historyBack".
	 */
	private final String m_name;
	private final String m_image;
	private final Consumer<IWorkbenchWindow> m_run;

	/**
	 * @param image the image registry's key between "actions." and ".enabled" / ".disabled"
	 * @param run what the action does in the window; null for a document action
	 */
	protected JalleZoActionFactory(final String id, final String image, final Consumer<IWorkbenchWindow> run) {
		m_name = id;
		m_image = image;
		m_run = run;
	}

	/**
	 * E.g. "historyBack" gives "jalleZo.ui.actions.historyBack"; the menu action and the toolbar
	 * action therefore share this id.
	 */
	public String getId() {
		return "jalleZo.ui.actions." + m_name;
	}

	public IWorkbenchAction create(final IWorkbenchWindow window) {
		final IWorkbenchAction action;
		if (m_run == null) {
			// The retarget action takes its id from this constructor, and as a part listener it
			// follows whichever part becomes active.
			final RetargetAction retargetAction = new RetargetAction(getId(), null);
			window.getPartService().addPartListener(retargetAction);
			action = retargetAction;
		}
		else {
			action = new WorkbenchAction(window, m_run);
			// Unlike the retarget action, this action only gets an id here.
			action.setId(getId());
		}
		action.setText(Messages.getString("Action." + m_name));
		if (m_image != null) {
			// E.g. "navigation.historyback.small" gives the keys
			// "actions.navigation.historyback.small.enabled" and "...disabled".
			action.setImageDescriptor(ImageProvider.getInstance().getDescriptor("actions." + m_image + ".enabled"));
			action.setDisabledImageDescriptor(ImageProvider.getInstance().getDescriptor(
					"actions." + m_image + ".disabled"));
		}
		// An identity check, so only this constant's actions get the drop-down.
		if (this == TOOLBAR_EXTERNAL_LINK) {
			action.setMenuCreator(new IMenuCreator() {
				private MenuManager m_menu;

				@Override
				public Menu getMenu(final Control parent) {
					// Each time the drop-down opens, the previous menu is disposed and a new one
					// is built from newly created link actions.
					dispose();
					m_menu = new MenuManager();
					m_menu.add(HOEPLI_EDITORE_LINK.create(window));
					m_menu.add(LIBERIA_LINK.create(window));
					m_menu.add(DIZIONARI_ONLINE_LINK.create(window));
					return m_menu.createContextMenu(parent);
				}

				@Override
				public Menu getMenu(final Menu parent) {
					// No cascading form is given when the action sits inside a parent menu.
					return null;
				}

				@Override
				public void dispose() {
					if (m_menu != null) {
						m_menu.dispose();
					}
				}
			});
		}
		return action;
	}

	private static JalleZoActionFactory link(final String id, final String image) {
		// The address is read when the action runs, not when the constant is created.
		return new JalleZoActionFactory(id, image,
				window -> Program.launch(Messages.getString("Action." + id + ".url")));
	}

	/**
	 * Shows the entry in the detail view, when that is open.
	 */
	public static void showEntry(final IWorkbenchWindow window, final Object entry) {
		// Entry is null when the history has no step left, and then nothing is shown. The view
		// lookups also give null when a view is closed; setEntry accepts a null search view.
		final IWorkbenchPage page = window.getActivePage();
		final DetailView detailView = (DetailView) page.findView(DetailView.ID);
		if (entry != null && detailView != null) {
			// Showing an entry reached by back or forward keeps the history intact:
			// addHistoryEntry skips an entry equal to the current one instead of dropping those
			// ahead.
			detailView.setEntry((IndexEntry) entry,
					(ISearchViewProvider) page.findView(ISearchView.ID));
		}
	}

	private static void showSearch(final IWorkbenchWindow window, final Object entry) {
		final ISearchView searchView = (ISearchView) window.getActivePage().findView(ISearchView.ID);
		// Does nothing when the history has no step left or the search view is closed.
		if (entry != null && searchView != null) {
			searchView.setHistoryEntry((HistoryEntry) entry);
		}
	}

	/**
	 * Asks for the activation key and has the licence server check it.
	 */
	private static void activate(final IWorkbenchWindow window) {
		final String title = Messages.getString("Activation.title");
		final InputDialog dialog = new InputDialog(window.getShell(), title, Messages.getString("Activation.message"),
				"", key -> key.isBlank() ? Messages.getString("Activation.empty") : null);
		if (dialog.open() == Window.OK) {
			// Leading and trailing spaces are removed before the licence server checks the key.
			if (new LicenseServer().activate(dialog.getValue().trim())) {
				MessageDialog.openInformation(window.getShell(), title, Messages.getString("Activation.activated"));
			}
			else {
				MessageDialog.openError(window.getShell(), title, Messages.getString("Activation.refused"));
			}
		}
	}

	/**
	 * Runs the stored consumer on the window that it was created for; it holds no resources, so
	 * dispose has nothing to release.
	 */
	private static final class WorkbenchAction extends Action implements IWorkbenchAction {
		private final IWorkbenchWindow m_window;
		private final Consumer<IWorkbenchWindow> m_run;

		private WorkbenchAction(final IWorkbenchWindow window, final Consumer<IWorkbenchWindow> run) {
			m_window = window;
			m_run = run;
		}

		@Override
		public void run() {
			m_run.accept(m_window);
		}

		@Override
		public void dispose() {
		}
	}
}

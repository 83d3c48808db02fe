/*
 * Builds each workbench window's menu bar and cool bar from a fixed set of actions. makeActions
 * creates every action once per window, mostly from the application's own action factory, plus
 * standard workbench actions and an export action, and keeps each in a field. fillMenuBar and
 * fillCoolBar only place those stored instances, so they depend on makeActions having run first
 * for the same window. Navigation commands exist as a menu instance and a toolbar instance, each
 * made from its own factory entry and registered on its own, so the two bars never share one
 * action object.
 */
package jalleZo.ui.application;

import jallezo.ui.core.actions.JalleZoActionFactory;
import jallezo.ui.core.actions.ExportAction;
import jallezo.ui.core.views.Messages;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of
 * the actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    // Actions - important to allocate these only in makeActions, and then use
    // them
    // in the fill methods. This ensures that the actions aren't recreated
    // when fillActionBars is called with FILL_PROXY.
    private IWorkbenchAction exitAction;
    private IWorkbenchAction aboutAction;
    private IWorkbenchAction helpAction;
    private IWorkbenchAction resetPerspectiveAction;
    private IWorkbenchAction menuHistoryForwardAction;
    private IWorkbenchAction toolbarHistoryForwardAction;
    private IWorkbenchAction menuHistoryBackAction;
    private IWorkbenchAction toolbarHistoryBackAction;
    private IWorkbenchAction menuNextDocumentAction;
    private IWorkbenchAction menuPreviousDocumentAction;
    private IWorkbenchAction toolbarNextDocumentAction;
    private IWorkbenchAction toolbarPreviousDocumentAction;
    private IWorkbenchAction menuNextInDocumentAction;
    private IWorkbenchAction toolbarNextInDocumentAction;
    private IWorkbenchAction menuPreviousInDocumentAction;
    private IWorkbenchAction toolbarPreviousInDocumentAction;
    private IWorkbenchAction menuSearchHistoryBackAction;
    private IWorkbenchAction toolbarSearchHistoryBackAction;
    private IWorkbenchAction menuSearchHistoryForwardAction;
    private IWorkbenchAction toolbarSearchHistoryForwardAction;
    private IWorkbenchAction hoepliEditoreLinkAction;
    private IWorkbenchAction liberiaLinkAction;
    private IWorkbenchAction dizionariOnlineLinkAction;
    private IWorkbenchAction exportAction;
    private IWorkbenchAction elexicoLinkAction;
    private IWorkbenchAction licenseAction;
    private IWorkbenchAction toolbarExternalLinkAction;
    private IWorkbenchAction privacyLinkAction;
    private IWorkbenchAction licenseLinkAction;

    /**
     * Constructor for ApplicationActionBarAdvisor.
     * 
     * @param configurer
     */
    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
        // Hands the configurer to the base advisor, which keeps it and returns it through
        // getActionBarConfigurer.
        super(configurer);
    }

    /**
     * The workbench calls this once per new window, and each action receives that window so it
     * works on that window's pages and views. Every create call is followed by register, which
     * records the action with the advisor so that it is disposed together with the advisor and any
     * key binding for its command becomes active.
     */
    @Override
    protected void makeActions(IWorkbenchWindow window) {
        // about
        aboutAction = ActionFactory.ABOUT.create(window);
        register(aboutAction);

        // help
        helpAction = ActionFactory.HELP_CONTENTS.create(window);
        register(helpAction);

        // export
        exportAction = new ExportAction(window);
        // ExportAction is constructed directly rather than through a factory, but it is registered
        // the same way so its lifetime follows the window.
        register(exportAction);

        // reset perspective
        resetPerspectiveAction = ActionFactory.RESET_PERSPECTIVE
                .create(window);
        // The reset-perspective action is a standard workbench action and is placed only in the
        // option menu.
        register(resetPerspectiveAction);

        // history back
        menuHistoryBackAction = JalleZoActionFactory.MENU_HISTORY_BACK
                .create(window);
        register(menuHistoryBackAction);
        // Menu and toolbar variants come from distinct factory constants, so each bar gets its own
        // object, which is registered separately.
        toolbarHistoryBackAction = JalleZoActionFactory.TOOLBAR_HISTORY_BACK
                .create(window);
        register(toolbarHistoryBackAction);

        // history forward
        menuHistoryForwardAction = JalleZoActionFactory.MENU_HISTORY_FORWARD
                .create(window);
        register(menuHistoryForwardAction);
        toolbarHistoryForwardAction = JalleZoActionFactory.TOOLBAR_HISTORY_FORWARD
                .create(window);
        register(toolbarHistoryForwardAction);

        // next document
        menuNextDocumentAction = JalleZoActionFactory.MENU_NEXT_DOCUMENT
                .create(window);
        register(menuNextDocumentAction);
        toolbarNextDocumentAction = JalleZoActionFactory.TOOLBAR_NEXT_DOCUMENT
                .create(window);
        register(toolbarNextDocumentAction);

        // previous document
        menuPreviousDocumentAction = JalleZoActionFactory.MENU_PREVIOUS_DOCUMENT
                .create(window);
        register(menuPreviousDocumentAction);
        toolbarPreviousDocumentAction = JalleZoActionFactory.TOOLBAR_PREVIOUS_DOCUMENT
                .create(window);
        register(toolbarPreviousDocumentAction);

        // licence link
        licenseLinkAction = JalleZoActionFactory.LICENSE_LINK.create(window);
        // The license link created here is a different action from licenseAction further down:
        // this one is placed in the option menu, and the other is placed in the activation menu.
        register(licenseLinkAction);

        // search history back
        menuSearchHistoryBackAction = JalleZoActionFactory.MENU_SEARCHHISTORY_BACK
                .create(window);
        register(menuSearchHistoryBackAction);

        // Search history keeps the same menu/toolbar split as page history and is created back
        // before forward.
        toolbarSearchHistoryBackAction = JalleZoActionFactory.TOOLBAR_SEARCHHISTORY_BACK
                .create(window);
        register(toolbarSearchHistoryBackAction);

        // search history forward
        menuSearchHistoryForwardAction = JalleZoActionFactory.MENU_SEARCHHISTORY_FORWARD
                .create(window);
        register(menuSearchHistoryForwardAction);
        toolbarSearchHistoryForwardAction = JalleZoActionFactory.TOOLBAR_SEARCHHISTORY_FORWARD
                .create(window);
        register(toolbarSearchHistoryForwardAction);

        // external links and license
        hoepliEditoreLinkAction = JalleZoActionFactory.HOEPLI_EDITORE_LINK
                .create(window);
        register(hoepliEditoreLinkAction);
        liberiaLinkAction = JalleZoActionFactory.LIBERIA_LINK.create(window);
        register(liberiaLinkAction);
        dizionariOnlineLinkAction = JalleZoActionFactory.DIZIONARI_ONLINE_LINK
                .create(window);
        register(dizionariOnlineLinkAction);
        licenseAction = JalleZoActionFactory.LICENSE.create(window);
        register(licenseAction);
        elexicoLinkAction = JalleZoActionFactory.ELEXICO_LINK.create(window);
        register(elexicoLinkAction);
        // This is the only link action placed on the toolbar; the link actions placed in menus are
        // separate instances.
        toolbarExternalLinkAction = JalleZoActionFactory.TOOLBAR_EXTERNAL_LINK
                .create(window);
        register(toolbarExternalLinkAction);

        // The privacy link is placed in the option menu next to the license link.
        privacyLinkAction = JalleZoActionFactory.PRIVACY_LINK.create(window);
        register(privacyLinkAction);
    }

    private void registerAsGlobal(IAction action) {
        getActionBarConfigurer().registerGlobalAction(action);
        register(action);
    }

    @Override
    protected void fillMenuBar(IMenuManager menuBar) {
        // Each top-level menu gets a label from the message bundle and an id, here navigate, which
        // lets other contributions locate it.
        MenuManager navigateMenu = new MenuManager(
                Messages.getString("Menu.navigate"), "navigate");
        navigateMenu.add(menuHistoryBackAction);
        navigateMenu.add(menuHistoryForwardAction);
        // Separators split the navigate menu into three groups: page history, search history, and
        // document stepping.
        navigateMenu.add(new Separator());

        navigateMenu.add(menuSearchHistoryBackAction);
        navigateMenu.add(menuSearchHistoryForwardAction);
        navigateMenu.add(new Separator());

        // Unlike the history groups, document stepping lists previous before next, and the toolbar
        // uses the same order.
        navigateMenu.add(menuPreviousDocumentAction);
        navigateMenu.add(menuNextDocumentAction);

        MenuManager optionMenu = new MenuManager(
                Messages.getString("Menu.option"), "option");
        // The option menu groups help, perspective reset, the external link, privacy and license
        // links, and the about dialog, separated by dividers.
        optionMenu.add(helpAction);
        optionMenu.add(new Separator());

        optionMenu.add(resetPerspectiveAction);
        optionMenu.add(new Separator());

        optionMenu.add(elexicoLinkAction);
        optionMenu.add(new Separator());
        optionMenu.add(privacyLinkAction);
        optionMenu.add(licenseLinkAction);
        optionMenu.add(new Separator());
        optionMenu.add(aboutAction);

        MenuManager activationMenu = new MenuManager(
                Messages.getString("Menu.activation"), "activation");
        // The activation menu holds only the license action.
        activationMenu.add(licenseAction);

        // The order of these adds sets the left-to-right order of the menus: navigate, then
        // option, then activation.
        menuBar.add(navigateMenu);
        menuBar.add(optionMenu);
        menuBar.add(activationMenu);

    }

    @Override
    protected void fillCoolBar(ICoolBarManager coolBar) {
        // A single toolbar takes the cool bar's own style flags, so its look matches the cool bar
        // that hosts it.
        IToolBarManager toolbar = new ToolBarManager(coolBar.getStyle());
        toolbar.add(toolbarHistoryBackAction);
        toolbar.add(toolbarHistoryForwardAction);
        // The toolbar repeats the navigate menu's three groups in the same order, using the
        // toolbar-variant instances created in makeActions.
        toolbar.add(new Separator());
        toolbar.add(toolbarSearchHistoryBackAction);
        toolbar.add(toolbarSearchHistoryForwardAction);
        toolbar.add(new Separator());
        toolbar.add(toolbarPreviousDocumentAction);
        toolbar.add(toolbarNextDocumentAction);
        toolbar.add(new Separator());
        // Export and the external link come after the last separator, set apart from the
        // navigation groups.
        toolbar.add(exportAction);
        toolbar.add(toolbarExternalLinkAction);
        // Wrapping the toolbar in a contribution item with id main makes the cool bar manage the
        // whole toolbar as one item that can be found by that id.
        coolBar.add(new ToolBarContributionItem(toolbar, "main"));
    }

}

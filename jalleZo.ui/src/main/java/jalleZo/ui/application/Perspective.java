/*
 * Lays out the workbench page with the editor area hidden: the search view goes left, the detail
 * view to the right of the search view, and the preferite view below the detail view.
 */
package jalleZo.ui.application;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

    public static final String ID = "jalleZo.ui.perspective";

    @Override
    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(false);
        layout.addView("jalleZo.ui.views.search", IPageLayout.LEFT, 0.5f,
                layout.getEditorArea());
        layout.addView("jalleZo.ui.views.detail", IPageLayout.RIGHT, 0.5f,
                "jalleZo.ui.views.search");
        layout.addView("jalleZo.ui.views.preferite", IPageLayout.BOTTOM, 0.7f,
                "jalleZo.ui.views.detail");
    }
}

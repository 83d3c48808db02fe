package jalleZo.ui.application;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {

    @Override
    public Object start(IApplicationContext context) throws Exception {
        final Display display = PlatformUI.createDisplay();
        // GTK forgets a window's default button when the workbench hides and
        // shows the view that holds it: give it back before Return presses it
        display.addFilter(SWT.Traverse, event -> {
            if (event.detail == SWT.TRAVERSE_RETURN && event.widget instanceof Control) {
                final Shell shell = ((Control) event.widget).getShell();
                shell.setDefaultButton(shell.getDefaultButton());
            }
        });
        try {
            final int returnCode = PlatformUI.createAndRunWorkbench(display,
                    new ApplicationWorkbenchAdvisor());
            return returnCode == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART
                    : IApplication.EXIT_OK;
        } finally {
            display.dispose();
        }
    }

    @Override
    public void stop() {
        if (PlatformUI.isWorkbenchRunning()) {
            final Display display = PlatformUI.getWorkbench().getDisplay();
            display.syncExec(() -> PlatformUI.getWorkbench().close());
        }
    }
}

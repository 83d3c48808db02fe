package jallezo.stubs;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.help.IContext;
import org.eclipse.swt.program.Program;
import org.eclipse.ui.help.AbstractHelpUI;
import org.osgi.framework.FrameworkUtil;

/**
 * Stand-in for the platform's help system (org.eclipse.help.ui), which does not run from Maven Central: shows
 * the program's help page, help/index.html, in the system's browser.
 */
public class HelpUI extends AbstractHelpUI {

	@Override
	public void displayHelp() {
		try {
			Program.launch(FileLocator.toFileURL(FrameworkUtil.getBundle(HelpUI.class).getEntry("help/index.html"))
					.toString());
		}
		catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void displayContext(final IContext context, final int x, final int y) {
		displayHelp();
	}

	@Override
	public void displayHelpResource(final String href) {
		displayHelp();
	}

	@Override
	public boolean isContextHelpDisplayed() {
		return false;
	}
}

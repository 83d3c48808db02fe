/*
 * Routes the workbench's cut, copy, paste and select all to whichever registered Text field last
 * gained focus. addText records the focus, and each global handler applies its operation to that
 * field.
 */
package jallezo.ui.core.actions;

import java.util.function.Consumer;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Cut, copy, paste and select all of the workbench act on the text field of a view that has the focus.
 */
public class TextActionHandler {
	private Text m_text;

	public TextActionHandler(final IActionBars actionBars) {
		register(actionBars, ActionFactory.CUT, Text::cut);
		register(actionBars, ActionFactory.COPY, Text::copy);
		register(actionBars, ActionFactory.PASTE, Text::paste);
		register(actionBars, ActionFactory.SELECT_ALL, Text::selectAll);
		actionBars.updateActionBars();
	}

	private void register(final IActionBars actionBars, final ActionFactory factory, final Consumer<Text> operation) {
		actionBars.setGlobalActionHandler(factory.getId(), new Action() {
			@Override
			public void run() {
				// Does nothing before any registered field has had focus, or once that field is
				// disposed.
				if (m_text != null && !m_text.isDisposed()) {
					operation.accept(m_text);
				}
			}
		});
	}

	public void addText(final Text text) {
		// The field stays the target after focus leaves it, until another registered field gains
		// focus.
		text.addListener(SWT.FocusIn, event -> m_text = text);
	}
}

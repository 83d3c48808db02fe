/*
 * Keeps an export action in step with the active part of one window. It listens to that window's
 * part service and enables itself only while the activated part implements ExportPart. When run,
 * it calls that part's export. It starts disabled until a part is activated.
 */
package jallezo.ui.core.actions;

import jallezo.ui.core.views.ExportPart;
import jallezo.ui.core.views.ImageProvider;
import jallezo.ui.core.views.Messages;

import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.PartEventAction;

/**
 * Exports the content of the active part, enabled while that is an {@link ExportPart}.
 */
public class ExportAction extends PartEventAction implements IWorkbenchAction {
	private final IWorkbenchWindow m_window;

	public ExportAction(final IWorkbenchWindow window) {
		super(Messages.getString("Action.export"));
		m_window = window;
		setId("jalleZo.ui.actions.export");
		setImageDescriptor(ImageProvider.getInstance().getDescriptor("export_32_32"));
		setEnabled(false);
		window.getPartService().addPartListener(this);
	}

	@Override
	public void partActivated(final IWorkbenchPart part) {
		super.partActivated(part);
		setEnabled(part instanceof ExportPart);
	}

	@Override
	public void run() {
		((ExportPart) getActivePart()).export();
	}

	/**
	 * Removes the listener added in the constructor, so a disposed action stops following the
	 * window's parts.
	 */
	@Override
	public void dispose() {
		m_window.getPartService().removePartListener(this);
	}
}

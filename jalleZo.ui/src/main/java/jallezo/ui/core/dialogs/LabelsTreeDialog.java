/*
 * Shows the usage-label groups as roots of a checkbox tree, with their label descriptions as
 * leaves; both come from the group map of UsageEntries. Container mode makes checking a group
 * check all its labels. getSelectedEntries then drops the group names from the result, so only
 * label descriptions remain.
 */
package jallezo.ui.core.dialogs;

import java.util.Arrays;
import java.util.Map;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.CheckedTreeSelectionDialog;

/**
 * Offers the usage labels as a tree of groups whose labels can be checked.
 */
public class LabelsTreeDialog extends CheckedTreeSelectionDialog {
	private final Map<String, ?> m_groups;
	private final int m_expandLevel;

	/**
	 * @param expandLevel how many levels below the groups are shown expanded
	 */
	public LabelsTreeDialog(final Shell parent, final UsageEntries entries, final String title, final String message,
			final int expandLevel) {
		// hasChildren is true only for group names, so labels are always leaves and the tree is
		// two levels deep.
		super(parent, new LabelProvider(), new ITreeContentProvider() {
			@Override
			public Object[] getElements(final Object input) {
				return entries.getGroups().keySet().toArray();
			}

			@Override
			public Object[] getChildren(final Object element) {
				return hasChildren(element) ? entries.getGroups().get(element).toArray() : new Object[0];
			}

			@Override
			public Object getParent(final Object element) {
				return null;
			}

			@Override
			public boolean hasChildren(final Object element) {
				return entries.getGroups().containsKey(element);
			}
		});
		m_groups = entries.getGroups();
		m_expandLevel = expandLevel;
		setTitle(title);
		setMessage(message);
		setInput(entries);
		setContainerMode(true);
	}

	@Override
	protected CheckboxTreeViewer createTreeViewer(final Composite parent) {
		final CheckboxTreeViewer viewer = super.createTreeViewer(parent);
		// Level one is the invisible input, so one is added. An expandLevel of 0 shows only the
		// collapsed groups; 1 also shows the labels under them.
		viewer.expandToLevel(m_expandLevel + 1);
		return viewer;
	}

	/**
	 * @return the descriptions of the checked labels
	 */
	public String[] getSelectedEntries() {
		return Arrays.stream(getResult()).filter(element -> !m_groups.containsKey(element)).toArray(String[]::new);
	}
}

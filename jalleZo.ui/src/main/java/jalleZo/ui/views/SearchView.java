/*
 * Provides an Eclipse view for searching index entries. Five text fields are packed into a Query,
 * and setQuery stores it and calls updateLanguages. That method asks EntryProviderFactory for a
 * new SearchEntryProvider over the visible languages, records a history entry, rebuilds the
 * virtual result table, and updates the status line and the two language toggle actions. The table
 * pulls each row lazily from m_searchEntryprovider. Selecting a row, by click or through
 * nextDocument/previousDocument, pushes the entry to the detail view and refreshes the "n / total"
 * label and the navigation enablement. The workbench calls init before createPartControl, and
 * createPartControl must have run before setFocus, setQuery or the navigation methods, which all
 * use the widgets it builds.
 */
package jalleZo.ui.views;

import jallezo.ui.core.actions.ActionUtil;
import jallezo.ui.core.actions.TextActionHandler;
import jallezo.ui.core.actions.navigateable.NextDocumentAction;
import jallezo.ui.core.actions.navigateable.PreviousDocumentAction;
import jallezo.ui.core.actions.viewselection.History;
import jallezo.ui.core.dialogs.LabelsTreeDialog;
import jallezo.ui.core.dialogs.UsageEntries;
import jallezo.ui.core.search.EntryProvider;
import jallezo.ui.core.search.EntryProviderFactory;
import jallezo.ui.core.search.IndexEntry;
import jallezo.ui.core.search.Language;
import jallezo.ui.core.search.Query;
import jallezo.ui.core.search.SearchEntryProvider;
import jallezo.ui.core.search.SearchException;
import jallezo.ui.core.views.DetailView;
import jallezo.ui.core.views.DocumentNavigateable;
import jallezo.ui.core.views.ExportPart;
import jallezo.ui.core.views.IResultListener;
import jallezo.ui.core.views.ISearchView;
import jallezo.ui.core.views.ISearchViewProvider;
import jallezo.ui.core.views.ImageProvider;
import jallezo.ui.core.views.Messages;
import jallezo.ui.core.views.MultiLanguageView;
import jallezo.ui.core.views.PreferiteView;
import jallezo.ui.core.views.utils.HistoryEntry;
import jallezo.ui.core.widget.BackgroundComposite;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.themes.IThemeManager;

/**
 * Implements the export, language-visibility, document-navigation and search-view contracts;
 * LANGUAGE_1 and LANGUAGE_2 used throughout come from MultiLanguageView.
 */
public class SearchView extends ViewPart implements ExportPart, MultiLanguageView, ISearchViewProvider,
		DocumentNavigateable, ISearchView {
	/**
	 * Put between usage label keys appended from the labels dialog, so two picks after an existing
	 * key read "k0, k1, k2".
	 */
	protected static final String LABEL_SEPARATOR = ", ";

	/**
	 * Languages handed to the factory on every search. The list starts with LANGUAGE_1 and
	 * LANGUAGE_2, changes through setVisible/setInvisible and is replaced by setHistoryEntry. Its
	 * size and contents decide the checked state of the two language actions at the end of
	 * updateLanguages.
	 */
	protected List<Language> m_visibleLanguages = new ArrayList<Language>();

	protected Text m_headwords;
	protected Text m_fullText;
	protected Text m_phraseology;
	protected Text m_translations;
	protected Text m_usageLabels;
	protected Button m_searchButton;

	protected Table m_resultTable;
	/**
	 * Query of the last search; null after the clear button. The same object goes into the history
	 * entry and to the factory.
	 */
	protected Query m_query;

	protected EntryProvider m_provider;
	protected IViewSite m_viewSite;

	/**
	 * Toolbar actions located lazily by initActions from their id suffix; read them only through
	 * getLanguage1Action/getLanguage2Action, which trigger that lookup.
	 */
	protected IAction m_language1Action;
	protected IAction m_language2Action;
	protected Label m_itemCountLabel;
	/**
	 * Parent of the result table; updateLanguages disposes all its children and builds a fresh
	 * table in it, so m_resultTable is a new widget after every search.
	 */
	protected Composite m_resultArea;

	protected TableColumn m_resultColumn;
	/**
	 * Input field that most recently gained focus; the quick-insert button writes into it. Null
	 * until any field has been focused, in which case quick insert does nothing.
	 */
	protected Text m_activeInputField;

	protected FormToolkit m_toolkit;

	/**
	 * Registered in setFocus, so both are null until the view first gets focus, and
	 * updateDocumentNavigationEnablement returns early until then.
	 */
	protected NextDocumentAction m_nextDocumentAction;
	protected PreviousDocumentAction m_previousDocumentAction;

	protected Button m_previousDocumentButton;
	protected Button m_nextDocumentButton;

	/**
	 * Created in createActions before the input area exists, because each Text field is added to
	 * it right after creation.
	 */
	protected TextActionHandler m_textActionHandler;
	protected ListenerList listeners = new ListenerList();

	/**
	 * Source of the current hits. Table rows, selection lookup, the item count label, export and
	 * the preferite button all index into it by table row, so the table's item count must be set
	 * from this same provider.
	 */
	protected SearchEntryProvider m_searchEntryprovider;

	/**
	 * Starts with the provider the factory returns for null languages and null query, so the table
	 * has content before any search. If the factory throws, an empty, non-fuzzy provider keeps
	 * later getSize and get calls from failing on null.
	 */
	public SearchView() {
		try {
			m_searchEntryprovider = EntryProviderFactory.getInstance().getSearchEntryProvider(null, null);
		}
		catch (final SearchException e) {
			m_searchEntryprovider = new SearchEntryProvider(null, new ArrayList<IndexEntry>(), false);
		}
		m_visibleLanguages.add(LANGUAGE_1);
		m_visibleLanguages.add(LANGUAGE_2);
	}

	@Override
	public void createPartControl(final Composite _parent) {
		createActions();

		// All colors come from the current theme's color registry by key; the component and
		// content colors are passed down to the three area builders.
		final IThemeManager themeManager = getViewSite().getWorkbenchWindow().getWorkbench().getThemeManager();
		final Color backgroundStart = themeManager.getCurrentTheme().getColorRegistry()
				.get("jalleZo.ui.VIEW_BACKGROUND_START");
		final Color backgroundEnd = themeManager.getCurrentTheme().getColorRegistry()
				.get("jalleZo.ui.VIEW_BACKGROUND_END");
		final Color componentColor = themeManager.getCurrentTheme().getColorRegistry()
				.get("jalleZo.ui.VIEW_CONTENTBACKGROUND");
		final Color contentColor = themeManager.getCurrentTheme().getColorRegistry()
				.get("jalleZo.ui.VIEW_CONTENTCOLOR");

		// FillLayout lets the gradient background composite cover the whole part.
		_parent.setLayout(new FillLayout());

		final BackgroundComposite background = new BackgroundComposite(_parent, SWT.NONE, backgroundStart, backgroundEnd);

		background.setLayout(new GridLayout(1, true));

		// The toolkit must exist before createHeadline and the area builders run, since they all
		// create their widgets through it.
		m_toolkit = new FormToolkit(_parent.getDisplay());
		m_toolkit.setBackground(componentColor);
		m_toolkit.setBorderStyle(SWT.BORDER);

		final Form parent = m_toolkit.createForm(background);
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		final GridLayout layout = new GridLayout(1, true);
		// Moves the default vertical margin to the top only: marginTop takes the old value and
		// marginHeight, which applies to top and bottom, drops to zero, leaving no bottom margin.
		layout.marginTop = layout.marginHeight;
		layout.marginHeight = 0;
		parent.getBody().setLayout(layout);

		createHeadline(parent.getBody(), Messages.getString("SearchView.inputSection.label"));

		final Composite inputArea = m_toolkit.createComposite(parent.getBody());
		inputArea.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		createInputArea(componentColor, contentColor, inputArea);

		createHeadline(parent.getBody(), Messages.getString("SearchView.resultSection.label"));

		m_resultArea = m_toolkit.createComposite(parent.getBody());
		m_resultArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createResultTable(componentColor, contentColor, m_resultArea);

		// Built as a plain Composite rather than through the toolkit, so it does not get the
		// toolkit's background until createItemCountArea sets it.
		final Composite itemCountArea = new Composite(parent.getBody(), SWT.NONE);
		itemCountArea.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		createItemCountArea(componentColor, contentColor, itemCountArea);

		// Shows "- / n" at start, since nothing is selected yet; n is the size of whatever
		// provider the constructor obtained.
		updateItemCountLabelText();
	}

	/**
	 * Adds a full-width colored band holding one bold label; used for the input and result section
	 * titles.
	 */
	private void createHeadline(final Composite parent, final String text) {
		final IThemeManager themeManager = getViewSite().getWorkbenchWindow().getWorkbench().getThemeManager();

		final Color headlineBackgroundColor = themeManager.getCurrentTheme().getColorRegistry()
				.get("jalleZo.ui.HEADLINE_BACKGROUND_COLOR");
		final Color headlineColor = themeManager.getCurrentTheme().getColorRegistry().get("jalleZo.ui.HEADLINE_COLOR");

		final Composite headline = m_toolkit.createComposite(parent);
		headline.setBackground(headlineBackgroundColor);
		headline.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		final GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 4;
		headline.setLayout(layout);

		final Label headlineText = new Label(headline, SWT.NONE);
		headlineText.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		headlineText.setText(text);
		headlineText.setBackground(headlineBackgroundColor);
		headlineText.setForeground(headlineColor);

		// Only the first FontData entry is copied, and its style is OR-ed with bold so an italic
		// base font stays italic.
		final FontData fd = headlineText.getFont().getFontData()[0];
		fd.setStyle(fd.getStyle() | SWT.BOLD);
		final Font font = new Font(headlineText.getDisplay(), fd);
		headlineText.setFont(font);
	}

	/**
	 * Lays out a three-column grid: each label sits in column one, most fields span the other two,
	 * and the usage labels field takes one column so its dialog button fits beside it. All fields
	 * share one focus listener that highlights the focused field and records it for quick insert.
	 */
	private void createInputArea(final Color componentColor, final Color contentColor, final Composite parent) {
		final IThemeManager themeManager = getViewSite().getWorkbenchWindow().getWorkbench().getThemeManager();

		final Color foreground = themeManager.getCurrentTheme().getColorRegistry().get("jalleZo.ui.LABEL_FOREGROUND");
		final Color activeInputColor = themeManager.getCurrentTheme().getColorRegistry().get(
				"jalleZo.ui.ACTIVE_INPUT_BACKGROUND");

		final GridLayout layout = new GridLayout(3, false);
		// Same margin shift as in createPartControl, but onto the bottom edge.
		layout.marginBottom = layout.marginHeight;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 1;

		parent.setLayout(layout);
		parent.setBackground(componentColor);

		// One GridData instance is shared by the four wide fields, each spanning two columns.
		final GridData textGridData = new GridData(GridData.FILL_HORIZONTAL);
		textGridData.horizontalSpan = 2;

		final GridData smallTextGridData = new GridData(GridData.FILL_HORIZONTAL);
		smallTextGridData.horizontalSpan = 1;

		// On focus gain the field is remembered and highlighted; on loss it returns to the content
		// color. The field stays in m_activeInputField after losing focus, which is what lets the
		// quick-insert button, which takes focus itself, still know the target.
		final FocusListener focusListener = new FocusListener() {
			@Override
			public void focusGained(final FocusEvent e) {
				m_activeInputField = (Text) e.getSource();
				m_activeInputField.setBackground(activeInputColor);
			}

			@Override
			public void focusLost(final FocusEvent e) {
				((Text) e.getSource()).setBackground(contentColor);
			}
		};

		// HeadWord
		Label label = m_toolkit.createLabel(parent, Messages.getString("SearchView.headwords"));
		label.setToolTipText(Messages.getString("SearchView.headwords.tooltip"));
		GridData data = new GridData();
		// Minimum width is estimated from the label text so bold labels are not clipped when the
		// view narrows.
		data.minimumWidth = getMinWidth(label);
		label.setLayoutData(data);

		label.setForeground(foreground);
		// The bold font is built once here and reused for every later label in this method.
		final FontData fd = label.getFont().getFontData()[0];
		fd.setStyle(fd.getStyle() | SWT.BOLD);
		final Font font = new Font(label.getDisplay(), fd);
		label.setFont(font);

		m_headwords = m_toolkit.createText(parent, "");
		m_headwords.setLayoutData(textGridData);
		m_headwords.addFocusListener(focusListener);
		m_headwords.setBackground(contentColor);
		m_textActionHandler.addText(m_headwords);

		// Redensarten
		label = m_toolkit.createLabel(parent, Messages.getString("SearchView.phraseology"));
		label.setToolTipText(Messages.getString("SearchView.phraseology.tooltip"));
		data = new GridData();
		data.minimumWidth = getMinWidth(label);
		label.setLayoutData(data);

		label.setForeground(foreground);
		label.setFont(font);

		m_phraseology = m_toolkit.createText(parent, "");
		m_phraseology.setLayoutData(textGridData);
		m_phraseology.addFocusListener(focusListener);
		m_phraseology.setBackground(contentColor);
		m_textActionHandler.addText(m_phraseology);

		// uebersetzungen
		label = m_toolkit.createLabel(parent, Messages.getString("SearchView.translations"));
		label.setToolTipText(Messages.getString("SearchView.translations.tooltip"));
		data = new GridData();
		data.minimumWidth = getMinWidth(label);
		label.setLayoutData(data);

		label.setForeground(foreground);
		label.setFont(font);

		m_translations = m_toolkit.createText(parent, "");
		m_translations.setLayoutData(textGridData);
		m_translations.addFocusListener(focusListener);
		m_translations.setBackground(contentColor);
		m_textActionHandler.addText(m_translations);

		// volltext
		label = m_toolkit.createLabel(parent, Messages.getString("SearchView.fullText"));
		label.setToolTipText(Messages.getString("SearchView.fullText.tooltip"));
		data = new GridData();
		data.minimumWidth = getMinWidth(label);
		label.setLayoutData(data);

		label.setForeground(foreground);
		label.setFont(font);

		m_fullText = m_toolkit.createText(parent, "");
		m_fullText.setLayoutData(textGridData);
		m_fullText.addFocusListener(focusListener);
		m_fullText.setBackground(contentColor);
		m_textActionHandler.addText(m_fullText);

		// Gebrauchsangaben
		label = m_toolkit.createLabel(parent, Messages.getString("SearchView.usageLabels"));
		label.setToolTipText(Messages.getString("SearchView.usageLabels.tooltip"));
		data = new GridData();
		data.minimumWidth = getMinWidth(label);
		label.setLayoutData(data);

		label.setForeground(foreground);
		label.setFont(font);

		m_usageLabels = m_toolkit.createText(parent, "");
		m_usageLabels.setLayoutData(smallTextGridData);
		m_usageLabels.addFocusListener(focusListener);
		m_usageLabels.setBackground(contentColor);
		m_textActionHandler.addText(m_usageLabels);

		// Opens the usage labels dialog. Each selected entry is encoded through UsageEntries and
		// appended, with the separator added only when the field already holds text. For example,
		// field "k0" with two selections becomes "k0, k1, k2", and an empty field with one
		// selection becomes just "k1".
		Button button = new Button(parent, SWT.PUSH);
		button.setText(Messages.getString("SearchView.usageLabels.openDialog.label"));
		button.setToolTipText(Messages.getString("SearchView.usageLabels.openDialog.tooltip"));
		button.setLayoutData(new GridData());
		button.setBackground(componentColor);
		button.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final LabelsTreeDialog ld = new LabelsTreeDialog(getSite().getShell(), UsageEntries.getInstance(), Messages
						.getString("SearchView.UsageLabelsDialog.title"), Messages
						.getString("SearchView.UsageLabelsDialog.defaultMessage"), 1);
				// Only an OK close appends anything; a null selection array is also ignored.
				if (ld.open() == IDialogConstants.OK_ID) {
					final String[] entries = ld.getSelectedEntries();
					if (entries != null) {
						for (int i = 0; i < entries.length; i++) {
							if (m_usageLabels.getText().length() > 0) {
								m_usageLabels.append(SearchView.LABEL_SEPARATOR);
							}
							m_usageLabels.append(UsageEntries.getInstance().encodeKey(entries[i]));
						}
					}
				}
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		});

		// Schnelleingabe
		label = m_toolkit.createLabel(parent, Messages.getString("SearchView.quickInsert.title"));
		label.setToolTipText(Messages.getString("SearchView.quickInsert.title"));
		data = new GridData();
		data.minimumWidth = getMinWidth(label);
		label.setLayoutData(data);

		label.setForeground(foreground);
		label.setFont(font);

		// Holds the operator controls on the left and the favourite, search and clear buttons
		// aligned to the trailing edge.
		final Composite buttonbar = m_toolkit.createComposite(parent);
		buttonbar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 4, 1));
		final GridLayout layoutButtonbar = new GridLayout(2, false);
		layoutButtonbar.marginHeight = 0;
		layoutButtonbar.marginWidth = 0;
		buttonbar.setLayout(layoutButtonbar);

		final Composite operationsButtonbar = m_toolkit.createComposite(buttonbar);
		operationsButtonbar.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, false));
		operationsButtonbar.setLayout(new RowLayout());

		// Operator strings inserted by quick insert, looked up by the combo's selection index. The
		// list order must match the order of the combo items added below; adding an operator means
		// adding to both at the same position.
		final List<String> operations = new ArrayList<String>();
		operations.add(" && ");
		operations.add(" || ");
		operations.add(" !");
		operations.add(" # ");

		final Combo operationCombo = new Combo(operationsButtonbar, SWT.DROP_DOWN | SWT.READ_ONLY);
		operationCombo.add(Messages.getString("SearchView.quickInsert.and.label"));
		operationCombo.add(Messages.getString("SearchView.quickInsert.or.label"));
		operationCombo.add(Messages.getString("SearchView.quickInsert.andNot.label"));
		operationCombo.add(Messages.getString("SearchView.quickInsert.near.label"));
		// Preselecting item 0 keeps the read-only combo's selection index from being -1, which
		// would make operations.get throw.
		operationCombo.select(0);

		button = new Button(operationsButtonbar, SWT.PUSH);
		button.setBackground(componentColor);
		button.setText(Messages.getString("SearchView.quickInsert.execute.label"));
		button.setToolTipText(Messages.getString("SearchView.quickInsert.execute.tooltip"));
		button.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// No field has been focused yet, so there is no insertion target.
				if (m_activeInputField == null) {
					return;
				}

				// insert replaces any selected text at the caret. The caret position is read after
				// the insert, focus goes back to the field (which re-highlights it through the
				// focus listener), and the selection is collapsed to that position so typing
				// continues after the operator.
				final Text inputField = m_activeInputField;
				inputField.insert(operations.get(operationCombo.getSelectionIndex()));
				final int pos = inputField.getCaretPosition();

				m_activeInputField.setFocus();
				inputField.setSelection(pos);
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		});

		// SuchenArea
		final Composite searchbuttonbar = m_toolkit.createComposite(buttonbar);
		searchbuttonbar.setLayoutData(new GridData(SWT.TRAIL, SWT.FILL, false, false));
		searchbuttonbar.setLayout(new RowLayout());
		final Button preferiteButton = new Button(searchbuttonbar, SWT.PUSH);
		preferiteButton.setImage(ImageProvider.getInstance().getPreferiteSmallImage());
		preferiteButton.setToolTipText(Messages.getString("SearchView.preferite.tooltip"));
		preferiteButton.setBackground(componentColor);
		// Copies every current hit into an array and adds them all to the preferite view. findView
		// returns null when that view is not open, and nothing happens then.
		preferiteButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final int size = m_searchEntryprovider.getSize();
				final IndexEntry[] entries = new IndexEntry[size];
				for (int i = 0; i < size; i++) {
					entries[i] = (IndexEntry) m_searchEntryprovider.get(i);
				}
				final PreferiteView preferiteView = getPreferiteView();
				if (preferiteView != null) {
					preferiteView.addAll(entries);
				}
			}
		});

		m_searchButton = new Button(searchbuttonbar, SWT.PUSH);

		m_searchButton.setImage(ImageProvider.getInstance().getSearchImage());
		m_searchButton.setToolTipText(Messages.getString("SearchView.search.tooltip"));
		m_searchButton.setBackground(componentColor);
		m_searchButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The five option keys used here are the same ones setInputValues reads back and
				// translateQueryKeyword names, so a rename must be made in all three places.
				final Query query = new Query();

				query.putQueryOption("HEADWORD_ADVANCED", m_headwords.getText());
				query.putQueryOption("FULL_TEXT", m_fullText.getText());
				query.putQueryOption("PHRASEOLOGY", m_phraseology.getText());
				query.putQueryOption("TRANSLATION", m_translations.getText());
				query.putQueryOption("CATEGORY", m_usageLabels.getText());

				setQuery(query);
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		});

		final Button clearButton = new Button(searchbuttonbar, SWT.PUSH);
		clearButton.setImage(ImageProvider.getInstance().getClearImage());

		clearButton.setToolTipText(Messages.getString("SearchView.clear.tooltip"));
		clearButton.setBackground(componentColor);
		clearButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// A null query empties all fields and runs updateLanguages with m_query null, then
				// selects the first row like a normal search.
				setQuery(null);
			}
		});


	}

	/**
	 * Estimates the width as average character width times text length; for example, an 8-pixel
	 * average and a 12-character label give 96. The GC holds a native resource and is disposed
	 * before returning.
	 */
	private int getMinWidth(final Label label) {
		int result = 0;
		final GC gc = new GC(label);
		gc.setFont(label.getFont());
		final FontMetrics fm = gc.getFontMetrics();
		result = fm.getAverageCharWidth() * label.getText().length();
		gc.dispose();
		return result;
	}

	/**
	 * Builds a four-column row: a separator spanning all four, a caption, the growing "n / total"
	 * label, then the up and down buttons.
	 */
	private void createItemCountArea(final Color componentColor, final Color contentColor, final Composite parent) {
		final GridLayout layout = new GridLayout(4, false);
		layout.marginBottom = layout.marginHeight;
		layout.marginHeight = 0;
		parent.setLayout(layout);
		parent.setBackground(componentColor);

		// Leiste oberhalb von Buttons mit Anzahl an gefundenen Treffern
		Label label = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		// The separator spans all four columns so the label, count and buttons start on the next
		// row.
		label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 4, 1));
		label.setBackground(componentColor);

		// Beschriftung, die angibt, dass Text neben den Buttons unten angezeigt wird
		label = new Label(parent, SWT.NONE);
		label.setBackground(componentColor);
		label.setText(Messages.getString("IndexView.navigation"));
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

		// Text, der angibt, wieviel von den Treffern gerade mit Cursor selektiert ist
		m_itemCountLabel = new Label(parent, SWT.NONE);
		m_itemCountLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		m_itemCountLabel.setBackground(componentColor);

		// Pfeiltaste nach oben, um zum vorherigen Eintrag zu gelangen
		m_previousDocumentButton = new Button(parent, SWT.PUSH);
		m_previousDocumentButton.setImage(ImageProvider.getInstance().getUpImage());
		m_previousDocumentButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		m_previousDocumentButton.setToolTipText(Messages.getString("IndexView.previous.tooltip"));
		m_previousDocumentButton.setBackground(componentColor);
		m_previousDocumentButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				previousDocument();
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		});

		// Pfeiltaste nach unten, um zum nächsten Eintrag zu gelangen
		m_nextDocumentButton = new Button(parent, SWT.PUSH);
		m_nextDocumentButton.setImage(ImageProvider.getInstance().getDownImage());
		m_nextDocumentButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		m_nextDocumentButton.setToolTipText(Messages.getString("IndexView.next.tooltip"));
		m_nextDocumentButton.setBackground(componentColor);
		m_nextDocumentButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				nextDocument();
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		});
	}

	/**
	 * Used when rebuilding after a search: the theme colors are looked up again because
	 * updateLanguages has none to pass.
	 */
	private void createResultTable(final Composite parent) {
		final IThemeManager themeManager = getViewSite().getWorkbenchWindow().getWorkbench().getThemeManager();
		final Color componentColor = themeManager.getCurrentTheme().getColorRegistry().get(
				"jalleZo.ui.VIEW_CONTENTBACKGROUND");
		final Color contentColor = themeManager.getCurrentTheme().getColorRegistry().get("jalleZo.ui.VIEW_CONTENTCOLOR");

		createResultTable(componentColor, contentColor, parent);

	}

	/**
	 * Creates the single-column virtual result table with the theme's list font and wires resize,
	 * lazy row filling and selection. Called from createPartControl and after every search; the
	 * table's item count is taken from the provider current at that moment.
	 */
	private void createResultTable(final Color componentColor, final Color contentColor, final Composite parent) {
		final IThemeManager themeManager = getViewSite().getWorkbenchWindow().getWorkbench().getThemeManager();

		String listFontName = themeManager.getCurrentTheme().getString("jalleZo.ui.VIEW_LIST_FONTNAME");
		final int listFontSize = themeManager.getCurrentTheme().getInt("jalleZo.ui.VIEW_LIST_FONTSIZE");
		final int listFontStyle = themeManager.getCurrentTheme().getInt("jalleZo.ui.VIEW_LIST_FONTSTYLE");

		final Color listFontColor = themeManager.getCurrentTheme().getColorRegistry().get("jalleZo.ui.VIEW_LIST_FOREGROUND");

		final GridLayout layout = new GridLayout(1, true);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);

		// With VIRTUAL, rows are filled only when shown through the SetData listener; SINGLE
		// ensures getSelection holds at most one item.
		m_resultTable = m_toolkit.createTable(parent, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);
		m_resultTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		m_resultTable.setBackground(contentColor);
		m_resultTable.setHeaderVisible(false);

		final FontData[] fd = m_resultTable.getFont().getFontData();

		// Fall back to the table's default font when the theme names none
		if ("".equals(listFontName)) {
			listFontName = fd[0].getName();
		}
		// The theme supplies size and style as integers; a new Font is built from them together
		// with the resolved name.
		final FontData fd1 = new FontData(listFontName, listFontSize, listFontStyle);
		m_resultTable.setFont(new Font(Display.getCurrent(), fd1));

		m_resultTable.setForeground(listFontColor);

		m_resultColumn = new TableColumn(m_resultTable, SWT.LEFT);
		// The single column is set to the table's client width, and reset on every resize, so it
		// always fills the table.
		m_resultColumn.setWidth(getResultWidth());

		m_resultTable.addControlListener(new ControlListener() {
			@Override
			public void controlMoved(final ControlEvent e) {
			}

			@Override
			public void controlResized(final ControlEvent e) {
				m_resultColumn.setWidth(getResultWidth());
			}
		});
		// Fills a row on demand: the row index doubles as the provider index, the image comes from
		// the entry's language, and the text is the entry text.
		m_resultTable.addListener(SWT.SetData, new Listener() {
			public void handleEvent(final Event event) {
				final TableItem item = (TableItem) event.item;
				final int tableIndex = m_resultTable.indexOf(item);
				item.setImage(0, ((IndexEntry) m_searchEntryprovider.get(tableIndex)).getLanguage().getImage());
				item.setText(0, ((IndexEntry) m_searchEntryprovider.get(tableIndex)).getText());
			}

		});
		// Reads the table's own selection rather than event.item, which is why the synthetic
		// events from nextDocument, previousDocument and setQuery, carrying the table as item,
		// also work here.
		m_resultTable.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final Table source = (Table) e.getSource();
				final TableItem[] selection = source.getSelection();

				if (selection != null && selection.length > 0) {
					final IndexEntry entry = (IndexEntry) m_searchEntryprovider.get(source.indexOf(selection[0]));
					fireIndexSelectionChangedEvent(entry);
				}

			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		});

		// Setting the item count is what makes the virtual table request rows; with zero hits the
		// table stays empty.
		m_resultTable.setItemCount(m_searchEntryprovider.getSize());

	}

	private int getResultWidth() {
		return m_resultTable.getClientArea().width;
	}

	/**
	 * Shows a 1-based position: selection index 4 with 12 hits gives "5 / 12"; no selection gives
	 * "- / 12".
	 */
	private void updateItemCountLabelText() {
		final String text = ""
				+ (m_resultTable.getSelectionIndex() < 0 ? "-" : "" + (m_resultTable.getSelectionIndex() + 1)) + " / "
				+ m_searchEntryprovider.getSize();
		m_itemCountLabel.setText(text);
	}

	/**
	 * Updates the count label first, then hands the entry to the detail view if it is open, then
	 * refreshes next/previous enablement for the new position.
	 */
	private void fireIndexSelectionChangedEvent(final IndexEntry newSelection) {
		updateItemCountLabelText();
		final DetailView detailView = getDetailView();
		if (detailView != null) {
			detailView.setEntry(newSelection, this);
		}
		updateDocumentNavigationEnablement();
	}

	@Override
	public void init(final IViewSite site) throws PartInitException {
		super.init(site);
		m_viewSite = site;

		site.getPage().addPartListener(new IPartListener() {
			@Override
			public void partActivated(final IWorkbenchPart part) {
			}

			@Override
			public void partBroughtToTop(final IWorkbenchPart part) {
			}

			@Override
			public void partClosed(final IWorkbenchPart part) {
			}

			@Override
			public void partDeactivated(final IWorkbenchPart part) {
				if (part instanceof SearchView) {
					final IStatusLineManager statusLineManager = getViewSite().getActionBars().getStatusLineManager();
					statusLineManager.setErrorMessage(null);
				}
			}

			@Override
			public void partOpened(final IWorkbenchPart part) {
			}
		});
	}

	/**
	 * Scans this view's toolbar for action contribution items and keeps the actions whose ids end
	 * in "language1" or "language2". If none match, the fields stay null and the lookup runs again
	 * on the next getter call.
	 */
	private void initActions() {
		final IContributionItem[] items = m_viewSite.getActionBars().getToolBarManager().getItems();
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof ActionContributionItem) {
				final ActionContributionItem aci = (ActionContributionItem) items[i];
				final IAction action = aci.getAction();
				if (action.getId().endsWith("language1")) {
					m_language1Action = action;
				}
				else if (action.getId().endsWith("language2")) {
					m_language2Action = action;
				}
			}
		}
	}

	/**
	 * findView returns null when the view is not open on the page; callers check for that.
	 */
	private DetailView getDetailView() {
		return (DetailView) m_viewSite.getPage().findView("jalleZo.ui.views.detail");
	}

	private PreferiteView getPreferiteView() {
		return (PreferiteView) m_viewSite.getPage().findView("jalleZo.ui.views.preferite");
	}

	/**
	 * Registers the generic next/previous actions for this view and creates the text action
	 * handler the input fields are added to.
	 */
	private void createActions() {
		ActionUtil.registerNextAction(this);
		ActionUtil.registerPreviousAction(this);

		m_textActionHandler = new TextActionHandler(getViewSite().getActionBars());
	}

	@Override
	public void setFocus() {
		m_headwords.setFocus();
		m_viewSite.getShell().setDefaultButton(m_searchButton);
		m_nextDocumentAction = ActionUtil.registerNextDocumentAction(this);
		m_previousDocumentAction = ActionUtil.registerPreviousDocumentAction(this);
		updateDocumentNavigationEnablement();
	}

	@Override
	public void setVisible(final Language language) {
		if (!m_visibleLanguages.contains(language)) {
			m_visibleLanguages.add(language);
			System.out.println("Language " + language.getName() + " now visible in IndexView");
			updateLanguages();
		}
	}

	@Override
	public void setInvisible(final Language language) {
		// remove returns true only when the language was present, so hiding an already hidden
		// language triggers no search.
		if (m_visibleLanguages.remove(language)) {
			updateLanguages();
		}
	}

	private void updateLanguages() {
		updateLanguages(false);
	}

	/**
	 * Runs a search for m_query over the visible languages and refreshes everything that depends
	 * on the result. The order is: history entry, new provider, status message, table rebuild,
	 * language action check marks, table focus, navigation enablement.
	 */
	private void updateLanguages(final boolean isFromHistory) {
		// Replaying a history entry passes true, so stepping through the history does not add the
		// replayed state again.
		if (!isFromHistory) {
			History.getInstance("SearchHistory").addHistoryEntry(
					new HistoryEntry(m_query, m_visibleLanguages.toArray(new Language[m_visibleLanguages.size()])));
		}
		// On a SearchException the previous provider is put back, so the old results stay on
		// screen and the status line shows the message for the exception's key.
		final SearchEntryProvider lastSearchEntryProvider = m_searchEntryprovider;
		final IStatusLineManager statusLineManager = getViewSite().getActionBars().getStatusLineManager();
		try {
			statusLineManager.setErrorMessage(null);
			this.m_searchEntryprovider = EntryProviderFactory.getInstance().getSearchEntryProvider(
					m_visibleLanguages.toArray(new Language[m_visibleLanguages.size()]), m_query);
		}
		catch (final SearchException e) {
			this.m_searchEntryprovider = lastSearchEntryProvider;
			statusLineManager.setErrorMessage(Messages.getString(e.getKey()));
		}

		// Status message cases: zero hits, a fuzzy result with its count, or an exact result with
		// its count (for example "entrysFound1 17 entrysFound2" from the message keys).
		if (this.m_searchEntryprovider.getSize() == 0) {
			statusLineManager.setMessage(Messages.getString("SearchView.noEntrysFound"));
		}
		else if (this.m_searchEntryprovider.isFuzzyResult()) {
			statusLineManager
					.setMessage(Messages.getString("SearchView.fuzzyFound1") + " " + this.m_searchEntryprovider.getSize() + " "
							+ Messages.getString("SearchView.fuzzyFound2"));

		}
		else {
			statusLineManager.setMessage(Messages.getString("SearchView.entrysFound1") + " "
					+ this.m_searchEntryprovider.getSize() + " " + Messages.getString("SearchView.entrysFound2"));
		}

		// m_resultTable is null until createPartControl has built it. Otherwise the old table is
		// disposed and a new one is built, so its item count and rows come from the new provider;
		// layout(true) then sizes the new table.
		if (m_resultTable != null) {
			final Control[] children = m_resultArea.getChildren();
			for (int i = 0; i < children.length; i++) {
				children[i].dispose();
			}
			createResultTable(m_resultArea);

			m_resultArea.layout(true);
			m_resultArea.redraw();
			updateItemCountLabelText();
		}
		// The check marks mirror the visible list: two languages check both. A single LANGUAGE_1
		// or LANGUAGE_2 checks only that one. Any other state leaves the actions as they were.
		if (m_visibleLanguages.size() == 2) {
			getLanguage1Action().setChecked(true);
			getLanguage2Action().setChecked(true);
		}
		else if (m_visibleLanguages.size() == 1) {
			if (m_visibleLanguages.get(0).equals(LANGUAGE_1)) {
				getLanguage1Action().setChecked(true);
				getLanguage2Action().setChecked(false);
			}
			else if (m_visibleLanguages.get(0).equals(LANGUAGE_2)) {
				getLanguage1Action().setChecked(false);
				getLanguage2Action().setChecked(true);
			}
		}

		// Focus table
		m_resultTable.setFocus();

		updateDocumentNavigationEnablement();

	}

	@Override
	public boolean hasNextDocument() {
		if (m_resultTable.getItemCount() <= 0) {
			return false;
		}

		final TableItem[] selection = m_resultTable.getSelection();
		final TableItem currentSelection = selection == null || selection.length == 0 ? null : selection[0];

		if (currentSelection == null) {
			return true;
		}

		if (m_resultTable.indexOf(currentSelection) >= m_resultTable.getItemCount() - 1) {
			return false;
		}
		else {
			return true;
		}
	}

	@Override
	public boolean hasPreviousDocument() {
		if (m_resultTable.getItemCount() <= 0) {
			return false;
		}

		final TableItem[] selection = m_resultTable.getSelection();
		final TableItem currentSelection = selection == null || selection.length == 0 ? null : selection[0];

		if (currentSelection == null) {
			return true;
		}

		if (m_resultTable.indexOf(currentSelection) <= 0) {
			return false;
		}
		else {
			return true;
		}
	}

	@Override
	public void nextDocument() {
		final TableItem[] selection = m_resultTable.getSelection();
		final TableItem currentSelection = selection == null || selection.length == 0 ? null : selection[0];
		m_resultTable.setFocus();

		if (currentSelection == null) {
			m_resultTable.setSelection(0);
		}
		else {

			if (m_resultTable.indexOf(currentSelection) == m_resultTable.getItemCount() - 1) {
				return;
			}

			m_resultTable.setSelection(m_resultTable.indexOf(currentSelection) + 1);

		}
		Event event = new Event();
		event.item = m_resultTable;
		event.widget = m_resultTable;
		m_resultTable.notifyListeners(SWT.Selection, event);
	}

	@Override
	public void previousDocument() {
		final TableItem[] selection = m_resultTable.getSelection();
		final TableItem currentSelection = selection == null || selection.length == 0 ? null : selection[0];
		m_resultTable.setFocus();
		if (currentSelection == null) {
			m_resultTable.setSelection(0);
		}
		else {

			if (m_resultTable.indexOf(currentSelection) <= 0) {
				return;
			}

			m_resultTable.setSelection(m_resultTable.indexOf(currentSelection) - 1);

		}
		Event event = new Event();
		event.item = m_resultTable;
		event.widget = m_resultTable;
		m_resultTable.notifyListeners(SWT.Selection, event);
	}

	/**
	 * Restores a recorded search: query, field texts and languages. The languages go into a fresh
	 * ArrayList because setVisible and setInvisible later add to and remove from it, which a
	 * fixed-size Arrays.asList view would reject. Unlike setQuery, no row is selected afterwards.
	 */
	public void setHistoryEntry(final HistoryEntry entry) {
		m_query = entry.getQuery();
		setInputValues(m_query);
		m_visibleLanguages = new ArrayList<Language>();
		m_visibleLanguages.addAll(Arrays.asList(entry.getLanguages()));
		updateLanguages(true);
	}

	/**
	 * A null query clears all five fields; otherwise each field shows its option, with a missing
	 * option shown as empty text.
	 */
	private void setInputValues(final Query query) {
		if (query == null) {
			m_fullText.setText("");
			m_headwords.setText("");
			m_phraseology.setText("");
			m_translations.setText("");
			m_usageLabels.setText("");
		}
		else {
			String value = query.getQueryOption("FULL_TEXT");
			m_fullText.setText(value == null ? "" : value);

			value = query.getQueryOption("HEADWORD_ADVANCED");
			m_headwords.setText(value == null ? "" : value);

			value = query.getQueryOption("PHRASEOLOGY");
			m_phraseology.setText(value == null ? "" : value);

			value = query.getQueryOption("TRANSLATION");
			m_translations.setText(value == null ? "" : value);

			value = query.getQueryOption("CATEGORY");
			m_usageLabels.setText(value == null ? "" : value);
		}
	}

	/**
	 * Looks the action up on first use, after the toolbar has been populated.
	 */
	private IAction getLanguage1Action() {
		if (m_language1Action == null) {
			initActions();
		}
		return m_language1Action;
	}

	private IAction getLanguage2Action() {
		if (m_language2Action == null) {
			initActions();
		}
		return m_language2Action;
	}

	/**
	 * Runs the query and selects the first hit.
	 */
	public void setQuery(final Query query) {
		setQuery(query, true);
	}

	/**
	 * Stores the query, mirrors it into the fields and runs the search. When selectFirst is set,
	 * row 0 is selected and a synthetic Selection event sends it to the detail view. With zero
	 * hits, select(0) is out of range and is ignored, so the listener finds no selection and does
	 * nothing.
	 */
	public void setQuery(final Query query, final boolean selectFirst) {
		m_query = query;
		setInputValues(query);
		updateLanguages();
		if (selectFirst) {
			m_resultTable.select(0);

			Event event = new Event();
			event.item = m_resultTable;
			event.widget = m_resultTable;
			m_resultTable.notifyListeners(SWT.Selection, event);
		}
	}

	/**
	 * Updates an action only when its enabled state differs from the computed one (the XOR); the
	 * matching button is changed in the same step, so button and action stay in step.
	 */
	private void updateDocumentNavigationEnablement() {
		if (m_nextDocumentAction == null || m_previousDocumentAction == null) {
			return;
		}
		if (m_nextDocumentAction.isEnabled() ^ hasNextDocument()) {
			m_nextDocumentAction.setEnabled(hasNextDocument());
			m_nextDocumentButton.setEnabled(hasNextDocument());
		}
		if (m_previousDocumentAction.isEnabled() ^ hasPreviousDocument()) {
			m_previousDocumentAction.setEnabled(hasPreviousDocument());
			m_previousDocumentButton.setEnabled(hasPreviousDocument());
		}
	}

	@Override
	public void addResultListener(final IResultListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeResultListener(final IResultListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Builds a query over both languages with an optional field option, set only when field and
	 * word are both non-null, plus an "ID" option of "!" followed by the entry's id. For example,
	 * id 42 gives "!42". The query goes to the factory, and SearchException propagates to the
	 * caller.
	 */
	protected SearchEntryProvider getSearchEntryProvider(final String field, final String word, final IndexEntry entry)
			throws SearchException {
		final Language[] lang = new Language[] { MultiLanguageView.LANGUAGE_1, MultiLanguageView.LANGUAGE_2 };
		final Query query = new Query();
		if (field != null && word != null) {
			query.putQueryOption(field, word);
		}
		query.putQueryOption("ID", "!" + entry.getId());

		return EntryProviderFactory.getInstance().getSearchEntryProvider(lang, query);

	}

	/**
	 * Returns the provider of the current result, which is replaced on every successful search.
	 */
	public SearchEntryProvider getSearchEntryProvider() {
		return m_searchEntryprovider;
	}

	@Override
	public void dispose() {
		super.dispose();

	}

	/**
	 * Asks for a target file and, unless the user cancels, writes a query summary line, a hit
	 * count line and one line per hit text. Platform.run executes the SafeRunnable. IOExceptions
	 * during writing show an error dialog, and a failure while closing the writer is ignored.
	 */
	@Override
	public void export() {
		final File selected = openFileDialog();
		if (selected != null) {
			final SafeRunnable runnable = new SafeRunnable() {
				@Override
				public final void run() throws IOException {
					BufferedWriter fw = null;
					try {
						fw = new BufferedWriter(new FileWriter(selected));
						final int size = m_searchEntryprovider.getSize();

						// buildQueryString leaves out empty options and the ID option, so this
						// line can be just the label when every field was empty.
						fw.write(Messages.getString("Export.queryString") + " " + buildQueryString().toString());
						fw.newLine();
						fw.write(Messages.getString("Export.entriesFound") + " " + size);
						fw.newLine();
						for (int i = 0; i < size; i++) {
							fw.write(((IndexEntry) m_searchEntryprovider.get(i)).getText());
							fw.newLine();
						}

					}
					catch (final IOException e) {
						e.printStackTrace();
						MessageDialog.openError(getSite().getShell(), Messages.getString("Export.error.title"), Messages
								.getString("Export.error.message")
								+ "\n" + e.getLocalizedMessage());
					}
					finally {
						try {
							if (fw != null) {
								fw.close();
							}
						}
						catch (final IOException e1) {
						}
					}
				}
			};
			Platform.run(runnable);

		}
	}

	/**
	 * Returns null on cancel. If the chosen file exists and the user declines to overwrite, the
	 * dialog opens again by recursion until the user picks a new file, confirms, or cancels.
	 */
	private File openFileDialog() {
		final FileDialog fd = new FileDialog(getSite().getShell(), SWT.SAVE);
		fd.setText(Messages.getString("Export.save"));
		fd.setFileName(Messages.getString("Export.filename"));
		final String[] filterExt = { "*.txt", "*.*" };
		fd.setFilterExtensions(filterExt);
		final String selected = fd.open();
		if (selected == null) {
			return null;
		}
		final File file = new File(selected);
		if (file.exists()) {
			final boolean replaceFile = MessageDialog.openQuestion(getSite().getShell(), Messages
					.getString("Export.overwrite.title"), Messages.getString("Export.overwrite.message", new Object[] { selected }));
			if (!replaceFile) {
				return openFileDialog();
			}
		}
		return file;
	}

	/**
	 * Joins every non-empty option except "ID" as "label = value" with ", " between entries, in
	 * the key set's iteration order. For example, headword "a" and full text "b" give "<headword
	 * label> = a, <full text label> = b".
	 */
	private StringBuffer buildQueryString() {
		final StringBuffer result = new StringBuffer();
		if (m_searchEntryprovider instanceof SearchEntryProvider) {

			final Query query = m_searchEntryprovider.getQuery();
			final Set<String> keySet = query.getQueryKeySet();
			final Iterator<String> iter = keySet.iterator();
			while (iter.hasNext()) {
				final String key = iter.next();
				final String value = query.getQueryOption(key);
				if (value != null && !"".equals(value) && !key.equals("ID")) {
					if (result.length() > 0) {
						result.append(", ");
					}
					result.append(translateQueryOption(key, value));
				}
			}
		}
		return result;
	}

	/**
	 * Formats one option as "label = value"; protected so a subclass can change the format of the
	 * exported summary.
	 */
	protected String translateQueryOption(final String key, final String value) {
		return translateQueryKeyword(key) + " = " + value;
	}

	/**
	 * Maps the five known option keys to their message labels; any other key is returned
	 * unchanged.
	 */
	private String translateQueryKeyword(final String key) {
		String myKey = key;
		if (key.equals("HEADWORD_ADVANCED")) {
			myKey = Messages.getString("SearchView.headwords");
		}
		else if (key.equals("FULL_TEXT")) {
			myKey = Messages.getString("SearchView.fullText");
		}
		else if (key.equals("CATEGORY")) {
			myKey = Messages.getString("SearchView.usageLabels");
		}
		else if (key.equals("PHRASEOLOGY")) {
			myKey = Messages.getString("SearchView.phraseology");
		}
		else if (key.equals("TRANSLATION")) {
			myKey = Messages.getString("SearchView.translation");
		}
		return myKey;
	}

	@Override
	public String getTitleToolTip() {
		return Messages.getString("SearchView.tab.tooltip");
	}

}

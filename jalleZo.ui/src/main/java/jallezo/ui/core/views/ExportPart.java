package jallezo.ui.core.views;

/**
 * A part whose content can be exported.
 */
public interface ExportPart {

	/**
	 * Exports what the part currently shows.
	 */
	void export();
}

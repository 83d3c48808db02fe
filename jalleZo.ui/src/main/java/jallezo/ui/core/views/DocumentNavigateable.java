package jallezo.ui.core.views;

/**
 * A part whose documents can be stepped through.
 */
public interface DocumentNavigateable {

	boolean hasNextDocument();

	boolean hasPreviousDocument();

	void nextDocument();

	void previousDocument();
}

package jallezo.ui.core.views;

/**
 * Listens to the results of a search view.
 */
public interface IResultListener {
}

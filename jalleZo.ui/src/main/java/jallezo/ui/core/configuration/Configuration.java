package jallezo.ui.core.configuration;

/**
 * Settings of the product, registered as OSGi service by the UI plug-in.
 */
public interface Configuration {

	/**
	 * @return the query options whose words the detail view marks
	 */
	String[] getDetailViewSearchFields();
}

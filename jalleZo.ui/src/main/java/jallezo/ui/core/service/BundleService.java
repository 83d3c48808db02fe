package jallezo.ui.core.service;

import java.util.ResourceBundle;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Gives the resource bundles of the product, registered as OSGi service by the UI plug-in.
 */
public interface BundleService {

	ResourceBundle getBundle(String bundleName);

	/**
	 * @return the OSGi service registered under the given name
	 */
	@SuppressWarnings("unchecked")
	static <T> T getService(final String name) {
		final BundleContext context = FrameworkUtil.getBundle(BundleService.class).getBundleContext();
		return (T) context.getService(context.getServiceReference(name));
	}
}

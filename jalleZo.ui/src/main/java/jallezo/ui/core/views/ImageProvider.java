package jallezo.ui.core.views;

import jallezo.ui.core.service.BundleService;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.FrameworkUtil;

/**
 * The images of the UI plug-in's image registry; a key that is not there names an icon
 * <code>icons/KEY.gif</code> of this bundle.
 */
public final class ImageProvider {
	private static final ImageProvider INSTANCE = new ImageProvider();

	public static ImageProvider getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the UI plug-in's image registry, holding the key if it names an icon of this bundle
	 */
	private static ImageRegistry getRegistry(final String key) {
		final ImageRegistry registry = ((AbstractUIPlugin) BundleService.getService(
				"jalleZo.ui.application.UiPlugin")).getImageRegistry();
		if (registry.getDescriptor(key) == null) {
			final URL url = FrameworkUtil.getBundle(ImageProvider.class).getEntry("icons/" + key + ".gif");
			if (url != null) {
				registry.put(key, ImageDescriptor.createFromURL(url));
			}
		}
		return registry;
	}

	public ImageDescriptor getDescriptor(final String key) {
		return getRegistry(key).getDescriptor(key);
	}

	public Image getImage(final String key) {
		return getRegistry(key).get(key);
	}

	public Image getPreferiteSmallImage() {
		return getImage("preferite_16_16");
	}

	public Image getSearchImage() {
		return getImage("search_16_16");
	}

	public Image getClearImage() {
		return getImage("clear_16_16");
	}

	public Image getUpImage() {
		return getImage("actions.navigation.previousdocument.small.enabled");
	}

	public Image getDownImage() {
		return getImage("actions.navigation.nextdocument.small.enabled");
	}
}

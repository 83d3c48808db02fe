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

	private static ImageRegistry getRegistry() {
		return ((AbstractUIPlugin) BundleService.getService("jalleZo.ui.application.UiPlugin")).getImageRegistry();
	}

	public ImageDescriptor getDescriptor(final String key) {
		final ImageRegistry registry = getRegistry();
		final URL url = FrameworkUtil.getBundle(ImageProvider.class).getEntry("icons/" + key + ".gif");
		if (registry.getDescriptor(key) == null && url != null) {
			registry.put(key, ImageDescriptor.createFromURL(url));
		}
		return registry.getDescriptor(key);
	}

	public Image getImage(final String key) {
		getDescriptor(key);
		return getRegistry().get(key);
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

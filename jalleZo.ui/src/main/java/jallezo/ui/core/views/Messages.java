/*
 * Looks up user-interface texts in a resource bundle fetched from the BundleService on first use
 * and cached afterwards. A missing key yields the key wrapped in exclamation marks, so
 * "Action.export" would show as "!Action.export!".
 */
package jallezo.ui.core.views;

import jallezo.ui.core.service.BundleService;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the user interface, read through the {@link BundleService}.
 */
public final class Messages {
	private static final String BUNDLE_NAME = "jallezo.ui.core.views.messages";

	private static ResourceBundle s_bundle;

	private Messages() {
	}

	public static String getString(final String key) {
		try {
			if (s_bundle == null) {
				final BundleService service = BundleService.getService(BundleService.class.getName());
				s_bundle = service.getBundle(BUNDLE_NAME);
			}
			return s_bundle.getString(key);
		}
		catch (final MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * The arguments fill the {0}, {1} and later placeholders of the looked-up text through
	 * MessageFormat.
	 */
	public static String getString(final String key, final Object[] arguments) {
		return MessageFormat.format(getString(key), arguments);
	}
}

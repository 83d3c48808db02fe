/*
 * Activates the UI plug-in and keeps a static shared instance. On start it finds the Lucene index
 * folder in the jalleZo.lucene bundle and hands its file-system path to LuceneFactory. It then
 * publishes three OSGi services through the stored bundle context: the plug-in itself, a
 * BundleService with an Italian fallback, and a ConfigurationEZING. Stop withdraws those
 * registrations and clears the instance and context, so it depends on start having finished
 * registration. Separately, initializeImageRegistry maps action keys to GIF descriptors, which
 * getUrl resolves against the bundle root.
 */
package jalleZo.ui.application;

import de.jallezo.lucene.LuceneFactory;

import jallezo.ui.core.configuration.Configuration;
import jallezo.ui.core.service.BundleService;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The activator class controls the plug-in life cycle
 */
public class UiPlugin extends AbstractUIPlugin {

    // The shared instance
    private static UiPlugin plugin;

    /**
     * Handle for the plug-in's own service; this and the next two fields are filled in by
     * registerServices and unregistered in stop.
     */
    private ServiceRegistration pluginServiceRegistration;
    private ServiceRegistration resourceBundleServiceRegistration;
    private ServiceRegistration configurationServiceRegistration;

    /**
     * Set in start before registerServices runs, because that method takes no parameter and
     * registers through this field; reset to null in stop.
     */
    private BundleContext context;

    /**
     * The constructor
     */
    public UiPlugin() {
        // Each construction overwrites the static reference, so getDefault returns the most
        // recently created instance until stop sets it to null.
        UiPlugin.plugin = this;
    }

    /**
     * 
     * 
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext bundleContext) throws Exception {
        // The base class is started before this plug-in records the context and does its own
        // setup.
        super.start(bundleContext);

        // Must come before registerServices below, which reads this field.
        this.context = bundleContext;

        // set path of lucene index
        final Enumeration<URL> entries = Platform
                .getBundle("jalleZo.lucene").findEntries("/",
                        "index", false);
        // findEntries looks only in the root of the jalleZo.lucene bundle, without recursing, for
        // an entry named index, and yields null when nothing matches; both null and an empty
        // enumeration take the outer else branch. Only the first match is used.
        if (entries != null && entries.hasMoreElements()) {
            URL url = entries.nextElement();
            if (url != null) {
                // resolve maps the bundle-internal URL to one the platform can open, which is a
                // file URL when the index lies unpacked on disk.
                url = FileLocator.resolve(url);
                // Only a file URL can be turned into a java.io.File path; for any other protocol
                // the Lucene path stays unset and no message is printed.
                if (url.getProtocol().equals("file")) {
                    final File path = new File(url.getPath());
                    // The absolute form is handed to the LuceneFactory singleton before the
                    // services below are registered.
                    LuceneFactory.getInstance().setPath(path.getAbsolutePath());
                }
            } else {
                // The exception is built only to print its stack trace and is never thrown, so
                // start still goes on to register the services.
                new FileNotFoundException("Lucene index not found in Feature")
                        .printStackTrace();
            }
        } else {
            // Same reporting as above: nothing is thrown, and the Lucene path stays unset.
            new FileNotFoundException("Lucene index Feature not found")
                    .printStackTrace();
        }
        // Runs whether or not the index was found; only an exception thrown above, such as an
        // IOException from FileLocator.resolve, skips it.
        this.registerServices();
    }

    /**
     * Register services as OSGi services <br>
     * 1. current plugin<br>
     * 2. BundleService <br>
     * 3. Configuration <br>
     * 
     * deregister in {@link #stop(BundleContext)}
     */
    private void registerServices() {
        // register plugin instance
        this.pluginServiceRegistration = this.context.registerService(
                UiPlugin.class.getName(), UiPlugin.plugin, null);

        // BundleService, falling back to the Italian bundle
        final BundleService bundleService = new BundleService() {

            // Looks the bundle up for the default locale first, then on MissingResourceException
            // retries with Locale.ITALIAN; if that also fails, the exception is dropped and null
            // is returned, so callers must handle null. For example, a name backed only by an _it
            // properties file fails the first lookup under an English default locale and is found
            // by the second. Other exceptions from the first lookup are not caught.
            public ResourceBundle getBundle(String bundleName) {
                ResourceBundle bundle = null;
                try {
                    bundle = ResourceBundle.getBundle(bundleName);
                } catch (final MissingResourceException e) {
                    try {
                        bundle = ResourceBundle.getBundle(bundleName,
                                Locale.ITALIAN);
                    } catch (final Exception e1) {
                    }
                }
                return bundle;
            }
        };
        // Published under the BundleService interface name with no service properties; the
        // Configuration registration below follows the same pattern.
        this.resourceBundleServiceRegistration = this.context.registerService(
                BundleService.class.getName(), bundleService, null);

        // register Configuration
        this.configurationServiceRegistration = this.context.registerService(
                Configuration.class.getName(), new ConfigurationEZING(), null);
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        // The base class stops first, then the three registrations are withdrawn; the fields are
        // dereferenced without checks, so this relies on start having reached registerServices.
        super.stop(bundleContext);
        // unregister services
        this.pluginServiceRegistration.unregister();
        this.resourceBundleServiceRegistration.unregister();
        this.configurationServiceRegistration.unregister();
        // After this, getDefault returns null until another instance is constructed.
        UiPlugin.plugin = null;
        this.context = null;
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static UiPlugin getDefault() {
        // Null before any instance is constructed and after stop.
        return UiPlugin.plugin;
    }

    /**
     * Called by AbstractUIPlugin when the image registry is first created; every entry below is an
     * ImageDescriptor, so the GIF files are only referenced here, not turned into images.
     */
    @Override
    protected void initializeImageRegistry(ImageRegistry registry) {
        super.initializeImageRegistry(registry);

        // The bundle's root entry is the base for every relative icon path below; if a URL cannot
        // be built from it, getUrl yields null for that icon.
        URL root = this.getBundle().getEntry("/");

        URL url = null;
        // Each block follows one pattern: the file suffix _16_16 maps to a key ending small,
        // _32_32 maps to large, and a _dis suffix maps to disabled. For example,
        // icons/history_back_16_16_dis.gif is stored as
        // actions.navigation.historyback.small.disabled. ImageRegistry.put rejects a key that is
        // already registered, so every key here must stay unique.
        String iconPath = "icons/history_back_16_16.gif";
        url = this.getUrl(root, iconPath);
        ImageDescriptor image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.historyback.small.enabled", image);

        iconPath = "icons/history_back_16_16_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.historyback.small.disabled", image);

        iconPath = "icons/history_back_32_32.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.historyback.large.enabled", image);

        iconPath = "icons/history_back_32_32_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.historyback.large.disabled", image);

        iconPath = "icons/history_forward_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.historyforward.small.enabled", image);

        iconPath = "icons/history_forward_16_16_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.historyforward.small.disabled", image);

        iconPath = "icons/history_forward_32_32.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.historyforward.large.enabled", image);

        iconPath = "icons/history_forward_32_32_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.historyforward.large.disabled", image);

        // From here on, file names and keys differ: the down arrow icons serve nextdocument, and
        // the up arrow icons below serve previousdocument.
        iconPath = "icons/down_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.nextdocument.small.enabled", image);

        iconPath = "icons/down_16_16_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.nextdocument.small.disabled", image);

        iconPath = "icons/down_32_32.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.nextdocument.large.enabled", image);

        iconPath = "icons/down_32_32_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.nextdocument.large.disabled", image);

        iconPath = "icons/up_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.previousdocument.small.enabled", image);

        iconPath = "icons/up_16_16_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.previousdocument.small.disabled", image);

        iconPath = "icons/up_32_32.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.previousdocument.large.enabled", image);

        iconPath = "icons/up_32_32_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.previousdocument.large.disabled", image);

        // The next and previous arrows are the in-document navigation variants, keyed
        // nextindocument and previousindocument.
        iconPath = "icons/next_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.nextindocument.small.enabled", image);

        iconPath = "icons/next_16_16_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.nextindocument.small.disabled", image);

        iconPath = "icons/next_32_32.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.nextindocument.large.enabled", image);

        iconPath = "icons/next_32_32_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.nextindocument.large.disabled", image);

        iconPath = "icons/previous_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.previousindocument.small.enabled", image);

        iconPath = "icons/previous_16_16_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.previousindocument.small.disabled", image);

        iconPath = "icons/previous_32_32.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.previousindocument.large.enabled", image);

        iconPath = "icons/previous_32_32_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.previousindocument.large.disabled", image);

        // Magnifier icons back the search history actions: magnifier_forward serves
        // searchhistoryforward and magnifier_back serves searchhistoryback.
        iconPath = "icons/magnifier_forward_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.searchhistoryforward.small.enabled", image);

        iconPath = "icons/magnifier_forward_16_16_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.searchhistoryforward.small.disabled", image);

        iconPath = "icons/magnifier_forward_32_32.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.searchhistoryforward.large.enabled", image);

        iconPath = "icons/magnifier_forward_32_32_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.searchhistoryforward.large.disabled", image);

        iconPath = "icons/magnifier_back_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.searchhistoryback.small.enabled", image);

        iconPath = "icons/magnifier_back_16_16_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.searchhistoryback.small.disabled", image);

        iconPath = "icons/magnifier_back_32_32.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.searchhistoryback.large.enabled", image);

        iconPath = "icons/magnifier_back_32_32_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.navigation.searchhistoryback.large.disabled", image);

        // external links share the same icon
        iconPath = "icons/icon_16_16.gif";
        // Only a small size is registered for the three external links. Each enabled and disabled
        // key gets its own descriptor built from the same icon_16_16.gif file, so the disabled
        // state looks identical to the enabled one.
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.externalLink.hoepliEditore.small.enabled", image);

        iconPath = "icons/icon_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.externalLink.hoepliEditore.small.disabled", image);

        iconPath = "icons/icon_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.externalLink.liberia.small.enabled", image);

        iconPath = "icons/icon_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.externalLink.liberia.small.disabled", image);

        iconPath = "icons/icon_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.externalLink.dizionariOnline.small.enabled", image);

        iconPath = "icons/icon_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.externalLink.dizionariOnline.small.disabled", image);

        // icons
        iconPath = "icons/activate.gif";
        // The activate action is the only item in this section with both an enabled and a disabled
        // file.
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.activate.small.enabled", image);

        iconPath = "icons/activate_dis.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.activate.small.disabled", image);

        // Only an enabled entry exists for this link and the next two keys, so a lookup of their
        // disabled variants gets null from the registry.
        iconPath = "icons/elexico.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.externalLink.elexico.small.enabled", image);

        // One large icon is shared under a generic key rather than one per link.
        iconPath = "icons/externalLink_32_32.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.externalLink.large.enabled", image);

        iconPath = "icons/info_16_16.gif";
        url = this.getUrl(root, iconPath);
        image = ImageDescriptor.createFromURL(url);
        registry.put("actions.externalLink.privacy.small.enabled", image);
    }

    /**
     * Resolves iconPath against root by standard URL rules; with a root ending in a slash,
     * icons/up_16_16.gif becomes that root followed by the relative path. A MalformedURLException,
     * such as when root is null and the path has no protocol, is swallowed and null is returned.
     */
    private URL getUrl(URL root, String iconPath) {
        URL retVal = null;
        try {
            retVal = new URL(root, iconPath);
        } catch (final MalformedURLException e) {
        }
        return retVal;
    }

}

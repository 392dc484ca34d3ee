/*
 * Activator for the plugin: start runs the superclass startup, records this object as the shared
 * instance, then calls PluginInstance initialize; stop clears the shared instance before the
 * superclass shuts down.
 */
package org.zendarex.ui.chart.common;

import org.zendarex.ui.chart.common.core.PluginInstance;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	private static Activator instance;

	public final static String PLUGIN_ID = "org.zendarex.ui.chart";
	
	
	public Activator() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault returns this reference, so it is null before start and after stop;
		// ResourceProvider.getImage depends on it being set.
		instance = this;
		PluginInstance.getInstance().initialize();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return instance;
	}

	public static ImageDescriptor getImageDescriptor(final String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	

}

// Stand-in for the io.flutter.plugins.GeneratedPluginRegistrant that the Flutter tool generates per app.
// The app bundles no Flutter plugins, so it registers nothing.
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
    }
}

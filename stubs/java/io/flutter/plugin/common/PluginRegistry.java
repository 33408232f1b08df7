// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry (v1 embedding): hands each plugin key
// a Registrar giving the app context and the activity's messenger.
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    /**
     * Flutter's Registrar also has activity().
     */
    interface Registrar {
        Context context();

        BinaryMessenger messenger();
    }
}

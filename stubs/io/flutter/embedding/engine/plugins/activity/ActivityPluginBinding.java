/*
 * Stands in for the Flutter embedding: gives a plug-in the activity it is attached to.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}

/*
 * Declares the contract for a remote configuration source: it is set up with a context, can fetch,
 * reports whether it has loaded, and reports to a listener.
 */
package com.alsalix.remoteconfig;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.remoteconfig.RemoteConfigListener;

@Keep
public interface RemoteConfigInterface {

    void init(@NonNull Context context);

    boolean fetchConfig();

    boolean isLoaded();

    void setListener(RemoteConfigListener listener);
}

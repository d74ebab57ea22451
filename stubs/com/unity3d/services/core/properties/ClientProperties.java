// Stand-in for Unity Ads' ClientProperties (not served here): the running application's context.
package com.unity3d.services.core.properties;

import android.app.ActivityThread;
import android.content.Context;

public class ClientProperties {

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}

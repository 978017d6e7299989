// Stand-in for LitePal (no registry serves it): the application class that keeps the context.
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps its context for {@link org.litepal.crud.DataSupport}.
 */
public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}

package unnamed;

import android.app.Application;

/**
 * The application base that FlashApplication extends.
 */
public class BaseApplication extends Application {
}

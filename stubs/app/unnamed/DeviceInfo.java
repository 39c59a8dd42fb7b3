// Stand-in for the media engine's device description used in its log lines.
package unnamed;

import android.os.Build;

public abstract class DeviceInfo {
    public static final String debugText = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", "
            + Build.VERSION.SDK_INT;
}

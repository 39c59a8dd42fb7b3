/*
 * Produces one of five values chosen by kind: a reflected media effect builder class, the vendor
 * API level parsed from a system property, or a load-control configuration built from fixed
 * numbers. It can also give a random 16-character URL-safe token, or a compressed-offload flag.
 */
package unnamed;

import android.os.Build;
import android.util.Base64;

import java.util.Objects;

public final class ConfigSupplier implements ValueSupplier {
    public final int kind;

    public ConfigSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 4:
                try {
                    return Class.forName(
                        "androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder");
                } catch (Exception e) {
                    // A missing class or any other reflection failure surfaces as
                    // IllegalStateException.
                    throw new IllegalStateException(e);
                }
            case 3:
                String apiLevelStr = DeviceProperties.get("ro.vendor.api_level");
                // A missing property is parsed as an empty string rather than passed on as null.
                if (apiLevelStr == null) {
                    apiLevelStr = "";
                }
                return SharedHelpers.parseApiLevel(apiLevelStr);
            case 2:
                return new LoadControlConfig(
                    new BufferAllocator(),
                    50000, 1000, 50000, 50000, 1000, 1000, 2000, 1000, false, 0, false, Priority.DEFAULT);
            case 1:
                byte[] bytes = new byte[12];
                SecureRandomHolder.random.nextBytes(bytes);
                // URL_SAFE | NO_WRAP, so 12 random bytes give 16 characters with no
                // padding.
                return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
            case 0:
                // True only above SDK 37 and only when the property reads exactly "false".
                return Build.VERSION.SDK_INT > 37 && Objects.equals(DeviceProperties.get("persist.audio.compressed_offload_implicit_aac"), "false");
        }
        // Any kind outside 0 to 4 ends here.
        throw new IllegalStateException();
    }
}

// Stand-in for the media engine's registry of loaded modules.
package unnamed;

import java.util.HashSet;

public abstract class ModuleRegistry {
    public static final HashSet<String> modules = new HashSet<>();
    public static String modulesText = "media3.common, media3.exoplayer";
}

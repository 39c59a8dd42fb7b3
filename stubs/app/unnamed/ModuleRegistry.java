// Stand-in for the media engine's registry of loaded modules.
package unnamed;

public abstract class ModuleRegistry {
    /**
     * Fixed text here; the media library builds this from the modules registered while loading.
     */
    public static String modulesText = "media3.common, media3.exoplayer";
}

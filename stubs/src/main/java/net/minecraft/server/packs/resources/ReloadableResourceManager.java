/* Stand-in for the game's ReloadableResourceManager: the game's resources, loaded once from the class path. */
package net.minecraft.server.packs.resources;

public class ReloadableResourceManager implements ResourceManager {
    /** resources */
    private final MultiPackResourceManager f_203815_;

    public ReloadableResourceManager() {
        this.f_203815_ = new MultiPackResourceManager(ClassPathAssets.folders());
    }
}

/* Replacement for the server library's FontType: the library's named fonts, each made once when first asked for. */
package brain.gravityexpansion.helper.font;

import net.minecraft.resources.ResourceLocation;

public enum FontType {
    OpenSans_ExtraBold("extra", 18, "fonts/opensans_extrabold.ttf");

    private final String name;
    private final int size;
    private final String path;
    private FontContainer container;

    FontType(String name, int size, String path) {
        this.name = name;
        this.size = size;
        this.path = path;
    }

    public synchronized FontContainer getFontContainer() {
        if (container == null) {
            container = new FontContainer(name, size, new ResourceLocation("gravityexpansion", path));
        }
        return container;
    }
}

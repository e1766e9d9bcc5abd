/* Stand-in for the game's ResourceLocation: a "namespace:path" name of a resource. */
package net.minecraft.resources;

/**
 * Neither constructor checks characters, unlike the game's ResourceLocation, which throws on a
 * namespace or path it does not allow.
 */
public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** "ns:path"; without a namespace (":path" or "path") it is "minecraft". */
    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        this.namespace = colon >= 1 ? location.substring(0, colon) : "minecraft";
        this.path = colon >= 0 ? location.substring(colon + 1) : location;
    }

    /** getPath */
    public String m_135815_() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResourceLocation other)) {
            return false;
        }
        return namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}

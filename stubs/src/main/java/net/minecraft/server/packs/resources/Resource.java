/* Stand-in for the game's Resource: a file in a pack. */
package net.minecraft.server.packs.resources;

import java.nio.file.Path;

public class Resource {
    private final Path file;

    Resource(Path file) {
        this.file = file;
    }
}

/* Stand-in for the game's MultiPackResourceManager: the resources of every pack, by namespace. */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Only builds the managers for each namespace; it has none of the game's lookup methods, such as
 * getResource or listResources.
 */
public class MultiPackResourceManager implements ResourceManager {
    /** namespacedManagers */
    private final Map<String, FallbackResourceManager> f_203794_ = new LinkedHashMap<>();

    /** Each folder in assetFolders is a pack's assets folder; its sub-folders are the namespaces it holds. */
    MultiPackResourceManager(List<Path> assetFolders) {
        Map<String, List<Path>> byNamespace = new LinkedHashMap<>();
        for (Path assets : assetFolders) {
            try (Stream<Path> children = Files.list(assets)) {
                children.filter(Files::isDirectory)
                        .sorted(Comparator.comparing(MultiPackResourceManager::name))
                        .forEach(folder -> byNamespace.computeIfAbsent(name(folder), k -> new ArrayList<>()).add(folder));
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot list " + assets, e);
            }
        }
        byNamespace.forEach((namespace, folders) -> f_203794_.put(namespace, new FallbackResourceManager(namespace, folders)));
    }

    private static String name(Path folder) {
        String name = folder.getFileName().toString();
        return name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
    }
}

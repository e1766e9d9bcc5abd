/* Stand-in for the game's FallbackResourceManager: one namespace's files, over every pack that has it. */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class FallbackResourceManager implements ResourceManager {
    private final String namespace;
    /** The namespace's folder in each pack (assets/namespace), in class-path order. */
    private final List<Path> folders;

    FallbackResourceManager(String namespace, List<Path> folders) {
        this.namespace = namespace;
        this.folders = folders;
    }

    /**
     * listResources: every file under folder (searched to any depth) whose location passes filter, keyed by its
     * location (namespace, path from the namespace's folder). Where two packs hold a path, the first one's file is kept.
     */
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new LinkedHashMap<>();
        for (Path root : folders) {
            Path start = root.resolve(folder);
            if (!Files.isDirectory(start)) {
                continue;
            }
            List<Path> files;
            try (Stream<Path> walk = Files.walk(start)) {
                files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot list " + start, e);
            }
            for (Path file : files) {
                ResourceLocation location = new ResourceLocation(namespace, relativePath(root, file));
                if (filter.test(location)) {
                    found.putIfAbsent(location, new Resource(file));
                }
            }
        }
        return found;
    }

    /** The file's path below root, its names joined by '/'. */
    private static String relativePath(Path root, Path file) {
        StringBuilder path = new StringBuilder();
        for (Path name : root.relativize(file)) {
            if (path.length() > 0) {
                path.append('/');
            }
            path.append(name);
        }
        return path.toString();
    }
}

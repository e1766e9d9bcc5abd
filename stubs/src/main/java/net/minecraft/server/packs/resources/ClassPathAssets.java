/* Stand-in helper, no class of the game's: the class path's assets folders, which stand in for the game's resource packs. */
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ClassPathAssets {
    private static List<Path> folders;

    private ClassPathAssets() {
    }

    /**
     * The assets folder of each class-path entry that has one, a directory's or a jar's, in class-path order.
     * The entries are those of java.class.path, then any others this class's loader finds an assets folder in.
     */
    public static synchronized List<Path> folders() {
        if (folders == null) {
            List<Path> found = new ArrayList<>();
            Set<Path> seen = new HashSet<>();
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                if (!entry.isEmpty()) {
                    addEntry(Paths.get(entry), found, seen);
                }
            }
            try {
                Enumeration<URL> urls = ClassPathAssets.class.getClassLoader().getResources("assets");
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if ("file".equals(url.getProtocol())) {
                        addEntry(Paths.get(url.toURI()).getParent(), found, seen);
                    } else if ("jar".equals(url.getProtocol())) {
                        URL jar = ((JarURLConnection) url.openConnection()).getJarFileURL();
                        addEntry(Paths.get(jar.toURI()), found, seen);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            folders = List.copyOf(found);
        }
        return folders;
    }

    private static void addEntry(Path entry, List<Path> found, Set<Path> seen) {
        if (!seen.add(entry.toAbsolutePath().normalize())) {
            return;
        }
        if (Files.isDirectory(entry)) {
            Path assets = entry.resolve("assets");
            if (Files.isDirectory(assets)) {
                found.add(assets);
            }
        } else if (Files.isRegularFile(entry) && (entry.toString().endsWith(".jar") || entry.toString().endsWith(".zip"))) {
            try {
                FileSystem jar = FileSystems.newFileSystem(entry);
                Path assets = jar.getPath("/assets");
                if (Files.isDirectory(assets)) {
                    found.add(assets);
                } else {
                    jar.close();
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + entry, e);
            }
        }
    }
}

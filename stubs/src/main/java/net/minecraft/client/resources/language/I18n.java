/* Stand-in for the game's I18n: English texts from every assets/<namespace>/lang/en_us.json on the class path. */
package net.minecraft.client.resources.language;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.server.packs.resources.ClassPathAssets;

/**
 * The texts are read once, on the first lookup, and kept for the rest of the run. A text that
 * String.format rejects comes back unchanged, where the game's I18n returns it prefixed with
 * "Format error: ".
 */
public class I18n {
    private static Map<String, String> texts;

    /** get: the key's text formatted with args (String.format); the key itself when no file has it. */
    public static String m_118938_(String key, Object... args) {
        String text = texts().get(key);
        if (text == null) {
            return key;
        }
        try {
            return String.format(text, args);
        } catch (IllegalFormatException e) {
            return text;
        }
    }

    /** All the files merged; where two give a key, the first on the class path wins. */
    private static synchronized Map<String, String> texts() {
        if (texts == null) {
            Map<String, String> merged = new HashMap<>();
            for (Path assets : ClassPathAssets.folders()) {
                List<Path> namespaces;
                try (Stream<Path> children = Files.list(assets)) {
                    namespaces = children.sorted().collect(Collectors.toList());
                } catch (IOException e) {
                    throw new UncheckedIOException("Cannot list " + assets, e);
                }
                for (Path namespace : namespaces) {
                    Path file = namespace.resolve("lang").resolve("en_us.json");
                    if (Files.isRegularFile(file)) {
                        read(file, merged);
                    }
                }
            }
            texts = merged;
        }
        return texts;
    }

    private static void read(Path file, Map<String, String> merged) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject entries = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    merged.putIfAbsent(entry.getKey(), entry.getValue().getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + file, e);
        }
    }
}

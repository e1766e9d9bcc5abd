/*
 * Stand-in (host side) for the game's launcher: the example client. It starts the game stand-in,
 * loads the mod as Forge does, then reads one action a line from standard input (see README).
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import brain.gravityexpansion.GravityExpansion;
import brain.gravitypermission.api.PermissionsApi;
import brain.gravitypermission.data.GroupType;
import brain.gravitypermission.data.PlayerData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import de.maxhenkel.voicechat.voice.client.RenderEvents;

import io.netty.buffer.Unpooled;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

public final class Main {
    private static final String MOD_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod;";

    public final Minecraft minecraft;
    public final ChatComponent chat;
    /** The voice-chat mod's HUD overlay, drawn after the chat. */
    private final RenderEvents voiceHud;
    private int nextSignature = 1;
    private double mouseX;
    private double mouseY;

    /** Starts the game with a local player and loads every mod on the class path. */
    public Main(String playerName) throws Exception {
        new File("config").mkdirs();
        minecraft = new Minecraft();
        minecraft.f_91074_ = new LocalPlayer(minecraft, new GameProfile(UUID.nameUUIDFromBytes(playerName.getBytes(StandardCharsets.UTF_8)), playerName));
        chat = new ChatComponent(minecraft);
        voiceHud = new RenderEvents();
        commands("msg <targets> <message>", "ignore <player>", "unignore <player>", "warp");
        for (String modClass : findMods()) {
            Class.forName(modClass).getConstructor().newInstance();
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new FMLLoadCompleteEvent());
        frame(); // the game draws frames before the server sends anything
    }

    public static void main(String[] args) throws Exception {
        // The arguments are ignored and the player is always named Steve, whereas the game's
        // launcher takes the name from its username option.
        Main client = new Main("Steve");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            try {
                client.act(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** One action, as typed: the first word names it. */
    public void act(String line) {
        String[] parts = line.split(" ", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        String[] words = rest.isEmpty() ? new String[0] : rest.split(" ");
        Screen screen = minecraft.f_91080_;
        switch (parts[0]) {
            case "chat" -> chat.m_240964_(Component.m_237113_(rest), new MessageSignature(nextSignature++), null);
            case "json" -> chat.m_240964_(component(JsonParser.parseString(rest)), new MessageSignature(nextSignature++), null);
            case "delete" -> chat.m_240953_(new MessageSignature(Integer.parseInt(rest)));
            case "packet" -> packet(Integer.parseInt(words[0]), Arrays.copyOfRange(words, 1, words.length));
            case "players" -> players(words);
            case "commands" -> commands(rest.split(";"));
            case "open" -> minecraft.m_91152_(new ChatScreen(rest));
            case "type" -> {
                for (char c : rest.toCharArray()) {
                    if (minecraft.f_91080_ != null) {
                        minecraft.f_91080_.m_5534_(c, Character.isUpperCase(c) ? 1 : 0); // a capital comes with Shift held
                    }
                    frame();
                }
            }
            case "key" -> {
                int modifiers = modifiers(rest);
                Screen.setHeldModifiers(modifiers);
                if (screen != null) {
                    screen.m_7933_(Integer.parseInt(words[0]), 0, modifiers);
                }
                Screen.setHeldModifiers(0);
            }
            case "click", "release", "move" -> {
                mouse(Double.parseDouble(words[0]), Double.parseDouble(words[1]));
                frame(); // the game draws between input events: what is under the pointer now is hovered
                int button = words.length > 2 && Character.isDigit(words[2].charAt(0)) ? Integer.parseInt(words[2]) : 0;
                Screen.setHeldModifiers(modifiers(rest));
                if (screen != null && parts[0].equals("click")) {
                    screen.m_6375_(mouseX, mouseY, button);
                } else if (screen != null && parts[0].equals("release")) {
                    screen.m_6348_(mouseX, mouseY, button);
                } else if (screen != null) {
                    screen.m_94757_(mouseX, mouseY);
                }
                Screen.setHeldModifiers(0);
            }
            case "scroll" -> {
                double delta = Double.parseDouble(words[0]);
                Screen.setHeldModifiers(modifiers(rest));
                if (!MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)) && screen != null) {
                    screen.m_6050_(mouseX, mouseY, delta);
                }
                Screen.setHeldModifiers(0);
            }
            case "tablist" -> minecraft.f_91066_.f_92099_.m_7249_(rest.equals("on"));
            case "clipboard" -> {
                if (rest.isEmpty()) {
                    System.out.println("clipboard: " + minecraft.f_91068_.m_90876_());
                } else {
                    minecraft.f_91068_.m_90911_(rest);
                }
            }
            case "tick" -> {
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) {
                    tick();
                }
            }
            case "render" -> {
                List<GuiGraphics.Drawn> drawn = frame();
                System.out.println("frame: " + (minecraft.f_91080_ == null ? "no screen" : minecraft.f_91080_.getClass().getSimpleName()));
                lines(drawn).forEach(text -> System.out.println("  " + text));
            }
            default -> System.out.println("unknown action: " + parts[0]);
        }
    }

    /** One client tick: Forge's tick event around the game's tick of the screen. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // The host raises the player's tick counter here, where in the game the entity's own tick
        // does it; the chat render reads this count as its tick.
        minecraft.f_91074_.f_19797_++;
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: queued render calls, the chat HUD, the voice-chat HUD, the current screen, the player-list overlay. */
    public List<GuiGraphics.Drawn> frame() {
        GuiGraphics.takeFrame();
        RenderSystem.runQueued();
        GuiGraphics graphics = new GuiGraphics();
        chat.m_280165_(graphics, minecraft.f_91074_.f_19797_, (int) mouseX, (int) mouseY);
        voiceHud.onRenderHUD(graphics, 0.0F);
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_88315_(graphics, (int) mouseX, (int) mouseY, 0.0F);
        }
        // Only the Pre event for the player-list overlay is posted, and its result is not looked
        // at, while Forge's HUD posts Pre and Post around each overlay and skips drawing one whose
        // Pre was cancelled.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(minecraft.m_91268_(), graphics, VanillaGuiOverlay.PLAYER_LIST.type()));
        return GuiGraphics.takeFrame();
    }

    /**
     * A frame's strings as "x,y text", with the letters a line draws one by one (game font, 6 px
     * each) joined, and a space where a gap of one character lies between them.
     */
    public static List<String> lines(List<GuiGraphics.Drawn> drawn) {
        List<String> out = new ArrayList<>();
        StringBuilder text = null;
        float x = 0;
        float y = 0;
        float end = 0;
        for (GuiGraphics.Drawn d : drawn) {
            if (text != null && d.y() == y && d.x() >= end - 0.5F && d.x() <= end + 6.5F) {
                text.append(d.x() > end + 0.5F ? " " : "");
            } else {
                if (text != null) {
                    out.add(String.format("%.1f,%.1f %s", x, y, text));
                }
                text = new StringBuilder();
                x = d.x();
                y = d.y();
            }
            text.append(d.text());
            end = d.x() + 6 * d.text().length();
        }
        if (text != null) {
            out.add(String.format("%.1f,%.1f %s", x, y, text));
        }
        return out;
    }

    /** The modifiers an action names: 1 Shift, 2 Control. */
    private static int modifiers(String rest) {
        return (rest.contains("shift") ? 1 : 0) | (rest.contains("ctrl") ? 2 : 0);
    }

    /**
     * A text in the game's JSON form: a string, or an object with text, color, the format flags,
     * clickEvent, hoverEvent (show_text, show_item with id and count) and extra.
     */
    private static Component component(JsonElement json) {
        if (!json.isJsonObject()) {
            return Component.m_237113_(json.getAsString());
        }
        JsonObject object = json.getAsJsonObject();
        Style style = Style.f_131099_;
        ChatFormatting color = object.has("color") ? ChatFormatting.m_126657_(object.get("color").getAsString()) : null;
        if (color != null) {
            style = style.m_131140_(color);
        }
        for (ChatFormatting flag : List.of(ChatFormatting.BOLD, ChatFormatting.ITALIC, ChatFormatting.UNDERLINE, ChatFormatting.STRIKETHROUGH, ChatFormatting.OBFUSCATED)) {
            String name = flag == ChatFormatting.UNDERLINE ? "underlined" : flag.name().toLowerCase(Locale.ROOT);
            if (object.has(name) && object.get(name).getAsBoolean()) {
                style = style.m_131140_(flag);
            }
        }
        if (object.has("clickEvent")) {
            JsonObject click = object.getAsJsonObject("clickEvent");
            style = style.m_131142_(new ClickEvent(ClickEvent.Action.valueOf(click.get("action").getAsString().toUpperCase(Locale.ROOT)), click.get("value").getAsString()));
        }
        if (object.has("hoverEvent")) {
            JsonObject hover = object.getAsJsonObject("hoverEvent");
            JsonElement contents = hover.get("contents");
            if (hover.get("action").getAsString().equals("show_item")) {
                JsonObject item = contents.getAsJsonObject();
                int count = item.has("count") ? item.get("count").getAsInt() : 1;
                style = style.m_131144_(new HoverEvent(HoverEvent.Action.f_130832_, new HoverEvent.ItemStackInfo(new ItemStack(Component.m_237113_(item.get("id").getAsString()), count))));
            } else {
                style = style.m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, component(contents)));
            }
        }
        MutableComponent text = Component.m_237113_(object.has("text") ? object.get("text").getAsString() : "").m_6270_(style);
        if (object.has("extra")) {
            for (JsonElement extra : object.getAsJsonArray("extra")) {
                text.m_7220_(component(extra));
            }
        }
        return text;
    }

    private void mouse(double x, double y) {
        mouseX = x;
        mouseY = y;
        double scale = (double) minecraft.m_91268_().m_85443_() / minecraft.m_91268_().m_85445_();
        minecraft.f_91067_.setPosition(x * scale, y * scale);
    }

    /** The server sends one of the mod's packets: 53 moderator flag and muted names, 54 mute seconds, 55 TPS*100 and ping. */
    private void packet(int id, String[] values) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        switch (id) {
            case 53 -> {
                buf.writeBoolean(Boolean.parseBoolean(values[0]));
                buf.writeInt(values.length - 1);
                for (int i = 1; i < values.length; i++) {
                    buf.m_130070_(values[i]);
                }
            }
            case 54 -> buf.writeLong(Long.parseLong(values[0]));
            case 55 -> {
                buf.writeShort(Integer.parseInt(values[0]));
                buf.writeShort(Integer.parseInt(values[1]));
            }
            default -> throw new IllegalArgumentException("no packet " + id);
        }
        GravityExpansion.CHANNEL.receive(id, buf);
    }

    /** The online players: name, or name:prefix where the prefix is '&' codes or a group (admin, vip ...). */
    private void players(String[] entries) {
        List<PlayerData> players = new ArrayList<>();
        for (String entry : entries) {
            String[] nameAndPrefix = entry.split(":", 2);
            GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(nameAndPrefix[0].getBytes(StandardCharsets.UTF_8)), nameAndPrefix[0]);
            String prefix = nameAndPrefix.length > 1 ? nameAndPrefix[1] : "&7";
            GroupType group = Arrays.stream(GroupType.values()).filter(g -> g.name().equalsIgnoreCase(prefix)).findFirst().orElse(null);
            players.add(new PlayerData(profile, group == null ? prefix : group.getPrefix(), false, false, group == null ? Collections.emptySet() : Set.of(group)));
        }
        PermissionsApi.setClientPlayersData(players);
    }

    /** The server's commands, each "literal <argument> …": an argument takes one word, a command's last one the rest of the line. */
    private void commands(String... commands) {
        CommandDispatcher<SharedSuggestionProvider> dispatcher = minecraft.f_91074_.f_108617_.m_105146_();
        dispatcher.getRoot().getChildren().clear();
        for (String command : commands) {
            String[] words = command.trim().split(" ");
            CommandNode<SharedSuggestionProvider> node = dispatcher.register(new LiteralCommandNode<>(words[0]));
            for (int i = 1; i < words.length; i++) {
                node = node.addChild(new ArgumentCommandNode<>(words[i].replaceAll("[<>]", ""), i == words.length - 1));
            }
        }
    }

    /** Forge's scan: the classes annotated @Mod in each class path entry that holds a META-INF/mods.toml. */
    private static List<String> findMods() throws Exception {
        List<String> mods = new ArrayList<>();
        Enumeration<URL> tomls = ClassLoader.getSystemResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            String url = tomls.nextElement().toString();
            String root = url.substring(0, url.length() - "META-INF/mods.toml".length());
            List<String> classes = new ArrayList<>();
            if (root.startsWith("jar:")) {
                try (JarFile jar = new JarFile(new File(new URL(root.substring(4, root.length() - 2)).toURI()))) {
                    jar.stream().map(JarEntry::getName).filter(n -> n.endsWith(".class")).forEach(classes::add);
                }
            } else {
                File dir = new File(new URL(root).toURI());
                try (Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir.toPath())) {
                    files.map(p -> dir.toPath().relativize(p).toString().replace(File.separatorChar, '/')).filter(n -> n.endsWith(".class")).forEach(classes::add);
                }
            }
            for (String name : classes) {
                ClassNode node = new ClassNode();
                new ClassReader(ClassLoader.getSystemResourceAsStream(name).readAllBytes()).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals(MOD_ANNOTATION))) {
                    mods.add(node.name.replace('/', '.'));
                }
            }
        }
        return mods;
    }
}

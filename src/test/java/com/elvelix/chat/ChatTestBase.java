package com.elvelix.chat;

import com.elvelix.chat.message.BaseMessage;
import com.elvelix.chat.message.ChatConfig;
import com.elvelix.chat.message.ChatManager;
import com.elvelix.chat.message.ChatRenderer;
import com.elvelix.chat.message.GravityChatScreen;
import com.elvelix.chat.message.ChatTab;
import com.elvelix.chat.message.DefaultMessage;
import com.elvelix.chat.message.RichTextSegment;
import com.elvelix.chat.client.core.parts.Line;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.Reports;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.junit.jupiter.api.BeforeEach;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One game per test class (the host keeps statics): each class starts it in its @BeforeAll with
 * {@link #start}, with a config file of its own or none (the mod then writes its defaults).
 */
public abstract class ChatTestBase {
    protected static final Path CONFIG = Path.of("config/gravitychat.cfg");
    /** Tab labels are drawn at this y in the open chat (the strip sits at height - 16 - 140). */
    protected static final float TAB_Y = 87.5F;
    protected static Main main;
    /** The "*" tab, current at start; every message but the delay popups lands in it. */
    protected static ChatTab all;
    private static int signatures;

    protected static void start(String config) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Files.createDirectories(CONFIG.getParent());
        if (config == null) {
            Files.deleteIfExists(CONFIG);
        } else {
            Files.writeString(CONFIG, config);
        }
        main = new Main("Steve");
        all = ChatManager.getInstance().getCurrentTab();
    }

    /** Each test starts with the chat closed, no messages, the "*" tab and nothing reported. */
    @BeforeEach
    void reset() {
        if (main.minecraft.f_91080_ != null) {
            main.minecraft.m_91152_(null);
        }
        Screen.setHeldModifiers(0);
        main.act("tablist off");
        ChatManager.getInstance().clearAll();
        synchronized (ChatManager.getInstance().popups) {
            ChatManager.getInstance().popups.clear();
        }
        ChatManager.getInstance().switchTab(all); // also clears the badges
        Reports.LINES.clear();
    }

    /** A line from the server; its slide-in is over at once. Returns its signature number. */
    protected static int receive(String text) {
        return receive(Component.m_237113_(text));
    }

    protected static int receive(Component component) {
        main.chat.m_240964_(component, new MessageSignature(++signatures), null);
        settle();
        return signatures;
    }

    /** Makes messages younger than 600 ms 600 ms old, so none is still sliding in. */
    protected static void settle() {
        long old = System.currentTimeMillis() - 600;
        ChatManager.getInstance().getMessagesFor(all).forEach(m -> m.setTimestamp(Math.min(m.getTimestamp(), old)));
        ChatManager.getInstance().popups.forEach(m -> m.setTimestamp(Math.min(m.getTimestamp(), old)));
    }

    /** Moves every message's time back, as if that much time had passed. */
    protected static void age(long millis) {
        ChatManager.getInstance().getMessagesFor(all).forEach(m -> m.setTimestamp(m.getTimestamp() - millis));
        ChatManager.getInstance().popups.forEach(m -> m.setTimestamp(m.getTimestamp() - millis));
    }

    /** Each drawn string of one frame as "x,y text" (letters drawn one by one joined). */
    protected static List<String> frame() {
        return Main.lines(main.frame());
    }

    /** The texts of one frame, without positions. */
    protected static List<String> texts() {
        return frame().stream().map(l -> l.substring(l.indexOf(' ') + 1)).collect(Collectors.toList());
    }

    /** The position of the first drawn string that equals text in one frame, or null. */
    protected static GuiGraphics.Drawn find(String text) {
        for (String line : frame()) {
            String[] xy = line.substring(0, line.indexOf(' ')).split(",");
            if (line.substring(line.indexOf(' ') + 1).equals(text)) {
                return new GuiGraphics.Drawn(text, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
        }
        return null;
    }

    protected static void open() {
        main.act("open");
        assertTrue(screen() instanceof GravityChatScreen);
    }

    protected static Screen screen() {
        return main.minecraft.f_91080_;
    }

    protected static GravityChatScreen chat() {
        return (GravityChatScreen) screen();
    }

    protected static String input() {
        return chat().inputBox.m_94155_();
    }

    /** Types each character on the current screen, a frame after each, as the game does. */
    protected static void type(String text) {
        main.act("type " + text);
    }

    /** A key with modifiers: "shift", "ctrl" or both. */
    protected static void key(int code, String... modifiers) {
        main.act("key " + code + " " + String.join(" ", modifiers));
    }

    /** Presses and releases the button at (x, y). */
    protected static void click(double x, double y) {
        main.act("click " + x + " " + y);
        main.act("release " + x + " " + y);
    }

    /** Drags with the left button from one point to another. */
    protected static void drag(double x, double y, double toX, double toY) {
        main.act("click " + x + " " + y);
        main.act("move " + toX + " " + toY);
        main.act("release " + toX + " " + toY);
    }

    /** The chat tabs' labels drawn in the strip, left to right, with their x. */
    protected static Map<Float, String> tabLabels() {
        Map<Float, String> labels = new TreeMap<>();
        for (GuiGraphics.Drawn d : main.frame()) {
            if (Math.abs(d.y() - TAB_Y) < 0.01F) {
                labels.merge(d.x(), d.text(), String::concat);
            }
        }
        return labels;
    }

    protected static List<String> tabs() {
        return new ArrayList<>(tabLabels().values());
    }

    /**
     * Clicks a chat tab by its label (the chat must be open), first sliding the strip with its
     * scroll buttons while the tab lies outside it, and checks that the tab became current.
     */
    protected static void clickTab(String name) {
        click(stripToShow(name, 0) + 2, TAB_Y + 2);
        assertEquals(name, ChatManager.getInstance().getCurrentTab().getText());
    }

    /** Clicks the close mark at the right end of a personal tab (its width is its name's + 16). */
    protected static void closeTab(String name) {
        click(stripToShow(name, 5.25F * name.length() + 8), TAB_Y);
        for (int t = 0; t < 10; t++) {
            main.tick();
        }
    }

    /** Slides the strip until the label's x plus offset lies in its clickable part; returns that x. */
    private static float stripToShow(String name, float offset) {
        for (int i = 0; i < 10; i++) {
            float x = tabLabels().entrySet().stream().filter(e -> e.getValue().equals(name)).findFirst().orElseThrow().getKey() + offset;
            if (x >= 24 && x <= 186) {
                return x;
            }
            click(x < 24 ? 10 : 218, TAB_Y + 4); // the strip's left and right buttons
            for (int t = 0; t < 8; t++) {
                main.tick();
            }
        }
        throw new AssertionError("tab " + name + " stays outside the strip");
    }

    /** The unread badges drawn over the strip, by the tab they belong to. */
    protected static Map<String, Integer> badges() {
        Map<Float, String> labels = tabLabels();
        Map<String, Integer> badges = new TreeMap<>();
        for (GuiGraphics.Drawn d : main.frame()) {
            if (d.y() > TAB_Y - 9 && d.y() < TAB_Y - 5) {
                float x = d.x();
                String owner = labels.entrySet().stream().filter(e -> e.getKey() < x).reduce((a, b) -> b).orElseThrow().getValue();
                badges.put(owner, Integer.parseInt(d.text()));
            }
        }
        return badges;
    }

    /** The text of each message of the current tab, newest first. */
    protected static List<String> messages() {
        return ChatManager.getInstance().getCurrentMessages().stream().map(ChatTestBase::text).collect(Collectors.toList());
    }

    /** A message's shown text: its lines joined with "|". */
    protected static String text(ChatRenderer message) {
        return lines(message).stream().map(Line::toUnformatNotHex).collect(Collectors.joining("|"));
    }

    protected static List<Line> lines(ChatRenderer message) {
        return message instanceof BaseMessage base ? base.getList() : ((DefaultMessage) message).getLines();
    }

    /** The letters of a message, in order. */
    protected static List<RichTextSegment> letters(ChatRenderer message) {
        List<RichTextSegment> letters = new ArrayList<>();
        lines(message).forEach(l -> l.getWords().forEach(w -> {
            if (w.getLetters() != null) {
                letters.addAll(w.getLetters());
            }
        }));
        return letters;
    }

    protected static ChatRenderer newest() {
        return ChatManager.getInstance().getMessagesFor(all).get(0);
    }

    /** What left the client (chat, commands, links, menus), screen changes left out. */
    protected static List<String> sent() {
        return Reports.LINES.stream().filter(l -> !l.startsWith("screen: ")).collect(Collectors.toList());
    }

    protected static String config() throws Exception {
        return Files.readString(CONFIG);
    }

    /** Puts the default size and look back and saves them, whatever a test changed. */
    protected static void defaults() {
        ChatConfig.width = 300;
        ChatConfig.height = 140;
        ChatConfig.basicDraw = false;
        ChatConfig.backMessageDraw = true;
        ChatConfig.alpha = 0.8F;
        ChatConfig.save();
    }
}

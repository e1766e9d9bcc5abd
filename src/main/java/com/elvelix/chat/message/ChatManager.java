/*
 * Holds one shared store of chat messages per tab, plus a queue of popups, and draws the recent
 * ones onto the screen when the chat screen is closed. addParsedComponent turns an incoming
 * component into per-character formatted segments and builds a renderer from them through Line.
 * addMessage then files that renderer into the current tab or into each tab that ChatTabManager
 * picks for it, and signed renderers are indexed so removeBySignature can strip them from every
 * tab. Lists are newest-first because additions go to index 0, and trimming drops from the end.
 * cachedHeight is reset on every content or tab change and recomputed lazily, and getInstance
 * returns null until init has run.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.client.core.parts.Line;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

import org.jetbrains.annotations.Nullable;

public class ChatManager {
    /**
     * Matches ampersand codes such as "&c" or "&L" in either case so they can be rewritten as
     * section-sign codes before the character scan.
     */
    private static final Pattern colorCodePattern = Pattern.compile("(?i)&([0-9A-FK-R])");
    private static ChatManager instance;

    /**
     * Lists are created by addTab as CopyOnWriteArrayList; one renderer can sit in several tab
     * lists at once.
     */
    private final Map<ChatTab, List<ChatRenderer>> messagesByTab = new HashMap<>();
    /**
     * Used only for removal by signature; trimMessages drops an entry once its renderer is gone
     * from every tab.
     */
    private final Map<MessageSignature, ChatRenderer> messagesBySignature = new HashMap<>();
    private ChatTab currentTab = null;
    /**
     * -1 marks the height as stale so that getTotalHeight recomputes it.
     */
    private int cachedHeight = -1;
    /**
     * Sent input, oldest first, capped at 100 entries by addToHistory.
     */
    private List<List<Symbol>> history = new ArrayList<>();
    /**
     * Cursor into history; resetHistoryIndex places it one past the last entry.
     */
    private int historyIndex = 0;
    /**
     * Newest first; every access in this class synchronizes on the list itself.
     */
    public final List<DelayLine> popups = new ArrayList<>();

    /**
     * Creates the single instance once, so repeated calls keep the existing messages.
     */
    public static void init() {
        if (instance == null) {
            instance = new ChatManager();
        }
    }

    public static void resetHistoryIndex() {
        getInstance().historyIndex = getInstance().history.size();
    }

    public static List<Symbol> navigateHistory(int step) {
        return getInstance().stepHistory(step);
    }

    /**
     * Only steps of 1 and -1 are handled; any other value returns null. Stepping forward past the
     * last entry returns an empty list without moving the cursor, so with size 3 and index 2 the
     * result is empty. Stepping back stops at index 0 and keeps returning that entry, and with an
     * empty history it returns null.
     */
    private List<Symbol> stepHistory(int step) {
        if (step == 1) {
            if (historyIndex + step >= history.size()) return new ArrayList<>();
            else historyIndex++;
            return history.get(historyIndex);
        } else if (step == -1) {
            if (historyIndex + step >= 0) historyIndex--;
            if (history.isEmpty()) return null;
            return history.get(historyIndex);
        }
        return null;
    }

    public void addToHistory(List<Symbol> list) {
        history.add(list);
        // Evicts the oldest entries from the front.
        while (history.size() > 100) {
            history.remove(0);
        }
    }

    /**
     * Invalidates the cached height and has every popup and every tab message recompute its lines.
     */
    public void rebuildLines() {
        cachedHeight = -1;
        synchronized (popups) {
            popups.forEach(ChatRenderer::rebuildLines);
        }
        messagesByTab.forEach((tab, list) -> {
            list.forEach(ChatRenderer::rebuildLines);
        });
    }

    /**
     * Removes at most one message per tab per call: the oldest, at the end of the list. The
     * signature entry is dropped only if no tab still holds that same renderer, because one
     * renderer can be filed under several tabs.
     */
    private void trimMessages() {
        messagesByTab.values().forEach(messages -> {
            if (messages == null || messages.isEmpty()) return;
            if (messages.size() > ChatConfig.maxLines) {
                ChatRenderer removed = messages.remove(messages.size() - 1);
                if (messagesByTab.values().stream().noneMatch(list -> list.stream().anyMatch(m -> m == removed)))
                    messagesBySignature.values().removeIf(m -> m == removed);
            }
        });
    }

    /**
     * Empty BaseMessage or DefaultMessage renderers are ignored. With replace set, entries with an
     * equal label are removed first, and a SystemTab message displaces any earlier SystemTab.
     * DelayLine messages go to the popup queue, moved to the front if already queued, instead of
     * into tab lists.
     */
    public void addMessage(ChatRenderer message, @Nullable MessageSignature signature, boolean isCurrentTab, boolean replace) {
        if (message instanceof BaseMessage && ((BaseMessage) message).getList().isEmpty()) {
            return;
        }
        if (message instanceof DefaultMessage && ((DefaultMessage) message).getLines().isEmpty()) {
            return;
        }
        if (isCurrentTab) {
            ChatTab tab = getCurrentTab();
            // The current tab must already have a list registered through addTab.
            List<ChatRenderer> list = messagesByTab.get(tab);
            if (replace) {
                String replacedText = message.getLabel();
                list.removeIf(m -> m.getLabel().equals(replacedText));
            }
            if (message instanceof SystemTab) {
                list.removeIf(m -> m instanceof SystemTab);
            }
            if (message instanceof DelayLine) {
                synchronized (popups) {
                    popups.remove(message);
                    popups.add(0, (DelayLine) message);
                }
            } else {
                list.add(0, message);
                if (signature != null) messagesBySignature.put(signature, message);
            }
        } else {
            // Tabs without a registered list are skipped, as are null tabs.
            List<ChatTab> tabs = ChatTabManager.getInstance().getTabsFor(message);
            if (tabs == null || tabs.isEmpty()) return;

            for (ChatTab tab : tabs) {
                if (tab == null) continue;
                List<ChatRenderer> list = messagesByTab.get(tab);
                if (list == null) continue;
                if (replace) {
                    String replacedText = message.getLabel();
                    list.removeIf(m -> m.getLabel().equals(replacedText));
                }
                if (message instanceof SystemTab) {
                    list.removeIf(m -> m instanceof SystemTab);
                }
                // Counts unread messages on tabs that are not shown, unless the current tab's
                // components include this message's layout.
                if (tab != currentTab && !currentTab.getComponents().contains(message.getLayout())) {
                    tab.setBadge(tab.getBadge() + 1);
                }
                if (message instanceof DelayLine) {
                    synchronized (popups) {
                        popups.remove(message);
                        popups.add(0, (DelayLine) message);
                    }
                } else {
                    list.add(0, message);
                    if (signature != null) messagesBySignature.put(signature, message);
                }
            }
        }
        // Because each call adds at most one entry per tab, removing one per tab keeps lists from
        // growing past ChatConfig.maxLines.
        cachedHeight = -1;
        trimMessages();
    }

    /**
     * Removes by identity from every tab list; popups are left alone.
     */
    public void removeBySignature(MessageSignature signature) {
        ChatRenderer message = messagesBySignature.remove(signature);
        if (message != null) {
            messagesByTab.forEach((tab, messages) ->
                    messages.removeIf(msg -> msg == message));
            cachedHeight = -1;
        }
    }

    /**
     * Sums line counts plus a padding step per message, 2 with basicDraw and 3 otherwise. Three
     * messages of 1, 2 and 1 lines with step 3 give 4 + 5 + 4 = 13.
     */
    public int getTotalHeight() {
        if (cachedHeight != -1) return cachedHeight;
        int step = ChatConfig.basicDraw ? 2 : 3;
        int h = 0;
        for (ChatRenderer msg : getCurrentMessages()) {
            h += msg.getLineCount() + step;
        }
        cachedHeight = h;
        return h;
    }

    /**
     * Clears the new tab's badge, clears ChatTabManager's unread state for a tab whose primary
     * type is DEFAULT, and then notifies any open chat screen with the previous and new tab.
     */
    public void switchTab(ChatTab newTab) {
        ChatTab prev = currentTab;
        currentTab = newTab;
        newTab.setBadge(0);
        cachedHeight = -1;
        if (newTab.getPrimary() == MessageType.DEFAULT) ChatTabManager.getInstance().clearUnread();
        if (ChatScreenHelper.getInstance() != null) {
            ChatScreenHelper.getInstance().getChatScreen().ifPresent(screen -> {
                screen.onTabSwitch(prev, newTab);
            });
        }
    }

    /**
     * For an unregistered tab this returns a fresh list that is not stored, so anything added to
     * it is lost.
     */
    public List<ChatRenderer> getCurrentMessages() {
        return messagesByTab.getOrDefault(currentTab, new CopyOnWriteArrayList<>());
    }

    public List<ChatRenderer> getMessagesFor(ChatTab tab) {
        return messagesByTab.getOrDefault(tab, new CopyOnWriteArrayList<>());
    }

    /**
     * Adding the same tab again keeps its existing messages.
     */
    public void addTab(ChatTab tab) {
        if (messagesByTab.containsKey(tab)) return;
        messagesByTab.put(tab, new CopyOnWriteArrayList<>());
    }

    public void removeTab(ChatTab tab) {
        messagesByTab.remove(tab);
        ChatTabManager.getInstance().removeTab(tab);
    }

    public void addComponent(Component component, @Nullable MessageSignature signature) {
        addParsedComponent(component, signature, false, false);
    }

    /**
     * Returns without adding anything when MessageType cannot classify the component. Keeps a
     * running list of active formats from style flags, colors and inline codes. Each visible
     * character becomes its own segment carrying a copy of that list, while code pairs are
     * consumed.
     */
    public void addParsedComponent(Component component, @Nullable MessageSignature signature, boolean isCurrentTab, boolean replace) {
        MessageType type = MessageType.fromComponent(component);
        if (type == null) {
            return;
        }
        Line line = new Line();
        // Single-element array so the lambda can change it.
        boolean[] first = {true};
        List<ChatFormatting> currentFormat = new ArrayList<>();
        component.m_7451_((style, text) -> {
            if (style != Style.f_131099_) {
                toggleFormat(style.m_131154_(), ChatFormatting.BOLD, currentFormat);
                toggleFormat(style.m_131161_(), ChatFormatting.ITALIC, currentFormat);
                toggleFormat(style.m_131168_(), ChatFormatting.STRIKETHROUGH, currentFormat);
                toggleFormat(style.m_131171_(), ChatFormatting.UNDERLINE, currentFormat);
                toggleFormat(style.m_131176_(), ChatFormatting.OBFUSCATED, currentFormat);

                TextColor color = style.m_131135_();
                if (color != null) {
                    ChatFormatting formatting = ChatFormatting.m_126657_(color.m_131274_());
                    if (formatting != null) {
                        // Formats that match m_126664_ displace earlier ones that also match, so
                        // at most one of them stays active.
                        if (formatting.m_126664_()) currentFormat.removeIf(ChatFormatting::m_126664_);
                        currentFormat.add(formatting);
                    }
                }
            }
            // "&aHi" becomes "§aHi" here.
            text = colorCodePattern.matcher(text).replaceAll("§$1");
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                // A section sign at the end of the text, or one followed by an unknown code, is
                // kept as a literal character.
                if (ch == '§' && i + 1 < text.length()) {
                    ChatFormatting format = findFormat(text.charAt(i + 1));
                    if (format != null) {
                        // the first gray code of a message is shown as white
                        if (format == ChatFormatting.GRAY && first[0]) {
                            format = ChatFormatting.WHITE;
                            first[0] = false;
                        }

                        // RESET clears every active format and is itself kept in the list.
                        if (format == ChatFormatting.RESET) {
                            currentFormat.clear();
                            currentFormat.add(format);
                        } else {
                            if (format.m_126664_()) currentFormat.removeIf(ChatFormatting::m_126664_);
                            currentFormat.add(format);
                        }
                        // Skips the code character that was just consumed.
                        i++;
                    } else {
                        RichTextSegment symbol = new RichTextSegment(String.valueOf(ch), Lists.newArrayList(currentFormat), null, false, style.m_131182_(), style.m_131186_());
                        line.addLetter(symbol);
                    }
                } else {
                    RichTextSegment symbol = new RichTextSegment(String.valueOf(ch), Lists.newArrayList(currentFormat), null, false, style.m_131182_(), style.m_131186_());
                    line.addLetter(symbol);
                }
            }
            return Optional.empty();
        }, Style.f_131099_);
        // These passes run before the emptiness check and before the renderer is built at
        // ChatConfig.width.
        line.calcHex();
        line.calcPic();
        line.calcWords();
        if (line.isEmpty()) return;
        ChatRenderer message = line.buildMessage(ChatConfig.width, type);
        // a message carrying a delay key drops the pending popup with the same key
        if (message instanceof ChatMessage || message instanceof DefaultMessage) {
            String delayKey = message instanceof ChatMessage ?
                    ((ChatMessage) message).getTag() :
                    ((DefaultMessage) message).getDelayKey();

            // A null or empty key leaves the popups untouched.
            if (delayKey != null && !delayKey.isEmpty()) {
                synchronized (popups) {
                    popups.removeIf(delayMessage -> delayKey.equals(delayMessage.getKey()));
                }
            }
        }
        addMessage(message, signature, isCurrentTab, replace);
    }

    private void toggleFormat(boolean status, ChatFormatting formatting, List<ChatFormatting> list) {
        if (status) list.add(formatting);
        else list.remove(formatting);
    }

    /**
     * Linear search in which the code is lower-cased, so 'L' and 'l' give the same format; returns
     * null when nothing matches.
     */
    private ChatFormatting findFormat(char code) {
        for (ChatFormatting format : ChatFormatting.values())
            if (format.m_178510_() == Character.toLowerCase(code)) return format;
        return null;
    }

    /**
     * Does nothing while chat is open. Popups are drawn first, then current-tab messages, stacking
     * upward: after each entry, y moves above it by its line count plus step. Entries slide in
     * over 500 ms; tab messages older than 10 s are skipped and fade from 8 s on.
     */
    public void render(GuiGraphics graphics, int updateCounter) {
        if (ChatScreenHelper.getInstance().isChatOpen()) return;
        int step = ChatConfig.basicDraw ? 2 : 3;
        int w = ChatConfig.width;
        int h = ChatConfig.height;
        long currentTime = System.currentTimeMillis();
        AtomicInteger y = new AtomicInteger(ChatConfig.basicDraw ? 25 : 24);
        PoseStack stack = graphics.m_280168_();
        stack.m_85836_();
        stack.m_252880_(0.0F, (float) (Minecraft.m_91087_().m_91268_().m_85446_() - 48), 0.0F);
        GlStateManager._enableBlend();
        // Standard alpha blending, with source alpha against one minus source alpha.
        GlStateManager._blendFunc(770, 771);
        synchronized (popups) {
            popups.forEach(msg -> {
                long time = currentTime - msg.getTimestamp();
                // Skips entries whose lines reach more than h above the current y.
                if ((y.get() - msg.getLineCount()) * -1 > h) return;
                // A popup 250 ms old gets 0.5, so it is drawn half its height lower than its final
                // place.
                float pushing = Math.min(1.0F, time / 500.0F);
                stack.m_85836_();
                int height = msg.getLineCount();
                int posY = (int) (y.get() - height * pushing);
                GuiApi.drawRect(graphics, 3.0F, posY, w - 4, height + step, -2046820352);
                msg.render(graphics, 4, posY + 1, -1, -1, 1.0F, pushing);
                y.set(posY - step);
                stack.m_85849_();
            });
        }
        int start = y.get();
        graphics.m_280246_(1F, 1F, 1F, 1F);
        getCurrentMessages().forEach(msg -> {
            long time = currentTime - msg.getTimestamp();
            if (time > 10000L) return;
            int height = msg.getLineCount();
            int currentY = y.get();
            if ((currentY - height) * -1 > h) return;
            float pushing = Math.min(1.0F, time / 500.0F);
            stack.m_85836_();
            // At 9000 ms the alpha is (10000 - 9000) / 2000 = 0.5; before 8000 ms it follows the
            // slide-in fraction, with a floor of 0.02.
            float alpha = Math.max(0.02F, time > 8000L ? (10000.0F - time) / 2000.0F : pushing);
            // Only the first message drawn, while y still equals start, slides in; later ones sit
            // directly above the previous box.
            int posY = currentY == start ? (int) (currentY - height * pushing) : currentY - height;
            GuiApi.drawRect(graphics, 3.0F, posY, w - 4, height + step, ColorUtils.mulAlpha(-2046820352, alpha));
            msg.render(graphics, 4, posY + 1, -1, -1, 1.0F, alpha);
            y.set(posY - step);
            stack.m_85849_();
        });
        graphics.m_280246_(1F, 1F, 1F, 1F);
        GlStateManager._disableBlend();
        stack.m_85849_();
    }

    /**
     * Empties the tab lists but leaves the signature index and popups intact.
     */
    public void clearAll() {
        messagesByTab.values().forEach(List::clear);
    }

    public static ChatManager getInstance() {
        return instance;
    }

    public ChatTab getCurrentTab() {
        return currentTab;
    }
}

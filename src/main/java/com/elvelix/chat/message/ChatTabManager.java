/*
 * Keeps one shared manager, created by init(), with three tab lists: message tabs, system buttons
 * and input buttons, each registered with ChatManager and tagged with a behavior through addTab.
 * render and handleClick walk the lists in the same order at the same y offsets, with message tabs
 * confined to a strip from x 22 that is ChatConfig.width - 132 wide. Horizontal scrolling is
 * stored as a Runnable that tick() steps until scrollRemaining reaches zero. getTabsFor routes
 * messages to tabs and can create a personal tab on demand, filling it with history from the first
 * tab.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.client.players.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ChatTabManager {
    private static final ResourceLocation HUD_TEXTURE = new ResourceLocation("gravitychat", "textures/utils/hud.png");
    private static ChatTabManager instance;

    /**
     * Repeated calls keep the first instance; the static helpers below dereference instance and
     * fail if this has not run.
     */
    public static void init() {
        if (instance == null) {
            instance = new ChatTabManager();
        }
    }

    /**
     * Message-filter tabs in on-screen order; index 0 is the fallback and history source used by
     * removeTab and getOrCreatePersonalTab.
     */
    private final List<ChatTab> tabs = new ArrayList<>();
    private final List<ChatTab> systemTabs = new ArrayList<>();
    private final List<ChatTab> inputTabs = new ArrayList<>();
    /**
     * The current per-tick scroll step, or null when idle; starting a new scroll replaces it and
     * resets scrollRemaining.
     */
    private Runnable scrollAnimation = null;
    /**
     * Pixels still to shift in the running animation.
     */
    private int scrollRemaining = 0;

    public ChatTabManager() {
        tabs.clear();
        // The "*" tab takes every MessageType and starts selected; x positions step by the
        // previous width plus 4, e.g. 22 + 20 + 4 = 46 for Global, then 46 + 40 + 4 = 90 and 90 +
        // 34 + 4 = 128.
        addTab(new ChatTab(0, "*", 20, 22).addComponents(MessageType.values()).select().setPrimary(MessageType.DEFAULT), (byte) 0);
        addTab(new ChatTab(1, "Global", 40, 46).addComponents(MessageType.GLOBAL, MessageType.DISCORD).setPrimary(MessageType.GLOBAL), (byte) 0);
        addTab(new ChatTab(2, "Local", 34, 90).addComponent(MessageType.LOCAL).setPrimary(MessageType.LOCAL), (byte) 0);
        addTab(new ChatTab(3, "Trade", 34, 128).addComponent(MessageType.TRADE).setPrimary(MessageType.TRADE), (byte) 0);
    }

    /**
     * With exactly four tabs the Moder tab is appended at Trade's x + 38 (128 + 38 = 166
     * unscrolled); with more tabs it is inserted at index 4 unless that slot is already Moder,
     * which keeps repeated calls from adding it twice.
     */
    public void updateModerTab() {
        if (tabs.size() == 4) {
            addTab(new ChatTab(4, "Moder", 37, tabs.get(3).getXPos() + 38).addComponent(MessageType.MODER).setPrimary(MessageType.MODER), (byte) 0);
        } else if (tabs.size() > 4) {
            ChatTab moder = tabs.get(4);
            if (moder.getPrimary() == MessageType.MODER) {
                return;
            }
            // Behavior is set here and ChatManager is called directly because addTab(tab, 0) would
            // append at the end rather than insert at index 4.
            ChatTab tab = new ChatTab(4, "Moder", 37, tabs.get(3).getXPos() + 38).addComponent(MessageType.MODER).setPrimary(MessageType.MODER).setBehavior(MessageKind.DEFAULT);
            // Tabs after the insertion point move right by the new tab's width plus 2, so 37 + 2 =
            // 39 px each.
            tabs.subList(4, tabs.size()).forEach(next -> next.setXPos(next.getXPos() + tab.getWidth() + 2));
            ChatManager.getInstance().addTab(tab);
            tabs.add(4, tab);
        }
    }

    /**
     * The first call creates seven buttons: Left at x 2, the rest 18 px apart ending at
     * ChatConfig.width - 18; later calls only re-anchor those six to the current width.
     */
    public void layoutSystemTabs(GravityChatScreen chat) {
        if (systemTabs.isEmpty()) {
            //Left
            addTab(new ChatTab(0, "tooltip.gravityexpansion.chat.tab.left", -1, 2, this::scrollToStart).setIcon(new IconResource( 0)), (byte) 1);
            //Plus
            addTab(new ChatTab(1, "tooltip.gravityexpansion.chat.tab.plus", -1, ChatConfig.width - 108, this::openSettings).setIcon(new IconResource( 32)), (byte) 1);
            //Right
            addTab(new ChatTab(2, "tooltip.gravityexpansion.chat.tab.right", -1, ChatConfig.width - 90, this::scrollToEnd).setIcon(new IconResource( 64)), (byte) 1);
            //Lighting
            addTab(new ChatTab(3, "tooltip.gravityexpansion.chat.tab.lighting", -1, ChatConfig.width - 72, () -> {
                // The flag is toggled before save, so the persisted value is the new one, and the
                // layout is reset before the scroll is reset.
                ChatConfig.dirty = true;
                ChatConfig.backMessageDraw = !ChatConfig.backMessageDraw;
                ChatScreenHelper.getInstance().getChatScreen().ifPresent(GravityChatScreen::resetLayout);
                ChatConfig.save();
                GravityChatScreen.resetScroll();
            }).setIcon(new IconResource( 96)), (byte) 1);
            //Style
            addTab(new ChatTab(4, "tooltip.gravityexpansion.chat.tab.style", -1, ChatConfig.width - 54, () -> {
                ChatConfig.dirty = true;
                ChatConfig.basicDraw = !ChatConfig.basicDraw;
                ChatScreenHelper.getInstance().getChatScreen().ifPresent(GravityChatScreen::resetLayout);
                ChatConfig.save();
                GravityChatScreen.resetScroll();
            }).setIcon(new IconResource( 128)), (byte) 1);
            //Context
            addTab(new ChatTab(5, "tooltip.gravityexpansion.chat.tab.eye", -1, ChatConfig.width - 36, () -> {
                GravityChatScreen.openContext();
                ChatConfig.dirty = true;
            }).setIcon(new IconResource( 352)), (byte) 1);
            //Scaled
            addTab(new ChatTab(6, "tooltip.gravityexpansion.chat.tab.scaled", -1, ChatConfig.width - 18, () -> {
            }).setIcon(new IconResource( 160)), (byte) 1);
        } else {
            // With seven buttons i starts at 6 * 18 = 108, so index 1 gets width - 108 and each
            // next one 18 px further right, reproducing the creation positions; index 0 keeps its
            // fixed x.
            int i = (systemTabs.size() - 1) * 18;
            for (int j = 1; j < systemTabs.size(); j++) {
                systemTabs.get(j).setXPos(ChatConfig.width - i);
                i -= 18;
            }
        }
    }

    /**
     * Expects system button 6 (the scaled button) to exist, so layoutSystemTabs must have run
     * first; the y passed matches the strip row used by render.
     */
    public static boolean isOverScaledTab(int mx, int my, GravityChatScreen chat) {
        return instance.systemTabs.get(6).isMouseOver(mx, my, (chat.f_96544_ - 16 - ChatConfig.height));
    }

    /**
     * The first input button is the Color button, which the other input buttons are chained to
     * through setParent.
     */
    public static Optional<ChatTab> findFirstInputTab() {
        return instance.inputTabs.isEmpty() ? Optional.empty() : Optional.of(instance.inputTabs.get(0));
    }

    /**
     * Only the Color button gets an explicit x; each later button is created with -1 and parented
     * to the previous one, and each setParent(inputTabs.get(n)) depends on addTab having appended
     * the button before it.
     */
    public void layoutInputTabs(GravityChatScreen chat) {
        if (inputTabs.isEmpty()) {
            //Color
            addTab(new ChatTab(3, "tooltip.gravityexpansion.chat.tab.colored", ChatConfig.width - 86, () -> {
                ChatScreenHelper.getInstance().applyType(ChatAction.COLOR);
            }).setIcon(new IconResource( 320)), (byte) 2);

            //Emoji
            addTab(new ChatTab(4, "tooltip.gravityexpansion.chat.tab.emoji", -1, () -> {
                ChatScreenHelper.getInstance().applyType(ChatAction.EMOJI);
            }).setParent(inputTabs.get(0)).setIcon(new IconResource( 288)), (byte) 2);
            //Copy
            addTab(new ChatTab(5, "tooltip.gravityexpansion.chat.tab.copy", -1, () -> {
                ChatScreenHelper.getInstance().applyType(ChatAction.COPY);
            }).setParent(inputTabs.get(1)).setIcon(new IconResource( 192)), (byte) 2);
            //Paste
            addTab(new ChatTab(6, "tooltip.gravityexpansion.chat.tab.paste", -1, () -> {
                ChatScreenHelper.getInstance().applyType(ChatAction.PASTE);
            }).setParent(inputTabs.get(2)).setIcon(new IconResource( 224)), (byte) 2);
            //Cut
            addTab(new ChatTab(7, "tooltip.gravityexpansion.chat.tab.cut", -1, () -> {
                ChatScreenHelper.getInstance().applyType(ChatAction.CUT);
            }).setParent(inputTabs.get(3)).setIcon(new IconResource( 256)), (byte) 2);
        } else {
            // Re-anchors the Color button to the new width and sets the chained buttons back to -1
            // as at creation.
            inputTabs.get(0).setXPos(ChatConfig.width - 86);
            for (int i = 1; i < inputTabs.size(); i++) {
                inputTabs.get(i).setXPos(-1);
            }
        }
    }

    /**
     * Does nothing while no chat screen is present; otherwise lays out both button groups against
     * the current width.
     */
    public void refreshTabs() {
        ChatScreenHelper.getInstance().getChatScreen().ifPresent(chat -> {
            layoutSystemTabs(chat);
            layoutInputTabs(chat);
        });
    }

    /**
     * Any byte other than 0, 1 or 2 gets a fresh list, so changes to it touch no state.
     */
    private List<ChatTab> getTabList(byte type) {
        switch (type) {
            case 0: return tabs;
            case 1: return systemTabs;
            case 2: return inputTabs;
            default: return Lists.newArrayList();
        }
    }

    /**
     * Sums tab widths only; the gaps between tabs are not counted.
     */
    private int getTotalTabWidth() {
        int total = 0;
        for (ChatTab tab : tabs) {
            total += tab.getWidth();
        }
        return total;
    }

    /**
     * Scrolls right until the first tab reaches x 22, at most 30 px per click and 5 px per tick;
     * e.g. from x -40 the remaining distance is min(62, 30) = 30, six ticks move the tabs, and a
     * seventh clears the animation.
     */
    private void scrollToStart() {
        if (tabs.get(0).getXPos() < 22) {
            scrollRemaining = Math.min(22 - tabs.get(0).getXPos(), 30);
            scrollAnimation = () -> {
                if (scrollRemaining > 0) {
                    int toScroll = Math.min(5, scrollRemaining);
                    for (ChatTab tab : tabs) {
                        tab.setXPos(tab.getXPos() + toScroll);
                    }
                    scrollRemaining -= toScroll;
                } else {
                    scrollAnimation = null;
                }
            };
        }
    }

    /**
     * Scrolls left when the last tab ends past ChatConfig.width - 132, with the same 30 px cap and
     * 5 px steps; e.g. width 320 and last end 250 give min(250 - 188, 30) = 30.
     */
    private void scrollToEnd() {
        int lastTabEnd = tabs.get(tabs.size() - 1).getXPos() + tabs.get(tabs.size() - 1).getWidth();
        if (lastTabEnd > ChatConfig.width - 132) {
            scrollRemaining = Math.min(lastTabEnd - (ChatConfig.width - 132), 30);
            scrollAnimation = () -> {
                if (scrollRemaining > 0) {
                    int toScroll = Math.min(5, scrollRemaining);
                    for (ChatTab tab : tabs) {
                        tab.setXPos(tab.getXPos() - toScroll);
                    }
                    scrollRemaining -= toScroll;
                } else {
                    scrollAnimation = null;
                }
            };
        }
    }

    /**
     * Scroll animations advance only through this call, one step per call.
     */
    public void tick() {
        if (scrollAnimation != null) {
            scrollAnimation.run();
        }
    }

    public void render(GravityChatScreen chat, GuiGraphics graphics, int mx, int my) {
        PoseStack stack = graphics.m_280168_();
        stack.m_85836_();
        // The scissor starts at x 22 with width ChatConfig.width - 132 and covers the 24 px band
        // above the chat box; handleClick uses the same horizontal bounds for message tabs.
        GuiApi.enableScissor(graphics, 22, chat.f_96544_ - (ChatConfig.height + 24), ChatConfig.width - 132, 24);

        // Tab row y is the screen height minus 16 minus the chat height; system buttons share this
        // row.
        int y = chat.f_96544_ - 16 - ChatConfig.height;
        for (ChatTab tab : tabs) {
            tab.render(chat, graphics, y, mx, my);
        }
        graphics.m_280618_();
        stack.m_85849_();

        for (ChatTab tab : systemTabs) {
            tab.render(chat, graphics, y, mx, my);
        }

        // Input buttons sit chat height - 1 lower, i.e. at screen height - 17.
        y += ChatConfig.height - 1;
        graphics.m_280246_(1f, 1f, 1f, 1f);
        for (ChatTab tab : inputTabs) {
            tab.render(chat, graphics, y, mx, my);
        }
    }

    /**
     * Clicks are tried against message tabs, then system buttons, then input buttons, and the
     * first tab under the pointer consumes the click.
     */
    public void handleClick(GravityChatScreen chat, int mx, int my) {
        int y = chat.f_96544_ - 16 - ChatConfig.height;

        // Message tabs only react inside the visible strip, so tabs scrolled out of view cannot be
        // clicked.
        if (mx >= 22 && mx <= 22 + ChatConfig.width - 132) {
            for (ChatTab tab : tabs) {
                if (tab.isMouseOver(mx, my, y)) {
                    tab.onMouseClicked(chat, mx, my);
                    return;
                }
            }
        }
        for (ChatTab tab : systemTabs) {
            if (tab.isMouseOver(mx, my, y)) {
                tab.onMouseClicked(chat, mx, my);
                return;
            }
        }

        y += (ChatConfig.height - 1);
        for (ChatTab tab : inputTabs) {
            if (tab.isMouseOver(mx, my, y)) {
                tab.onMouseClicked(chat, mx, my);
                return;
            }
        }
    }

    public void openSettings() {
        ChatScreenHelper.getInstance().getChatScreen().ifPresent(chat -> chat.setInputMenuVisible(true));
    }

    /**
     * Looks up an existing tab whose text equals the user's name exactly, case included; otherwise
     * builds a closable PERSONAL tab.
     */
    public ChatTab getOrCreatePersonalTab(Player user) {
        return tabs
                .stream()
                .filter(tab -> tab.getText().equals(user.getName()))
                .findFirst()
                .orElseGet(() -> {
                    String playerName = Minecraft.m_91087_().f_91074_.m_36316_().getName();
                    String userName = user.getName();

                    ChatTab last = tabs.get(tabs.size() - 1);
                    // The new tab gets the last tab's id + 1 and sits 2 px after the last tab's
                    // right edge, with a width of user.getWidth() - 20.
                    ChatTab tab = new ChatTab(last.getId() + 1, user.getName(), user.getWidth() - 20, last.getXPos() + last.getWidth() + 2)
                            .addComponent(MessageType.PERSONAL).makeClosable().setPrimary(MessageType.PERSONAL);
                    addTab(tab, (byte) 0);

                    List<ChatRenderer> list = ChatManager.getInstance().getMessagesFor(tab);
                    // Fills the new tab with earlier private lines from the first tab that were
                    // exchanged between playerName and the user, in either direction, adding them
                    // to the list ChatManager returns for the new tab.
                    ChatManager.getInstance().getMessagesFor(tabs.get(0)).stream()
                            .filter(it -> {
                                if (it instanceof PrivateMessageLine msg) {
                                    return playerName.equals(msg.fromName) && userName.equals(msg.toName) || playerName.equals(msg.toName) && userName.equals(msg.fromName);
                                }
                                return false;
                            })
                            .forEach(list::add);
                    return tab;
                });
    }

    // index: 0 - chat tabs, 1 - system buttons, 2 - input buttons
    public void addTab(ChatTab tab, byte index) {
        // Every tab is registered with ChatManager first; an index other than 0, 1 or 2 registers
        // the tab without placing it in any list.
        ChatManager.getInstance().addTab(tab);
        switch (index) {
            case 0: tabs.add(tab.setBehavior(MessageKind.DEFAULT)); break;
            case 1: systemTabs.add(tab.setBehavior(MessageKind.SYSTEM)); break;
            case 2: inputTabs.add(tab.setBehavior(MessageKind.INPUT)); break;
        }
    }

    public void removeTab(ChatTab tab) {
        int index = tabs.indexOf(tab);
        // Tabs after the removed one move left by the removed tab's width; removing the last tab
        // shifts nothing.
        if (index != -1 && index < tabs.size() - 1) {
            for (int i = index + 1; i < tabs.size(); i++) {
                ChatTab next = tabs.get(i);
                next.setXPos(next.getXPos() - tab.getWidth());
            }
        }
        tabs.remove(tab);
        // If the removed tab was active, the first tab becomes current.
        if (ChatManager.getInstance().getCurrentTab() == tab) {
            ChatManager.getInstance().switchTab(tabs.get(0));
        }
        if (ChatScreenHelper.getInstance() != null) {
            ChatScreenHelper.getInstance().getChatScreen().ifPresent(screen -> screen.onTabRemoved(tab));
        }

        // After removal the strip re-scrolls in one of two directions. If the first tab is left of
        // x 30, the tabs move right toward x 15. Otherwise, if the last tab ends past
        // ChatConfig.width - 70, they move left. Both moves are capped at the removed tab's width
        // and use steps of a fifth of it. E.g. removing a tab of width 50 with the first tab at
        // -20 gives min(35, 50) = 35, moved as 10, 10, 10 and 5.
        int lastTabEnd = tabs.get(tabs.size() - 1).getXPos() + tabs.get(tabs.size() - 1).getWidth();
        if (tabs.get(0).getXPos() < 30) {
            scrollRemaining = Math.min(15 - tabs.get(0).getXPos(), tab.getWidth());
            scrollAnimation = () -> {
                if (scrollRemaining > 0) {
                    int toScroll = Math.min(tab.getWidth() / 5, scrollRemaining);
                    for (ChatTab item : tabs) {
                        item.setXPos(item.getXPos() + toScroll);
                    }
                    scrollRemaining -= toScroll;
                } else {
                    scrollAnimation = null;
                }
            };
        } else if (lastTabEnd > ChatConfig.width - 70) {
            scrollRemaining = Math.min(lastTabEnd - (ChatConfig.width - 70), tab.getWidth());
            scrollAnimation = () -> {
                if (scrollRemaining > 0) {
                    int toScroll = Math.min(tab.getWidth() / 5, scrollRemaining);
                    for (ChatTab item : tabs) {
                        item.setXPos(item.getXPos() - toScroll);
                    }
                    scrollRemaining -= toScroll;
                } else {
                    scrollAnimation = null;
                }
            };
        }
    }

    /**
     * Names are lowercased, so hasPersonalTab only matches lowercase input.
     */
    public List<String> getPersonalTabNames() {
        List<String> list = new ArrayList<>();
        for (ChatTab tab : tabs) {
            if (tab.getComponents().contains(MessageType.PERSONAL)) {
                list.add(tab.getText().toLowerCase());
            }
        }
        return list;
    }

    /**
     * Collects non-personal tabs whose components contain the message's layout, then, for private
     * lines, the personal tabs that match the conversation.
     */
    public List<ChatTab> getTabsFor(ChatRenderer message) {
        List<ChatTab> list = new ArrayList<>();
        for (ChatTab tab : tabs) {
            if (tab.getPrimary() != MessageType.PERSONAL && tab.getComponents().contains(message.getLayout())) {
                list.add(tab);
            }
        }
        if (message instanceof PrivateMessageLine msg) {
            int size = list.size();
            String playerName = Minecraft.m_91087_().f_91074_.m_36316_().getName();
            for (ChatTab tab : tabs) {
                // A personal tab matches only when both names are set and the pair is playerName
                // and the tab's text, in either direction.
                if (tab.getPrimary() == MessageType.PERSONAL && msg.fromName != null && msg.toName != null) {
                    String userName = tab.getText();
                    if (playerName.equals(msg.fromName) && userName.equals(msg.toName) || playerName.equals(msg.toName) && userName.equals(msg.fromName)) {
                        list.add(tab);
                    }
                }
            }
            // If no personal tab matched and playerName is one side of the message, a tab for the
            // other side is created, so a new private conversation opens its own tab.
            if (size == list.size() && (playerName.equals(msg.fromName) || playerName.equals(msg.toName))) {
                list.add(getOrCreatePersonalTab(new Player(playerName.equals(msg.fromName) ? msg.toName : msg.fromName)));
            }
        }
        return list;
    }

    /**
     * Only message tabs carry badges; system and input buttons are left as they are.
     */
    public void clearUnread() {
        tabs.forEach(tab -> {
            tab.setBadge(0);
        });
    }

    public static boolean hasPersonalTab(String name) {
        return getInstance().getPersonalTabNames().contains(name);
    }

    public static ResourceLocation getHudTexture() {
        return HUD_TEXTURE;
    }
    public static ChatTabManager getInstance() {
        return instance;
    }
}

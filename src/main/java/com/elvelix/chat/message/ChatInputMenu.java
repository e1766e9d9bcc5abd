/*
 * Shows a searchable grid of other online players and opens a personal chat tab with whichever one
 * is clicked. tick periodically rebuilds the player list from the permission API's client-side
 * player records, drops the local player and anyone who already has a personal tab, and sorts the
 * rest by name. draw filters that list by the search text, lays the matches out in columns sized
 * to the widest entry and stores each one's position, which onMouseClicked then hit-tests. The
 * search box exists only after initWidgets runs, and the input handlers skip it while it is null.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravitypermission.api.PermissionsApi;
import brain.gravitypermission.data.PlayerData;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.Lists;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.InputConstants;
import com.elvelix.chat.client.players.Player;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class ChatInputMenu implements InteractiveWidget {
    private final GravityChatScreen screen;
    /**
     * Shared by all instances and keyed by profile name, so a player keeps the same entry object
     * across list rebuilds; each entry expires ten minutes after it is stored.
     */
    private static final Cache<String, Player> playerCache = CacheBuilder.newBuilder().expireAfterWrite(10L, TimeUnit.MINUTES).build();

    public ChatInputMenu(GravityChatScreen chat) {
        this.screen = chat;
    }

    boolean isInit = false;
    /**
     * Counts down between list rebuilds; starting at 0 makes the first tick rebuild at once.
     */
    private int refreshCooldown = 0;

    public void initWidgets() {
        float hSize = ChatConfig.height - 4;
        final int width = ChatConfig.width - 18;
        // The box is created only once; later calls just move and resize it to follow the current
        // config height and width.
        if (searchBox == null) {
            this.searchBox = new EditBox(screen.getFont(), 20, (int) (screen.f_96544_ - hSize + 5), width - 30, 14, Component.m_237119_());
            this.searchBox.m_93692_(true);
            this.searchBox.m_94182_(false);
            this.searchBox.m_94190_(false);
        } else {
            this.searchBox.m_253211_((int) (screen.f_96544_ - hSize + 5));
            this.searchBox.m_93674_(width - 30);
        }
    }

    @Override
    public boolean isMouseOver(double mx, double my) {
        // Returns true for every position, whatever the panel's bounds.
        return true;
    }

    @Override
    public void draw(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float parTick) {
        float hSize = ChatConfig.height - 4;
        float wSize = ChatConfig.width - 2;
        GravityChatScreen.drawFrame(graphics, 2, screen.f_96544_ - 2 - hSize, wSize, hSize);
        final int width = ChatConfig.width - 18;
        float y = screen.f_96544_ - hSize;
        GlStateManager._enableBlend();
        // Three-slice search bar from a 114x36 texture: an 18 px left cap at x 5, a middle
        // stretched from x 23 to the width minus 3, and an 18 px right cap there, so the pieces
        // meet without a gap.
        GuiApi.renderTextureRect(graphics, ChatTextures.SEARCH, 5, y,
                0, 0, 36, 36, 18, 18,
                114, 36);
        GuiApi.renderTextureRect(graphics, ChatTextures.SEARCH, 23, y,
                36, 0, 42, 36, width - 26, 18,
                114, 36);
        GuiApi.renderTextureRect(graphics, ChatTextures.SEARCH, width - 3, y,
                78, 0, 36, 36, 18, 18,
                114, 36);
        if (searchBox.m_94155_().isEmpty())
        ChatFonts.regular14.drawString(graphics.m_280168_().m_85850_().m_252922_(), I18n.m_118938_("text.gravityexpansion.chat.friend.search"), 19, screen.f_96544_ - hSize + 4, 0xFF777777);
        searchBox.m_88315_(graphics, mouseX, mouseY, parTick);
        float y1 = screen.f_96544_ - hSize + 20;
        // Starting at -1 keeps the divisor below non-zero even when the list is empty.
        int maxWidth = -1;
        for (Player player : players) {
            maxWidth = Math.max(maxWidth, player.getWidth() + 3 + 1);
        }
        // Example: with ChatConfig.width 318 the usable width is 300; a widest entry of 60 px
        // makes maxWidth 64, and 300 / 68 gives 4 columns.
        int countColumn = Math.max(1, width / (maxWidth + 4));
        // Every entry is parked off-panel first, so a player hidden by the search keeps no
        // position from an earlier frame; onMouseClicked hit-tests the whole list, not just the
        // shown entries.
        players.forEach(player -> player.setPosX(-999));
        final List<Player> toShow = players.stream().filter(player ->
                player.getName().toLowerCase().contains(searchBox.m_94155_().toLowerCase()) && !ChatTabManager.hasPersonalTab(player.getName().toLowerCase())).toList();
        int indexColumn = 0;
        for (Player player : toShow) {
            player.setPosX(7 + indexColumn * (maxWidth + 4));
            player.setPosY((int) (y1));
            graphics.m_280246_(1.0F, 1.0F, 1.0F, 1F);
            if (player.isHover(mouseX, mouseY))
                GuiApi.drawRect(graphics, player.getPosX() - 1, player.getPosY() - 1,  maxWidth, 21, 0x24000000);
            player.draw(graphics, player.getPosX(), player.getPosY(), parTick);
            player.drawName(graphics, player.getPosX() + 22, player.getPosY() + 5, mouseX, mouseY);
            indexColumn++;
            if (indexColumn >= countColumn) {
                indexColumn = 0;
                y1 += 23;
                // Rows are 23 px apart, and drawing stops once the next row would reach the bottom
                // of the screen.
                if (y1 + 23 >= screen.f_96544_) {
                    return;
                }
            }
        }
    }

    public void updateSearchBox() {
        if (searchBox == null)
            return;
        float hSize = ChatConfig.height - 4;
        final int width = ChatConfig.width - 18;
        searchBox.m_253211_((int) (screen.f_96544_ - hSize + 3));
        searchBox.m_93674_(width - 12);
    }

    @Override
    public void mouseDragged(double mouseX, double mouseY) {}

    @Override
    public void onMouseClicked(double mouseX, double mouseY, int button) {
        if (searchBox != null)
            searchBox.m_6375_(mouseX, mouseY, button);
        // The first hovered entry wins; opening its tab also hides the menu through setVisible.
        for (Player p : players) {
            if (p.isHover(mouseX, mouseY)) {
                ChatTabManager.getInstance().getOrCreatePersonalTab(p);
                setVisible(false);
                return;
            }
        }
    }

    boolean visible = false;

    @Override
    public void setVisible(boolean show) {
        this.visible = show;
        // When shown, the search box is passed to the screen; when hidden, the screen's own input
        // box is passed instead.
        this.screen.m_7522_(show ? this.searchBox : this.screen.inputBox);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean onKeyPressed(int key, int scan, int modifiers) {
        // Escape closes the menu and consumes the key; every other key goes to the search box.
        if (key == InputConstants.KEY_ESCAPE) {
            setVisible(false);
            return true;
        }
        if (searchBox != null)
            return searchBox.m_7933_(key, scan, modifiers);
        return false;
    }

    @Override
    public boolean onCharTyped(char key, int keyCode) {
        if (searchBox != null)
            return searchBox.m_5534_(key, keyCode);
        return false;
    }

    List<Player> players = Lists.newArrayList();
    EditBox searchBox;

    @Override
    public void tick() {
        if (searchBox != null)
            this.searchBox.m_94120_();
        // the online player list is rebuilt only every 10 calls
        if (refreshCooldown-- > 0) {
            return;
        }
        refreshCooldown = 10;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        players.clear();
        for (PlayerData data : PermissionsApi.getClientPlayersData()) {
            String name = data.getName();
            if (name.equalsIgnoreCase(player.m_36316_().getName()))
                continue;
            players.add(getOrCreatePlayer(data.getProfile()));
        }
        List<String> curTabs = ChatTabManager.getInstance().getPersonalTabNames();
        // A player is dropped if the name is in the personal tab name list or hasPersonalTab
        // reports it; draw repeats the second test with the name lowercased.
        players = players.stream().filter(e -> !curTabs.contains(e.getName()) && !ChatTabManager.hasPersonalTab(e.getName())).collect(Collectors.toList());
        players.sort(Comparator.comparing(Player::getName));
    }

    private Player getOrCreatePlayer(GameProfile profile) {
        // Looks up by name first, so a new entry is built only on a miss or after expiry.
        Player inCache = playerCache.getIfPresent(profile.getName());
        if (inCache != null) {
            return inCache;
        }
        inCache = new Player(profile);
        playerCache.put(profile.getName(), inCache);
        return inCache;
    }
}

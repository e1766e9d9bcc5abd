/*
 * Loads emote icons from the mod's textures/smiles folder into a shared static map and shows them
 * as a scrollable 7-column grid in a 70x70 panel. draw saves the mouse position that isHovered and
 * scrolling use later, and clicking an icon inserts it as a Symbol into the chat input field.
 * findSmile looks up the same icons by :name: text. Both the panel and findSmile stay empty until
 * loadSmiles has run.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ReflectionUtils;

import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.client.core.render.IRenderResource;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.Resource;

import org.jetbrains.annotations.NotNull;

public class SmilePanel implements InteractiveWidget {

    private static final ResourceLocation SMILE_BOARD_TEXTURE = new ResourceLocation("gravitychat", "textures/smile_board.png");
    /**
     * Shared by every panel and keyed by file name without its extension; a second file with the
     * same name replaces the first.
     */
    private static final Map<String, IRenderResource> smiles = new HashMap<>();

    private static final int PANEL_WIDTH = 70;
    private static final int PANEL_HEIGHT = 70;
    /**
     * Set even when loading throws, so a failed load is never retried.
     */
    private static boolean loaded = false;

    private boolean visible = false;
    private int panelX = 0;
    private int panelY = 0;
    private int scrollOffset = 0;
    private int mouseX = -1;
    private int mouseY = -1;

    public static void loadSmiles() {
        if(loaded) return;
        try {
            // Collect every PNG under textures/smiles from the mod's own namespace
            MultiPackResourceManager multiPackResourceManager = (MultiPackResourceManager) ReflectionUtils.getFieldValue(ReloadableResourceManager.class, (ReloadableResourceManager) Minecraft.m_91087_().m_91098_(), new String[]{"resources", "f_203815_"});
            Map<String, FallbackResourceManager> domainResourceManagers = (Map<String, FallbackResourceManager>) ReflectionUtils.getFieldValue(MultiPackResourceManager.class, multiPackResourceManager, new String[]{"namespacedManagers", "f_203794_"});
            // Without a gravitychat namespace this lookup returns null and the next call throws;
            // the exception is caught and printed, and the map stays empty.
            FallbackResourceManager resourceManager = domainResourceManagers.get("gravitychat");
            Map<ResourceLocation, Resource> packs = resourceManager.m_214159_("textures/smiles", (location) -> {
                return location.m_135815_().endsWith(".png");
            });
            for (ResourceLocation loc : packs.keySet()) {
                // A location with the path textures/smiles/happy.png gives the key happy.
                String key = loc.m_135815_().substring(loc.m_135815_().lastIndexOf('/') + 1).replace(".png", "");
                smiles.put(key, new IconRenderResource(key, loc));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loaded = true;
    }

    /**
     * ":happy:" looks up happy. Every colon is removed, not just the outer pair, and text without
     * a colon at both ends gives an empty result.
     */
    public static Optional<IRenderResource> findSmile(String name) {
        if(name.startsWith(":") && name.endsWith(":")) {
            return Optional.ofNullable(smiles.get(name.replace(":", "")));
        } else {
            return Optional.empty();
        }
    }

    @Override
    public boolean isMouseOver(double mx, double my) {
        return mx >= panelX && mx <= panelX + PANEL_WIDTH && my >= panelY && my <= panelY + PANEL_HEIGHT;
    }

    /**
     * Uses the position saved by the last draw call, which stays at -1,-1 until the panel has been
     * drawn while visible.
     */
    public boolean isHovered() {
        return isMouseOver(mouseX, mouseY);
    }

    @Override
    public void draw(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float parTick) {
        if(!isVisible()) {
            return;
        }
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        PoseStack stack = graphics.m_280168_();
        stack.m_85836_();
        stack.m_252880_(panelX, panelY, 0);
        // 0.2734375 is 70/256, which shrinks the 256x256 board texture to the 70x70 panel.
        stack.m_85841_(0.2734375F, 0.2734375F, 1.0F);
        graphics.m_280246_(1, 1, 1, 1);
        GuiApi.renderTextureRect(graphics, SMILE_BOARD_TEXTURE, 0.0F, 0.0F, 0, 0, 256.0F, 256.0F);
        stack.m_85849_();

        GuiApi.renderTextureQuadBlend(graphics, new ResourceLocation("gravitychat", "textures/smile1.png"), panelX + 5, panelY + PANEL_HEIGHT - 14, 35, 11);

        // 7 columns by 5 visible rows, shifted by the scroll offset
        int line = -scrollOffset;
        int index = 0;
        for(Map.Entry<String, IRenderResource> entry : smiles.entrySet()) {
            if(index >= 7) {
                index = 0;
                line++;
            }
            if(line >= 5) {
                break;
            }
            if(line >= 0) {
                int x = panelX + 5 + (index * 9);
                int y = panelY + 5 + (line * 9);

                // The icon under the mouse gets 0.5 as its last argument instead of 1.
                entry.getValue().draw(graphics, x, y, 8, 8, (mouseX >= x && mouseX <= x + 8 && mouseY >= y && mouseY <= y + 8) ? 0.5f : 1);
            }
            index ++;
        }
    }

    @Override
    public void mouseDragged(double mouseX, double mouseY) {
    }

    @Override
    public void onMouseClicked(double mouseX, double mouseY, int button) {
        // Repeats draw's grid walk to find the icon under the pointer for any mouse button. Only
        // the first hit is inserted, and nothing is inserted when no input field is found.
        int line = -scrollOffset;
        int index = 0;
        for(Map.Entry<String, IRenderResource> entry : smiles.entrySet()) {
            if(index >= 7) {
                index = 0;
                line++;
            }
            if(line >= 5) {
                break;
            }
            if(line >= 0) {
                int x = panelX + 5 + (index * 9);
                int y = panelY + 5 + (line * 9);

                if(mouseX >= x && mouseX <= x + 8 && mouseY >= y && mouseY <= y + 8) {
                    ChatScreenHelper.getInstance().findInputField().ifPresent(field -> {
                        field.insertSymbol(new Symbol(entry.getValue()));
                    });
                    return;
                }
            }
            index ++;
        }
    }

    @Override
    public void setVisible(boolean show) {
        visible = show;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * Reacts only while hovered. Scrolling up stops at 0 and scrolling down stops at ceil(size /
     * 7) - 5, so 40 icons (6 rows) allow one row of scroll and 35 or fewer allow none.
     */
    @Override
    public void onMouseScrolled(int scroll) {
        if(!isHovered())
            return;
        if(scroll > 0 && scrollOffset > 0) {
            scrollOffset--;
        } else if(scroll < 0) {
            int max = (int) Math.ceil((double) smiles.size() / 7) - 5;
            if(scrollOffset >= max) {
                return;
            }
            scrollOffset++;
        }
    }

    public void setPanelX(int posX) {
        this.panelX = posX;
    }

    public void setPanelY(int posY) {
        this.panelY = posY;
    }

    /**
     * Sets the offset without the limits that onMouseScrolled keeps.
     */
    public void setScrollOffset(int scroll) {
        this.scrollOffset = scroll;
    }
}

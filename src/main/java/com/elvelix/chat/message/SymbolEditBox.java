/*
 * Edits chat input held as a list of Symbol entries: key, character, mouse and paste handlers
 * change that list and move an index cursor and an optional selection anchor through m_94196_,
 * which clamps to the list bounds. Each draw lays the symbols out again, starting a new row before
 * any symbol that would reach the box width, and stores the row count in lineCount. The next draw
 * uses that count to grow the box upward from the bottom of the screen. Pasted text moves the
 * cursor only on the next draw, through pendingCursorShift. Inserting characters or symbols,
 * pasting and m_94180_ deletions then pass the joined text of m_94155_ to m_94174_, and whole
 * entries go to and come from ChatManager's history.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * Text box that stores its content as a list of Symbol entries instead of a plain string.
 * ColorSwatch entries set the colour of the symbols after them. Cursor and selection are indices
 * into this list, not string offsets.
 */
public class SymbolEditBox extends EditBox {
    /**
     * A 48 by 48 sheet that renderBackground reads as a three by three grid of 16 pixel cells for
     * the corners, edges and centre of the input frame.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("gravitychat", "textures/utils/input_field.png");
    /**
     * Content in display order. cursorPosition and selectionAnchor index this list, and the
     * selection covers indices from the smaller of the two up to, but not including, the larger.
     */
    List<Symbol> symbols = new ArrayList<>();
    /**
     * Index before which edits land. m_94196_ keeps it in 0..symbols.size(), so it equals the size
     * when the cursor sits after the last symbol.
     */
    private int cursorPosition = 0;
    /**
     * -1 means no selection; any other value is the fixed end of the selection while the cursor
     * moves. Example: anchor 4 and cursor 1 select indices 1, 2 and 3.
     */
    private int selectionAnchor = -1;
    GravityChatScreen chatScreen;
    /**
     * Count of symbols inserted by m_94164_ that the cursor has not yet stepped over;
     * applyCursorShift consumes it at the start of the next draw.
     */
    int pendingCursorShift = 0;
    /**
     * Wrapped row count from the last draw. The next draw sizes the box from it, so a new row
     * shows one frame after the text wraps.
     */
    public int lineCount = 1;

    public SymbolEditBox(GravityChatScreen chat) {
        super(chat.getFont(), 0, 0, 0, 0, Component.m_237119_());
        chatScreen = chat;
    }

    /**
     * Render overwrites the y position and height each frame from lineCount, so only x and width
     * set here last.
     */
    public void setBounds(int x, int y, int w, int h) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = w;
        this.f_93619_ = h;
    }

    /**
     * Relative move through m_94196_, so it clamps: cursor 3 with offset -5 ends at 0.
     */
    public void m_94192_(int offset) {
        this.m_94196_(this.m_94207_() + offset);
    }

    /**
     * With 4 symbols, position 7 becomes 4 and -2 becomes 0.
     */
    public void m_94196_(int position) {
        this.cursorPosition = Mth.m_14045_(position, 0, symbols.size());
    }

    public int m_94207_() {
        return this.cursorPosition;
    }

    private void renderBackground(GuiGraphics graphics, int x, int y) {
        PoseStack matrices = graphics.m_280168_();
        int width = ChatConfig.width;
        // The right column starts at x + width, so the frame spans width + 8; with
        // ChatConfig.width 320 the width is 226 and the frame covers 234 pixels.
        width -= 2 * 47;

        // Four pixels taller than the box, because render places it 4 pixels above the box top.
        // With f_93619_ 14 the height is 18 and the stretched middle row gets 2 pixels.
        int height = f_93619_ + 4;

        matrices.m_85836_();

        GlStateManager._enableBlend();
        GuiApi.setShaderTexture(TEXTURE);
        // Left column: top corner, an edge stretched to height - 16, then the bottom corner. The
        // middle and right columns repeat these rows with u offsets 16 and 32.
        GuiApi.renderTextureRect(graphics, x, y, 0f, 0f, 16f, 16f, 8f, 8f, 48f, 48f);
        GuiApi.renderTextureRect(graphics, x, y + 8, 0f, 16f, 16f, 16f, 8f, height - 16, 48f, 48f);
        GuiApi.renderTextureRect(graphics, x, y + height - 8, 0f, 32f, 16f, 16f, 8f, 8f, 48f, 48f);

        GuiApi.renderTextureRect(graphics, x + 8, y, 16f, 0f, 16f, 16f, width - 8, 8f, 48f, 48f);
        GuiApi.renderTextureRect(graphics, x + 8, y + 8, 16f, 16f, 16f, 16f, width - 8, height - 16, 48f, 48f);
        GuiApi.renderTextureRect(graphics, x + 8, y + height - 8, 16f, 32f, 16f, 16f, width - 8, 8f, 48f, 48f);

        GuiApi.renderTextureRect(graphics, x + width, y, 32f, 0f, 16f, 16f, 8f, 8f, 48f, 48f);
        GuiApi.renderTextureRect(graphics, x + width, y + 8, 32f, 16f, 16f, 16f, 8f, height - 16, 48f, 48f);
        GuiApi.renderTextureRect(graphics, x + width, y + height - 8, 32f, 32f, 16f, 16f, 8f, 8f, 48f, 48f);
        // Colour goes back to white before blending is disabled, so later draws are not tinted.
        graphics.m_280246_(1f, 1f, 1f, 1f);
        GlStateManager._disableBlend();

        matrices.m_85849_();
    }

    /**
     * Bounds are inclusive on all four sides, so a point exactly on x + width or y + height counts
     * as inside.
     */
    public boolean contains(int mouseX, int mouseY) {
        return mouseX >= this.f_93620_ && mouseX <= this.f_93620_ + this.f_93618_ && mouseY >= this.f_93621_ && mouseY <= this.f_93621_ + this.f_93619_;
    }

    /*
        Custom input rendering
     */

    public void m_87963_(@NotNull GuiGraphics graphics, int pMouseX, int pMouseY, float pPartialTick) {
        // When m_94213_ returns false nothing is laid out or drawn, and lineCount keeps its value.
        if (!this.m_94213_()) return;
        PoseStack stack = graphics.m_280168_();
        // The bottom edge stays at the screen height f_96544_ and extra rows push the top up. With
        // a line height of 9 and lineCount 3, the height is 32 and y is the screen height minus
        // 32.
        f_93621_ = chatScreen.f_96544_ - 14 - (lineCount - 1) * chatScreen.getFont().f_92710_;
        f_93619_ = (lineCount - 1) * chatScreen.getFont().f_92710_ + 14;

        // The background starts 4 pixels above the box and, being f_93619_ + 4 tall, ends at the
        // screen bottom.
        renderBackground(graphics, 0, chatScreen.f_96544_ - f_93619_ - 4);

        graphics.m_280246_(1f, 1f, 1f, 1f);

        // Applied before layout, so a paste made since the last frame already shows the cursor
        // after the pasted symbols.
        applyCursorShift();

        if (this.m_94219_()) {
            graphics.m_280509_(f_93620_ - 1, f_93621_ - 1, f_93620_ + f_93618_ + 1, f_93621_ + f_93619_ + 1, -6250336);
            graphics.m_280509_(f_93620_, f_93621_, f_93620_ + f_93618_, f_93621_ + f_93619_, -16777216);
        }
        // wordWidth is the x reached on the current row. x and x1 hold the cursor and anchor
        // positions once reached, endY holds the row of whichever came last, and cacheSelect holds
        // the open selection segment on this row, with -1 for an end not yet known.
        int wordWidth = 0;
        int x = -1, x1 = -1, y = 0, endY = 0;
        List<Integer[]> selections = new ArrayList<>();
        int color = 0xe0e0e0;
        int[] cacheSelect = new int[]{-1, -1};

        stack.m_85836_();
        // The click handler subtracts the same 2 pixels when it hit-tests.
        stack.m_252880_(f_93620_ + 2, f_93621_ + 1, 0);

        for(int i = 0; i < symbols.size(); i++) {
            Symbol symbol = symbols.get(i);
            // Cursor and anchor positions are taken before the wrap test, so a cursor in front of
            // a symbol that wraps is shown at the end of the earlier row.
            if(i == m_94207_()) {
                x = wordWidth;
                endY = y;
                cacheSelect[0] = x;
            }
            if(i == selectionAnchor) {
                x1 = wordWidth;
                endY = y;
                cacheSelect[1] = x1;
            }
            // A swatch sets the colour for itself and every later symbol until the next swatch.
            if(symbol instanceof ColorSwatch) {
                color = symbol.getColor();
            }
            // A symbol that would reach the box width starts a new row. Any selection segment open
            // on this row is closed at the row end and stored with this row's y.
            if(wordWidth + symbol.measureWidth() >= f_93618_) {
                if(cacheSelect[0] != -1 || cacheSelect[1] != -1) {
                    if(cacheSelect[0] == -1) {
                        cacheSelect[0] = wordWidth;
                    } else if(cacheSelect[1] == -1) {
                        cacheSelect[1] = wordWidth;
                    }
                    selections.add(new Integer[]{cacheSelect[0], cacheSelect[1], y});

                    // The segment carries on from x 0 on the next line only while the later
                    // selection end lies beyond this symbol; that end stays open until it is met
                    // or the line ends.
                    int laterEnd = m_94207_() > selectionAnchor ? m_94207_() : selectionAnchor;
                    cacheSelect = new int[]{laterEnd > i && m_94207_() < laterEnd ? 0 : -1, laterEnd > i && selectionAnchor < laterEnd ? 0 : -1};
                }
                y+=chatScreen.getFont().f_92710_;
                wordWidth = 0;
            }
            // draw returns the x after the symbol, which becomes the next symbol's start.
            wordWidth = symbol.draw(graphics, wordWidth, y, chatScreen.getFont(), color);
        }

        int shownAnchor = selectionAnchor;
        // When f_94088_ is set it is drawn in grey after the last symbol, and the selection
        // highlight is skipped for this frame.
        if (this.f_94088_ != null) {
            graphics.m_280488_(chatScreen.getFont(), this.f_94088_, wordWidth - 1, y, -8355712);
            shownAnchor = -1;
        }
        // Row count for the next frame. y is a whole number of line heights, so y 18 with line
        // height 9 gives 3.
        lineCount = y / chatScreen.getFont().f_92710_ + 1;

        stack.m_85849_();

        // The loop only finds positions in front of a symbol, so a cursor or anchor at the end of
        // the list is placed after the last symbol here. This else-if fills only one of the two,
        // and the cursor comes first.
        if (m_94207_() > 0 && x == -1) {
            x = wordWidth;
            endY = y;
            cacheSelect[0] = x;
        } else if (shownAnchor != -1 && x1 == -1) {
            x1 = wordWidth;
            endY = y;
            cacheSelect[1] = x1;
        }

        // Closes the segment still open on the final row, using the row end for any end that is
        // unknown.
        if(cacheSelect[0] != -1 || cacheSelect[1] != -1) {
            if(cacheSelect[0] == -1) {
                cacheSelect[0] = wordWidth;
            } else if(cacheSelect[1] == -1) {
                cacheSelect[1] = wordWidth;
            }
            selections.add(new Integer[]{cacheSelect[0], cacheSelect[1], y});
        }

        // Each stored segment is drawn from its smaller to its larger x, 8 pixels tall on its own
        // row.
        if(shownAnchor != -1) {
            for(Integer[] data : selections) {
                int startx = data[0] > data[1] ? data[1] : data[0];
                int endx = data[0] > data[1] ? data[0] : data[1];

                drawSelection(graphics, startx + f_93620_ + 1, f_93621_ + 1 + data[2], endx + f_93620_ + 2, f_93621_ + 9 + data[2]);
            }

        } else if (m_94207_() < symbols.size() && Minecraft.m_91087_().f_91074_.f_19797_ % 20 < 10) {
            drawSelection(graphics, x + f_93620_ + 1, f_93621_ + 1 + endY, x+ f_93620_ + 2, f_93621_ + 9 + endY);
        } else if (m_94207_() >= symbols.size() && Minecraft.m_91087_().f_91074_.f_19797_ % 20 < 10) {
            graphics.m_280488_(chatScreen.getFont(), "_", wordWidth + f_93620_ + 1, f_93621_ + 1 + endY, 0xe0e0e0);
        }
    }

    private void drawSelection(GuiGraphics graphics, int startX, int startY, int endX, int endY) {
        int i1;
        // The swaps leave the larger value in each start. Both x values are then clamped to the
        // right edge f_93620_ + f_93618_, so with a right edge of 100, x values 40 and 120 become
        // 100 and 40.
        if (startX < endX) {
            i1 = startX;
            startX = endX;
            endX = i1;
        }

        if (startY < endY) {
            i1 = startY;
            startY = endY;
            endY = i1;
        }

        if (endX > f_93620_ + f_93618_) {
            endX = f_93620_ + f_93618_;
        }

        if (startX > f_93620_ + f_93618_) {
            startX = f_93620_ + f_93618_;
        }

        graphics.m_285944_(RenderType.m_285783_(), startX, startY, endX, endY, -16776961);

    }

    /*
        Handling user input
     */

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!this.m_94204_()) {
            return false;
        } else {
            this.f_94099_ = Screen.m_96638_();
            if (Screen.m_96634_(keyCode)) {
                // Anchor 0 with the cursor moved to the end selects every symbol.
                selectionAnchor = 0;
                this.m_94201_();
                return true;
            } else if (Screen.m_96632_(keyCode)) {
                handleEditAction(ChatAction.COPY);
                return true;
            } else if (Screen.m_96630_(keyCode)) {
                handleEditAction(ChatAction.PASTE);
                return true;
            } else if (Screen.m_96628_(keyCode)) {
                handleEditAction(ChatAction.CUT);
                return true;
            } else {
                switch (keyCode) {
                    case 259:
                        // The m_94217_ call runs with f_94099_ false, then f_94099_ gets the value
                        // from Screen.m_96638_ back.
                        if (this.m_94222_()) {
                            this.f_94099_ = false;
                            this.m_94217_(-1);
                            this.f_94099_ = Screen.m_96638_();
                        }

                        return true;
                    case 260:
                    case 264:
                    case 265:
                    case 266:
                    case 267:
                    // Keys 260 and 264 to 267 fall through to default and return false, leaving
                    // them to the caller.
                    default:
                        return false;
                    case 261:
                        if (this.m_94222_()) {
                            this.f_94099_ = false;
                            this.m_94217_(1);
                            this.f_94099_ = Screen.m_96638_();
                        }

                        return true;
                    case 262:
                        // Rightward move. With m_96638_ true the anchor is set once at the
                        // starting cursor and kept through later moves; otherwise the selection is
                        // cleared.
                        if(this.m_94207_() < this.symbols.size()) {
                            if(Screen.m_96638_()) {
                                if(selectionAnchor == -1) {
                                    selectionAnchor = m_94207_();
                                }
                            } else selectionAnchor = -1;

                            // With m_96637_ true the cursor skips a run of single word characters
                            // and stops before the first swatch or other symbol. If the symbol at
                            // the cursor is not one, nothing moves: in 'ab c' the cursor goes from
                            // 0 to 2, and from 2 it stays.
                            if (Screen.m_96637_()) {
                                while(this.m_94207_() < symbols.size() && !(symbols.get(m_94207_()) instanceof ColorSwatch) && symbols.get(m_94207_()).getText().matches("\\w")) {
                                    this.m_94196_(this.m_94207_() + 1);
                                }
                            } else this.m_94196_(this.m_94207_() + 1);
                        }
                        return true;
                    case 263:
                        if(this.m_94207_() > 0) {
                            if(Screen.m_96638_()) {
                                if(selectionAnchor == -1) {
                                    selectionAnchor = m_94207_();
                                }
                            } else selectionAnchor = -1;

                            // Mirror of the right move that tests the symbol before the cursor: in
                            // 'ab c' the cursor goes from 4 to 3 and stops there.
                            if (Screen.m_96637_()) {
                                while(this.m_94207_() > 0 && !(symbols.get(m_94207_() - 1) instanceof ColorSwatch) && symbols.get(m_94207_() - 1).getText().matches("\\w")) {
                                    this.m_94196_(this.m_94207_() - 1);
                                }
                            } else this.m_94196_(this.m_94207_() - 1);
                        }
                        return true;
                    case 268:
                        this.m_94198_();
                        return true;
                    case 269:
                        this.m_94201_();
                        return true;
                }
            }
        }
    }

    public void saveSymbols() {
        ChatManager.getInstance().addToHistory(symbols);
    }

    public void loadSymbols(int slot) {
        List<Symbol> entry = ChatManager.navigateHistory(slot);

        // A null entry for the slot leaves the box unchanged.
        if(entry == null) return;

        // After the copy the filter is deactivated, the selection is cleared and the cursor goes
        // to the end.
        replaceSymbols(entry);
        chatScreen.filter.setActive(false);
        selectionAnchor = -1;
        m_94201_();
    }

    public void handleEditAction(ChatAction input) {
        switch (input) {
            case COPY: {
                // Copy clears the selection but keeps the symbols.
                Minecraft.m_91087_().f_91068_.m_90911_(m_94173_());
                selectionAnchor = -1;
                break;
            }
            case PASTE: {
                if(m_94222_()) {
                    m_94164_(Minecraft.m_91087_().f_91068_.m_90876_());
                }
                break;
            }
            case CUT: {
                // Cut removes the selection only when m_94222_ is true, through m_94164_ with an
                // empty string, which also clears the anchor; otherwise the anchor stays.
                Minecraft.m_91087_().f_91068_.m_90911_(m_94173_());
                if(m_94222_()) {
                    m_94164_("");
                }
                break;
            }
            // COLOR and EMOJI toggle the two panels; values without a case do nothing.
            case COLOR: {
                chatScreen.setMenuPanelVisible(!chatScreen.isMenuPanelOpen());
                break;
            }
            case EMOJI: {
                chatScreen.setSidePanelVisible(!chatScreen.isSidePanelOpen());
                break;
            }
        }
    }

    public void insertColor(int color) {
        // Without a selection one swatch goes in at the cursor and the cursor moves past it.
        if(selectionAnchor == -1) {
            symbols.add(m_94207_(), new ColorSwatch(color));
            this.m_94196_(this.m_94207_() + 1);
        } else {
            // With a selection, the range gets a new swatch before it and a default-colour swatch
            // after it, and swatches already inside are dropped. Example: a,b,S,c with anchor 0
            // and cursor 4 becomes N,a,b,c,R with the cursor at 4, between c and R.
            int startx = selectionAnchor > m_94207_() ? m_94207_() : selectionAnchor;
            int endx = selectionAnchor > m_94207_() ? selectionAnchor : m_94207_();
            List<Integer> toRemove = Lists.newArrayList();
            for(int i = startx; i < endx; i++) {
                if(symbols.get(i) instanceof ColorSwatch) {
                    // Shifted by the swatch inserted at startx below; last first, so each index holds.
                    toRemove.add(0, i + 1);
                }
            }
            symbols.add(startx, new ColorSwatch(color));
            // Only a cursor at the range end lies behind the new swatch and must move up.
            if(startx < m_94207_()) m_94196_(m_94207_() + 1);
            // endx + 1 because the swatch inserted at startx pushed the range end one place right.
            symbols.add(endx + 1, new ColorSwatch(0xe0e0e0));

            toRemove.forEach(i -> {
                symbols.remove((int) i);
                // Each removal at or before the cursor pulls the cursor back one place.
                if(i <= m_94207_()) m_94196_(m_94207_() - 1);
            });
            selectionAnchor = -1;
        }
    }

    public void m_94208_(int pHighlightPos) {
        // Any value is stored unchecked; -1 clears the selection.
        this.selectionAnchor = pHighlightPos;
    }

    public @NotNull String m_94173_() {
        if (selectionAnchor == -1) return "";

        // Joins the text of every selected symbol, swatches included. An anchor equal to the
        // cursor gives an empty string.
        int startx = selectionAnchor > m_94207_() ? m_94207_() : selectionAnchor;
        int endx = selectionAnchor > m_94207_() ? selectionAnchor : m_94207_();

        StringBuilder value = new StringBuilder();

        for (int j = startx; j < endx; j++) {
            value.append(symbols.get(j).getText());
        }
        return value.toString();
    }

    @Override
    public boolean m_6375_(double pMouseX, double pMouseY, int pButton) {
        // A click outside the box is not consumed.
        if (pMouseX < this.f_93620_ || pMouseX > this.f_93620_ + this.f_93618_ || pMouseY < this.f_93621_ || pMouseY > this.f_93621_ + this.f_93619_) return false;

        // With m_96638_ true the anchor is fixed at the cursor before the cursor moves, so the
        // selection reaches from the old position to the new one.
        if (Screen.m_96638_()) selectionAnchor = m_94207_();
        else if(selectionAnchor != -1) {
            selectionAnchor = -1;
        }

        int x = (int) (pMouseX - f_93620_ - 2.0);
        int width = 0, height = 0;

        for(int i = 0; i < symbols.size(); i++) {
            Symbol symbol = symbols.get(i);
            // Swatches are not measured here.
            if(symbol instanceof ColorSwatch) continue;
            // Wraps before a symbol that would reach the box width, as render does.
            if(width + symbol.measureWidth() >= f_93618_) {
                height += chatScreen.getFont().f_92710_;
                width = 0;
            }
            width += symbol.measureWidth();
            // The cursor goes before the first symbol on the clicked row whose right edge reaches
            // the click. With symbols 6 pixels wide, a click at x 10 ends the scan at index 1,
            // because 12 is the first edge at or past 10.
            if(width >= x && pMouseY >= f_93621_ + height && pMouseY <= f_93621_ + height + chatScreen.getFont().f_92710_) {
                this.m_94196_(i);
                return true;
            }
        }

        // A click past the last symbol moves the cursor to the end. A click that matches nothing
        // else leaves the cursor where it was, yet is still consumed.
        if (x >= width) {
            this.m_94196_(this.symbols.size());
        }
        return true;
    }

    @Override
    public @NotNull String m_94155_() {
        StringBuilder string = new StringBuilder();
        // Every symbol's text is joined in order, swatches included.
        for(Symbol symbol : symbols) string.append(symbol.getText());
        return string.toString();
    }

    private int colorAt(int index) {
        int color = 0xe0e0e0;
        // Gives the colour of the last swatch before index, or the default. With swatches at 1 and
        // 4, colorAt(3) gives the one at 1 and colorAt(1) the default, as index itself is
        // excluded; indices past the end are skipped.
        for (int i = 0; i < index; i++) {
            if (symbols.size() > i && symbols.get(i) instanceof ColorSwatch) {
                color = symbols.get(i).getColor();
            }
        }
        return color; // Default color if no color code found
    }

    /**
     * Each char becomes a plain Symbol, with no colour parsing, unlike m_94164_. The cursor ends
     * up at the end.
     */
    public void m_94144_(String text) {
        symbols.clear();
        for(char c : text.toCharArray()) symbols.add(new Symbol(c));
        m_94196_(symbols.size());
        selectionAnchor = -1;
        // Besides the reset, the menu panel is hidden and m_94174_ receives the joined text.
        chatScreen.setMenuPanelVisible(false);
        m_94174_(m_94155_());
    }

    public int m_94211_(int index) {
        String value = m_94155_();
        // index is an offset into the joined string from m_94155_, not into symbols. Past its
        // length only m_252754_ is returned; otherwise the font's m_92895_ width of the first
        // index characters is added.
        return index > value.length() ? this.m_252754_() : this.m_252754_() + this.chatScreen.getFont().m_92895_(value.substring(0, index));
    }

    public void replaceSymbols(List<Symbol> newSymbols) {
        // Copies the entries into the existing list and leaves cursor and anchor as they are, so
        // callers set those.
        symbols.clear();
        symbols.addAll(newSymbols);
        chatScreen.setMenuPanelVisible(false);
    }

    @Override
    public boolean m_5534_(char c, int key) {
        // Characters failing SharedConstants.m_136188_ are refused. Accepted ones are consumed
        // even when m_94222_ stops the insert.
        if (!this.m_94204_() || !SharedConstants.m_136188_(c)) {
            return false;
        }
        if (this.m_94222_()) {
            insertChar(c);
        }
        return true;
    }

    public void insertChar(char c) {
        // Any selection is removed first and the cursor left at its start, so typing replaces it:
        // 'abcd' with 1..3 selected and X typed becomes 'aXd' with the cursor at 2.
        deleteSelection();
        int pos = m_94207_();
        symbols.add(pos, new Symbol(c));
        m_94196_(pos + 1);
        m_94174_(m_94155_());
    }

    public void m_94164_(@NotNull String pTextToWrite) {
        deleteSelection();
        // Symbols from chatScreen.parseMessage go in at the cursor in order. The cursor stays put
        // until applyCursorShift steps over them on the next draw.
        List<Symbol> parsed = chatScreen.parseMessage(pTextToWrite);
        int pos = m_94207_();
        for(Symbol symbol : parsed) {
            symbols.add(pos, symbol);
            pos++;
        }
        // pos minus the cursor is the number of symbols inserted.
        pendingCursorShift = pos - m_94207_();
    }

    private void deleteSelection() {
        String selectedText = m_94173_();
        // If the selected text is empty, nothing is removed and the anchor is kept.
        if(!selectedText.isEmpty()) {
            int startx = selectionAnchor > m_94207_() ? m_94207_() : selectionAnchor;
            int endx = selectionAnchor > m_94207_() ? selectionAnchor : m_94207_();
            if(endx > startx) {
                symbols.subList(startx, endx).clear();
            }
            m_94196_(startx);
            selectionAnchor = -1;
        }
    }

    private void applyCursorShift() {
        if(pendingCursorShift == 0) return;
        int shift = pendingCursorShift;
        pendingCursorShift = 0;

        // Steps one place at a time, each clamped, so a shift past either end stops there: with 5
        // symbols, cursor 2 and shift 4, the cursor ends at 5.
        if(shift > 0) for(int i = 0; i < shift; i++) m_94196_(Math.min(symbols.size(), m_94207_() + 1));
        else for(int i = shift; i < 0; i++) m_94196_(Math.max(0, m_94207_() - 1));
        m_94174_(m_94155_());
    }

    public void insertSymbol(Symbol symbol) {
        // Unlike insertChar, this inserts at the cursor without removing a selection.
        symbols.add(m_94207_(), symbol);
        m_94196_(m_94207_() + 1);
        m_94174_(m_94155_());
    }

    public String getWordBeforeCursor () {
        int endx = m_94207_();
        int startx = -1;
        // Scans back for a symbol whose text is exactly one space, ignoring swatches in that test.
        // The word runs from after that space to the cursor, or from 0 if there is none, and any
        // swatch text inside it is kept. Example: 'hi yo' with the cursor at 5 gives 'yo'.
        for (int i = endx - 1; i >= 0; i--) {
            Symbol symbol = symbols.get(i);
            if (symbol instanceof ColorSwatch) continue;
            if (symbol.getText().equals(" ")) {
                startx = i;
                break;
            }
        }
        return substringBetween(startx + 1, endx);
    }

    private String substringBetween(int startx, int endx) {
        StringBuilder result = new StringBuilder();
        for (int i = startx; i < endx; i++) {
            result.append(symbols.get(i).getText());
        }
        return result.toString();
    }

    private String substringFrom(int startx) {
        return substringBetween(startx, symbols.size());
    }

    public void m_94201_() {
        this.m_94196_(this.symbols.size());
    }
    public int m_94140_(int pWordOffset, int pCursorPosition, boolean pSkipWhitespace) {
        int i = pCursorPosition;
        boolean backward = pWordOffset < 0;
        int j = Math.abs(pWordOffset);

        // Each of the |pWordOffset| steps starts from the previous result, and pCursorPosition
        // must lie in 0..symbols.size().
        for (int k = 0; k < j; ++k) {
            if (!backward) {
                int l = this.symbols.size();
                int from = i;
                i = -1;
                // The scan starts at i itself, so from a space with pSkipWhitespace false the
                // position does not move. With no space ahead the result is the end. Example: in
                // 'ab cd' from 0 it finds 2, and skipping whitespace gives 3.
                for (int scan = from; scan < l; scan++) {
                    Symbol symbol = this.symbols.get(scan);
                    // charAt(0) needs every scanned symbol to have non-empty text.
                    if (symbol.text.charAt(0) == ' ') {
                        i = scan;
                        break;
                    }
                }
                if (i == -1) {
                    i = l;
                } else {
                    while (pSkipWhitespace && i < l && this.symbols.get(i).text.charAt(0) == ' ') {
                        ++i;
                    }
                }
            } else {
                // Going backward, spaces are skipped first when asked, then the position moves to
                // the start of the word: in 'ab cd' from 5 it ends at 3.
                while (pSkipWhitespace && i > 0 && this.symbols.get(i - 1).text.charAt(0) == ' ') {
                    --i;
                }

                while (i > 0 && this.symbols.get(i - 1).text.charAt(0) != ' ') {
                    --i;
                }
            }
        }
        return i;
    }
    public void m_94176_(int pCharOffset) {
        if (this.symbols.size() > 0) {
            // With a selection, only the selection is removed, whatever the offset.
            if (this.selectionAnchor != -1) {
                deleteSelection();
            } else {
                // m_94184_'s result minus the cursor becomes the signed count passed to m_94180_.
                this.m_94180_(this.m_94184_(pCharOffset) - this.cursorPosition);
            }
        }
    }

    public void m_94180_(int pCharCount) {
        int i = this.symbols.size();
        if (i > 0) {
            if (this.selectionAnchor != -1) {
                deleteSelection();
            } else {
                // Keeps the part before j and the part from k, so a negative count removes symbols
                // before the cursor and a positive one removes symbols after it. Example: 'abcd'
                // with cursor 3 and count -1 gives j 2 and k 3, leaving 'abd' with the cursor
                // moved back to 2.
                List<Symbol> kept = new ArrayList<>();
                boolean backward = pCharCount < 0;
                int j = backward ? this.cursorPosition + pCharCount : this.cursorPosition;
                int k = backward ? this.cursorPosition : this.cursorPosition + pCharCount;
                // A j below 0 drops the whole prefix, and a k past the end drops the whole suffix.
                // Cursor 2 with count -5 keeps indices 2 onward, and the clamped move puts the
                // cursor at 0.
                if(j >= 0) kept.addAll(this.symbols.subList(0, j));
                if(k < i) kept.addAll(this.symbols.subList(k, i));

                replaceSymbols(kept);
                if (backward) m_94192_(pCharCount);
                m_94174_(this.m_94155_());
            }
        }
    }
}

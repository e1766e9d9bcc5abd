/*
 * Drives command completion and error or usage hints for a chat input box. updateSuggestions runs
 * on the input text. If the text starts with '/', it parses it with the player's command
 * dispatcher, reusing the cached parse while the text is unchanged, and asks for completions
 * asynchronously. When that future finishes, updateErrorLines fills messages with parse errors or
 * smart usage and may open a SuggestionList. The inner list keeps a sorted snapshot, scroll
 * position and selection; it writes the selected completion's remainder as a hint into the input
 * and applies it on demand. render draws the list when one exists, otherwise the message lines.
 */
package com.elvelix.chat.message;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.SuggestionContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MessageFilter {
    /**
     * Each run of whitespace is one match; findTokenStart keeps the end of the last one.
     */
    private static final Pattern whitespacePattern = Pattern.compile("(\\s+)");
    private static final Style errorStyle = Style.f_131099_.m_131140_(ChatFormatting.RED);
    private static final Style usageStyle = Style.f_131099_.m_131140_(ChatFormatting.GRAY);
    private static final List<Style> hintStyles = Stream.of(ChatFormatting.AQUA, ChatFormatting.YELLOW, ChatFormatting.GREEN, ChatFormatting.LIGHT_PURPLE, ChatFormatting.GOLD).map(Style.f_131099_::m_131140_).collect(ImmutableList.toImmutableList());
    final Minecraft minecraft;
    private final Screen screen;
    final SymbolEditBox input;
    final Font font;
    /**
     * Added in cycle when scrolling down to reveal the selection, so it shifts how far the window
     * moves.
     */
    final int lineOffset;
    /**
     * Caps the number of rows drawn and sets the range of scrollOffset.
     */
    final int maxVisible;
    /**
     * Chooses between drawing upward from near the bottom of the screen and drawing downward from
     * y 72.
     */
    final boolean placedAbove;
    final int backgroundColor;
    /**
     * Cleared at the start of every updateSuggestions call, so stale errors vanish even when the
     * text is no longer a command.
     */
    private final List<FormattedCharSequence> messages = Lists.newArrayList();
    /**
     * anchorX and boxWidth are reset to 0 and the full screen width by each updateErrorLines;
     * addSmartUsage narrows them to the usage box.
     */
    private int anchorX;
    private int boxWidth;
    /**
     * Kept only while the reader's string equals the current input text, so repeated updates on
     * unchanged text skip reparsing.
     */
    @Nullable
    private ParseResults<SharedSuggestionProvider> parseResults;
    /**
     * Null for non-command text, and then showSuggestions does nothing.
     */
    @Nullable
    private CompletableFuture<Suggestions> pendingSuggestions;
    @Nullable
    private SuggestionList suggestionList;
    /**
     * Gates only the automatic opening in updateErrorLines; a Tab-style open through keyPressed
     * ignores it.
     */
    private boolean active;
    /**
     * While true, updateSuggestions keeps the current list and hint instead of discarding them.
     */
    boolean applyingSuggestion;

    /**
     * Neither boolean is read; backgroundColor becomes the fill colour for boxes and rows.
     */
    public MessageFilter(Minecraft minecraft, Screen screen, SymbolEditBox input, Font font, boolean receptive, boolean unused, int lineOffset, int maxVisible, boolean placedAbove, int backgroundColor) {
        this.minecraft = minecraft;
        this.screen = screen;
        this.input = input;
        this.font = font;
        this.lineOffset = lineOffset;
        this.maxVisible = maxVisible;
        this.placedAbove = placedAbove;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Deactivating drops the list but keeps messages and the pending future; nothing reopens until
     * the next updateErrorLines or showSuggestions.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            this.suggestionList = null;
        }
    }

    /**
     * An open list gets the key first. With no list, key 258 pressed while the input is the
     * screen's m_7222_() opens one in tab mode. Anything else returns false so the caller can
     * handle it.
     */
    public boolean keyPressed(int key, int scan, int modifiers) {
        if (this.suggestionList != null && this.suggestionList.keyPressed(key)) {
            return true;
        } else if (this.screen.m_7222_() == this.input && key == 258) {
            this.showSuggestions(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The scroll delta goes through Mth.m_14008_ with -1.0 and 1.0 before the list subtracts it
     * from scrollOffset.
     */
    public boolean mouseScrolled(double delta) {
        return this.suggestionList != null && this.suggestionList.mouseScrolled(Mth.m_14008_(delta, -1.0, 1.0));
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return this.suggestionList != null && this.suggestionList.mouseClicked((int)mouseX, (int)mouseY, button);
    }

    /**
     * Acts only on a finished future with at least one entry. If the future is still pending or
     * null, or has no entries, any existing list is left as it is.
     */
    public void showSuggestions(boolean tabCompletion) {
        if (this.pendingSuggestions != null && this.pendingSuggestions.isDone()) {
            Suggestions suggestions = this.pendingSuggestions.join();
            if (!suggestions.isEmpty()) {
                int i = 0;

                for(Suggestion suggestion : suggestions.getList()) {
                    i = Math.max(i, this.font.m_92895_(suggestion.getText()));
                }

                // The list's x is m_94211_ of the replaced range's start, passed to Mth.m_14045_
                // with 0 and with m_94211_(0) + m_94210_() minus the widest suggestion width i.
                int j = Mth.m_14045_(this.input.m_94211_(suggestions.getRange().getStart()), 0, this.input.m_94211_(0) + this.input.m_94210_() - i);
                // This is the anchor row; SuggestionList itself lifts the box above it when
                // placedAbove is set.
                int k = this.placedAbove ? this.screen.f_96544_ - 12 : 72;
                this.suggestionList = new MessageFilter.SuggestionList(j, k, i, this.sortSuggestions(suggestions), tabCompletion);
            }
        }
    }

    public void hideSuggestions() {
        this.suggestionList = null;
        // This is the same call select uses to show the completion remainder; null removes that
        // hint.
        input.m_94167_(null);
    }

    /**
     * Moves suggestions whose text starts with the current token, bare or behind "minecraft:",
     * ahead of the rest, keeping order within each group. The token is the text before the cursor
     * after the last whitespace, lowercased. With "/tp Ste" and the cursor at the end, the token
     * is "ste": "steve" goes first, but "Steve" does not match the lowercased token and falls into
     * the second group.
     */
    private List<Suggestion> sortSuggestions(Suggestions suggestions) {
        String s = this.input.m_94155_().substring(0, this.input.m_94207_());
        int i = findTokenStart(s);
        String s1 = s.substring(i).toLowerCase(Locale.ROOT);
        List<Suggestion> list = Lists.newArrayList();
        List<Suggestion> list1 = Lists.newArrayList();

        for(Suggestion suggestion : suggestions.getList()) {
            if (!suggestion.getText().startsWith(s1) && !suggestion.getText().startsWith("minecraft:" + s1)) {
                list1.add(suggestion);
            } else {
                list.add(suggestion);
            }
        }

        list.addAll(list1);
        return list;
    }

    public void updateSuggestions() {
        String s = this.input.m_94155_();
        if (this.parseResults != null && !this.parseResults.getReader().getString().equals(s)) {
            this.parseResults = null;
        }

        // Outside an apply, every edit clears the hint and the open list; the next finished
        // completion rebuilds them.
        if (!this.applyingSuggestion) {
            input.m_94167_(null);
            this.suggestionList = null;
        }

        this.messages.clear();
        StringReader stringreader = new StringReader(s);
        // Only a leading '/' marks a command; skipping it means the dispatcher parses the text
        // after the slash.
        boolean isCommand = stringreader.canRead() && stringreader.peek() == '/';
        if (isCommand) {
            stringreader.skip();
        }
        if (isCommand) {
            // The dispatcher and the parse source both come from minecraft.f_91074_.f_108617_;
            // parsing happens only when no cached result survived the check above.
            CommandDispatcher<SharedSuggestionProvider> commanddispatcher = this.minecraft.f_91074_.f_108617_.m_105146_();
            if (this.parseResults == null) {
                this.parseResults = commanddispatcher.parse(stringreader, this.minecraft.f_91074_.f_108617_.m_105137_());
            }

            // Completion is requested only once the cursor is at index 1 or later, that is, past
            // the slash. During an apply that already has a list, no request is made, so the open
            // list is not replaced.
            int j = 1;
            int i = this.input.m_94207_();
            if (i >= j && (this.suggestionList == null || !this.applyingSuggestion)) {
                this.pendingSuggestions = commanddispatcher.getCompletionSuggestions(this.parseResults, i);
                // updateErrorLines runs only after the request completes, so it can join the
                // future without waiting.
                this.pendingSuggestions.thenRun(() -> {
                    if (this.pendingSuggestions.isDone()) {
                        this.updateErrorLines();
                    }

                });
            }

        } else {
            // Non-command text drops the future so a later showSuggestions cannot show command
            // completions for it.
            this.pendingSuggestions = null;
        }
    }

    private static int findTokenStart(String text) {
        if (Strings.isNullOrEmpty(text)) {
            return 0;
        } else {
            int i = 0;

            for(Matcher matcher = whitespacePattern.matcher(text); matcher.find(); i = matcher.end()) {
            }

            return i;
        }
    }

    /**
     * Without context the bare message is used; with context it is wrapped in the
     * "command.context.parse_error" translation together with the cursor and the context text.
     */
    private static FormattedCharSequence formatError(CommandSyntaxException ex) {
        Component component = ComponentUtils.m_130729_(ex.getRawMessage());
        String context = ex.getContext();
        return context == null ? component.m_7532_() : Component.m_237110_("command.context.parse_error", component, ex.getCursor(), context).m_7532_();
    }

    private void updateErrorLines() {
        boolean unreadInput = false;
        // Errors are examined only when the cursor is at the end of the text; a cursor in the
        // middle leaves messages empty here.
        if (this.input.m_94207_() == this.input.m_94155_().length()) {
            // This branch is taken only when there are no completions and the parse has
            // exceptions. Literal mismatches are counted and collapsed into one unknown-command
            // line, and every other exception gets its own line. Three literal mismatches plus one
            // argument error therefore yield two lines.
            if (this.pendingSuggestions.join().isEmpty() && !this.parseResults.getExceptions().isEmpty()) {
                int i = 0;

                for(Map.Entry<CommandNode<SharedSuggestionProvider>, CommandSyntaxException> entry : this.parseResults.getExceptions().entrySet()) {
                    CommandSyntaxException commandsyntaxexception = entry.getValue();
                    if (commandsyntaxexception.getType() == CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect()) {
                        ++i;
                    } else {
                        this.messages.add(formatError(commandsyntaxexception));
                    }
                }

                if (i > 0) {
                    this.messages.add(formatError(CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().create()));
                }
            } else if (this.parseResults.getReader().canRead()) {
                unreadInput = true;
            }
        }

        this.anchorX = 0;
        this.boxWidth = this.screen.f_96543_;
        // Smart usage is tried only when no error was listed. The error built by Commands.m_82097_
        // for unread input appears only when usage added nothing.
        if (this.messages.isEmpty() && !this.addSmartUsage(ChatFormatting.GRAY)) {
            if (unreadInput) {
                this.messages.add(formatError(Commands.m_82097_(this.parseResults)));
            }
        }

        // The old list is always discarded. A new one opens only while active and when the option
        // read from minecraft.f_91066_ allows it, in non-tab mode, so its first entry is not
        // narrated.
        this.suggestionList = null;
        if (this.active && this.minecraft.f_91066_.m_231813_().m_231551_()) {
            this.showSuggestions(false);
        }

    }

    /**
     * Finds the suggestion context at the cursor and asks the dispatcher for smart usage of its
     * parent node. It keeps only entries for non-literal nodes, so plain subcommand names are left
     * out. When any remain, it appends them, sets boxWidth to the widest entry, places anchorX at
     * the context start, and returns true. Otherwise it changes nothing and returns false.
     */
    private boolean addSmartUsage(ChatFormatting baseFormat) {
        CommandContextBuilder<SharedSuggestionProvider> commandcontextbuilder = this.parseResults.getContext();
        SuggestionContext<SharedSuggestionProvider> suggestioncontext = commandcontextbuilder.findSuggestionContext(this.input.m_94207_());
        Map<CommandNode<SharedSuggestionProvider>, String> map = this.minecraft.f_91074_.f_108617_.m_105146_().getSmartUsage(suggestioncontext.parent, this.minecraft.f_91074_.f_108617_.m_105137_());
        List<FormattedCharSequence> list = Lists.newArrayList();
        int i = 0;
        Style style = Style.f_131099_.m_131140_(baseFormat);

        for(Map.Entry<CommandNode<SharedSuggestionProvider>, String> entry : map.entrySet()) {
            if (!(entry.getKey() instanceof LiteralCommandNode)) {
                list.add(FormattedCharSequence.m_13714_(entry.getValue(), style));
                i = Math.max(i, this.font.m_92895_(entry.getValue()));
            }
        }

        if (!list.isEmpty()) {
            this.messages.addAll(list);
            this.anchorX = Mth.m_14045_(this.input.m_94211_(suggestioncontext.startPos), 0, this.input.m_94211_(0) + this.input.m_94210_() - i);
            this.boxWidth = i;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns what the suggestion adds beyond the input, or null when it does not extend it. With
     * input "/tp St" and suggestion "/tp Steve" the result is "eve". After the user edits text
     * before the completion, the result is null and the hint is cleared.
     */
    @Nullable
    static String stripPrefix(String input, String suggestion) {
        return suggestion.startsWith(input) ? suggestion.substring(input.length()) : null;
    }

    /**
     * An open list hides the message lines entirely; both are never drawn together.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        if (!this.renderSuggestionList(graphics, mouseX, mouseY)) {
            this.renderLines(graphics);
        }

    }

    public boolean renderSuggestionList(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.suggestionList != null) {
            this.suggestionList.render(graphics, mouseX, mouseY);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each line is a 12-pixel row filled with backgroundColor and one pixel wider than boxWidth on
     * each side. When placedAbove is set, rows climb from height - 27: on a 240-high screen they
     * sit at 213, 201, 189 and so on. Otherwise they descend from 72.
     */
    public void renderLines(GuiGraphics graphics) {
        int i = 0;

        for(FormattedCharSequence formattedcharsequence : this.messages) {
            int j = this.placedAbove ? this.screen.f_96544_ - 14 - 13 - 12 * i : 72 + 12 * i;
            graphics.m_280509_(this.anchorX - 1, j, this.anchorX + this.boxWidth + 1, j + 12, this.backgroundColor);
            graphics.m_280648_(this.font, formattedcharsequence, this.anchorX, j + 2, -1);
            ++i;
        }

    }

    public Component getNarrationMessage() {
        // With a list open, the narration is a copy of f_178388_ followed by the selected entry's
        // narration; with no list it is f_237098_.
        return this.suggestionList != null ? CommonComponents.f_178388_.m_6881_().m_7220_(this.suggestionList.getNarration()) : CommonComponents.f_237098_;
    }

    @OnlyIn(Dist.CLIENT)
    public class SuggestionList {
        private final Rect2i area;
        private final String originalInput;
        private final List<Suggestion> suggestions;
        /**
         * Index of the first visible row, kept between 0 and max(size - maxVisible, 0) by
         * mouseScrolled and cycle.
         */
        private int scrollOffset;
        private int selectedIndex;
        /**
         * Hover selects a row only when the pointer has moved since the last frame, so a still
         * mouse does not undo keyboard selection.
         */
        private Vec2 lastMouse;
        /**
         * Set by apply; it makes the next 258 press step to another entry before applying. Arrow
         * keys clear it.
         */
        private boolean canCycle;
        private int lastNarrated;

        SuggestionList(int pX, int pY, int pWidth, List<Suggestion> pSuggestions, boolean pTabCompletion) {
            this.lastMouse = Vec2.f_82462_;
            int i = pX - 1;
            // Above placement lifts the box by its own height plus 3. With pY 228, five
            // suggestions and maxVisible 10, the top is 228 - 3 - 60 = 165 and the height is 60.
            int j = MessageFilter.this.placedAbove ? pY - 3 - Math.min(pSuggestions.size(), MessageFilter.this.maxVisible) * 12 : pY;
            this.area = new Rect2i(i, j, pWidth + 1, Math.min(pSuggestions.size(), MessageFilter.this.maxVisible) * 12);
            this.originalInput = MessageFilter.this.input.m_94155_();
            // -1 differs from index 0, so select(0) narrates the first entry when opened by tab; 0
            // suppresses that for automatic opening.
            this.lastNarrated = pTabCompletion ? -1 : 0;
            this.suggestions = pSuggestions;
            this.select(0);
        }

        public void render(GuiGraphics graphics, int mouseX, int mouseY) {
            int visibleRows = Math.min(this.suggestions.size(), MessageFilter.this.maxVisible);
            boolean hiddenAbove = this.scrollOffset > 0;
            boolean hiddenBelow = this.suggestions.size() > this.scrollOffset + visibleRows;
            boolean anyHidden = hiddenAbove || hiddenBelow;
            boolean mouseMoved = this.lastMouse.f_82470_ != mouseX || this.lastMouse.f_82471_ != mouseY;
            if (mouseMoved) {
                this.lastMouse = new Vec2(mouseX, mouseY);
            }

            // When rows are hidden, a one-pixel strip is painted above and below the box. Every
            // second pixel of it is then drawn in -1 on the side where rows are hidden.
            if (anyHidden) {
                graphics.m_280509_(this.area.m_110085_(), this.area.m_110086_() - 1, this.area.m_110085_() + this.area.m_110090_(), this.area.m_110086_(), MessageFilter.this.backgroundColor);
                graphics.m_280509_(this.area.m_110085_(), this.area.m_110086_() + this.area.m_110091_(), this.area.m_110085_() + this.area.m_110090_(), this.area.m_110086_() + this.area.m_110091_() + 1, MessageFilter.this.backgroundColor);
                if (hiddenAbove) {
                    for(int k = 0; k < this.area.m_110090_(); ++k) {
                        if (k % 2 == 0) {
                            graphics.m_280509_(this.area.m_110085_() + k, this.area.m_110086_() - 1, this.area.m_110085_() + k + 1, this.area.m_110086_(), -1);
                        }
                    }
                }

                if (hiddenBelow) {
                    for(int i1 = 0; i1 < this.area.m_110090_(); ++i1) {
                        if (i1 % 2 == 0) {
                            graphics.m_280509_(this.area.m_110085_() + i1, this.area.m_110086_() + this.area.m_110091_(), this.area.m_110085_() + i1 + 1, this.area.m_110086_() + this.area.m_110091_() + 1, -1);
                        }
                    }
                }
            }

            boolean hovered = false;

            for(int j = 0; j < visibleRows; ++j) {
                Suggestion suggestion = this.suggestions.get(j + this.scrollOffset);
                graphics.m_280509_(this.area.m_110085_(), this.area.m_110086_() + 12 * j, this.area.m_110085_() + this.area.m_110090_(), this.area.m_110086_() + 12 * j + 12, MessageFilter.this.backgroundColor);
                // Strict comparisons exclude the row's edge pixels from hover.
                if (mouseX > this.area.m_110085_() && mouseX < this.area.m_110085_() + this.area.m_110090_() && mouseY > this.area.m_110086_() + 12 * j && mouseY < this.area.m_110086_() + 12 * j + 12) {
                    if (mouseMoved) {
                        this.select(j + this.scrollOffset);
                    }

                    hovered = true;
                }

                graphics.m_280488_(MessageFilter.this.font, suggestion.getText(), this.area.m_110085_() + 1, this.area.m_110086_() + 2 + 12 * j, j + this.scrollOffset == this.selectedIndex ? -256 : -5592406);
            }

            // The tooltip shown belongs to the selected entry, which can differ from the hovered
            // row when the mouse has not moved.
            if (hovered) {
                Message message = this.suggestions.get(this.selectedIndex).getTooltip();
                if (message != null) {
                    graphics.m_280557_(MessageFilter.this.font, ComponentUtils.m_130729_(message), mouseX, mouseY);
                }
            }

        }

        /**
         * Any click inside the area is consumed, even one that maps past the last suggestion. The
         * row is (mouseY - top) / 12 + scrollOffset: with top 165, mouseY 190 and offset 2, it is
         * 25 / 12 + 2 = 4.
         */
        public boolean mouseClicked(int mouseX, int mouseY, int button) {
            if (!this.area.m_110087_(mouseX, mouseY)) {
                return false;
            } else {
                int i = (mouseY - this.area.m_110086_()) / 12 + this.scrollOffset;
                if (i >= 0 && i < this.suggestions.size()) {
                    this.select(i);
                    this.apply();
                }

                return true;
            }
        }

        public boolean mouseScrolled(double pDelta) {
            // The passed coordinates are not available here, so the pointer is recomputed from
            // f_91067_ and scaled by ratios of the window sizes before the area test.
            int i = (int)(MessageFilter.this.minecraft.f_91067_.m_91589_() * MessageFilter.this.minecraft.m_91268_().m_85445_() / MessageFilter.this.minecraft.m_91268_().m_85443_());
            int j = (int)(MessageFilter.this.minecraft.f_91067_.m_91594_() * MessageFilter.this.minecraft.m_91268_().m_85446_() / MessageFilter.this.minecraft.m_91268_().m_85444_());
            if (this.area.m_110087_(i, j)) {
                // The int cast truncates: offset 3 with delta 0.5 gives (int) 2.5 = 2.
                this.scrollOffset = Mth.m_14045_((int)(this.scrollOffset - pDelta), 0, Math.max(this.suggestions.size() - MessageFilter.this.maxVisible, 0));
                return true;
            } else {
                return false;
            }
        }

        public boolean keyPressed(int keyCode) {
            if (keyCode == 265) {
                this.cycle(-1);
                this.canCycle = false;
                return true;
            } else if (keyCode == 264) {
                this.cycle(1);
                this.canCycle = false;
                return true;
            } else if (keyCode == 258) {
                if (this.canCycle) {
                    this.cycle(Screen.m_96638_() ? -1 : 1);
                }

                this.apply();
                return true;
            } else if (keyCode == 256) {
                MessageFilter.this.hideSuggestions();
                return true;
            } else {
                return false;
            }
        }

        /**
         * Steps the selection, which wraps, then scrolls only if it left the window. With 20
         * entries, maxVisible 10, lineOffset 1 and offset 0, moving from 9 to 10 gives offset 10 +
         * 1 - 10 = 1. Wrapping from 0 to 19 gives 19 + 1 - 10 = 10, the same as the upper
         * argument.
         */
        public void cycle(int pDirection) {
            this.select(this.selectedIndex + pDirection);
            int i = this.scrollOffset;
            int j = this.scrollOffset + MessageFilter.this.maxVisible - 1;
            if (this.selectedIndex < i) {
                this.scrollOffset = Mth.m_14045_(this.selectedIndex, 0, Math.max(this.suggestions.size() - MessageFilter.this.maxVisible, 0));
            } else if (this.selectedIndex > j) {
                this.scrollOffset = Mth.m_14045_(this.selectedIndex + MessageFilter.this.lineOffset - MessageFilter.this.maxVisible, 0, Math.max(this.suggestions.size() - MessageFilter.this.maxVisible, 0));
            }

        }

        /**
         * Wraps by one list length only: with 5 entries, -1 becomes 4 and 5 becomes 0. That
         * suffices for cycle's steps of one and for any index already in range.
         */
        public void select(int pSelectedIndex) {
            this.selectedIndex = pSelectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex += this.suggestions.size();
            }

            if (this.selectedIndex >= this.suggestions.size()) {
                this.selectedIndex -= this.suggestions.size();
            }

            Suggestion suggestion = this.suggestions.get(this.selectedIndex);
            MessageFilter.this.input.m_94167_(MessageFilter.stripPrefix(MessageFilter.this.input.m_94155_(), suggestion.apply(this.originalInput)));
            if (this.lastNarrated != this.selectedIndex) {
                // getNarration records lastNarrated, so reselecting the same index stays silent.
                MessageFilter.this.minecraft.m_240477_().m_168785_(this.getNarration());
            }

        }

        /**
         * applyingSuggestion is raised around the text change so that an updateSuggestions call
         * made in between keeps this list. The cursor lands after the inserted text: with
         * originalInput "/tp St", range start 4 and text "Steve", the input becomes "/tp Steve"
         * and the cursor moves to 9. Calling select again refreshes the hint against the new text.
         */
        public void apply() {
            Suggestion suggestion = this.suggestions.get(this.selectedIndex);
            MessageFilter.this.applyingSuggestion = true;
            MessageFilter.this.input.m_94144_(suggestion.apply(this.originalInput));
            int i = suggestion.getRange().getStart() + suggestion.getText().length();
            MessageFilter.this.input.m_94196_(i);
            MessageFilter.this.input.m_94208_(-1);
            this.select(this.selectedIndex);
            MessageFilter.this.applyingSuggestion = false;
            this.canCycle = true;
        }

        /**
         * Positions are 1-based, so the second of seven entries reads as 2 and 7. A tooltip, when
         * present, selects the longer translation key. Calling this also marks the index as
         * narrated.
         */
        Component getNarration() {
            this.lastNarrated = this.selectedIndex;
            Suggestion suggestion = this.suggestions.get(this.selectedIndex);
            Message message = suggestion.getTooltip();
            return message != null ? Component.m_237110_("narration.suggestion.tooltip", new Object[]{this.selectedIndex + 1, this.suggestions.size(), suggestion.getText(), message}) : Component.m_237110_("narration.suggestion", new Object[]{this.selectedIndex + 1, this.suggestions.size(), suggestion.getText()});
        }
    }
}

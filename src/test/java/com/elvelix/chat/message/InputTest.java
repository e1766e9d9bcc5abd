package com.elvelix.chat.message;

import com.elvelix.chat.ChatTestBase;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Opening the chat and sending, editing the input, command suggestions. */
class InputTest extends ChatTestBase {
    private static final int ENTER = 257, ESCAPE = 256, TAB = 258, BACKSPACE = 259, DELETE = 261;
    private static final int RIGHT = 262, LEFT = 263, DOWN = 264, UP = 265, HOME = 268, END = 269;

    @BeforeAll
    static void startGame() throws Exception {
        start(null);
    }

    // ---- what a user does ----

    @Test
    void theChatOpensSendsWithTheTabPrefixAndRecallsHistory() {
        open();
        type("hello");
        key(ENTER);
        assertNull(screen());
        main.act("open /");
        assertEquals("/", input());
        type("warp");
        key(ENTER);
        open();
        key(ENTER);
        assertNull(screen());
        open();
        clickTab("Global");
        type("hi all");
        key(ENTER);
        assertEquals(List.of("sent chat: hello", "sent command: warp", "sent chat: !hi all"),
                sent());
        open();
        key(UP);
        assertEquals("hi all", input());
        key(UP);
        assertEquals("/warp", input());
        key(DOWN);
        assertEquals("hi all", input());
    }

    @Test
    void editingMovesDeletesCutsPastesCopiesAndPlacesTheCursorByAClick() {
        open();
        type("hello world");
        for (int i = 0; i < 5; i++) {
            key(LEFT);
        }
        type("_");
        assertEquals("hello _world", input());
        key(BACKSPACE);
        key(DELETE);
        assertEquals("hello orld", input());
        for (int i = 0; i < 6; i++) {
            key(LEFT, "shift");
        }
        key(88, "ctrl");
        assertEquals("orld", input());
        assertEquals("hello ", clipboard());
        key(END);
        key(86, "ctrl");
        main.frame();
        type("!");
        assertEquals("orldhello !", input());
        key(65, "ctrl");
        key(67, "ctrl");
        assertEquals("orldhello !", clipboard());
        click(22, 232); // the right part of the third letter (drawn from x 18): the cursor goes before it
        type("_");
        assertEquals("or_ldhello !", input());
    }

    @Test
    void commandSuggestionsListCompleteWithTabFollowTheArrowsAndReportUnknownCommands() {
        open();
        type("/");
        assertTrue(texts().containsAll(List.of("ignore", "msg", "unignore", "warp")), texts().toString());
        key(DOWN);
        key(TAB);
        assertEquals("/msg", input());
        key(ESCAPE);
        open();
        type("/w");
        key(TAB);
        assertEquals("/warp", input());
        key(ESCAPE);
        open();
        type("/xyz");
        main.tick();
        assertTrue(texts().contains("Unknown command"), texts().toString());
    }

    // ---- the rules underneath ----

    @Nested
    class Sending {
        @Test
        void aTypedTabPrefixIsNotDoubledAndAPersonalTabWhispers() {
            open();
            clickTab("Global");
            type("!loud   news ");
            key(ENTER);
            receive("[P] [Alex->Steve] psst");
            open();
            clickTab("Alex");
            type("hi");
            key(ENTER);
            assertEquals(List.of("sent chat: !loud news", "sent command: m Alex hi"),
                    sent());
        }
    }

    @Nested
    class History {
        @Test
        void onlyTheLastHundredAreKept() {
            for (int i = 0; i <= 100; i++) {
                send("m" + i);
            }
            open();
            for (int i = 0; i < 105; i++) {
                key(UP);
            }
            assertEquals("m1", input());
        }

        private void send(String text) {
            open();
            type(text);
            key(ENTER);
        }
    }

    @Nested
    class Editing {
        @Test
        void wordJumpsSkipTheWordBesideTheCursor() {
            open();
            type("one two three");
            key(HOME);
            key(RIGHT, "ctrl");
            type("_");
            assertEquals("one_ two three", input(), "Ctrl+Right from the start");
            key(END);
            key(LEFT, "ctrl");
            type("_");
            assertEquals("one_ two _three", input(), "Ctrl+Left from the end");
        }

        @Test
        void wordDeletionTakesTheRestOfTheWordOrTheWordBefore() {
            open();
            type("hello world");
            key(LEFT);
            key(LEFT);
            key(LEFT);
            key(DELETE, "ctrl");
            assertEquals("hello wo", input());
            key(BACKSPACE, "ctrl");
            assertEquals("hello ", input());
            key(HOME);
            key(BACKSPACE);
            assertEquals("hello ", input());
        }

        @Test
        void theInputBarButtonsCopyCutAndPaste() {
            open();
            type("abc");
            key(65, "ctrl");
            click(256, 231); // copy; paste and cut follow 17 px apart
            assertEquals("abc", main.minecraft.f_91068_.m_90876_());
            key(65, "ctrl");
            click(290, 231);
            assertEquals("", input());
            click(273, 231);
            click(273, 231);
            assertEquals("abcabc", input());
        }

        @Test
        void shiftAndAClickSelectFromTheCursor() {
            open();
            type("hello");
            key(HOME);
            main.act("click 28 232 shift");
            type("X");
            assertEquals("Xlo", input());
        }

        @Test
        void aClickOnALettersRightEdgeDoesNotJumpToTheEnd() {
            open();
            type("abcdef");
            click(14, 232);
            type("X");
            assertEquals("aXbcdef", input());
        }

        @Test
        void typedCodeSignsAndControlCharactersAreLeftOut() {
            open();
            type("a§b\u0001c");
            assertEquals("abc", input());
        }

        @Test
        void twoCharactersTypedInOneFrameKeepTheirOrder() {
            open();
            screen().m_5534_('a', 0);
            screen().m_5534_('b', 0);
            main.frame();
            assertEquals("ab", input());
        }

        @Test
        void aPastedSmileBecomesOnePicture() {
            open();
            main.act("clipboard :smile:");
            key(86, "ctrl");
            main.frame();
            key(BACKSPACE);
            assertEquals("", input(), "pasted");
        }

        @Test
        void aClickOnWrappedTextFindsTheLetterWhereItIsDrawn() {
            open();
            type("a".repeat(31));
            main.act("clipboard :smile:");
            key(86, "ctrl");
            main.frame();
            type("bc"); // 186 + 9 + 6 stays under the box's 202: "b" is drawn at x 201 on the first line
            GuiGraphics.Drawn b = find("b");
            click(b.x() + 2, b.y() + 4);
            type("X");
            assertEquals("a".repeat(31) + ":smile:Xbc", input());
        }
    }

    @Nested
    class Suggestions {
        @Test
        void escapeClosesTheListButNotTheChat() {
            open();
            type("/w");
            assertTrue(texts().contains("warp"));
            key(ESCAPE);
            assertTrue(screen() instanceof GravityChatScreen);
            assertFalse(texts().contains("warp"));
        }

        @Test
        void plainTextTakesNoSuggestionOfAnEarlierCommand() {
            open();
            type("/w");
            key(BACKSPACE);
            key(BACKSPACE);
            type("hi");
            key(TAB);
            key(TAB);
            assertEquals("hi", input());
        }

        @Test
        void theUsageLineShowsTheArgumentsStillToCome() {
            open();
            type("/msg ");
            main.tick();
            assertTrue(texts().contains("<targets> <message>"), texts().toString());
            type("Alex hi");
            main.tick();
            assertTrue(texts().contains("<message>"), texts().toString());
        }

        @Test
        void theWheelScrollsALongListUnderThePointer() {
            main.act("commands a1; a2; a3; a4; a5; a6; a7; a8; a9; b1; b2; b3");
            try {
                open();
                type("/");
                assertTrue(texts().contains("a1"));
                assertFalse(texts().contains("b3"));
                main.act("move 12 150");
                main.act("scroll -1");
                main.act("scroll -1");
                assertFalse(texts().contains("a1"));
                assertTrue(texts().contains("b3"));
            } finally {
                main.act("commands msg <targets> <message>; ignore <player>; unignore <player>; warp");
            }
        }
    }

    private static String clipboard() {
        return main.minecraft.f_91068_.m_90876_();
    }
}

/*
 * Checks, with the game started once for the whole class over a malformed config file, how
 * received lines are parsed, sorted into tabs, styled, wrapped and expired. Each test feeds lines
 * through receive(), optionally ages them or ticks the game, and then reads back the chat's state:
 * the saved config, the tab names, unread badges, the current tab's messages, rich-text letters
 * and the HUD texts. The chat state survives from test to test, so assertions look only at the
 * newest message or the first tabs. The Config test rewrites the config file and restores the
 * class defaults in a finally block.
 */
package com.elvelix.chat.message;

import com.elvelix.chat.ChatTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Loading, receiving, rich text, the HUD, delay popups, deletion and whispers. */
class ReceivingTest extends ChatTestBase {

    /** Starts over a broken config file. */
    @BeforeAll
    static void startGame() throws Exception {
        // The config text is not valid JSON, so the first test can check what the chat writes in
        // its place.
        start("{broken");
    }

    // ---- what a user does ----

    @Test
    void loadingRewritesBrokenConfigAndMakesTabs() throws Exception {
        // Width 300, height 140, 100 lines, plain drawing off, message backgrounds on and alpha
        // 0.8 are what the unreadable file is replaced with.
        JsonObject cfg = JsonParser.parseString(config()).getAsJsonObject();
        assertEquals(300, cfg.get("width").getAsInt());
        assertEquals(140, cfg.get("height").getAsInt());
        assertEquals(100, cfg.get("maxLines").getAsInt());
        assertFalse(cfg.get("basicDraw").getAsBoolean());
        assertTrue(cfg.get("backMessageDraw").getAsBoolean());
        assertEquals(0.8F, cfg.get("alpha").getAsFloat());
        open();
        // Only the first four tabs are compared, because personal tabs made by whispers in other
        // tests may follow them.
        assertEquals(List.of("*", "Global", "Local", "Trade"), tabs().subList(0, 4));
        assertEquals("*", ChatManager.getInstance().getCurrentTab().getText());
    }

    @Test
    void receivingSortsLinesByTagIntoTabsAndCountsUnreadOnHiddenTabs() {
        // With Local open, lines bound for other tabs raise badges instead of being seen.
        open();
        clickTab("Local");
        receive("[G] [VIP] Alex >> hello");
        receive("[L] Bob >> near");
        receive("[T] Carl >> selling");
        receive("[D] Dan >> from discord");
        receive("[S] Restart soon");
        receive("plain line");
        assertEquals(List.of("near"), messages());
        // Global counts both [G] and [D], and Trade counts one. The star tab holds all six lines
        // (checked at the end) but shows 5, because the Local line was seen in the open tab. [S]
        // and untagged lines reach only the star tab.
        assertEquals(Map.of("*", 5, "Global", 2, "Trade", 1), badges());
        clickTab("Global");
        // Messages are listed newest first, so index 1 below is the earlier "hello".
        assertEquals(List.of("from discord", "hello"), messages());
        BaseMessage hello = (BaseMessage) ChatManager.getInstance().getCurrentMessages().get(1);
        assertEquals("Alex", hello.getPlayer().getName());
        assertEquals("VIP", hello.getPrefix());
        clickTab("*");
        assertEquals(6, messages().size());
    }

    @Test
    void richTextTakesCodesColoursSmilesButtonsLinksAndWraps() {
        // &a and §l are colour and format codes, #ff0000 is a hex colour, :smile: is a picture,
        // and the button's tooltip gets a space where the hyphen was; none of the codes may stay
        // in the visible text.
        receive("[G] Alex >> &aGreen §lbold #ff0000xyz :smile: <button:F4:Main-menu> <link:Site:https://example.org>");
        ChatRenderer message = newest();
        String text = text(message);
        assertFalse(text.contains("§") || text.contains("&a") || text.contains("#ff0000"), text);
        List<RichTextSegment> letters = letters(message);
        assertEquals(List.of(ChatFormatting.GREEN), letter(letters, "G").getFormats());
        assertTrue(letter(letters, "b").getFormats().contains(ChatFormatting.BOLD));
        assertEquals(0xFFFF0000, letter(letters, "x").getColor());
        assertTrue(letter(letters, ":smile:").isImage());
        List<TextWord> words = lines(message).stream().flatMap(l -> l.getWords().stream()).collect(Collectors.toList());
        ChatButton button = (ChatButton) words.stream().filter(w -> w instanceof ChatButton).findFirst().orElseThrow();
        assertEquals("F4", button.text);
        assertEquals("Main menu", button.tooltip);
        LinkComponent link = (LinkComponent) words.stream().filter(w -> w instanceof LinkComponent).findFirst().orElseThrow();
        assertEquals("Site", link.text);
        assertEquals("https://example.org", link.url);

        // Twelve ten-character words fit four to a line at the default width, giving three full
        // lines.
        receive("[G] Alex >> " + "abcdefghi ".repeat(12));
        List<String> lines = lines(newest()).stream().map(Object::toString).collect(Collectors.toList());
        assertEquals(List.of("abcdefghi ".repeat(4), "abcdefghi ".repeat(4), "abcdefghi ".repeat(4)), lines);
    }

    @Test
    void theClosedChatShowsTheLastTenSecondsAndPopupCountdowns() {
        receive("[G] Alex >> stale");
        // Moves "stale" past the closed chat's ten-second window while "fresh" stays inside it.
        age(10_500);
        receive("[G] Alex >> fresh");
        receive("[DELAY] {arena} <30> Arena opens in %s");
        receive("[DELAY] {sale} <30> 50% off for %s");
        List<String> hud = texts();
        assertTrue(hud.contains("fresh"), hud.toString());
        assertFalse(hud.contains("stale"), hud.toString());
        // The %s is filled with the remaining time to one decimal and " s", so a 30-second popup
        // reads 29.x just after arriving.
        assertTrue(hud.stream().anyMatch(t -> t.matches("Arena opens in 29\\.\\d s")), hud.toString());
        assertTrue(hud.stream().anyMatch(t -> t.matches("50% off for 29\\.\\d s")), hud.toString());
    }

    @Test
    void delayPopupsExpireOnTheTickOrGoWhenALineCarriesTheirKey() {
        receive("[DELAY] {a} <5> A %s");
        receive("[DELAY] {b} <2500m> B %s");
        receive("[DELAY] {c} <60> C %s");
        receive("[DELAY] {d} <60> D %s");
        age(1000);
        main.tick();
        // Popups are listed newest first, and none has expired one second in.
        assertEquals(List.of("d", "c", "b", "a"), popupKeys());
        age(1000);
        main.tick();
        // Only b is gone two seconds in; a, with <5>, lasts until the later tick.
        assertEquals(List.of("d", "c", "a"), popupKeys());
        // A line carrying a popup's key in braces removes that popup, whether it is untagged or an
        // [S] line.
        receive("Gates open {c}");
        receive("[S] Event started {d}");
        assertEquals(List.of("a"), popupKeys());
        age(3000);
        main.tick();
        assertEquals(List.of(), popupKeys());
    }

    @Test
    void deletingBySignatureRemovesTheMessageFromEveryTab() {
        // receive() returns the message's signature, which the delete action takes.
        int first = receive("[G] Alex >> one");
        receive("[G] Alex >> two");
        main.act("delete " + first);
        assertEquals(List.of("two"), messages());
        open();
        clickTab("Global");
        assertEquals(List.of("two"), messages());
    }

    @Test
    void whispersGoToThePersonalTabOfTheOtherPlayer() {
        receive("[P] [Alex->Steve] psst");
        receive("[P] [Steve->Bob] hello Bob");
        open();
        assertTrue(tabs().containsAll(List.of("Alex", "Bob")), tabs().toString());
        clickTab("Alex");
        assertEquals(List.of("psst"), messages());
    }

    // ---- the rules underneath ----

    @Nested
    class Config {
        @Test
        void theFileIsReadAndItsMaxLinesKeepsTheNewestLines() throws Exception {
            try {
                // maxLines 3 in the file limits every tab to the three newest of the five lines
                // sent below.
                Files.writeString(CONFIG, "{\"width\":320,\"height\":150,\"maxLines\":3,\"basicDraw\":false,\"backMessageDraw\":false,\"alpha\":0.5}");
                ChatConfig.load();
                assertEquals(320, ChatConfig.width);
                assertEquals(0.5F, ChatConfig.alpha);
                assertFalse(ChatConfig.backMessageDraw);
                for (int i = 1; i <= 5; i++) {
                    receive("[G] Alex >> m" + i);
                }
                assertEquals(List.of("m5", "m4", "m3"), messages());
                // Loading with the file gone writes it again from the loaded values, so the width
                // is 320 rather than the default 300.
                Files.delete(CONFIG);
                ChatConfig.load();
                assertEquals(320, JsonParser.parseString(config()).getAsJsonObject().get("width").getAsInt());
            } finally {
                // Puts back the values that the rest of the class expects, even if an assertion
                // above failed.
                Files.writeString(CONFIG, "{\"width\":300,\"height\":140,\"maxLines\":100,\"basicDraw\":false,\"backMessageDraw\":true,\"alpha\":0.8}");
                ChatConfig.load();
            }
        }
    }

    @Nested
    class Senders {
        @Test
        void anUnknownPrefixKeepsItsCaseAndNoPrefixGivesNone() {
            // An unknown bracket prefix keeps its case, a known one is normalised to "VIP" even in
            // lower case and wrapped in colour codes, and a line without a prefix has a null
            // prefix.
            receive("[G] [Helper] Alex >> hi");
            assertEquals("Helper", ((BaseMessage) newest()).getPrefix());
            receive("[G] §6[vip] §fAlex >> hi");
            assertEquals("VIP", ((BaseMessage) newest()).getPrefix());
            receive("[G] Alex >> hi");
            assertNull(((BaseMessage) newest()).getPrefix());
            assertEquals("Alex", ((BaseMessage) newest()).getPlayer().getName());
        }

        @Test
        void onlyTheFirstNameAndMarkerAreHidden() {
            // Only the first sender name and its ">>" are stripped, so a later ">>" in the body
            // stays.
            receive("[G] Alex >> Alex said >> hi");
            assertEquals("Alex said >> hi", text(newest()));
        }

        @Test
        void aResetBeforeThePrefixKeepsTheLine() {
            // A §r reset ahead of the prefix must not stop the sender part from being recognised
            // and removed.
            receive("[G] §r[Hero] Alex >> hi");
            assertEquals("hi", text(newest()));
        }

        @Test
        void aWhisperBetweenTwoOthersMakesNoTabAndIsMarkedTo() {
            open();
            List<String> before = tabs();
            // Neither Carl nor Dave is the local player, so no personal tab opens and the line is
            // marked "to".
            receive("[P] [Carl->Dave] spied");
            assertEquals("to", ((PrivateMessageLine) newest()).getPrefix());
            assertEquals(before, tabs());
        }
    }

    @Nested
    class Colours {
        @Test
        void anUnknownCodeStaysVisibleAndResetEndsAHexColour() {
            // §z is not a known code, so it stays in the text.
            receive("§zodd");
            assertEquals("§zodd", text(newest()));
            receive("#00ff00ab§rcd");
            List<RichTextSegment> letters = letters(newest());
            assertEquals(0xFF00FF00, letter(letters, "b").getColor());
            // After §r the colour is the default 0xE0E0E0, which carries no alpha byte, unlike the
            // hex colours.
            assertEquals(0xE0E0E0, letter(letters, "c").getColor());
        }

        @Test
        void upperCaseCodesApply() {
            receive("&Cred §Lbold");
            List<RichTextSegment> letters = letters(newest());
            assertEquals("red bold", text(newest()));
            assertEquals(List.of(ChatFormatting.RED), letter(letters, "r").getFormats());
            assertTrue(letter(letters, "o").getFormats().contains(ChatFormatting.BOLD));
        }

        @Test
        void anIncompleteHexIsPlainText() {
            // Five hex digits are not a colour, so they stay as text.
            receive("#12345 left");
            assertEquals("#12345 left", text(newest()));
        }

        @Test
        void aGradientSpreadsFromTheFirstStopToTheLast() {
            // Four letters spread red from 0x00 to 0xFF in three equal steps of 0x55: 00, 55, AA,
            // FF.
            receive("#000000-ff0000abcd");
            List<Integer> expected = List.of(0xFF000000, 0xFF550000, 0xFFAA0000, 0xFFFF0000);
            assertEquals(expected, colours(newest()));
        }

        @Test
        void onlyWhatTheGradientPatternMatchesIsAColour() {
            // "-bad" doesn't complete a gradient, so only #ff0000 is taken as a colour and the
            // hyphen stays as text.
            receive("[G] Alex >> #ff0000-bad text");
            assertEquals("-bad text", text(newest()));
            assertEquals(0xFFFF0000, letter(letters(newest()), "b").getColor());
        }
    }

    @Nested
    class Smiles {
        @Test
        void onlyAKnownNameBetweenColonsBecomesAPicture() {
            // "12:30" and ":nosuch:" are not smile names and ":Smile:" differs in case, so exactly
            // one picture appears; the visible text still spells every name.
            receive("at 12:30 :smile: :nosuch: :Smile:");
            List<RichTextSegment> letters = letters(newest());
            assertEquals(1, letters.stream().filter(RichTextSegment::isImage).count());
            assertEquals("at 12:30 :smile: :nosuch: :Smile:", text(newest()));
        }
    }

    @Nested
    class Wrapping {
        @Test
        void aWordWiderThanTheLineIsSplitAndANewlineBreaks() {
            // With forty-three x's to a line, the 100-letter word splits into 43, 43 and 14, and "
            // tail" joins the last part.
            receive("[G] Alex >> " + "x".repeat(100) + " tail");
            List<String> lines = lines(newest()).stream().map(Object::toString).collect(Collectors.toList());
            assertEquals(List.of("x".repeat(43), "x".repeat(43), "x".repeat(14) + " tail"), lines);
            receive("first\nsecond");
            assertEquals(2, lines(newest()).size());
        }
    }

    /**
     * Returns the first letter segment whose text equals the given text; a smile's segment text is
     * its :name:.
     */
    private static RichTextSegment letter(List<RichTextSegment> letters, String text) {
        return letters.stream().filter(l -> l.getText().equals(text)).findFirst().orElseThrow(() -> new AssertionError("no letter " + text));
    }

    /**
     * The colour of each letter segment of the message, in order.
     */
    private static List<Integer> colours(ChatRenderer message) {
        return letters(message).stream().map(RichTextSegment::getColor).collect(Collectors.toList());
    }

    /**
     * Keys of the live delay popups in the manager's order, newest first.
     */
    private static List<String> popupKeys() {
        return ChatManager.getInstance().popups.stream().map(DelayLine::getKey).collect(Collectors.toList());
    }
}

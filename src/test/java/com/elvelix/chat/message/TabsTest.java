/*
 * Drives the open chat's tab strip, message scrolling, resize handle, look buttons and opacity
 * slider by clicks, drags, wheel actions and key presses, and checks what the screen draws and
 * what the config file saves. The game starts once for the class, and the look and size are reset
 * to their defaults after each test so that saved changes don't leak between tests. Scroll
 * positions are read with shown(), which runs frames until the eased scrolling settles and then
 * lists the numbered messages on screen in numeric order. Strip positions come from the drawn tab
 * labels, after a number of ticks lets the slide animation finish.
 */
package com.elvelix.chat.message;

import com.elvelix.chat.ChatTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Tabs, scrolling the messages, resizing, the look buttons and the opacity slider. */
class TabsTest extends ChatTestBase {
    /** The strip's buttons sit at y 84-100 (chat height 140): left x 2, right 210, backgrounds 228, style 246, opacity 264, resize 282. */
    private static final int BUTTON_Y = 92;

    @BeforeAll
    static void startGame() throws Exception {
        start(null);
    }

    @AfterEach
    void restoreLook() {
        // The look buttons and the slider write to the config, so each test starts from the
        // default look.
        defaults();
    }

    // ---- what a user does ----

    @Test
    void tabsSwitchClearTheirBadgeKeepTheirScrollSlideCloseAndTakeTheModerTabOnce() {
        open();
        clickTab("Local");
        for (int i = 1; i <= 10; i++) {
            receive("[G] Alex >> g" + i);
        }
        // All ten Global lines arrived while Local was open, so Global's badge counts them all.
        assertEquals(10, badges().get("Global"));
        clickTab("Global");
        assertFalse(badges().containsKey("Global"));
        main.act("scroll 1");
        List<String> scrolled = shown();
        // One wheel notch up hides g10 and brings g3 into view.
        assertTrue(scrolled.contains("g3") && !scrolled.contains("g10"), scrolled.toString());
        clickTab("Local");
        clickTab("Global");
        // Each tab keeps its own scroll position across switching away and back.
        assertEquals(scrolled, shown());

        receive("[P] [Alex->Steve] psst");
        float star = tabLabels().entrySet().stream().filter(e -> e.getValue().equals("*")).findFirst().orElseThrow().getKey();
        // The right arrow slides the strip; eight ticks complete a 30 px shift.
        click(218, BUTTON_Y);
        ticks(8);
        assertEquals(star - 30, labelX("*"), 0.01);
        // The packet arrives twice while the strip is slid, yet one Moder tab is added, 39 px
        // after Trade once the strip is back.
        main.act("packet 53 true"); // while the strip is slid
        main.act("packet 53 true");
        click(10, BUTTON_Y);
        ticks(8);
        assertEquals(star, labelX("*"), 0.01);
        assertEquals(labelX("Trade") + 39, labelX("Moder"), 0.01);
        assertEquals(List.of("*", "Global", "Local", "Trade", "Moder", "Alex"), tabs());
        closeTab("Alex");
        assertEquals(List.of("*", "Global", "Local", "Trade", "Moder"), tabs());
    }

    @Test
    void theWheelShiftWheelAndPageKeysScrollTheMessages() {
        twelveMessages();
        // Six messages fit with the newest at the foot; a plain wheel notch moves two messages up,
        // and Shift with the wheel goes to the top.
        assertEquals(range(7, 12), shown());
        main.act("scroll 1");
        assertEquals(range(5, 11), shown());
        main.act("scroll 1 shift");
        assertEquals(range(1, 5), shown());
        key(267);
        // Page Down from the top moves the view toward newer messages, and Page Up moves it back.
        assertEquals(range(1, 7), shown(), "Page Down from the top shows newer messages");
        key(266);
        assertEquals(range(1, 5), shown(), "Page Up shows older messages");
    }

    @Test
    void draggingTheResizeButtonSizesTheChatAndSavesTheSize() throws Exception {
        open();
        // Dragging the handle right and up widens and heightens the chat; the new size is saved
        // and the strip is drawn higher.
        drag(290, 95, 350, 60);
        JsonObject cfg = JsonParser.parseString(config()).getAsJsonObject();
        assertEquals(356, cfg.get("width").getAsInt());
        assertEquals(174, cfg.get("height").getAsInt());
        assertEquals(53.5F, find("*").y(), 0.01); // the strip moved up with the taller chat
    }

    @Test
    void theLookButtonsAndTheOpacitySliderAreSaved() throws Exception {
        open();
        // The backgrounds button turns backMessageDraw off and the style button turns basicDraw
        // on, and each is saved at once.
        click(236, BUTTON_Y);
        click(254, BUTTON_Y);
        JsonObject cfg = JsonParser.parseString(config()).getAsJsonObject();
        assertFalse(cfg.get("backMessageDraw").getAsBoolean());
        assertTrue(cfg.get("basicDraw").getAsBoolean());
        click(272, BUTTON_Y);
        // (242 - 200) / 0.85 is about 49.4 percent, which becomes alpha 0.49 once saved.
        click(242, 74); // the slider's track starts at x 200, 0.85 px a percent
        assertEquals(0.8F, JsonParser.parseString(config()).getAsJsonObject().get("alpha").getAsFloat(), "saved only when the slider closes");
        // A click elsewhere closes the slider, and the alpha is saved only then.
        click(100, 150);
        assertEquals(0.49F, JsonParser.parseString(config()).getAsJsonObject().get("alpha").getAsFloat());
    }

    // ---- the rules underneath ----

    @Nested
    class Badges {
        @Test
        void openingTheAllTabClearsEveryBadge() {
            open();
            clickTab("Local");
            receive("[G] Alex >> news");
            // A Global line received while Local is open badges both Global and the star tab.
            assertEquals(Map.of("*", 1, "Global", 1), badges());
            clickTab("*");
            assertEquals(Map.of(), badges());
        }
    }

    @Nested
    class Scrolling {
        @Test
        void draggingTheScrollbarUpShowsOlderMessages() {
            twelveMessages();
            // Dragging the thumb upward scrolls the view toward older messages, so m12 leaves the
            // screen.
            drag(305, 190, 305, 120); // the thumb sits at x 300-310, y 171-221 while at the bottom
            List<String> shown = shown();
            assertFalse(shown.contains("m12"), shown.toString());
        }

        @Test
        void pressingTheThumbWithoutMovingDoesNotScroll() {
            twelveMessages();
            GravityChatScreen.resetScroll(); // the newest at the foot
            shown();
            List<String> before = frame();
            // Pressing and releasing at the same point on the thumb must leave the drawn frame
            // unchanged.
            double thumb = chat().scrollbarTop + 10;
            drag(305, thumb, 305, thumb);
            shown();
            assertEquals(before, frame());
        }
    }

    @Nested
    class Deleting {
        @Test
        void whatIsLeftAfterADeletionFitsAndDoesNotScroll() {
            int first = receive("m1");
            for (int i = 2; i <= 6; i++) {
                receive("m" + i);
            }
            open();
            main.frame();
            for (int i = 0; i < 3; i++) {
                // Deleting the three oldest of six leaves less than a screen's worth, so the wheel
                // has nothing to scroll.
                main.act("delete " + (first + i));
            }
            main.act("scroll 1");
            assertEquals(range(4, 6), shown());
        }
    }

    @Nested
    class Resizing {
        @Test
        void theTopOfTheResizeButtonResizes() {
            open();
            // A press at y 85, the handle's top edge, still starts a resize.
            drag(290, 85, 290, 60);
            assertEquals(174, ChatConfig.height);
        }
    }

    private static void twelveMessages() {
        for (int i = 1; i <= 12; i++) {
            receive("m" + i);
        }
        open();
    }

    /** The numbered messages the chat shows once its scrolling has eased to its target, oldest first. */
    private static List<String> shown() {
        // Sixty frames let the eased scroll reach its target before the texts are read.
        for (int i = 0; i < 60; i++) {
            main.frame();
        }
        // Numbers are compared as integers, so m10 sorts after m9 and not after m1.
        return texts().stream().filter(t -> t.matches("[mg]\\d+")).sorted((a, b) -> Integer.parseInt(a.substring(1)) - Integer.parseInt(b.substring(1)))
                .collect(Collectors.toList());
    }

    private static List<String> range(int from, int to) {
        // Expected message names from "m" + from to "m" + to, both ends included.
        return IntStream.rangeClosed(from, to).mapToObj(i -> "m" + i).collect(Collectors.toList());
    }

    private static float labelX(String name) {
        // X of the first drawn tab label with this text; throws if no such label is drawn.
        return tabLabels().entrySet().stream().filter(e -> e.getValue().equals(name)).findFirst().orElseThrow().getKey();
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            main.tick();
        }
    }
}

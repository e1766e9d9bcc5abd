package com.elvelix.chat.message;

import com.elvelix.chat.ChatTestBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The colour picker, the smile panel, the friends panel and the player menu.
 * 41 blank smiles are added to the class path before the game starts, so the smile panel has more
 * rows than it shows.
 */
class PanelsTest extends ChatTestBase {
    /** The input buttons sit at y 223: colour from x 214, smiles from x 231 (chat width 300). */
    private static final int COLOUR_X = 222, SMILES_X = 239, BUTTONS_Y = 231;
    /** The colour picker opens with its corner at (144, 218): hue bar x 145-155, board x 157-207, y 166-216, apply (210-218, 194-203). */
    private static final int HUE_X = 150, APPLY_X = 214, APPLY_Y = 198;

    @BeforeAll
    static void startGame() throws Exception {
        Path smiles = Path.of(PanelsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .resolve("assets/gravitychat/textures/smiles");
        Files.createDirectories(smiles);
        for (int i = 10; i <= 50; i++) {
            Files.write(smiles.resolve("s" + i + ".png"), new byte[0]);
        }
        start(null);
    }

    // ---- what a user does ----

    @Test
    void theColourPickerInsertsItsColourOrWrapsTheSelection() {
        open();
        type("xy");
        key(65, "ctrl");
        pickColour(191, 182, 191); // hue 0.5, saturation 50, value 50
        click(APPLY_X, APPLY_Y);
        assertEquals("#3f7f7fxy#e0e0e0", input());
        key(269);
        click(COLOUR_X, BUTTONS_Y);
        click(APPLY_X, APPLY_Y);
        assertEquals("#3f7f7fxy#e0e0e0#3f7f7f", input());
    }

    @Test
    void theSmilePanelInsertsTheClickedSmileAndScrollsByRows() {
        open();
        click(SMILES_X, BUTTONS_Y); // the panel's cells start at (169, 153), 9 px apart, 7 a row
        String first = clickSmile(173, 157);
        String secondRow = clickSmile(173, 166);
        assertNotEquals(first, secondRow);
        assertTrue(first.matches(":(s\\d\\d|smile):"), first);
        assertFalse(texts().contains(first), "a smile is drawn as a picture");
        main.act("move 180 170");
        main.frame();
        main.act("scroll -1");
        assertEquals(secondRow, clickSmile(173, 157));
    }

    @Test
    void theFriendsPanelListsOthersFiltersAndOpensAPersonalTabWithEarlierWhispers() {
        main.act("players Steve Alex Bob Carl");
        receive("[P] [Bob->Steve] earlier word");
        open();
        click(200, 92); // the "new private chat" button
        main.tick();
        assertEquals(List.of("Alex", "Carl"), friends());
        type("Ca"); // a capital comes with Shift held
        assertEquals(List.of("Carl"), friends());
        key(256);
        closeTab("Bob");
        key(256);
        open();
        click(200, 92);
        main.tick();
        assertEquals(List.of("Alex", "Bob", "Carl"), friends());
        click(80, 133); // Bob's cell, the second of the row (cells 58 px apart from x 7)
        clickTab("Bob");
        assertEquals(List.of("earlier word"), messages());
    }

    @Test
    void thePlayerMenuWritesIgnoresAndUnignores() {
        receive("[G] Dora >> hello there");
        open();
        click(40, 200); // the nickname of the newest message; the menu's rows start 60 px above
        assertTrue(texts().containsAll(List.of("Write", "Ignore", "Profile")), texts().toString());
        click(80, 170);
        assertTrue(ChatState.mutedNames.contains("dora"));
        click(40, 200);
        assertTrue(texts().contains("Unignore"));
        click(80, 170);
        assertFalse(ChatState.mutedNames.contains("dora"));
        click(40, 200);
        click(80, 150);
        assertEquals("Dora", ChatManager.getInstance().getCurrentTab().getText());
        assertEquals(List.of("sent command: ignore Dora", "sent command: unignore Dora"),
                sent());
    }

    // ---- the rules underneath ----

    @Nested
    class ColourPicker {
        @Test
        void colouringASelectionThatHoldsAColourKeepsEveryLetterAndTheNewColour() {
            open();
            type("abcd");
            key(268);
            key(262);
            key(262, "shift");
            key(262, "shift");
            pickColour(191, 182, 191);
            click(APPLY_X, APPLY_Y);
            assertEquals("a#3f7f7fbc#e0e0e0d", input());
            key(65, "ctrl");
            click(COLOUR_X, BUTTONS_Y);
            click(HUE_X, 166); // hue 0 at the board's point picked before
            click(APPLY_X, APPLY_Y);
            assertEquals("#7f3f3fabcd#e0e0e0", input());
        }

        @Test
        void typingAfterColouringASelectionContinuesAfterIt() {
            open();
            type("abc");
            key(65, "ctrl");
            pickColour(191, 182, 191);
            click(APPLY_X, APPLY_Y);
            type("z");
            assertTrue(input().contains("abc") && input().indexOf('z') > input().indexOf('c'), input());
        }
    }

    /** Opens the picker and clicks the hue bar at hueY, then the board at (x, y). */
    private static void pickColour(int hueY, int x, int y) {
        click(COLOUR_X, BUTTONS_Y);
        click(HUE_X, hueY);
        click(x, y);
    }

    /** Clicks a cell of the open smile panel and returns what it added to the input. */
    private static String clickSmile(int x, int y) {
        String before = input();
        click(x, y);
        return input().substring(before.length());
    }

    /** The names the friends panel draws (below the strip), in order. */
    private static List<String> friends() {
        return frame().stream().filter(l -> Float.parseFloat(l.substring(l.indexOf(',') + 1, l.indexOf(' '))) > 120)
                .map(l -> l.substring(l.indexOf(' ') + 1)).collect(Collectors.toList());
    }
}

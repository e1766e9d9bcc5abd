/*
 * Drives a chat mod through a headless game host and checks what it draws, which screen is open
 * and what leaves the client. Tests use the ChatTestBase helpers (open, receive, click, key, act)
 * and then read the frame's texts, screen() or sent(). Because reset() clears messages, popups and
 * reports before each test, sent() lists only that test's output. The private helpers say, word,
 * run and text build styled components whose first shown word lies at WORD_X, WORD_Y, and both
 * clicks and hover() aim there.
 */
package com.elvelix.chat.message;

import com.elvelix.chat.ChatTestBase;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Clicks and hovers in messages, the server's packets, the player-list overlay and the voice-chat HUD. */
class ClicksPacketsOverlayTest extends ChatTestBase {
    /** The first word of the newest one-line message: x from 31, y 208-217. */
    private static final int WORD_X = 34, WORD_Y = 212;

    @BeforeAll
    static void startGame() throws Exception {
        // A null config deletes any config file so the mod writes its defaults, the layout that
        // the fixed coordinates here are measured in.
        start(null);
    }

    // ---- what a user does ----

    @Test
    void clickAndHoverEventsOfAWordDoWhatTheySay() {
        open();
        say(Style.f_131099_.m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://example.com")));
        // The first link click is dismissed with Escape (256), so it never reaches sent(); the
        // second is confirmed with Enter (257), which records one "browse" line and returns to the
        // chat.
        click(WORD_X, WORD_Y);
        key(256);
        click(WORD_X, WORD_Y);
        assertInstanceOf(ConfirmLinkScreen.class, screen());
        key(257);
        assertInstanceOf(GravityChatScreen.class, screen());
        // A RUN_COMMAND click is reported without its leading slash, as "sent command: warp".
        say(Style.f_131099_.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/warp")));
        click(WORD_X, WORD_Y);
        // SUGGEST_COMMAND only fills the input box, and COPY_TO_CLIPBOARD only fills the
        // clipboard, so neither adds to sent().
        say(Style.f_131099_.m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/msg Alex ")));
        click(WORD_X, WORD_Y);
        assertEquals("/msg Alex ", input());
        say(Style.f_131099_.m_131142_(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, "copied")));
        click(WORD_X, WORD_Y);
        assertEquals("copied", main.minecraft.f_91068_.m_90876_());
        // Only the confirmed link and the run command appear, in click order.
        assertEquals(List.of("browse: https://example.com", "sent command: warp"),
                sent());

        // This text() is the private HoverEvent helper below, not ChatTestBase.text; the "\n" must
        // come out as two tooltip lines.
        say(Style.f_131099_.m_131144_(text("first\nsecond")));
        assertTrue(hover().containsAll(List.of("first", "second")));
        say(Style.f_131099_.m_131144_(new HoverEvent(HoverEvent.Action.f_130832_, new HoverEvent.ItemStackInfo(new ItemStack(Component.m_237113_("Diamond Sword"), 1)))));
        assertTrue(hover().contains("Diamond Sword"));
        EntityType<?> pig = new EntityType<>();
        // Registering the type under minecraft:pig lets the entity tooltip print "Type:
        // minecraft:pig".
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "pig"), pig);
        main.minecraft.f_91066_.f_92125_ = true;
        say(Style.f_131099_.m_131144_(new HoverEvent(HoverEvent.Action.f_130833_, new HoverEvent.EntityTooltipInfo(pig, UUID.randomUUID(), Component.m_237113_("Piggy")))));
        // The second hover() call only builds the failure message; each call moves the pointer and
        // draws a new frame.
        assertTrue(hover().containsAll(List.of("Piggy", "Type: minecraft:pig")), hover().toString());
    }

    @Test
    void linkWordsChatButtonsAndCardButtonsOpenWhatTheyName() {
        open();
        // The <link:Site:url> markup becomes a clickable word with a hint; the confirm screen
        // shows the URL, and Escape leaves it without browsing.
        receive("[G] Alex >> <link:Site:https://example.org>");
        assertTrue(hover().contains("Click to open the link"));
        click(WORD_X, WORD_Y);
        assertInstanceOf(ConfirmLinkScreen.class, screen());
        assertTrue(texts().contains("https://example.org"));
        key(256);
        assertInstanceOf(GravityChatScreen.class, screen());
        // The button's "Main-menu" shows as "Main menu" on hover, and its click is reported as
        // "menu: main".
        receive("[G] Alex >> <button:F4:Main-menu>");
        assertTrue(hover().contains("Main menu"));
        click(WORD_X, WORD_Y);
        // In a "[S]" card, a "#link" word becomes a button that keeps its own click and hover
        // events.
        receive(Component.m_237113_("[S] Read the ").m_7220_(word("Rules#link", run("/rules").m_131144_(text("The rules")))));
        main.act("move 170 200"); // a card's buttons start 150 px in, 16 px down
        assertTrue(texts().contains("The rules"));
        click(170, 200);
        receive(Component.m_237113_("[W] Welcome ").m_7220_(word("Site#link", run("/site").m_131144_(text("Our site")))));
        click(150, 200); // a welcome card centres its buttons near its foot
        assertEquals(List.of("menu: main", "sent command: rules", "sent command: site"),
                sent());
    }

    @Test
    void theServersPacketsSetModeratorMutesTheTradeTimerAndTpsAndPing() {
        // After this packet, Dora's message must add a "Moder" tab and her name's menu must offer
        // Unignore.
        main.act("packet 53 true dora");
        receive("[G] Dora >> hi");
        open();
        assertTrue(tabs().contains("Moder"));
        click(40, 200); // Dora's name: the player menu offers to unignore the muted player
        assertTrue(texts().contains("Unignore"));
        click(400, 20);
        main.act("packet 54 3600");
        clickTab("Trade");
        // 3600 seconds shows as 60:00, or as 59:59 once a second has passed before the frame, so
        // both are accepted.
        assertTrue(texts().stream().anyMatch(t -> t.matches("59:59|60:00")), texts().toString());
        // 1995 is drawn as TPS 19.95, hundredths of a tick per second; the ping 42 is shown as is.
        main.act("packet 55 1995 42");
        main.act("tablist on");
        assertTrue(texts().containsAll(List.of("TPS: 19.95", "Ping: 42 ms")));
    }

    @Test
    void thePlayerListShowsAGridWithPrefixesTheCountTpsAndScrolls() {
        main.act("players Steve Alex:vip Bob:admin Carl Dan Eve");
        main.act("tablist on");
        assertTrue(texts().containsAll(List.of("Steve", "Alex", "VIP", "Bob", "ADMIN", "Online: 6 players")), texts().toString());
        GuiGraphics.Drawn steve = find("Steve");
        GuiGraphics.Drawn eve = find("Eve");
        assertEquals(steve.x(), eve.x(), 0.01);
        assertTrue(eve.y() > steve.y());
        // 40 players overflow the grid, so a scroll step must move it.
        main.act("players " + IntStream.rangeClosed(1, 40).mapToObj(i -> "p" + i).collect(Collectors.joining(" ")));
        float top = find("p1").y();
        main.act("scroll -1");
        // These frames let the scroll finish moving before p1's new y is read.
        for (int i = 0; i < 10; i++) {
            main.frame();
        }
        // Worked: (40 + 10) × 2/9 = 11.11 gui px, × 1.5 = 16.67, checked to within 0.15.
        assertEquals(top - 16.67F, find("p1").y(), 0.15); // one row of 40 + 10 layout px, 2/9 gui px each, times 1.5
    }

    @Test
    void theVoiceChatHudIsHiddenWhileTheChatIsOpen() {
        // reset() closes the chat, so the HUD's "voice" label is drawn at first.
        assertTrue(texts().contains("voice"));
        open();
        assertFalse(texts().contains("voice"));
    }

    // ---- the rules underneath ----

    @Nested
    class Clicks {
        @Test
        void buttonsAndLinksReactOnlyToAClickOnTheirOwnWord() {
            open();
            receive("[G] Alex >> Press <button:F4:Main-menu> or <button:L:Warps>");
            // This click lands on "Press", not on a button, and must send nothing; only the click
            // on L counts.
            click(WORD_X, WORD_Y);
            GuiGraphics.Drawn warps = find("L");
            click(warps.x() + 1, WORD_Y);
            assertEquals(List.of("menu: warp"), sent());
            receive("[G] Alex >> see <link:Site:https://example.org>");
            // WORD_X hits "see", the plain word before the link, so no confirm screen opens.
            click(WORD_X, WORD_Y);
            assertInstanceOf(GravityChatScreen.class, screen());
        }

        @Test
        void aClickOnTheEdgeBetweenTwoLettersRunsTheEventOnce() {
            open();
            say(run("/warp"));
            // One "sent command" line shows that a click on the shared edge runs the event once,
            // not once for each letter.
            click(37, WORD_Y); // between "w" (31-37) and "o"
            assertEquals(List.of("sent command: warp"), sent());
        }

        @Test
        void aStyledWordInACardTakesTheClickWhereItIsDrawn() {
            open();
            receive(Component.m_237113_("[S] ").m_7220_(word("rules", run("/rules"))));
            GuiGraphics.Drawn rules = find("rules");
            // A card shifts its text, so the click uses the drawn position; + 0.5 tests its first
            // letter's left edge.
            click(rules.x() + 0.5, rules.y() + 4); // the left edge of its first letter
            receive(Component.m_237113_("[W] ").m_7220_(word("site", run("/site"))));
            GuiGraphics.Drawn site = find("site");
            click(site.x() + 3, site.y() + 4);
            assertEquals(List.of("sent command: rules", "sent command: site"), sent());
        }

        @Test
        void aWordBesideAnAvatarOrAfterTheNameInTheBasicLookTakesTheClickWhereItIsDrawn() {
            open();
            // The avatar shifts the line right; + 45 from the drawn "Hi there" reaches the last
            // letter of "there".
            receive(Component.m_237113_("<avatar:Alex> Hi ").m_7220_(word("there", run("/there"))));
            GuiGraphics.Drawn line = find("Hi there");
            click(line.x() + 45, line.y() + 4); // the last letter of "there"
            ChatConfig.basicDraw = true;
            say(run("/warp"));
            GuiGraphics.Drawn word = find("word");
            click(word.x() + 22, word.y() + 4); // its last letter
            // The look is put back before the assertion, so a failure cannot leave basicDraw on
            // for later tests.
            defaults();
            assertEquals(List.of("sent command: there", "sent command: warp"), sent());
        }

        @Test
        void aMessageAboveAPopupTakesTheClickWhereItIsDrawn() {
            open();
            // The delay popup goes to popups, not to the "*" tab, and is drawn below the newer
            // message clicked here.
            receive("[DELAY] {arena} <30> Arena opens in %s");
            say(run("/warp"));
            GuiGraphics.Drawn word = find("word");
            click(word.x() + 3, word.y() + 4);
            assertEquals(List.of("sent command: warp"), sent());
        }

        @Test
        void aCardsButtonsWrapBeforeTheyPassTheRowsEnd() {
            open();
            MutableComponent card = Component.m_237113_("[S] Go");
            for (String name : List.of("Rules", "Warps", "Shop", "Site")) {
                card = card.m_7220_(Component.m_237113_(" ")).m_7220_(word(name + "#link", run("/" + name)));
            }
            receive(card);
            // Of four buttons, Rules and Warps share a row; Shop would pass the row's end at 260,
            // so it wraps 20 px lower, and Site joins it.
            assertEquals(find("Rules").y(), find("Warps").y());
            assertEquals(find("Rules").y() + 20, find("Shop").y()); // 150 + 84 + 32 passes 260
            assertEquals(find("Shop").y(), find("Site").y());
        }
    }

    @Nested
    class Overlay {
        @Test
        void theCountTakesTheSingularAfterOneButNotElevenAndNoPingIsInfinite() {
            main.act("tablist on");
            main.act("players " + IntStream.rangeClosed(1, 21).mapToObj(i -> "p" + i).collect(Collectors.joining(" ")));
            // 21 ends in 1 and takes the singular; 11 keeps the plural.
            assertTrue(texts().contains("Online: 21 player"));
            main.act("players " + IntStream.rangeClosed(1, 11).mapToObj(i -> "p" + i).collect(Collectors.joining(" ")));
            assertTrue(texts().contains("Online: 11 players"));
            main.act("packet 55 2000 -1");
            // TPS 2000 is shown as a whole "20" with no decimals, and a ping of -1 as ∞.
            assertTrue(texts().containsAll(List.of("TPS: 20", "Ping: ∞ ms")));
        }
    }

    /** A message whose first shown word carries the style. */
    private static void say(Style style) {
        // The "[G] Alex >> " prefix is not part of the shown words, so "word" is the first word
        // and carries the style.
        receive(Component.m_237113_("[G] Alex >> ").m_7220_(word("word", style)));
    }

    private static Component word(String text, Style style) {
        return Component.m_237113_(text).m_6270_(style);
    }

    private static HoverEvent text(String text) {
        return new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_(text));
    }

    private static Style run(String command) {
        return Style.f_131099_.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
    }

    /** What a frame shows with the pointer over the newest message's first word. */
    private static List<String> hover() {
        // The pointer moves over the first word before a fresh frame's texts are read, so tooltips
        // appear in them.
        main.act("move " + WORD_X + " " + WORD_Y);
        return texts();
    }
}

/*
 * Holds one chat line, first as a flat list of RichTextSegment pieces and then as a list of
 * TextWord entries. calcHex and calcPic regroup the segments through helper objects. calcWords
 * applies gradients, splits the segments into words, and turns button or link markup into
 * ChatButton or LinkComponent words. buildMessage passes those words through a ChatRenderer for a
 * MessageType, and resize wraps them into new Line objects that fit each line's width. render and
 * click walk the words left to right, and both list and words start null until first filled.
 */
package com.elvelix.chat.client.core.parts;

import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.message.MessageType;
import com.elvelix.chat.message.ChatRenderer;
import com.elvelix.chat.message.RichTextSegment;
import com.elvelix.chat.message.TextWord;
import com.elvelix.chat.message.LinkComponent;
import com.elvelix.chat.message.GradientBuilder;
import com.elvelix.chat.message.HexColorDetector;
import com.elvelix.chat.message.ChatButton;
import com.elvelix.chat.message.MessageGrouper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Data;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

@RequiredArgsConstructor
@Data
public class Line {

    /**
     * The lazy groups end at the first colon and the first '>', so "<button:a:b-c>" gives group 1
     * "a" and group 2 "b-c".
     */
    private final static Pattern BUTTON_PATTERN = Pattern.compile("<button:(.+?):(.+?)>");
    private final static Pattern LINK_PATTERN = Pattern.compile("<link:(.+?):(.+?)>");

    List<RichTextSegment> list;
    List<TextWord> words;

    /**
     * resize writes -1 back here after rewrapping.
     */
    @Setter
    private int glCache = -1;

    public void addLetter(RichTextSegment letter) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.add(letter);
    }

    protected void addWord(TextWord word) {
        if (this.words == null) {
            this.words = new ArrayList<>();
        }
        this.words.add(word);
    }

    public void removeWord(int index) {
        this.words.remove(index);
    }

    /**
     * Each segment goes to HexColorDetector with its index, and the helper writes its output into
     * newList. flush then emits anything it still holds, and newList replaces list; a null list
     * ends up empty.
     */
    public void calcHex() {
        HexColorDetector helper = new HexColorDetector();
        List<RichTextSegment> newList = new ArrayList<>();

        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        for (int i = 0; i < this.list.size(); i++) {
            RichTextSegment letter = this.list.get(i);
            helper.accept(newList, letter, i);
        }
        helper.flush(newList);
        this.list = newList;
    }

    /**
     * Works like calcHex, but through MessageGrouper and without indices.
     */
    public void calcPic() {
        MessageGrouper helper = new MessageGrouper();
        List<RichTextSegment> newList = new ArrayList<>();
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        for (RichTextSegment letter : this.list) {
            helper.accept(newList, letter);
        }
        helper.flush(newList);
        this.list = newList;
    }

    /**
     * Every segment reaches GradientBuilder before finish, so finish can see the whole line at
     * once.
     */
    private void postCalcHex() {
        GradientBuilder hexHelper = new GradientBuilder();
        for (RichTextSegment letter : this.list) {
            hexHelper.add(letter);
        }
        hexHelper.finish();
        // drop the empty hex markers, keep everything else
        List<RichTextSegment> list = new ArrayList<>();
        for (RichTextSegment letter : this.list) {
            if (letter.hasHex() && letter.getText().isEmpty()) {
                continue;
            }
            list.add(letter);
        }
        // Every kept segment gets resolveColor(0xE0E0E0).
        list.forEach(s -> s.resolveColor(0xE0E0E0));
        this.list = list;
    }

    /**
     * postCalcHex reads list before the null check below, so addLetter, calcHex or calcPic must
     * have run first. A space stays at the end of its word and then ends it, while a newline ends
     * the word and opens the next one. For example, "ab cd\nef" gives "ab ", "cd" and "\nef".
     * Words ended this way are passed on even when empty, but the last word is added only if it is
     * not empty.
     */
    public void calcWords() {
        postCalcHex();
        this.words = new ArrayList<>();
        TextWord word = new TextWord();
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        for (RichTextSegment letter : this.list) {
            // Image segments join the current word without ending it.
            if (letter.isImage()) {
                word.addLetter(letter);
                continue;
            }
            String text = letter.getText();
            if (text.equals("\n")) {
                findPatterns(word);
                word = new TextWord();
                word.addLetter(letter);
                continue;
            }
            if (text.equals(" ")) {
                word.addLetter(letter);
                findPatterns(word);
                word = new TextWord();
                continue;
            }

            word.addLetter(letter);
        }
        if (!word.isEmpty()) {
            findPatterns(word);
        }
    }

    /**
     * Spaces split words, so the markup can only match text that has no spaces; the '-' in a
     * button's second part becomes a space. find() matches the markup anywhere in the word, and
     * the rest of the word's text is dropped. A word that matches both patterns becomes a button.
     */
    private void findPatterns(TextWord word) {
        String text = word.getText();
        Matcher matcher = BUTTON_PATTERN.matcher(text);
        if (matcher.find()) {
            this.words.add(new ChatButton(matcher.group(1), matcher.group(2).replace("-", " ")));
        } else {
            matcher = LINK_PATTERN.matcher(text);
            if (matcher.find()) {
                this.words.add(new LinkComponent(matcher.group(1), matcher.group(2)));
            } else {
                this.words.add(word);
            }
        }
    }

    /**
     * Sums each word's cached measured length; returns 0 before calcWords.
     */
    public double getLength() {
        return this.words == null ? 0 : this.words.stream().mapToDouble(TextWord::measureCacheLength).sum();
    }

    public boolean isEmpty() {
        return this.words == null || this.words.isEmpty();
    }

    public String toFormat() {
        if (this.words == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (TextWord word : this.words)
            sb.append(word.getFullText());
        return sb.toString();
    }

    public String toUnformatNotHex() {
        if (this.words == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (TextWord word : this.words)
            sb.append(word.getText());
        return sb.toString();
    }

    /**
     * Builds the message of the given type from this line's words and wraps it.
     * Replaces this.words with the filtered copy. Words for which consumesWord is true are
     * dropped, and only the first kept word goes through decorateWord.
     */
    public ChatRenderer buildMessage(int length, MessageType type) {
        ChatRenderer message = type.createMessage(this);
        message.readSender();
        message.setTimestamp(System.currentTimeMillis());
        // words must be non-null. The copy is needed because the loop below rebuilds this.words,
        // and resize then reads that filtered list.
        List<TextWord> wordCopy = new ArrayList<>(this.words);
        this.words = new ArrayList<>();
        for (TextWord word : wordCopy) {
            if (message.consumesWord(word))
                continue;
            this.words.add(this.words.isEmpty() ? message.decorateWord(word) : word);
        }
        List<Line> list = resize(message, type);
        for (Line line : list) {
            message.addLine(line);
        }
        message.onTick();
        message.rebuildLines();
        return message;
    }

    /**
     * Each word starting with a newline closes the current line, even an empty one.
     */
    public List<Line> resize(ChatRenderer message, MessageType type) {
        List<Line> list = new ArrayList<>();
        Line current = new Line();
        for (int i = 0; i < this.words.size(); i++) {
            TextWord word = this.words.get(i);
            String text = word.getText();
            if (text.startsWith("\n")) {
                list.add(current);
                current = new Line();
            }
            while (text.endsWith(" ")) {
                text = text.substring(0, text.length() - 1);
            }
            // The width is looked up by the index of the line being filled, list.size().
            double length = message.getLineWidth(list.size());
            if (current.getLength() + word.measureCacheLength() <= length) {
                current.addWord(word);
                continue;
            }
            // Each piece closes a line. When there are more than two pieces, the last one stays
            // open so later words can join it: p0 and p1 become lines while p2 stays in current.
            // With two pieces, both become lines.
            if (current.isEmpty()) {
                // the word alone is wider than the line: spread its parts over several lines
                List<TextWord> pieces = word.splitByWidth(length);
                for (int j = 0; j < pieces.size(); j++) {
                    TextWord piece = pieces.get(j);
                    if (pieces.size() > 2 && j == pieces.size() - 1) {
                        current.addWord(piece);
                        continue;
                    }
                    current.addWord(piece);
                    list.add(current);
                    current = new Line();
                }
                continue;
            }
            // The word did not fit, so the line is closed and i-- retries the same word on a fresh
            // line, where the split branch handles it if it is still too wide.
            list.add(current);
            current = new Line();
            i--;
        }
        if (!current.isEmpty())
            list.add(current);
        this.glCache = -1;
        return list;
    }

    public void clearEnded() {
        if (this.words == null || this.words.isEmpty()) {
            return;
        }
        // Only the last word loses its trailing spaces.
        TextWord word = this.words.get(this.words.size() - 1);
        word.removeTrailingSpaces();
    }

    protected Font font() {
        return Minecraft.m_91087_().f_91062_;
    }

    public void render(GuiGraphics graphics, int x, int y, int clr, int mx, int my, float alpha) {
        float skip = 0;
        if (this.words == null || this.words.isEmpty())
            return;
        PoseStack stack = graphics.m_280168_();
        stack.m_85836_();
        stack.m_252880_(x, y + 0.5F, 0);
        // The mouse position becomes relative to the line, so words can hit-test in local
        // coordinates.
        mx -= x;
        my -= y;
        for (TextWord w : this.words) {
            // Each draw returns an amount that is added to skip, and skip is the x where the next
            // word starts.
            skip += w.drawWithAlpha(graphics, skip, 0, clr, font(), mx, my, alpha);

        }
        stack.m_85849_();
    }

    public void click(int x, int y, int mx, int my, int type) {
        double skip = 0;
        if (this.words == null || this.words.isEmpty())
            return;
        mx -= x;
        my -= y;
        for (TextWord w : this.words) {
            // Uses the same offset walk as render, so clicks line up with what was drawn; type is
            // passed through unchanged.
            skip += w.mouseClicked(skip, 0, mx, my, type);
        }
    }

    @Override
    public String toString() {
        return toUnformatNotHex();
    }
}

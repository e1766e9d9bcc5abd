/*
 * Passes segments through to an output list while spotting hex colour codes. A '#' starts
 * buffering, and after that the detector alternates between expecting six hex digits and a dash.
 * When the run breaks, its longest matching prefix becomes a single marker segment whose hex
 * string carries the whole code. Any other segment is appended as it arrives. flush must be called
 * at the end so a trailing run is not lost.
 */
package com.elvelix.chat.message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HexColorDetector {
    boolean inHex = false;
    private static final List<String> hexChars =
            Arrays.asList("a,b,c,d,e,f,0,1,2,3,4,5,6,7,8,9,0,A,B,C,D,E,F".split(","));
    private static final Pattern hexPattern =
            Pattern.compile("(#[0-9A-Fa-f]{6}(?:-[0-9A-Fa-f]{6}){0,})");
    boolean expectDash = false;

    private final List<RichTextSegment> buffer = new ArrayList<>();
    private int startIndex = -1;

    public void accept(List<RichTextSegment> list, RichTextSegment letter, int index) {
        // A new '#' closes any open run first, so "#12#" emits "#12" as plain letters before
        // starting again.
        if (letter.getText().equals("#")) {
            if (inHex) flushBuffer(list);
            inHex = true;
            startIndex = index;
            buffer.add(letter);
            return;
        }

        // A segment that breaks the expected pattern ends the run and is then emitted plainly,
        // after the buffered letters.
        if (inHex && ((expectDash && letter.getText().equals("-")) || (!expectDash && hexChars.contains(letter.getText())))) {
            buffer.add(letter);
            updateDashState();
        } else {
            if (inHex) flushBuffer(list);
            addPlain(list, letter);
        }
    }

    public void flush(List<RichTextSegment> list) {
        if (!inHex) return;
        flushBuffer(list);
    }

    private void flushBuffer(List<RichTextSegment> list) {
        // Only the matched part becomes the segment: "#123456-12" gives "#123456" and the letters
        // "-12" stay text. A failed run returns its letters unchanged.
        Matcher matcher = hexPattern.matcher(bufferText());
        if (matcher.lookingAt()) {
            list.add(new RichTextSegment("", new ArrayList<>(), matcher.group(), false, null, null));
            // Every buffered segment holds exactly one character, so the match's character end is
            // also the index of the first leftover segment.
            list.addAll(buffer.subList(matcher.end(), buffer.size()));
        } else {
            list.addAll(buffer);
        }
        expectDash = false;
        buffer.clear();
        inHex = false;
    }

    private void addPlain(List<RichTextSegment> list, RichTextSegment letter) {
        list.add(letter);
    }

    private String bufferText() {
        StringBuilder sb = new StringBuilder();
        buffer.forEach(seg -> sb.append(seg.getText()));
        return sb.toString();
    }

    // a dash is expected after each complete group of six hex digits
    private void updateDashState() {
        // Example: "#123456" counts 6, so a dash comes next; "#123456-" ends with a dash, so
        // digits come next; "#123456-a" counts 7, so more digits.
        int size = bufferText().replace("#", "").replace("-", "").length();
        expectDash = size % 6 == 0 && !bufferText().endsWith("-");
    }
}

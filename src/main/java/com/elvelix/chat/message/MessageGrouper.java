/*
 * Streams chat letters into an output list and holds back runs that start with a colon, so that a
 * colon-delimited name can be replaced by one smile segment with a picture. The state lasts
 * between calls, so flush must be called at the end to release a run that is never closed.
 */
package com.elvelix.chat.message;

import com.elvelix.chat.client.core.render.IRenderResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class MessageGrouper {
    boolean inBracket = false;
    boolean inTag = false;
    private static final List<String> WORD_CHARS = Arrays.asList("q,w,e,r,t,y,u,i,o,p,a,s,d,f,g,h,j,k,l,z,x,c,v,b,n,m,1,2,3,4,5,6,7,8,9,0,_".split(","));

    private final List<RichTextSegment> pending = new ArrayList<>();

    // collects ":name:" sequences so they can be replaced by a smile picture
    public void accept(List<RichTextSegment> list, RichTextSegment letter) {
        // Letters with a hex value skip grouping and go straight to the output, even while a run
        // is buffered.
        if (letter.hasHex()) {
            addLetter(list, letter);
            return;
        }
        if (letter.getText().equals(":")) {
            if (!inTag && !inBracket) {
                inTag = true;
                pending.add(letter);
                return;
            }
            // A second colon closes the run, which is looked up whole with both colons; for ":a:"
            // the lookup text is ":a:".
            pending.add(letter);
            flushPending(list);
            return;
        }
        // Matching ignores case and only single-character letters from the list count; any other
        // letter ends an open run, which is resolved before that letter is emitted.
        if (WORD_CHARS.contains(letter.getText().toLowerCase()) && (inBracket || inTag)) {
            pending.add(letter);
        } else if (!inBracket && !inTag) {
            addLetter(list, letter);
        } else {
            flush(list);
            addLetter(list, letter);
        }
    }

    public void flush(List<RichTextSegment> list) {
        if (inBracket || inTag)
            flushPending(list);
    }

    private void flushPending(List<RichTextSegment> list) {
        String text = pendingText();
        Optional<IRenderResource> pic = SmilePanel.findSmile(text);
        if (pic.isPresent()) {
            // On a hit the whole run collapses into one segment carrying the picture; on a miss
            // the buffered letters are emitted unchanged.
            final RichTextSegment smile = new RichTextSegment(text, new ArrayList<>(), null, true, null, null);
            smile.setPic(pic.get());
            list.add(smile);
        } else {
            list.addAll(pending);
        }
        pending.clear();
        inTag = false;
        inBracket = false;
    }

    private void addLetter(List<RichTextSegment> list, RichTextSegment letter) {
        list.add(letter);
    }

    private String pendingText() {
        StringBuilder sb = new StringBuilder();
        pending.forEach(letter -> sb.append(letter.getText()));
        return sb.toString();
    }
}

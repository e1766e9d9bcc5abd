/*
 * Recolours runs of text segments that follow a colour marker. A segment carrying a hex value
 * opens a run, and later segments without one are collected into it. The next marker, a RESET, or
 * finish then flushes the run, giving each non-image segment its own colour from a gradient across
 * the run's text. Segments seen while no colour is open are left untouched, and finish must be
 * called after the last segment so the final run is coloured.
 */
package com.elvelix.chat.message;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class GradientBuilder {
    String color;
    List<RichTextSegment> letters = new ArrayList<>();
    public void add(RichTextSegment letter) {
        // A plain segment only joins a run when a colour is open.
        if (letter.getHex() == null && !letter.getFormats().contains(ChatFormatting.RESET)) {
            if(color != null) {
                letters.add(letter);
            }
            return;
        }

        // A new marker or a RESET closes the previous run first; a marker followed by no letters
        // is simply replaced.
        if (color != null && !letters.isEmpty()) {
            flushGroup();
        }

        // A RESET never becomes the new colour.
        if (letter.getFormats().contains(ChatFormatting.RESET)) {
            return;
        }
        color = letter.getHex();
    }

    public void finish() {
        if (color != null && !letters.isEmpty()) {
            flushGroup();
        }
    }

    /**
     * The index advances only on non-image segments, so each text segment takes the next colour in
     * order.
     */
    private void flushGroup() {
        String text = joinText();
        List<String> hexColors = interpolate(text, color);

        // apply the colours
        int index = 0;
        for (RichTextSegment letter : letters) {
            if (letter.isImage()) continue;

            letter.setHex(hexColors.get(index));
            index++;
        }

        color = null;
        letters.clear();
    }

    private String joinText() {
        StringBuilder sb = new StringBuilder();
        for (RichTextSegment letter : letters) {
            sb.append(letter.getPlainText());
        }
        return sb.toString();
    }

    /**
     * The input is dash-separated stops, such as "#ff0000-00ff00"; a stop of exactly six
     * characters gets a '#' prepended. With one stop, every character gets it unchanged.
     */
    private List<String> interpolate(String word, String hexInput) {
        List<String> hexColors = new ArrayList<>();
        String[] hexParts = hexInput.split("-");
        int gradientParts = hexParts.length;

        if (gradientParts == 1) {
            for (int i = 0; i < word.length(); i++) {
                hexColors.add(hexParts[0]);
            }
            return hexColors;
        }

        int wordLength = word.length();
        int[] charsInParts = new int[gradientParts - 1];
        // The characters are split over the gaps between stops, and earlier gaps take one extra
        // each until the remainder runs out. Example: 5 characters over 3 stops gives gaps of 3
        // and 2. An empty word yields no colours.
        int charsPerPart = wordLength / (gradientParts - 1);
        int remainder = wordLength % (gradientParts - 1);

        for (int i = 0; i < gradientParts - 1; i++) {
            charsInParts[i] = charsPerPart + (remainder > 0 ? 1 : 0);
            if (remainder > 0) {
                remainder--;
            }
        }

        for (int i = 0; i < gradientParts - 1; i++) {
            Color startColor = Color.decode(
                    (hexParts[i].length() == 6) ? "#" + hexParts[i] : hexParts[i]
            );
            Color endColor = Color.decode(
                    (hexParts[i+1].length() == 6) ? "#" + hexParts[i+1] : hexParts[i+1]
            );

            // a part of a single character keeps its start colour
            int steps = Math.max(charsInParts[i] - 1, 1);
            float deltaR = (float)(endColor.getRed() - startColor.getRed()) / steps;
            float deltaG = (float)(endColor.getGreen() - startColor.getGreen()) / steps;
            float deltaB = (float)(endColor.getBlue() - startColor.getBlue()) / steps;

            for (int j = 0; j < charsInParts[i]; j++) {
                int r = (int)(startColor.getRed() + deltaR * j);
                int g = (int)(startColor.getGreen() + deltaG * j);
                int b = (int)(startColor.getBlue() + deltaB * j);
                // Lowercase hex with a leading '#', and each channel is truncated toward zero.
                String hex = String.format("#%02x%02x%02x", r, g, b);
                hexColors.add(hex);
            }
        }

        return hexColors;
    }
}

/* Stand-in for the game's Style: colour, bold/italic/underline/strikethrough/obfuscated and click and hover events of a piece of text; values left unset come from the parent. */
package net.minecraft.network.chat;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

/**
 * Unlike the game's Style, this one has no font or insertion values and does not override equals
 * or hashCode, so two styles with the same values are equal only when they are the same object;
 * only EMPTY is shared, through of.
 */
public final class Style {
    /** EMPTY: nothing set; every style with nothing set is this one */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null, null);

    @Nullable
    private final TextColor color;
    @Nullable
    private final Boolean bold;
    @Nullable
    private final Boolean italic;
    @Nullable
    private final Boolean underlined;
    @Nullable
    private final Boolean strikethrough;
    @Nullable
    private final Boolean obfuscated;
    @Nullable
    private final ClickEvent clickEvent;
    @Nullable
    private final HoverEvent hoverEvent;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic, @Nullable Boolean underlined,
            @Nullable Boolean strikethrough, @Nullable Boolean obfuscated, @Nullable ClickEvent clickEvent,
            @Nullable HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    private static Style of(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic,
            @Nullable Boolean underlined, @Nullable Boolean strikethrough, @Nullable Boolean obfuscated,
            @Nullable ClickEvent clickEvent, @Nullable HoverEvent hoverEvent) {
        if (color == null && bold == null && italic == null && underlined == null && strikethrough == null
                && obfuscated == null && clickEvent == null && hoverEvent == null) {
            return f_131099_;
        }
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** getColor */
    @Nullable
    public TextColor m_131135_() {
        return color;
    }

    /** isBold */
    public boolean m_131154_() {
        return bold == Boolean.TRUE;
    }

    /** isItalic */
    public boolean m_131161_() {
        return italic == Boolean.TRUE;
    }

    /** isStrikethrough */
    public boolean m_131168_() {
        return strikethrough == Boolean.TRUE;
    }

    /** isUnderlined */
    public boolean m_131171_() {
        return underlined == Boolean.TRUE;
    }

    /** isObfuscated */
    public boolean m_131176_() {
        return obfuscated == Boolean.TRUE;
    }

    /** getClickEvent */
    @Nullable
    public ClickEvent m_131182_() {
        return clickEvent;
    }

    /** getHoverEvent */
    @Nullable
    public HoverEvent m_131186_() {
        return hoverEvent;
    }

    /** withClickEvent */
    public Style m_131142_(@Nullable ClickEvent clickEvent) {
        return of(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withHoverEvent */
    public Style m_131144_(@Nullable HoverEvent hoverEvent) {
        return of(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** applyFormat: a colour sets the colour, a format turns its flag on, RESET gives EMPTY */
    public Style m_131140_(ChatFormatting format) {
        switch (format) {
            case OBFUSCATED:
                return of(color, bold, italic, underlined, strikethrough, true, clickEvent, hoverEvent);
            case BOLD:
                return of(color, true, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
            case STRIKETHROUGH:
                return of(color, bold, italic, underlined, true, obfuscated, clickEvent, hoverEvent);
            case UNDERLINE:
                return of(color, bold, italic, true, strikethrough, obfuscated, clickEvent, hoverEvent);
            case ITALIC:
                return of(color, bold, true, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
            case RESET:
                return f_131099_;
            default:
                // Builds a new TextColor on each call from the format's colour value and
                // lower-case name, where the game hands out one shared colour for each chat
                // format.
                TextColor named = new TextColor(format.m_126665_(), format.name().toLowerCase(Locale.ROOT));
                return of(named, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
        }
    }

    /** This style with each unset value taken from the parent. */
    Style inherit(Style parent) {
        if (this == f_131099_) {
            return parent;
        }
        if (parent == f_131099_) {
            return this;
        }
        return of(color != null ? color : parent.color,
                bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }
}

/* Stand-in for the game's TextColor: an RGB colour, named when it is one of the 16 chat colours. */
package net.minecraft.network.chat;

import javax.annotation.Nullable;

public final class TextColor {
    private final int value;
    @Nullable
    private final String name;

    TextColor(int value, @Nullable String name) {
        this.value = value;
        this.name = name;
    }

    /** serialize: the colour's name ("dark_red") when it has one, else "#RRGGBB" */
    public String m_131274_() {
        return name != null ? name : String.format("#%06X", value);
    }
}

/* Stand-in for the game's Options: the few settings the mod reads, at their defaults. */
package net.minecraft.client;

public class Options {
    /** keyPlayerList */
    public final KeyMapping f_92099_ = new KeyMapping();
    /** advancedItemTooltips */
    public boolean f_92125_;

    private final OptionInstance<Boolean> autoSuggestions = new OptionInstance<>(true);

    /** autoSuggestions */
    public OptionInstance<Boolean> m_231813_() {
        return autoSuggestions;
    }
}

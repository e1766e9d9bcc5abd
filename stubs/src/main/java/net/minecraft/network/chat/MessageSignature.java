/* Stand-in for the game's MessageSignature: identifies one chat line so it can be deleted later; the host numbers them. */
package net.minecraft.network.chat;

public final class MessageSignature {
    private final int number;

    public MessageSignature(int number) {
        this.number = number;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageSignature other && other.number == number;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(number);
    }

    @Override
    public String toString() {
        return "MessageSignature#" + number;
    }
}

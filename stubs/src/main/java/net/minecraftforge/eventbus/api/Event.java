/* Stand-in for Forge's Event: the base of everything posted on an event bus; cancelable events override isCancelable. */
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Cannot cancel " + getClass().getName() + ": it is not cancelable");
        }
        canceled = cancel;
    }
}

/* Replacement for the server permission mod's GroupType: the permission groups, lowest rank first, each with the chat prefix it gives ('&' colour codes). */
package brain.gravitypermission.data;

public enum GroupType {
    PLAYER("&7"),
    VIP("&7[&6VIP&7] "),
    INTERN("&7[&eIntern&7] "),
    MODERATOR("&7[&cModerator&7] "),
    ADMIN("&7[&4Admin&7] ");

    private final String prefix;

    GroupType(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}

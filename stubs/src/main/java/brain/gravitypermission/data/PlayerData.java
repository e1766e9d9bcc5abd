/* Replacement for the server permission mod's PlayerData: what the server tells clients about an online player. */
package brain.gravitypermission.data;

import java.util.EnumSet;
import java.util.Set;

import com.mojang.authlib.GameProfile;

public class PlayerData {
    private final GameProfile profile;
    private final String prefix;
    private final boolean vanish;
    private final boolean invis;
    private final Set<GroupType> groups = EnumSet.noneOf(GroupType.class);

    /**
     * prefix is the player's own chat prefix ('&' colour codes, e.g. "&7"); vanish: hidden by a
     * staff vanish; invis: the player's group is not shown.
     */
    public PlayerData(GameProfile profile, String prefix, boolean vanish, boolean invis, Set<GroupType> groups) {
        this.profile = profile;
        this.prefix = prefix;
        this.vanish = vanish;
        this.invis = invis;
        this.groups.addAll(groups);
    }

    public String getName() {
        return profile.getName();
    }

    public GameProfile getProfile() {
        return profile;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean isVanish() {
        return vanish;
    }

    public boolean isInvis() {
        return invis;
    }

    public boolean hasGroup(GroupType group) {
        return groups.contains(group);
    }

    /** The player's highest-ranked group; PLAYER when they have none. */
    public GroupType getMaxGroupOrdinal() {
        GroupType max = GroupType.PLAYER;
        for (GroupType group : groups) {
            if (group.ordinal() > max.ordinal()) {
                max = group;
            }
        }
        return max;
    }
}

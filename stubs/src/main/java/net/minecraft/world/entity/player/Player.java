// Stand-in für Minecraft 1.20.1: nur die vom Mod genutzten Teile.
package net.minecraft.world.entity.player;

public class Player {
    // Stufe aus der Op-Liste des Servers, 0: kein Operator
    private final int permissionLevel;

    public Player(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    // hasPermissions
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }
}

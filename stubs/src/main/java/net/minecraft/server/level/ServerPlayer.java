// Stand-in für Minecraft 1.20.1: nur die vom Mod genutzten Teile.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public ServerPlayer(int permissionLevel) {
        super(permissionLevel);
    }
}

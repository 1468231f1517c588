// Stand-in für Minecraft 1.20.1: nur die vom Mod genutzten Teile.
package net.minecraft.world.entity.player;

public class Player {
}

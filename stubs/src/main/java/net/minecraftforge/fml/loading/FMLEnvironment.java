// Stand-in für Forge 1.20.1: nur die vom Mod genutzten Teile. Einzelspieler: die Client-Seite.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Fixed to CLIENT; Forge sets it from the launch side.
     */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}

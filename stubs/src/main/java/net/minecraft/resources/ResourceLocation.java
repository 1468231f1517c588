// Stand-in für Minecraft 1.20.1: nur die vom Mod genutzten Teile.
package net.minecraft.resources;

/**
 * Accepts any strings; Minecraft rejects invalid characters.
 */
public record ResourceLocation(String namespace, String path) {
}

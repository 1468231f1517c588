// Stand-in für Forge 1.20.1: nur die vom Mod genutzten Teile.
package net.minecraftforge.eventbus.api;

public class Event {
}

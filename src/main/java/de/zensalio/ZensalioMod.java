/*
 * Entry point of the mod: its constructor sets up the network channel and subscribes this instance
 * to the Forge event bus, so that each server player who logs in receives one full snapshot of
 * reforges, locks and settings addressed to that player alone.
 */
package de.zensalio;

import de.zensalio.network.ClientBoundPackets;
import de.zensalio.network.NetworkHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod("zensalio")
public class ZensalioMod {

    public ZensalioMod() {
        NetworkHandler.register();
        MinecraftForge.EVENT_BUS.register(this);
    }

    // Vollständiger Sync beim Login
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    ClientBoundPackets.SyncReforgesPacket.fromCurrentState());
        }
    }
}

/*
 * Creates the mod's single SimpleChannel and registers its seven message types, each with its
 * encoder, its buffer-reading constructor and its handler. Client-bound and server-bound messages
 * share one channel and one id sequence, so registration order decides each message's id.
 */
package de.zensalio.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {

    /**
     * Both acceptance predicates let a remote side connect only when the version string it reports
     * equals this one exactly, so changing the value makes peers holding the old value
     * incompatible.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("zensalio", "main"),
            () -> PROTOCOL_VERSION,
            clientVersion -> PROTOCOL_VERSION.equals(clientVersion),
            serverVersion -> PROTOCOL_VERSION.equals(serverVersion));

    /**
     * A static counter that only nextId advances; it starts at 0.
     */
    private static int id = 0;

    /**
     * Post-increment returns the current value, then advances it: the first call yields 0 and the
     * second yields 1.
     */
    private static int nextId() {
        return id++;
    }

    /**
     * Ids follow call order: SyncReforgesPacket 0, EditReforgePacket 1, ToggleLockPacket 2,
     * SettingsUpdatePacket 3, LockStateSyncPacket 4, ReforgeDiffSyncPacket 5,
     * SettingsOnlySyncPacket 6. Both sides must register in this same order, and inserting an
     * entry shifts every later id. None of these classes is known to CHANNEL until this method has
     * run.
     */
    public static void register() {
        CHANNEL.registerMessage(nextId(),
                ClientBoundPackets.SyncReforgesPacket.class,
                ClientBoundPackets.SyncReforgesPacket::encode,
                ClientBoundPackets.SyncReforgesPacket::new,
                ClientBoundPackets.SyncReforgesPacket::handle);

        // Server-bound messages are registered on the same channel between the client-bound ones,
        // which is why their ids interleave.
        CHANNEL.registerMessage(nextId(),
                ServerBoundPackets.EditReforgePacket.class,
                ServerBoundPackets.EditReforgePacket::encode,
                ServerBoundPackets.EditReforgePacket::new,
                ServerBoundPackets.EditReforgePacket::handle);

        CHANNEL.registerMessage(nextId(),
                ServerBoundPackets.ToggleLockPacket.class,
                ServerBoundPackets.ToggleLockPacket::encode,
                ServerBoundPackets.ToggleLockPacket::new,
                ServerBoundPackets.ToggleLockPacket::handle);

        CHANNEL.registerMessage(nextId(),
                ServerBoundPackets.SettingsUpdatePacket.class,
                ServerBoundPackets.SettingsUpdatePacket::encode,
                ServerBoundPackets.SettingsUpdatePacket::new,
                ServerBoundPackets.SettingsUpdatePacket::handle);

        CHANNEL.registerMessage(nextId(),
                ClientBoundPackets.LockStateSyncPacket.class,
                ClientBoundPackets.LockStateSyncPacket::encode,
                ClientBoundPackets.LockStateSyncPacket::new,
                ClientBoundPackets.LockStateSyncPacket::handle);

        CHANNEL.registerMessage(nextId(),
                ClientBoundPackets.ReforgeDiffSyncPacket.class,
                ClientBoundPackets.ReforgeDiffSyncPacket::encode,
                ClientBoundPackets.ReforgeDiffSyncPacket::new,
                ClientBoundPackets.ReforgeDiffSyncPacket::handle);

        CHANNEL.registerMessage(nextId(),
                ClientBoundPackets.SettingsOnlySyncPacket.class,
                ClientBoundPackets.SettingsOnlySyncPacket::encode,
                ClientBoundPackets.SettingsOnlySyncPacket::new,
                ClientBoundPackets.SettingsOnlySyncPacket::handle);
    }
}

/*
 * Client-to-server packets that change shared reforge state, each handled on the server's main
 * thread and then broadcast to every connected player. The edit and settings packets inherit
 * fields and wire format from their client-bound counterparts and override only handle, so one
 * encoding serves both directions. Every handler follows the same order: queue the work, check the
 * sender's permission inside it, change ReforgeManager, then send the resulting state to all.
 */
package de.zensalio.network;

import de.zensalio.reforge.ReforgeManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Pakete vom Client zum Server (C2S).
 */
public final class ServerBoundPackets {

    private ServerBoundPackets() {
    }

    // Reforges, Sperren und Einstellungen gelten für alle: nur Operatoren (Stufe 2) dürfen sie ändern
    private static boolean mayEdit(NetworkEvent.Context ctx) {
        // A context without a sender player is refused outright.
        ServerPlayer sender = ctx.getSender();
        return sender != null && sender.m_20310_(2);
    }

    // Gleiche Felder und Grenzen wie ReforgeDiffSyncPacket
    public static class EditReforgePacket extends ClientBoundPackets.ReforgeDiffSyncPacket {

        public EditReforgePacket(String reforgeId, boolean deleted, String reforgeJson) {
            super(reforgeId, deleted, reforgeJson);
        }

        public EditReforgePacket(FriendlyByteBuf buf) {
            super(buf);
        }

        @Override
        public void handle(Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            // The permission check runs inside the queued work, so a refused packet is still
            // marked handled below and simply has no effect.
            ctx.enqueueWork(() -> {
                if (!mayEdit(ctx)) {
                    return;
                }
                if (isDeleted()) {
                    ReforgeManager.removeReforge(getReforgeId());
                    // Clients get a diff, not a full sync, so each one removes just this id.
                    NetworkHandler.CHANNEL.send(PacketDistributor.ALL.noArg(),
                            ClientBoundPackets.ReforgeDiffSyncPacket.deleted(getReforgeId()));
                } else {
                    ReforgeManager.putReforge(getReforgeId(), getReforgeJson());
                    // Parsing in putReforge happens first, so JSON that fails to parse throws
                    // there and nothing is broadcast.
                    NetworkHandler.CHANNEL.send(PacketDistributor.ALL.noArg(),
                            ClientBoundPackets.ReforgeDiffSyncPacket.updated(getReforgeId(), getReforgeJson()));
                }
            });
            ctx.setPacketHandled(true);
        }
    }

    /**
     * Carries only the id: the server, not the client, decides whether the reforge ends up locked
     * or unlocked.
     */
    public static class ToggleLockPacket {
        private final String reforgeId;

        public ToggleLockPacket(String reforgeId) {
            this.reforgeId = reforgeId;
        }

        public ToggleLockPacket(FriendlyByteBuf buf) {
            // The 256 limit matches encode, so any id that encode accepts can be read back.
            this.reforgeId = buf.m_130136_(256);
        }

        public void encode(FriendlyByteBuf buf) {
            buf.m_130072_(reforgeId, 256);
        }

        public void handle(Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> {
                if (!mayEdit(ctx)) {
                    return;
                }
                // Toggles against the server's set: with "quick" absent this gives locked = true,
                // and a second packet gives false. The broadcast carries this absolute value, so
                // clients never toggle their own copy.
                boolean locked = !ReforgeManager.getLockedReforgeIds().contains(reforgeId);
                ReforgeManager.setLocked(reforgeId, locked);
                NetworkHandler.CHANNEL.send(PacketDistributor.ALL.noArg(),
                        new ClientBoundPackets.LockStateSyncPacket(reforgeId, locked));
            });
            ctx.setPacketHandled(true);
        }
    }

    // Gleiche Felder und Reihenfolge wie SettingsOnlySyncPacket
    public static class SettingsUpdatePacket extends ClientBoundPackets.SettingsOnlySyncPacket {

        public SettingsUpdatePacket(boolean ignoreDefaultReforges, int rerollCostLevels, String rerollCostItem,
                                    int rerollCostItemAmount, double perfectChancePercent, int perfectBonusPercent,
                                    boolean confirmDelete, boolean hardmodeEnabled, double hardmodeLockChance,
                                    double hardmodeDebuffMinPercent, double hardmodeDebuffMaxPercent,
                                    boolean hardmodeShowPercentageChange, boolean hardmodeShowRange,
                                    boolean autoReforgeOnEquip) {
            super(ignoreDefaultReforges, rerollCostLevels, rerollCostItem, rerollCostItemAmount,
                    perfectChancePercent, perfectBonusPercent, confirmDelete, hardmodeEnabled, hardmodeLockChance,
                    hardmodeDebuffMinPercent, hardmodeDebuffMaxPercent, hardmodeShowPercentageChange,
                    hardmodeShowRange, autoReforgeOnEquip);
        }

        public SettingsUpdatePacket(FriendlyByteBuf buf) {
            super(buf);
        }

        @Override
        public void handle(Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> {
                if (!mayEdit(ctx)) {
                    return;
                }
                // The packet object itself becomes the stored settings that the ReforgeManager
                // getters read.
                ReforgeManager.applySettings(this);
                // A fresh SettingsOnlySyncPacket is sent instead of this, since the channel picks
                // the message type by class and this object would be handled as a server-bound
                // update again.
                NetworkHandler.CHANNEL.send(PacketDistributor.ALL.noArg(),
                        ClientBoundPackets.SettingsOnlySyncPacket.fromCurrentState());
            });
            ctx.setPacketHandled(true);
        }
    }
}

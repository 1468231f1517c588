/*
 * Applies server-to-client packets to the static state in ReforgeManager. handleSync replaces
 * reforges, locks and settings wholesale, while the other three handlers each change one lock, one
 * reforge entry or the settings block.
 */
package de.zensalio.client;

import de.zensalio.network.ClientBoundPackets;
import de.zensalio.reforge.ReforgeManager;

/**
 * Wendet die Pakete vom Server auf der Client-Seite an.
 */
public final class ClientSyncHandler {

    private ClientSyncHandler() {
    }

    public static void handleSync(ClientBoundPackets.SyncReforgesPacket packet) {
        // Swaps in the whole object, so reforges the server no longer has also vanish here.
        ReforgeManager.loadReforgesFromJson(packet.getReforgesJson());
        ReforgeManager.setLockedReforgeIds(packet.getLockedReforges());
        // Settings are kept as a SettingsOnlySyncPacket, so they are repacked into one; the
        // arguments are positional and must follow that constructor's order.
        ReforgeManager.applySettings(new ClientBoundPackets.SettingsOnlySyncPacket(
                packet.isIgnoreDefaultReforges(),
                packet.getRerollCostLevels(),
                packet.getRerollCostItem(),
                packet.getRerollCostItemAmount(),
                packet.getPerfectChancePercent(),
                packet.getPerfectBonusPercent(),
                packet.isConfirmDelete(),
                packet.isHardmodeEnabled(),
                packet.getHardmodeLockChance(),
                packet.getHardmodeDebuffMinPercent(),
                packet.getHardmodeDebuffMaxPercent(),
                packet.isHardmodeShowPercentageChange(),
                packet.isHardmodeShowRange(),
                packet.isAutoReforgeOnEquip()));
    }

    public static void handleLockUpdate(ClientBoundPackets.LockStateSyncPacket packet) {
        ReforgeManager.setLocked(packet.getReforgeId(), packet.isLocked());
    }

    public static void handleReforgeDiff(ClientBoundPackets.ReforgeDiffSyncPacket packet) {
        // A delete needs no JSON; otherwise the JSON replaces any entry stored under the same id.
        if (packet.isDeleted()) {
            ReforgeManager.removeReforge(packet.getReforgeId());
        } else {
            ReforgeManager.putReforge(packet.getReforgeId(), packet.getReforgeJson());
        }
    }

    public static void handleSettingsOnly(ClientBoundPackets.SettingsOnlySyncPacket packet) {
        ReforgeManager.applySettings(packet);
    }
}

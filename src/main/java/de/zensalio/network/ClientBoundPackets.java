/*
 * Carries reforge definitions, lock flags and reforge settings to the client as four packet types,
 * each built from values or from a received FriendlyByteBuf. Two of the types have a
 * fromCurrentState factory that snapshots ReforgeManager. Every type writes its fields in encode
 * and reads them back in its buffer constructor in exactly the same order and with the same string
 * caps, so the two sides must always be edited together. Each handle method schedules the matching
 * ClientSyncHandler call on the main thread and runs it only when the code is on the client dist.
 */
package de.zensalio.network;

import de.zensalio.client.ClientSyncHandler;
import de.zensalio.reforge.ReforgeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Holder for the packet classes; the private constructor keeps it from being instantiated.
 */
public final class ClientBoundPackets {

    private ClientBoundPackets() {
    }

    /**
     * Full sync: the serialized reforge JSON, the list of locked reforge ids and every setting
     * that SettingsOnlySyncPacket also carries.
     */
    public static class SyncReforgesPacket {
        /**
         * 2 * 1024 * 1024 = 2,097,152, the cap passed to both the write of reforgesJson in encode
         * and its read in the buffer constructor.
         */
        private static final int MAX_LEN = 2 * 1024 * 1024;
        private final String reforgesJson;
        /**
         * Stores the list it was given without copying, so the caller should not change it after
         * building the packet.
         */
        private final List<String> lockedReforges;
        private final boolean ignoreDefaultReforges;
        private final int rerollCostLevels;
        private final String rerollCostItem;
        private final int rerollCostItemAmount;
        private final double perfectChancePercent;
        private final int perfectBonusPercent;
        private final boolean confirmDelete;
        private final boolean hardmodeEnabled;
        private final double hardmodeLockChance;
        private final double hardmodeDebuffMinPercent;
        private final double hardmodeDebuffMaxPercent;
        private final boolean hardmodeShowPercentageChange;
        private final boolean hardmodeShowRange;
        private final boolean autoReforgeOnEquip;

        /**
         * Stores each argument as is, with no range or null checks.
         */
        public SyncReforgesPacket(String reforgesJson, List<String> lockedReforges, boolean ignoreDefaultReforges,
                                   int rerollCostLevels, String rerollCostItem, int rerollCostItemAmount,
                                   double perfectChancePercent, int perfectBonusPercent, boolean confirmDelete,
                                   boolean hardmodeEnabled, double hardmodeLockChance,
                                   double hardmodeDebuffMinPercent, double hardmodeDebuffMaxPercent,
                                   boolean hardmodeShowPercentageChange, boolean hardmodeShowRange,
                                   boolean autoReforgeOnEquip) {
            this.reforgesJson = reforgesJson;
            this.lockedReforges = lockedReforges;
            this.ignoreDefaultReforges = ignoreDefaultReforges;
            this.rerollCostLevels = rerollCostLevels;
            this.rerollCostItem = rerollCostItem;
            this.rerollCostItemAmount = rerollCostItemAmount;
            this.perfectChancePercent = perfectChancePercent;
            this.perfectBonusPercent = perfectBonusPercent;
            this.confirmDelete = confirmDelete;
            this.hardmodeEnabled = hardmodeEnabled;
            this.hardmodeLockChance = hardmodeLockChance;
            this.hardmodeDebuffMinPercent = hardmodeDebuffMinPercent;
            this.hardmodeDebuffMaxPercent = hardmodeDebuffMaxPercent;
            this.hardmodeShowPercentageChange = hardmodeShowPercentageChange;
            this.hardmodeShowRange = hardmodeShowRange;
            this.autoReforgeOnEquip = autoReforgeOnEquip;
        }

        /**
         * Argument order must match the constructor's parameter order, because several neighbours
         * share a type (doubles and booleans) and a swap would still compile. The locked ids are
         * copied into a new ArrayList, so later changes to the collection ReforgeManager returned
         * do not alter this packet.
         */
        public static SyncReforgesPacket fromCurrentState() {
            return new SyncReforgesPacket(
                ReforgeManager.serializeReforgesToJson(),
                new ArrayList<>(ReforgeManager.getLockedReforgeIds()),
                ReforgeManager.isIgnoreDefaultReforges(),
                ReforgeManager.getRerollCostLevels(),
                ReforgeManager.getRerollCostItem(),
                ReforgeManager.getRerollCostItemAmount(),
                ReforgeManager.getPerfectChancePercent(),
                ReforgeManager.getPerfectBonusPercent(),
                ReforgeManager.isConfirmDelete(),
                ReforgeManager.isHardmodeEnabled(),
                ReforgeManager.getHardmodeLockChance(),
                ReforgeManager.getHardmodeDebuffMinPercent(),
                ReforgeManager.getHardmodeDebuffMaxPercent(),
                ReforgeManager.isHardmodeShowPercentageChange(),
                ReforgeManager.isHardmodeShowRange(),
                ReforgeManager.isAutoReforgeOnEquip()
            );
        }

        /**
         * Decodes in the order encode wrote: JSON, count-prefixed locked ids, then the settings
         * block.
         */
        public SyncReforgesPacket(FriendlyByteBuf buf) {
            this.reforgesJson = buf.m_130136_(MAX_LEN);
            // The int written by m_130130_(lockedReforges.size()) in encode; the loop then reads
            // exactly that many ids. For example, ids ["a", "b"] go out as 2, "a", "b" and come
            // back as a two-element list.
            int lockedCount = buf.m_130242_();
            // The count is used as initial capacity, so a negative count makes the ArrayList
            // constructor throw IllegalArgumentException.
            this.lockedReforges = new ArrayList<>(lockedCount);
            for (int i = 0; i < lockedCount; i++) {
                this.lockedReforges.add(buf.m_130136_(256));
            }
            // From here to the end, the fields and their order are the same as in the
            // SettingsOnlySyncPacket buffer constructor.
            this.ignoreDefaultReforges = buf.readBoolean();
            this.rerollCostLevels = buf.m_130242_();
            this.rerollCostItem = buf.m_130136_(256);
            this.rerollCostItemAmount = buf.m_130242_();
            this.perfectChancePercent = buf.readDouble();
            this.perfectBonusPercent = buf.m_130242_();
            this.confirmDelete = buf.readBoolean();
            this.hardmodeEnabled = buf.readBoolean();
            this.hardmodeLockChance = buf.readDouble();
            this.hardmodeDebuffMinPercent = buf.readDouble();
            this.hardmodeDebuffMaxPercent = buf.readDouble();
            this.hardmodeShowPercentageChange = buf.readBoolean();
            this.hardmodeShowRange = buf.readBoolean();
            this.autoReforgeOnEquip = buf.readBoolean();
        }

        /**
         * Write order and caps (MAX_LEN for the JSON, 256 for each id and the item string) mirror
         * the buffer constructor; adding a field means adding it at the same position in both.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.m_130072_(reforgesJson, MAX_LEN);
            // Size prefix that tells the reader how many id strings follow.
            buf.m_130130_(lockedReforges.size());
            for (String id : lockedReforges) {
                buf.m_130072_(id, 256);
            }
            buf.writeBoolean(ignoreDefaultReforges);
            buf.m_130130_(rerollCostLevels);
            buf.m_130072_(rerollCostItem, 256);
            buf.m_130130_(rerollCostItemAmount);
            buf.writeDouble(perfectChancePercent);
            buf.m_130130_(perfectBonusPercent);
            buf.writeBoolean(confirmDelete);
            buf.writeBoolean(hardmodeEnabled);
            buf.writeDouble(hardmodeLockChance);
            buf.writeDouble(hardmodeDebuffMinPercent);
            buf.writeDouble(hardmodeDebuffMaxPercent);
            buf.writeBoolean(hardmodeShowPercentageChange);
            buf.writeBoolean(hardmodeShowRange);
            buf.writeBoolean(autoReforgeOnEquip);
        }

        /**
         * Runs the client sync from the network context rather than doing the work here.
         */
        public void handle(Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            // enqueueWork defers the lambda to the main thread. unsafeRunWhenOn takes a supplier
            // of a Runnable and invokes it only on Dist.CLIENT, so ClientSyncHandler is reached
            // only inside that nested lambda and nothing runs on a dedicated server.
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSyncHandler.handleSync(this)));
            // Marks the message as handled once the work is queued, before it has actually run.
            ctx.setPacketHandled(true);
        }

        public String getReforgesJson() {
            return reforgesJson;
        }

        /**
         * Returns the packet's own list, not a copy.
         */
        public List<String> getLockedReforges() {
            return lockedReforges;
        }

        public boolean isIgnoreDefaultReforges() {
            return ignoreDefaultReforges;
        }

        public int getRerollCostLevels() {
            return rerollCostLevels;
        }

        public String getRerollCostItem() {
            return rerollCostItem;
        }

        public int getRerollCostItemAmount() {
            return rerollCostItemAmount;
        }

        public double getPerfectChancePercent() {
            return perfectChancePercent;
        }

        public int getPerfectBonusPercent() {
            return perfectBonusPercent;
        }

        public boolean isConfirmDelete() {
            return confirmDelete;
        }

        public boolean isHardmodeEnabled() {
            return hardmodeEnabled;
        }

        public double getHardmodeLockChance() {
            return hardmodeLockChance;
        }

        public double getHardmodeDebuffMinPercent() {
            return hardmodeDebuffMinPercent;
        }

        public double getHardmodeDebuffMaxPercent() {
            return hardmodeDebuffMaxPercent;
        }

        public boolean isHardmodeShowPercentageChange() {
            return hardmodeShowPercentageChange;
        }

        public boolean isHardmodeShowRange() {
            return hardmodeShowRange;
        }

        public boolean isAutoReforgeOnEquip() {
            return autoReforgeOnEquip;
        }
    }

    /**
     * Single lock change: one reforge id and whether it is now locked.
     */
    public static class LockStateSyncPacket {
        private final String reforgeId;
        private final boolean locked;

        public LockStateSyncPacket(String reforgeId, boolean locked) {
            this.reforgeId = reforgeId;
            this.locked = locked;
        }

        /**
         * Reads the id (cap 256) and then the flag, matching encode.
         */
        public LockStateSyncPacket(FriendlyByteBuf buf) {
            this.reforgeId = buf.m_130136_(256);
            this.locked = buf.readBoolean();
        }

        public void encode(FriendlyByteBuf buf) {
            buf.m_130072_(reforgeId, 256);
            buf.writeBoolean(locked);
        }

        /**
         * Same scheduling as the other handlers, calling handleLockUpdate.
         */
        public void handle(Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSyncHandler.handleLockUpdate(this)));
            ctx.setPacketHandled(true);
        }

        public String getReforgeId() {
            return reforgeId;
        }

        public boolean isLocked() {
            return locked;
        }
    }

    /**
     * Change to one reforge: either new JSON for the id, or a deletion marker with empty JSON.
     */
    public static class ReforgeDiffSyncPacket {
        /**
         * 64 * 1024 = 65,536, the cap for the JSON of a single reforge on both write and read.
         */
        private static final int MAX_LEN = 64 * 1024;
        private final String reforgeId;
        private final boolean deleted;
        private final String reforgeJson;

        public ReforgeDiffSyncPacket(String reforgeId, boolean deleted, String reforgeJson) {
            this.reforgeId = reforgeId;
            this.deleted = deleted;
            // A null JSON is replaced by "", so encode always has a string to write and the reader
            // never sees null.
            this.reforgeJson = reforgeJson == null ? "" : reforgeJson;
        }

        /**
         * Builds a non-deleted diff carrying the reforge's JSON.
         */
        public static ReforgeDiffSyncPacket updated(String reforgeId, String reforgeJson) {
            return new ReforgeDiffSyncPacket(reforgeId, false, reforgeJson);
        }

        /**
         * Builds a deletion with empty JSON; the receiver should rely on isDeleted rather than on
         * the JSON being empty.
         */
        public static ReforgeDiffSyncPacket deleted(String reforgeId) {
            return new ReforgeDiffSyncPacket(reforgeId, true, "");
        }

        /**
         * Reads id, deleted flag and JSON in the order encode writes them; a deletion decodes with
         * reforgeJson equal to "".
         */
        public ReforgeDiffSyncPacket(FriendlyByteBuf buf) {
            this.reforgeId = buf.m_130136_(256);
            this.deleted = buf.readBoolean();
            this.reforgeJson = buf.m_130136_(MAX_LEN);
        }

        /**
         * The JSON is always written, even for deletions, so the layout is fixed and the reader
         * does not branch on the flag.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.m_130072_(reforgeId, 256);
            buf.writeBoolean(deleted);
            buf.m_130072_(reforgeJson, MAX_LEN);
        }

        /**
         * Queues handleReforgeDiff on the main thread, client dist only.
         */
        public void handle(Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSyncHandler.handleReforgeDiff(this)));
            ctx.setPacketHandled(true);
        }

        public String getReforgeId() {
            return reforgeId;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public String getReforgeJson() {
            return reforgeJson;
        }
    }

    /**
     * Settings without reforge data or locked ids; its fields and wire order are the tail of
     * SyncReforgesPacket.
     */
    public static class SettingsOnlySyncPacket {
        private final boolean ignoreDefaultReforges;
        private final int rerollCostLevels;
        private final String rerollCostItem;
        private final int rerollCostItemAmount;
        private final double perfectChancePercent;
        private final int perfectBonusPercent;
        private final boolean confirmDelete;
        private final boolean hardmodeEnabled;
        private final double hardmodeLockChance;
        private final double hardmodeDebuffMinPercent;
        private final double hardmodeDebuffMaxPercent;
        private final boolean hardmodeShowPercentageChange;
        private final boolean hardmodeShowRange;
        private final boolean autoReforgeOnEquip;

        /**
         * Stores each argument as is, with no checks.
         */
        public SettingsOnlySyncPacket(boolean ignoreDefaultReforges, int rerollCostLevels, String rerollCostItem,
                                      int rerollCostItemAmount, double perfectChancePercent, int perfectBonusPercent,
                                      boolean confirmDelete, boolean hardmodeEnabled, double hardmodeLockChance,
                                      double hardmodeDebuffMinPercent, double hardmodeDebuffMaxPercent,
                                      boolean hardmodeShowPercentageChange, boolean hardmodeShowRange,
                                      boolean autoReforgeOnEquip) {
            this.ignoreDefaultReforges = ignoreDefaultReforges;
            this.rerollCostLevels = rerollCostLevels;
            this.rerollCostItem = rerollCostItem;
            this.rerollCostItemAmount = rerollCostItemAmount;
            this.perfectChancePercent = perfectChancePercent;
            this.perfectBonusPercent = perfectBonusPercent;
            this.confirmDelete = confirmDelete;
            this.hardmodeEnabled = hardmodeEnabled;
            this.hardmodeLockChance = hardmodeLockChance;
            this.hardmodeDebuffMinPercent = hardmodeDebuffMinPercent;
            this.hardmodeDebuffMaxPercent = hardmodeDebuffMaxPercent;
            this.hardmodeShowPercentageChange = hardmodeShowPercentageChange;
            this.hardmodeShowRange = hardmodeShowRange;
            this.autoReforgeOnEquip = autoReforgeOnEquip;
        }

        /**
         * Same snapshot as SyncReforgesPacket.fromCurrentState minus the JSON and locked ids;
         * argument order must follow the constructor.
         */
        public static SettingsOnlySyncPacket fromCurrentState() {
            return new SettingsOnlySyncPacket(
                ReforgeManager.isIgnoreDefaultReforges(),
                ReforgeManager.getRerollCostLevels(),
                ReforgeManager.getRerollCostItem(),
                ReforgeManager.getRerollCostItemAmount(),
                ReforgeManager.getPerfectChancePercent(),
                ReforgeManager.getPerfectBonusPercent(),
                ReforgeManager.isConfirmDelete(),
                ReforgeManager.isHardmodeEnabled(),
                ReforgeManager.getHardmodeLockChance(),
                ReforgeManager.getHardmodeDebuffMinPercent(),
                ReforgeManager.getHardmodeDebuffMaxPercent(),
                ReforgeManager.isHardmodeShowPercentageChange(),
                ReforgeManager.isHardmodeShowRange(),
                ReforgeManager.isAutoReforgeOnEquip()
            );
        }

        /**
         * Read order must match encode below and stays aligned with the settings block of
         * SyncReforgesPacket.
         */
        public SettingsOnlySyncPacket(FriendlyByteBuf buf) {
            this.ignoreDefaultReforges = buf.readBoolean();
            // Ints on this path go through m_130242_ and are written by m_130130_; doubles and
            // booleans use the plain buffer methods, so each field's reader must pair with its
            // writer.
            this.rerollCostLevels = buf.m_130242_();
            this.rerollCostItem = buf.m_130136_(256);
            this.rerollCostItemAmount = buf.m_130242_();
            this.perfectChancePercent = buf.readDouble();
            this.perfectBonusPercent = buf.m_130242_();
            this.confirmDelete = buf.readBoolean();
            this.hardmodeEnabled = buf.readBoolean();
            this.hardmodeLockChance = buf.readDouble();
            this.hardmodeDebuffMinPercent = buf.readDouble();
            this.hardmodeDebuffMaxPercent = buf.readDouble();
            this.hardmodeShowPercentageChange = buf.readBoolean();
            this.hardmodeShowRange = buf.readBoolean();
            this.autoReforgeOnEquip = buf.readBoolean();
        }

        /**
         * Writes the fields in the order the buffer constructor reads them.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.writeBoolean(ignoreDefaultReforges);
            buf.m_130130_(rerollCostLevels);
            buf.m_130072_(rerollCostItem, 256);
            buf.m_130130_(rerollCostItemAmount);
            buf.writeDouble(perfectChancePercent);
            buf.m_130130_(perfectBonusPercent);
            buf.writeBoolean(confirmDelete);
            buf.writeBoolean(hardmodeEnabled);
            buf.writeDouble(hardmodeLockChance);
            buf.writeDouble(hardmodeDebuffMinPercent);
            buf.writeDouble(hardmodeDebuffMaxPercent);
            buf.writeBoolean(hardmodeShowPercentageChange);
            buf.writeBoolean(hardmodeShowRange);
            buf.writeBoolean(autoReforgeOnEquip);
        }

        /**
         * Queues handleSettingsOnly on the main thread, client dist only, then marks the message
         * handled.
         */
        public void handle(Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSyncHandler.handleSettingsOnly(this)));
            ctx.setPacketHandled(true);
        }

        /**
         * The getters return the decoded values unchanged, with the same names as in
         * SyncReforgesPacket.
         */
        public boolean isIgnoreDefaultReforges() {
            return ignoreDefaultReforges;
        }

        public int getRerollCostLevels() {
            return rerollCostLevels;
        }

        public String getRerollCostItem() {
            return rerollCostItem;
        }

        public int getRerollCostItemAmount() {
            return rerollCostItemAmount;
        }

        public double getPerfectChancePercent() {
            return perfectChancePercent;
        }

        public int getPerfectBonusPercent() {
            return perfectBonusPercent;
        }

        public boolean isConfirmDelete() {
            return confirmDelete;
        }

        public boolean isHardmodeEnabled() {
            return hardmodeEnabled;
        }

        public double getHardmodeLockChance() {
            return hardmodeLockChance;
        }

        public double getHardmodeDebuffMinPercent() {
            return hardmodeDebuffMinPercent;
        }

        public double getHardmodeDebuffMaxPercent() {
            return hardmodeDebuffMaxPercent;
        }

        public boolean isHardmodeShowPercentageChange() {
            return hardmodeShowPercentageChange;
        }

        public boolean isHardmodeShowRange() {
            return hardmodeShowRange;
        }

        /**
         * Last field in the wire layout; a new setting added after it must also be appended in
         * encode and the buffer constructor.
         */
        public boolean isAutoReforgeOnEquip() {
            return autoReforgeOnEquip;
        }
    }
}

/*
 * Tests the sync protocol inside one JVM where server and client share the static ReforgeManager.
 * Most checks record the server's state after its queued work runs, overwrite the shared state as
 * a stale client might, and expect the next tick to restore it from what the server sent.
 */
package de.zensalio.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zensalio.ZensalioMod;
import de.zensalio.reforge.ReforgeManager;

import java.util.List;
import java.util.function.Supplier;

import com.google.gson.Gson;
import host.SinglePlayerHost;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NetworkSyncTest {
    private static final Gson GSON = new Gson();
    private static final ServerBoundPackets.SettingsUpdatePacket SETTINGS = new ServerBoundPackets.SettingsUpdatePacket(
            true, 3, "minecraft:diamond", 7, 12.5, 11, false, true, 0.25, 5.5, 17.5, false, true, true);
    /**
     * Every field differs from SETTINGS, so any value the sync fails to overwrite shows up in the
     * comparison.
     */
    private static final ClientBoundPackets.SettingsOnlySyncPacket OTHER = new ClientBoundPackets.SettingsOnlySyncPacket(
            false, 4, "minecraft:stick", 8, 1.5, 2, true, false, 0.75, 1.0, 2.0, true, false, false);

    @BeforeAll
    static void loadMod() {
        new ZensalioMod();
        // Connects first, so this level-4 player is PLAYERS.get(0), the sender of every
        // sendToServer; null asks for the channel's own version.
        assertTrue(SinglePlayerHost.connect(new ServerPlayer(4), null));
    }

    @AfterEach
    void drain() {
        SinglePlayerHost.runUntilIdle();
    }

    // Server und Client teilen ReforgeManager: erst der Client-Tick stellt den Stand des Servers wieder her
    private static String state() {
        // One string covering reforges, locks and every settings field lets a single assertEquals
        // compare all three.
        return ReforgeManager.serializeReforgesToJson() + ReforgeManager.getLockedReforgeIds()
                + GSON.toJson(ClientBoundPackets.SettingsOnlySyncPacket.fromCurrentState());
    }

    private static void roundTrip(Object message, Runnable changeBeforeClientTick) {
        NetworkHandler.CHANNEL.sendToServer(message);
        // Runs the server's queued work; anything it queues in turn waits for the next tick, since
        // a tick only runs tasks pending at its start.
        SinglePlayerHost.tick();
        String server = state();
        // Undoes the server's change, e.g. removing "swift" after the server added it, so equality
        // afterwards shows the client side reapplied it.
        changeBeforeClientTick.run();
        SinglePlayerHost.tick();
        assertEquals(server, state());
    }

    @Test
    void loadRefusesOtherChannelVersion() {
        assertFalse(SinglePlayerHost.connect(new ServerPlayer(0), "2"));
        assertTrue(SinglePlayerHost.connect(new ServerPlayer(0), "1"));
    }

    @Test
    void loginReplacesClientStateWithServerState() {
        ReforgeManager.loadReforgesFromJson("{\"sharp\":{\"damage\":0.1},\"heavy\":{\"speed\":-0.1}}");
        ReforgeManager.setLockedReforgeIds(List.of("heavy"));
        ReforgeManager.applySettings(SETTINGS);
        String server = state();
        // The login event sends a full sync to this player; the shared state is then made stale
        // before the tick applies that sync.
        assertTrue(SinglePlayerHost.connect(new ServerPlayer(0), "1"));
        ReforgeManager.loadReforgesFromJson("{\"old\":{}}");
        ReforgeManager.setLockedReforgeIds(List.of("old", "sharp"));
        ReforgeManager.applySettings(OTHER);
        SinglePlayerHost.tick();
        assertEquals(server, state());
    }

    @Test
    void editAndDeleteReachServerAndClient() {
        roundTrip(new ServerBoundPackets.EditReforgePacket("swift", false, "{\"speed\":0.2}"),
                () -> ReforgeManager.removeReforge("swift"));
        assertTrue(ReforgeManager.serializeReforgesToJson().contains("\"swift\":{\"speed\":0.2}"));
        roundTrip(new ServerBoundPackets.EditReforgePacket("swift", true, ""),
                () -> ReforgeManager.putReforge("swift", "{}"));
        assertFalse(ReforgeManager.serializeReforgesToJson().contains("swift"));
    }

    @Test
    void toggleLockLocksThenUnlocks() {
        // "quick" starts unlocked, so the first toggle locks it and the second unlocks it.
        roundTrip(new ServerBoundPackets.ToggleLockPacket("quick"), () -> ReforgeManager.setLocked("quick", false));
        assertTrue(ReforgeManager.getLockedReforgeIds().contains("quick"));
        roundTrip(new ServerBoundPackets.ToggleLockPacket("quick"), () -> ReforgeManager.setLocked("quick", true));
        assertFalse(ReforgeManager.getLockedReforgeIds().contains("quick"));
    }

    @Test
    void settingsUpdateReachesServerAndClient() {
        ReforgeManager.applySettings(OTHER);
        roundTrip(SETTINGS, () -> ReforgeManager.applySettings(OTHER));
        // Gson compares every field, so this also checks that SETTINGS survived encoding and
        // decoding unchanged.
        assertEquals(GSON.toJson(SETTINGS), GSON.toJson(ClientBoundPackets.SettingsOnlySyncPacket.fromCurrentState()));
    }

    @Test
    void nonOperatorChangesNothing() {
        ReforgeManager.applySettings(OTHER);
        String before = state();
        // Handlers are called directly with a level-1 sender, so each queues work that mayEdit
        // then refuses.
        Supplier<NetworkEvent.Context> guest = () -> new NetworkEvent.Context(new ServerPlayer(1));
        new ServerBoundPackets.EditReforgePacket("swift", false, "{\"speed\":0.2}").handle(guest);
        new ServerBoundPackets.ToggleLockPacket("quick").handle(guest);
        SETTINGS.handle(guest);
        SinglePlayerHost.runUntilIdle();
        assertEquals(before, state());
    }
}

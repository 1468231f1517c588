// Stand-in für Minecraft 1.20.1 mit Forge: der Host eines Einzelspielerspiels, Server und Client in einer JVM.
// main ist das Beispiel: lädt den Mod, meldet einen Spieler an und spielt die Client-Aktionen durch.
package host;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import com.google.gson.Gson;
import de.zensalio.ZensalioMod;
import de.zensalio.network.ClientBoundPackets;
import de.zensalio.network.NetworkHandler;
import de.zensalio.network.ServerBoundPackets;
import de.zensalio.reforge.ReforgeManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkRegistry;

public final class SinglePlayerHost {
    public static final List<ServerPlayer> PLAYERS = new ArrayList<>();
    private static final Queue<Runnable> MAIN_THREAD = new ArrayDeque<>();

    private SinglePlayerHost() {
    }

    public static void enqueue(Runnable work) {
        MAIN_THREAD.add(work);
    }

    // Ein Tick führt nur aus, was vor seinem Beginn anstand
    public static void tick() {
        for (int pending = MAIN_THREAD.size(); pending > 0; pending--) {
            MAIN_THREAD.poll().run();
        }
    }

    public static void runUntilIdle() {
        while (!MAIN_THREAD.isEmpty()) {
            tick();
        }
    }

    // Login: jeder Kanal prüft die Versionen (null: die eigene des Kanals), sonst wird der Spieler abgelehnt
    public static boolean connect(ServerPlayer player, String channelVersion) {
        if (!NetworkRegistry.CHANNELS.stream().allMatch(channel -> channel.accepts(channelVersion))) {
            return false;
        }
        PLAYERS.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return true;
    }

    public static void main(String[] args) {
        new ZensalioMod();
        String channelVersion = args.length > 0 ? args[0] : null;
        // Besitzer der Welt mit Cheats: Operator der Stufe 4
        if (!connect(new ServerPlayer(4), channelVersion)) {
            System.out.println("Spieler abgelehnt: Kanalversion " + channelVersion);
            return;
        }
        step("Login", null);
        step("Reforge sharp", new ServerBoundPackets.EditReforgePacket("sharp", false, "{\"damage\":0.1}"));
        step("Reforge heavy", new ServerBoundPackets.EditReforgePacket("heavy", false, "{\"damage\":0.15,\"speed\":-0.1}"));
        step("Sperre heavy", new ServerBoundPackets.ToggleLockPacket("heavy"));
        step("Einstellungen", new ServerBoundPackets.SettingsUpdatePacket(
                true, 5, "minecraft:diamond", 2, 12.5, 20, true, true, 0.25, 5.0, 15.0, true, false, true));
        step("Lösche sharp", new ServerBoundPackets.EditReforgePacket("sharp", true, ""));
    }

    private static void step(String name, Object message) {
        if (message != null) {
            NetworkHandler.CHANNEL.sendToServer(message);
        }
        runUntilIdle();
        System.out.println("[" + name + "] reforges=" + ReforgeManager.serializeReforgesToJson()
                + " locked=" + ReforgeManager.getLockedReforgeIds()
                + " settings=" + new Gson().toJson(ClientBoundPackets.SettingsOnlySyncPacket.fromCurrentState()));
    }
}

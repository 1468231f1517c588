// Stand-in für Forge 1.20.1: nur die vom Mod genutzten Teile.
package net.minecraftforge.network;

import host.SinglePlayerHost;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {

    public static class Context {
        private final ServerPlayer sender;

        // sender: der Spieler, der an den Server schickt; null beim Client
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        // Arbeit für den Hauptthread, ausgeführt im nächsten Tick
        public void enqueueWork(Runnable work) {
            SinglePlayerHost.enqueue(work);
        }

        // Ohne Folgen: niemand im Stand-in liest es
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}

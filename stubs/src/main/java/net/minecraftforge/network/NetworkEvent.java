// Stand-in für Forge 1.20.1: nur die vom Mod genutzten Teile.
package net.minecraftforge.network;

import host.SinglePlayerHost;

public class NetworkEvent {

    public static class Context {
        // Arbeit für den Hauptthread, ausgeführt im nächsten Tick
        public void enqueueWork(Runnable work) {
            SinglePlayerHost.enqueue(work);
        }

        // Ohne Folgen: niemand im Stand-in liest es
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}

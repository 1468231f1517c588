// Stand-in für Forge 1.20.1: nur die vom Mod genutzten Teile.
package net.minecraftforge.network;

import host.SinglePlayerHost;

public class NetworkEvent {

    public static class Context {
        private boolean packetHandled;

        // Arbeit für den Hauptthread, ausgeführt im nächsten Tick
        public void enqueueWork(Runnable work) {
            SinglePlayerHost.enqueue(work);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}

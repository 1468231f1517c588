// Stand-in für Forge 1.20.1: nur die vom Mod genutzten Teile. Server und Client laufen in einer JVM;
// jede Nachricht geht trotzdem als Bytes hin und zurück: Index als VarInt, dann der Inhalt.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import host.SinglePlayerHost;
import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Supplier<String> networkProtocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, Message<?>> messages = new HashMap<>();
    private final Map<Class<?>, Integer> indices = new HashMap<>();

    private record Message<MSG>(BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                                BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    public SimpleChannel(Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions,
                         Predicate<String> serverAcceptedVersions) {
        this.networkProtocolVersion = networkProtocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        messages.put(index, new Message<>(encoder, decoder, messageConsumer));
        indices.put(messageType, index);
    }

    // Login: der Server prüft die Version des Clients (null: die eigene), der Client die des Servers
    public boolean accepts(String clientVersion) {
        String serverVersion = networkProtocolVersion.get();
        return serverAcceptedVersions.test(clientVersion == null ? serverVersion : clientVersion)
                && clientAcceptedVersions.test(serverVersion);
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer ignored : target.players()) {
            // Each recipient means one delivery to the single in-process client with no sender;
            // Forge sends over each player's own connection.
            transmit(message, null);
        }
    }

    // Der Client dieser JVM spielt als der zuerst angemeldete Spieler, der Besitzer der Welt
    public <MSG> void sendToServer(MSG message) {
        transmit(message, SinglePlayerHost.PLAYERS.get(0));
    }

    @SuppressWarnings("unchecked")
    private <MSG> void transmit(MSG message, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        int index = indices.get(message.getClass());
        buf.m_130130_(index);
        ((Message<MSG>) messages.get(index)).encoder().accept(message, buf);
        // Decoding and the handler run at once on the calling thread; in Forge they run when the
        // packet arrives on the network thread.
        receive((Message<Object>) messages.get(buf.m_130242_()), buf, sender);
    }

    private static <MSG> void receive(Message<MSG> message, FriendlyByteBuf buf, ServerPlayer sender) {
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        message.handler().accept(message.decoder().apply(buf), () -> context);
    }
}

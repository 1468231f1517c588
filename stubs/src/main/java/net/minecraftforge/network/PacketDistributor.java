// Stand-in für Forge 1.20.1: nur die vom Mod genutzten Teile.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import host.SinglePlayerHost;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL =
            new PacketDistributor<>(unused -> List.copyOf(SinglePlayerHost.PLAYERS));
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(player -> List.of(player.get()));

    private final Function<Supplier<T>, List<ServerPlayer>> recipients;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> recipients) {
        this.recipients = recipients;
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    public PacketTarget with(Supplier<T> argument) {
        return new PacketTarget(recipients.apply(argument));
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}

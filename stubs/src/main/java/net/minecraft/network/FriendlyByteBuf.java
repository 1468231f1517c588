// Stand-in für Minecraft 1.20.1: nur die vom Mod genutzten Teile, die SRG-Namen wie im Spiel.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public double readDouble() {
        return source.readDouble();
    }

    public void writeDouble(double value) {
        source.writeDouble(value);
    }

    // readVarInt
    public int m_130242_() {
        int value = 0;
        // Unlike Minecraft, which throws once a VarInt exceeds five bytes, this loop has no length
        // cap.
        for (int shift = 0; ; shift += 7) {
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    // writeVarInt
    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    // readUtf: Bytezahl als VarInt, dann UTF-8
    public String m_130136_(int maxLength) {
        String value = source.readCharSequence(m_130242_(), StandardCharsets.UTF_8).toString();
        // Minecraft throws DecoderException here; this stub throws IllegalStateException.
        if (value.length() > maxLength) {
            throw new IllegalStateException("String länger als " + maxLength);
        }
        return value;
    }

    // writeUtf
    public void m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalStateException("String länger als " + maxLength);
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
    }
}

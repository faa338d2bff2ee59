// Stand-in for the game's ServerLevel: its players, and the sounds played to them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class ServerLevel {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> players() {
        return players;
    }

    /** Reaches each player but the excluded one within 16 blocks a unit of volume, 16 at least. */
    public void playSound(ServerPlayer except, double x, double y, double z, SoundEvent sound,
            SoundSource source, float volume, float pitch) {
        double range = 16.0 * Math.max(volume, 1.0f);
        for (ServerPlayer player : players) {
            double dx = player.getX() - x, dy = player.getY() - y, dz = player.getZ() - z;
            if (player != except && dx * dx + dy * dy + dz * dz <= range * range) {
                // Pitch is dropped; the game sends it on.
                player.heardSounds.add(sound.location() + " at volume " + volume);
            }
        }
    }
}

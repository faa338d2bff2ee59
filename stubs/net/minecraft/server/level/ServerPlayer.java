// Stand-in for the game's ServerPlayer, keeping each sound that reached it: "SOUND_ID at volume V".
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {
    private final String name;
    private final ServerLevel level;
    public final List<String> heardSounds = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name, double x, double y, double z) {
        super(x, y, z);
        this.level = level;
        this.name = name;
        // Joins the level when built, unlike the game's players.
        level.players().add(this);
    }

    public String getScoreboardName() {
        return name;
    }

    public ServerLevel level() {
        return level;
    }
}

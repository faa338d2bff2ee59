// Stand-in for the game's registries: a handful of the game's own sounds.
package net.minecraft.core.registries;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class BuiltInRegistries {
    /**
     * Only three sounds are here, whereas the game registers all of its own.
     */
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Stream.of("entity.wither.spawn",
                    "entity.player.death", "block.bell.use")
            .map(path -> new SoundEvent(new Identifier("minecraft", path)))
            .collect(Collectors.toMap(SoundEvent::location, sound -> sound)));

    public record Registry<T>(Map<Identifier, T> values) {
        public T getValue(Identifier id) {
            return values.get(id);
        }
    }
}

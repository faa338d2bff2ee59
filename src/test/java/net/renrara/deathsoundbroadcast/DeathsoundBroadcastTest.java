/*
 * Starts the mod once through the stubbed Fabric events, then checks its default config, who hears
 * a death, the reload command, and how bad config or sound input is handled. The config file, the
 * ModConfig singleton, the listeners and DISPATCHER are static and carry over between tests.
 * Numbered tests run first, in order: 1 reads the file written at start, 2 plays its defaults, and
 * 3 rewrites and reloads it. The other two run later and change the file and the singleton
 * directly.
 */
package net.renrara.deathsoundbroadcast;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.List;

import org.junit.jupiter.api.*;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.commands.*;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.renrara.deathsoundbroadcast.config.ModConfig;

/** The events and the config are static: the mod starts once, the jobs run in order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeathsoundBroadcastTest {
    /**
     * Relative to the working directory, like the stub FabricLoader's config dir.
     */
    static final Path CONFIG = Path.of("config/deathsoundbroadcast.toml");
    static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    @BeforeAll
    static void start() throws Exception {
        // Removes a file left by an earlier run, so test 1 sees what start-up itself wrote.
        Files.deleteIfExists(CONFIG);
        new DeathsoundBroadcast().onInitialize();
        // Registers the mod's commands as the game would, so reload can be run through DISPATCHER.
        CommandRegistrationCallback.EVENT.listeners().forEach(listener ->
                listener.register(DISPATCHER, new CommandBuildContext(), Commands.CommandSelection.DEDICATED));
    }

    static void die(LivingEntity entity) {
        ServerLivingEntityEvents.AFTER_DEATH.listeners().forEach(listener -> listener.afterDeath(entity, new DamageSource()));
    }

    /** What each player heard when Alice died. */
    static List<String> aliceDies() {
        ServerLevel level = new ServerLevel();
        // Measured from Alice, Bob is 30 blocks away, Cara 90 and Dan 200. The stub's reach is 16
        // × volume, so 6.25 gives 100 and all but Dan hear, while 2.0 gives 32 and only Alice and
        // Bob hear.
        ServerPlayer alice = new ServerPlayer(level, "Alice", 0, 64, 0);
        new ServerPlayer(level, "Bob", 30, 64, 0);
        new ServerPlayer(level, "Cara", 0, 64, 90);
        new ServerPlayer(level, "Dan", 200, 64, 0);
        die(alice);
        // One entry per player, in join order; a fresh level keeps sounds from earlier calls out.
        return level.players().stream().map(player -> player.heardSounds.toString()).toList();
    }

    @Test
    @Order(1)
    void startUpWritesTheDefaults() throws Exception {
        List<String> lines = Files.readAllLines(CONFIG);
        assertTrue(lines.containsAll(List.of("soundRangeInBlocks = 100", "deathSound = \"minecraft:entity.wither.spawn\"")));
    }

    @Test
    @Order(2)
    void aPlayersDeathReachesThePlayersInRangeOnly() {
        String heard = "[minecraft:entity.wither.spawn at volume 6.25]";
        assertEquals(List.of(heard, heard, heard, "[]"), aliceDies());
        ServerPlayer bob = new ServerPlayer(new ServerLevel(), "Bob", 0, 64, 0);
        // A non-player dying one block from Bob reaches no one.
        die(new LivingEntity(1, 64, 0));
        assertEquals(List.of(), bob.heardSounds);
    }

    @Test
    @Order(3)
    void reloadReadsTheChangedFileInPlace() throws Exception {
        Files.writeString(CONFIG, "soundRangeInBlocks = 32\ndeathSound = \"minecraft:entity.player.death\"");
        assertEquals(1, DISPATCHER.execute("deathsoundbroadcast reload", new CommandSourceStack()));
        // A file the reader rejects makes reload return 0; the next assertion shows the earlier
        // values stay in force.
        Files.write(CONFIG, new byte[] {'#', (byte) 0xE9});
        assertEquals(0, DISPATCHER.execute("deathsoundbroadcast reload", new CommandSourceStack()));
        String heard = "[minecraft:entity.player.death at volume 2.0]";
        assertEquals(List.of(heard, heard, "[]", "[]"), aliceDies());
    }

    @Test
    void readerSkipsCommentsBlanksAndUnknownKeysAndKeepsTheLastValidValue() throws Exception {
        // The reader skips the comment, the blank line, the unknown key range and the non-number
        // far; the later, single-quoted, indented deathSound overrides a:b.
        Files.writeString(CONFIG, "# soundRangeInBlocks = 7\n\nrange = 9\nsoundRangeInBlocks = 64\n"
                + "soundRangeInBlocks = far\ndeathSound = \"a:b\"\n  deathSound = 'minecraft:block.bell.use'");
        ModConfig config = ModConfig.load();
        assertEquals(64, config.soundRangeInBlocks);
        assertEquals("minecraft:block.bell.use", config.deathSound);
    }

    @Test
    void aBadOrUnregisteredSoundLogsAWarningAndPlaysNothing() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The warnings are read from System.err while it is swapped.
        System.setErr(new PrintStream(log, true));
        // Set on the singleton directly, with no file: the first value fails identifier parsing,
        // and the second parses but is not registered.
        ModConfig.getInstance().deathSound = "Wither Spawn";
        assertEquals("[[], [], [], []]", aliceDies().toString());
        ModConfig.getInstance().deathSound = "minecraft:no.such.sound";
        assertEquals("[[], [], [], []]", aliceDies().toString());
        System.setErr(err);
        assertTrue(log.toString().contains("WARN deathsoundbroadcast - Invalid sound identifier: 'Wither Spawn'"));
        assertTrue(log.toString().contains("WARN deathsoundbroadcast - Sound 'minecraft:no.such.sound' not found"));
    }
}

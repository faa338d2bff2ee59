/*
 * Holds the two settings in a singleton created on first use, read from a line-based "key = value"
 * file in the Fabric config directory. When the file is missing, a default one is written. Each
 * call to load builds a fresh object; getInstance keeps the first one. reload copies a fresh
 * load's fields into that existing instance, so holders of the singleton see new values. Parsing
 * is lenient: blank lines, # lines and unknown keys are skipped, and bad or missing values keep
 * the defaults.
 */
package net.renrara.deathsoundbroadcast.config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;
import net.renrara.deathsoundbroadcast.DeathsoundBroadcast;

public class ModConfig {
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("deathsoundbroadcast.toml");
    
    /**
     * Set by the first getInstance call; it is also how load tells a first load from a reload.
     */
    private static ModConfig INSTANCE = null;
    
    /**
     * Used whenever the file lacks the key or gives a non-integer; no range check is applied to
     * parsed values.
     */
    public int soundRangeInBlocks = 100;
    public String deathSound = "minecraft:entity.wither.spawn";
    
    private ModConfig() {}
    
    public static ModConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = load();
        }
        return INSTANCE;
    }
    
    /**
     * Get the parsed Identifier for the death sound.
     */
    public Identifier getDeathSoundId() {
        // Returns null rather than throwing on bad input, and the caller checks for that.
        return Identifier.tryParse(deathSound);
    }
    
    public static ModConfig load() {
        ModConfig config = new ModConfig();
        
        if (Files.exists(CONFIG_PATH)) {
            try (BufferedReader reader = Files.newBufferedReader(CONFIG_PATH)) {
                String line;
                // Lines are applied in order, so when a key appears twice the later value wins.
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    
                    // Keys are matched by line prefix, not by exact name.
                    if (line.startsWith("soundRangeInBlocks")) {
                        String value = extractValue(line);
                        if (value != null) {
                            try {
                                // For example "soundRangeInBlocks = abc" logs a warning and keeps
                                // 100.
                                config.soundRangeInBlocks = Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                                DeathsoundBroadcast.LOGGER.warn("Invalid soundRangeInBlocks value: {}", value);
                            }
                        }
                    } else if (line.startsWith("deathSound")) {
                        String value = extractValue(line);
                        if (value != null) {
                            // Every quote character is removed, so "\"minecraft:x\"" becomes
                            // minecraft:x.
                            value = value.replace("\"", "").replace("'", "");
                            config.deathSound = value;
                        }
                    }
                }
                DeathsoundBroadcast.LOGGER.info("Config loaded from {}", CONFIG_PATH);
            } catch (IOException e) {
                DeathsoundBroadcast.LOGGER.error("Failed to load config", e);
                // A failed reload keeps the current settings.
                if (INSTANCE != null) {
                    // On the first load this is skipped and defaults are returned. On a reload it
                    // propagates through reload() to the command, which reports the failure before
                    // any field is copied.
                    throw new UncheckedIOException(e);
                }
            }
        } else {
            // A missing file is created with the current default values; save logs its own write
            // errors instead of throwing.
            config.save();
            DeathsoundBroadcast.LOGGER.info("Created default config at {}", CONFIG_PATH);
        }
        
        return config;
    }
    
    /**
     * Returns the trimmed text after the first '=', so "deathSound = a=b" gives "a=b"; returns
     * null when the line has no '='.
     */
    private static String extractValue(String line) {
        int equalsIndex = line.indexOf('=');
        if (equalsIndex == -1) {
            return null;
        }
        return line.substring(equalsIndex + 1).trim();
    }
    
    public void save() {
        try {
            // The parent directory may not exist on a fresh install, and the writer would fail
            // without it.
            Files.createDirectories(CONFIG_PATH.getParent());
            
            try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH)) {
                writer.write("# DeathSound Broadcast Configuration\n");
                writer.write("# This is a server-side config file\n");
                writer.write("\n");
                writer.write("# How far the death sound can be heard (in blocks, 1-500)\n");
                writer.write("soundRangeInBlocks = " + soundRangeInBlocks + "\n");
                writer.write("\n");
                writer.write("# The sound to play when a player dies\n");
                writer.write("# Use the format \"namespace:sound_id\" (e.g., \"minecraft:entity.wither.spawn\")\n");
                // The value is wrapped in double quotes, which load strips again on reading.
                writer.write("deathSound = \"" + deathSound + "\"\n");
            }
            DeathsoundBroadcast.LOGGER.info("Config saved to {}", CONFIG_PATH);
        } catch (IOException e) {
            DeathsoundBroadcast.LOGGER.error("Failed to save config", e);
        }
    }
    
    public void reload() {
        // If load throws, this method stops here and the current values are left untouched.
        ModConfig reloaded = load();
        this.soundRangeInBlocks = reloaded.soundRangeInBlocks;
        this.deathSound = reloaded.deathSound;
        DeathsoundBroadcast.LOGGER.info("Config reloaded");
    }
}

/*
 * Plays a configured sound at a server player's death spot for nearby players to hear, and adds a
 * command that reloads the settings. On start the config is loaded once. A death listener keeps
 * only players and hands them to the broadcast step. That step reads the ModConfig singleton on
 * every death, so values changed by the reload command apply from the next death. The reload
 * command reports success or failure back to whoever ran it.
 */
package net.renrara.deathsoundbroadcast;

import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.renrara.deathsoundbroadcast.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeathsoundBroadcast implements ModInitializer {
    
    public static final String MOD_ID = "deathsoundbroadcast";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    @Override
    public void onInitialize() {
        // Load config on initialization
        ModConfig.getInstance();
        LOGGER.info("DeathSound Broadcast initialized!");
        
        // Register death event listener using Fabric's callback
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // Deaths of any other living entity are ignored, so mobs never trigger the sound.
            if (entity instanceof ServerPlayer player) {
                onEntityDeath(player, damageSource);
            }
        });
        
        // Register /deathsoundbroadcast reload command
        registerCommands();
    }
    
    private void onEntityDeath(ServerPlayer player, DamageSource damageSource) {
        // Play sound to all players in range
        broadcastDeathSound(player);
    }
    
    private void broadcastDeathSound(ServerPlayer player) {
        ModConfig config = ModConfig.getInstance();
        // Range becomes volume by dividing by 16, so the default of 100 blocks gives a volume of
        // 6.25.
        float soundVolume = config.soundRangeInBlocks / 16.0f;
        
        ServerLevel world = player.level();
        
        // tryParse yields null for a malformed string, and then nothing is played.
        Identifier soundId = config.getDeathSoundId();
        if (soundId == null) {
            LOGGER.warn("Invalid sound identifier: '{}'", config.deathSound);
            return;
        }
        
        // A well-formed ID with no registered sound also stops here, after logging, instead of
        // failing inside playSound.
        SoundEvent soundEvent = BuiltInRegistries.SOUND_EVENT.getValue(soundId);
        if (soundEvent == null) {
            LOGGER.warn("Sound '{}' not found in registry!", soundId);
            return;
        }
        
        // With a null first argument no player is excluded, so the dying player hears it too; the
        // PLAYERS category means each client's player-volume slider applies.
        world.playSound(null,
                player.getX(), player.getY(), player.getZ(),
                soundEvent,
                SoundSource.PLAYERS,
                soundVolume,
                1.0f);
    }
    
    private void registerCommands() {
        // Only the full "/deathsoundbroadcast reload" path has an executor, so the bare root
        // literal does nothing.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                Commands.literal("deathsoundbroadcast")
                    .then(Commands.literal("reload")
                        .executes(this::executeReload))
            );
        });
    }
    
    /**
     * Returns 1 on success and 0 on failure; the section-sign codes colour the messages green and
     * red.
     */
    private int executeReload(CommandContext<CommandSourceStack> context) {
        try {
            ModConfig.getInstance().reload();
            context.getSource().sendSuccess(
                () -> Component.literal("§aDeathSound Broadcast config reloaded successfully!"),
                true
            );
            return 1;
        } catch (Exception e) {
            LOGGER.error("Failed to reload config", e);
            context.getSource().sendFailure(
                Component.literal("§cFailed to reload config: " + e.getMessage())
            );
            return 0;
        }
    }
}

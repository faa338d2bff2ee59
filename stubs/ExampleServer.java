// Example server that does the game's part: starts the mod, then reads console lines (README).

import java.io.*;
import java.util.HashMap;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.commands.*;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.DamageSource;

public class ExampleServer {
    public static void main(String[] args) throws Exception {
        // mvn -q sets this for the whole JVM, hiding the mod's log.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        var mod = JsonParser.parseReader(new InputStreamReader(ExampleServer.class.getResourceAsStream("/fabric.mod.json")));
        // Only main entrypoints run here; Fabric Loader on a server also runs server ones.
        for (var entrypoint : mod.getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        var dispatcher = new CommandDispatcher<CommandSourceStack>();
        CommandRegistrationCallback.EVENT.listeners().forEach(listener ->
                listener.register(dispatcher, new CommandBuildContext(), Commands.CommandSelection.DEDICATED));
        var level = new ServerLevel();
        var players = new HashMap<String, ServerPlayer>();
        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            String[] words = line.trim().split(" +");
            if (words.length == 5 && words[0].equals("join")) {
                players.put(words[1], new ServerPlayer(level, words[1], Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            } else if (words.length == 2 && words[0].equals("die") && players.containsKey(words[1])) {
                ServerLivingEntityEvents.AFTER_DEATH.listeners()
                        .forEach(listener -> listener.afterDeath(players.get(words[1]), new DamageSource()));
                for (ServerPlayer player : level.players()) {
                    player.heardSounds.forEach(heard -> System.out.println(player.getScoreboardName() + " hears " + heard));
                    player.heardSounds.clear();
                }
            } else {
                try {
                    dispatcher.execute(line, new CommandSourceStack());
                } catch (IllegalArgumentException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }
}

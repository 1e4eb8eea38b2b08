/*
 * Tests that enabling Main through a PowerNukkit mock server registers the three commands, the
 * access permission and a join listener, and that joining or running a command moves a player to
 * the default level's safe spawn. Before each test, enableMain builds a real command map and
 * plugin manager, stubs the mocked server to return them, then loads and enables Main from
 * plugin.yml. After each test, unregisterListeners clears the static handler lists. The command
 * test runs every command as a permitted player and as the console, then denies the permission and
 * runs them again.
 */
package com.zenbelix.quickspawns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.util.Arrays;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.command.CommandSender;
import cn.nukkit.command.ConsoleCommandSender;
import cn.nukkit.command.SimpleCommandMap;
import cn.nukkit.event.HandlerList;
import cn.nukkit.event.player.PlayerJoinEvent;
import cn.nukkit.level.Position;
import cn.nukkit.math.Vector3;
import cn.nukkit.permission.Permission;
import cn.nukkit.plugin.JavaPluginLoader;
import cn.nukkit.plugin.PluginDescription;
import cn.nukkit.plugin.PluginManager;
import cn.nukkit.utils.TextFormat;
import cn.nukkit.utils.Utils;

import com.zenbelix.quickspawns.commands.HubCommand;
import com.zenbelix.quickspawns.commands.LobbyCommand;
import com.zenbelix.quickspawns.commands.SpawnCommand;
import com.zenbelix.quickspawns.player.events.EventListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.powernukkit.tests.api.MockPlayer;
import org.powernukkit.tests.junit.jupiter.PowerNukkitExtension;

@ExtendWith(PowerNukkitExtension.class)
class MainTest {

    private static final String[] COMMANDS = {"spawn", "hub", "lobby"};
    /**
     * Starting point set before each teleport check, so a zero distance to the safe spawn
     * afterwards shows that the player was moved.
     */
    private static final Vector3 ELSEWHERE = new Vector3(40.5, 70, 40.5);

    @MockPlayer
    Player player;

    SimpleCommandMap commandMap;
    PluginManager pluginManager;
    Main main;

    /** Gives the mocked server the host's own command map and plugin manager, then enables Main from plugin.yml. */
    @BeforeEach
    void enableMain() throws Exception {
        Server server = Server.getInstance();
        commandMap = new SimpleCommandMap(server);
        pluginManager = new PluginManager(server, commandMap);
        // These stubs make Main register into the same map and manager that the assertions later
        // read.
        when(server.getCommandMap()).thenReturn(commandMap);
        when(server.getPluginManager()).thenReturn(pluginManager);
        PluginDescription description = new PluginDescription(Utils.readFile(getClass().getResourceAsStream("/plugin.yml")));
        // The class name comes from plugin.yml, so the cast fails if that file names any class
        // other than Main; newInstance needs a public no-argument constructor.
        main = (Main) Class.forName(description.getMain()).newInstance();
        // init has to come before enablePlugin; both the data folder and the file point at target.
        main.init(new JavaPluginLoader(server), server, description, new File("target"), new File("target"));
        pluginManager.enablePlugin(main);
    }

    /** Handler lists are static: drop this test's listeners so that the next test sees only its own. */
    @AfterEach
    void unregisterListeners() {
        HandlerList.unregisterAll();
    }

    private Position safeSpawn() {
        return Server.getInstance().getDefaultLevel().getSafeSpawn();
    }

    @Test
    void enableRegistersCommandsPermissionAndJoinListener() {
        assertTrue(commandMap.getCommand("spawn") instanceof SpawnCommand);
        assertTrue(commandMap.getCommand("hub") instanceof HubCommand);
        assertTrue(commandMap.getCommand("lobby") instanceof LobbyCommand);
        assertEquals(Permission.DEFAULT_TRUE, pluginManager.getPermission("quickspawns.access").getDefault());
        assertTrue(Arrays.stream(PlayerJoinEvent.getHandlers().getRegisteredListeners())
                .anyMatch(listener -> listener.getPlugin() == main && listener.getListener() instanceof EventListener));
    }

    @Test
    void joinSendsPlayerToSafeSpawn() {
        player.setPosition(ELSEWHERE);
        pluginManager.callEvent(new PlayerJoinEvent(player, "joined"));
        // The 0.001 delta absorbs floating-point error in the distance.
        assertEquals(0, safeSpawn().distance(player), 0.001);
    }

    @Test
    void commandsTeleportHoldersAndRefuseOthers() {
        // A spy keeps the real console sender but lets verify count its sendMessage calls.
        CommandSender console = spy(new ConsoleCommandSender());
        for (String name : COMMANDS) {
            player.setPosition(ELSEWHERE);
            assertTrue(commandMap.getCommand(name).execute(player, name, new String[0]));
            assertEquals(0, safeSpawn().distance(player), 0.001);

            // Refusal still returns true, so the refusal only shows through the message verified
            // below.
            assertTrue(commandMap.getCommand(name).execute(console, name, new String[0]));
        }
        // Three calls, one refusal per command in COMMANDS.
        verify(console, times(3)).sendMessage("§f[§bQuickSpawns§f]" + TextFormat.RED + " You can only use this command in-game!");

        // The attachment sets quickspawns.access to false, overriding its DEFAULT_TRUE default for
        // this player only.
        player.addAttachment(main, "quickspawns.access", false);
        for (String name : COMMANDS) {
            player.setPosition(ELSEWHERE);
            assertTrue(commandMap.getCommand(name).execute(player, name, new String[0]));
            // An unchanged position shows that a refused command did not teleport.
            assertEquals(ELSEWHERE, player.getPosition());
        }
        verify(player, times(3)).sendMessage(TextFormat.RED + " You do not have permission to run this command.");
    }
}

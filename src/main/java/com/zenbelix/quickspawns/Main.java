/*
 * Plugin entry point for a Nukkit server. On enable it registers EventListener, which sends each
 * joining player to the default level's safe spawn, then the spawn, hub and lobby commands, then
 * the quickspawns.access permission those commands check. prefixMain is read by the commands when
 * they reply to a non-player sender.
 */
package com.zenbelix.quickspawns;

import cn.nukkit.Server;
import cn.nukkit.event.EventHandler;
import cn.nukkit.event.player.PlayerJoinEvent;
import cn.nukkit.permission.Permission;
import cn.nukkit.plugin.PluginBase;
import cn.nukkit.plugin.PluginManager;

import com.zenbelix.quickspawns.commands.HubCommand;
import com.zenbelix.quickspawns.commands.LobbyCommand;
import com.zenbelix.quickspawns.commands.SpawnCommand;
import com.zenbelix.quickspawns.player.events.EventListener;

public class Main extends PluginBase{

    public Main plugin;

    public static String prefixMain = "§f[§bQuickSpawns§f]";
    public static String prefixInGame = "§f[§bQuickSpawns§f]";

    public void onLoad() {
        this.getLogger().info("Loading QuickSpawns...");
    }

    /**
     * Registration order is listener, commands, then permission; the commands only look up the
     * permission when run, so it exists by then.
     */
    public void onEnable() {
        this.getLogger().info("Enabling QuickSpawns..");
        regEvents();
        regCommands();
        regPerm();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        e.getPlayer().teleport(Server.getInstance().getDefaultLevel().getSafeSpawn());

    }

    public void onDisable() {
        this.getLogger().info("Disabling QuickSpawns..");
    }


    private void regEvents(){
        PluginManager pm = this.getServer().getPluginManager();

        pm.registerEvents(new EventListener(), this);

    }

    /**
     * All three commands teleport the same way; each name is also passed to the command map as its
     * fallback prefix.
     */
    private void regCommands(){
        this.getServer().getCommandMap().register("spawn", new SpawnCommand("spawn"));
        this.getServer().getCommandMap().register("hub", new HubCommand("hub"));
        this.getServer().getCommandMap().register("lobby", new LobbyCommand("lobby"));
    }

    private void regPerm(){
        // Default "true" grants quickspawns.access to every player unless permissions revoke it,
        // so the commands work without configuration.
        this.getServer().getPluginManager().addPermission(new Permission("quickspawns.access", null, "true"));
    }

    public static String getMainPrefix() {
        return prefixMain;
    }

    public static String getGamePrefix(){
        return prefixInGame;
    }
}

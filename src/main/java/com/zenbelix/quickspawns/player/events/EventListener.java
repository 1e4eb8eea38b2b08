/*
 * Listener registered by Main on enable; on every player join it teleports that player to the
 * default level's safe spawn.
 */
package com.zenbelix.quickspawns.player.events;

import cn.nukkit.Server;
import cn.nukkit.event.EventHandler;
import cn.nukkit.event.Listener;
import cn.nukkit.event.player.PlayerJoinEvent;

public class EventListener implements Listener{

    @EventHandler
    public void onJoin(PlayerJoinEvent e){

        e.getPlayer().teleport(Server.getInstance().getDefaultLevel().getSafeSpawn());

    }

}

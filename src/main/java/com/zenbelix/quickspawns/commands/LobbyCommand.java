/*
 * Handles /lobby exactly as /hub does. A player with quickspawns.access goes to the default
 * level's safe spawn, a player without it gets a red refusal, and a non-player sender gets the
 * prefixed in-game-only message.
 */
package com.zenbelix.quickspawns.commands;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.command.Command;
import cn.nukkit.command.CommandSender;
import cn.nukkit.utils.TextFormat;

import com.zenbelix.quickspawns.Main;

public class LobbyCommand extends Command {

    public LobbyCommand(String name) {
        super(name);
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Only a Player can be teleported; the console and other senders take the else branch.
        if(sender instanceof Player) {
            Player p = (Player) sender;
            if(p.hasPermission("quickspawns.access")) {
                p.teleport(Server.getInstance().getDefaultLevel().getSafeSpawn());
            }else{
                sender.sendMessage(TextFormat.RED + " You do not have permission to run this command.");

            }

        }else{
            sender.sendMessage((Main.prefixMain + TextFormat.RED + " You can only use this command in-game!"));
        }

        // True is returned on every branch, so refusals also count as handled.
        return true;
    }
}

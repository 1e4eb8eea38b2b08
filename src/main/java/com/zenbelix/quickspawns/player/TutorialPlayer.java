/*
 * Player subclass that only passes its connection details to Player's constructor, adding no
 * behaviour.
 */
package com.zenbelix.quickspawns.player;

import cn.nukkit.Player;
import cn.nukkit.network.SourceInterface;

public class TutorialPlayer extends Player{

    public TutorialPlayer(SourceInterface interfaz, Long clientID, String ip, int port) {
        super(interfaz, clientID, ip, port);
    }


}

// Stand-in for the Bukkit API, which no registry here serves: the static door to the one running Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;
	
	public static Server getServer(){
		return server;
	}
	public static Collection<Player> getOnlinePlayers(){
		return server.players.values();
	}
	public static CommandSender getConsoleSender(){
		return server.console;
	}
}

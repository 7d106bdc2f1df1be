// Stand-in for the Bukkit API, which no registry here serves: a player online, who joins as no operator.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public Player(String name){
		super(name, false);
	}
}

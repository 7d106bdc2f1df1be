// Stand-in for the Bukkit API, which no registry here serves: one who sends commands, the console or a player.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
	private final String name;
	public boolean op;
	
	public CommandSender(String name, boolean op){
		this.name = name;
		this.op = op;
	}
	
	public String getName(){
		return name;
	}
	/** Prints the message as "[NAME] text", colour codes removed. */
	public void sendMessage(String message){
		System.out.println("["+name+"] "+message.replaceAll("\u00a7.", ""));
	}
	/** An operator holds every permission; others those that plugin.yml gives everyone. */
	public boolean hasPermission(String permission){
		// Unlike Bukkit, ops here hold even default-false permissions.
		return op || Bukkit.getServer().grantsAll(permission);
	}
}

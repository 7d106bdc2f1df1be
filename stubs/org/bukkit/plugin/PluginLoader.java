// Stand-in for the Bukkit API, which no registry here serves: turns a plug-in off.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginLoader {
	/** onDisable() runs, and the server sends the plug-in no more commands. */
	public void disablePlugin(JavaPlugin plugin){
		plugin.setEnabled(false);
	}
}

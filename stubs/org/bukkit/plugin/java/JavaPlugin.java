// Stand-in for the Bukkit API, which no registry here serves: the base of a plug-in, set up by the Server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin {
	private PluginLoader loader;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config = null;
	private boolean enabled = false;
	
	public final void init(PluginLoader loader, PluginDescriptionFile description, File dataFolder){
		this.loader = loader;
		this.description = description;
		this.dataFolder = dataFolder;
	}
	public final boolean isEnabled(){
		return enabled;
	}
	/** Runs onEnable() or onDisable() when the state changes. */
	public final void setEnabled(boolean enabled){
		if(this.enabled!=enabled){
			this.enabled = enabled;
			if(enabled){onEnable();} else {onDisable();}
		}
	}
	
	public PluginDescriptionFile getDescription(){
		return description;
	}
	public PluginLoader getPluginLoader(){
		return loader;
	}
	public Logger getLogger(){
		return Logger.getLogger(description.getName());
	}
	/** Copies the config.yml packed with the plug-in into its data folder, unless one is there. */
	public void saveDefaultConfig(){
		File file = new File(dataFolder, "config.yml");
		if(file.exists()){return;}
		dataFolder.mkdirs();
		try(InputStream in = getClass().getResourceAsStream("/config.yml")){
			Files.copy(in, file.toPath());
		} catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	/** The data folder's config.yml, loaded at the first call. */
	public FileConfiguration getConfig(){
		if(config==null){
			// Unlike Bukkit, a missing file throws here, and packed defaults do not fill absent
			// keys.
			config = new FileConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}
	
	public void onEnable(){}
	public void onDisable(){}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		return false;
	}
}

// Stand-in for a Bukkit server, which no registry here serves. It loads the plug-in that the plugin.yml on
// its class path names, reads lines "NAME COMMAND [ARGS...]" from standard input (NAME console is the
// console, any other an online player, who joins at first use), prints what each sender is told as
// "[NAME] text", and disables the plug-in at the end of the input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final CommandSender console = new CommandSender("console", true);
	/** Online players, by name in lower case. */
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private Map<String, Map<String, Object>> commands;
	private Map<String, Map<String, Object>> permissions;
	private JavaPlugin plugin;
	
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		Server server = Bukkit.server = new Server();
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		server.commands = (Map<String, Map<String, Object>>)yml.get("commands");
		server.permissions = (Map<String, Map<String, Object>>)yml.get("permissions");
		PluginDescriptionFile pdf = new PluginDescriptionFile(yml);
		server.plugin = (JavaPlugin)Class.forName((String)yml.get("main")).getDeclaredConstructor().newInstance();
		server.plugin.init(new PluginLoader(), pdf, new File("plugins", pdf.getName()));
		server.plugin.setEnabled(true);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine())!=null;){
			String[] words = line.trim().split("\\s+", 2);
			if(words.length<2){continue;}
			server.dispatchCommand(words[0].equalsIgnoreCase("console") ? server.console : server.player(words[0]), words[1]);
		}
		server.plugin.getPluginLoader().disablePlugin(server.plugin);
	}
	
	/** The online player of that name, ignoring case; one joins at first use. */
	private Player player(String name){
		return players.computeIfAbsent(name.toLowerCase(), k -> new Player(name));
	}
	
	/**
	 * A command that plugin.yml declares goes to the enabled plug-in, and its usage to the sender when that
	 * returns false; the console's "op NAME" makes NAME an operator; any other is printed as run.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine){
		String[] words = commandLine.trim().split("\\s+");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		// No declared command permission is tested here, unlike Bukkit.
		for(String name : commands.keySet()){
			if(name.equalsIgnoreCase(words[0]) && plugin.isEnabled()){
				Object usage = commands.get(name).get("usage");
				if(!plugin.onCommand(sender, new Command(name), words[0], args) && usage!=null){
					sender.sendMessage(usage.toString().replace("<command>", words[0]));
				}
				return true;
			}
		}
		if(sender==console && words[0].equalsIgnoreCase("op") && args.length==1){
			player(args[0]).op = true;
		} else {
			// Bukkit would return false for an unknown command; this stub prints it and gives
			// true.
			System.out.println("["+sender.getName()+" ran] "+commandLine);
		}
		return true;
	}
	
	/** True where plugin.yml gives the permission to everyone. */
	public boolean grantsAll(String permission){
		Map<String, Object> declared = permissions.get(permission);
		return declared!=null && String.valueOf(declared.get("default")).equals("true");
	}
}

/*
 * Acts as the plugin entry point: it loads the config into a ListsHandler and handles five
 * player-only commands. /takequiz opens a session and shows the first question, and /answer
 * records the reply and sends the next one. After the last answer, the session moves to the review
 * list and online admins are told how many are waiting. /getAnswers lets an admin claim the oldest
 * unclaimed session and see each question with its answer. /accept or /decline then drops that
 * session, and /accept also runs the configured console commands.
 */
package dravitec.xseries.xquiz;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class XQuiz extends JavaPlugin {
	
	public Logger logger = null;
	public FileConfiguration config = null;
	public ListsHandler lh = null;
	
	@Override
	public void onEnable(){
		PluginDescriptionFile pdf = this.getDescription();
		String name = pdf.getName();
		String version = pdf.getVersion();
		logger = this.getLogger();
		logger.info(name+" v-"+version+" has been Enabled!");
		// Writes the bundled config only when none exists, so getConfig can then read the
		// questions and commands keys.
		this.saveDefaultConfig();
		config = this.getConfig();
		// Built last because its constructor uses the logger assigned above and may disable the
		// plugin.
		lh = new ListsHandler(this, config);
	}
	
	@Override
	public void onDisable(){
		PluginDescriptionFile pdf = this.getDescription();
		String name = pdf.getName();
		String version = pdf.getVersion();
		logger.info(name+" v-"+version+" has been disabled!");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED+"You must be a player to use XQuiz commands.");
			return true;
		}
		Player player = (Player)sender;
		if(cmd.getName().equalsIgnoreCase("takequiz")){
			if(!sender.hasPermission("xquiz.answer")){
				sender.sendMessage(ChatColor.RED+"You do not have permission to use this command.");
				return true;
			}
			// Checked before the answering list, so a player waiting for review cannot start a
			// second quiz.
			if(lh.ah.tookQuiz(player)){
				sender.sendMessage(ChatColor.GREEN+"Your quiz is in the waiting list! Please be patient!");
				return true;
			}
			ListsHandler.Session s = lh.nh.getSession(player);
			if(s!=null){
				// The index points at the question most recently sent, so this repeats it.
				player.sendMessage(ChatColor.RED+"You are already taking a quiz! The last question asked was:\n"+ChatColor.GREEN+lh.getQuestions().get(s.getIndex()));
			} else {
				lh.nh.newSession(player);
				sender.sendMessage(ChatColor.GREEN+"You will see a series of questions. Type /answer [your answer here] for each question.");
				sender.sendMessage(ChatColor.GREEN+lh.getQuestions().get(0));
			}
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("answer")){
			if(!sender.hasPermission("xquiz.answer")){
				sender.sendMessage(ChatColor.RED+"You do not have permission to use this command.");
				return true;
			}
			// Returning false makes Bukkit show the command's usage text.
			if(args.length<1){return false;}
			ListsHandler.Session s = lh.nh.getSession(player);
			if(s!=null){
				String answer = args[0];
				for(int i=1;i<args.length;i++){
					answer+=" "+args[i];
				}
				s.answer(answer);
				// The answer is stored before advancing, so answer i stays paired with question i.
				String nextQ = s.nextQuestion();
				if(nextQ!=null){
					sender.sendMessage(ChatColor.GREEN+nextQ);
					return true;
				} else {
					sender.sendMessage(ChatColor.GREEN+"Done with the quiz! An Admin will check your answers shortly.");
					// Removed from the answering list before being queued, so later /takequiz
					// calls hit the waiting-list check instead.
					lh.nh.removeSession(player);
					lh.ah.newSession(s);
					for(Player p : Bukkit.getOnlinePlayers()){
						if(p.hasPermission("xquiz.admin")){
							// The count covers claimed sessions as well as unclaimed ones.
							p.sendMessage(ChatColor.GREEN+""+lh.ah.sessions.size()+" "+(lh.ah.sessions.size()==1?"person":"people")+" are waiting for a review!");
						}
					}
					return true;
				}
			} else {
				player.sendMessage(ChatColor.RED+"You are not currently taking a quiz!\n"+ChatColor.GREEN+"Type /takequiz!");
				return true;
			}
		}
		if(cmd.getName().equalsIgnoreCase("getAnswers")){
			if(!sender.hasPermission("xquiz.admin")){
				sender.sendMessage(ChatColor.RED+"You do not have permission to use this command.");
				return true;
			}
			// Each admin may hold only one claimed session at a time.
			if(lh.ah.getSession(player)!=null){
				sender.sendMessage("You are already Administrating a quiz!");
				return true;
			}
			ListsHandler.Session s = lh.ah.getFirstEmptySession();
			if(s==null){
				sender.sendMessage("Waiting list is empty!");
				return true;
			}
			String message = ChatColor.GREEN+s.getPlayer().getName()+"'s Quiz:";
			// Claiming the session here hides it from getFirstEmptySession for other admins.
			s.setAdmin(player);
			// Assumes one stored answer per question, in the same order.
			for(int i=0;i<lh.getQuestions().size();i++){
			message+="\n"+ChatColor.GREEN+lh.getQuestions().get(i); 
			message+="\n"+ChatColor.BLUE+s.getAnswers().get(i);
			}
			message+="\n"+ChatColor.GREEN+"/accept or /decline?";
			sender.sendMessage(message);
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("accept")){
			if(!sender.hasPermission("xquiz.admin")){
				sender.sendMessage(ChatColor.RED+"You do not have permission to use this command.");
				return true;
			}
			ListsHandler.Session s = lh.ah.getSession(player);
			if(s==null){
				sender.sendMessage(ChatColor.RED+"You are not currently Administrating a quiz!\n"+ChatColor.GREEN+"Type /getAnswers to get the answers of a new user.");
				return true;
			}
			// The session leaves the list, but the local reference is still used below for the
			// player and admin names.
			lh.ah.removeSession(player);
			s.getPlayer().sendMessage(ChatColor.GREEN+"Your Quiz has been accepted!");
			// Each configured entry runs as the console after its placeholders are replaced, e.g.
			// "give %player% diamond 1" for player newbie becomes "give newbie diamond 1".
			for(Object obj : config.getList("commands")){
				String str = obj.toString();
				str = str.replace("%player%", s.getPlayer().getName());
				str = str.replace("%admin%", s.getAdmin().getName());
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), str);
			}
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("decline")){
			if(!sender.hasPermission("xquiz.admin")){
				sender.sendMessage(ChatColor.RED+"You do not have permission to use this command.");
				return true;
			}
			ListsHandler.Session s = lh.ah.getSession(player);
			if(s==null){
				sender.sendMessage(ChatColor.RED+"You are not currently Administrating a quiz!\n"+ChatColor.GREEN+"Type /getAnswers to get the answers of a new user.");
				return true;
			}
			// A decline only drops the session, so tookQuiz no longer finds the player and
			// /takequiz works again.
			lh.ah.removeSession(player);
			s.getPlayer().sendMessage(ChatColor.RED+"Your Quiz has been declined! Try again!");
			return true;
		}
		// False for any command name not handled above.
		return false;
	}
	
}

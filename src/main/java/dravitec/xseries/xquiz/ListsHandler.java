/*
 * Loads the quiz questions from the "questions" config list and tracks quiz sessions in two lists.
 * NewbHandler holds players who are still answering. AdminHandler holds finished sessions that are
 * waiting for review or have been claimed by an admin. A Session moves from the first list to the
 * second after its last answer, and an admin claims it through setAdmin. Every lookup matches
 * player names case-insensitively, and each Session reads the enclosing handler's questions list.
 */
package dravitec.xseries.xquiz;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ListsHandler {
	
	private ArrayList<String> questions = new ArrayList<String>();
	
	public NewbHandler nh = new NewbHandler();
	public AdminHandler ah = new AdminHandler();
	
	/**
	 * Copies each configured question in order; if anything throws, it logs a warning and disables
	 * the plugin that owns this handler.
	 */
	public ListsHandler(XQuiz xquiz, FileConfiguration config){
		try{
			List<String> qList = config.getStringList("questions");
			for(int i=0;i<qList.size();i++){
				questions.add(qList.get(i));
			}
		} catch(Exception e) {
			e.printStackTrace();
			xquiz.logger.warning("Error loading questions! Disabling XQuiz.");
			xquiz.getPluginLoader().disablePlugin(xquiz);
		}
	}
	
	public ArrayList<String> getQuestions(){
		return questions;
	}
	
	public class NewbHandler {
		ArrayList<Session> sessions = new ArrayList<Session>();
		public void newSession(Player player){
			sessions.add(new Session(player));
		}
		/**
		 * getSession returns null for an unknown player, so indexOf gives -1 and remove(-1)
		 * throws; the empty catch swallows this, so removing an absent player does nothing.
		 */
		public void removeSession(Player player){
			try {sessions.remove(sessions.indexOf(this.getSession(player)));} catch(Exception e){};
		}
		public Session getSession(Player player){
			String name = player.getName();
			for(Session s : sessions){
				if(name.equalsIgnoreCase(s.player.getName())){
					return s;
				}
			}
			return null;
		}
	}
	public class AdminHandler {
		ArrayList<Session> sessions = new ArrayList<Session>();
		public void newSession(Session s){
			sessions.add(s);
		}
		public void removeSession(Player admin){
			try {sessions.remove(sessions.indexOf(this.getSession(admin)));} catch(Exception e){};
		}
		/**
		 * True for any session in the review list, whether or not an admin has claimed it.
		 */
		public boolean tookQuiz(Player player){
			String name = player.getName();
			for(int i=0;i<sessions.size();i++){
				Session s = sessions.get(i);
				if(name.equalsIgnoreCase(s.player.getName())){
					return true;
				}
			}
			return false;
		}
		public void done(Player admin){
			String name = admin.getName();
			for(int i=0;i<sessions.size();i++){
				Session s = sessions.get(i);
				if(s.admin==null){continue;}
				if(name.equalsIgnoreCase(s.admin.getName())){
					sessions.remove(i);
				}
			}
		}
		/**
		 * Scans in insertion order, so the oldest unclaimed session is reviewed first.
		 */
		public Session getFirstEmptySession(){
			for(Session s : sessions){
				if(s.admin==null){
					return s;
				}
			}
			return null;
		}
		/**
		 * Unclaimed sessions are skipped because their admin is still null.
		 */
		public Session getSession(Player admin){
			String name = admin.getName();
			for(Session s : sessions){
				if(s.admin==null){
					continue;
				}
				if(name.equalsIgnoreCase(s.admin.getName())){
					return s;
				}
			}
			return null;
		}
	}
	
	public class Session {
		
		private Player player;
		private Player admin = null;
		/**
		 * Position of the question last shown; it starts at 0 because /takequiz always sends
		 * question 0 first.
		 */
		private int index = 0;
		private ArrayList<String> answers = new ArrayList<String>();
		
		public Session(Player player){
			this.player = player;
		}
		
		public void answer(String s){
			answers.add(s);
		}
		public ArrayList<String> getAnswers(){
			return this.answers;
		}
		/**
		 * Advances before reading, so with 3 questions an answer at index 2 moves to 3 and returns
		 * null, which marks the quiz finished.
		 */
		public String nextQuestion(){
			index+=1;
			if(index>=questions.size()){
				return null;
			} else {
				return questions.get(index);
			}
		}
		public void setAdmin(Player admin){
			this.admin = admin;
		}
		public Player getPlayer(){
			return this.player;
		}
		public Player getAdmin(){
			return admin;
		}
		public int getIndex(){
			return this.index;
		}
	}
	
}

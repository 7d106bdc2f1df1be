package dravitec.xseries.xquiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test feeds lines to the stand-in server, which loads the plug-in from plugin.yml, and reads what it prints. */
class XQuizTest {
	/**
	 * Relative to the working directory; saveDefaultConfig writes here only when no file exists.
	 */
	static final File CONFIG = new File("plugins/XQuiz/config.yml");
	/**
	 * A complete session for one player: start the quiz, then answer the three questions in the
	 * packaged config. Tests use replace to run the same session as another player.
	 */
	static final String QUIZ = "alice takequiz\nalice answer 16\nalice answer yes\nalice answer to build";
	
	@BeforeEach
	void defaultConfig(){
		// Deleting the file makes each test start from the packaged default questions.
		CONFIG.delete();
	}
	
	static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Server.main reads lines until this stream ends and then disables the plug-in, so each
		// call is one complete server lifetime.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
		System.setOut(new PrintStream(out, true));
		try{
			Server.main(new String[0]);
		} finally {
			// Restoring stdout in finally keeps JUnit's output working even when the server
			// throws.
			System.setOut(stdout);
		}
		return out.toString();
	}
	
	@Test
	void enableWritesDefaultConfigWhoseQuestionsAreAsked() throws Exception {
		// endsWith skips the introduction line, which comes before the first question.
		assertTrue(run("alice takequiz").endsWith("[alice] How old are you?\n"));
		assertEquals(new String(XQuiz.class.getResourceAsStream("/config.yml").readAllBytes()), Files.readString(CONFIG.toPath()));
		// This file is kept on the next run because saveDefaultConfig skips an existing file.
		Files.writeString(CONFIG.toPath(), "questions:\n- Own question?\n");
		assertTrue(run("alice takequiz").endsWith("[alice] Own question?\n"));
	}
	
	@Test
	void takeQuizAsksFirstQuestionThenRepeatsLastAskedThenWaits() throws Exception {
		assertEquals("""
			[alice] You will see a series of questions. Type /answer [your answer here] for each question.
			[alice] How old are you?
			[alice] Have you read the server rules?
			[alice] You are already taking a quiz! The last question asked was:
			Have you read the server rules?
			[alice] Why do you want to build here?
			[alice] Done with the quiz! An Admin will check your answers shortly.
			[alice] Your quiz is in the waiting list! Please be patient!
			[console] You must be a player to use XQuiz commands.
			""", run("alice takequiz", "alice answer 16", "alice takequiz", "alice answer yes", "alice answer to build", "alice takequiz", "console takequiz"));
	}
	
	@Test
	void answerTellsEachOperatorTheCountWaitingAndNeedsWordsAndQuiz() throws Exception {
		// erin sends answer with no words, so the plug-in returns false and the server prints the
		// plugin.yml usage. frank never started a quiz.
		String out = run("console op bob", "console op dave", QUIZ, "bob getAnswers", QUIZ.replace("alice", "carol"), "erin takequiz", "erin answer", "frank answer hi");
		assertTrue(out.contains("[bob] 1 person are waiting for a review!\n[dave] 1 person are waiting for a review!\n"));
		assertTrue(out.contains("[bob] 2 people are waiting for a review!\n[dave] 2 people are waiting for a review!\n"));
		// alice is not an operator, so she never gets the count.
		assertFalse(out.contains("[alice] 2 people"));
		assertTrue(out.endsWith("""
			[erin] /answer [your answer here]
			[frank] You are not currently taking a quiz!
			Type /takequiz!
			"""));
	}
	
	@Test
	void getAnswersGivesEachAdminTheOldestUnclaimedQuiz() throws Exception {
		// bob claims alice's quiz, the oldest, and dave claims carol's. bob then asks again while
		// still holding one, erin finds none left, and carol lacks the permission.
		String out = run("console op bob", "console op dave", "console op erin", QUIZ, QUIZ.replace("alice", "carol"),
			"bob getAnswers", "dave getAnswers", "bob getAnswers", "erin getAnswers", "carol getAnswers");
		assertTrue(out.contains("""
			[bob] alice's Quiz:
			How old are you?
			16
			Have you read the server rules?
			yes
			Why do you want to build here?
			to build
			/accept or /decline?
			[dave] carol's Quiz:
			"""));
		assertTrue(out.endsWith("""
			/accept or /decline?
			[bob] You are already Administrating a quiz!
			[erin] Waiting list is empty!
			[carol] You do not have permission to use this command.
			"""));
	}
	
	@Test
	void acceptTellsPlayerAndConsoleRunsEachCommand() throws Exception {
		// Expected both before any claim and after accept has closed the quiz.
		String refused = "[bob] You are not currently Administrating a quiz!\nType /getAnswers to get the answers of a new user.\n";
		String out = run("console op bob", QUIZ, "bob accept", "bob getAnswers", "bob accept", "bob accept");
		assertTrue(out.contains(refused+"[bob] alice's Quiz:"));
		// The server prints commands it does not recognise as "[console ran] ...", which shows
		// each command the console ran.
		assertTrue(out.endsWith("""
			/accept or /decline?
			[alice] Your Quiz has been accepted!
			[console ran] say alice was accepted by bob
			[console ran] tell alice Welcome to the server!
			"""+refused));
	}
	
	@Test
	void declineTellsPlayerWhoStartsAgainFromFirstQuestion() throws Exception {
		assertTrue(run("console op bob", QUIZ, "bob getAnswers", "bob decline", "alice takequiz").endsWith("""
			/accept or /decline?
			[alice] Your Quiz has been declined! Try again!
			[alice] You will see a series of questions. Type /answer [your answer here] for each question.
			[alice] How old are you?
			"""));
	}
}

/*
 * Picks a free port and starts a separate java process that runs the logging server from its
 * source file, with the port, a dialog text and a link as arguments. It waits until the port
 * accepts connections and points WebClient's URL property at it. It then runs the game for a few
 * seconds and prints the running scene, the window size, the visible title buttons, the music,
 * both ad slots and any dialog. A finally block always stops the server process and prints its
 * log.
 */
package com.galridex.knockandrun;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.galridex.knockandrun.loggingsystem.WebClient;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (README): runs the logging server stand-in, launches KnockAndRun in Robolectric with
 * the logging address pointed at it, lets it run a few seconds and prints what the title shows.
 * Run only by name: mvn -q test -Dtest=Launcher
 */
public class Launcher extends GameTestBase {
	@Test
	public void launch() throws Exception {
		// Binding port 0 makes the system pick a free port; the socket is closed at once so that
		// the child process can bind that port.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		File log = File.createTempFile("loggingserver", ".log");
		// The child process is started with the java launcher of the running JDK, and its stdout
		// and stderr both go to the temporary log file.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/loggingserver/LoggingServer.java", String.valueOf(port),
				"Welcome to Knock and Run!", "http://apps.example/app/apps.php?os=android").redirectErrorStream(true).redirectOutput(log).start();
		try {
			// Polls up to 200 times at 100 ms, about 20 seconds in all, and carries on whether or
			// not the port ever answered.
			for (int i = 0; i < 200 && !listening(port); i++) {
				Thread.sleep(100);
			}
			// Set before start(), because starting the activity is what sends the login post.
			System.setProperty(WebClient.URL_PROPERTY, "http://127.0.0.1:" + port + "/post/");
			start();
			// 30 rounds of 100 ms looper time plus 50 ms of real sleep come to about 3 seconds of
			// game clock, and the sleeps give the post's own thread real time to answer.
			for (int i = 0; i < 30; i++) {
				idle(100);
				Thread.sleep(50);
			}
			System.out.println("running scene: " + layer().getClass().getSimpleName()
					+ " on " + (int) CCDirector.sharedDirector().winSize().width + "x"
					+ (int) CCDirector.sharedDirector().winSize().height);
			for (CCNode node : com.galridex.knockandrun.scene.TitleScene.getInstance().MAINMENU.getChildren()) {
				if (node.getVisible()) {
					System.out.println("button: " + ((CCMenuItemImage) node).getImage());
				}
			}
			System.out.println("BGM1 playing: " + Global.BGM1.isPlaying());
			System.out.println("banner slot shown: " + (activity.fLayout.getChildAt(1).getVisibility() == View.VISIBLE));
			System.out.println("icon slot shown: " + (activity.fLayout.getChildAt(2).getVisibility() == View.VISIBLE));
			// getLatestDialog stays null if no dialog has been shown, which is printed as none.
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			System.out.println("dialog ad: " + (dialog == null ? "none" : shadowOf(dialog).getMessage()));
		} finally {
			// waitFor after destroy makes sure the process has ended before its log file is read.
			server.destroy();
			server.waitFor();
			System.out.print(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
		}
	}

	/**
	 * Any exception while connecting, such as a refused connection, counts as not listening.
	 */
	private static boolean listening(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

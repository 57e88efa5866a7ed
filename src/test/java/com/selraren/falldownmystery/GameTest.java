/*
 * Base class for the Robolectric tests. Before each test it clears the shadow log and starts the
 * game through a new GameHost, and after each test it finishes that host. Helpers tap
 * virtual-screen points, read the current scene and Data, and wait for a scene type. They chain
 * into toMenu, then toGame, then lose, so any test can reach the menu, a running game or the lose
 * screen from a fresh start.
 */
package com.selraren.falldownmystery;

import com.selraren.falldownmystery.host.GameHost;
import com.selraren.falldownmystery.scenes.GameScene;
import com.selraren.falldownmystery.scenes.MainMenuScene;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Starts AndroidActivity through the host stand-ins before each test and finishes it after. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	// Virtual-screen centres of the buttons as the scenes place them.
	static final float[] PLAY = {428, 721}, SCORES = {428, 568}, SETTINGS = {428, 415}, MORE = {428, 229},
			HELP = {180, 768}, EXIT = {512, 912}, NO_ADS = {454, 99}, PROMO = {165, 180}, BACK_ARROW = {55, 969},
			GLOBAL = {300, 94}, RESUME = {300, 615}, MENU_PAUSE = {300, 509}, MENU_LOSE = {302, 309},
			REPLAY = {302, 429}, PAUSE_BUTTON = {560, 979}, REMOVE = {300, 627}, RESTORE = {300, 489},
			MUSIC_ON = {362, 679}, MUSIC_OFF = {474, 681}, SOUND_ON = {362, 301}, SOUND_OFF = {474, 303};

	/**
	 * Tests that restart the game assign a new GameHost here, so finishActivity always finishes
	 * the newest one.
	 */
	protected GameHost host;

	@Before
	public void startActivity() {
		// Clearing the log here keeps logged() from matching lines left by an earlier test.
		ShadowLog.clear();
		host = new GameHost(null);
	}

	@After
	public void finishActivity() {
		host.finish();
	}

	protected void tap(float[] at) {
		host.tap(at[0], at[1]);
	}

	protected Scene scene() {
		return host.game().getScene();
	}

	protected Data data() {
		return host.game().getData();
	}

	protected void waitForScene(Class<? extends Scene> type) {
		// Rechecks the current scene's class through host.waitFor, with 15 as the limit.
		host.waitFor(() -> type.isInstance(scene()), 15);
	}

	protected MainMenuScene toMenu() {
		waitForScene(MainMenuScene.class);
		return (MainMenuScene) scene();
	}

	/** From the menu into a game, the name question already answered. */
	protected GameScene toGame() {
		toMenu();
		// With the flag set, PLAY goes straight to GameScene and no name is typed. JobsTest skips
		// this call when it needs the name question.
		data().setAskChangeName();
		tap(PLAY);
		waitForScene(GameScene.class);
		return (GameScene) scene();
	}

	protected static int state(GameScene game) {
		// gamestate is private, so it is read reflectively. As these tests use it, 1 is playing, 2
		// is paused and 3 is lost.
		return ReflectionHelpers.getField(game, "gamestate");
	}

	/** From the menu into a game that is lost at once: see lose. */
	protected GameScene loseGame() {
		return lose(toGame());
	}

	/** The new game's only ball jumps twice, above the top: the game is lost, the lose screen shows. */
	protected GameScene lose(GameScene game) {
		host.key("UP");
		host.key("UP");
		// Two UP jumps lift the only ball past the top. Once the state reaches 3, one more frame
		// lets the lose screen take over.
		host.waitFor(() -> state(game) == 3, 10);
		host.frame();
		return game;
	}

	protected static boolean logged(String tag, String text) {
		// Substring match over every message logged under the tag since startActivity cleared the
		// log.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}
}

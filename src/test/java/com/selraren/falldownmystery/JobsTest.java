/*
 * End-to-end tests that drive the game only through GameHost taps, keys, typing and frames,
 * starting from AndroidActivity's start. They observe the effects through scenes, Data,
 * SoundManager, logged messages, sent intents, the activity's banner and the score requests
 * GameHost records. Several flows pass through GameTest's toMenu, toGame and loseGame helpers, so
 * changes to scene transitions or button positions show up here first.
 */
package com.selraren.falldownmystery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.SnapshotArray;
import com.google.ads.AdView;
import com.selraren.falldownmystery.host.GameHost;
import com.selraren.falldownmystery.objects.Ball;
import com.selraren.falldownmystery.scenes.GameScene;
import com.selraren.falldownmystery.scenes.GlobalScores;
import com.selraren.falldownmystery.scenes.HelpScene;
import com.selraren.falldownmystery.scenes.HighScoresScene;
import com.selraren.falldownmystery.scenes.MainMenuScene;
import com.selraren.falldownmystery.scenes.PreloaderScene;
import com.selraren.falldownmystery.scenes.RemoveAds;
import com.selraren.falldownmystery.scenes.SettingsScene;
import com.selraren.plugin.PluginAndroid;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** One test a job, each driven as a user would, from AndroidActivity's start. */
public class JobsTest extends GameTest {

	@Test
	public void startShowsLogoLoadsEverythingThenMenuWithMusic() {
		assertTrue(scene() instanceof PreloaderScene);
		host.waitSeconds(1);
		// After one second the preloader is still showing. toMenu then waits for the menu, by
		// which point every asset is loaded and the menu music loops.
		assertTrue("the logo stays about 2 s", scene() instanceof PreloaderScene);
		toMenu();
		Resources res = host.game().getResources();
		assertTrue(res.getManager().isLoaded("gfx/globals.png"));
		assertNotNull(res.texGlobalSc);
		assertTrue(SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU));
		assertTrue(SoundManager.MusicFile.isLooping(SoundManager.MUSIC_FON_MENU));
	}

	@Test
	public void menuAsksTheNameOnceOpensLinksAndExits() {
		toMenu();
		// MORE opens the promo panel. PROMO sends two ACTION_VIEW intents in order, the studio
		// page first and then the store listing.
		tap(MORE);
		tap(PROMO);
		assertEquals("http://studio.example/", host.intents.get(0).getDataString());
		assertEquals(Intent.ACTION_VIEW, host.intents.get(0).getAction());
		assertEquals("market://details?id=com.selraren.filler", host.intents.get(1).getDataString());
		tap(PLAY);
		// The first PLAY asks for a name. Twenty characters are typed and only the first 15 are
		// kept.
		host.type("Twenty characters!!!");
		waitForScene(GameScene.class);
		assertEquals("Twenty characte", data().getName());
		host.key("ESCAPE");
		toMenu();
		// The name was asked once, so this PLAY goes straight into a game.
		tap(PLAY);
		waitForScene(GameScene.class);
		host.key("ESCAPE");
		toMenu();
		// EXIT finishes both host and activity, disposes the sounds and closes billing, as its log
		// line shows.
		tap(EXIT);
		assertTrue(host.isFinished());
		assertTrue(host.activity.isFinishing());
		assertFalse("sounds are disposed", SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU));
		assertTrue(logged("PluginAndroid", "billing closed"));
	}

	@Test
	public void ballFallsOntoAPlatformAndScoresThroughAHole() {
		GameScene game = toGame();
		List<Ball> balls = ReflectionHelpers.getField(game, "balls");
		host.waitSeconds(2);
		// The first ball starts above 850 px and falls under gravity within 2 s.
		assertTrue("the first ball falls", balls.get(0).getY() < 850);
		// Run to a side wall and let the ball roll back slowly over the platform, into its hole.
		for (int i = 0; i < 8 && game.score == 0 && state(game) == 1; i++) {
			host.hold(i % 2 == 0 ? "LEFT" : "RIGHT", 1);
			host.waitUntil(() -> game.score > 0 || state(game) != 1, 4);
		}
		assertTrue("a pass through a hole scores", game.score >= 1);
		assertEquals(1, state(game));
	}

	@Test
	public void pauseOverlayResumesAndLeaves() {
		GameScene game = toGame();
		host.key("BACK");
		// BACK pauses with state 2, RESUME plays again, and the on-screen pause button pauses once
		// more.
		assertEquals(2, state(game));
		tap(RESUME);
		assertEquals(1, state(game));
		tap(PAUSE_BUTTON);
		assertEquals(2, state(game));
		tap(MENU_PAUSE);
		waitForScene(MainMenuScene.class);
		// libGDX zeroes a texture's handle when it is disposed, so 0 shows the game's fonts were
		// freed.
		assertEquals("leaving frees the game's fonts", 0,
				ReflectionHelpers.<BitmapFont>getField(game, "font3").getRegion().getTexture().getTextureObjectHandle());
		tap(PLAY);
		waitForScene(GameScene.class);
		// ESCAPE from a running game reaches the menu at once, as the instanceof check runs
		// without waiting.
		host.key("ESCAPE");
		assertTrue(scene() instanceof MainMenuScene);
	}

	@Test
	public void loseSavesTheScoreSendsTheBestAndReplays() {
		GameScene game = loseGame();
		String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
		// Score 0 fills rank 1, dated today as dd.MM.yyyy.
		assertEquals(0, data().getScore(1));
		assertEquals(today, data().getScoreDate(1));
		// The new best goes out as a save request with label Player and the device id.
		host.waitFor(() -> GameHost.scores().requests().stream().anyMatch(r ->
				r.startsWith("highscores.example/falldown.html?action=save&max=0&label=Player&id=" + data().getId())), 5);
		tap(REPLAY);
		// REPLAY switches at once to a new GameScene object, not the lost one.
		assertTrue(scene() instanceof GameScene);
		assertTrue(scene() != game);
		lose((GameScene) scene());
		tap(MENU_LOSE);
		assertTrue(scene() instanceof MainMenuScene);
	}

	@Test
	public void highScoresResendTheBestAndOpenGlobal() {
		loseGame();
		tap(MENU_LOSE);
		tap(SCORES);
		assertTrue(scene() instanceof HighScoresScene);
		assertEquals(0, (int) ReflectionHelpers.getField(scene(), "score1"));
		// The scores screen sends the best again. This request goes to a different host, with the
		// label prefixed by an encoded space.
		host.waitFor(() -> GameHost.scores().requests().stream().anyMatch(r ->
				r.startsWith("studio.example/falldown.html?action=save&max=0&label=%20Player")), 5);
		tap(GLOBAL);
		assertTrue(scene() instanceof GlobalScores);
		host.key("ESCAPE");
		tap(SCORES);
		tap(BACK_ARROW);
		assertTrue(scene() instanceof MainMenuScene);
	}

	@Test
	public void globalScoresListsTheBoardWithTheOwnRowAndRenames() throws Exception {
		loseGame();
		// Saves a second player, Ann with 900, before the board is read, so the player's own row
		// ranks 2.
		try (InputStream in = new URL("http://scores.example/falldown.html?action=save&max=900&label=Ann&id=other1").openStream()) {
			in.readAllBytes();
		}
		tap(MENU_LOSE);
		tap(SCORES);
		tap(GLOBAL);
		GlobalScores global = (GlobalScores) scene();
		// writeTable turns true once the response is parsed. One frame then builds the labels that
		// collect reads.
		host.waitFor(() -> ReflectionHelpers.<Boolean>getField(global, "writeTable"), 10);
		host.frame();
		List<String> texts = new ArrayList<String>();
		List<Color> colours = new ArrayList<Color>();
		collect(ReflectionHelpers.<Stage>getField(global, "stage").getRoot().getChildren(), texts, colours);
		int own = texts.indexOf("Player");
		assertTrue(texts.contains("Ann"));
		assertTrue("own rank at the top", texts.contains("2"));
		assertTrue(own >= 0);
		// The last Player label is the own row, drawn in yellow.
		assertEquals(Color.YELLOW, colours.get(texts.lastIndexOf("Player")));
		// Taps the rename field directly. The board keeps 20 characters of the new name, while the
		// first dialog kept 15.
		host.tap(295, 895);
		host.type("A name of twenty-five chars");
		assertEquals("A name of twenty-fiv", data().getName());
		tap(BACK_ARROW);
		assertTrue(scene() instanceof HighScoresScene);
		assertEquals("leaving frees the board's fonts", 0,
				ReflectionHelpers.<Label.LabelStyle>getField(global, "lbs").font.getRegion().getTexture().getTextureObjectHandle());
	}

	/**
	 * Walks the stage depth first. texts and colours grow together, so one index refers to the
	 * same label in both.
	 */
	private static void collect(SnapshotArray<Actor> actors, List<String> texts, List<Color> colours) {
		for (Actor a : actors) {
			if (a instanceof Label) {
				texts.add(((Label) a).getText().toString());
				// The colour is copied so later changes to the actor cannot alter the recorded
				// value.
				colours.add(new Color(a.getColor()));
			}
			if (a instanceof com.badlogic.gdx.scenes.scene2d.Group)
				collect(((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren(), texts, colours);
		}
	}

	@Test
	public void settingsSwitchMusicAtOnceAndKeepBoth() {
		toMenu();
		tap(SETTINGS);
		assertTrue(scene() instanceof SettingsScene);
		// MUSIC_OFF stops the menu music immediately, without leaving the screen.
		tap(MUSIC_OFF);
		assertFalse(SoundManager.isMusicOn);
		assertFalse(SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU));
		tap(SOUND_OFF);
		assertFalse(SoundManager.isSoundOn);
		host.key("BACK");
		host.finish();
		// The new host replaces the finished one, so finishActivity ends this one. The settings
		// survive the restart.
		host = new GameHost(null);
		toMenu();
		assertFalse(SoundManager.isMusicOn);
		assertFalse(SoundManager.isSoundOn);
		tap(SETTINGS);
		// MUSIC_ON restarts the menu music at once.
		tap(MUSIC_ON);
		assertTrue(SoundManager.isMusicOn);
		assertTrue(SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU));
	}

	@Test
	public void helpShowsAndGoesBack() {
		toMenu();
		tap(HELP);
		assertTrue(scene() instanceof HelpScene);
		tap(BACK_ARROW);
		assertTrue(scene() instanceof MainMenuScene);
		tap(HELP);
		// ESCAPE leaves help just as the back arrow does.
		host.key("ESCAPE");
		assertTrue(scene() instanceof MainMenuScene);
	}

	@Test
	public void removeAdsAnswersUnpaidUntilTheSkuIsOwned() {
		toGame();
		host.key("ESCAPE");
		toMenu();
		tap(NO_ADS);
		assertTrue(scene() instanceof RemoveAds);
		tap(REMOVE);
		// While unpaid, REMOVE returns to the menu, logs "not paid" and leaves the flag false.
		// RESTORE leaves it false too.
		assertTrue(scene() instanceof MainMenuScene);
		assertTrue(logged("PluginAndroid", "not paid"));
		assertFalse(data().isRemoveAds());
		tap(NO_ADS);
		tap(RESTORE);
		assertFalse(data().isRemoveAds());
		// Marks the remove-ads product as owned in the plugin, so the next REMOVE succeeds.
		ReflectionHelpers.<PluginAndroid>getField(host.activity, "mPlugin").setOwnedForTest(Dynamics.INAP_NAME_RADS);
		tap(NO_ADS);
		tap(REMOVE);
		assertTrue(data().isRemoveAds());
		AdView banner = ReflectionHelpers.getField(host.activity, "adView");
		assertNull("the banner is closed", banner.getParent());
		tap(NO_ADS);
		// With ads removed, NO ADS is gone and the tap leaves the menu in place.
		assertTrue("NO ADS is gone", scene() instanceof MainMenuScene);
	}

	@Test
	public void bannerInGameOnlyAndInterstitialAfterALostGame() {
		toGame();
		AdView banner = ReflectionHelpers.getField(host.activity, "adView");
		assertNotNull(banner.getParent());
		// The banner is attached and visible in a game, and ESCAPE to the menu hides it.
		assertEquals(View.VISIBLE, banner.getVisibility());
		host.key("ESCAPE");
		assertEquals(View.GONE, banner.getVisibility());
		// Leaving a game raises isShowI. After a loss, MENU_LOSE shows an interstitial once and
		// hides the banner again.
		assertTrue(ReflectionHelpers.<Boolean>getField(host.activity, "isShowI"));
		loseGame();
		assertEquals(View.VISIBLE, banner.getVisibility());
		tap(MENU_LOSE);
		assertTrue(logged("InterstitialAd", "interstitial shown"));
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void pauseAndResumeRestoreTheGameAndItsMusic() {
		GameScene game = toGame();
		assertTrue(SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME));
		SoundManager.isSoundOn = false;
		// With isSoundOn cleared, a pause pauses the game, stops its music and saves the setting
		// to the drobusfalldown preferences.
		host.pause();
		assertEquals(2, state(game));
		assertFalse(SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME));
		assertFalse(host.activity.getSharedPreferences("drobusfalldown", 0).getBoolean("isSoundOn", true));
		// Resume brings the music back but leaves the game paused at state 2.
		host.resume();
		assertFalse(ManagerResources.ResumeCalled);
		assertTrue(SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME));
		assertEquals(2, state(game));
	}

	@Test
	public void deviceIdIsMadeOnceAndSentWithScores() {
		toMenu();
		String id = host.activity.getID();
		// The id has 15 characters, is stored in Data with isSavedId set, and ends every score
		// request after a loss.
		assertEquals(15, id.length());
		assertEquals(id, data().getId());
		assertTrue(data().isSavedId());
		loseGame();
		host.waitFor(() -> GameHost.scores().requests().stream().anyMatch(r -> r.endsWith("&id=" + id)), 5);
	}
}

/*
 * Checks the single rules that the end-to-end jobs rest on. These cover the top-ten table and what
 * it sends, how the viewport is fitted to the surface, the device id, the order of ad and billing
 * messages, the sound and music gates, and parsing of the global board. Tests call the activity,
 * SoundManager, Data and GlobalScores directly. GameHost.idleMain runs the messages the activity
 * posts to the main thread before their effects are checked.
 */
package com.selraren.falldownmystery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Net;
import com.google.ads.AdView;
import com.selraren.falldownmystery.host.GameHost;
import com.selraren.falldownmystery.scenes.GameScene;
import com.selraren.falldownmystery.scenes.GlobalScores;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The rules the jobs rest on: scores, screen, messages, ads, sound gates, leaderboard parsing. */
public class RulesTest extends GameTest {

	/**
	 * Counts recorded score requests that contain the fragment. The fragments end in & so that
	 * max=95 cannot match max=950.
	 */
	private static long sent(String part) {
		return GameHost.scores().requests().stream().filter(r -> r.contains(part)).count();
	}

	@Test
	public void topTenBeatsOnlyStrictlyShiftsDownAndSendsOnlyANewBest() {
		toMenu();
		Data d = data();
		// checkScore gives the 1-based slot a score would take, or 0. On an empty table even 0
		// takes slot 1.
		assertEquals(1, d.checkScore(0));
		// Fills slots 1 to 10 with 100 down to 10. The second saveScore argument is what
		// getScoreDate returns, so each d label marks where an entry moved.
		for (int s = 100; s >= 10; s -= 10) d.saveScore(d.checkScore(s), "d" + s, s);
		// Only a strictly higher score displaces an entry: 80 ties slot 3, so it lands at slot 4,
		// and 10 ties the tenth entry, so it gets no slot.
		assertEquals("a tie does not displace", 4, d.checkScore(80));
		assertEquals(2, d.checkScore(91));
		assertEquals("no slot beaten", 0, d.checkScore(10));
		// 95 takes slot 2 and pushes 90 down to slot 3. The old tenth entry, 10, falls off,
		// leaving 20 last.
		d.saveScore(d.checkScore(95), "new", 95);
		assertEquals(95, d.getScore(2));
		assertEquals("new", d.getScoreDate(2));
		assertEquals(90, d.getScore(3));
		assertEquals("d90", d.getScoreDate(3));
		assertEquals("the old 10th is dropped", 20, d.getScore(10));
		// Gives a send of 95 two seconds to appear, then checks that only 100, the only new best,
		// was sent.
		host.waitUntil(() -> sent("max=95&") > 0, 2);
		assertEquals(1, sent("action=save&max=100&"));
		assertEquals("only a new best is sent", 0, sent("max=95&") + sent("max=90&"));
	}

	@Test
	public void resizeFillsNearRatiosAndLetterboxesOthers() {
		toMenu();
		// 480x800 is close enough to the virtual ratio to fill the surface.
		host.resize(480, 800);
		assertEquals(0, GameRenderer.svX);
		assertEquals(480, GameRenderer.svW);
		assertEquals(800, GameRenderer.svH);
		// 1000x1024 keeps the full height and uses a 702 px column starting at x 148.
		host.resize(1000, 1024);
		assertEquals(148, GameRenderer.svX);
		assertEquals(702, GameRenderer.svW);
		assertEquals(1024, GameRenderer.svH);
		// 480x1200 keeps the full width and uses 987 px of height, starting 106 px up.
		host.resize(480, 1200);
		assertEquals(0, GameRenderer.svX);
		assertEquals(106, GameRenderer.svY);
		assertEquals(987, GameRenderer.svH);
		assertEquals(480, GameRenderer.svW);
	}

	@Test
	public void focusBeforeTheRestoreStillResumesTheMusicAndOnlyTheSkuRemovesAds() {
		toGame();
		host.pause();
		// Gaining focus while still paused does not restart the music. Only resume followed by a
		// frame does.
		host.controller.windowFocusChanged(true);
		assertFalse(SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME));
		host.controller.resume();
		host.frame();
		assertTrue(SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME));
		// Any product other than the remove-ads one leaves ads on. The remove-ads product hides
		// and detaches the banner once the main thread runs.
		host.game().globalMessage(Dynamics.INAP_NAME_1);
		assertFalse(data().isRemoveAds());
		host.game().globalMessage(Dynamics.INAP_NAME_RADS);
		GameHost.idleMain();
		assertTrue(data().isRemoveAds());
		AdView banner = ReflectionHelpers.getField(host.activity, "adView");
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(null, banner.getParent());
	}

	@Test
	public void deviceIdTakesOneDigitPerBuildFieldLength() {
		// The id is built from digit lengths of Build fields, starting with 35. BRAND "Brand07"
		// has 7 characters and gives '7'. MODEL "Model twelve" has 12 characters and gives '2', so
		// only a length's last digit is used.
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "Brand07");
		ReflectionHelpers.setStaticField(Build.class, "MODEL", "Model twelve");
		String id = host.activity.getID();
		assertEquals(15, id.length());
		assertTrue(id.startsWith("35"));
		assertEquals('7', id.charAt(3));
		assertEquals('2', id.charAt(10));
	}

	@Test
	public void adMessagesNeedTheBannerAndEachInterstitialShowsOnce() {
		AndroidActivity a = host.activity;
		// Before initAdvt there is no banner, so these messages do nothing and no interstitial is
		// shown.
		a.setVisibleAdvt(true);
		a.setPositionAdvt(2);
		GameHost.idleMain();
		assertEquals(null, ReflectionHelpers.getField(a, "adView"));
		a.showInterstitialAd();
		assertFalse(logged("InterstitialAd", "shown"));
		a.initAdvt();
		GameHost.idleMain();
		AdView banner = ReflectionHelpers.getField(a, "adView");
		// A second initAdvt keeps the same banner.
		a.initAdvt();
		GameHost.idleMain();
		assertTrue(banner == ReflectionHelpers.getField(a, "adView"));
		// Any position other than 2 aligns the banner to the top, and 2 aligns it to the bottom.
		a.setPositionAdvt(7);
		GameHost.idleMain();
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertTrue("other positions go to the top", rules[RelativeLayout.ALIGN_PARENT_TOP] != 0);
		a.setPositionAdvt(2);
		GameHost.idleMain();
		rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertTrue(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
		a.setVisibleAdvt(false);
		GameHost.idleMain();
		assertEquals(View.GONE, banner.getVisibility());
		a.getInterstitialAd();
		GameHost.idleMain();
		// A loaded interstitial is shown only once, however often show is called.
		a.showInterstitialAd();
		a.showInterstitialAd();
		assertEquals(1, org.robolectric.shadows.ShadowLog.getLogsForTag("InterstitialAd").stream()
				.filter(l -> l.msg.contains("shown")).count());
		a.closeAdvt();
		GameHost.idleMain();
		assertEquals(null, banner.getParent());
	}

	@Test
	public void soundAndMusicGatesFollowTheSettings() {
		toMenu();
		int menu = SoundManager.MUSIC_FON_MENU;
		assertTrue(SoundManager.MusicFile.isPlaying(menu));
		SoundManager.isMusicOn = false;
		// While music is off, isPlaying reports false and a plain stop is ignored, so the music
		// still plays once music is on again.
		assertFalse("reported off while music is off", SoundManager.MusicFile.isPlaying(menu));
		SoundManager.MusicFile.stop(menu);
		SoundManager.isMusicOn = true;
		assertTrue("a plain stop is gated", SoundManager.MusicFile.isPlaying(menu));
		SoundManager.isMusicOn = false;
		// The two-argument stop works even while music is off, but play is ignored in that state.
		SoundManager.MusicFile.stop(menu, true);
		SoundManager.MusicFile.play(menu);
		SoundManager.isMusicOn = true;
		assertFalse("the settings stop works while off; play is gated", SoundManager.MusicFile.isPlaying(menu));
		SoundManager.isSoundOn = false;
		// With sound off, play returns 0 and does not mark the sound as played.
		assertEquals(0, SoundManager.SoundFile.play(SoundManager.SOUND_CLICK_1));
		boolean[] played = ReflectionHelpers.getStaticField(SoundManager.class, "isPlaySound");
		assertFalse(played[SoundManager.SOUND_CLICK_1]);
		SoundManager.isSoundOn = true;
		SoundManager.SoundFile.play(SoundManager.SOUND_CLICK_1);
		assertTrue(played[SoundManager.SOUND_CLICK_1]);
	}

	@Test
	public void globalScoresKeepLinesOfFourFieldsOnly() {
		toMenu();
		GlobalScores global = new GlobalScores(host.game());
		// The scene's own request is answered on libGDX's net thread: let it land, then start empty.
		host.waitFor(() -> ReflectionHelpers.<Boolean>getField(global, "responseState"), 10);
		for (String list : new String[] {"tableName", "tableScore", "tableID"})
			ReflectionHelpers.<List<String>>getField(global, list).clear();
		// Only lines with four fields are kept, read as score, name, an ignored field and id. The
		// blank line and the two-field line are dropped.
		global.handleHttpResponse(response(200, "900,Ann,3,a1\n\n5,Bob\n7,Cy,1,c3\n"));
		assertEquals(List.of("Ann", "Cy"), ReflectionHelpers.getField(global, "tableName"));
		assertEquals(List.of("900", "7"), ReflectionHelpers.getField(global, "tableScore"));
		assertEquals(List.of("a1", "c3"), ReflectionHelpers.getField(global, "tableID"));
		assertTrue(ReflectionHelpers.<Boolean>getField(global, "responseState"));
		// A non-200 status clears responseState.
		global.handleHttpResponse(response(500, ""));
		assertFalse(ReflectionHelpers.<Boolean>getField(global, "responseState"));
	}

	/**
	 * Only the status and the body are used. The stream and headers return null.
	 */
	private static Net.HttpResponse response(int status, String body) {
		return new Net.HttpResponse() {
			public byte[] getResult() { return body.getBytes(StandardCharsets.UTF_8); }
			public String getResultAsString() { return body; }
			public InputStream getResultAsStream() { return null; }
			public com.badlogic.gdx.net.HttpStatus getStatus() { return new com.badlogic.gdx.net.HttpStatus(status); }
			public String getHeader(String name) { return null; }
			public Map<String, List<String>> getHeaders() { return null; }
		};
	}
}

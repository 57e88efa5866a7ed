/*
 * Checks gameplay rules directly on the objects, bypassing screen play. Each test first reaches a
 * menu or a game through GameTest, so Resources and a GameScene exist. It then builds its own
 * buttons, PhysicsWorld, balls or platforms, or reaches into GameScene's private fields to set
 * timers, random draws and pools. Touches are converted from virtual coordinates to surface pixels
 * with the renderer's current viewport, and Box2D contacts are produced by stepping the test's own
 * world.
 */
package com.selraren.falldownmystery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.selraren.falldownmystery.buttons.Button;
import com.selraren.falldownmystery.buttons.RadioButton;
import com.selraren.falldownmystery.interfaces.IButton;
import com.selraren.falldownmystery.objects.Ball;
import com.selraren.falldownmystery.objects.Platform;
import com.selraren.falldownmystery.scenes.GameScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The rules under play: buttons, contacts, platforms, balls and GameScene's timers and choices. */
public class GameplayRulesTest extends GameTest {

	/**
	 * JUnit makes a new instance per test, so the recorded order always starts empty.
	 */
	private final List<String> calls = new ArrayList<String>();

	private IButton recorder() {
		return new IButton() {
			public void onTouchUp() { calls.add("up"); }
			public void onTouchMoved() { calls.add("moved"); }
			public void onTouchDown() { calls.add("down"); }
			public void offState() { calls.add("off"); }
		};
	}

	// Virtual coordinates to the surface pixels the buttons receive.
	private static int sx(float x) {
		// Maps virtual x, 0 to 600, into the viewport. With svX 0 and svW 480, x 300 becomes pixel
		// 240.
		return GameRenderer.svX + Math.round(x * GameRenderer.svW / 600f);
	}

	private static int sy(float y) {
		// Virtual y grows upward but surface y grows downward, hence 1024 - y. With svY 0 and svH
		// 800, y 1024 becomes 0 and y 0 becomes 800.
		return GameRenderer.svY + Math.round((1024 - y) * GameRenderer.svH / 1024f);
	}

	@Test
	public void buttonHasOneOwnerAndReleasesOnlyInside() {
		toMenu();
		Resources res = host.game().getResources();
		// At 100,100 with deltaX_L 10, the assertions below pin the hit box from x 90 to 180. The
		// edge at 180 is inside and 181 is not.
		Button b = new Button(res.texBackArrow_0, null, -1, -1, 100, 100, 10, 0, 0, 0, recorder());
		assertTrue("the box reaches deltaX_L out", b.contains(90, 100));
		assertTrue(b.contains(180, 180));
		assertFalse(b.contains(181, 100));
		assertTrue("without textures the box is just the deltas",
				new Button(null, null, -1, -1, 10, 10, 5, 5, 5, 5, recorder()).contains(15, 15));
		// Pointer 0 takes the button. Pointer 1's down and up add no calls and do not release it,
		// so the state stays on.
		b.touchDown(sx(140), sy(140), 0, 0);
		b.touchDown(sx(140), sy(140), 1, 0);
		b.touchUp(sx(140), sy(140), 1, 0);
		assertTrue(b.getState());
		// A drag outside by the owning pointer switches the button off and reports offState.
		b.touchDragged(sx(300), sy(300), 0);
		assertFalse(b.getState());
		// A release after being switched off reports nothing. A new pointer then dragging inside
		// reports onTouchMoved, and its release inside reports onTouchUp.
		b.touchUp(sx(140), sy(140), 0, 0);
		b.touchDragged(sx(140), sy(140), 2);
		b.touchUp(sx(140), sy(140), 2, 0);
		assertEquals(List.of("down", "off", "moved", "up"), calls);
	}

	@Test
	public void radioButtonSwitchesOnReleaseAndByChange() {
		toMenu();
		Resources res = host.game().getResources();
		// Starts in option 1, as the false argument leaves it. The isState flags name option 1 or
		// 2 followed by idle 0 or pressed 1.
		RadioButton r = new RadioButton(res.texOff_1, res.texOff_1, res.texOff_0, res.texOff_0, -1, -1, 100, 100, 0, 0, 0, 0, false, recorder());
		r.touchDown(sx(120), sy(120), 0, 0);
		assertTrue(ReflectionHelpers.<Boolean>getField(r, "isState1_1"));
		r.touchDragged(sx(500), sy(500), 0);
		assertTrue("dragged off, back to idle", ReflectionHelpers.<Boolean>getField(r, "isState1_0"));
		r.touchDown(sx(120), sy(120), 0, 0);
		r.touchUp(sx(120), sy(120), 0, 0);
		assertTrue("released inside, option 2", ReflectionHelpers.<Boolean>getField(r, "isState2_0"));
		// change() flips back to option 1 without a listener call, as the final call list shows.
		r.change();
		assertTrue(ReflectionHelpers.<Boolean>getField(r, "isState1_0"));
		assertFalse(ReflectionHelpers.<Boolean>getField(r, "isState2_1"));
		assertEquals(List.of("down", "off", "down", "up"), calls);
	}

	@Test
	public void contactsTakeBonusesCountPassesAndCloseEyes() {
		// Uses its own world and ball rather than the scene's, so only the platforms listed here
		// can touch it. Kinds 4, 5 and 14 are the twins, coin and reverse bonuses. Lists left
		// empty hold kinds that are not tried here.
		GameScene game = toGame();
		GameRenderer gr = host.game();
		PhysicsWorld world = new PhysicsWorld(gr);
		ArrayList<Ball> balls = new ArrayList<Ball>();
		Ball ball = new Ball(world, gr, game);
		balls.add(ball);
		Platform twins = new Platform(4, 0, world, gr, game), coin = new Platform(5, 0, world, gr, game),
				revers = new Platform(14, 0, world, gr, game);
		world.setContactListener(new BoxContactListener(balls, list(twins), list(coin), list(), list(), list(revers), list(), game));
		int score = game.score;

		coin.reset();
		touch(world, ball, coin.getBonusBody());
		assertTrue(coin.isBonusTaken());
		// The coin is worth 10 and the reverse bonus a further 5, which makes the running total
		// 15.
		assertEquals(score + 10, game.score);
		assertTrue("landing low closes the eyes", ball.isCloseEye());
		coin.init();

		revers.reset();
		touch(world, ball, revers.getBonusBody());
		assertEquals(score + 15, game.score);
		assertTrue(ReflectionHelpers.<Boolean>getField(game, "isReversOn"));
		revers.init();

		twins.reset();
		Body bonus = twins.getBonusBody();
		touch(world, ball, bonus);
		assertTrue(ReflectionHelpers.<Boolean>getField(game, "isNewBall"));
		// The second ball is to appear 30 px to the right of the bonus body, in world pixels.
		assertEquals(PhysicsWorld.convertToWorld(bonus.getPosition().x) + 30, game.getWhereX(), 0.01);

		twins.init();
		Platform plain = new Platform(1, 0, world, gr, game);
		plain.reset();
		// The plain platform's second body is taken as its hole sensor. touch enters it and then
		// leaves it, and the score moves from 15 to 16, only once.
		touch(world, ball, ReflectionHelpers.<List<Body>>getField(plain, "bodies").get(1));
		assertEquals("leaving a hole's sensor scores once", score + 16, game.score);
	}

	private static ArrayList<Platform> list(Platform... platforms) {
		return new ArrayList<Platform>(List.of(platforms));
	}

	/**
	 * Puts the ball on the body and steps twice so Box2D reports the begin contact. It then moves
	 * the ball far above, to 300,2000, and steps once more so the end contact fires as well.
	 */
	private static void touch(PhysicsWorld world, Ball ball, Body bonus) {
		ball.reset(PhysicsWorld.convertToWorld(bonus.getPosition().x), PhysicsWorld.convertToWorld(bonus.getPosition().y));
		world.update(1 / 60f);
		world.update(1 / 60f);
		ball.reset(300, 2000);
		world.update(1 / 60f);
	}

	@Test
	public void platformsResetRiseAndRetire() {
		GameScene game = toGame();
		PhysicsWorld world = new PhysicsWorld(host.game());
		Platform p = new Platform(1, 70, world, host.game(), game);
		assertFalse(p.isAlive());
		p.reset();
		assertTrue(p.isAlive());
		// reset starts the platform at position 0 and marks it alive. Before reset it is not
		// alive.
		assertEquals(0, p.getPos(), 0.01);
		p.update(1 / 60f);
		world.update(1 / 60f);
		p.update(1 / 60f);
		assertTrue("it rises", p.getPos() > 0);
		Body wall = ReflectionHelpers.<List<Body>>getField(p, "bodies").get(0);
		float y = wall.getPosition().y;
		p.translate();
		// 0.3 units is 12 px.
		assertEquals("a push moves 0.3 units", y + 0.3f, wall.getPosition().y, 0.001f);
		// 1201 px is 30.025 units. The next update sees the platform above 1200 and retires it.
		wall.setTransform(0, PhysicsWorld.convertToBox(1201), 0);
		p.update(1 / 60f);
		assertFalse("retired above 1200", p.isAlive());
		p.reset();
		// A full fade moves the bodies to 1400 px, which is 35 units, and leaves the platform
		// dead.
		p.fadeAway(1f);
		assertFalse(p.isAlive());
		assertEquals("moved away", 1400, PhysicsWorld.convertToWorld(wall.getPosition().y), 1);
	}

	@Test
	public void transparencyLastsThreePlatformsAndTheUpBonusLifts320() {
		GameScene game = toGame();
		PhysicsWorld world = new PhysicsWorld(host.game());
		Ball ball = new Ball(world, host.game(), game);
		ball.reset(300, 300);
		// Transparency turns the ball's fixture into a sensor. It ends only after three
		// setPlatform calls, and update applies the change.
		ball.setTransp(true);
		ball.setPlatform();
		ball.setPlatform();
		ball.update(0);
		assertTrue(ball.getBody().getFixtureList().get(0).isSensor());
		ball.setPlatform();
		ball.update(0);
		assertFalse("solid again after the third platform", ball.getBody().getFixtureList().get(0).isSensor());
		ball.setUp(true);
		// Up-bonus steps as asserted: after a first 0.25 s the ball is still at 300, after the
		// next 0.25 s it is at 620, which is 300 + 320, and a further 0.5 s clears isUp.
		ball.fadeAway(0.25f);
		assertEquals(300, ball.getY(), 0.01);
		ball.fadeAway(0.25f);
		assertEquals(620, ball.getY(), 0.01);
		ball.fadeAway(0.5f);
		assertFalse(ball.isUp());
		// Kind 9 has two wall bodies, and setTransparency switches both of them.
		Platform twoWalls = new Platform(9, 0, world, host.game(), game);
		List<Body> walls = ReflectionHelpers.getField(twoWalls, "bodies");
		twoWalls.setTransparency(true);
		assertTrue("both walls clear", walls.get(0).getFixtureList().get(0).isSensor() && walls.get(1).getFixtureList().get(0).isSensor());
		twoWalls.setTransparency(false);
		assertFalse(walls.get(1).getFixtureList().get(0).isSensor());
	}

	@Test
	public void relaxPauseAndReverseTimers() {
		GameScene game = toGame();
		// Pausing first keeps the host's frames from moving the game. Only the one frame below
		// runs, with gamestate forced to 1.
		host.key("BACK");
		float vel = ReflectionHelpers.getField(game, "vel");
		game.deltaScore = 510;
		ReflectionHelpers.setField(game, "gamestate", 1);
		host.frame();
		host.key("BACK");
		// deltaScore 510 passes the 500 step once. Speed drops by a third, for example 90 to 60,
		// and 500 is taken off, leaving 10.
		assertEquals("a third off every 500", vel * 2 / 3, (float) ReflectionHelpers.getField(game, "vel"), 0.2f);
		assertEquals(10, game.deltaScore);
		// tmpVel holds the speed to restore when the pause bonus ends.
		ReflectionHelpers.setField(game, "tmpVel", 90f);
		game.setPauseOn(true);
		// 4.9 s keeps speed at 0. Another 0.2 s, 5.1 s in total, restores 90 and ends the pause.
		game.pausetime(4.9f);
		assertEquals(0f, (float) ReflectionHelpers.getField(game, "vel"), 0f);
		game.pausetime(0.2f);
		assertEquals(90f, (float) ReflectionHelpers.getField(game, "vel"), 0f);
		assertFalse(game.isPauseOn());
		game.setReversOn(true);
		// Reversal holds at 9.9 s. Re-arming zeroes the timer, so only the 10.1 s after it ends
		// the reversal.
		game.reverstime(9.9f);
		assertEquals(-1, (int) ReflectionHelpers.getField(game, "ReversKoeff"));
		game.setReversOn(true);
		assertEquals("a second reverse bonus restarts the time", 0f, (float) ReflectionHelpers.getField(game, "reversTimer"), 0f);
		game.reverstime(10.1f);
		assertEquals(1, (int) ReflectionHelpers.getField(game, "ReversKoeff"));
	}

	@Test
	public void generateGivesCoinsBeforeTheFifthBonusDrawSkipsARunningPauseAndFindsADeadBall() {
		GameScene game = toGame();
		host.key("BACK");
		int[] pick = {3};
		// Fixes every draw: nextDouble is always 0.9 and nextInt returns whatever pick holds.
		ReflectionHelpers.setField(game, "random", new Random() {
			public double nextDouble() { return 0.9; }
			public int nextInt(int bound) { return pick[0]; }
		});
		ReflectionHelpers.setField(game, "firstFiveGen", 0);
		// The pools start empty, so each count below is what generate handed out.
		for (String pool : new String[] {"platform_bonus_coin", "platform_bonus_revers", "platform_bonus_pause", "platform_1"})
			for (Platform p : ReflectionHelpers.<List<Platform>>getField(game, pool)) p.setAlive(false);
		// With firstFiveGen at 0, the first four draws give coins and the fifth gives the reverse
		// bonus.
		for (int i = 0; i < 4; i++) game.generate();
		assertEquals("case 7 gives coins until the fifth bonus draw", 4, alive(game, "platform_bonus_coin"));
		assertEquals(0, alive(game, "platform_bonus_revers"));
		game.generate();
		assertEquals(1, alive(game, "platform_bonus_revers"));
		pick[0] = 1;
		game.setPauseOn(true);
		// With pick 1 and a pause bonus already running, generate falls back to a plain
		// platform_1.
		game.generate();
		assertEquals("no pause bonus while one runs", 0, alive(game, "platform_bonus_pause"));
		assertEquals(1, alive(game, "platform_1"));
		List<Ball> balls = ReflectionHelpers.getField(game, "balls");
		// Balls 1 to 4 are the only dead ones. Starting after i_ball 5, the search passes the
		// alive tail and ball 0, then wraps to ball 1.
		for (int i = 0; i < balls.size(); i++) balls.get(i).setAlive(i == 0 || i >= 5);
		ReflectionHelpers.setField(game, "i_ball", 5);
		game.generateBall(300, 500);
		assertTrue("a new ball's search wraps past the last ball", balls.get(1).isAlive());
	}

	@Test
	public void animatedFrameCutsTheSheetIntoColumnsAndRows() {
		toMenu();
		// An 80x80 sheet of 4 columns by 2 rows: frames of 20x40, numbered row by row.
		TextureRegion frame = new AnimatedFrame(host.game().getResources().texBackArrow_0, 80, 80, 4, 2, 8).getFrame(5);
		// Frame 5 is row 5 / 4 = 1 and column 5 % 4 = 1. The region is therefore at 20,40 and
		// measures 20x40.
		assertEquals(List.of(20, 40, 20, 40), List.of(frame.getRegionX(), frame.getRegionY(), frame.getRegionWidth(), frame.getRegionHeight()));
	}

	/**
	 * Counts live platforms in a GameScene pool, reading the named private field reflectively.
	 */
	private static int alive(GameScene game, String pool) {
		int n = 0;
		for (Platform p : ReflectionHelpers.<List<Platform>>getField(game, pool)) if (p.isAlive()) n++;
		return n;
	}
}

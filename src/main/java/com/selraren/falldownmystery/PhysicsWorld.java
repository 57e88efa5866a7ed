/*
 * Owns the single Box2D World that the game's bodies are created in. It lets one contact listener
 * be attached, advances the world once per frame, and converts lengths between screen pixels and
 * Box2D units in both directions.
 */
package com.selraren.falldownmystery;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

/**
 * The Box2D world of one game. Bodies live in Box2D units, 40 world pixels each, so the ball's
 * 0.5-unit radius is 20 px; gravity pulls down at 10 units per second squared.
 */
public class PhysicsWorld {
	static final float PIXELS_PER_UNIT = 40f;

	private World world;

	public PhysicsWorld(GameRenderer gr) {
		// The true flag lets resting bodies sleep, so Box2D skips them until something wakes them.
		world = new World(new Vector2(0, -10), true);
	}

	public World getWorld() {
		return world;
	}

	public void setContactListener(ContactListener listener) {
		world.setContactListener(listener);
	}

	/**
	 * One step of the world over the frame's time.
	 */
	public void update(float deltaTime) {
		// Uses 6 velocity and 2 position iterations. The frame time goes in unclamped, so a long
		// frame becomes one large step.
		world.step(deltaTime, 6, 2);
	}

	public static float convertToBox(float pixels) {
		// For example, 1200 px becomes 30 units, and convertToWorld turns 30 back into 1200.
		return pixels / PIXELS_PER_UNIT;
	}

	public static float convertToWorld(float units) {
		return units * PIXELS_PER_UNIT;
	}
}

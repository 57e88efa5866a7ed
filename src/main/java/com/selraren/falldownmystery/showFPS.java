/*
 * Draws the current frames-per-second count as text, using its own font loaded from an internal
 * file and its own sprite batch.
 */
package com.selraren.falldownmystery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class showFPS {
	private BitmapFont text;
	private SpriteBatch batch;
 
	public showFPS(Color color) {
		text = new BitmapFont(Gdx.files.internal("fonts/arial-15.fnt"), false);
		batch = new SpriteBatch();

		text.setColor(color);
	}
 
	public float getFPS() {
		return Gdx.graphics.getFramesPerSecond();
	}
 
	public void setColor(Color color) {
		text.setColor(color);
	}
 
	public void draw() {
		batch.begin();
		// The batch draws with y growing upward, so the text sits 70 units below GameRenderer.WinH
		// at x 10.
		text.draw(batch, "fps : " + getFPS(), 10, GameRenderer.WinH - 70);
		batch.end();
	}
}

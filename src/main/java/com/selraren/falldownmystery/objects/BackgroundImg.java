/*
 * Scrolls a background built from six sprites stacked vertically, each one just below the last.
 * Each update first wraps any sprite that has risen past y 1024 to just below its predecessor in
 * the cycle t1 to t6 and back to t1. It then moves all six by speed times deltaTime, which gives a
 * continuous loop. present draws them in stacking order.
 */
package com.selraren.falldownmystery.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BackgroundImg {
	
	private Sprite t1;
	private Sprite t2;
	private Sprite t3;
	private Sprite t4;
	private Sprite t5;
	private Sprite t6;
	
	private boolean isAlive;
	private float tmpY;
	
	public BackgroundImg(Texture tex1, Texture tex2,
			Texture tex3, Texture tex4, Texture tex5, Texture tex6)
	{
		t1 = new Sprite(tex1);
		t1.setPosition(0, 0);
		t2 = new Sprite(tex2);
		// Each tile sits one pixel higher than flush below the previous one, so adjacent tiles
		// overlap by a pixel; a 1024-high t1 at 0 puts t2 at -1023.
		t2.setPosition(0, t1.getY() - t1.getHeight() + 1);
		t3 = new Sprite(tex3);
		t3.setPosition(0, t2.getY() - t2.getHeight() + 1);
		t4 = new Sprite(tex4);
		t4.setPosition(0, t3.getY() - t3.getHeight() + 1);
		t5 = new Sprite(tex5);
		t5.setPosition(0, t4.getY() - t4.getHeight() + 1);
		t6 = new Sprite(tex6);
		t6.setPosition(0, t5.getY() - t5.getHeight() + 1);
	}
	
	public void update(float speed, float deltaTime)
	{
		// The checks run in order before the move, so a sprite wrapped here can be used at once as
		// the anchor for the next check.
		if (t1.getY() > 1024) t1.setY(t6.getY() - t6.getHeight() + 1);
		if (t2.getY() > 1024) t2.setY(t1.getY() - t1.getHeight() + 1);
		if (t3.getY() > 1024) t3.setY(t2.getY() - t2.getHeight() + 1);
		if (t4.getY() > 1024) t4.setY(t3.getY() - t3.getHeight() + 1);
		if (t5.getY() > 1024) t5.setY(t4.getY() - t4.getHeight() + 1);
		if (t6.getY() > 1024) t6.setY(t5.getY() - t5.getHeight() + 1);
		
		t1.setY(t1.getY() + deltaTime * speed);
		t2.setY(t2.getY() + deltaTime * speed);
		t3.setY(t3.getY() + deltaTime * speed);
		t4.setY(t4.getY() + deltaTime * speed);
		t5.setY(t5.getY() + deltaTime * speed);
		t6.setY(t6.getY() + deltaTime * speed);
	}
	
	public void present(SpriteBatch batch)
	{
		t1.draw(batch);
		t2.draw(batch);
		t3.draw(batch);
		t4.draw(batch);
		t5.draw(batch);
		t6.draw(batch);
	}
}

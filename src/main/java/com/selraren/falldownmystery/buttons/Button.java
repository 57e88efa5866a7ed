/*
 * Draws a two-texture touch button and turns libGDX pointer events into IButton callbacks. Each
 * handler maps the raw screen point into the fixed virtual window using GameRenderer's viewport
 * values and flips y, then tests it with contains against the padded texture rectangle. Only one
 * pointer owns a press at a time. lastFingerId holds it from touchDown, or from a drag into the
 * area, until a touchUp inside or a drag out clears it. present picks the texture from isState.
 */
package com.selraren.falldownmystery.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.SoundManager;
import com.selraren.falldownmystery.interfaces.IButton;

public class Button extends InputAdapter
{	protected boolean isState = false;
	/**
	 * -1 means no pointer owns the button; otherwise it holds the pointer index that pressed it,
	 * so other fingers are ignored until that one lets go.
	 */
	protected int lastFingerId = -1;
	public boolean stateDown, stateUp;
	
	public final boolean drawDebug = false;
	
	protected IButton listener;
	private Texture button_0, button_1;
	protected int sound_1, sound_2;
	private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, width, height;
	private ShapeRenderer shapeRenderer;
	
	/**
	 * deltaX0/deltaX1 pad the hit area left/right and deltaY0/deltaY1 pad it top/bottom; a sound
	 * id of -1 plays nothing.
	 */
	public Button(Texture tex_0, Texture tex_1, int sound_1, int sound_2, float startX, float startY, float deltaX0, float deltaX1, float deltaY0, float deltaY1, IButton listener)
	{	this.listener = listener;
		button_0 = tex_0;
		button_1 = tex_1;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		posX = startX;
		posY = startY;
		deltaX_L = deltaX0;
		deltaX_R = deltaX1;
		deltaY_T = deltaY0;
		deltaY_B = deltaY1;
		
		// The hit size comes from the released texture, else from the pressed one; with neither,
		// only the padding is touchable.
		if (button_0 != null)
		{	width = button_0.getWidth();
			height = button_0.getHeight();
		}
		else if (button_1 != null)
		{	width = button_1.getWidth();
			height = button_1.getHeight();
		}
		else
		{	width = 0f;
			height = 0f;
		}
		
		shapeRenderer = new ShapeRenderer();
	}
	
	public Texture getButton_0() {
		return button_0;
	}
	
	public void setButton_0(Texture button_0) {
		this.button_0 = button_0;
	}
	
	public Texture getButton_1() {
		return button_1;
	}
	
	public void setButton_1(Texture button_1) {
		this.button_1 = button_1;
	}
	
	/**
	 * Draws button_1 while pressed and button_0 otherwise, skipping a null texture.
	 */
	public void present(SpriteBatch batch, float deltaTime, Camera camera)
	{	if (isState)
		{	if (button_1 != null)
				batch.draw(button_1, posX, posY);
		}
		else if (button_0 != null)
			batch.draw(button_0, posX, posY);
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{	int touchX, touchY, touchId;
		// Integer mapping into the virtual window, e.g. WIN_WIDTH_CONST 800, svX 0 and svW 1600
		// turn screenX 400 into 200; y is then flipped so it counts up from the bottom like posY.
		touchX = GameRenderer.WIN_WIDTH_CONST * (screenX - GameRenderer.svX) / GameRenderer.svW;
		touchY = GameRenderer.WIN_HEIGHT_CONST * (screenY - GameRenderer.svY) / GameRenderer.svH;
		touchId = pointer;
		
		if (contains(touchX, GameRenderer.WIN_HEIGHT_CONST - touchY) && lastFingerId == -1)
		{	isState = true;
			lastFingerId = touchId;
			
			if (sound_1 != -1)
				SoundManager.SoundFile.play(sound_1);
			listener.onTouchDown();
		}
		// Returning false leaves the event unhandled, so other input processors still receive it.
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{	int touchX, touchY, touchId;
		touchX = GameRenderer.WIN_WIDTH_CONST * (screenX - GameRenderer.svX) / GameRenderer.svW;
		touchY = GameRenderer.WIN_HEIGHT_CONST * (screenY - GameRenderer.svY) / GameRenderer.svH;
		touchId = pointer;
		
		// The owning pointer moving inside reports movement, a free pointer sliding in presses the
		// button, and the owning pointer sliding out releases it through offState rather than
		// onTouchUp.
		if (contains(touchX, GameRenderer.WIN_HEIGHT_CONST - touchY) && lastFingerId == touchId)
			listener.onTouchMoved();
		else if (contains(touchX, GameRenderer.WIN_HEIGHT_CONST - touchY) && lastFingerId == -1)
		{	isState = true;
			lastFingerId = touchId;
			
			if (sound_1 != -1)
				SoundManager.SoundFile.play(sound_1);
			listener.onTouchMoved();
		}
		else if (!contains(touchX, GameRenderer.WIN_HEIGHT_CONST - touchY) && lastFingerId == touchId)
		{	isState = false;
			lastFingerId = -1;
		
			if (sound_1 != -1)
				SoundManager.SoundFile.play(sound_1);
			listener.offState();
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{	int touchX, touchY, touchId;
		touchX = GameRenderer.WIN_WIDTH_CONST * (screenX - GameRenderer.svX) / GameRenderer.svW;
		touchY = GameRenderer.WIN_HEIGHT_CONST * (screenY - GameRenderer.svY) / GameRenderer.svH;
		touchId = pointer;
		
		// Only the owning pointer lifting inside the area fires onTouchUp.
		if (contains(touchX, GameRenderer.WIN_HEIGHT_CONST - touchY) && lastFingerId == touchId)
		{	isState = false;
			lastFingerId = -1;
			
			if (sound_2 != -1)
				SoundManager.SoundFile.play(sound_2);
			listener.onTouchUp();
		}
		return false;
	}
	
	/**
	 * Edges are inclusive; e.g. posX 100, width 64, deltaX_L 10 and deltaX_R 5 accept x from 90 to
	 * 169.
	 */
	public boolean contains(int touchX, int touchY)
	{	return touchX >= posX - deltaX_L && touchX <= posX + deltaX_R + width &&
				touchY >= posY - deltaY_B && touchY <= posY + deltaY_T + height;
	}
	
	public boolean getState()
	{	return isState;
	}
}

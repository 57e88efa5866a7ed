/*
 * Two-value toggle drawn from four textures. isState1_* and isState2_* mark which value is shown,
 * with _0 meaning released and _1 pressed, and every transition keeps exactly one flag true.
 * touchDown or a drag in presses the current value, a touchUp inside flips it to the other value's
 * released form, and a drag out restores the released form of the same value. change flips the
 * value without touch. Pointer ownership, the virtual-coordinate mapping and the false return work
 * as in Button.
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

public class RadioButton extends InputAdapter
{	private boolean isState1_0 = false, isState1_1 = false, isState2_0 = false, isState2_1 = false;
	private int lastFingerId = -1;
	public boolean stateDown, stateUp;
	
	public final boolean drawDebug = false;

	private IButton listener;
	private Texture button_0, button_1, button_2, button_3;
	private int sound_1, sound_2;
	private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B;
	private ShapeRenderer shapeRenderer;
	
	/**
	 * A true state starts on the second value (button_2); false starts on the first (button_0).
	 */
	public RadioButton(Texture tex_0, Texture tex_1, Texture tex_2, Texture tex_3, int sound_1, int sound_2, float startX, float startY, float deltaX0, float deltaX1, float deltaY0, float deltaY1, boolean state, IButton listener)
	{	this.listener = listener;
		button_0 = tex_0;
		button_1 = tex_1;
		button_2 = tex_2;
		button_3 = tex_3;
		// The sound arguments are stored crosswise. Field sound_2, the constructor's sound_1,
		// plays on press, drag-in and drag-out. Field sound_1, the constructor's sound_2, plays on
		// release.
		this.sound_1 = sound_2;
		this.sound_2 = sound_1;
		posX = startX;
		posY = startY;
		deltaX_L = deltaX0;
		deltaX_R = deltaX1;
		deltaY_T = deltaY0;
		deltaY_B = deltaY1;
		isState1_1 = false;
		isState2_1 = false;
		if (state)
		{	isState1_0 = false;
			isState2_0 = true;
		}
		else
		{	isState1_0 = true;
			isState2_0 = false;
		}
		shapeRenderer = new ShapeRenderer();
	}
	
	/**
	 * button_0/button_1 show the first value released/pressed, and button_2/button_3 the second.
	 */
	public void present(SpriteBatch batch, float deltaTime, Camera camera)
	{	if (isState1_0)
			batch.draw(button_0, posX, posY);
		else if (isState1_1)
			batch.draw(button_1, posX, posY);
		else if (isState2_0)
			batch.draw(button_2, posX, posY);
		else if (isState2_1)
			batch.draw(button_3, posX, posY);
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{	int touchX, touchY, touchId;
		touchX = GameRenderer.WIN_WIDTH_CONST * (screenX - GameRenderer.svX) / GameRenderer.svW;
		touchY = GameRenderer.WIN_HEIGHT_CONST * (screenY - GameRenderer.svY) / GameRenderer.svH;
		touchId = pointer;
		
		// Pressing keeps the value and only switches to its pressed texture.
		if (contains(touchX, GameRenderer.WIN_HEIGHT_CONST - touchY) && lastFingerId == -1)
		{	if (isState1_0)
			{	isState1_0 = false;
				isState1_1 = true;
			}
			else if (isState2_0)
			{	isState2_0 = false;
				isState2_1 = true;
			}
			lastFingerId = touchId;
			
			if (sound_2 != -1)
				SoundManager.SoundFile.play(sound_2);
			listener.onTouchDown();
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{	int touchX, touchY, touchId;
		touchX = GameRenderer.WIN_WIDTH_CONST * (screenX - GameRenderer.svX) / GameRenderer.svW;
		touchY = GameRenderer.WIN_HEIGHT_CONST * (screenY - GameRenderer.svY) / GameRenderer.svH;
		touchId = pointer;
		
		if (contains(touchX, GameRenderer.WIN_HEIGHT_CONST - touchY) && lastFingerId == touchId)
			listener.onTouchMoved();
		else if (contains(touchX, GameRenderer.WIN_HEIGHT_CONST - touchY) && lastFingerId == -1)
		{	if (isState1_0)
			{	isState1_0 = false;
				isState1_1 = true;
			}
			else if (isState2_0)
			{	isState2_0 = false;
				isState2_1 = true;
			}
			lastFingerId = touchId;
			
			if (sound_2 != -1)
				SoundManager.SoundFile.play(sound_2);
			listener.onTouchMoved();
		}
		else if (!contains(touchX, GameRenderer.WIN_HEIGHT_CONST - touchY) && lastFingerId == touchId)
		{	if (isState1_1)
			{	isState1_1 = false;
				isState1_0 = true;
			}
			else if (isState2_1)
			{	isState2_1 = false;
				isState2_0 = true;
			}
			lastFingerId = -1;
		
			if (sound_2 != -1)
				SoundManager.SoundFile.play(sound_2);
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
		
		// Release inside commits the toggle: 1 pressed becomes 2 released, and 2 pressed becomes 1
		// released.
		if (contains(touchX, GameRenderer.WIN_HEIGHT_CONST - touchY) && lastFingerId == touchId)
		{	if (isState1_1)
			{	isState1_1 = false;
				isState2_0 = true;
			}
			else if (isState2_1)
			{	isState2_1 = false;
				isState1_0 = true;
			}
			lastFingerId = -1;
			
			if (sound_1 != -1)
				SoundManager.SoundFile.play(sound_1);
			listener.onTouchUp();
		}
		return false;
	}
	
	/**
	 * The hit area is sized from button_0, so that texture must be set before any touch arrives.
	 */
	public boolean contains(int touchX, int touchY)
	{	return touchX >= posX - deltaX_L && touchX <= posX + deltaX_R + button_0.getWidth() &&
				touchY >= posY - deltaY_B && touchY <= posY + deltaY_T + button_0.getHeight();
	}
	
	/**
	 * Runs the press step, then the release step, so one call flips the value. E.g. isState1_0
	 * becomes isState1_1 and then isState2_0. A state already pressed skips the first step and
	 * flips as well.
	 */
	public void change()
	{	if (isState1_0)
		{	isState1_0 = false;
			isState1_1 = true;
		}
		else if (isState2_0)
		{	isState2_0 = false;
			isState2_1 = true;
		}
		
		if (isState1_1)
		{	isState1_1 = false;
			isState2_0 = true;
		}
		else if (isState2_1)
		{	isState2_1 = false;
			isState1_0 = true;
		}
	}
}

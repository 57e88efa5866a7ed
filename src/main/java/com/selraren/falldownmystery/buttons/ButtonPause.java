/*
 * Pause button whose release can be limited. When enabled it acts like Button. When disabled it
 * fires one more release and then becomes deactivated, ignoring touches until setDisabled or
 * setEnabled clears that. Deactivation works through contains, so the inherited touchDragged also
 * stops matching and releases a held press via offState.
 */
package com.selraren.falldownmystery.buttons;

import com.badlogic.gdx.graphics.Texture;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.SoundManager;
import com.selraren.falldownmystery.interfaces.IButton;

public class ButtonPause extends Button
{	private boolean isDisabled, isDeactivated;

	public ButtonPause(Texture tex_0, Texture tex_1, int sound_1, int sound_2, float startX, float startY, float deltaX0, float deltaX1, float deltaY0, float deltaY1, IButton listener)
	{	super(tex_0, tex_1, sound_1, sound_2, startX, startY, deltaX0, deltaX1, deltaY0, deltaY1, listener);
		// Starts disabled, so the first release fires and then deactivates the button.
		setDisabled();
		isDeactivated = false;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{	int touchX, touchY, touchId;
		touchX = GameRenderer.WIN_WIDTH_CONST * (screenX - GameRenderer.svX) / GameRenderer.svW;
		touchY = GameRenderer.WIN_HEIGHT_CONST * (screenY - GameRenderer.svY) / GameRenderer.svH;
		touchId = pointer;
		
		if (contains(touchX, GameRenderer.WIN_HEIGHT_CONST - touchY) && lastFingerId == -1)
		{	isState = true;
			lastFingerId = touchId;
			
			if (!isDeactivated)
			{	if (sound_1 != -1)
					SoundManager.SoundFile.play(sound_1);
				listener.onTouchDown();
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{	int touchX, touchY, touchId;
		touchX = GameRenderer.WIN_WIDTH_CONST * (screenX - GameRenderer.svX) / GameRenderer.svW;
		touchY = GameRenderer.WIN_HEIGHT_CONST * (screenY - GameRenderer.svY) / GameRenderer.svH;
		touchId = pointer;
		
		if (contains(touchX, GameRenderer.WIN_HEIGHT_CONST - touchY) && lastFingerId == touchId)
		{	isState = false;
			lastFingerId = -1;
			
			// Enabled: every release inside reaches the listener.
			if (!isDisabled)
			{	if (sound_2 != -1)
					SoundManager.SoundFile.play(sound_2);
				listener.onTouchUp();
			}
			else if (isDisabled && !isDeactivated)
			{	if (sound_2 != -1)
					SoundManager.SoundFile.play(sound_2);
				listener.onTouchUp();
				isDeactivated = true;
			}
		}
		return false;
	}
	
	@Override
	public boolean contains(int touchX, int touchY)
	{	return isDeactivated? false : super.contains(touchX, touchY);
	}
	
	public boolean isDisabled()
	{	return isDisabled;
	}
	
	public void setDisabled()
	{	isDisabled = true;
		isDeactivated = false;
	}
	
	/**
	 * Blocks touches at once, without the one extra release that setDisabled allows.
	 */
	public void setDisabledAndDeactivated()
	{	isDisabled = true;
		isDeactivated = true;
	}
	
	public void setEnabled()
	{	isDisabled = false;
		isDeactivated = false;
	}
}

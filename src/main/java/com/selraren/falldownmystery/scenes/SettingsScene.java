/*
 * Lets the player turn music and sound on or off through two pairs of radio buttons, and returns
 * to the main menu through a back arrow or the BACK and ESCAPE keys. The state it changes is the
 * static SoundManager flags isMusicOn and isSoundOn. Each pair starts from those flags and keeps
 * its two buttons opposite by having each handler call change on its partner. The constructor does
 * all the setup: camera, input routing, hidden ads, and menu music. After that, present only draws
 * and dispose saves data.
 */
package com.selraren.falldownmystery.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selraren.falldownmystery.Data;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.Resources;
import com.selraren.falldownmystery.Scene;
import com.selraren.falldownmystery.SoundManager;
import com.selraren.falldownmystery.buttons.Button;
import com.selraren.falldownmystery.buttons.RadioButton;
import com.selraren.falldownmystery.interfaces.IButton;

import java.util.ArrayList;

public class SettingsScene extends Scene implements InputProcessor
{
	private GameRenderer gr;
	private Resources res;
	private Data data;
	
	private SpriteBatch batch;
	
	/**
	 * Holds the scene first and then every button in creation order, and is installed as the input
	 * processor below.
	 */
	InputMultiplexer inputMultiplexer;
	
	private ArrayList<Button> arrButtons;
	private ArrayList<RadioButton> arrRadioButton;
	
	/**
	 * The on and off buttons of each pair start in opposite states: the off button gets the
	 * negated flag and the on button gets the flag itself.
	 */
	private RadioButton music_off_button;
	private RadioButton music_on_button;
	
	private RadioButton sound_off_button;
	private RadioButton sound_on_button;
	
	private Button button;
	
	public SettingsScene(GameRenderer renderer)
	{
		super(renderer);
		gr = renderer;
		res = gr.getResources();
		data = gr.getData();
		
		gr.getCamera().position.set(300, 512, 0); 
		gr.getCamera().update();
		
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);
		
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		
		arrButtons = new ArrayList<Button>();
		arrRadioButton = new ArrayList<RadioButton>();
		
		gr.actionResolver.setVisibleAdvt(false);
		
		// Game music is stopped, and menu music is started in a loop only if it is not already
		// playing.
		SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME);
		
		if(!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU))
		{
			SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
			SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);			
		}
		
		// The initial state is !isMusicOn, while music_on_button gets isMusicOn, so at most one
		// flag value decides both.
		music_off_button = new RadioButton(res.texOff_1, res.texOff_1, res.texOff_0, res.texOff_0, -1, SoundManager.SOUND_CLICK_1, 424, 641, 0, 0, 0, 0, !SoundManager.isMusicOn, new IButton()
		{
			@Override
			public void onTouchUp()
			{
				// Tapping either button toggles the shared flag rather than setting a fixed value.
				SoundManager.isMusicOn = !SoundManager.isMusicOn;
				
				if(!SoundManager.isMusicOn)
				{
					// When music turns off the menu track is stopped; when it turns on, looping
					// menu music starts only if it is not already playing, so it is not restarted.
					SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_MENU, true);
				}
				else
				{
					if(!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU))
					{
						SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
						SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
					}
				}
				
				// music_on_button is assigned later in the constructor, but this handler only
				// reads the field when touched, by which time it is set; change flips the partner
				// to keep the pair opposite.
				music_on_button.change();
			}	
			@Override
			public void onTouchMoved() { }
			@Override
			public void onTouchDown() { }
			@Override
			public void offState() { }
		});
		arrRadioButton.add(music_off_button);
		inputMultiplexer.addProcessor(music_off_button);

		music_on_button = new RadioButton(res.texOn_1, res.texOn_1, res.texOn_0, res.texOn_0, -1, SoundManager.SOUND_CLICK_1, 312, 639, 0, 0, 0, 0, SoundManager.isMusicOn, new IButton()
		{
			@Override
			public void onTouchUp()
			{				
				// Mirrors the off button: it toggles the same flag, adjusts the menu music the
				// same way, and flips music_off_button.
				SoundManager.isMusicOn = !SoundManager.isMusicOn;
				
				if(!SoundManager.isMusicOn)
				{
					SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_MENU, true);
				}
				else
				{
					if(!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU))
					{
						SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
						SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
					}
				}
				
				music_off_button.change();
			}	
			@Override
			public void onTouchMoved() { }
			@Override
			public void onTouchDown() { }
			@Override
			public void offState() { }
		});
		arrRadioButton.add(music_on_button);
		inputMultiplexer.addProcessor(music_on_button);


		sound_off_button = new RadioButton(res.texOff_1, res.texOff_1, res.texOff_0, res.texOff_0, -1, SoundManager.SOUND_CLICK_1, 424, 263, 0, 0, 0, 0, !SoundManager.isSoundOn, new IButton()
		{
			@Override
			public void onTouchUp()
			{
				// For sound only the flag changes, and nothing is started or stopped here;
				// sound_on_button is read at touch time, after it has been assigned.
				SoundManager.isSoundOn = !SoundManager.isSoundOn;
				sound_on_button.change();
			}	
			@Override
			public void onTouchMoved() { }
			@Override
			public void onTouchDown() { }
			@Override
			public void offState() { }
		});
		arrRadioButton.add(sound_off_button);
		inputMultiplexer.addProcessor(sound_off_button);

		sound_on_button = new RadioButton(res.texOn_1, res.texOn_1, res.texOn_0, res.texOn_0, -1, SoundManager.SOUND_CLICK_1, 312, 261, 0, 0, 0, 0, SoundManager.isSoundOn, new IButton()
		{
			@Override
			public void onTouchUp()
			{
				// Toggles the same flag as sound_off_button and flips that partner so the pair
				// stays opposite.
				SoundManager.isSoundOn = !SoundManager.isSoundOn;
				sound_off_button.change();
			}	
			@Override
			public void onTouchMoved() { }
			@Override
			public void onTouchDown() { }
			@Override
			public void offState() { }
		});
		arrRadioButton.add(sound_on_button);
		inputMultiplexer.addProcessor(sound_on_button);
		
		button = new Button(res.texBackArrow_0, res.texBackArrow_1, -1, SoundManager.SOUND_CLICK_1, 15, 929, 0, 0, 0, 0, new IButton()
		{
			@Override
			public void onTouchUp()
			{
				// The back arrow, like BACK and ESCAPE in keyDown, replaces this scene with the
				// main menu.
				gr.setScene(new MainMenuScene(gr));
			}

			@Override
			public void onTouchMoved() { }

			@Override
			public void onTouchDown() { }

			@Override
			public void offState() { }
		});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button);
	}

	@Override
	public void update(float deltaTime)
	{
		
	}

	@Override
	public void present(float deltaTime)
	{
		update(deltaTime);
		
		batch.begin();		
		// Draw order is background, then plain buttons, then radio buttons, so the radio buttons
		// are drawn last.
		batch.draw(res.texBgSettingsMenu, 0, 0);
		
		for(int i = 0; i < arrButtons.size(); i++)
		{
			arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
		}
		
		for(int i = 0; i < arrRadioButton.size(); i++)
		{
			arrRadioButton.get(i).present(batch, deltaTime, gr.getCamera());
		}
			
		batch.end();
	}

	@Override
	public void pause()
	{
		// On pause the menu music is recorded through SoundManager.saveRestoringFile.
		SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
	}

	@Override
	public void resume()
	{
		
	}

	@Override
	public void dispose()
	{
		// Data is saved when the scene is disposed, and the batch is released afterwards.
		data.saveData();
		batch.dispose();
	}

	@Override
	public void getMessage(String data)
	{
		
	}

	@Override
	public Scene setScene(int scene)
	{
		// This screen has no numbered scenes to switch to and always returns null.
		return null;
	}
	
	@Override
	public boolean keyDown(int keycode)
	{
		if (keycode == Keys.BACK)
		{
			gr.setScene(new MainMenuScene(gr));
		}
		
		if (keycode == Keys.ESCAPE)
		{
			gr.setScene(new MainMenuScene(gr));
		}
		
		// Returning false lets the key event pass on to the remaining processors in the
		// multiplexer.
		return false;
	}
	
	@Override
	public boolean keyTyped(char character) { return false; }
	@Override
	public boolean keyUp(int keycode) { return false; }
	@Override
	public boolean mouseMoved(int screenX, int screenY) { return false; }
	@Override
	public boolean scrolled(float amountX, float amountY) { return false; }
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) { return false; }
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) { return false; }
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) { return false;}
	@Override
	public void setItem(int item) { }
	@Override
	public void restoreCompleted() { }
}

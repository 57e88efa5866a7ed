/*
 * Shows a screen for removing ads and restoring purchases, drawn over the game background with a
 * dark overlay, with a back arrow to the main menu. The constructor sets up the camera, input
 * routing, and music, and loads two texture pairs used only here. It then builds three buttons,
 * and each one ends by switching to MainMenuScene. update does nothing and present only draws. The
 * textures loaded here are unloaded in dispose, while the background, overlay and back arrow come
 * from Resources and stay loaded.
 */
package com.selraren.falldownmystery.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selraren.falldownmystery.Data;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.Resources;
import com.selraren.falldownmystery.Scene;
import com.selraren.falldownmystery.SoundManager;
import com.selraren.falldownmystery.buttons.Button;
import com.selraren.falldownmystery.interfaces.IButton;

import java.util.ArrayList;

public class RemoveAds extends Scene implements InputProcessor
{
	private GameRenderer gr;
	private Resources res;
	private Data data;
	
	private SpriteBatch batch;
	
	InputMultiplexer inputMultiplexer;
	
	// textures for buttons	
	private Texture restore_0;
	private Texture restore_1;
	
	private Texture remove_0;
	private Texture remove_1;

	// buttons
	private ArrayList<Button> arrButtons;	
	private Button button;
	
	public RemoveAds(GameRenderer renderer)
	{
		super(renderer);
		gr = renderer;
		res = gr.getResources();
		data = gr.getData();
		
		// The camera is moved and updated before its combined matrix is copied into the batch; the
		// batch keeps that projection for the life of the scene.
		gr.getCamera().position.set(300, 512, 0); 
		gr.getCamera().update();
		
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);
		
		inputMultiplexer = new InputMultiplexer();
		// The scene is added first, so keyDown sees BACK and ESCAPE before any button does; the
		// buttons follow in creation order.
		inputMultiplexer.addProcessor(this);
		
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Catching the back key keeps the system from acting on it, so keyDown can return to the
		// main menu instead.
		Gdx.input.setCatchBackKey(true);
		
		gr.actionResolver.setVisibleAdvt(false);
		
		// Game music is stopped, and menu music is started in a loop only if it is not already
		// playing, so arriving from the menu does not restart it.
		SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME);
		
		if(!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU))
		{
			SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
			SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);			
		}		
		
		// load textures
		res.getManager().load("gfx/remove_0.png", Texture.class, res.getTextureParameter());
		res.getManager().load("gfx/restore_pur_0.png", Texture.class, res.getTextureParameter());

		res.getManager().load("gfx/remove_1.png", Texture.class, res.getTextureParameter());
		res.getManager().load("gfx/restore_pur_1.png", Texture.class, res.getTextureParameter());
		// finishLoading blocks until all four textures are ready, so the get calls below find them
		// loaded.
		res.getManager().finishLoading();

		// get textures for buttons
		restore_0 = res.getManager().get("gfx/restore_pur_0.png", Texture.class);
		restore_1 = res.getManager().get("gfx/restore_pur_1.png", Texture.class);

		remove_0 = res.getManager().get("gfx/remove_0.png", Texture.class);
		remove_1 = res.getManager().get("gfx/remove_1.png", Texture.class);
		
		arrButtons = new ArrayList<Button>();
		
		// create button And add it to array
		button = new Button(remove_0, remove_1, -1, SoundManager.SOUND_CLICK_1, 60, 572, 0, 0, 0, 0, new IButton()
		{
			@Override
			public void onTouchUp()
			{
				// The remove button calls initInapAds on the action resolver and then returns to
				// the main menu.
				gr.actionResolver.initInapAds();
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
		
		// The restore button runs the same two steps as the remove button.
		button = new Button(restore_0, restore_1, -1, SoundManager.SOUND_CLICK_1, 60, 434, 0, 0, 0, 0, new IButton()
		{
			@Override
			public void onTouchUp()
			{				
				gr.actionResolver.initInapAds();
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
		
		// The back arrow uses shared textures from Resources, which dispose does not unload.
		button = new Button(res.texBackArrow_0, res.texBackArrow_1, -1, SoundManager.SOUND_CLICK_1, 15, 929, 0, 0, 0, 0, new IButton()
		{
			@Override
			public void onTouchUp()
			{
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
		
		// Draw order is background, then the dark overlay, then the buttons, so the buttons sit on
		// top.
		batch.draw(res.texBgGame, 0, 0);
		
		batch.draw(res.texDark, 0, 0);
			
		for(int i = 0; i < arrButtons.size(); i++)
		{
			arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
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
		// Only the four textures loaded in the constructor are unloaded here.
		res.getManager().unload("gfx/restore_pur_0.png");		
		res.getManager().unload("gfx/restore_pur_1.png");
		
		res.getManager().unload("gfx/remove_0.png");
		res.getManager().unload("gfx/remove_1.png");
		
		// Data is saved before the batch is released.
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
		
		// Returning false lets the key event pass on to the buttons in the multiplexer, even after
		// a scene switch.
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

/*
 * Shows a logo, then a background with a progress bar while the game's assets load through the
 * Resources asset manager, and switches to MainMenuScene once loading is done and the bar has been
 * up long enough. The constructor loads its own three textures synchronously. After that, present
 * draws the current frame and then calls update, which moves a small state machine kept in the
 * boolean flags and time counters. Loading starts after ten update calls, and the bar replaces the
 * logo after two seconds of frame time. The scene change happens once both loading and the bar
 * delay are complete.
 */
package com.selraren.falldownmystery.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.Resources;
import com.selraren.falldownmystery.Scene;

public class PreloaderScene extends Scene implements InputProcessor
{

	/**
	 * Counts update calls, not seconds, and stops at 10, so comparing this float exactly with 10
	 * is reliable.
	 */
	private float updateCount = 0;
	/**
	 * startTimeCount and stopTimeCount measure frame time since loading began; once their
	 * difference reaches 2, isPreloader turns on and the bar replaces the logo.
	 */
	private float startTimeCount = 0;
	private float stopTimeCount = 0;
	
	private boolean startLoad = false;
	private boolean setNewScene = false;
	private boolean isLoaded = false;
	private boolean isPreloader = false;
	
	private float progress = 0;

	private GameRenderer gr;

	private Resources res;
	
	private SpriteBatch batch;
	
	private Texture fonLogo;

	public PreloaderScene(GameRenderer renderer)
	{
		super(renderer);
		gr = renderer;
		res = gr.getResources();
		
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);
		
		res.getManager().load("gfx/logo.png", Texture.class, res.getTextureParameter());
		res.getManager().load("gfx/preloader_scene/fonPreloader.png", Texture.class, res.getTextureParameter());
		res.getManager().load("gfx/preloader_scene/line_scale.png", Texture.class, res.getTextureParameter());
		// finishLoading blocks until these three textures are ready, so the logo can be drawn on
		// the very first frame.
		res.getManager().finishLoading();
		
		fonLogo = res.getManager().get("gfx/logo.png", Texture.class);
		res.texBgPreloader = res.getManager().get("gfx/preloader_scene/fonPreloader.png", Texture.class);
		res.texLinePreloader = res.getManager().get("gfx/preloader_scene/line_scale.png", Texture.class);
		
		updateCount = 0;		
		
		startLoad = false;
		setNewScene = false;
		isLoaded = false;
	}

	@Override
	public void update(float deltaTime)
	{
		if (updateCount < 10)
			updateCount++;		
		if (!startLoad && updateCount == 10) // загрузка начнется только после того как отобразится логотип
		{
			startLoad = true;
			stopTimeCount = 0;
			// On this frame startTimeCount becomes deltaTime, and the accumulation below adds the
			// same deltaTime to stopTimeCount, so the difference starts at 0; at 60 calls per
			// second it reaches 2 after about 120 more frames.
			startTimeCount += stopTimeCount + deltaTime;
			res.load();
		}
		
		if(startLoad && !isLoaded)
		{
			// update advances loading by a step per call and returns true once everything queued
			// is loaded; until then the bar follows getProgress, a value from 0 to 1.
			if(!res.getManager().update())		
				progress = res.getManager().getProgress();
			else 
			{
				progress = 1;
				
				// isLoaded guards this block, so loadCompleted runs exactly once.
				res.loadCompleted();
				isLoaded = true;
			}
		}
		
		if((startLoad && !setNewScene))
			stopTimeCount += deltaTime; 
			
		if(!isPreloader && (stopTimeCount - startTimeCount) >= 2)
			isPreloader = true;
		
		// setNewScene stops a second MainMenuScene from being created on later calls, and it also
		// stops stopTimeCount from growing.
		if((isLoaded && isPreloader) && !setNewScene)
		{
			setNewScene = true;			
			gr.setScene(new MainMenuScene(gr));
		}
		
		
	}

	@Override
	public void present(float deltaTime)
	{
		Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		batch.begin();
		if(!isPreloader)
			batch.draw(fonLogo, 0, 0);
		else 
		{
			batch.draw(res.texBgPreloader, 0, 0);
			// The bar's origin is its bottom centre and its vertical scale is progress, so it
			// grows upward from y 385; at progress 0.5 it is half its texture height.
			batch.draw(res.texLinePreloader, 392, 385, res.texLinePreloader.getWidth() / 2, 0, res.texLinePreloader.getWidth(), res.texLinePreloader.getHeight(), 1, progress, 0, 0, 0, res.texLinePreloader.getWidth(), res.texLinePreloader.getHeight(), false, false);
		}			
		batch.end();
		
		// update runs after drawing, so a scene switch made there only affects frames after this
		// one.
		update(deltaTime);
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
		// Of the textures only the logo is released. The background and bar textures stay loaded
		// and referenced from res.
		res.getManager().unload("gfx/logo.png");
		batch.dispose();
	}

	@Override
	public void getMessage(String data)
	{
	}

	@Override
	public Scene setScene(int scene)
	{
		Scene newScene = null;
		switch (scene)
		{
			case 1:
				// Only value 1 builds a scene; any other value hands null to the renderer and
				// returns null.
				newScene = new PreloaderScene(gr);
				break;
		}
		
		gr.setScene(newScene);
		return newScene;
	}
	
	@Override
	public boolean keyDown(int keycode)
	{
		return false;
	}
	@Override
	public boolean keyTyped(char character) { return false;	}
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
	public boolean touchUp(int screenX, int screenY, int pointer, int button) { return false; }

	@Override
	public void setItem(int item) { }

	@Override
	public void restoreCompleted() { }
}

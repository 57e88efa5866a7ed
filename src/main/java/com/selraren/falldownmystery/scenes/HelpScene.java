/*
 * Shows the help picture with a back arrow. The constructor sets the camera, input routing and
 * menu music and calls actionResolver.setVisibleAdvt(false). present draws the picture and arrow
 * each frame, and the arrow, Back or Escape return to the main menu.
 */
package com.selraren.falldownmystery.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selraren.falldownmystery.Data;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.Resources;
import com.selraren.falldownmystery.Scene;
import com.selraren.falldownmystery.SoundManager;
import com.selraren.falldownmystery.buttons.Button;
import com.selraren.falldownmystery.interfaces.IButton;

import java.util.ArrayList;

public class HelpScene extends Scene implements InputProcessor {

	private GameRenderer gr;
    private Resources res;
    private Data data;
	private SpriteBatch batch;
	
	InputMultiplexer inputMultiplexer;
	
	private ArrayList<Button> arrButtons;
	private Button button;
	
    public HelpScene(GameRenderer renderer) {
        super(renderer);

        gr = renderer;
        res = gr.getResources();
        data = gr.getData();

    	gr.getCamera().position.set(300,512,0);
    	gr.getCamera().update();
    	
    	batch = new SpriteBatch();	
    	batch.setProjectionMatrix(gr.getCamera().combined);
    	
    	// This scene comes first, then the back button. keyDown and the touch handlers return
    	// false, so the button still receives each event.
    	inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		
    	Gdx.input.setInputProcessor(inputMultiplexer);
		// Lets the Android Back key reach keyDown instead of closing the app.
		Gdx.input.setCatchBackKey(true);
		
		gr.actionResolver.setVisibleAdvt(false);
		
		// Game music stops. Menu music starts only when it is not already playing, so it keeps
		// running across menu scenes.
		SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME);
		
		if(!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)){
			SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
			SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
		}
		
		arrButtons = new ArrayList<Button>();
		// The back arrow at (15, 929) opens the main menu on release.
		button = new Button(res.texBackArrow_0, res.texBackArrow_1, -1, SoundManager.SOUND_CLICK_1, 15, 929, 0, 0, 0, 0, new IButton() {
			@Override
			public void onTouchUp() {
				gr.setScene(new MainMenuScene(gr));
			}
			@Override
			public void onTouchDown() {
			}
			@Override
			public void onTouchMoved() {
			}
			@Override
			public void offState() {
				
			}
		});

		arrButtons.add(button);
		inputMultiplexer.addProcessor(button);
    }

    @Override
    public void update(float deltaTime) {
    }

	@Override
	public void present(float deltaTime) {
		// update does nothing here. The background is drawn first so the arrow appears on top of
		// it.
		update(deltaTime);
		batch.begin();
		batch.draw(res.texHelp, 0, 0);
		for(int i=0;i<arrButtons.size();i++){
			arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
		}
		batch.end();
	}

	@Override
	public void pause() {
		SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Saves player data each time the scene is disposed, before the batch is released.
		data.saveData();
		batch.dispose();
	}

	@Override
	public Scene setScene(int scene) {
		return null;
	}

	@Override
	public void getMessage(String data) {

	}

	/**
	 * Back and Escape both lead to the main menu, the same place as the on-screen arrow.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if(keycode == Input.Keys.BACK){
			gr.setScene(new MainMenuScene(gr));
		}
		if(keycode == Input.Keys.ESCAPE){
			gr.setScene(new MainMenuScene(gr));
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public void setItem(int item) {

	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

    @Override
    public void restoreCompleted() {

    }

}

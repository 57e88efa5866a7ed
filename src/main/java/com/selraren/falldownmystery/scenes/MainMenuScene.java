/*
 * Runs the main menu: a background, a column of buttons, a remove-ads button and a filler sprite
 * that pulses in size. The constructor positions the camera, sets up ads and menu music, builds
 * the buttons and registers each one with an input multiplexer, and saves an id the first time.
 * The play button either starts a GameScene directly or first asks for a name, and this scene is
 * the listener for that text prompt, so input() and canceled() finish the start of the game.
 * update() drives the pulse and present() draws everything each frame.
 */
package com.selraren.falldownmystery.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selraren.falldownmystery.Data;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.Resources;
import com.selraren.falldownmystery.Scene;
import com.selraren.falldownmystery.SoundManager;
import com.selraren.falldownmystery.buttons.Button;
import com.selraren.falldownmystery.interfaces.IButton;

import java.util.ArrayList;

public class MainMenuScene extends Scene implements InputProcessor, Input.TextInputListener {

    private boolean keyBackPressed = false;
    /**
     * Direction of the filler pulse: true grows the scale, false shrinks it.
     */
    private boolean scaleUp = true;

    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;
    private ArrayList<Button> arrButtons;

    private Button button,button_remove;
    private Sprite filler;
    /**
     * Current filler scale, kept roughly between 0.9 and 1.1 by update() and reset to 1 by
     * resume().
     */
    private float scale;

    @Override
    public void restoreCompleted() {

    }

    public MainMenuScene(GameRenderer r) {
        super(r);
        gr = r;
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
        // Both branches hide the banner; only players who have not removed ads also get an
        // interstitial ad requested.
        if(!data.isRemoveAds()) {
            gr.actionResolver.setVisibleAdvt(false);
            gr.actionResolver.getInterstitialAd();
        } else gr.actionResolver.setVisibleAdvt(false);
        // Stops game music and starts menu music looping only if it is not already playing.
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME);
        if(!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)) {
            SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU,true);
            SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
        }
        arrButtons = new ArrayList<Button>();

        // Exit acts on touch down, so the app closes as soon as the button is pressed.
        button = new Button(res.texExit_0,res.texExit_1,-1,SoundManager.SOUND_CLICK_1,452,852,0,0,0,0,new IButton() {
            @Override
            public void onTouchUp() {
            }
            @Override
            public void onTouchMoved() {
            }

            @Override
            public void onTouchDown() {
                Gdx.app.exit();
            }

            @Override
            public void offState() {
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        button = new Button(res.texPlay_0,res.texPlay_1,-1,SoundManager.SOUND_CLICK_1,298,656,0,0,0,0,new IButton() {
            @Override
            public void onTouchUp() {
            }
            @Override
            public void onTouchMoved() {
            }

            @Override
            public void onTouchDown() {
                // A true isAskChangeName means the name prompt has already been handled, so the
                // game starts at once; otherwise the prompt opens and input() or canceled() start
                // the game.
                if (data.isAskChangeName()) {
                    MainMenuScene.this.gr.setScene(new GameScene(MainMenuScene.this.gr));
                }
                else {
                    Gdx.input.getTextInput(MainMenuScene.this,"Enter your name", "", "");
                }
            }

            @Override
            public void offState() {
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        button = new Button(res.texHS_0,res.texHS_1,-1,SoundManager.SOUND_CLICK_1,298,503,0,0,0,0,new IButton() {
            @Override
            public void onTouchUp() {
            }

            @Override
            public void onTouchMoved() {
            }

            @Override
            public void onTouchDown() {
                (MainMenuScene.this.gr).setScene(new HighScoresScene(MainMenuScene.this.gr));
            }

            @Override
            public void offState() {
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        button = new Button(res.texSettings_0,res.texSettings_1,-1,SoundManager.SOUND_CLICK_1,298,350,0,0,0,0,new IButton() {
            @Override
            public void onTouchUp() {
            }

            @Override
            public void onTouchMoved() {
            }

            @Override
            public void onTouchDown() {
                (MainMenuScene.this.gr).setScene(new SettingsScene(MainMenuScene.this.gr));
            }

            @Override
            public void offState() {
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        button = new Button(res.texMG_0,res.texMG_1,-1,SoundManager.SOUND_CLICK_1,298,164,0,0,0,0,new IButton() {
            @Override
            public void onTouchUp() {
            }

            @Override
            public void onTouchMoved() {
            }

            @Override
            public void onTouchDown() {
                MainMenuScene.this.gr.actionResolver.openUrl("http://studio.example/");
            }

            @Override
            public void offState() {
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        button = new Button(res.texHelp_0,res.texHelp_1,-1,SoundManager.SOUND_CLICK_1,120,708,0,0,0,0,new IButton() {
            @Override
            public void onTouchUp() {
            }

            @Override
            public void onTouchMoved() {
            }

            @Override
            public void onTouchDown() {
              (MainMenuScene.this.gr).setScene(new HelpScene(MainMenuScene.this.gr));
            }

            @Override
            public void offState() {
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        // Built with null textures and placed over the filler sprite; on release it opens a store
        // page.
        button = new Button(null,null,-1,SoundManager.SOUND_CLICK_1,120,200,35,125,90,125,new IButton() {
            @Override
            public void onTouchUp() {
                MainMenuScene.this.gr.actionResolver.openUrl("market://details?id=com.selraren.filler");
            }
            @Override
            public void onTouchMoved() {
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void offState() {
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);


        // Its click sound is passed as -1 and played by hand in onTouchUp, so no click sounds once
        // ads have been removed.
        button_remove = new Button(res.texRemoveAds_0,res.texRemoveAds_1,-1,-1,344,54,5,5,5,5,new IButton() {
            @Override
            public void onTouchUp() {
                // This check also covers presses on the button while it is hidden, since it stays
                // in the multiplexer.
                if(!MainMenuScene.this.data.isRemoveAds()) {
                    SoundManager.SoundFile.play(SoundManager.SOUND_CLICK_1);
                    (MainMenuScene.this.gr).setScene(new RemoveAds(MainMenuScene.this.gr));
                }
            }
            @Override
            public void onTouchMoved() {
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void offState() {
            }
        });
        // Kept out of arrButtons so present() can draw it only while ads are still shown.
        inputMultiplexer.addProcessor(button_remove);

        // The id is saved only once; later visits skip this.
        if(!data.isSavedId()) {
            data.saveID();
        }

        filler = new Sprite(res.texFiller);

        filler.setPosition(105, 110);
        scale = 1;
        scaleUp = true;
    }

    @Override
    public void update(float deltaTime) {
        // The scale moves by deltaTime/2, 0.5 per second; at 60 fps about 0.0083 per frame, so a
        // full swing from 0.9 to 1.1 takes about 0.4 s. When scale reaches 1.1 the first test
        // fails, scaleUp turns false and the second test shrinks it in the same frame.
        if(scale<1.1f && scaleUp) scale += deltaTime/2;
        else scaleUp = false;
        if(scale>0.9f && !scaleUp) scale -= deltaTime/2;
        else scaleUp = true;
    }

    @Override
    public void present(float deltaTime) {
        update(deltaTime);
        batch.begin();
        batch.draw(res.texBgMainMenu, 0, 0);
        for(int i=0; i<arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
        }
        // Drawn only while ads are not removed.
        if(!data.isRemoveAds()) button_remove.present(batch, deltaTime, gr.getCamera());
        batch.draw(res.texNewGame, 95, 240);
        // The scale from update() is applied just before drawing, so each frame shows the current
        // pulse.
        filler.setScale(scale);
        filler.draw(batch);
        batch.end();
    }

    @Override
    public void pause() {
        SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
    }

    @Override
    public void resume() {
        // Restarts the pulse from normal size after the app resumes.
        scale = 1;
        scaleUp = true;
    }

    @Override
    public void dispose() {
        // Only the batch belongs to this scene; shared textures are left alone.
        batch.dispose();
    }

    @Override
    public Scene setScene(int code) {
        return null;
    }

    @Override
    public void getMessage(String data) {

    }

    @Override
    public boolean keyDown(int keycode) {
       // Back exits the app from the main menu; Escape is not handled here.
       if (keycode == Input.Keys.BACK) Gdx.app.exit();
       return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public void setItem(int p) {

    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void canceled() {
        // Dismissing the prompt still marks the name as asked, so later play presses skip the
        // prompt; no name is saved.
        data.setAskChangeName();
        MainMenuScene.this.gr.setScene(new GameScene(MainMenuScene.this.gr));
    }

    @Override
    public void input(String s) {
        String input;
        // Names are cut to 15 characters; a 20-character entry keeps only its first 15.
        if(s.length() > 15) input = s.substring(0,15);
        else input = s;
        data.saveName(input);
        data.setAskChangeName();
        MainMenuScene.this.gr.setScene(new GameScene(MainMenuScene.this.gr));
    }
}

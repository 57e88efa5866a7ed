/*
 * Shows the player's ten best local scores with their dates over a background, and offers buttons
 * back to the main menu and on to the global score list. The constructor does all the setup: it
 * positions the camera, builds the batch and font, reads all twenty score and date values from
 * Data once, wires the buttons into an input multiplexer, and, when an id and a best score exist,
 * sends the best score to a remote server. present() then only draws from that snapshot, and
 * keyDown handles the back and escape keys.
 */
package com.selraren.falldownmystery.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.selraren.falldownmystery.Data;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.Resources;
import com.selraren.falldownmystery.Scene;
import com.selraren.falldownmystery.SoundManager;
import com.selraren.falldownmystery.buttons.Button;
import com.selraren.falldownmystery.interfaces.IButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Also acts as the HTTP response listener, so the reply to the score upload sent from the
 * constructor arrives in handleHttpResponse, failed or cancelled on this scene.
 */
public class HighScoresScene extends Scene implements InputProcessor, Net.HttpResponseListener {

    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;
    private BitmapFont font;
    private ArrayList<Button> arrButtons;

    /**
     * Slot n holds data.getScore(n); a value of -1 marks an empty slot, and present() stops
     * drawing at the first one.
     */
    private int score1,score2,score3,score4,score5,score6,score7,score8,score9,score10;
    /**
     * Date text for the score slot with the same number, read through data.getScoreDate(n).
     */
    private String score1d,score2d,score3d,score4d,score5d,score6d,score7d,score8d,score9d,score10d;

    /**
     * Reused as a temporary while each button is built; the buttons themselves are kept in
     * arrButtons and in the input multiplexer.
     */
    private Button button;
    @Override
    public void restoreCompleted() {

    }

    @Override
    public void failed(Throwable t) {

    }

    @Override
    public void cancelled() {

    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        // Only a non-200 status is reported, and only to the log; a 200 reply and the failed and
        // cancelled callbacks do nothing.
        if (httpResponse.getStatus().getStatusCode() != 200) {
            Gdx.app.log("NetAPITest", "An error ocurred since statusCode is not OK");
        }
    }

    public HighScoresScene(GameRenderer r) {
        super(r);
        gr = r;
        res = gr.getResources();

        data = gr.getData();
        // The camera is moved and updated before the batch copies its combined matrix, so the
        // batch starts with the new projection.
        gr.getCamera().position.set(300, 512, 0);
        gr.getCamera().update();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);
        inputMultiplexer = new InputMultiplexer();
        // The scene is registered ahead of the buttons; its touch handlers return false, so
        // touches always pass on to each button.
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching the back key routes the Android back button to keyDown instead of letting the
        // system close the app.
        Gdx.input.setCatchBackKey(true);
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME);
        // Menu music is started only if it is not already playing, so coming here from another
        // menu scene does not restart the track.
        if(!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)) {
            SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU,true);
            SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
        }
        font = new BitmapFont(Gdx.files.internal("gfx/font1.fnt"), Gdx.files.internal("gfx/font1.png"), false);
        // Shrinks the font by a fixed 0.2 from its current scale, for example from 1.0 to 0.8.
        font.getData().setScale(font.getScaleX() + -0.2f);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Buttons
        arrButtons = new ArrayList<Button>();

        // Read once here; a score saved later is not shown until a new HighScoresScene is built.
        score1 = data.getScore(1);
        score2 = data.getScore(2);
        score3 = data.getScore(3);
        score4 = data.getScore(4);
        score5 = data.getScore(5);
        score6 = data.getScore(6);
        score7 = data.getScore(7);
        score8 = data.getScore(8);
        score9 = data.getScore(9);
        score10 = data.getScore(10);

        score1d = data.getScoreDate(1);
        score2d = data.getScoreDate(2);
        score3d = data.getScoreDate(3);
        score4d = data.getScoreDate(4);
        score5d = data.getScoreDate(5);
        score6d = data.getScoreDate(6);
        score7d = data.getScoreDate(7);
        score8d = data.getScoreDate(8);
        score9d = data.getScoreDate(9);
        score10d = data.getScoreDate(10);

        // Back arrow: on release it replaces this scene with a new MainMenuScene.
        button = new Button(res.texBackArrow_0, res.texBackArrow_1, -1, SoundManager.SOUND_CLICK_1, 15, 929, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouchUp() {
                (HighScoresScene.this.gr).setScene(new MainMenuScene(HighScoresScene.this.gr));
            }

            @Override
            public void onTouchMoved() {

            }

            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {

            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        // On release, replaces this scene with GlobalScores.
        button = new Button(res.texGlobal_0, res.texGlobal_1, -1, SoundManager.SOUND_CLICK_1, 200, 54, 40, 40, 10, 10, new IButton() {
            @Override
            public void onTouchUp() {
                (HighScoresScene.this.gr).setScene(new GlobalScores(HighScoresScene.this.gr));
            }

            @Override
            public void onTouchMoved() {

            }

            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {

            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        String ID = data.getId();
        String Name = "";
        try {
            // If UTF-8 encoding throws, the exception is printed and Name stays empty, so the
            // request still goes out with an empty label.
            Name = URLEncoder.encode(data.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The upload needs an id longer than five characters and a filled first slot; with no
        // scores yet, getScore(1) is -1 and nothing is sent.
        if(ID!=null && ID.length()>5 && data.getScore(1)!=-1) {
            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setUrl("http://studio.example/falldown.html?action=save&max="+data.getScore(1)+"&label=%20"+Name+"&id="+ID);
            // Sent asynchronously; the constructor returns at once and the result comes back
            // through the listener methods.
            Gdx.net.sendHttpRequest(httpRequest, this);
        }
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void present(float deltaTime) {
        // update() is empty here, so the call has no effect on what is drawn.
        update(deltaTime);

        batch.begin();
        batch.draw(res.texBgScoresMenu, 0, 0);

        // SCORES
        if(score1!=-1) {
            font.draw(batch,""+score1d, 110, 712, 270, Align.left, true);
            font.draw(batch,""+score1, 380, 713, 140, Align.center, true);
            if(score2!=-1) {
                font.draw(batch,""+score2d, 110, 662, 270, Align.left, true);
                font.draw(batch,""+score2, 380, 663, 140, Align.center, true);
                if(score3!=-1) {
                    font.draw(batch,""+score3d, 110, 614, 270, Align.left, true);
                    font.draw(batch,""+score3, 380, 613, 140, Align.center, true);
                    if(score4!=-1) {
                        font.draw(batch,""+score4d, 110, 564, 270, Align.left, true);
                        font.draw(batch,""+score4, 380, 563, 140, Align.center, true);
                        if(score5!=-1) {
                            font.draw(batch,""+score5d, 110, 514, 270, Align.left, true);
                            font.draw(batch,""+score5, 380, 513, 140, Align.center, true);
                            if(score6!=-1) {
                                font.draw(batch,""+score6d, 110, 464, 270, Align.left, true);
                                font.draw(batch,""+score6, 380, 463, 140, Align.center, true);
                                if(score7!=-1) {
                                    font.draw(batch,""+score7d, 110, 414, 270, Align.left, true);
                                    font.draw(batch,""+score7, 380, 413, 140, Align.center, true);
                                    if(score8!=-1) {
                                        font.draw(batch,""+score8d, 110, 364, 270, Align.left, true);
                                        font.draw(batch,""+score8, 380, 363, 140, Align.center, true);
                                        if(score9!=-1) {
                                            font.draw(batch,""+score9d, 110, 314, 270, Align.left, true);
                                            font.draw(batch,""+score9, 380, 313, 140, Align.center, true);
                                            if(score10!=-1) {
                                                font.draw(batch,""+score10d, 110, 262, 270, Align.left, true);
                                                font.draw(batch,""+score10, 380, 263, 140, Align.center, true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        // BUTTONS

        for(int i=0; i<arrButtons.size(); i++) {
            // Buttons draw inside the same begin/end pair, after the scores, so they sit on top of
            // the background and text.
            arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
        }
        batch.end();
    }

    @Override
    public void pause() {
        // Passes the menu music id to SoundManager.saveRestoringFile when the app is paused.
        SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Frees the batch and font that this scene created; textures from Resources are not
        // disposed here.
        batch.dispose();
        font.dispose();
    }

    @Override
    public Scene setScene(int code) {
        // Always returns null; this scene changes scenes through gr.setScene instead.
        return null;
    }

    @Override
    public void getMessage(String data) {

    }

    @Override
    public boolean keyDown(int keycode) {
        // Back and Escape both return to a new MainMenuScene.
        if (keycode == Input.Keys.BACK) (HighScoresScene.this.gr).setScene(new MainMenuScene(HighScoresScene.this.gr));
        if (keycode == Input.Keys.ESCAPE) (HighScoresScene.this.gr).setScene(new MainMenuScene(HighScoresScene.this.gr));
        // Returns false even after switching scenes, so the key event still passes on to the
        // button processors.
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
}

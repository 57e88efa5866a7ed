/*
 * Shows the online leaderboard. The constructor sets up the camera, input routing, menu music and
 * a header with the player's name and best score, then sends an HTTP GET for the score list.
 * handleHttpResponse parses the reply into three parallel lists and raises responseState. update,
 * called from every present, turns those lists into a scrollable table only once, highlights the
 * row whose ID matches the player's, and adds the player's rank to the header. Touching the name
 * area opens a text dialog whose result renames the player, and the back arrow or the Back and
 * Escape keys leave the scene.
 */
package com.selraren.falldownmystery.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.selraren.falldownmystery.Data;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.Resources;
import com.selraren.falldownmystery.Scene;
import com.selraren.falldownmystery.SoundManager;
import com.selraren.falldownmystery.buttons.Button;
import com.selraren.falldownmystery.interfaces.IButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class GlobalScores extends Scene implements InputProcessor, Net.HttpResponseListener, Input.TextInputListener {

    private BitmapFont font;
    Table scrollTable;
    Table table;
    TextField textfield;

    /**
     * Written by the HTTP callback and read on the render thread. It is volatile, so the value set
     * after the lists are filled is seen by update.
     */
    private volatile boolean responseState = false;
    /**
     * Guards the build of the score table so that the constructor and later frames never add it
     * twice.
     */
    private boolean writeTable = false;
    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;
    /**
     * Player ID from Data, compared with each entry's ID to find the player's own row.
     */
    private String ID;
    /**
     * Parallel lists: index i in tableName, tableScore and tableID describes one leaderboard
     * entry, in the order the server sent them.
     */
    private ArrayList<String> tableName;
    private ArrayList<String> tableScore;
    private ArrayList<String> tableID;
    private Stage stage;
    Skin skin;
    Label.LabelStyle labelStyle;
    Label.LabelStyle lbs;
    Label text;
    Label text1;
    ScrollPane scroller;
    private ArrayList<Button> arrButtons;
    private Button button;
    private BitmapFont gui;

    public GlobalScores(GameRenderer renderer) {
        super(renderer);

        gr = renderer;
        res = gr.getResources();
        data = gr.getData();

        // Placing the camera at half the virtual size lets textures drawn at (0,0) cover the whole
        // view.
        gr.getCamera().position.set(300, 512, 0);
        gr.getCamera().update();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);

        // This scene gets events first. Its handlers return false, so each event also reaches the
        // stage and the back button added later.
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);

        Gdx.input.setInputProcessor(inputMultiplexer);
        // Lets the Android Back key reach keyDown instead of closing the app.
        Gdx.input.setCatchBackKey(true);

        ID = data.getId();

        // Game music stops. Menu music starts only when it is not already playing, so arriving
        // from another menu scene does not restart it.
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME);

        if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)) {
            SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
            SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
        }

        tableName = new ArrayList<String>();
        tableScore = new ArrayList<String>();
        tableID = new ArrayList<String>();

        stage = new Stage();
        stage.getViewport().setCamera(gr.getCamera());
        skin = new Skin(Gdx.files.internal("gfx/uiskin.json"));
        inputMultiplexer.addProcessor(stage);
        // Two label styles: labelStyle with the default font for table rows, and lbs with the game
        // font for header labels. Both fonts get linear filtering so they scale smoothly.
        labelStyle = new Label.LabelStyle();
        BitmapFont font = new BitmapFont(Gdx.files.internal("gfx/default.fnt"),
                Gdx.files.internal("gfx/default_0.png"), false);
        font.setColor(Color.WHITE);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        labelStyle.font = font;
        labelStyle.fontColor = Color.WHITE;

        lbs = new Label.LabelStyle();
        BitmapFont fnt = new BitmapFont(Gdx.files.internal("fonts/font.fnt"), Gdx.files.internal("fonts/font_0.png"), false);
        fnt.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        lbs.font = fnt;
        lbs.fontColor = Color.WHITE;

        text = new Label(data.getName(), lbs);
        text.setBounds(0, 830, 600, 70);
        text.setAlignment(Align.center);
        stage.addActor(text);

        // A value of -1 is treated as no score, so the label is left blank instead of showing -1.
        if (data.getScore(1) != -1) {
            text1 = new Label(data.getScore(1) + "", lbs);
        } else {
            text1 = new Label("", lbs);
        }
        text1.setBounds(460, 830, 100, 70);
        text1.setAlignment(Align.right);
        stage.addActor(text1);

        // The request is asynchronous, so the reply normally arrives in a later frame and update
        // builds the table. This branch handles a reply that has already been received, and it
        // sets writeTable so update skips the build.
        getData();

        if (responseState) {
            writeTable = true;
            Table scrollTable = new Table();
            scrollTable.setSkin(skin);
            scrollTable.setWidth(600);
            scrollTable.top();
            scrollTable.debug();

            int pos = -1;

            for (int i = 0; i < tableName.size(); i++) {

                if (!ID.equals(tableID.get(i))) {

                    Label num = new Label((i + 1) + "", labelStyle);
                    num.setFontScale(1.5f);
                    num.setAlignment(Align.center);
                    num.setWrap(false);

                    Label name = new Label(tableName.get(i), labelStyle);
                    name.setFontScale(1.5f);
                    name.setAlignment(Align.center);
                    name.setWrap(false);

                    Label score = new Label(tableScore.get(i), labelStyle);
                    score.setFontScale(1.5f);
                    score.setAlignment(Align.center);
                    score.setWrap(false);

                    scrollTable.add(num).size(150, 50).expandX();
                    scrollTable.add(name).size(400, 50).expandX();
                    scrollTable.add(score).size(200, 50).expandX();
                    scrollTable.row();
                } else {
                    pos = i + 1;
                    Label num = new Label((i + 1) + "", labelStyle);
                    if (data.getScore(1) != -1) {
                        num.setColor(Color.YELLOW);
                    }
                    num.setFontScale(1.5f);
                    num.setAlignment(Align.center);
                    num.setWrap(false);

                    Label name = new Label(data.getName(), labelStyle);
                    if (data.getScore(1) != -1) {
                        name.setColor(Color.YELLOW);
                    }
                    name.setFontScale(1.5f);
                    name.setAlignment(Align.center);
                    name.setWrap(false);

                    Label score = new Label(tableScore.get(i), labelStyle);
                    if (data.getScore(1) != -1) {
                        score.setColor(Color.YELLOW);
                    }
                    score.setFontScale(1.5f);
                    score.setAlignment(Align.center);
                    score.setWrap(false);

                    scrollTable.add(num).size(150, 50).expandX();
                    scrollTable.add(name).size(400, 50).expandX();
                    scrollTable.add(score).size(200, 50).expandX();
                    scrollTable.row();
                }
            }

            // With a score present, a rank label is added at the left of the header: pos when the
            // player's ID was found, otherwise 100+. The earlier score label stays on the stage,
            // because only the field is reassigned.
            if (data.getScore(1) != -1) {
                if (pos != -1) {
                    text1 = new Label(pos + "", lbs);
                } else {
                    text1 = new Label("100+", lbs);
                }
                text1.setBounds(45, 830, 100, 70);
                text1.setAlignment(Align.left);
                stage.addActor(text1);
            }

            // Only vertical scrolling is allowed. The outer 600x800 table at the stage origin
            // gives the pane its area.
            scroller = new ScrollPane(scrollTable);
            scroller.setScrollingDisabled(true, false);

            Table table2 = new Table();
            table2.setSize(600, 800);
            table2.debug();

            table2.setFillParent(false);
            table2.add(scroller).fill().expand();

            stage.addActor(table2);
        }

        gui = new BitmapFont(Gdx.files.internal("gfx/font1.fnt"),
                Gdx.files.internal("gfx/font1.png"), false);
        gui.getData().setScale(gui.getScaleX() + -.2f);

        arrButtons = new ArrayList<Button>();
        // The back arrow at (15, 929) opens the high scores scene on release. It is also an input
        // processor, so it is added to the multiplexer.
        button = new Button(res.texBackArrow_0, res.texBackArrow_1, -1, SoundManager.SOUND_CLICK_1, 15, 929, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouchUp() {
                gr.setScene(new HighScoresScene(gr));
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

    /**
     * Sends a GET for the best totals with this scene as the listener. The reply goes to
     * handleHttpResponse, and errors go to failed or cancelled.
     */
    private void getData() {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl("http://scores.example/falldown.html?action=bestTotal");
        Gdx.net.sendHttpRequest(httpRequest, this);
    }

    /**
     * Runs each frame through present. It builds the table on the first frame after
     * handleHttpResponse has set responseState.
     */
    @Override
    public void update(float deltaTime) {

        if (responseState && !writeTable) {
            writeTable = true;

            Table scrollTable = new Table();
            scrollTable.setSkin(skin);
            scrollTable.setWidth(600);
            scrollTable.top();
            scrollTable.debug();

            int pos = -1;
            // Ranks come from list order: the entry at index i is shown as rank i+1, so the third
            // line of the reply appears as 3.
            for (int i = 0; i < tableName.size(); i++) {

                if (!ID.equals(tableID.get(i))) {
                    Label num = new Label((i + 1) + "", labelStyle);
                    num.setFontScale(1.5f);
                    num.setAlignment(Align.center);
                    num.setWrap(false);

                    Label name = new Label(tableName.get(i), labelStyle);
                    name.setFontScale(1.5f);
                    name.setAlignment(Align.center);
                    name.setWrap(false);

                    Label score = new Label(tableScore.get(i), labelStyle);
                    score.setFontScale(1.5f);
                    score.setAlignment(Align.center);
                    score.setWrap(false);

                    scrollTable.add(num).size(150, 50).expandX();
                    scrollTable.add(name).size(400, 50).expandX();
                    scrollTable.add(score).size(200, 50).expandX();
                    scrollTable.row();
                } else {
                    // Player's own row: pos keeps its 1-based rank, and the name comes from Data
                    // instead of the server. The row is yellow only when a score exists.
                    pos = i + 1;
                    Label num = new Label((i + 1) + "", labelStyle);
                    if (data.getScore(1) != -1) {
                        num.setColor(Color.YELLOW);
                    }
                    num.setFontScale(1.5f);
                    num.setAlignment(Align.center);
                    num.setWrap(false);

                    Label name = new Label(data.getName(), labelStyle);
                    if (data.getScore(1) != -1) {
                        name.setColor(Color.YELLOW);
                    }
                    name.setFontScale(1.5f);
                    name.setAlignment(Align.center);
                    name.setWrap(false);

                    Label score = new Label(tableScore.get(i), labelStyle);
                    if (data.getScore(1) != -1) {
                        score.setColor(Color.YELLOW);
                    }
                    score.setFontScale(1.5f);
                    score.setAlignment(Align.center);
                    score.setWrap(false);

                    scrollTable.add(num).size(150, 50).expandX();
                    scrollTable.add(name).size(400, 50).expandX();
                    scrollTable.add(score).size(200, 50).expandX();
                    scrollTable.row();
                }
            }

            // Same header update as in the constructor. pos stays -1 when no entry's ID matched,
            // which shows 100+.
            if (data.getScore(1) != -1) {
                if (pos != -1) {
                    text1 = new Label(pos + "", lbs);
                } else {
                    text1 = new Label("100+", lbs);
                }
                text1.setBounds(45, 830, 100, 70);
                text1.setAlignment(Align.left);
                stage.addActor(text1);
            }

            scroller = new ScrollPane(scrollTable);
            scroller.setScrollingDisabled(true, false);

            Table table2 = new Table();
            // This build gives the pane a 600x700 area.
            table2.setSize(600, 700);
            table2.debug();

            table2.setFillParent(false);
            table2.add(scroller).fill().expand();

            stage.addActor(table2);
        }
    }

    /**
     * Calls update first so a newly arrived table appears in the same frame. The batch draws the
     * background and back arrow, then the stage draws the labels and table over them.
     */
    @Override
    public void present(float deltaTime) {
        update(deltaTime);
        batch.begin();
        batch.draw(res.texGlobalSc, 0, 0);
        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
        }
        batch.end();
        if (stage != null) {
            stage.act();
            stage.draw();
        }
    }

    @Override
    public void pause() {
        // Passes the menu music track to SoundManager.saveRestoringFile when the app pauses.
        SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // The two label fonts are released through their styles, since the constructor kept them
        // only there.
        batch.dispose();
        stage.dispose();
        skin.dispose();
        labelStyle.font.dispose();
        lbs.font.dispose();
        gui.dispose();
    }

    @Override
    public Scene setScene(int scene) {
        return null;
    }

    @Override
    public void getMessage(String data) {
    }

    /**
     * Back and Escape both open the main menu, while the on-screen arrow goes to high scores.
     * Returning false passes the key on to the stage and button.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            gr.setScene(new MainMenuScene(gr));
        }
        if (keycode == Input.Keys.ESCAPE) {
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
        // Map screen coordinates onto the 600x1024 virtual screen
        int touchX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        // Y is flipped because screen Y grows downward and the virtual Y grows upward. Multiplying
        // before dividing keeps integer precision: with svY 0 and svH 2048, screenY 100 gives 1024
        // - 50 = 974.
        int touchY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;

        // The name area spans x 120 to 470 and y 860 to 930. A tap there opens the system text
        // dialog, whose result arrives in input.
        if (contains(touchX, touchY, 120, 860, 350, 70)) {
            Gdx.input.getTextInput(this, "Enter your name", "", "");
        }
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

    @Override
    public void failed(Throwable t) {
    }

    @Override
    public void cancelled() {
    }

    /**
     * Only status 200 is parsed, and any other status leaves no table. Each line is
     * comma-separated: field 0 is the score, 1 the name and 3 the ID, while field 2 is ignored.
     * Lines with fewer than four fields, such as a blank last line, are skipped. For example,
     * 500,Player,7,id42 adds name Player, score 500 and ID id42.
     */
    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {

        if (httpResponse.getStatus().getStatusCode() == 200) {
            String responseString = "";
            byte[] buff = httpResponse.getResult();
            try {
                responseString = new String(buff, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String tokens[] = responseString.split("\n");

            for (int j = 0; j < tokens.length; j++) {
                String entry[] = tokens[j].split(",");
                if (entry.length < 4) {
                    continue;
                }
                tableName.add(entry[1]);
                tableScore.add(entry[0]);
                tableID.add(entry[3]);
            }

            // Set only after every entry of the reply has been added.
            responseState = true;
        } else {
            responseState = false;
        }
    }

    @Override
    public void canceled() {
    }

    /**
     * Names over 20 characters keep only their first 20, so a 25-character entry keeps characters
     * 0 to 19. The result is saved through Data and shown in the header label.
     */
    @Override
    public void input(String text) {
        String input;

        if (text.length() > 20) {
            input = text.substring(0, 20);
        } else {
            input = text;
        }
        data.saveName(input);
        this.text.setText(input);
    }

    /**
     * All four edges count as inside: with box (120, 860, 350, 70), x 470 and y 930 are both hits.
     */
    public boolean contains(int touchX, int touchY, float boxX, float boxY, float boxWidth, float boxHeight) {
        if ((touchX >= boxX) && touchX <= (boxX + boxWidth)) {
            if ((touchY >= boxY) && touchY <= (boxY + boxHeight)) {
                return true;
            }
        }
        return false;
    }
}

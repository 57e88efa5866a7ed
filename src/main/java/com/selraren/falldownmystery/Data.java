/*
 * Stores game settings and a ten-place high score table in libGDX Preferences, and sends the best
 * score to a remote score service as an HTTP GET request. The constructor writes defaults on first
 * run or loads the sound flags into SoundManager. Each place i from 1 to 10 is kept under the keys
 * "score<i>int" and "score<i>date", and -1 marks an empty place. checkScore finds the rank for a
 * new score, and saveScore writes it at that rank. The reply to a remote save arrives in
 * handleHttpResponse, which records the outcome under "isSavedRemote". Remote saves send nothing
 * until saveID has stored a device ID.
 */
package com.selraren.falldownmystery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * The instance is its own HTTP listener, so replies to the requests it sends come back to this
 * object.
 */
public class Data implements Net.HttpResponseListener{
    public static final int BOX_WIDTH = 100;
    public static final int BOX_HEIGHT = 100;

    // ----- Gamedata -----
    public static int SCORE_NUM_X = GameRenderer.WIN_WIDTH_CONST/2+10;
    public static int SCORE_NUM_Y = GameRenderer.WIN_HEIGHT_CONST - 94;

    /**
     * These static flags hold game state that any class can read or change without a Data
     * instance.
     */
    public static boolean GAME_OVER = false;
    public static boolean START_GAME = false;
    public static boolean PAUSE_GAME = false;
    private int score1, score2, score3, score4, score5, score6, score7,score8,score9,score10;
    private String score1d, score2d, score3d, score4d, score5d, score6d, score7d,score8d,score9d,score10d;
    private Preferences prefs;
    private GameRenderer gr;

    // ----- Game settings -----
    public Data(GameRenderer renderer)
    {
        gr = renderer;
        // reset runs before prefs is assigned, so it touches only fields and SoundManager; it
        // switches sound and music on, and loadData then overwrites them with the stored values.
        reset();
        prefs = Gdx.app.getPreferences("drobusfalldown");
        // The presence of the "isSoundOn" key marks a run after the first, since the first run
        // writes it along with all the other defaults.
        if(prefs.contains("isSoundOn")) {
            loadData();
        }
        else
        {
            prefs.putBoolean("isSoundOn",true);
            prefs.putBoolean("isMusicOn",true);
            // -1 marks an empty place, so any score of 0 or more beats it in checkScore.
            prefs.putInteger("score1int", -1);
            prefs.putInteger("score2int",-1);
            prefs.putInteger("score3int",-1);
            prefs.putInteger("score4int",-1);
            prefs.putInteger("score5int",-1);
            prefs.putInteger("score6int",-1);
            prefs.putInteger("score7int",-1);
            prefs.putInteger("score8int",-1);
            prefs.putInteger("score9int",-1);
            prefs.putInteger("score10int",-1);
            prefs.putString("score1date", " ");
            prefs.putString("score2date", " ");
            prefs.putString("score3date", " ");
            prefs.putString("score4date", " ");
            prefs.putString("score5date", " ");
            prefs.putString("score6date", " ");
            prefs.putString("score7date", " ");
            prefs.putString("score8date", " ");
            prefs.putString("score9date", " ");
            prefs.putString("score10date", " ");
            prefs.putBoolean("REMOVE_ADS",false);
            prefs.putBoolean("isSavedRemote",false);
            prefs.putString("player","Player");

            // A single flush writes all the defaults to storage together.
            prefs.flush();
        }
    }

    public void reset()
    {
        SoundManager.isSoundOn = true;
        SoundManager.isMusicOn = true;

        score1 = -1;
        score2 = -1;
        score3 = -1;
        score4 = -1;
        score5 = -1;
        score6 = -1;
        score7 = -1;
        score8 = -1;
        score9 = -1;
        score10 = -1;
        score1d = " ";
        score2d = " ";
        score3d = " ";
        score4d = " ";
        score5d = " ";
        score6d = " ";
        score7d = " ";
        score8d = " ";
        score9d = " ";
        score10d = " ";
    }

    public void loadData()
    {
        // No default value is passed here, because the constructor only calls this once the keys
        // are known to exist.
        SoundManager.isSoundOn = prefs.getBoolean("isSoundOn");
        SoundManager.isMusicOn = prefs.getBoolean("isMusicOn");
    }

    public void saveData()
    {
        // GameRenderer.pause calls this, so sound and music toggles are saved whenever the app
        // goes to the background.
        prefs.putBoolean("isSoundOn", SoundManager.isSoundOn);
        prefs.putBoolean("isMusicOn", SoundManager.isMusicOn);
        prefs.flush();
    }

    /**
     * pos is the rank from checkScore, from 1 to 10. The loop moves each entry from pos to 9 down
     * one place and drops place 10. It runs from the bottom up so that each place is read before
     * it is overwritten. For example, pos 3 copies 9 to 10, 8 to 9, and so on down to 3 to 4, and
     * then writes the new score at place 3.
     */
    public void saveScore(int pos, String date, int score)
    {
        for(int i = 10; i>=pos+1; i--){
            prefs.putInteger("score"+i+"int", getScore(i-1));
            prefs.putString("score"+i+"date", getScoreDate(i-1));}
        prefs.putInteger("score"+pos+"int", score);
        prefs.putString("score"+pos+"date", date);

        prefs.flush();
        // Only a new best score is sent remotely.
        if(pos == 1) saveRemotely(score);
    }

    /**
     * Resends the stored best score. Nothing is sent while place 1 is empty (-1) or the stored ID
     * is six characters or shorter. The name is URL-encoded so that spaces and symbols cannot
     * break the query string; if encoding fails, the label is sent empty.
     */
    public void saveRemotely()
    {
        String ID = getId();
        String Name = "";
        try {
            Name = URLEncoder.encode(getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
            if(ID != null && !(ID.equals("")) && ID.length() > 5 && getScore(1)!=-1)
            {
                Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
                httpRequest.setUrl("http://highscores.example/falldown.html?action=save&max="+getScore(1)+"&label="+Name+"&id="+ID);
                Gdx.net.sendHttpRequest(httpRequest, this);
            }
    }

    /**
     * Same request as above, but it sends the given score and does not check the table.
     */
    public void saveRemotely(int score)
    {
        String ID = getId();
        String Name = "";
        try {
            Name = URLEncoder.encode(getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(ID != null && !(ID.equals("")) && ID.length() > 5)
        {
            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setUrl("http://highscores.example/falldown.html?action=save&max="+score+"&label="+Name+"&id="+ID);
            Gdx.net.sendHttpRequest(httpRequest, this);
        }
    }

    public String getName()
    {
        return prefs.getString("player");
    }

    public void saveName(String name)
    {
        prefs.putString("player", name);
        prefs.flush();
    }

    public int getScore(int i)
    {
        return prefs.getInteger("score"+i+"int");
    }

    public String getScoreDate(int i)
    {
        return prefs.getString("score"+i+"date");
    }

    /**
     * Returns the first place whose stored score is strictly lower than the new one, or 0 if the
     * new score beats none. A tie ranks below the existing entry. With stored scores 50, 40, 30, a
     * score of 40 fails both 50 and 40, passes 30, and returns 3.
     */
    public int checkScore(int score)
    {
        return (score > getScore(1)) ? 1 : (score > getScore(2)) ? 2 :
                (score > getScore(3)) ? 3 : (score > getScore(4)) ? 4 :
                        (score > getScore(5)) ? 5 : (score > getScore(6)) ? 6 :
                                (score > getScore(7)) ? 7 : (score > getScore(8)) ? 8 :
                                        (score > getScore(9)) ? 9 : (score > getScore(10)) ? 10 : 0;
    }

    public void setRemoveAds(boolean state)
    {
        prefs.putBoolean("REMOVE_ADS", state);
        prefs.flush();
    }

    public boolean isRemoveAds()
    {
        // Returns false when the key has never been written.
        return prefs.getBoolean("REMOVE_ADS", false);
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        // Any status other than 200 marks the score as not saved remotely. On success the true
        // flag is flushed at once.
        if (httpResponse.getStatus().getStatusCode() != HttpURLConnection.HTTP_OK) {
            prefs.putBoolean("isSavedRemote", false);
            Gdx.app.log("NetAPITest", "An error ocurred since statusCode is not OK");
        } else {
            prefs.putBoolean("isSavedRemote", true);
            prefs.flush();
        }
    }

    @Override
    public void failed(Throwable t) {
    }

    @Override
    public void cancelled() {
    }

    /**
     * The flag starts as false and can only be set to true, by setAskChangeName.
     */
    public boolean isAskChangeName()
    {
        return prefs.getBoolean("ASKNAME", false);
    }

    public void setAskChangeName() {
        prefs.putBoolean("ASKNAME", true);
        prefs.flush();
    }

    public boolean isSavedId()
    {
        return prefs.getBoolean("IDSAVED", false);
    }

    /**
     * Asks the platform for an ID again and again until it gets one of at least five characters;
     * this blocks the calling thread until that happens. Once it succeeds, the ID and the
     * "IDSAVED" flag are stored.
     */
    public void saveID()
    {
        String ID = "";
        while(!(ID.length() >=5)) {
            ID = gr.actionResolver.getID();
        }
        prefs.putString("ID", ID);
        prefs.putBoolean("IDSAVED", true);
        prefs.flush();
    }

    public String getId()
    {
        return prefs.getString("ID");
    }
}

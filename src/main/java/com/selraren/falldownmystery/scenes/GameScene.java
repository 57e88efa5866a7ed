/*
 * Runs one round of the falling-ball game: the constructor sets up the camera, batch, fonts,
 * buttons, Box2D boundary walls and fixed pools of platforms and balls, then places one platform
 * and one ball. present draws the frame and then calls update, so each rendered frame advances the
 * game once; update does work only in the play and pre-lose states. generate picks a platform kind
 * at random and recycles the next slot of that kind's pool, and generateBall revives a dead ball.
 * Public setters such as bonusScore, setNewBall, setPauseOn, setReversOn, setUpOn and setTransp
 * only set fields, which update and present act on. gamestate moves between play and pause, and
 * from play through pre-lose to lose.
 */
package com.selraren.falldownmystery.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Align;
import com.selraren.falldownmystery.BoxContactListener;
import com.selraren.falldownmystery.Data;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.PhysicsWorld;
import com.selraren.falldownmystery.Resources;
import com.selraren.falldownmystery.Scene;
import com.selraren.falldownmystery.SoundManager;
import com.selraren.falldownmystery.buttons.Button;
import com.selraren.falldownmystery.interfaces.IButton;
import com.selraren.falldownmystery.objects.BackgroundImg;
import com.selraren.falldownmystery.objects.Ball;
import com.selraren.falldownmystery.objects.Platform;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class GameScene extends Scene implements InputProcessor{

	private GameRenderer gr;
	private Resources res;
	private Data data;
	private SpriteBatch batch;

	private float time;
	/**
	 * Scroll speed copied into every platform each play frame. It starts at 70, grows by deltaTime
	 * each frame (one unit per second), loses a third every 500 points, and is held near zero
	 * while the pause bonus runs.
	 */
	private float vel;
	/**
	 * Background speed; update keeps it at vel / 6, so 70 gives about 11.67.
	 */
	private float vel_back;
	/**
	 * Seconds the pause bonus lasts; pausetime ends the bonus once pauseTimer exceeds this value.
	 */
	static final float PAUSE_TIME = 5.0f;
	/**
	 * Seconds reversed controls last; present also divides by it to shrink the countdown bar.
	 */
	static final float REVERS_TIME = 10.0f;
	/**
	 * Held-key flags set by keyDown and cleared by keyUp; update reads them every play frame.
	 */
	private boolean isLeftBtn;
	private boolean isRightBtn;
	/**
	 * gamestate holds one of these codes, and the constructor finishes in STATE_PLAY.
	 */
	static final int STATE_PLAY = 1;
	static final int STATE_PAUSE = 2;
	static final int STATE_LOSE = 3;
	static final int STATE_RELAX = 4;
	static final int STATE_PRELOSE = 5;
	/**
	 * Cap on alive balls: update revives a ball only below it, and generate offers the twins bonus
	 * only below it.
	 */
	static final int N_BALL = 7;
	/**
	 * Size of every platform pool; each pool index wraps back to 0 when it reaches this value.
	 */
	static final int N_Platform = 5;
    /**
     * Alive-ball count copied in from update, so generate can decide whether the twins bonus is
     * allowed.
     */
    private int NumBalls;
    /**
     * +1 normally and -1 while reverstime runs; multiplies the accelerometer tilt so the tilt
     * direction flips.
     */
    private int ReversKoeff = 1;
	/**
	 * Static Box2D bodies built in the constructor that bound the play field.
	 */
	Body groundBody;
	Body leftWallBody;
	Body rightWallBody;
	Body platformBody;
	private float lowestY;
	private int aliveBalls;
	/**
	 * Counts bonus-branch draws in generate and stops at 5; while it is still below 5 after the
	 * increment, cases 7 to 9 yield coin platforms.
	 */
	private int firstFiveGen = 0;
	private float timerRelax = 0;
	/**
	 * Shared by the coin pop and the relax pop in present; each of them resets it to 0 when it
	 * finishes.
	 */
	private float popTimer;
	/**
	 * One-shot request: update spawns a ball at whereX, whereY if under the cap, then clears the
	 * flag.
	 */
	private boolean isNewBall = false;
	private boolean isPauseOn = false;
	/**
	 * One-shot request: the next play frame makes every ball transparent and clears the flag.
	 */
	private boolean isTranspOn = false;
	private boolean isReversOn = false;
    /**
     * One-shot request: the next play frame calls setUp(true) on every ball, then clears the flag.
     */
    private boolean isUpOn = false;
    private float reversTimer;
    private float pauseTimer;
    private Random random;
    private int gamestate;
    private int bestScore;
    double generation;

    /**
     * Alpha of the blinking reverse icon. It moves at 3 per second between 0 and 1, so one full
     * blink takes about two thirds of a second.
     */
    private float alphaRev = 1.0f;
    private int koeffRev = -3;
    private boolean isCoin = false;
    private float coin_x = 0;
    private float coin_y = 0;

    /**
     * Spawn point for a requested extra ball, read by update when isNewBall is set.
     */
    private float whereX = 0;
    private float whereY = 0;

	/**
	 * Points gathered since the last slowdown; every 500 triggers one slowdown and is subtracted,
	 * so any extra carries over.
	 */
	public int deltaScore = 0;
	/**
	 * Keeps the lose screen, which is drawn every frame, from saving the score more than once.
	 */
	private boolean isScoreSaved = false;

	InputMultiplexer inputMultiplexer;
	public int score;
	private Sprite revers;
	private Sprite pauseBonus;
	private Sprite reversBonus;
	private float popReversTimer;
	private float popPauseTimer;
    /**
     * Copy of vel taken on each frame without the pause bonus. pausetime restores vel from it when
     * the bonus ends.
     */
    private float tmpVel;
    /**
     * Each pop-up animation plays once per activation; pausetime and reverstime set these back to
     * true when their bonus expires.
     */
    private boolean isPopPause = true;
    private boolean isPopRevers = true;
    private boolean isRelax = false;


	private BitmapFont font;
	private BitmapFont font2;
	private BitmapFont font3;

	private ArrayList<Button> arrButtons;

	private Button button_pause;
	private Button button_resume;
	private Button button_menu_pause;
	private Button button_menu_lose;
	private Button button_replay;

	static final float TRANSP_PL = 4.0f;

	private PhysicsWorld pWorld;

	/**
	 * Each platform list is a fixed pool of N_Platform objects sharing one type code, the first
	 * Platform argument. The paired index is the slot that generate recycles next.
	 */
	private ArrayList<Platform> platform_1;
	private int i_pl1;

    private ArrayList<Platform> platform_2;
    private int i_pl2;

    private ArrayList<Platform> platform_3;
    private int i_pl3;

    private ArrayList<Platform> platform_4;
    private int i_pl4;

    private ArrayList<Platform> platform_5;
    private int i_pl5;

    private ArrayList<Platform> platform_6;
    private int i_pl6;

    private ArrayList<Platform> platform_7;
    private int i_pl7;

    private ArrayList<Platform> platform_8;
    private int i_pl8;

    private ArrayList<Platform> platform_9;
    private int i_pl9;

	/**
	 * The six bonus pools are also handed to the contact listener below.
	 */
	private ArrayList<Platform> platform_bonus_twins;
	private int i_pl_bonus_twins ;

	private ArrayList<Platform> platform_bonus_coin;
	private int i_pl_bonus_coin ;

	private ArrayList<Platform> platform_bonus_pause;
	private int i_pl_bonus_pause ;

	private ArrayList<Platform> platform_bonus_trans;
	private int i_pl_bonus_trans ;

	private ArrayList<Platform> platform_bonus_revers;
	private int i_pl_bonus_revers ;

    private ArrayList<Platform> platform_bonus_up;
    private int i_pl_bonus_up;

	private ArrayList<Ball> balls;
	private int i_ball;
	private BackgroundImg backGnd;


    public GameScene(GameRenderer renderer) {
        super(renderer);
        gr = renderer;
		res = gr.getResources();
        data = gr.getData();
        // Centres the camera on x 300, the middle of the 0 to 600 field that the side walls
        // enclose.
        gr.getCamera().position.set(300, 512 , 0);
		gr.getCamera().update();

		batch = new SpriteBatch();
		// The camera is not moved afterwards, so setting the projection once is enough.
		batch.setProjectionMatrix(gr.getCamera().combined);
		// The scene goes first in the multiplexer and the buttons are appended after it. The
		// scene's handlers return false, so the buttons also receive every event.
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Keeps the Android back key inside the app so keyDown can turn it into a pause.
		Gdx.input.setCatchBackKey(true);
		random = new Random();
		time = 0;
		vel = 70;
		vel_back = vel/6.0f;
		score = 0;
		deltaScore = 0;
		pauseTimer = 0;
        reversTimer = 0;
		// Best stored score; the lose screen raises it when the current score meets or beats it.
		bestScore = data.getScore(1);
		firstFiveGen = 0;

		if (!data.isRemoveAds()) {
			gr.actionResolver.initAdvt();
			gr.actionResolver.setVisibleAdvt(true);
		}
		else {
			gr.actionResolver.setVisibleAdvt(false);
		}

		 // The blinking reverse icon sits in the top bar. The two pop-up sprites start at scale 2
		 // and grow while they show.
		 revers = new Sprite(res.texBonusRevers);
		 revers.setPosition(345, 944);

		pauseBonus = new Sprite (res.texBonusPause);
		pauseBonus.setPosition(280, 600);
		pauseBonus.setScale(2);

		reversBonus = new Sprite(res.texBonusRevers);
		reversBonus.setPosition(280, 600);
		reversBonus.setScale(2);


		font = new BitmapFont(
				Gdx.files.internal("gfx/font.fnt"),
				Gdx.files.internal("gfx/font.png"), false);
		font.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


		font2 = new BitmapFont(
				Gdx.files.internal("gfx/font1.fnt"),
				Gdx.files.internal("gfx/font1.png"), false);
		font2.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// Loaded from the same files as font2 but kept as a separate font, so the relax pop can
		// scale without touching font2, which the coin pop and the lose screen also scale.
		font3 = new BitmapFont(
				Gdx.files.internal("gfx/font1.fnt"),
				Gdx.files.internal("gfx/font1.png"), false);
		font3.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);



		SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_MENU);

		// Starts the looping game music only if it is not already playing, so a replay does not
		// restart it.
		if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME)) {
			SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_GAME, true);
			SoundManager.MusicFile.play(SoundManager.MUSIC_FON_GAME);
		}

		arrButtons = new ArrayList<Button>();

		// Acts on touch up and only during play, so its hit area does nothing while it is hidden.
		button_pause = new Button(res.texPause, res.texPause, -1, SoundManager.SOUND_CLICK_1,
				525, 944, 5, 5, 5, 5,
				new IButton() {
					public void offState() {
					}

					public void onTouchUp() {
						if (gamestate == STATE_PLAY)
							gamestate = STATE_PAUSE;

					}

					public void onTouchDown() {

					}

					public void onTouchMoved() {

					}
				});
		arrButtons.add(button_pause);
		inputMultiplexer.addProcessor(button_pause);
		// Resume acts on touch down, and only while paused.
		button_resume = new Button(res.texBtnResume_0, res.texBtnResume_1, -1, -1,
				158, 570, 0, 0, 0, 0, new IButton() {
			public void offState() {
			}

			public void onTouchUp() {
			}

			public void onTouchDown() {
				if (gamestate == STATE_PAUSE) {
					SoundManager.SoundFile.play(SoundManager.SOUND_CLICK_1);
					gamestate = STATE_PLAY;
				}
			}

			public void onTouchMoved() {

			}
		});
		arrButtons.add(button_resume);
		inputMultiplexer.addProcessor(button_resume);



		button_menu_pause = new Button(res.texBtnMenu_0, res.texBtnMenu_1, -1, -1,
				158, 460 + 4, 0, 0, 0, 0,
				new IButton() {

					@Override
					public void onTouchUp() {
						if (gamestate == STATE_PAUSE){
							SoundManager.SoundFile.play(SoundManager.SOUND_CLICK_1);
							gr.setScene(new MainMenuScene(gr));

						}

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
		arrButtons.add(button_menu_pause);
		inputMultiplexer.addProcessor(button_menu_pause);





		// Before leaving for the menu from the lose screen, it shows an interstitial ad unless ads
		// are removed.
		button_menu_lose = new Button(res.texBtnMenu_0, res.texBtnMenu_1, -1, -1,
				160, 260 + 4, 5, 5, 5, 5, new IButton() {
			public void offState() {
			}

			public void onTouchUp() {
				if (gamestate == STATE_LOSE){
					SoundManager.SoundFile.play(SoundManager.SOUND_CLICK_1);

					if (!data.isRemoveAds())
						gr.actionResolver.showInterstitialAd();
					gr.setScene(new MainMenuScene(gr));
				}

			}

			public void onTouchDown() {

			}

			public void onTouchMoved() {

			}
		});
		arrButtons.add(button_menu_lose);
		inputMultiplexer.addProcessor(button_menu_lose);



		// Replay builds a fresh GameScene, whose constructor installs a new multiplexer and new
		// pools.
		button_replay = new Button(res.texReplay_0, res.texReplay_1, -1, -1, 160, 380 + 4, 5, 5, 5, 5,
				new IButton() {

					@Override
					public void onTouchUp() {
						if (gamestate == STATE_LOSE){
							SoundManager.SoundFile.play(SoundManager.SOUND_CLICK_1);
							gr.setScene(new GameScene(gr));
						}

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
		arrButtons.add(button_replay);
		inputMultiplexer.addProcessor(button_replay);




		 /* Physics */
		 pWorld = new PhysicsWorld(gr);
		

		 // createBox takes centres and half-extents. The ground centred at y -30 with half-height
		 // 30 has its top edge at y 0. The walls centred at x -30 and 630 with half-width 30 have
		 // their inner faces at x 0 and x 600.
		 groundBody = createBox(
					BodyDef.BodyType.StaticBody, 0, -30,
					600, 30, 1);
			 groundBody.setUserData("ground");

			leftWallBody = createBox(
						BodyDef.BodyType.StaticBody, -30, 0,
						30, 1324, 1);
			rightWallBody = createBox(
						BodyDef.BodyType.StaticBody, 600 + 30, 0,
						30, 1324, 1);

		 platform_1 = new ArrayList<Platform>();




		// Type codes 1, 2, 3 and 8 to 13 fill the plain pools; 4, 5, 6, 7, 14 and 15 fill the
		// bonus pools.
		for (int i = 0; i < N_Platform; i++)
			platform_1.add(new Platform(1, vel, pWorld, gr, GameScene.this));
			i_pl1 = 0;


        platform_2 = new ArrayList<Platform>();
        for (int i = 0; i < N_Platform; i++)
            platform_2.add(new Platform(2, vel, pWorld, gr, GameScene.this));
		 	i_pl2 = 0;


        platform_3 = new ArrayList<Platform>();
        for (int i = 0; i < N_Platform; i++)
            platform_3.add(new Platform(3, vel, pWorld, gr, GameScene.this));
		 	i_pl3 = 0;


        platform_4 = new ArrayList<Platform>();
        for (int i = 0; i < N_Platform; i++)
            platform_4.add(new Platform(8, vel, pWorld, gr, GameScene.this));
		 	i_pl4 = 0;


        platform_5 = new ArrayList<Platform>();
        for (int i = 0; i < N_Platform; i++)
            platform_5.add(new Platform(9, vel, pWorld, gr, GameScene.this));
		 	i_pl5 = 0;


        platform_6 = new ArrayList<Platform>();
        for (int i = 0; i < N_Platform; i++)
            platform_6.add(new Platform(10, vel, pWorld, gr, GameScene.this));
		 	i_pl6 = 0;


        platform_7 = new ArrayList<Platform>();
        for (int i = 0; i < N_Platform; i++)
            platform_7.add(new Platform(11, vel, pWorld, gr, GameScene.this));
		 	i_pl7 = 0;


		platform_7 = new ArrayList<Platform>();
		for (int i = 0; i < N_Platform; i++)
			platform_7.add(new Platform(11, vel, pWorld, gr, GameScene.this));
		i_pl7 = 0;


		platform_8 = new ArrayList<Platform>();
		for (int i = 0; i < N_Platform; i++)
			platform_8.add(new Platform(12, vel, pWorld, gr, GameScene.this));
		i_pl8 = 0;


		platform_9 = new ArrayList<Platform>();
		for (int i = 0; i < N_Platform; i++)
			platform_9.add(new Platform(13, vel, pWorld, gr, GameScene.this));
		i_pl9 = 0;


		platform_bonus_twins = new ArrayList<Platform>();
		for (int i = 0; i < N_Platform; i++)
			platform_bonus_twins.add(new Platform(4, vel, pWorld, gr, GameScene.this));
		i_pl_bonus_twins = 0;


		platform_bonus_coin = new ArrayList<Platform>();
		for (int i = 0; i < N_Platform; i++)
			platform_bonus_coin.add(new Platform(5, vel, pWorld, gr, GameScene.this));
		i_pl_bonus_coin = 0;


		platform_bonus_pause = new ArrayList<Platform>();
		for (int i = 0; i < N_Platform; i++)
			platform_bonus_pause.add(new Platform(6, vel, pWorld, gr, GameScene.this));
		i_pl_bonus_pause = 0;


		platform_bonus_trans = new ArrayList<Platform>();
		for (int i = 0; i < N_Platform; i++)
			platform_bonus_trans.add(new Platform(7, vel, pWorld, gr, GameScene.this));
		i_pl_bonus_trans = 0;

		platform_bonus_revers = new ArrayList<Platform>();
		for (int i = 0; i < N_Platform; i++)
			platform_bonus_revers.add(new Platform(14, vel, pWorld, gr, GameScene.this));
		i_pl_bonus_revers = 0;

        platform_bonus_up = new ArrayList<Platform>();
        for (int i = 0; i < N_Platform; i++)
            platform_bonus_up.add(new Platform(15, vel, pWorld, gr, GameScene.this));
        i_pl_bonus_up = 0;

		 
		 balls = new ArrayList<Ball>();
		for (int i = 0; i < N_BALL; i++)
			balls.add(new Ball(pWorld, gr,  GameScene.this));
		i_ball = 0;
		
		balls.add(new Ball(pWorld, gr, GameScene.this));


		// The listener receives the balls, all six bonus pools and this scene.
		pWorld.setContactListener(new BoxContactListener(balls, platform_bonus_twins, platform_bonus_coin, platform_bonus_pause, platform_bonus_trans, platform_bonus_revers, platform_bonus_up, GameScene.this));

		backGnd = new BackgroundImg(res.texBgGame, res.texBgGame1, res.texBgGame2, res.texBgGame3, res.texBgGame4, res.texBgGame5);
		
		// Seeds one platform and drops the first ball at (300, 900), just under the y 1000 line
		// where update kills balls.
		generate();
			generateBall(300, 900);


		gamestate = STATE_PLAY;
    }
	@Override
	public void update(float deltaTime) {

		// Pre-lose: every platform fades, and once time passes 5 the game-over sound plays and the
		// state moves to lose. The state check below lets the sound play only once.
		if (gamestate == STATE_PRELOSE) {
			for (int i = 0; i < N_Platform; i++){
				time+=deltaTime;
       		 	platform_1.get(i).fadeAway(deltaTime);
        		platform_2.get(i).fadeAway(deltaTime);
        		platform_3.get(i).fadeAway(deltaTime);
        		platform_4.get(i).fadeAway(deltaTime);
        		platform_5.get(i).fadeAway(deltaTime);
        		platform_6.get(i).fadeAway(deltaTime);
        		platform_7.get(i).fadeAway(deltaTime);
				platform_8.get(i).fadeAway(deltaTime);
				platform_9.get(i).fadeAway(deltaTime);
				platform_bonus_twins.get(i).fadeAway(deltaTime);
				platform_bonus_coin.get(i).fadeAway(deltaTime);
				platform_bonus_pause.get(i).fadeAway(deltaTime);
				platform_bonus_trans.get(i).fadeAway(deltaTime);
				platform_bonus_revers.get(i).fadeAway(deltaTime);
				platform_bonus_up.get(i).fadeAway(deltaTime);
       		 	if (time> 5 && gamestate == STATE_PRELOSE) {
       		 		SoundManager.SoundFile.play(SoundManager.SOUND_OVER);
       		 		gamestate = STATE_LOSE;
       		 	}
       		 	
       		}
			
		}
		if(gamestate == STATE_PLAY) {
			time+=deltaTime;
			// Applies a pending transparency request to every ball, then clears it so it runs only
			// once.
			if (isTranspOn) {
				for (int i = 0; i < balls.size(); i++)
					balls.get(i).setTransp(true);
				isTranspOn = false;
			}
			for (int i = 0; i < balls.size(); i++) {
			balls.get(i).update(deltaTime);
			}

			// Every 500 points slows play by a third; for example, vel 90 becomes 60. During a
			// pause it reduces tmpVel instead, so the speed restored after the pause already
			// includes the cut.
			if (deltaScore >=500) {
				SoundManager.SoundFile.play(SoundManager.SOUND_RELAX);
				if (!isPauseOn)
				vel-=vel/3;
				else tmpVel-=tmpVel/3;
				isRelax = true;
				deltaScore-=500;
			}


           // With no ball alive, play moves to pre-lose and time restarts at 0 for the fade
           // countdown.
           aliveBalls = 0;
			for (int i = 0; i < balls.size(); i++) {
				if (balls.get(i).isAlive()) aliveBalls++;
			}
			if (aliveBalls == 0) {
				time = 0;
				gamestate = STATE_PRELOSE;
			}
            NumBalls = aliveBalls;
			// A spawn request at the cap is dropped, because the flag is cleared either way.
			if (isNewBall) {
				 if (aliveBalls < N_BALL)
					generateBall(whereX, whereY);
				isNewBall = false;
			}

			backGnd.update(vel_back, deltaTime);

			// Without the pause bonus, tmpVel follows vel. With it, pausetime sets vel to 0, and
			// the increment below then leaves vel at only this frame's deltaTime, about 0.017 at
			// 60 fps.
			if (isPauseOn())
				pausetime(deltaTime);
			else tmpVel = vel;
			if (isReversOn)
				reverstime(deltaTime);

			// The speed grows by one unit per second of play: 70 becomes 130 after a minute with
			// no slowdowns or pauses.
			vel += deltaTime;
			vel_back = vel/6.0f;
            for (int i = 0; i < N_Platform; i++) {
            platform_1.get(i).vel = vel;
            platform_1.get(i).update(deltaTime);
            platform_2.get(i).update(deltaTime);
            platform_2.get(i).vel = vel;
            platform_3.get(i).update(deltaTime);
            platform_3.get(i).vel = vel;
                platform_4.get(i).update(deltaTime);
                platform_4.get(i).vel = vel;
                platform_5.get(i).update(deltaTime);
                platform_5.get(i).vel = vel;
                platform_6.get(i).update(deltaTime);
                platform_6.get(i).vel = vel;
                platform_7.get(i).update(deltaTime);
                platform_7.get(i).vel = vel;
				platform_8.get(i).update(deltaTime);
				platform_8.get(i).vel = vel;
				platform_9.get(i).update(deltaTime);
				platform_9.get(i).vel = vel;
				platform_bonus_twins.get(i).update(deltaTime);
				platform_bonus_twins.get(i).vel = vel;
				platform_bonus_coin.get(i).update(deltaTime);
				platform_bonus_coin.get(i).vel = vel;
				platform_bonus_pause.get(i).update(deltaTime);
				platform_bonus_pause.get(i).vel = vel;
				platform_bonus_trans.get(i).update(deltaTime);
				platform_bonus_trans.get(i).vel = vel;
				platform_bonus_revers.get(i).update(deltaTime);
				platform_bonus_revers.get(i).vel = vel;
                platform_bonus_up.get(i).update(deltaTime);
                platform_bonus_up.get(i).vel = vel;
        }
            
			// lowestY ends as the lowest ball's y. Only when some ball drops below 205 are live
			// platforms translated.
			lowestY = 1000;
            // For each ball: apply a pending setUp, track the lowest y, kill a ball above y 1000
            // (the isAlive check keeps the fade sound to once), clamp x to 20 to 580, and cancel
            // vertical motion below y 180 while keeping horizontal motion.
            for (int i = 0; i < balls.size(); i++) {
            	if (isUpOn)
            		balls.get(i).setUp(true);
					if (lowestY > balls.get(i).getY())
						lowestY = balls.get(i).getY();
					if (balls.get(i).getY() > 1000 && balls.get(i).isAlive()) {
						SoundManager.SoundFile.play(SoundManager.SOUND_BALL_FADE);
						balls.get(i).setAlive(false);
						balls.get(i).init();	
					}
					if (balls.get(i).getX()<20)
						balls.get(i).setX(20);
		        	if (balls.get(i).getX()>580)
		        		balls.get(i).setX(580);
					if (balls.get(i).getY() < 180) {
						balls.get(i).getBody().setLinearVelocity(balls.get(i).getBody().getLinearVelocity().x, 0);
					}
			}
			isUpOn = false;
           if (lowestY < 205)
        	   for(int i = 0; i < N_Platform; i++) {
        		   
        		   if (platform_1.get(i).isAlive()) platform_1.get(i).translate();
        		   if (platform_2.get(i).isAlive()) platform_2.get(i).translate();
        		   if (platform_3.get(i).isAlive()) platform_3.get(i).translate();
            	   if (platform_4.get(i).isAlive()) platform_4.get(i).translate();
            	   if (platform_5.get(i).isAlive()) platform_5.get(i).translate();
            	   if (platform_6.get(i).isAlive()) platform_6.get(i).translate();
				   if (platform_7.get(i).isAlive()) platform_7.get(i).translate();
					if (platform_8.get(i).isAlive()) platform_8.get(i).translate();
					if (platform_9.get(i).isAlive()) platform_9.get(i).translate();
					if (platform_bonus_twins.get(i).isAlive()) platform_bonus_twins.get(i).translate();
					if (platform_bonus_coin.get(i).isAlive()) platform_bonus_coin.get(i).translate();
					if (platform_bonus_pause.get(i).isAlive()) platform_bonus_pause.get(i).translate();
					if (platform_bonus_trans.get(i).isAlive()) platform_bonus_trans.get(i).translate();
					if (platform_bonus_revers.get(i).isAlive()) platform_bonus_revers.get(i).translate();
                   if (platform_bonus_up.get(i).isAlive()) platform_bonus_up.get(i).translate();


               }
	  

            // Tilt moves the balls by accelerometer X times deltaTime times -1, with ReversKoeff
            // flipping the sign. The arrow keys swap direction while reverse is on.
            for (int i = 0; i <balls.size(); i++) {
            	balls.get(i).move(ReversKoeff*Gdx.input.getAccelerometerX()*deltaTime*(-1));
            	if (isLeftBtn) {
                    if (!isReversOn)
            		balls.get(i).moveLeft();
                    else balls.get(i).moveRight();
                }
            	if (isRightBtn) {
                    if (!isReversOn)
            		balls.get(i).moveRight();
                    else balls.get(i).moveLeft();
                }
            }
			// The physics step runs last, after this frame's velocity and position changes have
			// been applied.
			pWorld.update(deltaTime);
		}
		
	}

    public void generate() {
        // Draws from 0 to 1. A value strictly between 0.2 and 0.8 (about 60%) picks a plain
        // platform; anything else goes to the bonus branch.
        generation = random.nextDouble();
        if ((generation > 0.2) && (generation < 0.8)) {
            // nextInt(10) + 1 gives 1 to 10. Case 4 gives a coin platform even in the plain
            // branch. Each case resets the slot at its pool index without checking isAlive, then
            // advances the index, so index 4 wraps to 0.
            switch (random.nextInt(10) + 1) {
                case 1:
                    platform_1.get(i_pl1).reset();
                    i_pl1++;
                    if (i_pl1 >= N_Platform) i_pl1 = 0;
                    break;
                case 2:
                    platform_2.get(i_pl2).reset();
                    i_pl2++;
                    if (i_pl2 >= N_Platform) i_pl2 = 0;
                    break;
                case 3:
                    platform_3.get(i_pl3).reset();
                    i_pl3++;
                    if (i_pl3 >= N_Platform) i_pl3 = 0;
                    break;
                case 4:
                    platform_bonus_coin.get(i_pl_bonus_coin).reset();
                    i_pl_bonus_coin++;
                    if (i_pl_bonus_coin >= N_Platform) i_pl_bonus_coin = 0;
                    break;
                case 5:
                    platform_4.get(i_pl4).reset();
                    i_pl4++;
                    if (i_pl4 >= N_Platform) i_pl4 = 0;
                    break;
                case 6:
                    platform_5.get(i_pl5).reset();
                    i_pl5++;
                    if (i_pl5 >= N_Platform) i_pl5 = 0;
                    break;
                case 7:

                    {
                        platform_6.get(i_pl6).reset();
                        i_pl6++;
                        if (i_pl6 >= N_Platform) i_pl6 = 0;

                    }
                    break;
                case 8:
                    platform_7.get(i_pl7).reset();
                    i_pl7++;
                    if (i_pl7 >= N_Platform) i_pl7 = 0;
                    break;
                case 9:
                    platform_8.get(i_pl8).reset();
                    i_pl8++;
                    if (i_pl8 >= N_Platform) i_pl8 = 0;
                    break;
                case 10:
                    platform_9.get(i_pl9).reset();
                    i_pl9++;
                    if (i_pl9 >= N_Platform) i_pl9 = 0;
                    break;
                default:
                    break;
            }
        } else {
			// The counter is incremented before the switch. The first four bonus draws therefore
			// produce coins in cases 7 to 9; on the fifth the counter becomes 5 and that draw
			// already gets the normal outcome.
			if (firstFiveGen <5) firstFiveGen++;
            // nextInt(6) + 4 gives 4 to 9, one value for each case below.
            switch (random.nextInt(6) + 4) {
                case 4:
                    // Twins appear only while fewer than N_BALL balls are alive; otherwise a
                    // type-1 platform is used.
                    if(NumBalls<N_BALL) {
                        platform_bonus_twins.get(i_pl_bonus_twins).reset();
                        i_pl_bonus_twins++;
                        if (i_pl_bonus_twins >= N_Platform) i_pl_bonus_twins = 0;
                    }
                    else  {
                        platform_1.get(i_pl1).reset();
                        i_pl1++;
                        if (i_pl1 >= N_Platform) i_pl1 = 0;
                    }
                    break;
                case 5:
                    // A second pause bonus is not offered while one is running; a type-1 platform
                    // is used instead.
                    if(!this.isPauseOn) {
                        platform_bonus_pause.get(i_pl_bonus_pause).reset();
                        i_pl_bonus_pause++;
                        if (i_pl_bonus_pause >= N_Platform) i_pl_bonus_pause = 0;
                        break;
                    } else {
                        platform_1.get(i_pl1).reset();
                        i_pl1++;
                        if (i_pl1 >= N_Platform) i_pl1 = 0;
                    }
                    break;
                case 6:
					// While no transparency request is pending, this case gives the transparency
					// platform or a coin platform with equal chance.
					if (!isTranspOn) {
						if (random.nextBoolean()) {
							platform_bonus_trans.get(i_pl_bonus_trans).reset();
							i_pl_bonus_trans++;
							if (i_pl_bonus_trans >= N_Platform) i_pl_bonus_trans = 0;
							break;
						} else {
							platform_bonus_coin.get(i_pl_bonus_coin).reset();
							i_pl_bonus_coin++;
							if (i_pl_bonus_coin >= N_Platform) i_pl_bonus_coin = 0;
						}
					}
                    else {
                        platform_2.get(i_pl2).reset();
                        i_pl2++;
                        if (i_pl2 >= N_Platform) i_pl2 = 0;
                    }
                    break;
                case 7:
                    if (firstFiveGen < 5) {
						platform_bonus_coin.get(i_pl_bonus_coin).reset();
						i_pl_bonus_coin++;
						if (i_pl_bonus_coin >= N_Platform) i_pl_bonus_coin = 0;
					}
                    else {
							// After the first four bonus draws, this case gives the reverse
							// platform nine times in ten and a coin otherwise.
							if (random.nextDouble() > 0.1) {
								platform_bonus_revers.get(i_pl_bonus_revers).reset();
								i_pl_bonus_revers++;
								if (i_pl_bonus_revers >= N_Platform) i_pl_bonus_revers = 0;
								break;
							}
							else {
								platform_bonus_coin.get(i_pl_bonus_coin).reset();
								i_pl_bonus_coin++;
								if (i_pl_bonus_coin >= N_Platform) i_pl_bonus_coin = 0;
							}
					}
                    break;
                case 8:
					if (firstFiveGen < 5) {
						platform_bonus_coin.get(i_pl_bonus_coin).reset();
						i_pl_bonus_coin++;
						if (i_pl_bonus_coin >= N_Platform) i_pl_bonus_coin = 0;
					} else {
							platform_bonus_up.get(i_pl_bonus_up).reset();
							i_pl_bonus_up++;
							if (i_pl_bonus_up >= N_Platform) i_pl_bonus_up = 0;
                    }
                    break;
                case 9:
					if (firstFiveGen < 5) {
						platform_bonus_coin.get(i_pl_bonus_coin).reset();
						i_pl_bonus_coin++;
						if (i_pl_bonus_coin >= N_Platform) i_pl_bonus_coin = 0;
					} else {
                        platform_bonus_up.get(i_pl_bonus_up).reset();
                        i_pl_bonus_up++;
                        if (i_pl_bonus_up >= N_Platform) i_pl_bonus_up = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reuses the first ball that is not alive, scanning upward from i_ball. The scan wraps past the
     * last ball to 0 while searching; after a ball has been reset, i_ball goes back to 0 at N_BALL.
     * Callers check that fewer than N_BALL balls are alive first.
     */
    public  void generateBall(float posX, float posY) {
    	// The loop only ends once a dead ball is found; i_ball still advances past the reused
    	// ball, so the next search starts after it.
    	boolean flag = true;
		while (flag) {
			if (!balls.get(i_ball).isAlive()) {
				balls.get(i_ball).reset(posX, posY);
				flag = false;
			}
			i_ball++;
			if (i_ball>=balls.size()) i_ball = 0;
		}
		if (i_ball>=N_BALL) i_ball = 0;

    }

	/**
	 * Draws background, platforms, pop-ups, balls, top bar and overlays in that order. update runs
	 * after batch.end(), so game logic advances once per rendered frame.
	 */
	@Override
	public void present(float deltaTime) {
		
		batch.begin();
		backGnd.present(batch);
		for (int i = 0; i < N_Platform; i++) {
		platform_1.get(i).present(batch, deltaTime);
        platform_2.get(i).present(batch, deltaTime);
        platform_3.get(i).present(batch, deltaTime);
            platform_4.get(i).present(batch, deltaTime);
            platform_5.get(i).present(batch, deltaTime);
            platform_6.get(i).present(batch, deltaTime);
            platform_7.get(i).present(batch, deltaTime);
            platform_8.get(i).present(batch, deltaTime);
            platform_9.get(i).present(batch, deltaTime);
            platform_bonus_twins.get(i).present(batch, deltaTime);
            platform_bonus_coin.get(i).present(batch, deltaTime);
            platform_bonus_pause.get(i).present(batch, deltaTime);
            platform_bonus_trans.get(i).present(batch, deltaTime);
            platform_bonus_revers.get(i).present(batch, deltaTime);
            platform_bonus_up.get(i).present(batch, deltaTime);
		}
        // Coin pop: for 0.7 seconds the text is drawn at the coin position and font2 grows by
        // deltaTime per frame. Then the scale goes back to 1 and the pop ends.
        if (isCoin) {
            popTimer += deltaTime;
            if (popTimer < 0.7f) {
                font2.draw(batch,  "+10", coin_x, coin_y + 20);
                font2.getData().setScale(font2.getScaleX() + deltaTime);
            } else {
                font2.getData().setScale(1, 1);
                popTimer = 0;
                isCoin = false;
            }
        }
		// The pause pop-up grows by deltaTime each frame at half alpha for one second. It then
		// stays hidden until pausetime sets isPopPause again and resets the scale to 2.
		if(isPauseOn) {
			if (isPopPause) {
				popPauseTimer += deltaTime;
				pauseBonus.scale(deltaTime);
				if (popPauseTimer < 1.0f) {
					pauseBonus.draw(batch, 0.5f);
				} else {
					pauseBonus.draw(batch, 0.5f);
					popPauseTimer = 0.0f;
					isPopPause = false;
				}
			}
		}
		if(isReversOn) {
			if (isPopRevers) {
				popReversTimer += deltaTime;
				reversBonus.scale(deltaTime);
				if (popReversTimer < 1.0f) {
					reversBonus.draw(batch, 0.5f);
				} else {
					reversBonus.draw(batch, 0.5f);
					popReversTimer = 0.0f;
					isPopRevers = false;
				}
			}
		}
		for (int i = 0; i < balls.size(); i++) {
		balls.get(i).present(batch, deltaTime);
		}
		batch.draw(res.texTop, 0, 944 + 50);
		// Score text in the top bar, in a 200-wide box starting at x 150.
		font.draw(batch, ""+score, 150, 1024, 200, Align.left, true);
        batch.draw(res.texScore, 15, 951);
		// Relax pop: shows the score rounded down to a multiple of 500, so 1230 shows 1000, while
		// font3 grows by 1.5 per second for 0.7 seconds.
		if (isRelax) {
				popTimer += deltaTime;
				font3.getData().setScale(font3.getScaleX() + 1.5f*deltaTime);
				if (popTimer < 0.7f) {
					font3.draw(batch, "" + (score - score % 500), 270, 600);
				} else {
					isRelax = false;
					font3.getData().setScale(1, 1);
					popTimer = 0;

				}
		}
		if(isReversOn) {
			revers.draw(batch, alphaRev);
			alphaRev+=koeffRev*deltaTime;
			if (alphaRev < 0) {
				alphaRev = 0 ;
				koeffRev = 3;
			}
			if (alphaRev > 1) {
				alphaRev = 1 ;
				koeffRev = -3;
			}

            // Countdown bar: the x scale is 1 - reversTimer / 10, anchored at the left edge. After
            // 4 seconds the bar is 60% of full width, with its right end moving left.
            batch.draw(res.texLineScale, 400, 944 + 18,
                    0f, res.texLineScale.getHeight()/2,
                    res.texLineScale.getWidth(), res.texLineScale.getHeight(), 1.0f - reversTimer/REVERS_TIME, 1.0f,
                    0f, 0, 0, res.texLineScale.getWidth(), res.texLineScale.getHeight(), false, false);
        }
        // Only the buttons of the current state are drawn. All of them stay registered for input,
        // and each callback checks gamestate.
        if (gamestate == STATE_PLAY) {
			button_pause.present(batch, deltaTime, gr.getCamera());
		}

		if (gamestate == STATE_PAUSE) {
			batch.draw(res.texDark, 0, 0);
			button_resume.present(batch, deltaTime, gr.getCamera());
			button_menu_pause.present(batch, deltaTime, gr.getCamera());
		}
		if (gamestate == STATE_LOSE) {
			batch.draw(res.texLoseFon, 0, 0);
			button_menu_lose.present(batch, deltaTime, gr.getCamera());
			button_replay.present(batch, deltaTime, gr.getCamera());
			// A score equal to the best also shows the best-score badge.
			font2.getData().setScale(0.8f);
			if (score >= bestScore) {
				bestScore = score;
				batch.draw(res.texBestScore, 310, 474);
			}
			font2.draw(batch,  ""+score, 180, 729, 220, Align.center, true);
			font2.draw(batch,  ""+bestScore, 180, 594, 220, Align.center, true);
			// A non-zero result from checkScore is passed to saveScore together with today's date
			// in dd.MM.yyyy form and the score. The flag then stops any further save for this
			// round.
			if (!isScoreSaved) {
				if (data.checkScore(score) != 0) {
					DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
					Date date = new Date();


					data.saveScore(data.checkScore(score), df.format(date), score);
				}
				isScoreSaved = true;
			}

		}

		batch.end();

		update(deltaTime);

	}

	

	/**
	 * Converts pixel values to Box2D units, then creates the body and a box fixture. setAsBox
	 * takes half-widths, so width and height here are half-extents. Box2D copies the shape into
	 * the fixture, so the shape can be freed right away.
	 */
	private Body createBox(BodyDef.BodyType type, float x, float y,
			float width, float height, float density) {
		
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(
				PhysicsWorld.convertToBox(x),
				PhysicsWorld.convertToBox(y));

		Body box = pWorld.getWorld().createBody(def);
		PolygonShape poly = new PolygonShape();
		  poly.setAsBox(PhysicsWorld.convertToBox(width),
		  PhysicsWorld.convertToBox(height));

		box.createFixture(poly, density);
		poly.dispose();

		return box;
	}
	
	/**
	 * Called on app pause. During play it drops into the in-game pause menu; it records music state
	 * for restoring.
	 */
	@Override
	public void pause() {
		if (gamestate == STATE_PLAY)
			gamestate = STATE_PAUSE;
		SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_GAME);
	}

	@Override
	public void resume() {

        
	}
	

	/**
	 * Frees the batch, the three fonts and the Box2D world created here; the textures from
	 * Resources are not released by this method.
	 */
	@Override
	public void dispose() {
		batch.dispose();
		font.dispose();
		font2.dispose();
		font3.dispose();
		pWorld.getWorld().dispose();
	}
	
	@Override
	public Scene setScene(int scene) {
		return null;
	}


	@Override
	public void getMessage(String data) {

	}
	/**
	 * Back pauses only during play. The arrow keys set held flags that update applies every frame.
	 * Returning false passes the event on to the buttons.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {

			if (gamestate == STATE_PLAY)
				gamestate = STATE_PAUSE;
		}
		
		if (keycode == Keys.LEFT) {
			isLeftBtn = true;
		}
		if (keycode == Keys.RIGHT) {
			isRightBtn = true;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

    /**
     * Releasing UP makes every ball jump, whatever the state. ESCAPE leaves for the main menu from
     * any state.
     */
    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Keys.LEFT) {
            isLeftBtn = false;
        }
        if (keycode == Keys.RIGHT) {
            isRightBtn = false;
        }
        if (keycode == Keys.UP) {
            for (int i =0; i < balls.size(); i++)
                balls.get(i).jump();

        }

        if(keycode == Keys.ESCAPE) {
            gr.setScene(new MainMenuScene(gr));
        }
        return false;
    }

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Maps screen pixels to world units with integer math: subtract the viewport offset, scale by
	 * the world-to-viewport ratio, and flip Y so it grows upward. With no offset and a viewport
	 * twice the world width, screenX 600 maps to 300. Touches outside the pause button make all
	 * balls jump.
	 */
	@Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		int touchX = ((screenX-GameRenderer.svX)*GameRenderer.WIN_WIDTH_CONST)
				/GameRenderer.svW;
		int touchY = GameRenderer.WIN_HEIGHT_CONST - ((screenY-GameRenderer.svY)*GameRenderer.WIN_HEIGHT_CONST)
				/GameRenderer.svH;

		if (gamestate == STATE_PLAY || gamestate == STATE_RELAX) {
			if (!contains(touchX,touchY, 525, 944, res.texPause.getWidth(), res.texPause.getHeight())) {
				for (int i =0; i < balls.size(); i++){
					balls.get(i).jump();
				}
			}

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

    public float getWhereX() {
        return whereX;
    }

    public void setWhereX(float whereX) {
        this.whereX = whereX;
    }

    public float getWhereY() {
        return whereY;
    }

    public void setWhereY(float whereY) {
        this.whereY = whereY;
    }

    public void setNewBall(boolean isNewBall) {
		this.isNewBall = isNewBall;
	}
    /**
     * Converts the contact position from Box2D units to pixels for the pop. The bonus counts
     * toward both the score and the 500-point slowdown.
     */
    public void bonusScore(int bonus, float posx, float posy) {
        isCoin = true;
        score+=bonus;
        deltaScore += bonus;
        coin_x = PhysicsWorld.convertToWorld(posx);
        coin_y = PhysicsWorld.convertToWorld(posy);
    }

	public void bonusScore(int bonus) {
			score+=bonus;
			deltaScore += bonus;
	}


	public boolean isPauseOn() {
		return isPauseOn;
	}

	public void setPauseOn(boolean isPauseOn) {

		this.isPauseOn = isPauseOn;

	}

	/**
	 * Turning reverse on while it is already on restarts the 10-second countdown. Turning it on
	 * from off keeps reversTimer, which reverstime leaves at 0 when it expires.
	 */
	public void setReversOn (boolean isReversOn) {
		if (this.isReversOn && isReversOn)
		reversTimer = 0;
		this.isReversOn = isReversOn;
	}

    public void setUpOn(boolean isUpOn) {
        this.isUpOn = isUpOn;
    }

    /**
     * Both edges are inclusive: a 50-wide box at x 525 accepts x from 525 to 575.
     */
    public boolean contains(int touchX, int touchY, int x, int y, int width, int height) {

		if ((touchX >= x && touchX <= x+width) && (touchY >= y && touchY <= y+height)) {
            return true;
        }

        return false;
    }

	/**
	 * Keeps vel at 0 while the bonus runs. Once more than 5 seconds have built up, it restores the
	 * saved speed and background speed, ends the bonus and re-arms its pop-up. setPauseOn does not
	 * restart this timer the way setReversOn does.
	 */
	public void pausetime(float deltaTime) {
		pauseTimer+=deltaTime;
		vel = 0;
		if (pauseTimer > PAUSE_TIME) {
			vel = tmpVel;
			vel_back = vel/6;
			pauseTimer = 0;
			this.isPauseOn = false;
            isPopPause = true;
            pauseBonus.setScale(2);
		}
	}

    /**
     * Holds ReversKoeff at -1 while running. After more than 10 seconds it restores +1, ends
     * reverse, and re-arms the pop-up at scale 2.
     */
    public void reverstime(float deltaTime) {
        reversTimer+=deltaTime;
        ReversKoeff = -1;
        if (reversTimer > REVERS_TIME) {
            ReversKoeff = 1;
            reversTimer = 0;
            this.isReversOn = false;
            isPopRevers = true;
            reversBonus.setScale(2);
        }
    }

	public void setTransp() {
		isTranspOn = true;
		
	}
}

/*
 * Loads and holds the textures drawn by the menus, help, settings, scores, game and pause screens.
 * The constructor builds one shared texture parameter and the AssetManager. loadTextures only
 * queues each image path with that parameter, so nothing is in memory until the manager is driven
 * to completion through getManager. loadCompleted then sets up the audio in SoundManager and
 * copies each finished texture from the manager into a public field, using the same path string.
 * Fields read before loadCompleted stay null, and calling loadCompleted before loading finishes
 * makes the manager's get throw.
 */
package com.selraren.falldownmystery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;

/**
 * The Texture objects in these fields belong to the AssetManager, which releases its loaded assets
 * when it is disposed; disposing one of them directly would leave the manager holding a released
 * texture.
 */
public class Resources
{
	/**
	 * Each field stays null until loadCompleted assigns it. Pairs ending in _0 and _1 come from
	 * files with the same suffixes; which of the two a screen shows is decided by the code that
	 * reads them.
	 */
	public Texture texLineScale;
	public Texture texBgMainMenu;
	public Texture texPlay_0;
	public Texture texPlay_1;
	public Texture texExit_0;
	public Texture texExit_1;
	public Texture texHS_0;
	public Texture texHS_1;
	
	public Texture texSettings_0;
	public Texture texSettings_1;
	public Texture texMG_0;
	public Texture texMG_1;
	public Texture texRemoveAds_0;
	public Texture texRemoveAds_1;
	
	public Texture texFiller;
	public Texture texNewGame;
	public Texture texLinePreloader;
	public Texture texBgPreloader;
	public Texture texHelp;
	public Texture texHelp_0;
	public Texture texHelp_1;
	public Texture texBgSettingsMenu;
	public Texture texOff_0;
	public Texture texOff_1;
	public Texture texOn_0;
	public Texture texOn_1;
	public Texture texBgScoresMenu;
	public Texture texStar;
	public Texture texShine;
	public Texture texBgGame;
	public Texture texBgGame1;
	public Texture texBgGame2;
	public Texture texBgGame3;
	public Texture texBgGame4;
	public Texture texBgGame5;
	public Texture texCoin;
	public Texture texPause;
	public Texture texBlock_1;
	public Texture texBlock_2;
	public Texture texWall_1;
	public Texture texWall_2;
	public Texture texWall_3;
	public Texture texWall_4;
	public Texture texWall_5;
	public Texture texBonusTwins;
	public Texture texBonusPause;
	public Texture texBonusTrans;
	public Texture texScore;
	public Texture texBonusRevers;
	public Texture texBonusUp;
	public Texture texLoseFon;
	public Texture texReplay_0;
	public Texture texReplay_1;
	public Texture texEye_L_1;
	public Texture texEye_L_2;
	public Texture texEye_L_3;
	public Texture texEye_R_1;
	public Texture texEye_R_2;
	public Texture texEye_R_3;
	public Texture texTop;
	public Texture texBestScore;
	public Texture texBtnMenu_0;
	public Texture texBtnMenu_1;
	public Texture texBtnResume_0;
	public Texture texBtnResume_1;
	public Texture texDark;
	public Texture texBackArrow_0;
	public Texture texBackArrow_1;
	public Texture texGlobal_0;
	public Texture texGlobal_1;
	public Texture texGlobalSc;
	
	/**
	 * One parameter object is passed to every load call here, so all these textures share linear
	 * filtering and no mipmaps; getTextureParameter hands out this same instance for textures
	 * queued elsewhere.
	 */
	private TextureLoader.TextureParameter param;
	/**
	 * Keyed by file path: a texture is stored once per path, and get returns that stored instance.
	 */
	private AssetManager manager;
	
	/**
	 * Only prepares the settings and the manager; no file is read until textures are queued and
	 * the manager is driven to finish them.
	 */
	public Resources()
	{
		param = new TextureLoader.TextureParameter();
		// Linear filtering in both directions smooths sprites drawn at a size other than their
		// pixel size, and Linear samples no mipmap levels, which matches genMipMaps being false.
		param.minFilter = Texture.TextureFilter.Linear;
		param.magFilter = Texture.TextureFilter.Linear;
		param.genMipMaps = false;
		
		// The no-argument constructor resolves the asset paths below as internal files, packaged
		// with the application.
		manager = new AssetManager();
	}
	
	/**
	 * Only queues work; the caller must then pump getManager().update() until it returns true, or
	 * call finishLoading(), before calling loadCompleted.
	 */
	public void load()
	{
		loadTextures();
	}
	
	
	/**
	 * Each call adds a path, the Texture type and the shared parameter to the manager's queue
	 * without reading the file, so this returns quickly and the decoding happens during the
	 * manager's update or finishLoading.
	 */
	public void loadTextures()
	{
		// Every path here must match, character for character, the string passed to get in
		// loadCompleted; a path fetched there but never queued here makes get throw.
		manager.load("gfx/line.png", Texture.class, param);
		
		// Main menu.
		manager.load("gfx/menu_main/fon_main.png", Texture.class, param);
		manager.load("gfx/menu_main/main_play_0.png", Texture.class, param);
		manager.load("gfx/menu_main/main_play_1.png", Texture.class, param);
		manager.load("gfx/menu_main/main_exit_0.png", Texture.class, param);
		manager.load("gfx/menu_main/main_exit_1.png", Texture.class, param);
		manager.load("gfx/menu_main/main_hs_0.png", Texture.class, param);
		manager.load("gfx/menu_main/main_hs_1.png", Texture.class, param);
		manager.load("gfx/menu_main/main_settings_0.png", Texture.class, param);
		manager.load("gfx/menu_main/main_settings_1.png", Texture.class, param);
		manager.load("gfx/menu_main/main_mg_0.png", Texture.class, param);
		manager.load("gfx/menu_main/main_mg_1.png", Texture.class, param);
		manager.load("gfx/menu_main/removeads_0.png", Texture.class, param);
		manager.load("gfx/menu_main/removeads_1.png", Texture.class, param);
		manager.load("gfx/menu_main/filler.png", Texture.class, param);
		manager.load("gfx/menu_main/newgame.png", Texture.class, param);
		
		// Help menu.
		manager.load("gfx/help_0.png", Texture.class, param);
		manager.load("gfx/help_1.png", Texture.class, param);
		manager.load("gfx/help.png", Texture.class, param);
		
		// Settings menu.
		manager.load("gfx/menu_settings/fon_set.png", Texture.class, param);
		manager.load("gfx/menu_settings/set_off_0.png", Texture.class, param);
		manager.load("gfx/menu_settings/set_off_1.png", Texture.class, param);
		manager.load("gfx/menu_settings/set_on_0.png", Texture.class, param);
		manager.load("gfx/menu_settings/set_on_1.png", Texture.class, param);
		
		// Scores menu.
		manager.load("gfx/fon_scores.png", Texture.class, param);
		
		// Game.
		manager.load("gfx/game/star.png", Texture.class, param);
		manager.load("gfx/game/shine.png", Texture.class, param);
		manager.load("gfx/game/fon_game.png", Texture.class, param);
		manager.load("gfx/game/fon_game1.png", Texture.class, param);
		manager.load("gfx/game/fon_game2.png", Texture.class, param);
		manager.load("gfx/game/fon_game3.png", Texture.class, param);
		manager.load("gfx/game/fon_game4.png", Texture.class, param);
		manager.load("gfx/game/fon_game5.png", Texture.class, param);
		manager.load("gfx/game/coin.png", Texture.class, param);
		manager.load("gfx/game/pause.png", Texture.class, param);
		manager.load("gfx/game/block_1.png", Texture.class, param);
		manager.load("gfx/game/block_2.png", Texture.class, param);
		manager.load("gfx/game/wall_1.png", Texture.class, param);
		manager.load("gfx/game/wall_2.png", Texture.class, param);
		manager.load("gfx/game/wall_3.png", Texture.class, param);
		manager.load("gfx/game/wall_4.png", Texture.class, param);
		manager.load("gfx/game/wall_5.png", Texture.class, param);
		manager.load("gfx/game/twins.png", Texture.class, param);
		manager.load("gfx/game/bonus_pause.png", Texture.class, param);
		manager.load("gfx/game/bonus_trans.png", Texture.class, param);
		manager.load("gfx/game/score.png", Texture.class, param);
		manager.load("gfx/game/bonus_revers.png", Texture.class, param);
		manager.load("gfx/game/bonus_up.png", Texture.class, param);
		manager.load("gfx/game/eye_left_1.png", Texture.class, param);
		manager.load("gfx/game/eye_left_2.png", Texture.class, param);
		manager.load("gfx/game/eye_left_3.png", Texture.class, param);
		manager.load("gfx/game/eye_right_1.png", Texture.class, param);
		manager.load("gfx/game/eye_right_2.png", Texture.class, param);
		manager.load("gfx/game/eye_right_3.png", Texture.class, param);
		manager.load("gfx/game/top.png", Texture.class, param);
		manager.load("gfx/game/youlose_fon.png", Texture.class, param);
		manager.load("gfx/game/replay_0.png", Texture.class, param);
		manager.load("gfx/game/replay_1.png", Texture.class, param);
		manager.load("gfx/game/best.png", Texture.class, param);
		
		// Pause menu.
		manager.load("gfx/pause/dark.png", Texture.class, param);
		// Queue order has no effect on retrieval: resume_1 is queued before resume_0, yet each is
		// fetched by its own path in loadCompleted.
		manager.load("gfx/pause/resume_1.png", Texture.class, param);
		manager.load("gfx/pause/resume_0.png", Texture.class, param);
		manager.load("gfx/pause/menubtn_0.png", Texture.class, param);
		manager.load("gfx/pause/menubtn_1.png", Texture.class, param);
		
		// buttons
		manager.load("gfx/backarrow_0.png", Texture.class, param);
		manager.load("gfx/backarrow_1.png", Texture.class, param);
		manager.load("gfx/global_0.png", Texture.class, param);
		manager.load("gfx/global_1.png", Texture.class, param);
		manager.load("gfx/globals.png", Texture.class, param);
	}
	
	/**
	 * Must run only after the manager has finished every queued texture, because get throws for an
	 * asset that is not loaded yet. Audio is set up first: the arrays are sized by the
	 * SoundManager count constants, then each file is stored in the slot its index constant names.
	 */
	public void loadCompleted() {
		// Подготовить аудио.
		SoundManager.initMusic(SoundManager.NUMBER_MUSIC_FILE);
		SoundManager.initSound(SoundManager.NUMBER_SOUND_FILE);
		
		// Slots follow the index constants, not call order: game music is added first yet lands in
		// slot 1 (MUSIC_FON_GAME), and menu music goes in slot 0.
		SoundManager.addMusic(Gdx.files.internal("sounds/fon_game.ogg"), SoundManager.MUSIC_FON_GAME);
		SoundManager.addMusic(Gdx.files.internal("sounds/fon_menu.ogg"), SoundManager.MUSIC_FON_MENU);
		// Sound files are decoded here through Gdx.audio, outside the AssetManager, so they do not
		// count in its progress. The eight constants 0 through 7 each appear once, filling all
		// NUMBER_SOUND_FILE slots; an index of 8 or more would throw
		// ArrayIndexOutOfBoundsException.
		SoundManager.addSound(Gdx.files.internal("sounds/click_1.ogg"), SoundManager.SOUND_CLICK_1);
		SoundManager.addSound(Gdx.files.internal("sounds/fell01.ogg"), SoundManager.SOUND_FALL);
		SoundManager.addSound(Gdx.files.internal("sounds/bonus.ogg"), SoundManager.SOUND_BONUS_STAR);
		SoundManager.addSound(Gdx.files.internal("sounds/anti_bonus.ogg"), SoundManager.SOUND_BONUS_ANTI);
		SoundManager.addSound(Gdx.files.internal("sounds/gameover.ogg"), SoundManager.SOUND_OVER);
		SoundManager.addSound(Gdx.files.internal("sounds/ball_fade.ogg"), SoundManager.SOUND_BALL_FADE);
		SoundManager.addSound(Gdx.files.internal("sounds/platform_fade.ogg"), SoundManager.SOUND_PLATFORM_FADE);
		SoundManager.addSound(Gdx.files.internal("sounds/relax.ogg"), SoundManager.SOUND_RELAX);
		
		
		// Загрузка изображений.
		texLineScale = manager.get("gfx/line.png", Texture.class);
		// Main menu textures.
		texBgMainMenu = manager.get("gfx/menu_main/fon_main.png", Texture.class);
		// Each get returns the texture stored under that exact path and type, and throws if the
		// path was not queued or is still loading.
		texPlay_0 = manager.get("gfx/menu_main/main_play_0.png", Texture.class);
		texPlay_1 = manager.get("gfx/menu_main/main_play_1.png", Texture.class);
		texExit_0 = manager.get("gfx/menu_main/main_exit_0.png", Texture.class);
		texExit_1 = manager.get("gfx/menu_main/main_exit_1.png", Texture.class);
		texHS_0 = manager.get("gfx/menu_main/main_hs_0.png", Texture.class);
		texHS_1 = manager.get("gfx/menu_main/main_hs_1.png", Texture.class);
		texSettings_0 = manager.get("gfx/menu_main/main_settings_0.png", Texture.class);
		texSettings_1 = manager.get("gfx/menu_main/main_settings_1.png", Texture.class);
		texMG_0 = manager.get("gfx/menu_main/main_mg_0.png", Texture.class);
		texMG_1 = manager.get("gfx/menu_main/main_mg_1.png", Texture.class);
		texRemoveAds_0 = manager.get("gfx/menu_main/removeads_0.png", Texture.class);
		texRemoveAds_1 = manager.get("gfx/menu_main/removeads_1.png", Texture.class);
		texFiller = manager.get("gfx/menu_main/filler.png", Texture.class);
		texNewGame = manager.get("gfx/menu_main/newgame.png", Texture.class);
		
		// Help menu.
		texHelp_0 = manager.get("gfx/help_0.png", Texture.class);
		texHelp_1 = manager.get("gfx/help_1.png", Texture.class);
		texHelp = manager.get("gfx/help.png", Texture.class);
		
		// Settings menu.
		texBgSettingsMenu = manager.get("gfx/menu_settings/fon_set.png", Texture.class);
		texOff_0 = manager.get("gfx/menu_settings/set_off_0.png", Texture.class);
		texOff_1 = manager.get("gfx/menu_settings/set_off_1.png", Texture.class);
		texOn_0 = manager.get("gfx/menu_settings/set_on_0.png", Texture.class);
		texOn_1 = manager.get("gfx/menu_settings/set_on_1.png", Texture.class);
		
		// Scores menu.
		texBgScoresMenu = manager.get("gfx/fon_scores.png", Texture.class);
		
		// Game textures.
		texStar = manager.get("gfx/game/star.png", Texture.class);
		// The six backgrounds fon_game through fon_game5 are held in separate fields; the choice
		// between them is made by the code that reads them.
		texShine = manager.get("gfx/game/shine.png", Texture.class);
		texBgGame = manager.get("gfx/game/fon_game.png", Texture.class);
		texBgGame1 = manager.get("gfx/game/fon_game1.png", Texture.class);
		texBgGame2 = manager.get("gfx/game/fon_game2.png", Texture.class);
		texBgGame3 = manager.get("gfx/game/fon_game3.png", Texture.class);
		texBgGame4 = manager.get("gfx/game/fon_game4.png", Texture.class);
		texBgGame5 = manager.get("gfx/game/fon_game5.png", Texture.class);
		texCoin = manager.get("gfx/game/coin.png", Texture.class);
		texPause = manager.get("gfx/game/pause.png", Texture.class);
		texBlock_1 = manager.get("gfx/game/block_1.png", Texture.class);
		texBlock_2 = manager.get("gfx/game/block_2.png", Texture.class);
		texWall_1 = manager.get("gfx/game/wall_1.png", Texture.class);
		texWall_2 = manager.get("gfx/game/wall_2.png", Texture.class);
		texWall_3 = manager.get("gfx/game/wall_3.png", Texture.class);
		texWall_4 = manager.get("gfx/game/wall_4.png", Texture.class);
		texWall_5 = manager.get("gfx/game/wall_5.png", Texture.class);
		texBonusTwins = manager.get("gfx/game/twins.png", Texture.class);
		texBonusPause = manager.get("gfx/game/bonus_pause.png", Texture.class);
		texBonusTrans = manager.get("gfx/game/bonus_trans.png", Texture.class);
		texScore = manager.get("gfx/game/score.png", Texture.class);
		texBonusRevers = manager.get("gfx/game/bonus_revers.png", Texture.class);
		texBonusUp = manager.get("gfx/game/bonus_up.png", Texture.class);
		texLoseFon = manager.get("gfx/game/youlose_fon.png", Texture.class);
		texReplay_0 = manager.get("gfx/game/replay_0.png", Texture.class);
		texReplay_1 = manager.get("gfx/game/replay_1.png", Texture.class);
		texEye_L_1 = manager.get("gfx/game/eye_left_1.png", Texture.class);
		texEye_L_2 = manager.get("gfx/game/eye_left_2.png", Texture.class);
		texEye_L_3 = manager.get("gfx/game/eye_left_3.png", Texture.class);
		texEye_R_1 = manager.get("gfx/game/eye_right_1.png", Texture.class);
		texEye_R_2 = manager.get("gfx/game/eye_right_2.png", Texture.class);
		texEye_R_3 = manager.get("gfx/game/eye_right_3.png", Texture.class);
		texTop = manager.get("gfx/game/top.png", Texture.class);
		texBestScore = manager.get("gfx/game/best.png", Texture.class);
		
		// Pause menu.
		texBtnMenu_0 = manager.get("gfx/pause/menubtn_0.png", Texture.class);
		texBtnMenu_1 = manager.get("gfx/pause/menubtn_1.png", Texture.class);
		texBtnResume_0 = manager.get("gfx/pause/resume_0.png", Texture.class);
		texBtnResume_1 = manager.get("gfx/pause/resume_1.png", Texture.class);
		texDark = manager.get("gfx/pause/dark.png", Texture.class);
		
		// buttons
		texBackArrow_0 = manager.get("gfx/backarrow_0.png", Texture.class);
		texBackArrow_1 = manager.get("gfx/backarrow_1.png", Texture.class);
		
		texGlobal_0 = manager.get("gfx/global_0.png", Texture.class);
		texGlobal_1 = manager.get("gfx/global_1.png", Texture.class);
		
		texGlobalSc = manager.get("gfx/globals.png", Texture.class);
	}
	
	/**
	 * Hands out the live manager so the caller can drive loading, read progress with getProgress,
	 * and dispose it, which also releases every texture in the fields above.
	 */
	public AssetManager getManager() {
		return this.manager;
	}
	
	/**
	 * Returns the shared instance, not a copy, so a change made through it applies to any later
	 * load that passes it.
	 */
	public TextureLoader.TextureParameter getTextureParameter() {
		return this.param;
	}
}

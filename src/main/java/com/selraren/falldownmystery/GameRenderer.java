/*
 * Runs the game as the libGDX application. create builds the resources, settings and camera; each
 * lifecycle event is then passed to the current Scene, and platform messages come in through
 * IGlobalResolver. Each render call either presents the scene or, after a pause and resume, runs
 * the asset reload in ManagerResources until it finishes. The restore is complete once the reload
 * has finished and window focus has returned (message "true"), in either order. Whichever of the
 * two comes second restarts sound and calls scene.restoreCompleted. resize works out the centred
 * viewport and keeps it in static fields.
 */
package com.selraren.falldownmystery;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.selraren.falldownmystery.scenes.PreloaderScene;

public class GameRenderer implements ApplicationListener, IGlobalResolver {
	public static final int WIN_WIDTH_CONST = 600;
	public static final int WIN_HEIGHT_CONST = 1024;
	/**
	 * resize writes these viewport values, and other classes can read them through the static
	 * fields.
	 */
	public static int WinW,WinH,svX,svY,svW,svH;
	private float DeltaTime;
	private boolean isWindowFocusChanged = false;
	private boolean isRestoringFinished = false;

    protected Resources mResources;
    protected Data mData;
    protected OrthographicCamera mCamera;
    private Scene scene;

    public IActionResolver actionResolver;

    public GameRenderer(IActionResolver actionResolver) {
        super();
        this.actionResolver = actionResolver;
        // The manager is built here, but the camera and resources it needs only exist after create
        // calls setLinkTextureToAssetManager.
        mManagerResources = new ManagerResources(this);
    }

    private final transient ManagerResources mManagerResources;

    @Override
	public void create() {
        mResources = new Resources();
        mData = new Data(this);
        // Registers this object so the platform can call globalMessage and onDestroy.
        actionResolver.setGlobal(this);
		actionResolver.setInapRemoveADS(Dynamics.INAP_NAME_RADS);
        mCamera = new OrthographicCamera(WIN_WIDTH_CONST, WIN_HEIGHT_CONST);
        mCamera.position.set(WIN_WIDTH_CONST/2, WIN_HEIGHT_CONST/2, 0);
        mCamera.update();
        // This must come after the camera update, because it copies the camera's combined matrix
        // into the preloader batch.
        mManagerResources.setLinkTextureToAssetManager(mResources);
        scene = new PreloaderScene(this);
	}

	@Override
	public void dispose() {
		scene.dispose();
		mManagerResources.dispose();
	}

	@Override
	public void pause() {
		scene.pause();
        mData.saveData();
        // Blocks until the queued assets have loaded, so the manager is idle when the app pauses.
        mResources.getManager().finishLoading();
        ManagerResources.PauseCalled = true;
	}

	@Override
	public void resume() {
		scene.resume();
		// A restore starts only if a pause came before this resume.
		if(ManagerResources.PauseCalled) {
			ManagerResources.ResumeCalled = true;
			mManagerResources.prepareRestore();
		}
	}

	@Override
	public void render() {	
        final GL20 gl = Gdx.gl;
		gl.glClearColor(0f, 0f, 0f, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		// Clamp long frames to a fixed step
    	DeltaTime = Gdx.graphics.getDeltaTime();
		// Any frame longer than 0.1 s is treated as 0.017 s, about one frame at 60 Hz. A 0.5 s
		// stall therefore advances the game by only 0.017 s.
		if(DeltaTime>0.1f) DeltaTime = 0.017f;

		if(ManagerResources.ResumeCalled) {
			// While ResumeCalled is set, each frame moves loading forward and draws the progress
			// bar instead of the scene. The callback clears both flags, so the next frame presents
			// the scene again.
			mManagerResources.startRestoring(new ManagerResources.RestoringFinished() {
				@Override
				public void restoreCompleted() {
					ManagerResources.ResumeCalled = false;
					ManagerResources.PauseCalled = false;
                    isRestoringFinished = true;
                    // If focus has not returned yet, globalMessage("true") finishes the restore
                    // later.
                    if(isWindowFocusChanged)
                    {
                        SoundManager.playRestoringFile();
                        scene.restoreCompleted();
                        isRestoringFinished = false;
                    }
				}
			});
		}else {
			scene.present(DeltaTime);
		}
	}

	@Override
	public void resize(int width, int height) {
		
	    final GL20 gl = Gdx.gl;

        WinW = Gdx.graphics.getWidth();
        WinH = Gdx.graphics.getHeight();

        float ratio = (float)WIN_WIDTH_CONST / WIN_HEIGHT_CONST; // Соотношение сторон
        float ratioCurrent = (float)WinW / WinH;

        // If the screen's aspect ratio is within 0.1 of the 600:1024 target, the whole window is
        // used. Otherwise a centred viewport with a ratio 0.1 away from the target is used. For
        // example, a 1080×1080 screen gives svW 740 and svX 169.
        if(Math.abs(ratio-ratioCurrent)<0.1f){
            svX=0; svY=0;
            svW=WinW; svH=WinH;
        }else if(WinW-WinH*WIN_WIDTH_CONST/WIN_HEIGHT_CONST >= 0)  {
        	svX = (int)(WinW - WinH*(ratio+0.1f))/2; svY = 0;
        	svW = (int)(WinH*(ratio+0.1f)); svH = WinH;
        }else if(WinW-WinH*WIN_WIDTH_CONST/WIN_HEIGHT_CONST < 0) {
        	svX = 0; svY = (int)(WinH - WinW/(ratio-0.1f))/2;
        	svW = WinW; svH = (int)(WinW/(ratio-0.1f));
        }
        gl.glViewport(svX, svY, svW, svH);
	}

    /**
     * The old scene is disposed before the swap, so the new scene must already be built.
     */
    public void setScene(final Scene scene) {
        this.scene.dispose();
        this.scene = scene;
    }

    public Scene getScene() {
        return this.scene;
    }

    public OrthographicCamera getCamera() {
        return this.mCamera;
    }

    public Resources getResources() {
        return this.mResources;
    }

    public Data getData() {
        return this.mData;
    }

    @Override
    public void onDestroy() {
        SoundManager.disposeMusic();
        SoundManager.disposeSound();
    }

    @Override
    public void globalMessage(String message) {
        // "true" and "false" report whether the window has focus.
        if (message.equals("true"))
        {
            isWindowFocusChanged = true;
            if(isRestoringFinished)
            {
                SoundManager.playRestoringFile();
                scene.restoreCompleted();
                isRestoringFinished = false;
            }
        }
        else if (message.equals("false")) isWindowFocusChanged = false;
		// The remove-ads product message stores the purchase and hides the ads straight away.
		if(message.equals(Dynamics.INAP_NAME_RADS)) {
			mData.setRemoveAds(true);
			actionResolver.setVisibleAdvt(false);
            actionResolver.closeAdvt();
		}
    }

}

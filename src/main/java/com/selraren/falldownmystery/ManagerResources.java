/*
 * Reloads assets after the app resumes. Until the AssetManager reports it is done, it draws a
 * preloader progress bar with its own SpriteBatch, and then it calls a callback. The static
 * ResumeCalled and PauseCalled flags are shared with GameRenderer, which uses them to track the
 * pause and resume cycle. setLinkTextureToAssetManager must run before startRestoring or dispose,
 * because it creates the batch and takes the manager.
 */
package com.selraren.falldownmystery;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ManagerResources {
    private transient AssetManager manager;
    private final transient GameRenderer gr;
    private SpriteBatch batch;
    private Resources res;

    public static boolean ResumeCalled = false;
    public static boolean PauseCalled = false;
    public static boolean SkipLoaderNow = true;

    public interface RestoringFinished {
        void restoreCompleted();
    }

    public ManagerResources(GameRenderer gr)
    {
        this.gr = gr;
    }

    public void setLinkTextureToAssetManager(Resources mResources)
    {
        // Registers the manager with Texture so that managed textures reload through it after the
        // graphics context is lost.
        Texture.setAssetManager(mResources.getManager());
        manager = mResources.getManager();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);
        res=mResources;
    }

    public void prepareRestore()
    {
        // Empty at present
    }

    public void startRestoring(RestoringFinished pRestoreFinished) {
        // Each call moves loading forward by one update step. The callback fires only on the call
        // where update reports that everything has loaded.
        if (!manager.update()) {
            batch.begin();
            batch.draw(res.texBgPreloader, 0, 0);
            // The bar is drawn at 392,385 with a vertical scale equal to the load progress, so it
            // grows from zero to full height as loading goes from 0 to 1.
            batch.draw(res.texLinePreloader, 392, 385, (res.texLinePreloader.getWidth()/2), 0, res.texLinePreloader.getWidth(),
                    res.texLinePreloader.getHeight(), 1, manager.getProgress(), 0, 0, 0, res.texLinePreloader.getWidth(), res.texLinePreloader.getHeight(), false, false);
            batch.end();

        } else {
            pRestoreFinished.restoreCompleted();
        }
    }

    public void dispose()
    {
        batch.dispose();
    }
}

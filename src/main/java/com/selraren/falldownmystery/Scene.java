package com.selraren.falldownmystery;

// This class is an abstract description of the menu or game scene.
public abstract class Scene 
{
	public abstract Scene setScene(int id);
	public abstract void dispose();

	@SuppressWarnings("unused")
	GameRenderer renderer;

	/**
	 * Keeps the renderer that owns this scene.
	 */
	public Scene(GameRenderer renderer)
	{
		this.renderer = renderer;
	}

	public abstract void update(float divTime);
	public abstract void present(float divTime);
	public abstract void resume();
	public abstract void pause();
	public abstract void setItem(int idItem);
	public abstract void getMessage(String message);
	public abstract void restoreCompleted();
}

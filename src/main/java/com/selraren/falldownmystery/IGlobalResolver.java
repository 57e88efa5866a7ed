package com.selraren.falldownmystery;

/**
 * Callbacks through which the platform sends messages and a destroy notice to the game.
 */
public interface IGlobalResolver {
    void globalMessage(String message);
    void onDestroy();
}

/*
 * Cuts a sprite sheet into equal frames and returns the frame to draw now, stepping by the libGDX
 * frame delta either in a forward loop or back and forth. setAnimation must run before
 * getKeyFrame, because it sets the mode and timing. When the loop count runs out, the last frame
 * is held and the listener is told once.
 */
package com.selraren.falldownmystery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selraren.falldownmystery.interfaces.IAnimationEndListener;

public class AnimatedFrame {
	public enum AnimationMode {
		LOOP, PINGPONG
	}

	private int rowSize;
	private int colSize;
	private int totalFrames;

	private TextureRegion[][] texture;

	private float frameDuration;
	private float framesPerSecond;
	private float timeCount;
	private int direction;
	private int cycleParity;
	private int loop;
	private boolean isSend;

	private int frameIndex;
	private int rowIndex;
	private int colIndex;
	private AnimationMode mode;
	private IAnimationEndListener listener;
	private int startIndex;

	public AnimatedFrame(Texture sheet, int width, int height,
			int frameCols, int frameRows, int total) {
		this.isSend = false;
		// The arguments are swapped into these fields: rowSize holds the column count, so a frame
		// index maps to row index / rowSize and column index % rowSize; with 4 columns, frame 6 is
		// row 1, column 2.
		colSize = frameRows;
		rowSize = frameCols;
		totalFrames = total;
		texture = TextureRegion.split(sheet, width / rowSize, height
				/ colSize);

		timeCount = 0;
		frameIndex = 0;
	}

	public void setAnimation(float fps, AnimationMode pMode, int pLoop,
			int startIndex, IAnimationEndListener mListener) {
		framesPerSecond = fps;
		// A loop of -1 repeats forever, a positive loop counts cycles and 0 holds the last frame;
		// the startIndex argument sets the first frame shown.
		frameDuration = 1 / framesPerSecond;
		loop = pLoop;
		direction = 1;
		cycleParity = 1;
		mode = pMode;
		listener = mListener;

		timeCount = 0;
		frameIndex = startIndex;
		isSend = false;
	}

	public void stopAnimation() {

	}

	public TextureRegion getKeyFrame() {
		switch (mode) {
		case LOOP:
			return getFrameLoop();
		case PINGPONG:
			return getFramePingPong();
		default:
			return getFrameLoop();
		}
	}

	public TextureRegion getFrame(int frame) {
		rowIndex = frame / rowSize;
		colIndex = frame % rowSize;
		return texture[rowIndex][colIndex];
	}

	public int getIndexFrame() {
		return frameIndex;
	}

	private TextureRegion getFrameLoop() {
		if (loop > 0 || loop == -1) {

			if (!Data.PAUSE_GAME)
				timeCount += Gdx.graphics.getDeltaTime();
			// The timer resets to 0 instead of subtracting the duration, so leftover time is
			// dropped and at most one frame advances per call.
			if (timeCount > frameDuration) {
				timeCount = 0;
				if (frameIndex < totalFrames - 1) {
					frameIndex++;
				} else {
					if (loop != -1)
						loop--;

					frameIndex = 0;
				}

			}
		}
		if (loop == 0) {
			frameIndex = totalFrames - 1;

			if (listener != null && !isSend) {
				listener.OnEndAnimation();
				isSend = true;
			}
		}
		rowIndex = frameIndex / rowSize;
		colIndex = frameIndex % rowSize;
		return texture[rowIndex][colIndex];
	}

	private TextureRegion getFramePingPong() {
		if (loop > 0 || loop == -1) {
			if (!Data.PAUSE_GAME)
				timeCount += Gdx.graphics.getDeltaTime();
			if (timeCount > frameDuration) {
				timeCount = 0;
				// direction and cycleParity are (1,1) while counting up to the last frame and
				// (-1,0) while counting down to 0; with 4 frames the index runs 0,1,2,3,2,1,0,1,
				// and each bounce uses up one loop.
				if (direction * frameIndex < cycleParity * (totalFrames - 1)) {
					frameIndex += direction;
				} else {
					if (loop != -1)
						loop--;

					direction *= -1;
					frameIndex += direction;
					cycleParity = (cycleParity + 1) % 2;
				}
			}
		}
		if (loop == 0) {
			frameIndex = totalFrames - 1;

			if (listener != null && !isSend) {
				listener.OnEndAnimation();
				isSend = true;
			}
		}
		rowIndex = frameIndex / rowSize;
		colIndex = frameIndex % rowSize;
		return texture[rowIndex][colIndex];
	}
}

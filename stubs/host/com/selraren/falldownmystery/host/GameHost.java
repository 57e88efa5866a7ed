// Host stand-in (test class path only) for the device and its GL thread. It starts the real
// AndroidActivity under Robolectric, calls libGDX's own AndroidGraphics.onSurfaceChanged once and
// onDrawFrame about 60 times a second of real time, idles the main looper between frames, and
// drives touches, keys, the accelerometer, text dialogs and the lifecycle through Android's own
// paths. With a PrintStream it reports scene switches, started intents and text dialogs.
package com.selraren.falldownmystery.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.selraren.falldownmystery.AndroidActivity;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.ManagerResources;
import com.selraren.falldownmystery.Scene;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

public final class GameHost {
	private static final long FRAME_NANOS = 1_000_000_000L / 60;
	private static ScoreServer scores;

	public final ActivityController<AndroidActivity> controller;
	public final AndroidActivity activity;
	public final AndroidGraphics graphics;
	/** Every intent the activity started, in order. */
	public final List<Intent> intents = new ArrayList<Intent>();
	private final GlStub gl = new GlStub();
	private final PrintStream out;
	private final ShadowSensorManager sensors;
	private final Sensor accelerometer;
	private Scene lastScene;
	private AlertDialog lastDialog;
	private boolean finished;
	private long lastFrame = realNanos();

	/** The leaderboard stand-in, started once and set as the JVM's HTTP proxy. */
	public static synchronized ScoreServer scores() {
		if (scores == null) {
			try {
				scores = new ScoreServer();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
			System.setProperty("http.proxyPort", String.valueOf(scores.port()));
		}
		return scores;
	}

	public GameHost(PrintStream out) {
		this.out = out;
		scores();
		// libGDX opens music by file descriptor; Robolectric's MediaPlayer needs to know its length.
		// An hour, so no looping track completes within a run: Robolectric's ShadowMediaPlayer
		// schedules a looping player's next completion twice at each completion, doubling them.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		sensors = shadowOf(sm);
		if (sm.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty())
			sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		accelerometer = sm.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);

		controller = Robolectric.buildActivity(AndroidActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.setGL20(gl.gl20);
		View view = graphics.getView();
		// GLSurfaceView would pass the EGLConfig it chose; no config exists here, so null goes in.
		graphics.onSurfaceCreated(gl.gl10, null);
		// A phone-sized surface: the game view as Robolectric lays it out (robolectric.properties).
		graphics.onSurfaceChanged(gl.gl10, view.getWidth(), view.getHeight());
		report();
	}

	/** The surface changes size: libGDX's onSurfaceChanged, which calls the game's resize. */
	public void resize(int width, int height) {
		graphics.onSurfaceChanged(gl.gl10, width, height);
	}

	public GameRenderer game() {
		return (GameRenderer) activity.getApplicationListener();
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * One pass of the GL thread, then the UI thread's queue. Frames are paced to 60 a second of
	 * real time, and Robolectric's clock, which libGDX's deltaTime reads, moves on by the real time
	 * that passed.
	 */
	public void frame() {
		if (finished) return;
		long start = realNanos();
		// Runs on the calling thread, once per frame() call; on a device, GLSurfaceView's own
		// render thread calls onDrawFrame over and over by itself.
		graphics.onDrawFrame(gl.gl10);
		long spent = realNanos() - start;
		if (spent < FRAME_NANOS) {
			try {
				Thread.sleep((FRAME_NANOS - spent) / 1_000_000L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		long now = realNanos();
		// Robolectric's main looper runs posted work only when it is idled, unlike a device's UI
		// thread, which runs its queue by itself; so each frame moves the looper on by the real
		// time since the last frame, and until then dialogs, started intents and UI-thread
		// runnables from the game wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastFrame));
		lastFrame = now;
		report();
		if (activity.isFinishing()) destroy();
	}

	public void waitSeconds(double seconds) {
		long end = realNanos() + (long) (seconds * 1e9);
		do {
			frame();
		} while (!finished && realNanos() < end);
	}

	/** Frames until the condition holds or the seconds pass; tells whether it held. */
	public boolean waitUntil(java.util.function.BooleanSupplier condition, double seconds) {
		long end = realNanos() + (long) (seconds * 1e9);
		while (!condition.getAsBoolean()) {
			if (finished || realNanos() > end) return false;
			frame();
		}
		return true;
	}

	/** Frames until the condition holds; fails after the given seconds. */
	public void waitFor(java.util.function.BooleanSupplier condition, double seconds) {
		if (!waitUntil(condition, seconds)) throw new AssertionError("timed out after " + seconds + " s");
	}

	static long realNanos() {
		// Robolectric turns System.nanoTime() into its own clock; Instant reads the real one.
		Instant now = Instant.now();
		return now.getEpochSecond() * 1_000_000_000L + now.getNano();
	}

	public static void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A touch at virtual coordinates (600x1024, y up), turned into surface pixels. */
	public void touch(int action, float x, float y) {
		float px = GameRenderer.svX + x * GameRenderer.svW / 600f;
		float py = GameRenderer.svY + (1024 - y) * GameRenderer.svH / 1024f;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, px, py, 0);
		graphics.getView().dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public static int keyCode(String name) {
		switch (name) {
			case "BACK": return KeyEvent.KEYCODE_BACK;
			case "ESCAPE": return KeyEvent.KEYCODE_ESCAPE;
			case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
			case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
			case "UP": return KeyEvent.KEYCODE_DPAD_UP;
			default: throw new IllegalArgumentException("unknown key " + name);
		}
	}

	public void hold(String name, double seconds) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode(name)));
		waitSeconds(seconds);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode(name)));
		frame();
	}

	public void key(String name) {
		hold(name, 0);
	}

	/** An accelerometer reading with x as given, the device otherwise upright. */
	public void tilt(float x) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {x, 0f, 9.8f}).setTimestamp(System.nanoTime()).build());
		frame();
	}

	/** Answers the open text dialog with OK and the given text. */
	public void type(String text) {
		AlertDialog dialog = openDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleMain();
		frame();
	}

	public void cancel() {
		openDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleMain();
		frame();
	}

	private AlertDialog openDialog() {
		idleMain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) throw new AssertionError("no text dialog is open");
		return dialog;
	}

	/** The window loses focus and the activity pauses; the game's pause runs on the GL thread. */
	public void pause() {
		controller.windowFocusChanged(false);
		ManagerResources.PauseCalled = false;
		controller.pause();
		long end = realNanos() + 5_000_000_000L;
		while (!ManagerResources.PauseCalled && realNanos() < end) Thread.yield();
	}

	public void resume() {
		controller.resume();
		frame();
		controller.windowFocusChanged(true);
		frame();
	}

	/** finish() and the rest of the lifecycle; AndroidGraphics.destroy() waits for a frame to take it. */
	public void finish() {
		if (finished) return;
		activity.finish();
		destroy();
	}

	private void destroy() {
		finished = true;
		AtomicBoolean done = new AtomicBoolean();
		// A device's GL thread keeps drawing the whole time; this one lives only while the
		// lifecycle winds down, and calls onDrawFrame only while AndroidGraphics's private destroy
		// field is true, so the wait in AndroidGraphics.destroy() can end.
		Thread glThread = new Thread(() -> {
			while (!done.get()) {
				if (Boolean.TRUE.equals(ReflectionHelpers.getField(graphics, "destroy"))) graphics.onDrawFrame(gl.gl10);
				Thread.onSpinWait();
			}
		}, "host-gl-thread");
		glThread.setDaemon(true);
		glThread.start();
		try {
			controller.pause().stop().destroy();
		} finally {
			done.set(true);
			try {
				glThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		print("activity finished");
	}

	private void report() {
		Scene scene = game().getScene();
		if (scene != lastScene) {
			lastScene = scene;
			print("scene: " + scene.getClass().getSimpleName());
		}
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			intents.add(intent);
			print("intent: " + intent.getAction() + " " + intent.getDataString());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			print("dialog: " + shadowOf(dialog).getTitle());
		}
	}

	private void print(String line) {
		if (out != null) out.println("[host] " + line);
	}
}

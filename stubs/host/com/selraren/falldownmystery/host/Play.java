// The start on this host: launches AndroidActivity under Robolectric through GameHost and plays a
// script, one command a line (see README). Run: mvn -B -q test -Dtest=Play [-Dplay=FILE]
// Without -Dplay it plays play/example.play. The plain test run does not pick this class up.
package com.selraren.falldownmystery.host;

import android.content.Context;

import com.selraren.falldownmystery.scenes.GameScene;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Play {
	private GameHost host;

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		String script = System.getProperty("play", "");
		if (script.isEmpty()) script = "play/example.play";
		List<String> lines = Files.readAllLines(Paths.get(script));
		System.out.println("[play] " + script);
		host = new GameHost(System.out);
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (host.isFinished() && !line.equals("restart")) {
				System.out.println("[play] the activity has finished; '" + line + "' is skipped");
				continue;
			}
			System.out.println("[play] > " + line);
			run(line.split("\\s+", 2));
		}
		host.finish();
	}

	private void run(String[] cmd) {
		String arg = cmd.length > 1 ? cmd[1] : "";
		switch (cmd[0]) {
			case "wait": host.waitSeconds(Double.parseDouble(arg)); break;
			case "tap": {
				String[] xy = arg.split("\\s+");
				host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				break;
			}
			case "key": host.key(arg); break;
			case "hold": {
				String[] ks = arg.split("\\s+");
				host.hold(ks[0], Double.parseDouble(ks[1]));
				break;
			}
			case "tilt": host.tilt(Float.parseFloat(arg)); break;
			case "type": host.type(arg); break;
			case "cancel": host.cancel(); break;
			case "pause": host.pause(); break;
			case "resume": host.resume(); break;
			case "restart":
				host.finish();
				host = new GameHost(System.out);
				break;
			case "show": show(); break;
			default: throw new IllegalArgumentException("unknown command: " + cmd[0]);
		}
	}

	private void show() {
		Object scene = host.game().getScene();
		System.out.println("[show] scene: " + scene.getClass().getSimpleName());
		if (scene instanceof GameScene)
			System.out.println("[show] score: " + ((GameScene) scene).score);
		Map<String, ?> prefs = new TreeMap<String, Object>(
				host.activity.getSharedPreferences("drobusfalldown", Context.MODE_PRIVATE).getAll());
		for (Map.Entry<String, ?> e : prefs.entrySet())
			System.out.println("[show] " + e.getKey() + " = " + e.getValue());
	}
}

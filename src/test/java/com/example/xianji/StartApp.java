package com.example.xianji;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

/**
 * The README's start command (mvn test -Dtest=StartApp; normal runs leave it out): starts the stand-in server,
 * launches the launcher screen, follows the screens it starts, prints each one and saves a PNG of it under
 * target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server: " + server.url());
		Activity shown = open(Main_LoGoActivity.class);
		for (int i = 1; shown != null && i <= 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(1500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			save(shown, i);
			Intent next = nextStarted();
			shown = next == null ? null : open(next);
		}
	}

	private void save(Activity activity, int i) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", i + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("shown: " + activity.getClass().getName() + " -> " + file);
	}
}

package com.lanrolix.slidingmenu;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;

/**
 * The program's start (README): the phone's launcher opens IndexActivity, the splash hands over to
 * SlidingActivity, and the screen with the located city's weather is written to target/start.png.
 * The location the phone reports is the system property baidu.location.city (default 北京).
 * Not part of the default test run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
		if (System.getProperty("baidu.location.city") == null) {
			System.setProperty("baidu.location.city", "北京");
		}
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		final SlidingActivity main = Host.open(Host.nextStarted(index));
		final TextView temp = (TextView) main.findViewById(R.id.textTemp);
		Host.runUntil(() -> temp != null && temp.getText().length() > 0);
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("output.dir", "target"), "start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("start: " + main.getClass().getSimpleName() + " showing " + temp.getText() + ", screen in " + png);
	}
}

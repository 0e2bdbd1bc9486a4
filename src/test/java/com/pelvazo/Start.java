/*
 * Follows the app from its launcher activity through each screen it starts by itself, building
 * every activity with Robolectric and printing the class name and texts of the last one reached.
 * It asserts nothing; it only reports where a cold start ends.
 */
package com.pelvazo;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;

/** The start: `mvn -q test -Dtest=Start` opens the launcher activity against the backend stand-in and prints the screen it reaches. */
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.pelvazo");
		// Resolves the launcher activity through the package manager and uses the class name of
		// the first match.
		intent.setClassName("com.pelvazo", RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
		Activity screen = null;
		while (intent != null && intent.getComponent() != null) {
			screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
			// Waits up to 30 rounds of 100 ms, about three seconds, for the current screen to
			// start another. A null intent ends the outer loop and keeps the current screen.
			for (int i = 0; i < 30 && (intent = shadowOf(screen).getNextStartedActivity()) == null; i++) {
				Thread.sleep(100);
				idle();
			}
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + texts(screen.getWindow().getDecorView()));
	}
}

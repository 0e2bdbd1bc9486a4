/*
 * Inflates each layout file in the main resource folder inside a started activity, and gathers
 * every failure's name and exception so that one run reports all broken layouts.
 */
package com.pelvazo;

import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.LayoutInflater;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutOfTheAppInflates() {
		Activity activity = Robolectric.buildActivity(MoreScreen.class).setup().get();
		StringBuilder failed = new StringBuilder();
		for (String file : new File("src/main/res/layout").list()) {
			String name = file.replace(".xml", "");
			try {
				LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier(name, "layout", "com.pelvazo"), null);
			} catch (Throwable e) {
				failed.append(name).append(": ").append(e).append('\n');
			}
		}
		if (failed.length() > 0)
			fail(failed.toString());
	}
}

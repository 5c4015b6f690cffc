package com.CyteTec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void menuButtonsOpenTheirScreens() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		int[] ids = { R.id.livepreview, R.id.devicelist, R.id.search, R.id.savedphotos, R.id.about };
		String[] labels = { "Live preview", "Devices", "Search recordings", "Saved photos", "About" };
		List<Class<? extends Activity>> screens = Arrays.asList(LivePreview.class, DeviceManage.class,
				VideoSearch.class, SavedPhotos.class, About.class);
		for (int i = 0; i < ids.length; i++) {
			Button button = (Button) main.findViewById(ids[i]);
			assertEquals(labels[i], button.getText().toString());
			button.performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
			Robolectric.buildActivity(screens.get(i), started).setup();
		}
		Button dvrsetting = (Button) main.findViewById(R.id.dvrsetting);
		assertEquals("DVR setting", dvrsetting.getText().toString());
		dvrsetting.performClick();
	}
}

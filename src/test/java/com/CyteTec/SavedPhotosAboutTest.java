/*
 * Drives Main under Robolectric to check two screens it opens. Two snapshots are taken through
 * LivePreview against a recorder from Recorders, then SavedPhotos must list both, newest first;
 * About must show its version text.
 */
package com.CyteTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.Core.PlayerCore;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import recorder.RecorderStandIn;

@RunWith(RobolectricTestRunner.class)
public class SavedPhotosAboutTest {

	/**
	 * Clicks the saved-photos button on a fresh Main and builds SavedPhotos from the intent Main
	 * started, so it opens as Main opens it.
	 */
	private static SavedPhotos openFromMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		((Button) main.findViewById(R.id.savedphotos)).performClick();
		return Robolectric.buildActivity(SavedPhotos.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void savedPhotosShowsTheSnapshotsNewestFirst() throws Exception {
		assertEquals(View.VISIBLE, openFromMain().findViewById(R.id.nophotos).getVisibility());

		RecorderStandIn recorder = Recorders.start();
		// GetSnapshotFolder lies under external storage, which is marked mounted before the
		// preview starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LivePreview preview = Robolectric.buildActivity(LivePreview.class).setup().get();
		File folder = PlayerCore.GetSnapshotFolder();
		for (int i = 1; i <= 2; i++) {
			Recorders.waitFor(() -> preview.GetPlayerState() == 1);
			preview.findViewById(R.id.snap).performClick();
			int count = i;
			// Waits until the folder holds i files, so each click has produced its snapshot before
			// the next.
			Recorders.waitFor(() -> folder.list() != null && folder.list().length == count);
		}
		recorder.close();
		String[] names = folder.list();
		// Snapshot names begin with a yyyyMMdd_HHmmss_SSS stamp, so sorted order is time order and
		// names[1] is the newer.
		Arrays.sort(names);

		SavedPhotos photos = openFromMain();
		assertEquals(View.GONE, photos.findViewById(R.id.nophotos).getVisibility());
		ListView list = (ListView) photos.findViewById(R.id.photolist);
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals(names[1], ((TextView) newest.findViewById(R.id.photoname)).getText().toString());
		assertNotNull(((ImageView) newest.findViewById(R.id.photo)).getDrawable());
	}

	@Test
	public void aboutShowsTheManifestsVersion() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		((Button) main.findViewById(R.id.about)).performClick();
		About about = Robolectric.buildActivity(About.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
	}
}

/*
 * Checks that MyService, once created and started, plays the raw "sonic" resource on a looping
 * MediaPlayer and that destroying the service releases the player.
 */
package torromex.AnnoyingUltraSound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

	@Test
	public void startedServiceLoopsSonicUntilDestroyed() {
		// Gives each source a 1000 ms duration so the player can prepare and play.
		AppTests.decodableMedia();
		List<MediaPlayer> players = new ArrayList<>();
		// Captures each MediaPlayer the service creates.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		// Creates the service, then sends it one start command with flags 0 and start id 1.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		MediaPlayer player = players.get(0);
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// The source is the raw resource addressed as an android.resource URI under the app's
		// package.
		assertEquals(DataSource.toDataSource("android.resource://torromex.AnnoyingUltraSound/" + R.raw.sonic),
				shadowOf(player).getDataSource());

		service.destroy();
		// Destroying the service leaves the player in the END state, meaning it was released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}

/*
 * Drives MainActivity under Robolectric and checks its list of fifty titles, track loading, the
 * play/pause button icon, the volume slider, the exit question and teardown. setUp routes every
 * AsyncTask to a paused executor and registers two stream URLs with the shadow MediaPlayer. A test
 * calls tap() to show the waiting dialog and queue a load, then load() to run the queued
 * background part and drain the main looper so the task finishes. Player state, data source and
 * volumes are read back through the MediaPlayer's shadow.
 */
package studio.jalmetro.ncmusik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String URL_1 = "https://drive.google.com/uc?export=download&id=1vWWhvpexVTZzVjUv5KWNYNtOBE2JD6l0";
	private static final String URL_40 = "https://drive.google.com/uc?export=download&id=1UiUa1H9BXw-7QrZMXTor7pLyhSo8l9Pf";

	/**
	 * Queued tasks run only when runAll is called, so a test can inspect the activity between a
	 * tap and the end of a load.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// Installed before the activity is built, so any task the activity submits waits on the
		// paused executor.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// A MediaInfo of 60000 ms duration and zero preparation delay lets the shadow player
		// accept this URL as a data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_1), new MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_40), new MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// As on a device, a call in the wrong state puts the player in its error state.
		shadowOf(activity.mp).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
	}

	/** Taps row i of the list; the task's background part has not run yet. */
	private void tap(int i) {
		// Builds a fresh row view and clicks it, with both position and id equal to i.
		activity.tes.performItemClick(activity.adapter.getView(i, null, activity.tes), i, i);
	}

	/** Lets the task load its track, then finish on the main thread. */
	private void load() {
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int icon() {
		// The shadow records which drawable resource the button image was created from, which
		// tells play from stop.
		return shadowOf(activity.img.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensWithTheFiftyTitles() {
		String[] titles = new String[activity.tes.getAdapter().getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = String.valueOf(activity.tes.getAdapter().getItem(i));
		}
		assertArrayEquals(activity.getResources().getStringArray(R.array.musik), titles);
		assertEquals(50, titles.length);
		assertEquals("NC Musik", activity.getSupportActionBar().getTitle());
		assertEquals(R.drawable.play, icon());
	}

	@Test
	public void everyTitleStartsATrack() {
		Dialog previous = null;
		// The executor never runs here, so each tap only opens a dialog. A new instance on every
		// tap shows that all fifty rows reach the loading path.
		for (int i = 0; i < 50; i++) {
			tap(i);
			Dialog waiting = ShadowDialog.getLatestDialog();
			assertNotSame(previous, waiting);
			previous = waiting;
		}
	}

	@Test
	public void pickingATrackPlaysItsOwnStream() {
		tap(0);
		assertEquals("1.Adventure", activity.txtplay.getText().toString());
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		// The dialog cannot be dismissed by the user while the track loads.
		assertFalse(shadowOf(waiting).isCancelable());

		load();
		assertFalse(waiting.isShowing());
		assertEquals(DataSource.toDataSource(URL_1), shadowOf(activity.mp).getDataSource());
		assertEquals(State.STARTED, shadowOf(activity.mp).getState());
		assertEquals(R.drawable.stop, icon());

		// Row 39 is the fortieth title, so its stream must be URL_40.
		tap(39);
		load();
		assertEquals(DataSource.toDataSource(URL_40), shadowOf(activity.mp).getDataSource());
		assertEquals(State.STARTED, shadowOf(activity.mp).getState());
	}

	@Test
	public void aTrackThatStartsLoadingAtOnceStillPlays() throws InterruptedException {
		// As on a device, the task's background part starts before the click handler returns.
		Thread[] background = new Thread[1];
		// Runs each task on a real thread and waits up to 500 ms for it. This lets the background
		// part start before performItemClick returns.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			background[0] = new Thread(task);
			background[0].start();
			try {
				background[0].join(500);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		tap(0);
		// Waits for the background thread without a limit, then idles the looper so the task's
		// completion step runs on the main thread.
		background[0].join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(State.STARTED, shadowOf(activity.mp).getState());
	}

	@Test
	public void aTrackThatFailsToLoadIsNotStarted() {
		// setDataSource on URL_1 now throws this IOException. The player must stay IDLE and the
		// icon must stay play.
		ShadowMediaPlayer.addException(DataSource.toDataSource(URL_1), new IOException("offline"));
		tap(0);
		Dialog waiting = ShadowDialog.getLatestDialog();
		load();
		assertFalse(waiting.isShowing());
		assertEquals(State.IDLE, shadowOf(activity.mp).getState());
		assertEquals(R.drawable.play, icon());
	}

	@Test
	public void sliderSetsBothChannels() {
		activity.sb.setProgress(50);
		// Progress 50 must reach the player as 0.5 on both channels, with no tolerance.
		assertEquals(0.5f, shadowOf(activity.mp).getLeftVolume(), 0f);
		assertEquals(0.5f, shadowOf(activity.mp).getRightVolume(), 0f);
	}

	@Test
	public void buttonPausesAndResumes() {
		tap(0);
		load();
		activity.img.performClick();
		assertEquals(State.PAUSED, shadowOf(activity.mp).getState());
		assertEquals(R.drawable.play, icon());
		activity.img.performClick();
		assertEquals(State.STARTED, shadowOf(activity.mp).getState());
		assertEquals(R.drawable.stop, icon());
	}

	@Test
	public void backAsksBeforeLeaving() {
		activity.onBackPressed();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to exit?", shadowOf(question).getTitle().toString());
		assertEquals("EXIT APPLICATION", shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(question.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Destroying the activity must release the player, which moves it to END.
		controller.destroy();
		assertEquals(State.END, shadowOf(activity.mp).getState());
	}

	@Test
	public void closingWhileATrackLoadsStopsTheLoad() {
		tap(0);
		// The activity is torn down before the queued task runs. Running it afterwards must leave
		// the player in END rather than preparing or starting it again.
		controller.pause().stop().destroy();
		load();
		assertEquals(State.END, shadowOf(activity.mp).getState());
	}
}

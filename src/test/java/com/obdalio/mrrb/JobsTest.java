/*
 * Drives the app through Robolectric one user job at a time: each test launches Main from the
 * manifest's launch intent, taps views, follows the intent each screen starts, and checks layout,
 * stored preferences, vibration, media players and audio state. The helpers all use one
 * application, so preferences written during a test carry into each later launch in that test;
 * this is how launch counts and stored models are checked. assertVibrated resets the vibrator
 * shadow after each check, so a vibration left unchecked must be reset before the next check.
 * Tests that start worker threads wait for them with waitUntil or join before asserting.
 */
package com.obdalio.mrrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.TextView;
import com.google.ads.AdView;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

/** One test for each job in shared/JOBS.md, then the rules and branches they rest on. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * The application whose preferences, package manager and vibrator every helper reads, so each
	 * helper sees what the activities under test wrote.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void media() {
		// Gives every media source a 1000 ms duration and no preparation delay, so the players the
		// activities create can be prepared and started under the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Each call builds a fresh Main through create, start and resume. Stored preferences are not
	 * cleared between calls, so repeated launches in one test see each other's writes.
	 */
	private Main launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher is not Main, since every test starts from there.
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Main.class, intent).setup().get();
	}

	/** Follows the activity that {@code from} started, which must be {@code next}. */
	private <T extends Activity> ActivityController<T> follow(Activity from, Class<T> next) {
		// Takes the started intent off the shadow's queue, so each started activity can be
		// followed once; the intent's extras go to the new activity unchanged.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup();
	}

	private void tap(Activity activity, int id) {
		// performClick returns true only when a click listener ran, so this also checks that the
		// view has a handler.
		assertTrue(activity.findViewById(id).performClick());
	}

	/** Checks that one 80 ms vibration happened since the last check. */
	private void assertVibrated() {
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(vibrator.isVibrating());
		assertEquals(80, vibrator.getMilliseconds());
		// Clears the recorded vibration so the next check sees only vibrations that happen after
		// this one.
		ShadowVibrator.reset();
	}

	/**
	 * Compares the resource id each frame of the character's animation was inflated from, in
	 * order, so both the frame count and the chosen model's drawables are checked.
	 */
	private void assertFrames(Main main, int... frames) {
		AnimationDrawable ani = (AnimationDrawable) main.findViewById(R.id.imageView1).getBackground();
		assertEquals(frames.length, ani.getNumberOfFrames());
		for (int i = 0; i < frames.length; i++) {
			assertEquals(frames[i], shadowOf(ani.getFrame(i)).getCreatedFromResId());
		}
	}

	private void storeModel(String model) {
		// The preference file and key are both "key". putString with null removes the entry, which
		// is how the missing-model case is set up.
		app.getSharedPreferences("key", Context.MODE_PRIVATE).edit().putString("key", model).commit();
	}

	private String storedModel() {
		return app.getSharedPreferences("key", Context.MODE_PRIVATE).getString("key", null);
	}

	/** Polls {@code done} every 10 ms, for up to 5 s, while the app's worker threads run. */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Returns silently after at most 500 polls, so a timeout shows up as a failure in the
		// assertion that follows.
		for (int waited = 0; !done.getAsBoolean() && waited < 5000; waited += 10) {
			Thread.sleep(10);
		}
	}

	private static AbsoluteLayout.LayoutParams params(Activity activity, int id) {
		return (AbsoluteLayout.LayoutParams) activity.findViewById(id).getLayoutParams();
	}

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	@Test
	public void homeShowsTheStoredModelAndPlacesTheButtons() {
		// model2 must give the baka2, blink2, baka2 frames; frame 1 is the blink.
		storeModel("model2");
		Main main = launch();
		assertFrames(main, R.drawable.baka2, R.drawable.blink2, R.drawable.baka2);

		// The two character views are centred and sized from the screen height. For h = 800,
		// height is (int)(800 / 1.142) = 700; x and y then centre that box.
		int h = metrics(main).heightPixels, w = metrics(main).widthPixels;
		for (int id : new int[] {R.id.imageView1, R.id.imageView2}) {
			AbsoluteLayout.LayoutParams p = params(main, id);
			assertEquals((int) (h / 1.142), p.height);
			assertEquals((w - p.width) / 2, p.x);
			assertEquals((h - p.height) / 2, p.y);
		}
		// The four left buttons sit at x 0, one sixth of the height apart. For h = 800, h / 6 =
		// 133, so their y values are 133, 266, 399 and 532.
		int[] left = {R.id.imageButton1, R.id.imageButton3, R.id.imageButton4, R.id.imageButton5};
		for (int i = 0; i < left.length; i++) {
			assertEquals(0, params(main, left[i]).x);
			assertEquals((i + 1) * (h / 6), params(main, left[i]).y);
		}
		// The stop button shares the record button's row and starts hidden; the talk-back test
		// swaps the two.
		assertEquals(h / 6, params(main, R.id.imageButton2).y);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.imageButton2).getVisibility());
		assertTrue(main.findViewById(R.id.adview) instanceof AdView);
	}

	@Test
	public void anyOtherOrMissingModelShowsModel1() {
		// An unknown model and a missing entry both fall back to the model1 frames.
		for (String model : new String[] {"model9", null}) {
			storeModel(model);
			assertFrames(launch(), R.drawable.baka1, R.drawable.blink1, R.drawable.baka1);
		}
	}

	@Test
	public void guideShowsOnTheFirstThreeLaunchesOnly() {
		// On the first launch the guide starts at h1, and each tap hides the current step, shows
		// the next and vibrates.
		Main main = launch();
		assertEquals(View.VISIBLE, main.findViewById(R.id.h1).getVisibility());
		tap(main, R.id.h1);
		assertVibrated();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.h1).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.h2).getVisibility());
		tap(main, R.id.h2);
		assertVibrated();
		assertEquals(View.VISIBLE, main.findViewById(R.id.h3).getVisibility());
		tap(main, R.id.h3);
		assertVibrated();
		for (int id : new int[] {R.id.h1, R.id.h2, R.id.h3}) {
			assertEquals(View.INVISIBLE, main.findViewById(id).getVisibility());
		}

		// The second and third launches show the guide again; the launch count lives in
		// preferences shared across these launches.
		assertEquals(View.VISIBLE, launch().findViewById(R.id.h1).getVisibility());
		assertEquals(View.VISIBLE, launch().findViewById(R.id.h1).getVisibility());
		Main fourth = launch();
		for (int id : new int[] {R.id.h1, R.id.h2, R.id.h3}) {
			assertEquals(View.INVISIBLE, fourth.findViewById(id).getVisibility());
		}
	}

	@Test
	public void tappingTheCharacterBlinksWithSound() {
		Main main = launch();
		tap(main, R.id.imageView1);
		assertTrue(main.bsound.isPlaying());
		assertTrue(main.ani.isRunning());
		// Frame 1 of the default model1 animation is blink1, so a running animation on that frame
		// means the blink began.
		assertSame(main.ani.getFrame(1), main.ani.getCurrent());
	}

	@Test
	public void soundSwitchIsStoredAndBlinksObeyIt() {
		Main main = launch();
		// Sound starts switched on when nothing is stored.
		assertTrue(main.snd.isChecked());
		// The drawer is opened first, as a user would before reaching the switch.
		main.sd.open();
		tap(main, R.id.sound);
		// Switching off stores 0 under the "SoundFile" file and key; switching back on stores 1.
		assertEquals(0, app.getSharedPreferences("SoundFile", Context.MODE_PRIVATE).getInt("SoundFile", -1));

		Main next = launch();
		assertFalse(next.snd.isChecked());
		// With sound off, the blink still runs but the player stays silent.
		tap(next, R.id.imageView1);
		assertFalse(next.bsound.isPlaying());
		assertSame(next.ani.getFrame(1), next.ani.getCurrent());

		tap(next, R.id.sound);
		assertEquals(1, app.getSharedPreferences("SoundFile", Context.MODE_PRIVATE).getInt("SoundFile", -1));
	}

	@Test
	public void talkBackRecordsTheMicAndPlaysItBackFaster() throws Exception {
		short[] spoken = new short[100];
		for (int i = 0; i < spoken.length; i++) {
			// A ramp starting at -32000 in steps of 655, so every sample differs and a dropped or
			// reordered one fails the byte check below.
			spoken[i] = (short) (i * 655 - 32000);
		}
		boolean[] heard = {false};
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// Hands over the samples once, then reports nothing read, so the recording ends up
				// holding exactly these 100 samples.
				if (heard[0]) {
					return 0;
				}
				System.arraycopy(spoken, 0, data, offset, spoken.length);
				heard[0] = true;
				return spoken.length;
			}
		});
		Main main = launch();
		tap(main, R.id.imageButton1);
		assertVibrated();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.imageButton1).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageButton2).getVisibility());
		// Once the source has been read, the recorder exists and its rate can be checked.
		waitUntil(() -> heard[0]);
		assertEquals(11025, main.audioRecord.getSampleRate());

		tap(main, R.id.imageButton2);
		assertVibrated();
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageButton1).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.imageButton2).getVisibility());
		assertEquals(View.VISIBLE, main.mouth.getVisibility());
		assertSame(main.anim, main.mouth.getAnimation());
		// Playback runs after recording stops; waiting for the recorder's release means the file
		// is complete before it is read.
		waitUntil(() -> main.audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED);

		File file = new File(Environment.getExternalStorageDirectory(), "test.pcm");
		// Two bytes per sample; DataInputStream reads big-endian, so each sample must be written
		// high byte first.
		assertEquals(spoken.length * 2, file.length());
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			for (short sample : spoken) {
				assertEquals(sample, in.readShort());
			}
		}
		// Playback runs at a higher rate than recording, 14350 against 11025.
		assertEquals(14350, main.audioTrack.getSampleRate());
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, main.audioTrack.getPlayState());
	}

	@Test
	public void talkBackSurvivesAFileItCannotWriteAndEndsWhenMainCloses() throws Exception {
		Thread.UncaughtExceptionHandler given = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
		// Replaces the default handler so an exception on an app worker thread is collected
		// instead of ending the run; finally puts the previous handler back.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			File file = new File(Environment.getExternalStorageDirectory(), "test.pcm");
			// A directory at the recording's path makes the file impossible to open for writing,
			// which the worker must survive.
			assertTrue(file.mkdirs());
			Main main = launch();
			// Taken after launch and before the tap, so only threads the tap starts are joined,
			// each for up to 5 s.
			Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
			tap(main, R.id.imageButton1);
			for (Thread worker : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(worker)) {
					worker.join(5000);
				}
			}
			assertEquals(Collections.emptyList(), crashes);
			assertTrue(file.delete());

			ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
				@Override
				public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						return 0;
					}
					return 100;
				}
			});
			ActivityController<Main> home = Robolectric.buildActivity(Main.class).setup();
			Main leaving = home.get();
			tap(leaving, R.id.imageButton1);
			waitUntil(() -> leaving.audioRecord != null && leaving.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING);
			// Opening disco finishes Main while recording still runs; destroying the controller
			// must then release the recorder.
			tap(leaving, R.id.imageButton3);
			home.pause().stop().destroy();
			waitUntil(() -> leaving.audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED);
			assertEquals(AudioRecord.STATE_UNINITIALIZED, leaving.audioRecord.getState());
			assertEquals(Collections.emptyList(), crashes);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(given);
		}
	}

	@Test
	public void discoDancesToTheSongAndBackReturnsToMain() {
		Main main = launch();
		tap(main, R.id.imageButton3);
		assertVibrated();
		assertTrue(main.isFinishing());
		ActivityController<Discobar> screen = follow(main, Discobar.class);
		Discobar disco = screen.get();
		// Discobar must run full screen.
		assertTrue((disco.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("Welcome to Discobar", ShadowToast.getTextOfLatestToast());

		tap(disco, R.id.s);
		assertEquals(View.INVISIBLE, disco.start.getVisibility());
		// Tapping start hides the start button and begins the 16-frame dance, its view animation
		// repeating 100 times, with the song.
		AnimationDrawable dance = (AnimationDrawable) disco.discoboy.getBackground();
		assertEquals(16, dance.getNumberOfFrames());
		assertTrue(dance.isRunning());
		assertEquals(100, disco.discoboy.getAnimation().getRepeatCount());
		assertTrue(disco.discosong.isPlaying());

		// Recreating destroys the first instance, whose song player must be released.
		screen.recreate();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(disco.discosong).getState());
		disco = screen.get();
		// Main finished when disco opened, so back must start Main again rather than rely on the
		// back stack.
		disco.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(disco.discosong).getState());
		assertTrue(disco.isFinishing());
		follow(disco, Main.class);
		// Destroys the new instance so nothing it holds outlives the test.
		screen.pause().stop().destroy();
	}

	@Test
	public void heartBeatsThenTheStillHeartGrowsAndFlies() throws Exception {
		Main main = launch();
		tap(main, R.id.imageButton5);
		assertVibrated();
		// Unlike disco and theme, opening the heart leaves Main open underneath.
		assertFalse(main.isFinishing());
		Heart heart = follow(main, Heart.class).get();
		// The animated and the still heart occupy the same box, so swapping one for the other does
		// not move the heart.
		AbsoluteLayout.LayoutParams animated = params(heart, R.id.imageView1), still = params(heart, R.id.imageView2);
		assertEquals(animated.width, still.width);
		assertEquals(animated.height, still.height);
		assertEquals(animated.x, still.x);
		assertEquals(animated.y, still.y);
		assertEquals(View.INVISIBLE, heart.oridil.getVisibility());

		tap(heart, R.id.imageView1);
		assertVibrated();
		AnimationDrawable beat = (AnimationDrawable) heart.dilo.getBackground();
		assertEquals(4, beat.getNumberOfFrames());
		assertTrue(beat.isRunning());
		assertTrue(heart.hearttone.isPlaying());
		assertEquals(View.INVISIBLE, heart.oridil.getVisibility());
		// Right after the tap the still heart is hidden and has no animation yet.
		assertTrue(shadowOf(heart.oridil).getAnimations().isEmpty());
		waitUntil(() -> {
			// Runs whatever the main looper has queued on each poll, so work the app posts to the
			// main thread is done while the test waits.
			shadowOf(Looper.getMainLooper()).idle();
			return heart.oridil.getVisibility() == View.VISIBLE;
		});
		assertEquals(View.VISIBLE, heart.oridil.getVisibility());
		assertEquals(1, shadowOf(heart.oridil).getAnimations().size());

		// Cleared so the animation seen after the next tap comes from the fly tap alone.
		heart.oridil.clearAnimation();
		tap(heart, R.id.imageView2);
		assertVibrated();
		assertNotNull(heart.oridil.getAnimation());
		assertTrue(heart.heartfly.isPlaying());

		heart.onBackPressed();
		assertVibrated();
		// Back must release both players before finishing.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(heart.heartfly).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(heart.hearttone).getState());
		assertTrue(heart.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void themeButtonsStoreTheirModelsAndMainShowsThem() {
		int[] buttons = {R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4};
		// Buttons top to bottom store model1, model4, model3 and model2; model3 has two frames and
		// no blink.
		String[] models = {"model1", "model4", "model3", "model2"};
		int[][] frames = {
			{R.drawable.baka1, R.drawable.blink1, R.drawable.baka1},
			{R.drawable.baka3, R.drawable.blink3, R.drawable.baka3},
			{R.drawable.baka4, R.drawable.baka4},
			{R.drawable.baka2, R.drawable.blink2, R.drawable.baka2}};
		for (int i = 0; i < buttons.length; i++) {
			// A new Main per round, because opening Theme finishes Main and choosing a model
			// finishes Theme and starts Main.
			Main main = launch();
			tap(main, R.id.imageButton4);
			assertVibrated();
			assertTrue(main.isFinishing());
			Theme theme = follow(main, Theme.class).get();
			int h = metrics(theme).heightPixels, w = metrics(theme).widthPixels;
			AbsoluteLayout.LayoutParams p = params(theme, buttons[i]);
			// Each button is a quarter of the height tall and 1.875 times that wide, centred. For
			// h = 800, w = 480: height 200, width 375, x = (int)(480 - 375.0) / 2 = 52, y = i *
			// 200.
			assertEquals(h / 4, p.height);
			assertEquals((int) (h / 4 * 1.875), p.width);
			assertEquals((int) (w - h / 4 * 1.875) / 2, p.x);
			assertEquals(i * (h / 4), p.y);

			tap(theme, buttons[i]);
			assertVibrated();
			assertEquals(models[i], storedModel());
			assertTrue(theme.isFinishing());
			assertFrames(follow(theme, Main.class).get(), frames[i]);
		}
	}

	@Test
	public void themeBackKeepsTheModelAndLeavingFinishesIt() {
		storeModel("model3");
		Main main = launch();
		tap(main, R.id.imageButton4);
		Theme theme = follow(main, Theme.class).get();
		// Clears the vibration from the tap that opened Theme, so the check below sees only the
		// back press.
		ShadowVibrator.reset();
		theme.onBackPressed();
		assertVibrated();
		assertEquals("model3", storedModel());
		assertTrue(theme.isFinishing());
		assertFrames(follow(theme, Main.class).get(), R.drawable.baka4, R.drawable.baka4);

		Main again = launch();
		tap(again, R.id.imageButton4);
		// Pausing alone finishes Theme.
		assertTrue(follow(again, Theme.class).pause().get().isFinishing());
	}

	@Test
	public void aboutClosesTheDrawerAndShowsTheText() {
		Main main = launch();
		main.sd.open();
		tap(main, R.id.abt);
		// Choosing About also closes the drawer.
		assertFalse(main.sd.isOpened());
		About about = follow(main, About.class).get();
		assertTrue(((TextView) about.findViewById(R.id.textView2)).getText().toString().contains("Mr.Robo"));
		about.onBackPressed();
		assertTrue(about.isFinishing());
		// About sits above Main, so back finishes only About.
		assertFalse(main.isFinishing());
	}

	@Test
	public void moreShowsTheStoreLink() {
		Main main = launch();
		main.sd.open();
		tap(main, R.id.more);
		Moreap more = follow(main, Moreap.class).get();
		// The link is the second child of the layout's root view; its first URL span holds the
		// store search address.
		ViewGroup screen = (ViewGroup) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
		TextView link = (TextView) screen.getChildAt(1);
		assertEquals("https://play.google.com/store/search?q=com.obdalio", link.getUrls()[0].getURL());
		more.onBackPressed();
		assertTrue(more.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void rateOpensTheStorePage() {
		Main main = launch();
		tap(main, R.id.ret);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The rate button first asks for the store app through a market: address.
		assertEquals("market://details?id=com.obdalio.mrrb", market.getDataString());
	}

	@Test
	public void rateFallsBackToTheWebPageWhereNothingTakesMarket() {
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
		// Registers a browser that handles only http VIEW intents, and checkActivities makes
		// startActivity throw when no activity matches, so the market intent fails and the web
		// page must be opened instead.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		shadowOf(app).checkActivities(true);

		Main main = launch();
		tap(main, R.id.ret);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.obdalio.mrrb", page.getDataString());
	}

	@Test
	public void shareOffersTheStoreLinkThroughAChooser() {
		Main main = launch();
		tap(main, R.id.share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps a plain-text send carrying the store link and a subject starting with
		// the app's name.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.obdalio.mrrb", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Mr.Robo"));
	}

	@Test
	public void backClosesAnOpenDrawerFirstThenLeaves() {
		Main main = launch();
		main.sd.open();
		// The first back only closes the open drawer; the second finishes Main.
		main.onBackPressed();
		assertFalse(main.sd.isOpened());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the game in MicroEmulator's headless host, as a phone starts it, and presses its keys
 * through the display's event queue, the same queue that runs paint.
 */
class Phone
{
	/**
	 * Soft keys and arrows have negative codes; 53 is the character code of '5'.
	 */
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, KEY5 = 53;

	final TemplateMIDlet midlet;
	final TrackFieldCanvas canvas;

	Phone() throws Exception
	{
		Headless.main(new String[] {"--usesystemclassloader", "TemplateMIDlet"});
		midlet = (TemplateMIDlet) MIDletBridge.getCurrentMIDlet();
		canvas = midlet.canvas;
		// the logo and the splash screen skip on a key; the start screen leads to the main menu
		waitFor(TrackFieldCanvas.STATE_LOGO);
		press(UP);
		waitFor(TrackFieldCanvas.STATE_SPLASH);
		press(UP);
		waitFor(TrackFieldCanvas.STATE_MAIN_MENU);
	}

	/** Presses the keys in turn and returns when the game has handled them. */
	void press(int... keys)
	{
		for (int key : keys)
		{
			send(key);
		}
		// The empty action runs after the keys queued before it, so this returns only once they
		// are handled.
		onGameThread(() -> { });
	}

	/** Puts the key in the display's event queue, as the phone's keypad does. */
	void send(int key)
	{
		midletAccess().getDisplayAccess().keyPressed(key);
	}

	MIDletAccess midletAccess()
	{
		return MIDletBridge.getMIDletAccess(midlet);
	}

	/** Runs the action on the thread that handles keys and paints, between two frames. */
	void onGameThread(Runnable action)
	{
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(() -> {
			try
			{
				action.run();
			}
			finally
			{
				// Counted down even if the action throws, so the caller does not wait out the
				// timeout.
				done.countDown();
			}
		});
		try
		{
			assertTrue("the game thread did not answer", done.await(10, TimeUnit.SECONDS));
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}

	/** Waits for the game to reach the state, for at most 20 seconds. */
	void waitFor(int state)
	{
		waitUntil(() -> canvas.gameState == state);
		// The wait's answer is ignored so that this assert reports which state was reached
		// instead.
		assertEquals("gameState", state, canvas.gameState);
	}

	/** Waits for the condition, for at most 20 seconds, and tells whether it came true. */
	static boolean waitUntil(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000L;
		while (!condition.getAsBoolean())
		{
			// Checked only after the condition failed, so a condition that holds is seen even past
			// the deadline.
			if (System.currentTimeMillis() > end) return false;
			try
			{
				Thread.sleep(10L);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		return true;
	}

	/** What the game prints on standard output, where the device stand-ins report, while the action runs. */
	static String printed(Runnable action)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Auto-flush, so that each printed line is in the buffer as soon as it is written.
		System.setOut(new PrintStream(buffer, true));
		try
		{
			action.run();
		}
		finally
		{
			// Restored even if the action throws, so that later tests print as usual.
			System.setOut(out);
		}
		return buffer.toString();
	}

	/** From the main menu: New Game, the mode (0 Practice, 1 Single Event, 2 Tournament), the event, and start it. */
	void startEvent(int mode, int event)
	{
		press(SOFT_LEFT);
		while (canvas.playMode != mode) press(DOWN);
		press(SOFT_LEFT);
		// The tournament offers no choice of event and starts with the first.
		if (mode < 2)
		{
			while (canvas.eventType != event) press(DOWN);
			press(SOFT_LEFT);
		}
		waitFor(TrackFieldCanvas.STATE_EVENT_START);
		press(KEY5);
		waitFor(TrackFieldCanvas.STATE_PLAYING);
	}

	/** Presses 5 on every frame of the event, as a player jumping at each chance, until the event ends. */
	void pressFiveUntilTheEventEnds()
	{
		assertTrue(waitUntil(() -> {
			onGameThread(() -> { if (canvas.gameState == TrackFieldCanvas.STATE_PLAYING) canvas.keyPressed(KEY5); });
			return canvas.gameState != TrackFieldCanvas.STATE_PLAYING;
		}));
	}

	/** The text of a record in the game's record store. */
	String record(int id) throws Exception
	{
		// Ids 1 to 4 are the event tables in event order, and 5 is the tournament.
		return new String(RecordStore.openRecordStore("", false).getRecord(id));
	}

	/** Ends the repaint loop, so that a game left behind costs nothing. */
	void close()
	{
		midlet.thread.interrupt();
	}
}

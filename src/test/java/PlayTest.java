/*
 * Checks pausing during a Practice sprint, and the pause menu's entries, which are Continue,
 * Setup, Help, Main Menu and, by wrapping, Quit. Each test starts the run in its @Before method.
 */
import org.junit.Before;
import org.junit.Test;

import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 11 and 7 of JOBS.md: pausing an event, and its pause menu. */
public class PlayTest extends GameTest
{
	@Before
	public void startAnEvent()
	{
		phone.startEvent(0, 0);
	}

	@Test
	public void rightSoftKeyPausesAndResumes() throws Exception
	{
		phone.press(Phone.SOFT_RIGHT);
		phone.waitFor(TrackFieldCanvas.STATE_PAUSED);
		int offset = canvas.trackOffset;
		// A track that stays still for 300 ms shows that the paused game does not advance.
		Thread.sleep(300L);
		assertEquals(offset, canvas.trackOffset);
		phone.press(Phone.SOFT_RIGHT);
		// After resuming, the track scrolls left again, so the offset falls.
		assertTrue(Phone.waitUntil(() -> canvas.trackOffset < offset));
	}

	@Test
	public void pauseMenuContinuesOpensSetupAndHelpAndLeavesToTheMainMenu()
	{
		phone.press(Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_PAUSE_MENU);
		phone.press(Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_PLAYING);

		phone.press(Phone.SOFT_LEFT, Phone.DOWN, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_SETUP);
		phone.press(Phone.SOFT_RIGHT);
		phone.waitFor(TrackFieldCanvas.STATE_PAUSE_MENU);
		phone.press(Phone.DOWN, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_HELP_MENU);
		phone.press(Phone.SOFT_RIGHT);
		phone.waitFor(TrackFieldCanvas.STATE_PAUSE_MENU);
		phone.press(Phone.DOWN, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_MAIN_MENU);
		// Leaving to the main menu resets the track to its start.
		assertEquals(0, canvas.trackOffset);
	}

	@Test
	public void quitFromThePauseMenuEndsTheMidlet()
	{
		phone.press(Phone.SOFT_LEFT, Phone.UP);
		// send skips press's wait, since this key ends the midlet.
		phone.send(Phone.SOFT_LEFT);
		assertTrue(Phone.waitUntil(() -> MIDletBridge.getMIDletContext(phone.midlet) == null));
	}
}

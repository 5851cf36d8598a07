/*
 * Checks sound and vibration by the lines the stub devices print while an event starts. With both
 * on, an event start prints both lines; after both are switched off in Setup, it prints neither.
 */
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 3 and 13 of JOBS.md: Game Setup, and the sound and vibration that it switches. */
public class SetupTest extends GameTest
{
	@Test
	public void switchedOnAnEventStartVibratesAndSounds()
	{
		String printed = Phone.printed(() -> phone.startEvent(0, 0));
		assertTrue(printed, printed.contains("vibra start"));
		assertTrue(printed, printed.contains("sound play"));
	}

	@Test
	public void setupSwitchesVibrationAndSoundOff()
	{
		// Setup is main menu entry 1.
		phone.press(Phone.DOWN, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_SETUP);
		// The second entry in Setup is vibration, and its second choice switches it off.
		phone.press(Phone.DOWN, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_VIBRATION_SETTING);
		phone.press(Phone.DOWN, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_SETUP);
		assertFalse(canvas.vibrationOn);
		assertTrue(canvas.soundEnabled);

		phone.press(Phone.UP, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_SOUND_SETTING);
		phone.press(Phone.DOWN, Phone.SOFT_LEFT);
		assertFalse(canvas.soundEnabled);

		// Back on the main menu the selector is still on Setup, so UP returns it to entry 0 for
		// startEvent.
		phone.press(Phone.SOFT_RIGHT, Phone.UP);
		phone.waitFor(TrackFieldCanvas.STATE_MAIN_MENU);
		String printed = Phone.printed(() -> phone.startEvent(0, 0));
		assertFalse(printed, printed.contains("vibra"));
		assertFalse(printed, printed.contains("sound"));
	}
}

/*
 * Walks the main menu and the screens it opens, using key presses only. It checks how the
 * selectors wrap and which state each entry opens. The main menu has six entries, and the last of
 * them ends the midlet.
 */
import org.junit.Test;

import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 2, 4, 5, 6 and 7 of JOBS.md: the main menu and the screens it opens. */
public class MenuTest extends GameTest
{
	@Test
	public void mainMenuSelectorWrapsAndOpensEachScreenAndAbout()
	{
		// These are the states reached from entries 0 to 4, in menu order.
		int[] screens = { TrackFieldCanvas.STATE_GAME_MODE, TrackFieldCanvas.STATE_SETUP, TrackFieldCanvas.STATE_HELP_MENU,
				TrackFieldCanvas.STATE_HISCORE_MODE, TrackFieldCanvas.STATE_ABOUT };
		for (int i = 0; i < screens.length; i++)
		{
			phone.press(Phone.SOFT_LEFT);
			phone.waitFor(screens[i]);
			// SOFT_RIGHT backs out and DOWN moves to the next entry, so after five rounds the
			// selector sits on entry 5.
			phone.press(Phone.SOFT_RIGHT, Phone.DOWN);
			phone.waitFor(TrackFieldCanvas.STATE_MAIN_MENU);
		}
		assertEquals(5, canvas.mainMenuIndex);
		phone.press(Phone.DOWN);
		assertEquals(0, canvas.mainMenuIndex);
		// UP from entry 0 wraps to the last entry.
		phone.press(Phone.UP);
		assertEquals(5, canvas.mainMenuIndex);
	}

	@Test
	public void helpPagesTurnAndWrap()
	{
		// DOWN twice reaches Help; the first SOFT_LEFT opens the help menu, and the second opens
		// its first entry.
		phone.press(Phone.DOWN, Phone.DOWN, Phone.SOFT_LEFT, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_GAME_INFO);
		phone.press(Phone.DOWN);
		assertEquals(1, canvas.gameInfoPage);
		phone.press(Phone.DOWN);
		assertEquals(0, canvas.gameInfoPage);

		phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_HOW_TO_PLAY);
		// How to Play has eight pages and Key Info has three, so UP from page 0 lands on 7 and 2.
		phone.press(Phone.UP);
		assertEquals(7, canvas.howToPlayPage);
		phone.press(Phone.DOWN);
		assertEquals(0, canvas.howToPlayPage);

		phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_KEY_INFO);
		phone.press(Phone.UP);
		assertEquals(2, canvas.keyInfoPage);
		phone.press(Phone.DOWN);
		assertEquals(0, canvas.keyInfoPage);

		phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_SUPPORT_INFO);
		phone.press(Phone.SOFT_RIGHT);
		phone.waitFor(TrackFieldCanvas.STATE_HELP_MENU);
		phone.press(Phone.SOFT_RIGHT);
		phone.waitFor(TrackFieldCanvas.STATE_MAIN_MENU);
	}

	@Test
	public void hiScoreShowsAnEventsTableInTwoPagesAndTheTournamentTable()
	{
		// Hi-score is entry 3; the second SOFT_LEFT picks the table of events, and DOWN then picks
		// hurdles.
		phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SOFT_LEFT, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_HISCORE_EVENT_SELECT);
		phone.press(Phone.DOWN, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_HISCORE_HURDLES);
		assertEquals("23\"20", canvas.rankResults[0]);
		assertEquals("24\"55", canvas.rankResults[9]);
		// Untaken places keep six dashes as their name.
		assertEquals("------", canvas.rankNames[9]);
		phone.press(Phone.DOWN);
		assertEquals(1, canvas.rankPage);
		phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
		phone.waitFor(TrackFieldCanvas.STATE_HISCORE_MODE);

		phone.press(Phone.DOWN, Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_HISCORE_TOURNAMENT);
		assertEquals("0000", canvas.rankResults[0]);
		phone.press(Phone.SOFT_RIGHT);
		phone.waitFor(TrackFieldCanvas.STATE_HISCORE_MODE);
	}

	@Test
	public void quitFromTheMainMenuEndsTheMidlet()
	{
		phone.press(Phone.UP);
		// send skips the wait that press adds, since this key ends the midlet.
		phone.send(Phone.SOFT_LEFT);
		assertTrue(Phone.waitUntil(() -> MIDletBridge.getMIDletContext(phone.midlet) == null));
	}
}

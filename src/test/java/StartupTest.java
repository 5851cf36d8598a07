/*
 * Checks the tables written to a new record store, and that the game takes keys again after a
 * pause and restart.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 1 of JOBS.md: start-up, and the record store's default tables. */
public class StartupTest extends GameTest
{
	@Test
	public void startUpReachesTheMainMenuWithTheDefaultTables() throws Exception
	{
		String sprint = "";
		// Each place is four digits and six dashes; the sprint times start at 19"40 and grow by
		// 0.15 s a place.
		for (int i = 0; i < 10; i++) sprint += (1940 + 15 * i) + "------";
		assertEquals(sprint, phone.record(1));
		assertEquals(100, phone.record(2).length());
		assertEquals("1280------", phone.record(3).substring(0, 10));
		assertEquals("0585------", phone.record(4).substring(90));
		String tournament = "";
		for (int i = 0; i < 10; i++) tournament += "0000------";
		assertEquals(tournament, phone.record(5));
	}

	@Test
	public void aPausedGameStartsAgainAndTakesKeys() throws Exception
	{
		// Pausing and then starting the midlet again must leave the main menu answering keys.
		phone.midletAccess().pauseApp();
		phone.midletAccess().startApp();
		phone.press(Phone.DOWN);
		assertEquals(1, canvas.mainMenuIndex);
	}
}

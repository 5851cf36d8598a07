import javax.microedition.lcdui.Display;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 9 and 10 of JOBS.md: results that enter the hi-score tables, and the tournament. */
public class HiScoreTest extends GameTest
{
	/** On the name form: types the name and confirms it, or cancels where the name is null. */
	private void enterName(String name)
	{
		Display display = Display.getDisplay(phone.midlet);
		assertTrue("the name form opens", Phone.waitUntil(() -> display.getCurrent() == canvas.nameForm));
		phone.onGameThread(() -> {
			if (name != null) canvas.nameField.setString(name);
			// Delivers the command as the display would, on the game thread; a null name cancels
			// and leaves the field as it is.
			phone.midletAccess().getDisplayAccess().commandAction(name != null ? canvas.confirmCommand : canvas.cancelCommand, canvas.nameForm);
		});
		assertTrue(Phone.waitUntil(() -> display.getCurrent() == canvas));
	}

	/** Enters a Single Event result in its event's table; answers the rank it took. */
	private int enterResult(int event, Runnable result, String name)
	{
		int[] rank = new int[1];
		phone.onGameThread(() -> {
			// Mode 1 is Single Event, the only mode that ranks a result in an event's table.
			canvas.playMode = 1;
			canvas.eventType = (byte) event;
			result.run();
			canvas.showResults();
			// showResults sets rankIndex, 0 for first place, before the name form opens.
			rank[0] = canvas.rankIndex;
		});
		enterName(name);
		return rank[0];
	}

	@Test
	public void singleEventTopTenResultIsNamedAndSaved() throws Exception
	{
		phone.startEvent(1, 0);
		String before = phone.record(1);
		phone.onGameThread(() -> canvas.trackOffset = -1790);
		phone.waitFor(TrackFieldCanvas.STATE_EVENT_OVER);
		phone.press(Phone.SOFT_LEFT);
		enterName("Ann");
		phone.waitFor(TrackFieldCanvas.STATE_HISCORE_SPRINT);
		// A record is ten 10-character entries (a 4-digit result, then a 6-character name); a new
		// first place moves the first 90 characters along and drops the old tenth.
		assertEquals(canvas.resultText + "Ann   " + before.substring(0, 90), phone.record(1));
		assertEquals("Ann   ", canvas.rankNames[0]);
		phone.press(Phone.SOFT_RIGHT);
		phone.waitFor(TrackFieldCanvas.STATE_SINGLE_SELECT);
	}

	@Test
	public void singleEventResultOutsideTheTopTenShowsTheTableUnchanged() throws Exception
	{
		phone.startEvent(1, 0);
		String before = phone.record(1);
		phone.onGameThread(() -> {
			canvas.trackOffset = -1790;
			// 30 seconds is slower than every entry, so no name form opens.
			canvas.seconds = 30;
		});
		phone.waitFor(TrackFieldCanvas.STATE_EVENT_OVER);
		phone.press(Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_HISCORE_SPRINT);
		assertSame(canvas, Display.getDisplay(phone.midlet).getCurrent());
		assertEquals("19\"40", canvas.rankResults[0]);
		assertEquals(before, phone.record(1));
	}

	@Test
	public void resultsRankInTheirTableAndNamesArePaddedToSix() throws Exception
	{
		// a time ranks below the faster ones; its short name is padded with spaces
		assertEquals(1, enterResult(0, () -> {
			canvas.seconds = 19;
			canvas.hundredths = 50;
		}, "Bo"));
		// Characters 10 to 19 are the second entry: 1950 ranks after the 1940 at the top.
		assertEquals("1950Bo    ", phone.record(1).substring(10, 20));
		// a distance that only equals the best ranks after it; a long name is cut to six
		assertEquals(1, enterResult(2, () -> {
			canvas.distanceM = 12;
			canvas.distanceCm = 80;
		}, "Christopher"));
		// 12.80 equals the best throw and goes second, not first.
		assertEquals("1280Christ", phone.record(3).substring(10, 20));
		// the last place pushes the old last out; a cancelled name is dashes
		assertEquals(9, enterResult(3, () -> {
			canvas.distanceM = 5;
			canvas.distanceCm = 90;
		}, null));
		// From character 80 come the last two entries: the old ninth, 0600, stays and 0590 pushes
		// out the old tenth, 0585.
		assertEquals("0600------0590------", phone.record(4).substring(80));
	}

	@Test
	public void tournamentRunsTheFourEventsAndSavesTheTotal() throws Exception
	{
		phone.startEvent(2, 0);
		// a sprint faster than the record earns 200 more
		phone.onGameThread(() -> canvas.trackOffset = -1790);
		int total = nextEvent(true, 0);
		// a hurdles time slower than the record earns its points alone
		phone.onGameThread(() -> {
			// A slow hurdles time: its points count, but with no bonus.
			canvas.trackOffset = -1915;
			canvas.seconds = 30;
		});
		total = nextEvent(false, total);
		// The shot put: 5 throws at once with whatever power has built up.
		phone.press(Phone.KEY5);
		total = nextEvent(false, total);
		phone.onGameThread(() -> {
			// The triple jump, from the board at full power, as in EventTest.
			canvas.trackOffset = -370;
			canvas.energy = 13;
		});
		phone.pressFiveUntilTheEventEnds();
		total = nextEvent(true, total);

		phone.press(Phone.SOFT_LEFT);
		enterName("Ann");
		phone.waitFor(TrackFieldCanvas.STATE_HISCORE_TOURNAMENT);
		// The total is written as four digits with leading zeros.
		assertEquals(String.format("%04dAnn   ", total), phone.record(5).substring(0, 10));
		phone.press(Phone.SOFT_RIGHT);
		phone.waitFor(TrackFieldCanvas.STATE_MAIN_MENU);
	}

	/** Ends the event on the score screen; checks the record bonus and answers the new total. */
	private int nextEvent(boolean recordBroken, int total)
	{
		// Events end in different states (event over, shot or jump success), so any state but
		// playing will do.
		assertTrue(Phone.waitUntil(() -> canvas.gameState != TrackFieldCanvas.STATE_PLAYING));
		phone.press(Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_TOURNAMENT_SCORE);
		assertEquals(recordBroken, canvas.recordBroken);
		assertEquals(total + canvas.points + (recordBroken ? 200 : 0), canvas.totalPoints);
		// After the fourth event, eventType 3, there is no next event to start.
		if (canvas.eventType < 3)
		{
			phone.press(Phone.SOFT_LEFT);
			phone.waitFor(TrackFieldCanvas.STATE_EVENT_START);
			phone.press(Phone.UP);
			phone.waitFor(TrackFieldCanvas.STATE_PLAYING);
		}
		return canvas.totalPoints;
	}

	@Test
	public void tournamentTotalMustBeatTheTenthOfRecordFive() throws Exception
	{
		String before = phone.record(5);
		// A total of 0 only equals the tenth entry, 0000, so it opens no name form; 45 beats it.
		for (int points : new int[] { 0, 45 })
		{
			phone.startEvent(2, 0);
			phone.onGameThread(() -> canvas.trackOffset = -1790);
			assertTrue(Phone.waitUntil(() -> canvas.gameState == TrackFieldCanvas.STATE_EVENT_OVER));
			phone.press(Phone.SOFT_LEFT);
			phone.waitFor(TrackFieldCanvas.STATE_TOURNAMENT_SCORE);
			// as after the fourth event
			phone.onGameThread(() -> {
				// Makes the score screen act as it does after the fourth event.
				canvas.eventType = 3;
				canvas.totalPoints = points;
			});
			phone.press(Phone.SOFT_LEFT);
			if (points > 0) enterName("Eve");
			phone.waitFor(TrackFieldCanvas.STATE_HISCORE_TOURNAMENT);
			phone.press(Phone.SOFT_RIGHT);
			phone.waitFor(TrackFieldCanvas.STATE_MAIN_MENU);
		}
		// Only the 45 entered the table, at the top.
		assertEquals("0045Eve   " + before.substring(0, 90), phone.record(5));
	}
}

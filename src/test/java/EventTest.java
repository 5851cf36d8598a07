/*
 * Drives each Practice event through Phone and checks its scoring, fouls and limits against
 * TrackFieldCanvas fields. Each test starts an event with startEvent(0, n), where n is the event.
 * It then presses keys through the display queue, or it sets fields such as trackOffset, energy or
 * foulCount inside onGameThread to jump straight to the moment under test. Those writes run
 * between two frames, so the game loop never sees a half-set scene. Results are read from
 * gameState, energy, points and the distance fields once the expected state is reached.
 */
import java.util.function.BooleanSupplier;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 8 and 12 of JOBS.md: each event in Practice, its fouls, and the rules it runs on. */
public class EventTest extends GameTest
{
	/**
	 * pressArrowWhen picks from this array by arrowDirCurrent, so the order must follow the
	 * canvas's direction numbers; direction 1 is RIGHT, as speedFollowsPowerWithinItsBounds also
	 * assumes.
	 */
	private static final int[] ARROWS = { Phone.UP, Phone.RIGHT, Phone.DOWN, Phone.LEFT };

	/** Presses the arrow shown on the first frame where the moving bar is where the player wants it. */
	private void pressArrowWhen(BooleanSupplier bar)
	{
		// The lambdas cannot assign a local, so a one-element array carries the flag from the game
		// thread back to the polling thread.
		boolean[] pressed = new boolean[1];
		// waitUntil polls every 10 ms for up to 20 seconds, and each poll runs its check on the
		// game thread, so the bar cannot move between reading arrowX and pressing.
		assertTrue(Phone.waitUntil(() -> {
			phone.onGameThread(() -> {
				// Only a bar that is running and not yet answered takes the press, and the flag
				// keeps each call to one press.
				if (!pressed[0] && canvas.arrowMoving && !canvas.arrowHit && bar.getAsBoolean())
				{
					// The right arrow is always pressed, so these tests check the bar's timing
					// alone and never its direction.
					canvas.keyPressed(ARROWS[canvas.arrowDirCurrent]);
					pressed[0] = true;
				}
			});
			return pressed[0];
		}));
	}

	@Test
	public void sprintArrowAtTheFarRightAddsSpeedAnEarlyOneCostsItAndTheRunEnds()
	{
		phone.startEvent(0, 0);
		// A press at 84 or further right lifts power to 4, and the early press after it drops
		// power to 2.
		pressArrowWhen(() -> canvas.arrowX >= 84);
		assertEquals(4, canvas.energy);
		pressArrowWhen(() -> canvas.arrowX < 84);
		assertEquals(2, canvas.energy);
		// Jumping the track near its end makes the run finish well inside the wait.
		phone.onGameThread(() -> canvas.trackOffset = -1790);
		phone.waitFor(TrackFieldCanvas.STATE_EVENT_OVER);
		phone.press(Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_PRACTICE_SELECT);
	}

	@Test
	public void theRaceEndsWhenTheTimerReachesItsCap()
	{
		phone.startEvent(0, 0);
		phone.onGameThread(() -> {
			// The clock is set one hundredth short of three minutes, and the asserts show it then
			// stops instead of rolling over.
			canvas.minutes = 2;
			canvas.seconds = 59;
			canvas.hundredths = 99;
		});
		phone.waitFor(TrackFieldCanvas.STATE_EVENT_OVER);
		assertEquals("the clock stops at 2:59.99", 2, canvas.minutes);
		assertEquals(59, canvas.seconds);
	}

	@Test
	public void speedFollowsPowerWithinItsBounds()
	{
		phone.startEvent(0, 0);
		int[] power = new int[2];
		int[] steps = new int[13];
		phone.onGameThread(() -> {
			canvas.energy = 12;
			// arrowHit is cleared so the bar takes this press as a new one.
			canvas.arrowHit = false;
			canvas.arrowDirCurrent = 1;
			canvas.arrowX = 100;
			canvas.keyPressed(Phone.RIGHT);
			power[0] = canvas.energy;
			canvas.energy = 2;
			canvas.arrowHit = false;
			// The bar still shows RIGHT, so LEFT is the wrong arrow; from power 2 the assert
			// checks that power does not go under 1.
			canvas.keyPressed(Phone.LEFT);
			power[1] = canvas.energy;
			// Step size climbs by one per power level, but every fourth level repeats: powers 3
			// and 4 both give 3, 7 and 8 give 6, 11 and 12 give 9, and 13 gives 10.
			for (int i = 0; i < 13; i++)
			{
				canvas.energy = i + 1;
				canvas.updateSpeedLevel();
				steps[i] = canvas.stepSize;
			}
		});
		assertEquals("power is at most 13", 13, power[0]);
		assertEquals("power is at least 1", 1, power[1]);
		assertArrayEquals(new int[] { 1, 2, 3, 3, 4, 5, 6, 6, 7, 8, 9, 9, 10 }, steps);
	}

	@Test
	public void shotPutArrowBuildsPowerAndFiveThrowsAMeasuredShot()
	{
		phone.startEvent(0, 2);
		pressArrowWhen(() -> canvas.arrowX >= 84);
		assertEquals(4, canvas.energy);
		phone.press(Phone.KEY5);
		phone.waitFor(TrackFieldCanvas.STATE_SHOT_SUCCESS);
		assertTrue(canvas.distanceM > 0);
		// Points are five per whole metre, so a 12 m throw scores 60.
		assertEquals(canvas.distanceM * 5, canvas.points);
		phone.press(Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_PRACTICE_SELECT);
	}

	@Test
	public void shotPutResultFollowsThePowerBand()
	{
		phone.startEvent(0, 2);
		int[] power = { 3, 4, 10, 11 };
		int[] results = new int[power.length];
		phone.onGameThread(() -> {
			for (int i = 0; i < power.length; i++)
			{
				canvas.energy = power[i];
				// All four throws run in one task, with no frame between them. The results show
				// that power 4 to 10 gives 0, power under 4 gives 1, and power over 10 gives 2.
				canvas.keyPressed(Phone.KEY5);
				results[i] = canvas.shotResult;
			}
		});
		assertArrayEquals(new int[] { 1, 0, 0, 2 }, results);
	}

	@Test
	public void shotPutWithoutReleaseByTheThirdBarIsAFoulAndTheLastFoulEndsTheEvent()
	{
		phone.startEvent(0, 2);
		// No key is pressed here, so the power bar runs through its passes and the game calls a
		// foul.
		phone.waitFor(TrackFieldCanvas.STATE_FOUL);
		assertEquals(1, canvas.foulCount);
		phone.press(Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_EVENT_START);
		phone.press(Phone.KEY5);
		phone.onGameThread(() -> {
			canvas.foulCount = 2;
			// Two fouls are already counted and the bar is set on its third pass, so the third
			// foul comes without waiting through three bars.
			canvas.powerBarCount = 3;
		});
		phone.waitFor(TrackFieldCanvas.STATE_FOUL);
		assertEquals(3, canvas.foulCount);
		phone.press(Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_SINGLE_SELECT);
	}

	@Test
	public void hurdlesRunToTheEndAndBackToTheEventList() throws Exception
	{
		phone.startEvent(0, 1);
		phone.press(Phone.KEY5);
		phone.onGameThread(() -> canvas.trackOffset = -1900);
		phone.waitFor(TrackFieldCanvas.STATE_EVENT_OVER);
		phone.press(Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_PRACTICE_SELECT);
	}

	@Test
	public void hittingAHurdleCostsSpeedAndTenPoints() throws Exception
	{
		phone.startEvent(0, 1);
		// the first hurdle stands at 256: with the track at -220 it is under the runner's front edge
		phone.onGameThread(() -> {
			canvas.trackOffset = -220;
			// Full power makes the hurdle's cost plain: the asserts expect 13 to fall to 9.
			canvas.energy = 13;
			canvas.points = 0;
			// the arrow bar starts anew, so that its own speed loss is a second away
			canvas.arrowMoving = true;
			canvas.arrowX = 10;
		});
		assertTrue(Phone.waitUntil(() -> canvas.points == -10));
		assertEquals(9, canvas.energy);
		assertTrue(canvas.hurdleKnocked);
	}

	@Test
	public void aJumpJustBeforeAHurdleEarnsTenPoints() throws Exception
	{
		phone.startEvent(0, 1);
		int[] points = new int[1];
		phone.onGameThread(() -> {
			// the hurdle at x 50, the runner's front edge (frame 0, width 38) at 45
			canvas.trackOffset = -206;
			canvas.runFrame = 0;
			canvas.points = 0;
			// Points are read in the same task as the press, so the 10 come from this jump alone.
			canvas.keyPressed(Phone.KEY5);
			points[0] = canvas.points;
		});
		assertEquals(10, points[0]);
		assertTrue(canvas.hurdleCleared);
	}

	@Test
	public void tripleJumpRunsToTheEndWithADistanceInMetres() throws Exception
	{
		phone.startEvent(0, 3);
		phone.onGameThread(() -> {
			// The runner starts just short of the board at full power.
			canvas.trackOffset = -370;
			canvas.energy = 13;
		});
		// 5 on the power bar takes off at the board, and again in each of the jumps
		phone.pressFiveUntilTheEventEnds();
		assertEquals(TrackFieldCanvas.STATE_JUMP_SUCCESS, canvas.gameState);
		assertTrue(canvas.distanceM > 0);
		assertEquals(0, canvas.foulCount);
		phone.press(Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_PRACTICE_SELECT);
	}

	@Test
	public void tripleJumpOverTheBoardIsAFoul() throws Exception
	{
		phone.startEvent(0, 3);
		phone.onGameThread(() -> {
			// This offset is past the board, and no press is made, so the jump is called a foul.
			canvas.trackOffset = -530;
			canvas.energy = 13;
		});
		phone.waitFor(TrackFieldCanvas.STATE_FOUL);
		assertEquals(1, canvas.foulCount);
		phone.press(Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_EVENT_START);
	}
}

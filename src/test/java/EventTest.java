import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8 of JOBS.md: each event in Practice, and the rules it runs on. */
public class EventTest
{
	private Phone phone;
	private TrackFieldCanvas canvas;

	@Before
	public void start() throws Exception
	{
		phone = new Phone();
		canvas = phone.canvas;
	}

	@After
	public void stop()
	{
		phone.close();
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
			canvas.hurdleDistance = 13;
			canvas.points = 0;
		});
		assertTrue(Phone.waitUntil(() -> canvas.points == -10));
		assertEquals(9, canvas.hurdleDistance);
		assertTrue(canvas.sandMode);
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
			canvas.keyPressed(Phone.KEY5);
			points[0] = canvas.points;
		});
		assertEquals(10, points[0]);
		assertTrue(canvas.sandStop);
	}

	@Test
	public void tripleJumpRunsToTheEndWithADistanceInMetres() throws Exception
	{
		phone.startEvent(0, 3);
		phone.onGameThread(() -> {
			canvas.trackOffset = -370;
			canvas.hurdleDistance = 13;
		});
		// 5 on the power bar takes off at the board, and again in each of the jumps
		assertTrue(Phone.waitUntil(() -> {
			phone.onGameThread(() -> { if (canvas.gameState == TrackFieldCanvas.STATE_PLAYING) canvas.keyPressed(Phone.KEY5); });
			return canvas.gameState == TrackFieldCanvas.STATE_JUMP_SUCCESS;
		}));
		assertTrue(canvas.shotDistanceM > 0);
		assertEquals(0, canvas.foulCount);
		phone.press(Phone.SOFT_LEFT);
		phone.waitFor(TrackFieldCanvas.STATE_PRACTICE_SELECT);
	}

	@Test
	public void tripleJumpOverTheBoardIsAFoul() throws Exception
	{
		phone.startEvent(0, 3);
		phone.onGameThread(() -> {
			canvas.trackOffset = -530;
			canvas.hurdleDistance = 13;
		});
		phone.waitFor(TrackFieldCanvas.STATE_FOUL);
		assertEquals(1, canvas.foulCount);
	}
}

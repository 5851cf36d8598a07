/*
 * Runs a four-event track and field game (sprint, hurdles, shot put, triple jump) on one
 * full-screen Nokia canvas, with drawing confined to a 128 by 128 playfield. Key presses go
 * through keyPressed to handleKey, which changes gameState and the per-event fields; paint then
 * switches on gameState, moves the game on by one frame in the playing state and draws the
 * matching screen. Most animations are small step machines that compare currentTime with a stored
 * timestamp and move to the next step once a delay has passed, and they are checked only when
 * paint runs. Groups of images are loaded on entering a screen or event and nulled again on
 * leaving it. High scores live in a record store of five 100-character records, one per event plus
 * one for the tournament, each holding ten entries of a 4-digit result and a 6-character name.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Also acts as the command listener of the name-entry form built in showResults and in the
 * tournament-score branch of handleKey, so commandAction receives its Confirm and Cancel and then
 * hands the display back to this canvas.
 */
public class TrackFieldCanvas extends FullCanvas implements CommandListener {
   /**
    * Equal to Graphics.TOP | Graphics.LEFT (16 + 4); the many drawImage and drawString calls that
    * pass a literal 20 use the same anchor.
    */
   static final int ANCHOR_TOP_LEFT = 20;
   static final int COLOR_BLACK = 0;
   /**
    * Colours are 0xRRGGBB values: 255 is pure blue, 16711680 is 0xFF0000 red and 16777215 is
    * 0xFFFFFF white.
    */
   static final int COLOR_BLUE = 255;
   static final int COLOR_RED = 16711680;
   static final int COLOR_WHITE = 16777215;
   /**
    * Shared by every text screen; several menu layouts centre their rows with this font's
    * stringWidth and getHeight, so a different font moves those rows.
    */
   static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   // Key codes
   protected static final byte KEY_DOWN = -2;
   /**
    * 53 is the character code of '5', the standard numeric-key code; the negative values are the
    * raw codes reported for the direction and soft keys, which handleKey compares directly instead
    * of mapping them through getGameAction.
    */
   protected static final byte KEY_NUM5 = 53;
   protected static final byte KEY_LEFT = -3;
   protected static final byte KEY_SOFT_LEFT = -6;
   protected static final byte KEY_RIGHT = -4;
   protected static final byte KEY_SOFT_RIGHT = -7;
   protected static final byte KEY_UP = -1;
   // Game states
   protected static final byte STATE_ABOUT = 31;
   protected static final byte STATE_LOGO = 0;
   protected static final byte STATE_SUPPORT_INFO = 34;
   protected static final byte STATE_PRACTICE_SELECT = 15;
   protected static final byte STATE_FOUL = 22;
   protected static final byte STATE_HOW_TO_PLAY = 8;
   protected static final byte STATE_START_SCREEN = 2;
   protected static final byte STATE_EVENT_OVER = 13;
   protected static final byte STATE_TOURNAMENT_SCORE = 17;
   protected static final byte STATE_HELP_MENU = 5;
   protected static final byte STATE_JUMP_SUCCESS = 23;
   protected static final byte STATE_GAME_INFO = 7;
   protected static final byte STATE_KEY_INFO = 9;
   protected static final byte STATE_MAIN_MENU = 3;
   protected static final byte STATE_PAUSE_MENU = 10;
   protected static final byte STATE_PAUSED = 12;
   protected static final byte STATE_PLAYING = 11;
   protected static final byte STATE_SPLASH = 1;
   protected static final byte STATE_EVENT_START = 20;
   protected static final byte STATE_HISCORE_MODE = 6;
   protected static final byte STATE_HISCORE_SPRINT = 27;
   protected static final byte STATE_HISCORE_HURDLES = 28;
   protected static final byte STATE_HISCORE_TOURNAMENT = 18;
   protected static final byte STATE_HISCORE_TRIPLE_JUMP = 30;
   protected static final byte STATE_HISCORE_SHOT_PUT = 29;
   protected static final byte STATE_SETUP = 4;
   protected static final byte STATE_SHOT_ANGER = 25;
   protected static final byte STATE_SHOT_FAIL = 26;
   protected static final byte STATE_SHOT_SUCCESS = 24;
   protected static final byte STATE_SINGLE_SELECT = 16;
   protected static final byte STATE_HISCORE_EVENT_SELECT = 19;
   protected static final byte STATE_SOUND_SETTING = 33;
   protected static final byte STATE_GAME_MODE = 14;
   protected static final byte STATE_HURDLE_SPAN = 21;
   protected static final byte STATE_SAVE_RESULT = 35;
   protected static final byte STATE_VIBRATION_SETTING = 32;
   byte jumpMarker;
   Image angerImage;
   /**
    * Which of the two anger frames drawJumpFoulScreen is showing (0 or 1); it flips every 500 ms
    * using screenTime.
    */
   byte angerFrame;
   /**
    * Direction index 0 to 3 of the queued arrow drawn in the small indicator at (9, 27). It is
    * copied into arrowDirCurrent when the current arrow is hit or times out, and a new random
    * value is queued. In handleKey index 0 matches KEY_UP, 1 KEY_RIGHT, 2 KEY_DOWN and 3 KEY_LEFT.
    */
   byte nextArrowDir;
   /**
    * Left edge of the moving arrow in the top bar; drawArrowBar starts it at 10 and stops it at
    * 110, and handleKey counts a press as on time only from 84 on.
    */
   int arrowX;
   byte speedLevel;
   /**
    * Base per-frame advance of the arrow in pixels; drawArrowBar and handleKey add stepSize to it
    * and cap the sum at 11.
    */
   byte arrowSpeed;
   Image bigFont;
   Image bunkerOutImage;
   Image bunkerImage;
   Image arrowImage;
   Image arrowHitImage;
   Image bcrabImage;
   Image bmewImage;
   Image bunkerSandImage;
   Image clockImage;
   Command cancelCommand;
   Command confirmCommand;
   /**
    * False while the arrow rests at x 110; after 500 ms of rest drawArrowBar restarts it and,
    * outside a jump or a release, takes 2 energy.
    */
   boolean arrowMoving;
   Image crabImage;
   /**
    * Score of the current event. Hurdles add or subtract 10 per hurdle while running; the other
    * events set it once the result is known. totalPoints collects these across a tournament.
    */
   int points;
   /**
    * Obtained from DirectUtils for each draw that needs rotation or flipping and nulled straight
    * after, so no DirectGraphics outlives the Graphics it wraps.
    */
   DirectGraphics directGraphics;
   /**
    * Set when the event result beats the current best entry; drawScore then shows the extra
    * 200-point line that the scoring code has already added to totalPoints.
    */
   boolean recordBroken;
   boolean jumpPowerActive;
   /**
    * distanceCm and distanceM hold the field-event result in centimetres and metres; the track
    * scrolls 25 pixels per metre, so one pixel is 4 cm and distanceCm stays within 0 to 99.
    */
   int distanceCm;
   int distanceM;
   byte shotAngerFrame;
   boolean active;
   /**
    * Shot flight step: 0 rising, 1 hanging, 2 falling; see drawShotFlight.
    */
   byte shotFlightPhase;
   Image foulImage;
   /**
    * Fouls in the current field event. Practice and single events show the foul screen up to the
    * third foul; a tournament shows it for the first two and ends the event on the third.
    */
   byte foulCount;
   Image frameImage;
   /**
    * Milliseconds each run, hurdle-jump or fall pose stays on screen, picked from energy by the
    * drawing method at the start of each frame.
    */
   int waitDelay;
   byte howToPlayPage;
   public byte gameState = STATE_LOGO;
   Image reserveImage;
   Image powerBarImage;
   String[] rankResults;
   int screenHeight;
   /**
    * Height in pixels of the shot marker above y 70 while drawShotFlight runs; it climbs by 1 per
    * frame and falls by 2.
    */
   byte shotHeight;
   byte helpMenuIndex;
   String[][] supportInfo;
   String[][] aboutInfo;
   String playerNameText;
   /**
    * True for 500 ms after an on-time key press; while it is set, drawArrowBar shows arrowHitImage
    * in place and handleKey ignores further arrow keys.
    */
   boolean arrowHit;
   Image holeImage;
   /**
    * Triple-jump pose step. drawTripleJump uses 7 to 10 for each hop and 11 for the landing, which
    * is why it starts at 7 rather than 0.
    */
   byte hopStep;
   /**
    * Hops finished in the current triple-jump attempt; the third one leads to the landing step.
    */
   byte hopCount;
   Image hopSkipImage;
   Image logoImage;
   byte gameInfoPage;
   byte rankIndex;
   /**
    * True once the runner has touched a hurdle. The knocked sprite is drawn and checkHurdle is not
    * run again until the track has moved 128 pixels past knockedAt.
    */
   boolean hurdleKnocked;
   boolean shotFoul;
   public boolean showingMenu;
   /**
    * Set by the 5 key during the shot-put turn; the turn animation checks it at the end of each
    * rotation to decide whether to release.
    */
   boolean shotThrown;
   public boolean soundEnabled;
   /**
    * Used by hurdles and triple jump to mean the runner is in the air; while it is true
    * drawTrackScene plays the jump animation instead of drawRunAnimation.
    */
   boolean jumpDone;
   boolean ranksChanged;
   public boolean vibrationOn;
   byte keyInfoPage;
   boolean jumpCounted;
   byte fieldSuccessFrame;
   /**
    * trackOffset at the moment a hurdle was hit, used to clear hurdleKnocked one screen width (128
    * px) later.
    */
   int knockedAt;
   Image introLogoImage;
   /**
    * Tells the setup and help screens whether soft-right goes back to the main menu or to the
    * pause menu.
    */
   boolean fromMainMenu;
   /**
    * Horizontal scroll of the track in pixels, 0 at the start and falling as the runner advances.
    * Scenery is placed at its base x plus trackOffset % 128, so it repeats every 128 px; the
    * sprint stops at -1792 and the hurdles at -1920.
    */
   public int trackOffset;
   /**
    * Selected event: 0 sprint, 1 hurdles, 2 shot put, 3 triple jump, matching the row order of the
    * event menus.
    */
   byte eventType;
   Image menuBgImage;
   byte mainMenuIndex;
   byte cloudStep;
   byte gameMenuIndex;
   public TemplateMIDlet midlet;
   byte minutes;
   Image selectorImage;
   byte hundredths;
   /**
    * rankNames and rankResults are the name and result columns that drawHighScores shows, split
    * out of rankRecords; results hold either raw 4-digit strings or strings with a separator,
    * depending on the path that filled them.
    */
   String[] rankNames;
   /**
    * Four-digit result of the finished single event (seconds and hundredths for the runs, metres
    * and centimetres for the field events), used as the first four characters of a new record
    * entry.
    */
   String resultText;
   Image digitImage;
   Graphics graphics;
   byte arrowDirCurrent;
   Image topImage;
   /**
    * Name entered on the form, forced to exactly six characters so that an entry is always 10
    * characters long.
    */
   String playerName;
   /**
    * True when the high-score screen was reached at the end of an event; soft-right then leaves to
    * the menus instead of going back to the high-score selector.
    */
   boolean afterEvent;
   Image powerImage;
   /**
    * Completed cycles of the shot-put power bar, 0 to 3. paint flags a foul when it reaches 3, and
    * it also adds to the per-frame scroll during the flight.
    */
   byte powerBarCount;
   /**
    * Triple-jump take-off state: 0 idle, 1 power bar filling, 2 the 5 key was pressed in time for
    * the next take-off or hop.
    */
   byte jumpState;
   /**
    * Fill height of the vertical power bar in pixels, 0 to about 26; the shot put wraps it by
    * subtracting 26, while the triple jump resets it to 0.
    */
   int powerFill;
   /**
    * Width in pixels of each run pose, indexed by runFrame. Each value equals the width
    * drawRunAnimation draws while in that frame, and with the runner's left edge at x 17 it gives
    * the front edge used by the hurdle and take-off checks.
    */
   int[] runFrameWidth;
   Image splashImage;
   /**
    * frameTime, elapsed, timerReset and startTime time the logo and splash screens. They are
    * reused later: frameTime paces the run poses, startTime the race clock and elapsed the
    * arrow-hit display.
    */
   long frameTime;
   long elapsed;
   boolean timerReset;
   long startTime;
   /**
    * Ten 10-character entries of one record, best first: four result digits followed by a
    * six-character name.
    */
   String[] rankRecords;
   /**
    * Selector on the high-score menu: 0 single event, 1 tournament.
    */
   byte hiScoreMode;
   public Random random;
   Image roadImage;
   Image roadImage2;
   private RecordStore recordStore;
   Image runImage;
   byte runFrame;
   byte raceSuccessFrame;
   Image nextArrowImage;
   Image sandImage;
   Image scrabImage;
   /**
    * Off-screen 128 by 128 image that paint draws into when the platform does not double-buffer;
    * null otherwise.
    */
   Image backBuffer = null;
   Image crowdImage1;
   Image crowdImage2;
   Image crowdImage3;
   Image crowdImage4;
   /**
    * Step 0 to 10 of the crowd animation, advanced every 200 ms.
    */
   byte crowdStep;
   byte seconds;
   byte settingsIndex;
   Image hurdleImage;
   /**
    * Track distance between hurdles. Hurdle i sits at hurdleSpacing * (i + 1), so the six hurdles
    * are at 256, 512 and so on up to 1536 pixels.
    */
   int hurdleSpacing;
   int hurdleCount;
   byte hurdleJumpStep;
   byte hurdleFallStep;
   Image shotImage;
   /**
    * Step of the shot-put foul animation; drawShotFoulAnimation uses 5 to 7, so it starts at 5.
    */
   byte settlePhase;
   /**
    * Shot-put turn step 0 to 11: three rotations of three poses, a wind-up, then two release
    * poses.
    */
   byte turnStep;
   /**
    * Result chosen from energy when the shot is released: 0 good throw, 1 weak (anger screen), 2
    * overdone (fail screen).
    */
   byte shotResult;
   /**
    * True from the last release pose until the shot lands; paint scrolls the field and
    * drawShotFlight moves the marker only while it is set.
    */
   boolean shotFlying;
   Image shotFailImage;
   Image shotFieldImage;
   Image shotLineImage;
   Image signImage;
   byte signStep;
   Image smewImage;
   byte soundSelector;
   Image spaceImage;
   Image spanImage;
   boolean hurdleCleared;
   Image spanFailImage;
   Image speedImage;
   byte hiScoreEvent;
   Image starImage;
   Image startImage;
   /**
    * Game mode: 0 practice, 1 single event, 2 tournament. It decides where results are saved and
    * how many fouls are allowed.
    */
   byte playMode;
   Image startLineImage;
   /**
    * Pixels the track scrolls per frame, set from energy by updateSpeedLevel; it also speeds up
    * the top-bar arrow.
    */
   public byte stepSize;
   /**
    * Which half of the ten-row table drawHighScores shows: 0 for ranks 1 to 5, 1 for ranks 6 to
    * 10.
    */
   byte rankPage;
   Image successImage;
   int totalPoints;
   Image treeImage;
   Form nameForm;
   TextField nameField;
   /**
    * Runner power, kept between 1 and 13 by addEnergy and reduceEnergy. Fouls set it to 0
    * directly, which gives stepSize 0. The power-bar sprite is drawn 2 * energy pixels wide.
    */
   public int energy;
   byte vibrationSelector;
   int screenWidth;
   /**
    * Timestamps from currentTime that the step animations compare against; each animation resets
    * its own timestamp when it moves to its next step.
    */
   public long crowdTime;
   public long cloudTime;
   public long arrowRestTime;
   public long jumpTime;
   public long shotTime;
   public long screenTime;
   public long raceEndTime;

   /**
    * Sets every field to its starting value, loads the logo, creates a back buffer if needed and
    * seeds the high-score store the first time the game runs.
    */
   public TrackFieldCanvas() {
      this.introLogoImage = null;
      this.splashImage = null;
      this.startImage = null;
      this.reserveImage = null;
      this.digitImage = null;
      this.menuBgImage = null;
      this.selectorImage = null;
      this.treeImage = null;
      this.crowdImage1 = null;
      this.crowdImage2 = null;
      this.crowdImage3 = null;
      this.crowdImage4 = null;
      this.spaceImage = null;
      this.powerBarImage = null;
      this.holeImage = null;
      this.topImage = null;
      this.roadImage = null;
      this.roadImage2 = null;
      this.crabImage = null;
      this.scrabImage = null;
      this.bcrabImage = null;
      this.starImage = null;
      this.clockImage = null;
      this.frameImage = null;
      this.bmewImage = null;
      this.smewImage = null;
      this.arrowImage = null;
      this.arrowHitImage = null;
      this.nextArrowImage = null;
      this.speedImage = null;
      this.sandImage = null;
      this.runImage = null;
      this.startLineImage = null;
      this.hurdleImage = null;
      this.spanImage = null;
      this.spanFailImage = null;
      this.shotFieldImage = null;
      this.shotLineImage = null;
      this.shotFailImage = null;
      this.shotImage = null;
      this.bigFont = null;
      this.signImage = null;
      this.bunkerSandImage = null;
      this.bunkerOutImage = null;
      this.bunkerImage = null;
      this.hopSkipImage = null;
      this.foulImage = null;
      this.successImage = null;
      this.angerImage = null;
      this.powerImage = null;
      this.random = new Random();
      this.graphics = null;
      this.showingMenu = true;
      this.trackOffset = 0;
      this.energy = 1;
      this.stepSize = 0;
      this.arrowSpeed = 8;
      this.arrowX = 10;
      this.arrowMoving = true;
      this.arrowHit = false;
      this.nextArrowDir = 0;
      this.arrowDirCurrent = 0;
      this.speedLevel = 1;
      this.minutes = 0;
      this.seconds = 0;
      this.hundredths = 0;
      this.crowdTime = 0L;
      this.cloudTime = 0L;
      this.arrowRestTime = 0L;
      this.jumpTime = 0L;
      this.shotTime = 0L;
      this.screenTime = 0L;
      this.raceEndTime = 0L;
      this.timerReset = true;
      this.startTime = 0L;
      this.frameTime = 0L;
      this.elapsed = 0L;
      this.mainMenuIndex = 0;
      this.playMode = 0;
      this.eventType = 0;
      this.gameMenuIndex = 0;
      this.helpMenuIndex = 0;
      this.settingsIndex = 0;
      this.vibrationSelector = 0;
      this.soundSelector = 0;
      this.hiScoreMode = 0;
      this.hiScoreEvent = 0;
      this.rankPage = 0;
      this.hurdleSpacing = 256;
      this.hurdleCount = 6;
      this.powerBarCount = 0;
      this.jumpDone = false;
      this.hurdleCleared = false;
      this.hurdleKnocked = false;
      this.knockedAt = 0;
      this.jumpPowerActive = false;
      this.powerFill = 0;
      this.jumpState = 0;
      this.jumpMarker = 0;
      this.foulCount = 0;
      this.hopCount = 0;
      this.jumpCounted = false;
      this.distanceM = 0;
      this.distanceCm = 0;
      this.shotThrown = false;
      this.shotFoul = false;
      this.shotResult = 0;
      this.shotFlying = false;
      this.shotHeight = 0;
      this.fromMainMenu = true;
      this.afterEvent = false;
      this.ranksChanged = false;
      this.recordBroken = false;
      this.points = 0;
      this.totalPoints = 0;
      this.runFrameWidth = new int[] { 38, 35, 47, 49, 35, 50, 48 };
      this.directGraphics = null;
      this.gameInfoPage = 0;
      this.howToPlayPage = 0;
      this.keyInfoPage = 0;
      this.supportInfo = new String[][] { { "Support Info", "", "Developer:", "", "", "Website:", "", "" } };
      this.aboutInfo = new String[][] { { "", "", "", "", "", "" } };
      this.rankRecords = new String[10];
      this.playerNameText = "";
      this.rankResults = new String[10];
      this.rankNames = new String[10];
      this.resultText = "";
      this.playerName = "";
      // -1 means no table row has been chosen yet; commandAction needs a real index before it
      // shifts entries.
      this.rankIndex = -1;
      this.recordStore = null;
      this.midlet = null;
      this.vibrationOn = true;
      this.soundEnabled = true;
      this.active = true;
      this.nameForm = null;
      this.nameField = null;
      this.confirmCommand = null;
      this.cancelCommand = null;
      this.runFrame = 0;
      this.waitDelay = 0;
      this.hurdleJumpStep = 0;
      this.hurdleFallStep = 0;
      this.settlePhase = 5;
      this.turnStep = 0;
      this.shotFlightPhase = 0;
      this.fieldSuccessFrame = 0;
      this.angerFrame = 0;
      this.shotAngerFrame = 0;
      this.hopStep = 7;
      this.cloudStep = 0;
      this.crowdStep = 0;
      this.signStep = 0;
      this.raceSuccessFrame = 0;
      // Cached so that paint can centre the 128 by 128 playfield on the real screen.
      this.screenWidth = this.getWidth();
      this.screenHeight = this.getHeight();

      try {
         // An IOException is ignored, leaving logoImage null for paint to draw.
         this.logoImage = Image.createImage("/images/logo1.png");
      } catch (IOException e) {
      }

      try {
         // The back buffer only has the size of the playfield, because paint draws every screen
         // inside a 128 by 128 clip.
         if (!this.isDoubleBuffered()) {
            this.backBuffer = Image.createImage(128, 128);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Forty default results, ten per event in record order: sprint and hurdle times as seconds
      // and hundredths, rising from the best, then shot put and triple jump distances as metres
      // and centimetres, falling from the best. For example 1940 reads as 19.40 seconds and 1280
      // as 12 m 80 cm.
      String[] defaults = new String[] { "1940", "1955", "1970", "1985", "2000", "2015", "2030", "2045", "2060", "2075", "2320", "2335", "2350", "2365",
            "2380", "2395", "2410", "2425", "2440", "2455", "1280", "1260", "1240", "1220", "1200", "1180", "1160", "1140", "1120", "1100", "0720",
            "0705", "0690", "0675", "0660", "0645", "0630", "0615", "0600", "0585" };
      String recordText = "";
      // Seeding only happens when the store is absent, so saved scores survive restarts.
      if (!this.hasRecordStore("")) {
         try {
            // The second argument true creates the store.
            this.recordStore = RecordStore.openRecordStore("", true);
            if (this.recordStore != null) {
               int index = 0;

               // one record of ten default results per event
               for (int event = 0; event < 4; ++event) {
                  // index is not reset between events, so event e takes defaults 10e to 10e + 9.
                  // Each entry is four digits plus six dashes, which makes a 100-character record.
                  for (; index < 10 + 10 * event; ++index) {
                     recordText = recordText + defaults[index] + "------";
                  }

                  // On a newly created store record IDs start at 1, so the four event records get
                  // IDs 1 to 4 and the tournament record below gets 5, which is what
                  // loadRecord(eventType + 1) and loadRecord(5) expect.
                  this.addRecord(recordText);
                  recordText = "";
               }

               // tournament record
               String tournamentText = "";
               // Tournament entries start at 0000 points with a name of six dashes.
               for (int i = 0; i < 10; ++i) {
                  tournamentText = tournamentText + "0000------";
               }

               this.addRecord(tournamentText);
            }

            this.recordStore.closeRecordStore();
            System.gc();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Returns the magnitude of value; randomInt uses it to fold negative remainders into range.
    */
   private int absValue(int value) {
      if (value < 0) {
         value = -1 * value;
      }

      return value;
   }

   /**
    * Adds power but never beyond 13; for example energy 11 plus 3 becomes 13.
    */
   public void addEnergy(int amount) {
      if (this.energy + amount <= 13) {
         this.energy += amount;
      } else {
         this.energy = 13;
      }

   }

   /**
    * Tests whether the runner is touching a hurdle and applies the penalty: energy -4, points -10,
    * vibration and sound if enabled, and knockedAt recorded. Only the first hurdle found counts.
    */
   public boolean checkHurdle() {
      boolean hit = false;

      for (int i = 0; i < this.hurdleCount; ++i) {
         // A hurdle's screen x is (hurdleSpacing * (i + 1) + trackOffset) % 128. The first two
         // terms keep only hurdles with screen x from -15 to 127. The last two report a hit when x
         // is above 17, the runner's left edge, and at most 7 + runFrameWidth, ten pixels short of
         // the front. With run frame 2 (width 47) a hurdle at x 18 to 54 is hit; a negative x
         // gives a negative remainder and fails the > 17 test.
         if (this.hurdleSpacing * (i + 1) >= -15 - this.trackOffset && this.hurdleSpacing * (i + 1) < 128 - this.trackOffset
               && (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128 - 17 - this.runFrameWidth[this.runFrame] + 10 <= 0
               && (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128 > 17) {
            this.knockedAt = this.trackOffset;
            hit = true;
            if (this.vibrationOn) {
               this.vibrate();
            }

            if (this.soundEnabled) {
               this.playJumpSound();
            }

            this.reduceEnergy(4);
            this.points -= 10;
            break;
         }
      }

      return hit;
   }

   /**
    * Handles the name form: pads or trims the name, builds the 10-character entry, inserts it at
    * rankIndex, refreshes the display columns, saves and shows the updated table. It expects
    * showResults or the tournament branch of handleKey to have set rankIndex, rankRecords and
    * resultText or totalPoints first.
    */
   public void commandAction(Command command, Displayable displayable) {
      if (displayable == this.nameForm) {
         if (command == this.confirmCommand) {
            this.playerName = ((TextField) this.nameForm.get(0)).getString();
            // Names are forced to exactly six characters (Bo becomes Bo plus four spaces) so every
            // stored entry stays 10 characters and loadRecord can slice at multiples of 10. An
            // empty name becomes six dashes.
            if (this.playerName.length() >= 6) {
               this.playerName = this.playerName.substring(0, 6);
            } else if (this.playerName.length() == 0) {
               this.playerName = "------";
            } else if (this.playerName.length() == 1) {
               this.playerName = this.playerName + "     ";
            } else if (this.playerName.length() == 2) {
               this.playerName = this.playerName + "    ";
            } else if (this.playerName.length() == 3) {
               this.playerName = this.playerName + "   ";
            } else if (this.playerName.length() == 4) {
               this.playerName = this.playerName + "  ";
            } else if (this.playerName.length() == 5) {
               this.playerName = this.playerName + " ";
            }
         } else if (command == this.cancelCommand) {
            // Cancel still records the result, under the placeholder name.
            this.playerName = "------";
         }
      }

      String entry = "";
      // Single events store the 4-digit resultText; tournaments store totalPoints zero-padded to
      // four digits, so 375 becomes 0375.
      if (this.playMode == 1) {
         entry = this.resultText + this.playerName;
      } else if (this.playMode == 2) {
         if (this.totalPoints >= 1000) {
            entry = this.totalPoints + this.playerName;
         } else if (this.totalPoints >= 100) {
            entry = "0" + this.totalPoints + this.playerName;
         } else if (this.totalPoints >= 10) {
            entry = "00" + this.totalPoints + this.playerName;
         } else if (this.totalPoints >= 0) {
            entry = "000" + this.totalPoints + this.playerName;
         }
      }

      // Shifts the entries from rankIndex on down one place, dropping the old tenth; with
      // rankIndex 2, entries 2 to 8 move to 3 to 9.
      for (byte i = 9; i > this.rankIndex; --i) {
         this.rankRecords[i] = this.rankRecords[i - 1];
      }

      this.rankRecords[this.rankIndex] = entry;
      // The display arrays are replaced rather than edited, so the old ones can be collected first
      // on a small heap.
      this.rankNames = null;
      this.rankResults = null;
      System.gc();
      this.rankNames = new String[10];
      this.rankResults = new String[10];
      // Single-event results are shown with a separator, a quote mark for sprint and hurdle times
      // and a dot for distances, so 1940 shows as 19"40 and 1280 as 12.80. Tournament points stay
      // as four digits.
      if (this.playMode == 1) {
         for (int i = 0; i < 10; ++i) {
            this.rankNames[i] = this.rankRecords[i].substring(4);
            if (this.eventType < 2) {
               this.rankResults[i] = this.rankRecords[i].substring(0, 2) + "\"" + this.rankRecords[i].substring(2, 4);
            } else {
               this.rankResults[i] = this.rankRecords[i].substring(0, 2) + "." + this.rankRecords[i].substring(2, 4);
            }
         }
      } else {
         for (int i = 0; i < 10; ++i) {
            this.rankNames[i] = this.rankRecords[i].substring(4);
            this.rankResults[i] = this.rankRecords[i].substring(0, 4);
         }
      }

      this.ranksChanged = true;
      // saveRecords writes rankRecords to the event's or the tournament's record and also moves
      // gameState to the matching high-score screen.
      this.saveRecords();
      System.gc();
      this.afterEvent = true;
      // The form had taken over the display; this brings the canvas back.
      Display.getDisplay(this.midlet).setCurrent(this);
   }

   /**
    * Loads /images/<name>.png only when image is null, so calling it on an already loaded field
    * costs nothing and keeps the existing image. On failure the stack trace is printed and null is
    * returned.
    */
   public Image loadImage(Image image, String name) {
      if (image == null) {
         try {
            image = Image.createImage("/images/" + name + ".png");
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return image;
   }

   /**
    * Draws the about lines one per 14 pixels from y 13 and restores the caller's colour.
    */
   public void drawAbout(Graphics graphics) {
      int color = graphics.getColor();
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.setFont(smallFont);
      graphics.setColor(COLOR_BLACK);

      for (int i = 0; i < this.aboutInfo[0].length; ++i) {
         graphics.drawString(this.aboutInfo[0][i], 8, 13 + 14 * i, 20);
      }

      graphics.setColor(color);
   }

   /**
    * Foul scene for the triple jump: the scene background plus an anger figure that swaps between
    * two 28 by 53 cells of angerImage every 500 ms.
    */
   public void drawJumpFoulScreen(Graphics graphics) {
      this.drawSceneBase(graphics);
      switch (this.angerFrame) {
      case 0:
         if (this.currentTime() - this.screenTime < 500L) {
            this.drawClippedImage(graphics, 25, 61, this.angerImage, 0, 0, 28, 53);
         } else {
            this.drawClippedImage(graphics, 25, 61, this.angerImage, 28, 0, 28, 53);
            ++this.angerFrame;
            this.screenTime = this.currentTime();
         }
         break;
      case 1:
         if (this.currentTime() - this.screenTime < 500L) {
            this.drawClippedImage(graphics, 25, 61, this.angerImage, 28, 0, 28, 53);
         } else {
            this.drawClippedImage(graphics, 25, 61, this.angerImage, 0, 0, 28, 53);
            this.angerFrame = 0;
            this.screenTime = this.currentTime();
         }
      }

   }

   /**
    * Moves and draws the timing arrow in the top bar. It has three phases: moving right each
    * frame, showing the hit image for 500 ms after an on-time press, and resting at x 110 for 500
    * ms after a miss. The end of the hit and rest phases makes the queued direction current and
    * queues a random next one.
    */
   public void drawArrowBar(Graphics graphics) {
      if (this.arrowMoving) {
         if (this.arrowHit) {
            if (this.currentTime() - this.elapsed < 500L) {
               this.directGraphics = DirectUtils.getDirectGraphics(graphics);
               // Direction 1 is drawn unrotated; 0, 2 and 3 use DirectGraphics rotation by 90, 270
               // and 180 degrees.
               switch (this.arrowDirCurrent) {
               case 0:
                  this.directGraphics.drawImage(this.arrowHitImage, this.arrowX, 6, 20, 90);
                  break;
               case 1:
                  graphics.drawImage(this.arrowHitImage, this.arrowX, 6, 20);
                  break;
               case 2:
                  this.directGraphics.drawImage(this.arrowHitImage, this.arrowX, 6, 20, 270);
                  break;
               case 3:
                  this.directGraphics.drawImage(this.arrowHitImage, this.arrowX, 6, 20, 180);
               }

               // The DirectGraphics wrapper is dropped each frame and a collection requested,
               // keeping the heap small.
               this.directGraphics = null;
               System.gc();
            } else {
               // The hit display is over: the queued direction becomes current, a new one is
               // queued and the arrow restarts at x 10 with no energy cost.
               this.arrowDirCurrent = this.nextArrowDir;
               this.nextArrowDir = (byte) this.randomInt(4);
               this.arrowHit = false;
               this.arrowX = 10;
            }
         } else {
            this.directGraphics = DirectUtils.getDirectGraphics(graphics);
            switch (this.arrowDirCurrent) {
            case 0:
               this.directGraphics.drawImage(this.arrowImage, this.arrowX, 6, 20, 90);
               break;
            case 1:
               graphics.drawImage(this.arrowImage, this.arrowX, 6, 20);
               break;
            case 2:
               this.directGraphics.drawImage(this.arrowImage, this.arrowX, 6, 20, 270);
               break;
            case 3:
               this.directGraphics.drawImage(this.arrowImage, this.arrowX, 6, 20, 180);
            }

            this.directGraphics = null;
            System.gc();
            // The arrow advances by arrowSpeed + stepSize, capped at 11, until arrowX + arrowSpeed
            // would pass 110 - stepSize, and then snaps to 110. With energy 1 (stepSize 1) it
            // moves 9 per frame through 10, 19 ... 100, 109, and the next frame snaps it to 110.
            if (this.arrowX + this.arrowSpeed <= 110 - this.stepSize) {
               if (this.arrowSpeed + this.stepSize <= 11) {
                  this.arrowX += this.arrowSpeed + this.stepSize;
               } else {
                  this.arrowX += 11;
               }
            } else {
               this.arrowX = 110;
               this.arrowMoving = false;
               this.arrowRestTime = this.currentTime();
            }
         }
      } else if (this.currentTime() - this.arrowRestTime > 500L) {
         this.arrowMoving = true;
         this.arrowDirCurrent = this.nextArrowDir;
         if (!this.jumpDone && !this.shotThrown) {
            this.reduceEnergy(2);
         }

         this.nextArrowDir = (byte) this.randomInt(4);
         this.arrowX = 10;
         this.arrowHit = false;
      }

   }

   /**
    * Same layout as drawAbout, one line per 14 pixels from y 13.
    */
   public void drawSupportInfo(Graphics graphics) {
      int color = graphics.getColor();
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.setFont(smallFont);
      graphics.setColor(COLOR_BLACK);

      for (int i = 0; i < this.supportInfo[0].length; ++i) {
         graphics.drawString(this.supportInfo[0][i], 8, 13 + 14 * i, 20);
      }

      graphics.setColor(color);
   }

   /**
    * Resets the clip to the whole playfield and fills it with the light sky colour RGB 112, 212,
    * 243, which every menu and scene then draws over.
    */
   private void clearScreen(Graphics graphics, int color) {
      graphics.setClip(0, 0, 128, 128);
      graphics.setColor(112, 212, 243);
      graphics.fillRect(0, 0, 128, 128);
   }

   /**
    * Rows are 20 pixels apart from y 29, and the selector's y of 28 + 20 * eventType lines it up
    * with the row of the selected event.
    */
   public void drawEventSelectMenu(Graphics graphics) {
      this.clearScreen(graphics, COLOR_WHITE);
      this.drawClippedImage(graphics, 32, 26, this.menuBgImage, 0, 0, 74, 78);
      graphics.setColor(COLOR_BLACK);
      graphics.setFont(smallFont);
      graphics.drawString("100m Sprint", 35, 29, 20);
      graphics.drawString("110m Hurdle", 35, 49, 20);
      graphics.drawString("Shot Putt", 35, 69, 20);
      graphics.drawString("Triple Jump", 35, 89, 20);
      graphics.drawImage(this.selectorImage, 11, 28 + 20 * this.eventType, ANCHOR_TOP_LEFT);
   }

   /**
    * Anchor 0 counts as TOP | LEFT in MIDP. Nothing is cleared first, so the red word is drawn
    * over whatever the playfield already holds.
    */
   public void drawPauseScreen(Graphics graphics) {
      graphics.setColor(COLOR_RED);
      graphics.drawString("Pause", 48, 60, 0);
   }

   /**
    * Draws one playing frame from back to front: sky, clouds, sand, crowd, scrolling scenery, the
    * top bar with arrows and power, then the event's track and athlete, and finally the race clock
    * for the sprint and hurdles.
    */
   public void drawTrackScene(Graphics graphics) {
      graphics.drawImage(this.spaceImage, 0, 1, 20);
      this.drawCloudAnimation(graphics);

      for (int i = 0; i < 26; ++i) {
         graphics.drawImage(this.sandImage, 5 * i, 84, 20);
      }

      this.drawCrowdAnimation(graphics);
      // trackOffset is never positive, so trackOffset % 128 lies in -127..0. When a scenery piece
      // slides off the left edge, a second copy 128 pixels to the right fills the gap; with
      // trackOffset -150 the hole is drawn at 4 - 22 = -18 and again at 110.
      graphics.drawImage(this.holeImage, 4 + this.trackOffset % 128, 90, 20);
      if (4 + this.trackOffset % 128 < 0) {
         graphics.drawImage(this.holeImage, 4 + this.trackOffset % 128 + 128, 90, 20);
      }

      graphics.drawImage(this.starImage, 45 + this.trackOffset % 128, 91, 20);
      if (45 + this.trackOffset % 128 < 0) {
         graphics.drawImage(this.starImage, 45 + this.trackOffset % 128 + 128, 91, 20);
      }

      graphics.drawImage(this.crabImage, 73 + this.trackOffset % 128, 83, 20);
      if (73 + this.trackOffset % 128 < 0) {
         graphics.drawImage(this.crabImage, 73 + this.trackOffset % 128 + 128, 83, 20);
      }

      if (this.eventType < 2) {
         graphics.drawImage(this.treeImage, 69 + this.trackOffset % 128, 0, 20);
         if (69 + this.trackOffset % 128 < 0) {
            graphics.drawImage(this.treeImage, 69 + this.trackOffset % 128 + 128, 0, 20);
         }
      }

      graphics.drawImage(this.topImage, 0, 0, 20);
      // While the shot is in flight or the triple jumper is in the air, both arrows are drawn but
      // not moved, so drawArrowBar's miss penalty cannot apply; otherwise the queued indicator and
      // the moving bar are drawn.
      if (this.shotThrown && this.shotFlying || this.eventType == 3 && this.jumpDone) {
         this.directGraphics = DirectUtils.getDirectGraphics(graphics);
         switch (this.nextArrowDir) {
         case 0:
            graphics.drawImage(this.nextArrowImage, 9, 27, 20);
            break;
         case 1:
            this.directGraphics.drawImage(this.nextArrowImage, 9, 28, 20, 270);
            break;
         case 2:
            this.directGraphics.drawImage(this.nextArrowImage, 9, 26, 20, 180);
            break;
         case 3:
            this.directGraphics.drawImage(this.nextArrowImage, 9, 28, 20, 90);
         }

         switch (this.arrowDirCurrent) {
         case 0:
            this.directGraphics.drawImage(this.arrowImage, this.arrowX, 6, 20, 90);
            break;
         case 1:
            graphics.drawImage(this.arrowImage, this.arrowX, 6, 20);
            break;
         case 2:
            this.directGraphics.drawImage(this.arrowImage, this.arrowX, 6, 20, 270);
            break;
         case 3:
            this.directGraphics.drawImage(this.arrowImage, this.arrowX, 6, 20, 180);
         }

         this.directGraphics = null;
         System.gc();
      } else {
         this.drawArrowIndicator(graphics);
         this.drawArrowBar(graphics);
      }

      graphics.drawImage(this.scrabImage, 0, 7, 20);
      graphics.drawImage(this.bcrabImage, 118, 5, 20);
      graphics.drawImage(this.frameImage, 5, 26, 20);
      if (this.eventType != 0 && this.eventType != 1) {
         this.drawClippedImage(graphics, 35, 27, this.bigFont, 10, 0, 16, 6);
      } else {
         graphics.drawImage(this.speedImage, 23, 26, 20);
      }

      // The power bar shows 2 pixels per energy point, 26 pixels at the maximum of 13.
      this.drawClippedImage(graphics, 44, 27, this.powerBarImage, 0, 0, 2 * this.energy, 5);
      if (this.eventType < 2) {
         graphics.drawImage(this.clockImage, 83, 26, 20);
      }

      switch (this.eventType) {
      case 0:
         // Sprint track: 42 narrow and 14 wide road tiles placed with the same 128-pixel wrap as
         // the scenery.
         for (int i = 0; i < 42; ++i) {
            graphics.drawImage(this.roadImage2, 4 * i + this.trackOffset % 128, 98, 20);
            if (4 * i + this.trackOffset % 128 < 0) {
               graphics.drawImage(this.roadImage2, 4 * i + this.trackOffset % 128 + 128, 98, 20);
            }
         }

         for (int i = 0; i < 14; ++i) {
            graphics.drawImage(this.roadImage, 18 * i + this.trackOffset % 128, 102, 20);
            if (18 * i + this.trackOffset % 128 < 0) {
               graphics.drawImage(this.roadImage, 18 * i + this.trackOffset % 128 + 128, 102, 20);
            }
         }

         // The start line shows while it is still near the left edge, and again as the finish once
         // the offset drops below -1701: at -1702 it appears at 128 + (37 - 1702) % 128 = 127, and
         // at the end value -1792 it sits at x 37, where it started.
         if (this.trackOffset >= -55) {
            graphics.drawImage(this.startLineImage, (37 + this.trackOffset) % 128, 100, 20);
         } else if (this.trackOffset < -1701) {
            graphics.drawImage(this.startLineImage, 128 + (37 + this.trackOffset) % 128, 100, 20);
         }

         this.drawRunAnimation(graphics);
         break;
      case 1:
         for (int i = 0; i < 42; ++i) {
            graphics.drawImage(this.roadImage2, 4 * i + this.trackOffset % 128, 98, 20);
            if (4 * i + this.trackOffset % 128 < 0) {
               graphics.drawImage(this.roadImage2, 4 * i + this.trackOffset % 128 + 128, 98, 20);
            }
         }

         for (int i = 0; i < 14; ++i) {
            graphics.drawImage(this.roadImage, 18 * i + this.trackOffset % 128, 102, 20);
            if (18 * i + this.trackOffset % 128 < 0) {
               graphics.drawImage(this.roadImage, 18 * i + this.trackOffset % 128 + 128, 102, 20);
            }
         }

         if (this.trackOffset >= -55) {
            graphics.drawImage(this.startLineImage, (37 + this.trackOffset) % 128, 100, 20);
         } else if (this.trackOffset < -1829) {
            graphics.drawImage(this.startLineImage, 128 + (37 + this.trackOffset) % 128, 100, 20);
         }

         // While running, hurdle contact is checked each frame until a hurdle is hit; the flag
         // then stays set until the track has moved 128 pixels further, so one hurdle is penalised
         // only once.
         if (!this.jumpDone) {
            if (!this.hurdleKnocked) {
               this.hurdleKnocked = this.checkHurdle();
            } else if (this.knockedAt - this.trackOffset >= 128) {
               this.hurdleKnocked = false;
            }

            // Only the first hurdle on screen is drawn, and at 256-pixel spacing only one can be
            // on screen. The upright sprite is the 15-pixel cell at 0, the knocked one the
            // 24-pixel cell at 39.
            for (int i = 0; i < this.hurdleCount; ++i) {
               if (this.hurdleSpacing * (i + 1) >= -15 - this.trackOffset && this.hurdleSpacing * (i + 1) < 128 - this.trackOffset) {
                  if (!this.hurdleKnocked) {
                     this.drawClippedImage(graphics, (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128, 86, this.hurdleImage, 0, 0, 15, 30);
                  } else {
                     this.drawClippedImage(graphics, (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128, 86, this.hurdleImage, 39, 0, 24, 30);
                  }
                  break;
               }
            }

            this.drawRunAnimation(graphics);
            break;
         }

         // In the air: a clean take-off plays the jump, a take-off into the hurdle plays the fall.
         if (this.hurdleCleared) {
            this.drawHurdleJump(graphics);
            break;
         }

         this.drawHurdleFall(graphics);
         break;
      case 2:
         // The shot-put field does not wrap; it scrolls with trackOffset directly, so the throw
         // lines pass under the view as the shot flies.
         for (int i = 0; i < 6; ++i) {
            graphics.drawImage(this.roadImage2, this.trackOffset + 4 * i, 98, 20);
         }

         for (int i = 0; i < 2; ++i) {
            graphics.drawImage(this.roadImage, this.trackOffset + 18 * i, 102, 20);
         }

         graphics.drawImage(this.shotFieldImage, this.trackOffset + 12, 98, 20);
         this.directGraphics = DirectUtils.getDirectGraphics(graphics);
         // 8192 is DirectGraphics.FLIP_HORIZONTAL, giving a mirrored copy of the field image to
         // its right.
         this.directGraphics.drawImage(this.shotFieldImage, this.trackOffset + 35, 98, 20, 8192);

         // Throw lines are 25 pixels apart, the same 25 pixels per metre that drawShotFlight uses
         // to turn trackOffset into distance.
         for (int i = 0; i < 30; ++i) {
            graphics.drawImage(this.shotLineImage, this.trackOffset + 62 + 25 * i, 100, 20);
         }

         if (!this.shotThrown) {
            graphics.drawImage(this.powerImage, 64, 59, 20);
            // The power meter grows upward: its clip starts at y 86 - powerFill and is powerFill
            // pixels tall.
            this.drawRotatedImage(graphics, 65, 86 - this.powerFill, this.powerBarImage, 0, 0, 5, this.powerFill);
            // A foul flagged by the power bar, or by the turn animation ending without a release,
            // replaces the turn with the foul animation.
            if (this.shotFoul) {
               this.drawShotFoulAnimation(graphics);
               break;
            }

            graphics.drawImage(this.powerImage, 64, 59, 20);
            this.drawRotatedImage(graphics, 65, 86 - this.powerFill, this.powerBarImage, 0, 0, 5, this.powerFill);
            this.drawShotTurns(graphics);
            break;
         }

         // Once the shot is released and flying, the thrower stays in the last release pose while
         // drawShotFlight animates the shot.
         if (this.shotFlying) {
            this.drawClippedImage(graphics, this.trackOffset + 32, 60, this.shotImage, 361, 0, 55, 59);
            this.drawShotFlight(graphics);
            break;
         }

         // Released but not yet flying: the turn animation still runs so that it can play the two
         // release poses.
         graphics.drawImage(this.powerImage, 64, 59, 20);
         this.drawRotatedImage(graphics, 65, 86 - this.powerFill, this.powerBarImage, 0, 0, 5, this.powerFill);
         if (this.shotFoul) {
            this.drawShotFoulAnimation(graphics);
            break;
         }

         this.drawShotTurns(graphics);
         break;
      case 3:
         // The triple-jump track is drawn in three bands of trackOffset: the runway down to -640,
         // the runway with the sandpit entering from the right between -768 and -896, and only
         // sand below -896.
         if (this.trackOffset >= -640) {
            for (int i = 0; i < 32; ++i) {
               graphics.drawImage(this.roadImage2, 4 * i + this.trackOffset % 128, 98, 20);
               if (4 * i + this.trackOffset % 128 < 0) {
                  graphics.drawImage(this.roadImage2, 4 * i + this.trackOffset % 128 + 128, 98, 20);
               }
            }

            for (int i = 0; i < 19; ++i) {
               graphics.drawImage(this.roadImage, 7 * i + this.trackOffset % 128, 102, 20);
               if (7 * i + this.trackOffset % 128 < 0) {
                  graphics.drawImage(this.roadImage, 7 * i + this.trackOffset % 128 + 128, 102, 20);
               }
            }

            if (this.trackOffset >= -55) {
               graphics.drawImage(this.startLineImage, (37 + this.trackOffset) % 128, 100, 20);
            } else if (this.trackOffset <= -421 && this.trackOffset > -549) {
               graphics.drawImage(this.startLineImage, 128 + (37 + this.trackOffset) % 128, 100, 20);
            }
         } else if (this.trackOffset < -640 && this.trackOffset >= -896) {
            for (int i = 0; i < 32; ++i) {
               graphics.drawImage(this.roadImage2, 4 * i + this.trackOffset % 128, 98, 20);
               if (4 * i + this.trackOffset % 128 < 0) {
                  graphics.drawImage(this.roadImage2, 4 * i + this.trackOffset % 128 + 128, 98, 20);
               }
            }

            for (int i = 0; i < 19; ++i) {
               graphics.drawImage(this.roadImage, 7 * i + this.trackOffset % 128, 102, 20);
               if (7 * i + this.trackOffset % 128 < 0) {
                  graphics.drawImage(this.roadImage, 7 * i + this.trackOffset % 128 + 128, 102, 20);
               }
            }

            if (this.trackOffset < -768 && this.trackOffset >= -896) {
               for (int i = 0; i < 52; ++i) {
                  graphics.drawImage(this.bunkerSandImage, 128 + this.trackOffset % 128 + 5 * i, 100, 20);
               }

               graphics.drawImage(this.bunkerOutImage, 128 + this.trackOffset % 128, 97, 20);

               for (int i = 0; i < 52; ++i) {
                  graphics.drawImage(this.bunkerImage, 128 + this.trackOffset % 128 + 5 * i + 10, 97, 20);
                  graphics.drawImage(this.bunkerImage, 128 + this.trackOffset % 128 + 5 * i, 120, 20);
               }
            }
         } else if (this.trackOffset < -896) {
            for (int i = 0; i < 52; ++i) {
               graphics.drawImage(this.bunkerSandImage, this.trackOffset % 128 + 5 * i, 100, 20);
               graphics.drawImage(this.bunkerImage, this.trackOffset % 128 + 5 * i, 97, 20);
               graphics.drawImage(this.bunkerImage, this.trackOffset % 128 + 5 * i, 120, 20);
            }
         }

         if (this.jumpPowerActive) {
            graphics.drawImage(this.powerImage, 64, 59, 20);
            this.drawRotatedImage(graphics, 65, 86 - this.powerFill, this.powerBarImage, 0, 0, 5, this.powerFill);
         }

         // Take-off point: once the next step would move the offset below -512 + runFrameWidth -
         // 31 (for example -496 with the 47-pixel pose), a pending 5 press (jumpState 2) starts
         // the jump. Without it the runner may keep going until the next step would pass -537,
         // which counts as a foul.
         if (this.trackOffset - this.stepSize < -512 + this.runFrameWidth[this.runFrame] - 31 && !this.jumpDone) {
            if (this.jumpState == 2) {
               this.jumpState = 1;
               this.jumpTime = this.currentTime();
               this.jumpDone = true;
               this.powerFill = 0;
               if (this.soundEnabled) {
                  this.playBounceSound();
               }
            } else if (this.trackOffset - this.stepSize < -537 && !this.jumpDone) {
               this.jumpPowerActive = false;
               this.jumpState = 0;
               this.powerFill = 0;
               this.energy = 0;
               this.jumpMarker = 0;
               ++this.foulCount;
               this.jumpDone = false;
               if (this.playMode <= 1) {
                  if (this.foulCount <= 3) {
                     this.energy = 0;
                     this.arrowX = 10;
                     this.angerImage = this.loadImage(this.angerImage, "anger");
                     this.foulImage = this.loadImage(this.foulImage, "foul");
                     this.screenTime = this.currentTime();
                     this.recordBroken = false;
                     this.gameState = STATE_FOUL;
                  }
               } else if (this.playMode == 2) {
                  if (this.foulCount <= 2) {
                     this.energy = 0;
                     this.arrowX = 10;
                     this.angerImage = this.loadImage(this.angerImage, "anger");
                     this.foulImage = this.loadImage(this.foulImage, "foul");
                     this.screenTime = this.currentTime();
                     this.recordBroken = false;
                     this.gameState = STATE_FOUL;
                  } else {
                     this.foulImage = this.loadImage(this.foulImage, "foul");
                     graphics.drawImage(this.foulImage, 49, 55, 20);
                     this.gameState = STATE_EVENT_OVER;
                  }
               }
            }
         }

         if (!this.jumpDone) {
            this.drawRunAnimation(graphics);
            break;
         }

         this.drawTripleJump(graphics);
         break;
      default:
         break;
      }

      if (this.eventType < 2) {
         this.drawRunningTimer(graphics);
      }

   }

   /**
    * Shows one of eight help pages of eight lines. The page array is rebuilt on each call and
    * nulled afterwards so it does not stay on the heap between frames; handleKey keeps
    * howToPlayPage within 0..7.
    */
   public void drawHowToPlay(Graphics graphics) {
      String[][] pages = new String[][] { { "How to Play:", "100m Sprint:", "  Arrow symbols will ", "appear on the top.", "When arrow symbol is ",
            "on the far right part", "press the arrow ", "Page 1/8" }, { "direction shown to ", "increase running", "speed. Press the ", "arrow key before the ",
            "'|' part of the bar ", "to decrease run speed.", "", "Page 2/8" }, { "110m Hurdles:", "  Arrow symbols will ", "appear on the top.",
            "When arrow symbol is ", "on the far right part", "press the arrow ", "direction shown to ", "Page 3/8" },
            { "increase running speed", "Press the arrow key ", "before the '|' part of", "bar to run slower.", "Press 5 Key to jump.", "Shot Putt:",
                  "The top bar is for ", "Page 4/8" },
            { "rotating power. Press", "arrow key to add to ", "rotation strength.", "3 vertical power bars", "will appear. Press 5", "key during one of the",
                  "3 times bar appears", "Page 5/8" },
            { "to release the ball.", "The last power bar has", "the most power.", "Triple Jump:", "In the top bar, press", "the arrow keys when it",
                  "is in the far right", "Page 6/8" },
            { "part of screen to add", ":running speed. There", "will also be 4 power", "bars appearing in ", "sequence. Pressing the",
                  "5 key near the top of", "each power bar to gain", "Page 7/8" },
            { "maximum jump distance.", "Total distance depends", "on running speed and", "jumping power.", "", "", "", "Page 8/8 " } };
      int color = graphics.getColor();
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.setFont(smallFont);
      graphics.setColor(COLOR_BLACK);

      for (int i = 0; i < pages[this.howToPlayPage].length; ++i) {
         graphics.drawString(pages[this.howToPlayPage][i], 8, 13 + 14 * i, 20);
      }

      graphics.setColor(color);
      pages = null;
      System.gc();
   }

   /**
    * Loads the start picture on first use; a failed load is ignored. It is drawn at (-24, -46)
    * because paint widens the clip for this state, letting the picture reach past the playfield's
    * top-left corner.
    */
   private void drawStartImage(Graphics graphics) {
      if (this.startImage == null) {
         try {
            this.startImage = Image.createImage("/images/start.png");
         } catch (Exception e) {
         }
      }

      graphics.drawImage(this.startImage, -24, -46, 20);
   }

   /**
    * Tournament score screen. The rows are centred as a block: with four rows, top = (128 - 4 *
    * fontHeight - 15) / 2, the 15 being three 5-pixel gaps, which is 30 for a 13-pixel font. When
    * a record was broken two more rows show the fixed 200-point bonus, so the block has six rows
    * and 25 pixels of gaps.
    */
   public void drawScore(Graphics graphics) {
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.setColor(COLOR_BLACK);
      if (!this.recordBroken) {
         graphics.drawString("Points", (128 - graphics.getFont().stringWidth("Points")) / 2, (128 - graphics.getFont().getHeight() * 4 - 15) / 2, 0);
         graphics.setColor(COLOR_RED);
         graphics.drawString(Integer.toString(this.points), (128 - graphics.getFont().stringWidth(Integer.toString(this.points))) / 2,
               (128 - graphics.getFont().getHeight() * 4 - 15) / 2 + graphics.getFont().getHeight() + 5, 0);
         graphics.setColor(COLOR_BLACK);
         graphics.drawString("Total Points", (128 - graphics.getFont().stringWidth("Total Points")) / 2,
               (128 - graphics.getFont().getHeight() * 4 - 15) / 2 + (graphics.getFont().getHeight() + 5) * 2, 0);
         graphics.setColor(COLOR_RED);
         // Total points start at a fixed x of 48 instead of being centred.
         graphics.drawString(Integer.toString(this.totalPoints), 48,
               (128 - graphics.getFont().getHeight() * 4 - 15) / 2 + (graphics.getFont().getHeight() + 5) * 3, 0);
      } else {
         graphics.drawString("Points", (128 - graphics.getFont().stringWidth("Points")) / 2, (128 - graphics.getFont().getHeight() * 6 - 25) / 2, 0);
         graphics.setColor(COLOR_RED);
         graphics.drawString(Integer.toString(this.points), (128 - graphics.getFont().stringWidth(Integer.toString(this.points))) / 2,
               (128 - graphics.getFont().getHeight() * 6 - 25) / 2 + graphics.getFont().getHeight() + 5, 0);
         graphics.setColor(COLOR_BLACK);
         graphics.drawString("Record Broken", (128 - graphics.getFont().stringWidth("Record Broken")) / 2,
               (128 - graphics.getFont().getHeight() * 6 - 25) / 2 + (graphics.getFont().getHeight() + 5) * 2, 0);
         graphics.setColor(COLOR_RED);
         graphics.drawString("200", (128 - graphics.getFont().stringWidth("200")) / 2,
               (128 - graphics.getFont().getHeight() * 6 - 25) / 2 + (graphics.getFont().getHeight() + 5) * 3, 0);
         graphics.setColor(COLOR_BLACK);
         graphics.drawString("Total Score", (128 - graphics.getFont().stringWidth("Total Score")) / 2,
               (128 - graphics.getFont().getHeight() * 6 - 25) / 2 + (graphics.getFont().getHeight() + 5) * 4, 0);
         graphics.setColor(COLOR_RED);
         graphics.drawString(Integer.toString(this.totalPoints), 48,
               (128 - graphics.getFont().getHeight() * 6 - 25) / 2 + (graphics.getFont().getHeight() + 5) * 5, 0);
      }

   }

   /**
    * Help menu rows sit 20 pixels apart from y 29, and helpMenuIndex 0 to 3 moves the selector
    * with them.
    */
   public void drawHelpMenu(Graphics graphics) {
      this.clearScreen(graphics, COLOR_WHITE);
      this.drawClippedImage(graphics, 32, 26, this.menuBgImage, 0, 0, 74, 78);
      graphics.setColor(COLOR_BLACK);
      graphics.setFont(smallFont);
      graphics.drawString("Game Info", 35, 29, 20);
      graphics.drawString("How to Play", 35, 49, 20);
      graphics.drawString("Key Info", 35, 69, 20);
      graphics.drawString("Support Info", 35, 89, 20);
      graphics.drawImage(this.selectorImage, 11, 28 + 20 * this.helpMenuIndex, ANCHOR_TOP_LEFT);
   }

   /**
    * Animates the triple jump. Each hop shows four poses for 200 ms each (steps 7 to 10). At the
    * end of a hop the jump goes on only if 5 was pressed during it (jumpState 2); otherwise it is
    * a foul. After the third hop, step 11 lands and scores. Every frame also moves the track
    * forward.
    */
   public void drawTripleJump(Graphics graphics) {
      switch (this.hopStep) {
      case 7:
         if (this.currentTime() - this.jumpTime < 200L) {
            this.drawClippedImage(graphics, 17, 75, this.hopSkipImage, 0, 0, 37, 39);
         } else {
            this.drawClippedImage(graphics, 17, 39, this.hopSkipImage, 37, 0, 46, 55);
            this.jumpTime = this.currentTime();
            ++this.hopStep;
         }
         break;
      case 8:
         if (this.currentTime() - this.jumpTime < 200L) {
            this.drawClippedImage(graphics, 17, 39, this.hopSkipImage, 37, 0, 46, 55);
         } else {
            this.drawClippedImage(graphics, 17, 34, this.hopSkipImage, 83, 0, 35, 55);
            this.jumpTime = this.currentTime();
            ++this.hopStep;
         }
         break;
      case 9:
         if (this.currentTime() - this.jumpTime < 200L) {
            this.drawClippedImage(graphics, 17, 34, this.hopSkipImage, 83, 0, 35, 55);
         } else {
            this.drawClippedImage(graphics, 17, 39, this.hopSkipImage, 118, 0, 38, 55);
            this.jumpTime = this.currentTime();
            ++this.hopStep;
         }
         break;
      case 10:
         if (this.currentTime() - this.jumpTime < 200L) {
            this.drawClippedImage(graphics, 17, 39, this.hopSkipImage, 118, 0, 38, 55);
            break;
         }

         this.drawClippedImage(graphics, 17, 75, this.hopSkipImage, 0, 0, 37, 39);
         this.jumpTime = this.currentTime();
         // A hop has just ended; after the third one the next step is the landing.
         ++this.hopCount;
         if (this.hopCount == 3) {
            ++this.hopStep;
            break;
         }

         this.hopStep = 7;
         this.powerFill = 0;
         // The press made during this hop is used up, so the next hop needs another.
         if (this.jumpState == 2) {
            this.jumpState = 1;
            break;
         }

         // No press in time for the next hop: the same foul handling as a missed take-off in
         // drawTrackScene.
         this.jumpPowerActive = false;
         this.jumpState = 0;
         this.powerFill = 0;
         this.energy = 0;
         this.jumpMarker = 0;
         this.hopCount = 0;
         ++this.foulCount;
         this.jumpDone = false;
         if (this.playMode <= 1) {
            if (this.foulCount <= 3) {
               this.energy = 0;
               this.arrowX = 10;
               this.angerImage = this.loadImage(this.angerImage, "anger");
               this.foulImage = this.loadImage(this.foulImage, "foul");
               this.screenTime = this.currentTime();
               this.recordBroken = false;
               this.gameState = STATE_FOUL;
            }
            break;
         }

         if (this.playMode == 2) {
            if (this.foulCount <= 2) {
               this.energy = 0;
               this.arrowX = 10;
               this.angerImage = this.loadImage(this.angerImage, "anger");
               this.foulImage = this.loadImage(this.foulImage, "foul");
               this.screenTime = this.currentTime();
               this.recordBroken = false;
               this.gameState = STATE_FOUL;
               break;
            }

            this.foulImage = this.loadImage(this.foulImage, "foul");
            graphics.drawImage(this.foulImage, 49, 55, 20);
            this.gameState = STATE_EVENT_OVER;
         }
         break;
      case 11:
         if (this.currentTime() - this.jumpTime < 200L) {
            this.drawClippedImage(graphics, 36, 75, this.hopSkipImage, 0, 0, 37, 39);
         } else {
            // Landing: the jump is scored from how far the track has moved past the take-off
            // reference.
            this.energy = 0;
            this.hopStep = 7;
            this.runFrame = 1;
            this.jumpDone = false;
            this.jumpCounted = true;
            // Distance in pixels from the take-off reference is 17 - trackOffset - 549. With
            // trackOffset -1000 that is 468 pixels: 468 / 25 = 18 metres and 468 % 25 = 18 pixels,
            // times 4 = 72 cm, a jump of 18.72.
            int distance = 17 - this.trackOffset - 512 - 37;
            this.distanceM = distance / 25;
            this.distanceCm = distance % 25 * 4;
            int bonus = 0;
            if (this.distanceCm + bonus > 100) {
               this.distanceCm = this.distanceCm + bonus - 100;
            } else {
               this.distanceCm += bonus;
            }

            // Five points per whole metre; a new best adds 200 to the total and shows the record
            // line on the score screen.
            this.points = this.distanceM * 5;
            this.totalPoints += this.points;
            if (this.isNewRecord()) {
               this.totalPoints += 200;
               this.recordBroken = true;
            } else {
               this.recordBroken = false;
            }

            if (this.vibrationOn) {
               this.vibrate();
            }

            if (this.soundEnabled) {
               this.playShotSound();
            }

            this.successImage = this.loadImage(this.successImage, "success");
            this.screenTime = this.currentTime();
            this.gameState = STATE_JUMP_SUCCESS;
         }
      }

      // The per-frame advance in the air is 13 pixels plus one for every 5 pixels of power, so
      // powerFill 26 moves 25 / 5 + 13 = 18 and powerFill 0 moves 13 (Java division truncates -1 /
      // 5 to 0).
      this.trackOffset -= (this.powerFill - 1) / 5 + 1 + 12;
   }

   /**
    * Two pages chosen by gameInfoPage, which handleKey toggles between 0 and 1.
    */
   public void drawGameInfo(Graphics graphics) {
      String[][] pages = new String[][] { { "Game Intro: ", "This is a sports game.", "Player takes part in", "the country's most ",
            "Prestigeous Track & ", "Field competition. ", "There are 4 events,", "Page 1/2" }, { "100m,110m hurdles,", "Shot Putt & Triple ", "Jump. Player can gain",
                  ":points for each of ", "the events. Get as ", "much points in the ", "tournament to win. ", "Page 2/2" } };
      int color = graphics.getColor();
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.setFont(smallFont);
      graphics.setColor(COLOR_BLACK);

      for (int i = 0; i < pages[this.gameInfoPage].length; ++i) {
         graphics.drawString(pages[this.gameInfoPage][i], 8, 13 + 14 * i, 20);
      }

      graphics.setColor(color);
      pages = null;
      System.gc();
   }

   /**
    * Three key-help pages, selected by keyInfoPage 0 to 2.
    */
   public void drawKeyInfo(Graphics graphics) {
      String[][] pages = new String[][] { { "Key Info:", "Left Soft Key:Confirm,", "bring up menu", "Right Soft Key: Cancel", "100 Meters Dash:",
            "Direction Keys: to add", "speed, timed keypress", "Page 1/3" }, { "110 Meter Hurdle:", "Direction Keys: to add", "speed, timed keypress",
                  "5 Key: Jump", "Shot Putt:", "Direction Keys: to add", "speed, timed keypress", "Page 2/3" },
            { "5 Key: Release Ball", "while turning.", "Triple Jump:", "Direction Keys: to add", "speed, timed keypress", "5 Key: Jump", "", "Page 3/3" } };
      int color = graphics.getColor();
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.setFont(smallFont);
      graphics.setColor(COLOR_BLACK);

      for (int i = 0; i < pages[this.keyInfoPage].length; ++i) {
         graphics.drawString(pages[this.keyInfoPage][i], 8, 13 + 14 * i, 20);
      }

      graphics.setColor(color);
      pages = null;
      System.gc();
   }

   /**
    * Centres the prompt horizontally at y 38, above the result scene.
    */
   public void drawHitAnyKey(Graphics graphics) {
      graphics.setFont(smallFont);
      graphics.setColor(COLOR_BLACK);
      graphics.drawString("Hit any key to return", (128 - smallFont.stringWidth("Hit any key to return")) / 2, 38, 20);
   }

   /**
    * Loads the intro logo on first use and draws it centred on the playfield.
    */
   private void drawLogo(Graphics graphics) {
      if (this.introLogoImage == null) {
         try {
            this.introLogoImage = Image.createImage("/images/logo.png");
         } catch (Exception e) {
         }
      }

      graphics.drawImage(this.introLogoImage, 64, 64, Graphics.HCENTER | Graphics.VCENTER);
   }

   /**
    * Six rows 20 pixels apart from y 8. mainMenuIndex 0 to 5 picks the row for the selector, and
    * handleKey's switch on mainMenuIndex follows the same order.
    */
   public void drawMainMenuScreen(Graphics graphics) {
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.drawImage(this.menuBgImage, 32, 5, 20);
      graphics.setColor(COLOR_BLACK);
      graphics.setFont(smallFont);
      graphics.drawString("New Game", 35, 8, 20);
      graphics.drawString("Game Setup", 35, 28, 20);
      graphics.drawString("Game Help", 35, 48, 20);
      graphics.drawString("Hi-Score", 35, 68, 20);
      graphics.drawString("About", 35, 88, 20);
      graphics.drawString("Quit", 35, 108, 20);
      graphics.drawImage(this.selectorImage, 11, 7 + 20 * this.mainMenuIndex, ANCHOR_TOP_LEFT);
   }

   /**
    * Draws the race clock and then advances it. Digits come from a strip of 3 by 5 cells: digit d
    * from 1 to 9 is the cell at 3 * (d - 1) and zero is the cell at 27. Minutes take one digit,
    * seconds and hundredths take two each.
    */
   public void drawRunningTimer(Graphics graphics) {
      this.drawClippedImage(graphics, 96, 27, this.digitImage, 27, 0, 3, 5);
      if (this.minutes == 0) {
         this.drawClippedImage(graphics, 100, 27, this.digitImage, 27, 0, 3, 5);
      } else {
         this.drawClippedImage(graphics, 100, 27, this.digitImage, 3 * (this.minutes - 1), 0, 3, 5);
      }

      byte secondsTens = (byte) (this.seconds / 10);
      byte secondsOnes = (byte) (this.seconds % 10);
      if (secondsTens == 0) {
         this.drawClippedImage(graphics, 106, 27, this.digitImage, 27, 0, 3, 5);
      } else {
         this.drawClippedImage(graphics, 106, 27, this.digitImage, 3 * (secondsTens - 1), 0, 3, 5);
      }

      if (secondsOnes == 0) {
         this.drawClippedImage(graphics, 110, 27, this.digitImage, 27, 0, 3, 5);
      } else {
         this.drawClippedImage(graphics, 110, 27, this.digitImage, 3 * (secondsOnes - 1), 0, 3, 5);
      }

      byte fractionTens = (byte) (this.hundredths / 10);
      byte fractionOnes = (byte) (this.hundredths % 10);
      if (fractionTens == 0) {
         this.drawClippedImage(graphics, 116, 27, this.digitImage, 27, 0, 3, 5);
      } else {
         this.drawClippedImage(graphics, 116, 27, this.digitImage, 3 * (fractionTens - 1), 0, 3, 5);
      }

      if (fractionOnes == 0) {
         this.drawClippedImage(graphics, 120, 27, this.digitImage, 27, 0, 3, 5);
      } else {
         this.drawClippedImage(graphics, 120, 27, this.digitImage, 3 * (fractionOnes - 1), 0, 3, 5);
      }

      // passed is the time since the previous call. The clock adds one hundredth per 37 ms in the
      // sprint and per 31 ms in the hurdles, so it runs slower than real time; 80 ms adds 2 in the
      // sprint. startTime is reset every frame, so any part of a frame shorter than one step is
      // dropped.
      long passed = (this.currentTime() - this.startTime) % 10000L;
      if (this.eventType == 0) {
         if (this.hundredths + passed % 1000L / 37L <= 99) {
            this.hundredths = (byte) (this.hundredths + passed % 1000L / 37L);
         } else if (this.seconds + 1 <= 59) {
            ++this.seconds;
            this.hundredths = (byte) (this.hundredths + passed % 1000L / 37L - 100);
         } else {
            ++this.minutes;
            this.seconds = 0;
            this.hundredths = (byte) (this.hundredths + passed % 1000L / 37L - 100);
         }
      } else if (this.eventType == 1) {
         if (this.hundredths + passed % 1000L / 31L <= 99) {
            this.hundredths = (byte) (this.hundredths + passed % 1000L / 31L);
         } else if (this.seconds + 1 <= 59) {
            ++this.seconds;
            this.hundredths = (byte) (this.hundredths + passed % 1000L / 31L - 100);
         } else {
            ++this.minutes;
            this.seconds = 0;
            this.hundredths = (byte) (this.hundredths + passed % 1000L / 31L - 100);
         }
      }

      // At three minutes the clock is frozen at 2:59.99 and the event ends; startTime is then no
      // longer moved on.
      if (this.minutes == 3) {
         this.minutes = 2;
         this.seconds = 59;
         this.hundredths = 99;
         this.gameState = STATE_EVENT_OVER;
      } else {
         this.startTime = this.currentTime();
      }

   }

   /**
    * Two cloud frames swapped every 800 ms.
    */
   public void drawCloudAnimation(Graphics graphics) {
      switch (this.cloudStep) {
      case 0:
         if (this.currentTime() - this.cloudTime <= 800L) {
            this.drawClippedImage(graphics, 9, 51, this.bmewImage, 0, 0, 10, 4);
            this.drawClippedImage(graphics, 72, 58, this.smewImage, 6, 0, 6, 3);
            this.drawClippedImage(graphics, 85, 54, this.bmewImage, 0, 0, 10, 4);
         } else {
            this.cloudTime = this.currentTime();
            ++this.cloudStep;
         }
         break;
      case 1:
         if (this.currentTime() - this.cloudTime <= 800L) {
            this.drawClippedImage(graphics, 9, 51, this.bmewImage, 10, 0, 10, 4);
            this.drawClippedImage(graphics, 72, 58, this.smewImage, 0, 0, 6, 3);
            this.drawClippedImage(graphics, 85, 54, this.bmewImage, 10, 0, 10, 4);
         } else {
            this.cloudTime = this.currentTime();
            this.cloudStep = 0;
         }
      }

   }

   /**
    * Pause menu rows from y 18, with gameMenuIndex 0 to 4 following handleKey's order of Continue,
    * Setup, Help, Main Menu and Quit.
    */
   public void drawPauseMenu(Graphics graphics) {
      this.clearScreen(graphics, COLOR_WHITE);
      this.drawClippedImage(graphics, 32, 15, this.menuBgImage, 0, 0, 74, 98);
      graphics.setColor(COLOR_BLACK);
      graphics.setFont(smallFont);
      graphics.drawString("Continue", 35, 18, 20);
      graphics.drawString("Game Setup", 35, 38, 20);
      graphics.drawString("Game Help", 35, 58, 20);
      graphics.drawString("To Main Menu", 35, 78, 20);
      graphics.drawString("Quit", 35, 98, 20);
      graphics.drawImage(this.selectorImage, 11, 17 + 20 * this.gameMenuIndex, ANCHOR_TOP_LEFT);
   }

   /**
    * Loads the splash picture on first use; a failed load leaves it null.
    */
   public void drawSplash(Graphics graphics) {
      if (this.splashImage == null) {
         try {
            this.splashImage = Image.createImage("/images/qq.png");
         } catch (Exception e) {
         }
      }

      graphics.drawImage(this.splashImage, 64, 64, Graphics.HCENTER | Graphics.VCENTER);
   }

   /**
    * Static first frame of an event before the player starts it: scenery at offset 0, an empty
    * clock for the runs and the first arrow indicator. The drawing sits inside try because any
    * image that failed to load is null and drawImage throws on null; the exception is printed and
    * the rest of the frame is skipped.
    */
   public void drawEventStartScene(Graphics graphics) {
      try {
         graphics.drawImage(this.spaceImage, 0, 1, 20);
         this.drawClippedImage(graphics, 9, 51, this.bmewImage, 0, 0, 10, 4);
         this.drawClippedImage(graphics, 72, 58, this.smewImage, 6, 0, 6, 3);
         this.drawClippedImage(graphics, 85, 54, this.bmewImage, 0, 0, 10, 4);

         for (int i = 0; i < 26; ++i) {
            graphics.drawImage(this.sandImage, 5 * i, 84, 20);
         }

         graphics.drawImage(this.crowdImage1, 0, 64, 20);
         graphics.drawImage(this.holeImage, 4, 90, 20);
         graphics.drawImage(this.starImage, 45, 91, 20);
         graphics.drawImage(this.crabImage, 73, 83, 20);
         if (this.eventType < 2) {
            graphics.drawImage(this.treeImage, 69, 0, 20);
         }

         graphics.drawImage(this.topImage, 0, 0, 20);
         graphics.drawImage(this.scrabImage, 0, 7, 20);
         graphics.drawImage(this.bcrabImage, 118, 5, 20);
         graphics.drawImage(this.frameImage, 5, 26, 20);
         if (this.eventType != 0 && this.eventType != 1) {
            this.drawClippedImage(graphics, 35, 27, this.bigFont, 10, 0, 16, 6);
         } else {
            graphics.drawImage(this.speedImage, 23, 26, 20);
            graphics.drawImage(this.clockImage, 83, 26, 20);
         }

         // The full power-bar sprite; during play only 2 * energy pixels of it are shown.
         graphics.drawImage(this.powerBarImage, 44, 27, 20);
         switch (this.eventType) {
         case 0:
         case 1:
         case 3:
            for (int i = 0; i < 42; ++i) {
               graphics.drawImage(this.roadImage2, 4 * i, 98, 20);
            }

            for (int i = 0; i < 7; ++i) {
               graphics.drawImage(this.roadImage, 18 * i, 102, 20);
            }

            graphics.drawImage(this.startLineImage, 37, 100, 20);
            this.drawClippedImage(graphics, 17, 77, this.runImage, 0, 0, 38, 37);
            break;
         case 2:
            for (int i = 0; i < 6; ++i) {
               graphics.drawImage(this.roadImage2, 4 * i, 98, 20);
            }

            for (int i = 0; i < 2; ++i) {
               graphics.drawImage(this.roadImage, 18 * i, 102, 20);
            }

            graphics.drawImage(this.shotFieldImage, 12, 98, 20);
            this.directGraphics = DirectUtils.getDirectGraphics(graphics);
            this.directGraphics.drawImage(this.shotFieldImage, 35, 98, 20, 8192);

            for (int i = 0; i < 3; ++i) {
               graphics.drawImage(this.shotLineImage, 62 + 25 * i, 100, 20);
            }

            graphics.drawImage(this.powerImage, 64, 59, 20);
            // The shot put starts with the power meter's full 26-pixel cell shown.
            this.drawRotatedImage(graphics, 65, 60, this.powerBarImage, 0, 26, 5, 26);
            this.drawClippedImage(graphics, 0, 60, this.shotImage, 0, 0, 51, 59);
            break;
         default:
            break;
         }

         if (this.eventType < 2) {
            this.drawZeroTimer(graphics);
         }

         this.drawArrowIndicator(graphics);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Two options centred as a block with top = (128 - (2 * fontHeight + 10)) / 2; the selector
    * steps down by fontHeight + 10 for each value of hiScoreMode.
    */
   public void drawHiScoreMenu(Graphics graphics) {
      int color = graphics.getColor();
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.setColor(COLOR_BLUE);
      graphics.setFont(smallFont);
      graphics.drawString("Single Event", (128 - smallFont.stringWidth("Single Event")) / 2, (128 - (smallFont.getHeight() * 2 + 10)) / 2, 20);
      graphics.drawString("Tournament", (128 - smallFont.stringWidth("Tournament")) / 2, (128 - (smallFont.getHeight() * 2 + 10)) / 2 + smallFont.getHeight() + 10, 20);
      graphics.drawImage(this.selectorImage, 15, (128 - (smallFont.getHeight() * 2 + 10)) / 2 + (smallFont.getHeight() + 10) * this.hiScoreMode, 20);
      graphics.setColor(color);
   }

   /**
    * Draws five rows of the loaded table per page at 20-pixel steps; rankResults and rankNames
    * must already be filled for the event or tournament being shown.
    */
   public void drawHighScores(Graphics graphics) {
      int color = graphics.getColor();
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.setFont(smallFont);
      graphics.setColor(COLOR_BLACK);
      if (this.rankPage == 0) {
         graphics.drawString("  Rank      Result    Name ", 0, 2, 20);
         graphics.setColor(COLOR_RED);

         for (int i = 0; i < 5; ++i) {
            graphics.drawString("" + (i + 1) + " ", 0, 25 + 20 * i, 20);
            graphics.drawString(this.rankResults[i], 50, 25 + 20 * i, 20);
            graphics.drawString(this.rankNames[i], 90, 25 + 20 * i, 20);
         }
      } else {
         graphics.drawString("  Rank      Result    Name ", 0, 2, 20);
         graphics.setColor(COLOR_RED);

         for (int i = 5; i < 10; ++i) {
            graphics.drawString("" + (i + 1) + " ", 0, 25 + 20 * (i - 5), 20);
            graphics.drawString(this.rankResults[i], 50, 25 + 20 * (i - 5), 20);
            graphics.drawString(this.rankNames[i], 90, 25 + 20 * (i - 5), 20);
         }
      }

      graphics.setColor(color);
      System.gc();
   }

   /**
    * Runs the seven-pose run cycle. The pose delay comes from energy: under 4 gives 200 ms, 4 to 8
    * gives 100 ms and 9 or more gives 0, changing pose every frame. Pose 0 is only the 50 ms
    * standing start; after pose 6 the cycle goes back to 1. On the frame a delay expires the next
    * pose is drawn at once, and runFrame then indexes runFrameWidth for the collision checks.
    */
   public void drawRunAnimation(Graphics graphics) {
      if (this.energy < 4) {
         this.waitDelay = 200;
      } else if (this.energy >= 4 && this.energy < 9) {
         this.waitDelay = 100;
      } else if (this.energy >= 9) {
         this.waitDelay = 0;
      }

      switch (this.runFrame) {
      case 0:
         if (this.currentTime() - this.frameTime < 50L) {
            this.drawClippedImage(graphics, 17, 77, this.runImage, 0, 0, 38, 37);
         } else {
            this.drawClippedImage(graphics, 17, 75, this.runImage, 73, 0, 35, 39);
            this.frameTime = this.currentTime();
            ++this.runFrame;
         }
         break;
      case 1:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 75, this.runImage, 73, 0, 35, 39);
         } else {
            this.drawClippedImage(graphics, 17, 70, this.runImage, 99, 47, 47, 44);
            this.frameTime = this.currentTime();
            ++this.runFrame;
         }
         break;
      case 2:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 70, this.runImage, 99, 47, 47, 44);
         } else {
            this.drawClippedImage(graphics, 17, 67, this.runImage, 0, 44, 49, 47);
            this.frameTime = this.currentTime();
            ++this.runFrame;
         }
         break;
      case 3:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 67, this.runImage, 0, 44, 49, 47);
         } else {
            this.drawClippedImage(graphics, 17, 75, this.runImage, 38, 0, 35, 39);
            this.frameTime = this.currentTime();
            ++this.runFrame;
         }
         break;
      case 4:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 75, this.runImage, 38, 0, 35, 39);
         } else {
            this.drawClippedImage(graphics, 17, 69, this.runImage, 49, 44, 50, 45);
            this.frameTime = this.currentTime();
            ++this.runFrame;
         }
         break;
      case 5:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 69, this.runImage, 49, 44, 50, 45);
         } else {
            this.drawClippedImage(graphics, 17, 67, this.runImage, 108, 0, 48, 47);
            this.frameTime = this.currentTime();
            ++this.runFrame;
         }
         break;
      case 6:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 67, this.runImage, 108, 0, 48, 47);
         } else {
            this.drawClippedImage(graphics, 17, 75, this.runImage, 73, 0, 35, 39);
            this.frameTime = this.currentTime();
            this.runFrame = 1;
         }
      }

   }

   /**
    * Eleven crowd steps of 200 ms each. Steps 4 to 9 also draw crowdImage4 in front at y 84, and
    * the main picture goes 1, 2, 3, 2, 1 across the cycle.
    */
   public void drawCrowdAnimation(Graphics graphics) {
      switch (this.crowdStep) {
      case 0:
         if (this.currentTime() - this.crowdTime <= 200L) {
            graphics.drawImage(this.crowdImage1, 0, 64, 20);
         } else {
            this.crowdTime = this.currentTime();
            graphics.drawImage(this.crowdImage1, 0, 64, 20);
            ++this.crowdStep;
         }
         break;
      case 1:
         if (this.currentTime() - this.crowdTime <= 200L) {
            graphics.drawImage(this.crowdImage1, 0, 64, 20);
         } else {
            this.crowdTime = this.currentTime();
            graphics.drawImage(this.crowdImage2, 0, 64, 20);
            ++this.crowdStep;
         }
         break;
      case 2:
         if (this.currentTime() - this.crowdTime <= 200L) {
            graphics.drawImage(this.crowdImage2, 0, 64, 20);
         } else {
            this.crowdTime = this.currentTime();
            graphics.drawImage(this.crowdImage3, 0, 64, 20);
            ++this.crowdStep;
         }
         break;
      case 3:
         if (this.currentTime() - this.crowdTime <= 200L) {
            graphics.drawImage(this.crowdImage3, 0, 64, 20);
         } else {
            this.crowdTime = this.currentTime();
            graphics.drawImage(this.crowdImage3, 0, 64, 20);
            ++this.crowdStep;
         }
         break;
      case 4:
         if (this.currentTime() - this.crowdTime <= 200L) {
            graphics.drawImage(this.crowdImage3, 0, 64, 20);
         } else {
            this.crowdTime = this.currentTime();
            graphics.drawImage(this.crowdImage4, 0, 84, 20);
            graphics.drawImage(this.crowdImage3, 0, 64, 20);
            ++this.crowdStep;
         }
         break;
      case 5:
         if (this.currentTime() - this.crowdTime <= 200L) {
            graphics.drawImage(this.crowdImage4, 0, 84, 20);
            graphics.drawImage(this.crowdImage3, 0, 64, 20);
         } else {
            this.crowdTime = this.currentTime();
            graphics.drawImage(this.crowdImage4, 0, 84, 20);
            graphics.drawImage(this.crowdImage3, 0, 64, 20);
            ++this.crowdStep;
         }
         break;
      case 6:
         if (this.currentTime() - this.crowdTime <= 200L) {
            graphics.drawImage(this.crowdImage4, 0, 84, 20);
            graphics.drawImage(this.crowdImage3, 0, 64, 20);
         } else {
            this.crowdTime = this.currentTime();
            graphics.drawImage(this.crowdImage4, 0, 84, 20);
            graphics.drawImage(this.crowdImage2, 0, 64, 20);
            ++this.crowdStep;
         }
         break;
      case 7:
         if (this.currentTime() - this.crowdTime <= 200L) {
            graphics.drawImage(this.crowdImage4, 0, 84, 20);
            graphics.drawImage(this.crowdImage2, 0, 64, 20);
         } else {
            this.crowdTime = this.currentTime();
            graphics.drawImage(this.crowdImage4, 0, 84, 20);
            graphics.drawImage(this.crowdImage2, 0, 64, 20);
            ++this.crowdStep;
         }
         break;
      case 8:
         if (this.currentTime() - this.crowdTime <= 200L) {
            graphics.drawImage(this.crowdImage4, 0, 84, 20);
            graphics.drawImage(this.crowdImage2, 0, 64, 20);
         } else {
            this.crowdTime = this.currentTime();
            Image.createImage(128, 8);
            graphics.drawImage(this.crowdImage4, 0, 84, 20);
            System.gc();
            graphics.drawImage(this.crowdImage1, 0, 64, 20);
            ++this.crowdStep;
         }
         break;
      case 9:
         if (this.currentTime() - this.crowdTime <= 200L) {
            Image.createImage(128, 8);
            graphics.drawImage(this.crowdImage4, 0, 84, 20);
            System.gc();
            graphics.drawImage(this.crowdImage1, 0, 64, 20);
         } else {
            this.crowdTime = this.currentTime();
            graphics.drawImage(this.crowdImage1, 0, 64, 20);
            ++this.crowdStep;
         }
         break;
      case 10:
         if (this.currentTime() - this.crowdTime <= 200L) {
            graphics.drawImage(this.crowdImage1, 0, 64, 20);
         } else {
            this.crowdTime = this.currentTime();
            graphics.drawImage(this.crowdImage1, 0, 64, 20);
            this.crowdStep = 0;
         }
      }

   }

   /**
    * Two settings centred the same way as in drawHiScoreMenu; settingsIndex moves the selector.
    */
   public void drawSetupMenu(Graphics graphics) {
      int color = graphics.getColor();
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.setColor(COLOR_BLUE);
      graphics.setFont(smallFont);
      graphics.drawString("Sound On/Off", (128 - smallFont.stringWidth("Sound On/Off")) / 2, (128 - (smallFont.getHeight() * 2 + 10)) / 2, 20);
      graphics.drawString("Vibration On/Off", (128 - smallFont.stringWidth("Vibration On/Off")) / 2, (128 - (smallFont.getHeight() * 2 + 10)) / 2 + smallFont.getHeight() + 10, 20);
      graphics.drawImage(this.selectorImage, 15, (128 - (smallFont.getHeight() * 2 + 10)) / 2 + (smallFont.getHeight() + 10) * this.settingsIndex, 20);
      graphics.setColor(color);
   }

   /**
    * Hurdle fall: five steps showing the runner trip and the hurdle topple, using the upright
    * hurdle cell (at 0, 15 wide), a tilting cell (at 15, 24 wide) and the fallen cell (at 39, 24
    * wide). The last step sets hurdleKnocked and knockedAt so drawTrackScene keeps the hurdle down
    * and does not penalise it again, then returns to running.
    */
   public void drawHurdleFall(Graphics graphics) {
      if (this.energy < 4) {
         this.waitDelay = 300;
      } else if (this.energy >= 4 && this.energy < 9) {
         this.waitDelay = 100;
      } else if (this.energy >= 9) {
         this.waitDelay = 100;
      }

      switch (this.hurdleFallStep) {
      case 0:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 67, this.runImage, 0, 44, 49, 47);
         } else {
            this.drawClippedImage(graphics, 17, 75, this.runImage, 38, 0, 35, 39);
            this.frameTime = this.currentTime();
            ++this.hurdleFallStep;
         }

         for (int i = 0; i < this.hurdleCount; ++i) {
            if (this.hurdleSpacing * (i + 1) >= -15 - this.trackOffset && this.hurdleSpacing * (i + 1) < 128 - this.trackOffset) {
               this.drawClippedImage(graphics, (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128, 86, this.hurdleImage, 0, 0, 15, 30);
               break;
            }
         }
         break;
      case 1:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 75, this.runImage, 38, 0, 35, 39);
         } else {
            this.drawClippedImage(graphics, 17, 60, this.spanFailImage, 0, 0, 44, 51);
            this.frameTime = this.currentTime();
            ++this.hurdleFallStep;
         }

         for (int i = 0; i < this.hurdleCount; ++i) {
            if (this.hurdleSpacing * (i + 1) >= -15 - this.trackOffset && this.hurdleSpacing * (i + 1) < 128 - this.trackOffset) {
               this.drawClippedImage(graphics, (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128, 86, this.hurdleImage, 0, 0, 15, 30);
               break;
            }
         }
         break;
      case 2:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 60, this.spanFailImage, 0, 0, 44, 51);

            for (int i = 0; i < this.hurdleCount; ++i) {
               if (this.hurdleSpacing * (i + 1) >= -15 - this.trackOffset && this.hurdleSpacing * (i + 1) < 128 - this.trackOffset) {
                  this.drawClippedImage(graphics, (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128, 86, this.hurdleImage, 0, 0, 15, 30);
                  break;
               }
            }
         } else {
            this.drawClippedImage(graphics, 17, 63, this.spanFailImage, 44, 0, 47, 49);

            for (int i = 0; i < this.hurdleCount; ++i) {
               if (this.hurdleSpacing * (i + 1) >= -15 - this.trackOffset && this.hurdleSpacing * (i + 1) < 128 - this.trackOffset) {
                  this.drawClippedImage(graphics, (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128, 86, this.hurdleImage, 15, 0, 24, 30);
                  break;
               }
            }

            this.frameTime = this.currentTime();
            ++this.hurdleFallStep;
         }
         break;
      case 3:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 63, this.spanFailImage, 44, 0, 47, 49);

            for (int i = 0; i < this.hurdleCount; ++i) {
               if (this.hurdleSpacing * (i + 1) >= -15 - this.trackOffset && this.hurdleSpacing * (i + 1) < 128 - this.trackOffset) {
                  this.drawClippedImage(graphics, (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128, 86, this.hurdleImage, 15, 0, 24, 30);
                  break;
               }
            }
         } else {
            this.drawClippedImage(graphics, 17, 60, this.spanFailImage, 44, 0, 47, 49);

            for (int i = 0; i < this.hurdleCount; ++i) {
               if (this.hurdleSpacing * (i + 1) >= -15 - this.trackOffset && this.hurdleSpacing * (i + 1) < 128 - this.trackOffset) {
                  this.drawClippedImage(graphics, (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128, 86, this.hurdleImage, 39, 0, 24, 30);
                  break;
               }
            }

            this.frameTime = this.currentTime();
            ++this.hurdleFallStep;
         }
         break;
      case 4:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 60, this.spanFailImage, 44, 0, 47, 49);
         } else {
            this.drawClippedImage(graphics, 17, 75, this.runImage, 73, 0, 35, 39);
            this.frameTime = this.currentTime();
            this.hurdleFallStep = 0;
            this.runFrame = 1;
            this.hurdleKnocked = true;
            this.knockedAt = this.trackOffset;
            this.jumpDone = false;
         }

         for (int i = 0; i < this.hurdleCount; ++i) {
            if (this.hurdleSpacing * (i + 1) >= -15 - this.trackOffset && this.hurdleSpacing * (i + 1) < 128 - this.trackOffset) {
               this.drawClippedImage(graphics, (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128, 86, this.hurdleImage, 39, 0, 24, 30);
               break;
            }
         }
      }

   }

   /**
    * Hurdle clearance: four poses drawn over the first on-screen hurdle, upright or knocked, after
    * which the runner goes back to running at pose 1.
    */
   public void drawHurdleJump(Graphics graphics) {
      if (this.energy < 4) {
         this.waitDelay = 200;
      } else if (this.energy >= 4 && this.energy < 9) {
         this.waitDelay = 100;
      } else if (this.energy >= 9) {
         this.waitDelay = 0;
      }

      this.waitDelay = 200;

      for (int i = 0; i < this.hurdleCount; ++i) {
         if (this.hurdleSpacing * (i + 1) >= -15 - this.trackOffset && this.hurdleSpacing * (i + 1) < 128 - this.trackOffset) {
            if (!this.hurdleKnocked) {
               this.drawClippedImage(graphics, (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128, 86, this.hurdleImage, 0, 0, 15, 30);
            } else {
               this.drawClippedImage(graphics, (this.hurdleSpacing * (i + 1) + this.trackOffset) % 128, 86, this.hurdleImage, 39, 0, 24, 30);
            }
            break;
         }
      }

      switch (this.hurdleJumpStep) {
      case 0:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 67, this.runImage, 0, 44, 49, 47);
         } else {
            this.drawClippedImage(graphics, 17, 75, this.runImage, 38, 0, 35, 39);
            this.frameTime = this.currentTime();
            ++this.hurdleJumpStep;
         }
         break;
      case 1:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 75, this.runImage, 38, 0, 35, 39);
         } else {
            graphics.drawImage(this.spanImage, 17, 43, 20);
            this.frameTime = this.currentTime();
            ++this.hurdleJumpStep;
         }
         break;
      case 2:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            graphics.drawImage(this.spanImage, 17, 38, 20);
         } else {
            this.drawClippedImage(graphics, 17, 67, this.runImage, 108, 0, 48, 47);
            this.frameTime = this.currentTime();
            ++this.hurdleJumpStep;
         }
         break;
      case 3:
         if (this.currentTime() - this.frameTime < this.waitDelay) {
            this.drawClippedImage(graphics, 17, 67, this.runImage, 108, 0, 48, 47);
         } else {
            this.drawClippedImage(graphics, 17, 75, this.runImage, 73, 0, 35, 39);
            this.frameTime = this.currentTime();
            this.hurdleJumpStep = 0;
            this.runFrame = 1;
            this.jumpDone = false;
         }
      }

   }

   /**
    * Weak-throw result screen: the scene, an anger figure alternating every 500 ms and the return
    * prompt.
    */
   public void drawShotAngerScreen(Graphics graphics) {
      this.drawSceneBase(graphics);
      switch (this.shotAngerFrame) {
      case 0:
         if (this.currentTime() - this.screenTime < 500L) {
            this.drawClippedImage(graphics, 25, 61, this.angerImage, 0, 0, 28, 53);
            this.drawHitAnyKey(graphics);
         } else {
            this.drawClippedImage(graphics, 25, 61, this.angerImage, 28, 0, 28, 53);
            ++this.shotAngerFrame;
            this.screenTime = this.currentTime();
         }
         break;
      case 1:
         if (this.currentTime() - this.screenTime < 500L) {
            this.drawClippedImage(graphics, 25, 61, this.angerImage, 28, 0, 28, 53);
            this.drawHitAnyKey(graphics);
         } else {
            this.drawClippedImage(graphics, 25, 61, this.angerImage, 0, 0, 28, 53);
            this.shotAngerFrame = 0;
            this.screenTime = this.currentTime();
         }
      }

   }

   /**
    * Overdone-throw result screen: the scene with the fail picture and the return prompt.
    */
   public void drawShotFailScreen(Graphics graphics) {
      this.drawSceneBase(graphics);
      graphics.drawImage(this.shotFailImage, -20, 91, 20);
      this.drawHitAnyKey(graphics);
   }

   /**
    * Animates the shot and scores the throw. Phase 0 climbs one pixel per frame for 45 * energy
    * ms, phase 1 holds for 100 ms and phase 2 drops two pixels per frame; meanwhile paint scrolls
    * the field, so how far the track has moved is the throw distance.
    */
   public void drawShotFlight(Graphics graphics) {
      switch (this.shotFlightPhase) {
      case 0:
         // With energy 6 the climb lasts 270 ms; more power keeps the shot up, and the field
         // scrolling, for longer.
         if (this.currentTime() - this.screenTime < 45 * this.energy) {
            this.drawClippedImage(graphics, 83, 70 - this.shotHeight, this.bigFont, 10, 0, 16, 6);
            ++this.shotHeight;
         } else {
            this.drawClippedImage(graphics, 83, 70 - this.shotHeight, this.bigFont, 10, 0, 16, 6);
            ++this.shotFlightPhase;
            this.screenTime = this.currentTime();
         }
         break;
      case 1:
         if (this.currentTime() - this.screenTime < 100L) {
            this.drawClippedImage(graphics, 83, 70 - this.shotHeight, this.bigFont, 10, 0, 16, 6);
         } else {
            this.drawClippedImage(graphics, 83, 70 - this.shotHeight, this.bigFont, 10, 0, 16, 6);
            ++this.shotFlightPhase;
            this.screenTime = this.currentTime();
         }
         break;
      case 2:
         this.drawClippedImage(graphics, 83, 70 - this.shotHeight, this.bigFont, 10, 0, 16, 6);
         // The drop ends when the next step would reach 48 pixels below the starting height.
         if (this.shotHeight - 2 > -48) {
            this.shotHeight -= 2;
            break;
         }

         this.shotHeight = 0;
         this.shotFlightPhase = 0;
         this.screenTime = this.currentTime();
         // The thrower sheet is freed before a result picture is loaded.
         this.shotImage = null;
         System.gc();
         // 25 pixels per metre and 4 cm per leftover pixel, then 0 to 39 random centimetres with
         // carry: trackOffset -263 gives 10 m and 13 pixels = 52 cm, and an extra 30 makes 10.82,
         // while 96 cm plus 10 becomes one more metre and 6 cm.
         this.distanceM = -this.trackOffset / 25;
         this.distanceCm = -this.trackOffset % 25 * 4;
         int extraCm = this.absValue(this.randomInt(40));
         if (this.distanceCm + extraCm >= 100) {
            ++this.distanceM;
            this.distanceCm = this.distanceCm + extraCm - 100;
         } else {
            this.distanceCm += extraCm;
         }

         this.points = this.distanceM * 5;
         this.totalPoints += this.points;
         if (this.isNewRecord()) {
            this.totalPoints += 200;
            this.recordBroken = true;
         } else {
            this.recordBroken = false;
         }

         if (this.vibrationOn) {
            this.vibrate();
         }

         if (this.soundEnabled) {
            this.playShotSound();
         }

         // shotResult was chosen from energy at the release in handleKey.
         switch (this.shotResult) {
         case 0:
            this.shotImage = null;
            this.successImage = this.loadImage(this.successImage, "success");
            this.gameState = STATE_SHOT_SUCCESS;
            return;
         case 1:
            this.shotImage = null;
            this.angerImage = this.loadImage(this.angerImage, "anger");
            this.gameState = STATE_SHOT_ANGER;
            return;
         case 2:
            this.shotImage = null;
            this.shotFailImage = this.loadImage(this.shotFailImage, "shotfail");
            this.gameState = STATE_SHOT_FAIL;
            return;
         default:
            return;
         }
      default:
         break;
      }

   }

   /**
    * Result animation for a successful throw or jump: the scene, two success poses alternating
    * every 500 ms and the return prompt.
    */
   public void drawFieldSuccess(Graphics graphics) {
      this.drawSceneBase(graphics);
      switch (this.fieldSuccessFrame) {
      case 0:
         if (this.currentTime() - this.screenTime < 500L) {
            this.drawClippedImage(graphics, 24, 57, this.successImage, 0, 0, 29, 57);
            this.drawHitAnyKey(graphics);
         } else {
            this.drawClippedImage(graphics, 24, 58, this.successImage, 29, 0, 29, 56);
            ++this.fieldSuccessFrame;
            this.screenTime = this.currentTime();
         }
         break;
      case 1:
         if (this.currentTime() - this.screenTime < 500L) {
            this.drawClippedImage(graphics, 24, 58, this.successImage, 29, 0, 29, 56);
            this.drawHitAnyKey(graphics);
         } else {
            this.drawClippedImage(graphics, 24, 57, this.successImage, 0, 0, 29, 57);
            this.fieldSuccessFrame = 0;
            this.screenTime = this.currentTime();
         }
      }

   }

   /**
    * Shot-put foul animation: three 200 ms poses, then the attempt is reset (energy 0, arrow back
    * to 10, power cycles 0, turn back to 0), foulCount grows, and either the foul screen or, on
    * the third tournament foul, the end of the event follows.
    */
   public void drawShotFoulAnimation(Graphics graphics) {
      switch (this.settlePhase) {
      case 5:
         if (this.currentTime() - this.shotTime < 200L) {
            this.drawClippedImage(graphics, 28, 60, this.shotImage, 232, 0, 36, 59);
         } else {
            this.drawClippedImage(graphics, 27, 60, this.shotImage, 268, 0, 38, 59);
            this.shotTime = this.currentTime();
            ++this.settlePhase;
         }
         break;
      case 6:
         if (this.currentTime() - this.shotTime < 200L) {
            this.drawClippedImage(graphics, 27, 60, this.shotImage, 268, 0, 38, 59);
         } else {
            this.drawClippedImage(graphics, 29, 60, this.shotImage, 416, 0, 28, 59);
            this.shotTime = this.currentTime();
            ++this.settlePhase;
         }
         break;
      case 7:
         if (this.currentTime() - this.shotTime < 200L) {
            this.drawClippedImage(graphics, 29, 60, this.shotImage, 416, 0, 28, 59);
            break;
         }

         this.drawClippedImage(graphics, 21, 60, this.shotImage, 444, 0, 27, 59);
         this.energy = 0;
         this.arrowX = 10;
         this.powerBarCount = 0;
         ++this.foulCount;
         this.settlePhase = 5;
         this.turnStep = 0;
         if (this.vibrationOn) {
            this.vibrate();
         }

         if (this.soundEnabled) {
            this.playFoulSound();
         }

         if (this.playMode <= 1) {
            if (this.foulCount <= 3) {
               this.recordBroken = false;
               this.foulImage = this.loadImage(this.foulImage, "foul");
               this.gameState = STATE_FOUL;
            }
            break;
         }

         if (this.foulCount <= 2) {
            this.recordBroken = false;
            this.foulImage = this.loadImage(this.foulImage, "foul");
            this.gameState = STATE_FOUL;
            break;
         }

         this.recordBroken = false;
         this.foulImage = this.loadImage(this.foulImage, "foul");
         graphics.drawImage(this.foulImage, 49, 55, 20);
         this.gameState = STATE_EVENT_OVER;
         break;
      default:
         break;
      }

   }

   /**
    * Shot-put turn: three rotations of three poses lasting 1200 ms each, then a 200 ms wind-up
    * pose. If 5 was pressed (shotThrown) when a rotation ends, the release poses at steps 10 and
    * 11 follow at once; if it still has not been pressed after the wind-up, the throw is a foul.
    * Step 11 sets shotFlying and stamps screenTime for drawShotFlight.
    */
   public void drawShotTurns(Graphics graphics) {
      switch (this.turnStep) {
      case 0:
         if (this.currentTime() - this.shotTime < 1200L) {
            this.drawClippedImage(graphics, 0, 60, this.shotImage, 0, 0, 52, 59);
         } else {
            this.drawClippedImage(graphics, -1, 60, this.shotImage, 52, 0, 54, 59);
            this.shotTime = this.currentTime();
            ++this.turnStep;
         }
         break;
      case 1:
         if (this.currentTime() - this.shotTime < 1200L) {
            this.drawClippedImage(graphics, -1, 60, this.shotImage, 52, 0, 54, 59);
         } else {
            this.drawClippedImage(graphics, 26, 60, this.shotImage, 158, 0, 37, 59);
            this.shotTime = this.currentTime();
            ++this.turnStep;
         }
         break;
      case 2:
         if (this.currentTime() - this.shotTime < 1200L) {
            this.drawClippedImage(graphics, 26, 60, this.shotImage, 158, 0, 37, 59);
            break;
         }

         if (this.shotThrown) {
            this.drawClippedImage(graphics, 32, 60, this.shotImage, 306, 0, 55, 59);
            this.shotTime = this.currentTime();
            this.turnStep = 10;
            break;
         }

         this.drawClippedImage(graphics, 0, 60, this.shotImage, 0, 0, 52, 59);
         this.shotTime = this.currentTime();
         ++this.turnStep;
         break;
      case 3:
         if (this.currentTime() - this.shotTime < 1200L) {
            this.drawClippedImage(graphics, 0, 60, this.shotImage, 0, 0, 52, 59);
         } else {
            this.drawClippedImage(graphics, -1, 60, this.shotImage, 52, 0, 54, 59);
            this.shotTime = this.currentTime();
            ++this.turnStep;
         }
         break;
      case 4:
         if (this.currentTime() - this.shotTime < 1200L) {
            this.drawClippedImage(graphics, -1, 60, this.shotImage, 52, 0, 54, 59);
         } else {
            this.drawClippedImage(graphics, 26, 60, this.shotImage, 158, 0, 37, 59);
            this.shotTime = this.currentTime();
            ++this.turnStep;
         }
         break;
      case 5:
         if (this.currentTime() - this.shotTime < 1200L) {
            this.drawClippedImage(graphics, 26, 60, this.shotImage, 158, 0, 37, 59);
            break;
         }

         if (this.shotThrown) {
            this.drawClippedImage(graphics, 32, 60, this.shotImage, 306, 0, 55, 59);
            this.shotTime = this.currentTime();
            this.turnStep = 10;
            break;
         }

         this.drawClippedImage(graphics, 0, 60, this.shotImage, 0, 0, 52, 59);
         this.shotTime = this.currentTime();
         ++this.turnStep;
         break;
      case 6:
         if (this.currentTime() - this.shotTime < 1200L) {
            this.drawClippedImage(graphics, 0, 60, this.shotImage, 0, 0, 52, 59);
         } else {
            this.drawClippedImage(graphics, -1, 60, this.shotImage, 52, 0, 54, 59);
            this.shotTime = this.currentTime();
            ++this.turnStep;
         }
         break;
      case 7:
         if (this.currentTime() - this.shotTime < 1200L) {
            this.drawClippedImage(graphics, -1, 60, this.shotImage, 52, 0, 54, 59);
         } else {
            this.drawClippedImage(graphics, 26, 60, this.shotImage, 158, 0, 37, 59);
            this.shotTime = this.currentTime();
            ++this.turnStep;
         }
         break;
      case 8:
         if (this.currentTime() - this.shotTime < 1200L) {
            this.drawClippedImage(graphics, 26, 60, this.shotImage, 158, 0, 37, 59);
         } else {
            this.drawClippedImage(graphics, 28, 60, this.shotImage, 196, 0, 36, 59);
            this.shotTime = this.currentTime();
            ++this.turnStep;
         }
         break;
      case 9:
         if (this.currentTime() - this.shotTime < 200L) {
            this.drawClippedImage(graphics, 28, 60, this.shotImage, 196, 0, 36, 59);
            break;
         }

         // A release during the wind-up is still accepted; only no release at all, or a foul
         // already flagged by the power bar, leads to the foul animation.
         if (!this.shotThrown) {
            this.shotFoul = true;
         }

         if (!this.shotFoul) {
            this.drawClippedImage(graphics, 32, 60, this.shotImage, 306, 0, 55, 59);
            this.shotTime = this.currentTime();
            ++this.turnStep;
            break;
         }

         this.shotTime = this.currentTime();
         this.turnStep = 0;
         this.drawShotFoulAnimation(graphics);
         break;
      case 10:
         if (this.currentTime() - this.shotTime < 200L) {
            this.drawClippedImage(graphics, 32, 60, this.shotImage, 306, 0, 55, 59);
         } else {
            this.drawClippedImage(graphics, 32, 60, this.shotImage, 361, 0, 55, 59);
            this.shotTime = this.currentTime();
            ++this.turnStep;
         }
         break;
      case 11:
         if (this.currentTime() - this.shotTime < 200L) {
            this.drawClippedImage(graphics, 32, 60, this.shotImage, 361, 0, 55, 59);
         } else {
            this.drawClippedImage(graphics, 32, 60, this.shotImage, 361, 0, 55, 59);
            this.turnStep = 0;
            this.shotFlying = true;
            this.screenTime = this.currentTime();
         }
      }

   }

   /**
    * End-of-race board shown for slow times: steps 0 to 4, each 200 ms, move glyph pieces from
    * bigFont over the sign, with the return prompt on the in-between frames.
    */
   public void drawSignBoard(Graphics graphics) {
      switch (this.signStep) {
      case 0:
         if (this.currentTime() - this.raceEndTime <= 200L) {
            this.drawClippedImage(graphics, 46, 61, this.signImage, 27, 0, 26, 53);
            this.drawHitAnyKey(graphics);
         } else {
            this.drawClippedImage(graphics, 46, 62, this.signImage, 0, 0, 27, 52);
            this.drawClippedImage(graphics, 58, 70, this.bigFont, 0, 0, 3, 6);
            ++this.signStep;
            this.raceEndTime = this.currentTime();
         }
         break;
      case 1:
         if (this.currentTime() - this.raceEndTime <= 200L) {
            this.drawClippedImage(graphics, 46, 62, this.signImage, 0, 0, 27, 52);
            this.drawClippedImage(graphics, 58, 70, this.bigFont, 0, 0, 3, 6);
            this.drawHitAnyKey(graphics);
         } else {
            this.drawClippedImage(graphics, 46, 62, this.signImage, 0, 0, 27, 52);
            this.drawClippedImage(graphics, 58, 76, this.bigFont, 0, 0, 3, 6);
            this.drawClippedImage(graphics, 73, 77, this.bigFont, 3, 0, 7, 6);
            ++this.signStep;
            this.raceEndTime = this.currentTime();
         }
         break;
      case 2:
         if (this.currentTime() - this.raceEndTime <= 200L) {
            this.drawClippedImage(graphics, 46, 62, this.signImage, 0, 0, 27, 52);
            this.drawClippedImage(graphics, 58, 76, this.bigFont, 0, 0, 3, 6);
            this.drawClippedImage(graphics, 73, 77, this.bigFont, 3, 0, 7, 6);
            this.drawHitAnyKey(graphics);
         } else {
            this.drawClippedImage(graphics, 46, 62, this.signImage, 0, 0, 27, 52);
            this.drawClippedImage(graphics, 58, 80, this.bigFont, 0, 0, 3, 6);
            this.drawClippedImage(graphics, 77, 77, this.bigFont, 3, 0, 7, 6);
            ++this.signStep;
            this.raceEndTime = this.currentTime();
         }
         break;
      case 3:
         if (this.currentTime() - this.raceEndTime <= 200L) {
            this.drawClippedImage(graphics, 46, 62, this.signImage, 0, 0, 27, 52);
            this.drawClippedImage(graphics, 58, 80, this.bigFont, 0, 0, 3, 6);
            this.drawClippedImage(graphics, 77, 77, this.bigFont, 3, 0, 7, 6);
            this.drawHitAnyKey(graphics);
         } else {
            this.drawClippedImage(graphics, 46, 62, this.signImage, 0, 0, 27, 52);
            this.drawClippedImage(graphics, 58, 80, this.bigFont, 0, 0, 3, 6);
            this.drawClippedImage(graphics, 82, 77, this.bigFont, 3, 0, 7, 6);
            ++this.signStep;
            this.raceEndTime = this.currentTime();
         }
         break;
      case 4:
         if (this.currentTime() - this.raceEndTime <= 200L) {
            this.drawClippedImage(graphics, 46, 62, this.signImage, 0, 0, 27, 52);
            this.drawClippedImage(graphics, 58, 80, this.bigFont, 0, 0, 3, 6);
            this.drawClippedImage(graphics, 82, 77, this.bigFont, 3, 0, 7, 6);
            this.drawHitAnyKey(graphics);
         } else {
            this.drawClippedImage(graphics, 46, 62, this.signImage, 0, 0, 27, 52);
            this.drawClippedImage(graphics, 58, 80, this.bigFont, 0, 0, 3, 6);
            this.drawClippedImage(graphics, 82, 77, this.bigFont, 3, 0, 7, 6);
            this.signStep = 0;
         }
      }

   }

   public void drawHiScoreEventMenu(Graphics graphics) {
      this.clearScreen(graphics, COLOR_WHITE);
      this.drawClippedImage(graphics, 32, 26, this.menuBgImage, 0, 0, 74, 78);
      graphics.setColor(COLOR_BLACK);
      graphics.setFont(smallFont);
      graphics.drawString("100m Sprint", 35, 29, 20);
      graphics.drawString("110m Hurdle", 35, 49, 20);
      graphics.drawString("Shot Putt", 35, 69, 20);
      graphics.drawString("Triple Jump", 35, 89, 20);
      graphics.drawImage(this.selectorImage, 11, 28 + 20 * this.hiScoreEvent, ANCHOR_TOP_LEFT);
   }

   /**
    * Draws the queued direction in the small box at (9, 27). This image uses its own rotation for
    * each index (index 0 is unrotated), and the y offsets of 26 to 28 keep each rotated copy
    * inside the box.
    */
   public void drawArrowIndicator(Graphics graphics) {
      this.directGraphics = DirectUtils.getDirectGraphics(graphics);
      switch (this.nextArrowDir) {
      case 0:
         graphics.drawImage(this.nextArrowImage, 9, 27, 20);
         break;
      case 1:
         this.directGraphics.drawImage(this.nextArrowImage, 9, 28, 20, 270);
         break;
      case 2:
         this.directGraphics.drawImage(this.nextArrowImage, 9, 26, 20, 180);
         break;
      case 3:
         this.directGraphics.drawImage(this.nextArrowImage, 9, 28, 20, 90);
      }

      this.directGraphics = null;
      System.gc();
   }

   /**
    * Two choices with the selector at 49 + 20 * soundSelector; in handleKey index 0 means on.
    */
   public void drawSoundToggle(Graphics graphics) {
      int color = graphics.getColor();
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.setColor(COLOR_BLUE);
      graphics.drawString("Sound On/Off", 32, 30, 20);
      graphics.setFont(smallFont);
      graphics.drawString("", 60, 50, 20);
      graphics.drawString("Off", 60, 70, 20);
      graphics.drawImage(this.selectorImage, 24, 49 + 20 * this.soundSelector, 20);
      graphics.setColor(color);
   }

   /**
    * Rows for practice, single event and tournament, in playMode order.
    */
   public void drawNewGameMenu(Graphics graphics) {
      this.clearScreen(graphics, COLOR_WHITE);
      this.drawClippedImage(graphics, 32, 34, this.menuBgImage, 0, 0, 74, 59);
      graphics.setColor(COLOR_BLACK);
      graphics.setFont(smallFont);
      graphics.drawString("Practice", 35, 37, 20);
      graphics.drawString("Single Event", 35, 57, 20);
      graphics.drawString("Tournament", 35, 77, 20);
      graphics.drawImage(this.selectorImage, 11, 36 + 20 * this.playMode, 20);
   }

   /**
    * Scene behind a race result: the scenery at the final offset, both arrows frozen, a 2-pixel
    * power bar, the road unscrolled with the line at x 37, and the clock drawn without advancing.
    */
   public void drawRaceEndScene(Graphics graphics) {
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.drawImage(this.spaceImage, 0, 1, 20);
      this.drawCloudAnimation(graphics);

      for (int i = 0; i < 26; ++i) {
         graphics.drawImage(this.sandImage, 5 * i, 84, 20);
      }

      this.drawCrowdAnimation(graphics);
      graphics.drawImage(this.holeImage, 4 + this.trackOffset % 128, 90, 20);
      if (4 + this.trackOffset % 128 < 0) {
         graphics.drawImage(this.holeImage, 4 + this.trackOffset % 128 + 128, 90, 20);
      }

      graphics.drawImage(this.starImage, 45 + this.trackOffset % 128, 91, 20);
      if (45 + this.trackOffset % 128 < 0) {
         graphics.drawImage(this.starImage, 45 + this.trackOffset % 128 + 128, 91, 20);
      }

      graphics.drawImage(this.crabImage, 73 + this.trackOffset % 128, 83, 20);
      if (73 + this.trackOffset % 128 < 0) {
         graphics.drawImage(this.crabImage, 73 + this.trackOffset % 128 + 128, 83, 20);
      }

      graphics.drawImage(this.treeImage, 69, 0, 20);
      graphics.drawImage(this.topImage, 0, 0, 20);
      this.directGraphics = DirectUtils.getDirectGraphics(graphics);
      switch (this.nextArrowDir) {
      case 0:
         graphics.drawImage(this.nextArrowImage, 9, 27, 20);
         break;
      case 1:
         this.directGraphics.drawImage(this.nextArrowImage, 9, 28, 20, 270);
         break;
      case 2:
         this.directGraphics.drawImage(this.nextArrowImage, 9, 26, 20, 180);
         break;
      case 3:
         this.directGraphics.drawImage(this.nextArrowImage, 9, 28, 20, 90);
      }

      switch (this.arrowDirCurrent) {
      case 0:
         this.directGraphics.drawImage(this.arrowImage, this.arrowX, 6, 20, 90);
         break;
      case 1:
         graphics.drawImage(this.arrowImage, this.arrowX, 6, 20);
         break;
      case 2:
         this.directGraphics.drawImage(this.arrowImage, this.arrowX, 6, 20, 270);
         break;
      case 3:
         this.directGraphics.drawImage(this.arrowImage, this.arrowX, 6, 20, 180);
      }

      this.directGraphics = null;
      System.gc();
      graphics.drawImage(this.scrabImage, 0, 7, 20);
      graphics.drawImage(this.bcrabImage, 118, 5, 20);
      graphics.drawImage(this.frameImage, 5, 26, 20);
      graphics.drawImage(this.speedImage, 23, 26, 20);
      this.drawClippedImage(graphics, 44, 27, this.powerBarImage, 0, 0, 2, 5);
      graphics.drawImage(this.clockImage, 83, 26, 20);

      for (int i = 0; i < 42; ++i) {
         graphics.drawImage(this.roadImage2, 4 * i, 98, 20);
      }

      for (int i = 0; i < 7; ++i) {
         graphics.drawImage(this.roadImage, 18 * i, 102, 20);
      }

      graphics.drawImage(this.startLineImage, 37, 100, 20);
      this.drawTimer(graphics);
   }

   /**
    * Scene behind the field-event result and foul screens: scenery and frozen arrows, then the
    * shot field or the triple-jump runway and sandpit at the current offset, and the distance in
    * metres and centimetres.
    */
   public void drawSceneBase(Graphics graphics) {
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.drawImage(this.spaceImage, 0, 1, 20);
      this.drawCloudAnimation(graphics);

      for (int i = 0; i < 26; ++i) {
         graphics.drawImage(this.sandImage, 5 * i, 84, 20);
      }

      this.drawCrowdAnimation(graphics);
      graphics.drawImage(this.holeImage, 4 + this.trackOffset % 128, 90, 20);
      if (4 + this.trackOffset % 128 < 0) {
         graphics.drawImage(this.holeImage, 4 + this.trackOffset % 128 + 128, 90, 20);
      }

      graphics.drawImage(this.starImage, 45 + this.trackOffset % 128, 91, 20);
      if (45 + this.trackOffset % 128 < 0) {
         graphics.drawImage(this.starImage, 45 + this.trackOffset % 128 + 128, 91, 20);
      }

      graphics.drawImage(this.crabImage, 73 + this.trackOffset % 128, 83, 20);
      if (73 + this.trackOffset % 128 < 0) {
         graphics.drawImage(this.crabImage, 73 + this.trackOffset % 128 + 128, 83, 20);
      }

      graphics.drawImage(this.topImage, 0, 0, 20);
      this.directGraphics = DirectUtils.getDirectGraphics(graphics);
      switch (this.nextArrowDir) {
      case 0:
         graphics.drawImage(this.nextArrowImage, 9, 27, 20);
         break;
      case 1:
         this.directGraphics.drawImage(this.nextArrowImage, 9, 28, 20, 270);
         break;
      case 2:
         this.directGraphics.drawImage(this.nextArrowImage, 9, 26, 20, 180);
         break;
      case 3:
         this.directGraphics.drawImage(this.nextArrowImage, 9, 28, 20, 90);
      }

      switch (this.arrowDirCurrent) {
      case 0:
         this.directGraphics.drawImage(this.arrowImage, this.arrowX, 6, 20, 90);
         break;
      case 1:
         graphics.drawImage(this.arrowImage, this.arrowX, 6, 20);
         break;
      case 2:
         this.directGraphics.drawImage(this.arrowImage, this.arrowX, 6, 20, 270);
         break;
      case 3:
         this.directGraphics.drawImage(this.arrowImage, this.arrowX, 6, 20, 180);
      }

      this.directGraphics = null;
      System.gc();
      graphics.drawImage(this.scrabImage, 0, 7, 20);
      graphics.drawImage(this.bcrabImage, 118, 5, 20);
      graphics.drawImage(this.frameImage, 5, 26, 20);
      if (this.eventType != 0 && this.eventType != 1) {
         this.drawClippedImage(graphics, 35, 27, this.bigFont, 10, 0, 16, 6);
      } else {
         graphics.drawImage(this.speedImage, 23, 26, 20);
      }

      this.drawClippedImage(graphics, 44, 27, this.powerBarImage, 0, 0, 2 * this.energy, 5);
      if (this.eventType == 2) {
         for (int i = 0; i < 6; ++i) {
            graphics.drawImage(this.roadImage2, 4 * i, 98, 20);
         }

         for (int i = 0; i < 2; ++i) {
            graphics.drawImage(this.roadImage, 18 * i, 102, 20);
         }

         graphics.drawImage(this.shotFieldImage, 12, 98, 20);
         this.directGraphics = DirectUtils.getDirectGraphics(graphics);
         this.directGraphics.drawImage(this.shotFieldImage, 35, 98, 20, 8192);

         for (int i = 0; i < 3; ++i) {
            graphics.drawImage(this.shotLineImage, 62 + 25 * i, 100, 20);
         }

         graphics.setColor(COLOR_BLACK);
         // Centimetres get a leading zero, so 18 m 7 cm reads 18.07.
         graphics.drawString(Integer.toString(this.distanceM) + "." + (this.distanceCm < 10 ? "0" : "") + Integer.toString(this.distanceCm), 90, 105, 20);
         return;
      }

      if (this.trackOffset >= -640) {
         for (int i = 0; i < 32; ++i) {
            graphics.drawImage(this.roadImage2, 4 * i + this.trackOffset % 128, 98, 20);
            if (4 * i + this.trackOffset % 128 < 0) {
               graphics.drawImage(this.roadImage2, 4 * i + this.trackOffset % 128 + 128, 98, 20);
            }
         }

         for (int i = 0; i < 19; ++i) {
            graphics.drawImage(this.roadImage, 7 * i + this.trackOffset % 128, 102, 20);
            if (7 * i + this.trackOffset % 128 < 0) {
               graphics.drawImage(this.roadImage, 7 * i + this.trackOffset % 128 + 128, 102, 20);
            }
         }

         if (this.trackOffset >= -55) {
            graphics.drawImage(this.startLineImage, (37 + this.trackOffset) % 128, 100, 20);
         } else if (this.trackOffset <= -421 && this.trackOffset > -549) {
            graphics.drawImage(this.startLineImage, 128 + (37 + this.trackOffset) % 128, 100, 20);
         }
      } else if (this.trackOffset < -640 && this.trackOffset >= -896) {
         for (int i = 0; i < 32; ++i) {
            graphics.drawImage(this.roadImage2, 4 * i + this.trackOffset % 128, 98, 20);
            if (4 * i + this.trackOffset % 128 < 0) {
               graphics.drawImage(this.roadImage2, 4 * i + this.trackOffset % 128 + 128, 98, 20);
            }
         }

         for (int i = 0; i < 19; ++i) {
            graphics.drawImage(this.roadImage, 7 * i + this.trackOffset % 128, 102, 20);
            if (7 * i + this.trackOffset % 128 < 0) {
               graphics.drawImage(this.roadImage, 7 * i + this.trackOffset % 128 + 128, 102, 20);
            }
         }

         if (this.trackOffset < -768 && this.trackOffset >= -896) {
            for (int i = 0; i < 52; ++i) {
               graphics.drawImage(this.bunkerSandImage, 128 + this.trackOffset % 128 + 5 * i, 100, 20);
            }

            graphics.drawImage(this.bunkerOutImage, 128 + this.trackOffset % 128, 97, 20);

            for (int i = 0; i < 52; ++i) {
               graphics.drawImage(this.bunkerImage, 128 + this.trackOffset % 128 + 5 * i + 10, 97, 20);
               graphics.drawImage(this.bunkerImage, 128 + this.trackOffset % 128 + 5 * i, 120, 20);
            }
         }
      } else if (this.trackOffset < -896) {
         for (int i = 0; i < 52; ++i) {
            graphics.drawImage(this.bunkerSandImage, this.trackOffset % 128 + 5 * i, 100, 20);
            graphics.drawImage(this.bunkerImage, this.trackOffset % 128 + 5 * i, 97, 20);
            graphics.drawImage(this.bunkerImage, this.trackOffset % 128 + 5 * i, 120, 20);
         }
      }

      // The distance is hidden while the foul screen is showing.
      if (this.gameState != STATE_FOUL) {
         graphics.setColor(COLOR_BLACK);
         graphics.drawString(Integer.toString(this.distanceM) + "." + (this.distanceCm < 10 ? "0" : "") + Integer.toString(this.distanceCm), 90, 105, 20);
      }

   }

   /**
    * Same digit drawing as drawRunningTimer, but without advancing the clock.
    */
   public void drawTimer(Graphics graphics) {
      this.drawClippedImage(graphics, 96, 27, this.digitImage, 27, 0, 3, 5);
      if (this.minutes == 0) {
         this.drawClippedImage(graphics, 100, 27, this.digitImage, 27, 0, 3, 5);
      } else {
         this.drawClippedImage(graphics, 100, 27, this.digitImage, 3 * (this.minutes - 1), 0, 3, 5);
      }

      byte secondsTens = (byte) (this.seconds / 10);
      byte secondsOnes = (byte) (this.seconds % 10);
      if (secondsTens == 0) {
         this.drawClippedImage(graphics, 106, 27, this.digitImage, 27, 0, 3, 5);
      } else {
         this.drawClippedImage(graphics, 106, 27, this.digitImage, 3 * (secondsTens - 1), 0, 3, 5);
      }

      if (secondsOnes == 0) {
         this.drawClippedImage(graphics, 110, 27, this.digitImage, 27, 0, 3, 5);
      } else {
         this.drawClippedImage(graphics, 110, 27, this.digitImage, 3 * (secondsOnes - 1), 0, 3, 5);
      }

      byte fractionTens = (byte) (this.hundredths / 10);
      byte fractionOnes = (byte) (this.hundredths % 10);
      if (fractionTens == 0) {
         this.drawClippedImage(graphics, 116, 27, this.digitImage, 27, 0, 3, 5);
      } else {
         this.drawClippedImage(graphics, 116, 27, this.digitImage, 3 * (fractionTens - 1), 0, 3, 5);
      }

      if (fractionOnes == 0) {
         this.drawClippedImage(graphics, 120, 27, this.digitImage, 27, 0, 3, 5);
      } else {
         this.drawClippedImage(graphics, 120, 27, this.digitImage, 3 * (fractionOnes - 1), 0, 3, 5);
      }

   }

   /**
    * Fast-race result: two success poses alternating every 200 ms over the race-end scene.
    */
   public void drawRaceSuccess(Graphics graphics) {
      switch (this.raceSuccessFrame) {
      case 0:
         if (this.currentTime() - this.raceEndTime <= 200L) {
            this.drawClippedImage(graphics, 46, 57, this.successImage, 29, 0, 29, 57);
            this.drawHitAnyKey(graphics);
         } else {
            this.drawClippedImage(graphics, 46, 58, this.successImage, 0, 0, 29, 56);
            ++this.raceSuccessFrame;
            this.raceEndTime = this.currentTime();
         }
         break;
      case 1:
         if (this.currentTime() - this.raceEndTime <= 200L) {
            this.drawClippedImage(graphics, 46, 58, this.successImage, 0, 0, 29, 56);
            this.drawHitAnyKey(graphics);
         } else {
            this.drawClippedImage(graphics, 46, 57, this.successImage, 29, 0, 29, 57);
            this.raceSuccessFrame = 0;
            this.raceEndTime = this.currentTime();
         }
      }

   }

   /**
    * Six zero digits, the clock before the start.
    */
   public void drawZeroTimer(Graphics graphics) {
      this.drawClippedImage(graphics, 96, 27, this.digitImage, 27, 0, 3, 5);
      this.drawClippedImage(graphics, 100, 27, this.digitImage, 27, 0, 3, 5);
      this.drawClippedImage(graphics, 106, 27, this.digitImage, 27, 0, 3, 5);
      this.drawClippedImage(graphics, 110, 27, this.digitImage, 27, 0, 3, 5);
      this.drawClippedImage(graphics, 116, 27, this.digitImage, 27, 0, 3, 5);
      this.drawClippedImage(graphics, 120, 27, this.digitImage, 27, 0, 3, 5);
   }

   public void drawVibrationToggle(Graphics graphics) {
      int color = graphics.getColor();
      this.clearScreen(graphics, COLOR_WHITE);
      graphics.setColor(COLOR_BLUE);
      graphics.drawString("Vibration On/Off", 32, 30, 20);
      graphics.setFont(smallFont);
      graphics.drawString("", 60, 50, 20);
      graphics.drawString("Off", 60, 70, 20);
      graphics.drawImage(this.selectorImage, 24, 49 + 20 * this.vibrationSelector, 20);
      graphics.setColor(color);
   }

   /**
    * Tells whether the named store exists by opening it without creating it. Only
    * RecordStoreNotFoundException gives false; any other failure is treated as existing. The
    * closed store stays in recordStore.
    */
   public boolean hasRecordStore(String name) {
      boolean exists = true;

      try {
         this.recordStore = RecordStore.openRecordStore(name, false);
         this.recordStore.closeRecordStore();
      } catch (RecordStoreNotFoundException e) {
         exists = false;
      } catch (Exception e) {
      }

      return exists;
   }

   /**
    * Finds the first table row the finished result beats and stores it in rankIndex; rankResults
    * must hold raw 4-digit strings, as showResults leaves them. Lower times rank higher for the
    * runs and longer distances for the field events, equal results do not displace an entry, and a
    * run of a minute or more never ranks. showResults calls this only after the result beats row
    * 9, so a row is always found.
    */
   public void findRankIndex(String result) {
      for (byte i = 0; i < 10; ++i) {
         int whole = Integer.parseInt(this.rankResults[i].substring(0, 2));
         int fraction = Integer.parseInt(this.rankResults[i].substring(2, 4));
         if (this.eventType != 0 && this.eventType != 1) {
            if (this.eventType == 2 || this.eventType == 3) {
               if (this.distanceM > whole) {
                  this.rankIndex = i;
                  return;
               }

               if (this.distanceM == whole && this.distanceCm > fraction) {
                  this.rankIndex = i;
                  return;
               }
            }
         } else if (this.minutes == 0) {
            if (this.seconds < whole) {
               this.rankIndex = i;
               return;
            }

            if (this.seconds == whole && this.hundredths < fraction) {
               this.rankIndex = i;
               return;
            }
         }
      }

   }

   /**
    * Single time source for every animation and timer.
    */
   protected long currentTime() {
      return System.currentTimeMillis();
   }

   /**
    * Returns per-attempt state to its starting values, frees all event images and reloads the menu
    * images. It leaves points, totalPoints, the clock and the distance alone, so a tournament
    * keeps its running total and showResults can still read the result after calling it.
    */
   public void resetGame() {
      this.trackOffset = 0;
      this.energy = 1;
      this.stepSize = 0;
      this.arrowSpeed = 8;
      this.arrowX = 10;
      this.arrowMoving = true;
      this.arrowHit = false;
      this.nextArrowDir = 0;
      this.arrowDirCurrent = 0;
      this.crowdTime = 0L;
      this.cloudTime = 0L;
      this.arrowRestTime = 0L;
      this.jumpTime = 0L;
      this.shotTime = 0L;
      this.screenTime = 0L;
      this.raceEndTime = 0L;
      this.jumpDone = false;
      this.hurdleCleared = false;
      this.hurdleKnocked = false;
      this.knockedAt = 0;
      this.jumpPowerActive = false;
      this.powerFill = 0;
      this.jumpState = 0;
      this.jumpMarker = 0;
      this.foulCount = 0;
      this.hopCount = 0;
      this.powerBarCount = 0;
      this.jumpCounted = false;
      this.shotThrown = false;
      this.shotFoul = false;
      this.shotResult = 0;
      this.shotFlying = false;
      this.shotHeight = 0;
      this.rankIndex = -1;
      this.freeTripleJumpImages();
      this.freeSprintImages();
      this.freeHurdleImages();
      this.freeShotImages();
      this.freeSceneImages();
      this.loadMenuImages();
   }

   /**
    * Compares the finished result with row 0 of rankRecords, which handleKey loads for the current
    * event when it starts. Times must be under a minute and strictly faster; distances must be
    * strictly longer.
    */
   public boolean isNewRecord() {
      boolean isRecord = false;
      switch (this.eventType) {
      case 0:
      case 1: {
         int whole = Integer.parseInt(this.rankRecords[0].substring(0, 2));
         int fraction = Integer.parseInt(this.rankRecords[0].substring(2, 4));
         if (this.minutes == 0) {
            if (this.seconds < whole) {
               isRecord = true;
               break;
            }

            if (this.seconds == whole && this.hundredths < fraction) {
               isRecord = true;
            }
         }
         break;
      }
      case 2:
      case 3: {
         int whole = Integer.parseInt(this.rankRecords[0].substring(0, 2));
         int fraction = Integer.parseInt(this.rankRecords[0].substring(2, 4));
         if (this.distanceM > whole) {
            isRecord = true;
            break;
         }

         if (this.distanceM == whole && this.distanceCm > fraction) {
            isRecord = true;
         }
         break;
      }
      default:
         break;
      }

      return isRecord;
   }

   /**
    * Main input handler: reacts to keyCode according to the current gameState, changing the state
    * and resetting or loading whatever the next screen needs.
    */
   protected void handleKey(int keyCode) {
      System.out.println("gameState" + this.gameState);
      switch (this.gameState) {
      // Any key skips the logo; the timing fields paint uses for the logo are reset so the splash
      // gets its own 2 seconds.
      case STATE_LOGO:
         this.startTime = 0L;
         this.timerReset = true;
         this.elapsed = 0L;
         this.frameTime = 0L;
         this.introLogoImage = null;
         System.gc();
         this.gameState = STATE_SPLASH;
         break;
      case STATE_SPLASH:
         this.splashImage = null;
         System.gc();
         // crowdTime also serves as the start screen's timer: paint shows the start picture until
         // 2000 ms after it.
         this.crowdTime = this.currentTime();
         this.playRunSound();
         this.gameState = STATE_START_SCREEN;
         break;
      case STATE_MAIN_MENU:
         // Up and down wrap around the six rows.
         if (keyCode == KEY_UP) {
            if (this.mainMenuIndex > 0) {
               --this.mainMenuIndex;
               break;
            }

            this.mainMenuIndex = 5;
            break;
         }

         if (keyCode == KEY_DOWN) {
            if (this.mainMenuIndex < 5) {
               ++this.mainMenuIndex;
               break;
            }

            this.mainMenuIndex = 0;
            break;
         }

         if (keyCode == KEY_SOFT_LEFT) {
            switch (this.mainMenuIndex) {
            case 0:
               this.gameState = STATE_GAME_MODE;
               break;
            case 1:
               this.gameState = STATE_SETUP;
               break;
            case 2:
               this.gameState = STATE_HELP_MENU;
               break;
            case 3:
               this.gameState = STATE_HISCORE_MODE;
               break;
            case 4:
               this.gameState = STATE_ABOUT;
               break;
            case 5:
               TemplateMIDlet.exitApp();
               break;
            default:
               break;
            }
         }
         break;
      case STATE_SETUP:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            // fromMainMenu decides where setup returns to.
            if (this.fromMainMenu) {
               this.gameState = STATE_MAIN_MENU;
               break;
            }

            this.gameState = STATE_PAUSE_MENU;
            break;
         case KEY_SOFT_LEFT:
            switch (this.settingsIndex) {
            case 0:
               this.gameState = STATE_SOUND_SETTING;
               break;
            case 1:
               this.gameState = STATE_VIBRATION_SETTING;
               break;
            default:
               break;
            }
            break;
         case KEY_DOWN:
         case KEY_UP:
            // With only two items, up and down both toggle.
            this.settingsIndex = (byte) ((this.settingsIndex + 1) % 2);
            break;
         default:
            break;
         }
         break;
      case STATE_HELP_MENU:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            if (this.fromMainMenu) {
               this.gameState = STATE_MAIN_MENU;
               break;
            }

            this.gameState = STATE_PAUSE_MENU;
            break;
         case KEY_SOFT_LEFT:
            switch (this.helpMenuIndex) {
            case 0:
               this.gameState = STATE_GAME_INFO;
               break;
            case 1:
               this.gameState = STATE_HOW_TO_PLAY;
               break;
            case 2:
               this.gameState = STATE_KEY_INFO;
               break;
            case 3:
               this.gameState = STATE_SUPPORT_INFO;
               break;
            default:
               break;
            }
            break;
         case KEY_DOWN:
            if (this.helpMenuIndex < 3) {
               ++this.helpMenuIndex;
               break;
            }

            this.helpMenuIndex = 0;
            break;
         case KEY_UP:
            if (this.helpMenuIndex > 0) {
               --this.helpMenuIndex;
               break;
            }

            this.helpMenuIndex = 3;
            break;
         default:
            break;
         }
         break;
      case STATE_HISCORE_MODE:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            this.gameState = STATE_MAIN_MENU;
            break;
         case KEY_SOFT_LEFT:
            // Single events go on to the event selector; the tournament table is read from record
            // 5 right away and shown as raw 4-digit points.
            if (this.hiScoreMode == 0) {
               this.gameState = STATE_HISCORE_EVENT_SELECT;
               break;
            }

            this.afterEvent = false;
            if (this.rankNames != null || this.rankResults != null) {
               this.rankNames = null;
               this.rankResults = null;
               System.gc();
            }

            this.rankNames = new String[10];
            this.rankResults = new String[10];

            try {
               this.recordStore = RecordStore.openRecordStore("", false);
               this.loadRecord(5);
               this.recordStore.closeRecordStore();

               for (int i = 0; i < 10; ++i) {
                  this.rankNames[i] = this.rankRecords[i].substring(4);
                  this.rankResults[i] = this.rankRecords[i].substring(0, 4);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            this.rankPage = 0;
            this.gameState = STATE_HISCORE_TOURNAMENT;
            break;
         case KEY_DOWN:
         case KEY_UP:
            this.hiScoreMode = (byte) ((this.hiScoreMode + 1) % 2);
            break;
         default:
            break;
         }
         break;
      case STATE_GAME_INFO:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            this.gameState = STATE_HELP_MENU;
            break;
         case KEY_DOWN:
         case KEY_UP:
            this.gameInfoPage = (byte) ((this.gameInfoPage + 1) % 2);
            break;
         default:
            break;
         }
         break;
      case STATE_HOW_TO_PLAY:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            this.gameState = STATE_HELP_MENU;
            break;
         case KEY_DOWN:
            if (this.howToPlayPage < 7) {
               ++this.howToPlayPage;
               break;
            }

            this.howToPlayPage = 0;
            break;
         case KEY_UP:
            if (this.howToPlayPage > 0) {
               --this.howToPlayPage;
               break;
            }

            this.howToPlayPage = 7;
            break;
         default:
            break;
         }
         break;
      case STATE_KEY_INFO:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            this.gameState = STATE_HELP_MENU;
            break;
         case KEY_DOWN:
            if (this.keyInfoPage < 2) {
               ++this.keyInfoPage;
               break;
            }

            this.keyInfoPage = 0;
            break;
         case KEY_UP:
            if (this.keyInfoPage > 0) {
               --this.keyInfoPage;
               break;
            }

            this.keyInfoPage = 2;
            break;
         default:
            break;
         }
         break;
      case STATE_PAUSE_MENU:
         if (keyCode == KEY_UP) {
            if (this.gameMenuIndex > 0) {
               --this.gameMenuIndex;
               break;
            }

            this.gameMenuIndex = 4;
            break;
         }

         if (keyCode == KEY_DOWN) {
            if (this.gameMenuIndex < 4) {
               ++this.gameMenuIndex;
               break;
            }

            this.gameMenuIndex = 0;
            break;
         }

         if (keyCode == KEY_SOFT_LEFT) {
            switch (this.gameMenuIndex) {
            case 0:
               // Continue reloads the scene images that were freed when the pause menu opened.
               this.freeMenuImages();
               this.loadImages();
               this.gameState = STATE_PLAYING;
               break;
            case 1:
               this.fromMainMenu = false;
               this.gameState = STATE_SETUP;
               break;
            case 2:
               this.fromMainMenu = false;
               this.gameState = STATE_HELP_MENU;
               break;
            // To Main Menu drops every event image set and resets the attempt.
            case 3:
               this.fromMainMenu = true;
               this.freeSceneImages();
               this.freeHurdleImages();
               this.freeTripleJumpImages();
               this.freeShotImages();
               this.freeSprintImages();
               this.resetGame();
               this.gameState = STATE_MAIN_MENU;
               break;
            case 4:
               TemplateMIDlet.exitApp();
               break;
            default:
               break;
            }
            break;
         }

         if (keyCode == KEY_SOFT_RIGHT) {
            this.freeMenuImages();
            this.loadImages();
            this.gameState = STATE_PLAYING;
         }
         break;
      // During play the arrow keys are tested against the timing arrow and 5 is the event's action
      // key.
      case STATE_PLAYING: {
         int step;
         // Same capped step as in drawArrowBar. A press counts when the arrow shows the pressed
         // direction and arrowX is at least 84; since arrowX stops at 110 and the step is at most
         // 11, the upper test arrowX + step <= 122 always holds.
         if (this.arrowSpeed + this.stepSize <= 11) {
            step = this.arrowSpeed + this.stepSize;
         } else {
            step = 11;
         }

         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            this.gameState = STATE_PAUSED;
            break;
         // Soft-left opens the pause menu and frees the scene images while it is shown.
         case KEY_SOFT_LEFT:
            this.fromMainMenu = false;
            this.gameMenuIndex = 0;
            this.freeSceneImages();
            this.loadMenuImages();
            this.gameState = STATE_PAUSE_MENU;
            break;
         case KEY_RIGHT:
            if (!this.arrowHit) {
               // A wrong or early arrow key costs 2 energy; in the shot put arrow keys have no
               // effect after the release.
               if (this.eventType != 2) {
                  if (this.arrowDirCurrent == 1 && this.arrowX >= 84 && this.arrowX + step <= 122) {
                     this.elapsed = this.currentTime();
                     this.addEnergy(3);
                     this.arrowHit = true;
                  } else {
                     this.reduceEnergy(2);
                  }
               } else if (!this.shotThrown) {
                  if (this.arrowDirCurrent == 1 && this.arrowX >= 84 && this.arrowX + step <= 122) {
                     this.elapsed = this.currentTime();
                     this.addEnergy(3);
                     this.arrowHit = true;
                  } else {
                     this.reduceEnergy(2);
                  }
               }
            }
            break;
         case KEY_LEFT:
            if (!this.arrowHit) {
               if (this.eventType != 2) {
                  if (this.arrowDirCurrent == 3 && this.arrowX >= 84 && this.arrowX + step <= 122) {
                     this.elapsed = this.currentTime();
                     this.addEnergy(3);
                     this.arrowHit = true;
                  } else {
                     this.reduceEnergy(2);
                  }
               } else if (!this.shotThrown) {
                  if (this.arrowDirCurrent == 3 && this.arrowX >= 84 && this.arrowX + step <= 122) {
                     this.elapsed = this.currentTime();
                     this.addEnergy(3);
                     this.arrowHit = true;
                  } else {
                     this.reduceEnergy(2);
                  }
               }
            }
            break;
         case KEY_DOWN:
            if (!this.arrowHit) {
               if (this.eventType != 2) {
                  if (this.arrowDirCurrent == 2 && this.arrowX >= 84 && this.arrowX + step <= 122) {
                     this.elapsed = this.currentTime();
                     this.addEnergy(3);
                     this.arrowHit = true;
                  } else {
                     this.reduceEnergy(2);
                  }
               } else if (!this.shotThrown) {
                  if (this.arrowDirCurrent == 2 && this.arrowX >= 84 && this.arrowX + step <= 122) {
                     this.elapsed = this.currentTime();
                     this.addEnergy(3);
                     this.arrowHit = true;
                  } else {
                     this.reduceEnergy(2);
                  }
               }
            }
            break;
         case KEY_UP:
            if (!this.arrowHit) {
               if (this.eventType != 2) {
                  if (this.arrowDirCurrent == 0 && this.arrowX >= 84 && this.arrowX + step <= 122) {
                     this.elapsed = this.currentTime();
                     this.addEnergy(3);
                     this.arrowHit = true;
                  } else {
                     this.reduceEnergy(2);
                  }
               } else if (!this.shotThrown) {
                  if (this.arrowDirCurrent == 0 && this.arrowX >= 84 && this.arrowX + step <= 122) {
                     this.elapsed = this.currentTime();
                     this.addEnergy(3);
                     this.arrowHit = true;
                  } else {
                     this.reduceEnergy(2);
                  }
               }
            }
            break;
         case KEY_NUM5:
            switch (this.eventType) {
            case 1:
               // Each jump costs 2 energy.
               this.reduceEnergy(2);
               if (!this.jumpDone) {
                  this.jumpDone = true;
                  if (this.soundEnabled) {
                     this.playBounceSound();
                  }

                  // A take-off into a hurdle counts as a knock and plays the fall. Otherwise every
                  // hurdle 0 to 10 pixels ahead of the point 17 + runFrameWidth - 10 gives 10
                  // points for a well-timed jump; with pose width 47 that point is 54, so a hurdle
                  // at screen x 55 to 64 scores, x 54 already counting as contact.
                  if (!this.hurdleKnocked) {
                     if (this.checkHurdle()) {
                        this.hurdleKnocked = true;
                        this.hurdleCleared = false;
                     } else {
                        for (int i = 0; i < this.hurdleCount; ++i) {
                           if (this.hurdleSpacing * (i + 1) - (17 + this.runFrameWidth[this.runFrame] - 10 - this.trackOffset) <= 10
                                 && this.hurdleSpacing * (i + 1) - (17 + this.runFrameWidth[this.runFrame] - 10 - this.trackOffset) >= 0) {
                              this.points += 10;
                           }
                        }

                        this.hurdleCleared = true;
                     }
                  } else {
                     // A jump over an already knocked hurdle just plays the clearance.
                     this.hurdleCleared = true;
                  }
               }
               break;
            case 2:
               // Release power comes from energy: 1 to 3 is weak, 4 to 10 good and 11 to 13
               // overdone.
               this.shotThrown = true;
               if (this.energy >= 1 && this.energy <= 3) {
                  this.shotResult = 1;
                  break;
               }

               if (this.energy > 3 && this.energy <= 10) {
                  this.shotResult = 0;
                  break;
               }

               if (this.energy > 10 && this.energy <= 13) {
                  this.shotResult = 2;
               }
               break;
            case 3:
               // The 5 key counts only while the triple-jump power bar is filling or the jumper is
               // in the air; drawTrackScene and drawTripleJump then take jumpState 2 as the
               // go-ahead for the take-off or the next hop.
               if (this.jumpState == 1 && this.jumpPowerActive) {
                  this.jumpState = 2;
               }

               if (this.jumpDone) {
                  this.jumpState = 2;
               }
               break;
            default:
               break;
            }
            break;
         default:
            break;
         }
         break;
      }
      case STATE_PAUSED:
         if (keyCode == KEY_SOFT_RIGHT) {
            this.gameState = STATE_PLAYING;
         }
         break;
      case STATE_EVENT_OVER:
      case STATE_JUMP_SUCCESS:
      case STATE_SHOT_SUCCESS:
      case STATE_SHOT_ANGER:
      case STATE_SHOT_FAIL:
         // Any key on a result screen frees the result pictures. Practice then returns to the
         // event list, a single event goes through showResults to its high-score table, and a
         // tournament shows the running score.
         this.signImage = null;
         this.bigFont = null;
         this.successImage = null;
         this.angerImage = null;
         this.shotFailImage = null;
         this.foulImage = null;
         System.gc();
         switch (this.playMode) {
         case 0:
            this.resetGame();
            this.gameState = STATE_PRACTICE_SELECT;
            break;
         case 1:
            // showResults may switch the display to the name form; the high-score state set here
            // is drawn once the canvas is back.
            this.showResults();
            switch (this.eventType) {
            case 0:
               this.gameState = STATE_HISCORE_SPRINT;
               break;
            case 1:
               this.gameState = STATE_HISCORE_HURDLES;
               break;
            case 2:
               this.gameState = STATE_HISCORE_SHOT_PUT;
               break;
            case 3:
               this.gameState = STATE_HISCORE_TRIPLE_JUMP;
               break;
            default:
               break;
            }
            break;
         case 2:
            switch (this.eventType) {
            case 0:
               this.freeSceneImages();
               this.freeSprintImages();
               this.gameState = STATE_TOURNAMENT_SCORE;
               break;
            case 1:
               this.freeSceneImages();
               this.freeHurdleImages();
               this.gameState = STATE_TOURNAMENT_SCORE;
               break;
            case 2:
               this.freeSceneImages();
               this.freeShotImages();
               this.gameState = STATE_TOURNAMENT_SCORE;
               break;
            case 3:
               this.freeSceneImages();
               this.freeTripleJumpImages();
               this.gameState = STATE_TOURNAMENT_SCORE;
               break;
            default:
               break;
            }
            break;
         default:
            break;
         }
         break;
      case STATE_GAME_MODE:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            this.gameState = STATE_MAIN_MENU;
            break;
         case KEY_SOFT_LEFT:
            switch (this.playMode) {
            case 0:
               this.gameState = STATE_PRACTICE_SELECT;
               break;
            case 1:
               this.gameState = STATE_SINGLE_SELECT;
               break;
            case 2:
               // A tournament always starts with the sprint and clears both scores.
               this.eventType = 0;
               this.points = 0;
               this.totalPoints = 0;
               this.freeMenuImages();
               this.loadImages();
               this.loadSprintImages();
               // The first arrow is chosen before the start screen so that the indicator has a
               // direction to show.
               this.nextArrowDir = (byte) this.randomInt(4);
               this.gameState = STATE_EVENT_START;
               break;
            default:
               break;
            }
            break;
         case KEY_DOWN:
            if (this.playMode < 2) {
               ++this.playMode;
               break;
            }

            this.playMode = 0;
            break;
         case KEY_UP:
            if (this.playMode > 0) {
               --this.playMode;
               break;
            }

            this.playMode = 2;
            break;
         default:
            break;
         }
         break;
      case STATE_PRACTICE_SELECT:
      case STATE_SINGLE_SELECT:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            this.gameState = STATE_GAME_MODE;
            break;
         case KEY_SOFT_LEFT:
            this.freeMenuImages();
            this.loadImages();
            // Only the chosen event's pictures are loaded, on top of the shared scene set.
            switch (this.eventType) {
            case 0:
               this.loadSprintImages();
               break;
            case 1:
               this.loadHurdleImages();
               break;
            case 2:
               this.powerFill = 0;
               this.loadShotImages();
               break;
            case 3:
               this.loadTripleJumpImages();
               break;
            default:
               break;
            }

            this.nextArrowDir = (byte) this.randomInt(4);
            this.gameState = STATE_EVENT_START;
            break;
         case KEY_DOWN:
            if (this.eventType < 3) {
               ++this.eventType;
               break;
            }

            this.eventType = 0;
            break;
         case KEY_UP:
            if (this.eventType > 0) {
               --this.eventType;
               break;
            }

            this.eventType = 3;
            break;
         default:
            break;
         }
         break;
      case STATE_TOURNAMENT_SCORE:
         if (keyCode == KEY_SOFT_LEFT) {
            // After events 0 to 2, soft-left starts the next one with a cleared clock, distance
            // and event points, while totalPoints carries on.
            if (this.eventType < 3) {
               ++this.eventType;
               this.resetGame();
               this.minutes = 0;
               this.seconds = 0;
               this.hundredths = 0;
               this.distanceM = 0;
               this.distanceCm = 0;
               this.points = 0;
               this.freeMenuImages();
               this.loadImages();
               switch (this.eventType) {
               case 1:
                  this.loadHurdleImages();
                  break;
               case 2:
                  this.loadShotImages();
                  break;
               case 3:
                  this.loadTripleJumpImages();
                  break;
               default:
                  break;
               }

               this.gameState = STATE_EVENT_START;
               break;
            }

            // After the triple jump the total is checked against the tournament table; it must
            // strictly beat row 9, and rankIndex becomes the first row it beats.
            boolean qualifies = false;
            if (this.rankNames != null || this.rankResults != null) {
               this.rankNames = null;
               this.rankResults = null;
               System.gc();
            }

            this.rankNames = new String[10];
            this.rankResults = new String[10];

            try {
               this.recordStore = RecordStore.openRecordStore("", false);
               this.loadRecord(5);
               this.recordStore.closeRecordStore();

               for (int i = 0; i < 10; ++i) {
                  this.rankNames[i] = this.rankRecords[i].substring(4);
                  this.rankResults[i] = this.rankRecords[i].substring(0, 4);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            int lowestScore = Integer.parseInt(this.rankResults[9].substring(0, 4));
            if (this.totalPoints > lowestScore) {
               qualifies = true;
            }

            this.resetGame();
            this.freeMenuImages();
            System.gc();
            if (qualifies) {
               for (byte i = 0; i < 10; ++i) {
                  int score = Integer.parseInt(this.rankResults[i].substring(0, 4));
                  if (this.totalPoints > score) {
                     this.rankIndex = i;
                     break;
                  }
               }

               // The name form hands control to commandAction, which inserts and saves the entry.
               this.confirmCommand = new Command("Confirm", Command.SCREEN, 1);
               this.cancelCommand = new Command("Cancel", Command.SCREEN, 2);
               this.nameForm = new Form("");
               this.nameField = new TextField("Player Name:", null, 20, TextField.EMAILADDR);
               this.nameForm.append(this.nameField);
               this.nameForm.addCommand(this.confirmCommand);
               this.nameForm.addCommand(this.cancelCommand);
               this.nameForm.setCommandListener(this);
               Display.getDisplay(this.midlet).setCurrent(this.nameForm);
            } else {
               this.rankNames = null;
               this.rankResults = null;
               System.gc();
               this.rankNames = new String[10];
               this.rankResults = new String[10];

               for (int i = 0; i < 10; ++i) {
                  this.rankNames[i] = this.rankRecords[i].substring(4);
                  this.rankResults[i] = this.rankRecords[i].substring(0, 4);
               }

               this.afterEvent = true;
            }

            // The table state is set now, so it is what the canvas shows when commandAction hands
            // the display back.
            this.gameState = STATE_HISCORE_TOURNAMENT;
         }
         break;
      case STATE_HISCORE_TOURNAMENT:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            // Browsing from the menu goes back to the selector; after a tournament it goes on to
            // the main menu.
            if (!this.afterEvent) {
               this.gameState = STATE_HISCORE_MODE;
               break;
            }

            this.loadMenuImages();
            this.gameState = STATE_MAIN_MENU;
            break;
         case KEY_DOWN:
         case KEY_UP:
            this.rankPage = (byte) ((this.rankPage + 1) % 2);
            break;
         default:
            break;
         }
         break;
      case STATE_HISCORE_EVENT_SELECT:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            this.gameState = STATE_HISCORE_MODE;
            break;
         case KEY_SOFT_LEFT:
            this.afterEvent = false;
            if (this.rankNames != null || this.rankResults != null) {
               this.rankNames = null;
               this.rankResults = null;
               System.gc();
            }

            this.rankNames = new String[10];
            this.rankResults = new String[10];

            try {
               this.recordStore = RecordStore.openRecordStore("", false);
               // Event records are stored with IDs 1 to 4 in event order, hence hiScoreEvent + 1.
               this.loadRecord(this.hiScoreEvent + 1);
               this.recordStore.closeRecordStore();

               for (int i = 0; i < 10; ++i) {
                  System.out.println(this.rankRecords[i]);
                  this.rankNames[i] = this.rankRecords[i].substring(4);
                  if (this.hiScoreEvent < 2) {
                     this.rankResults[i] = this.rankRecords[i].substring(0, 2) + "\"" + this.rankRecords[i].substring(2, 4);
                  } else {
                     this.rankResults[i] = this.rankRecords[i].substring(0, 2) + "." + this.rankRecords[i].substring(2, 4);
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            this.rankPage = 0;
            switch (this.hiScoreEvent) {
            case 0:
               this.gameState = STATE_HISCORE_SPRINT;
               break;
            case 1:
               this.gameState = STATE_HISCORE_HURDLES;
               break;
            case 2:
               this.gameState = STATE_HISCORE_SHOT_PUT;
               break;
            case 3:
               this.gameState = STATE_HISCORE_TRIPLE_JUMP;
               break;
            default:
               break;
            }
            break;
         case KEY_DOWN:
            if (this.hiScoreEvent < 3) {
               ++this.hiScoreEvent;
               break;
            }

            this.hiScoreEvent = 0;
            break;
         case KEY_UP:
            if (this.hiScoreEvent > 0) {
               --this.hiScoreEvent;
               break;
            }

            this.hiScoreEvent = 3;
            break;
         default:
            break;
         }
         break;
      case STATE_EVENT_START:
         // Any key starts the event: the animation clocks and the race clock start now, energy and
         // time are reset and the first arrow is picked at random.
         this.crowdTime = this.currentTime();
         this.cloudTime = this.currentTime();
         this.frameTime = this.currentTime();
         this.startTime = this.currentTime();
         this.nextArrowDir = (byte) this.randomInt(4);
         this.arrowDirCurrent = this.nextArrowDir;
         this.energy = 1;
         this.speedLevel = 1;
         this.minutes = 0;
         this.seconds = 0;
         this.hundredths = 0;
         if (this.eventType != 2 && this.vibrationOn) {
            this.vibrate();
         }

         if (this.eventType != 2 && this.soundEnabled) {
            this.playStartSound();
         }

         // The event's high-score table is loaded now so that isNewRecord can compare with its top
         // entry at the end.
         try {
            this.recordStore = RecordStore.openRecordStore("", false);
            this.loadRecord(this.eventType + 1);
            this.recordStore.closeRecordStore();
            this.recordStore = null;
            System.gc();
         } catch (Exception e) {
            e.printStackTrace();
         }

         this.gameState = STATE_PLAYING;
         break;
      case STATE_FOUL:
         if (keyCode == KEY_SOFT_LEFT) {
            // After a field-event foul, soft-left tries again; the third foul in practice or a
            // single event ends the attempt and returns to the event list. A tournament never
            // reaches this screen on a third foul, since the third one goes straight to the end of
            // the event.
            if (this.eventType == 2 || this.eventType == 3) {
               this.powerFill = 0;
            }

            this.shotFoul = false;
            this.shotThrown = false;
            this.angerImage = null;
            this.foulImage = null;
            System.gc();
            if (this.eventType != 3 && this.eventType != 2 || this.foulCount != 3) {
               this.gameState = STATE_EVENT_START;
               break;
            }

            this.signImage = null;
            this.bigFont = null;
            this.successImage = null;
            this.angerImage = null;
            this.shotFailImage = null;
            System.gc();
            if (this.playMode <= 1) {
               this.resetGame();
               this.gameState = STATE_SINGLE_SELECT;
               break;
            }

            this.gameState = STATE_EVENT_OVER;
         }
         break;
      case STATE_HISCORE_SPRINT:
      case STATE_HISCORE_HURDLES:
      case STATE_HISCORE_SHOT_PUT:
      case STATE_HISCORE_TRIPLE_JUMP:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            if (!this.afterEvent) {
               this.gameState = STATE_HISCORE_EVENT_SELECT;
               break;
            }

            // Leaving a table reached after a single event drops the table arrays; loadRecord
            // creates a new rankRecords array each time it runs.
            this.rankNames = null;
            this.rankResults = null;
            this.rankRecords = null;
            System.gc();
            this.loadMenuImages();
            this.gameState = STATE_SINGLE_SELECT;
            break;
         case KEY_DOWN:
         case KEY_UP:
            this.rankPage = (byte) ((this.rankPage + 1) % 2);
            break;
         default:
            break;
         }
         break;
      case STATE_ABOUT:
         if (keyCode == KEY_SOFT_RIGHT) {
            this.gameState = STATE_MAIN_MENU;
         }
         break;
      case STATE_VIBRATION_SETTING:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            this.gameState = STATE_SETUP;
            break;
         case KEY_SOFT_LEFT:
            // Selector 0 means on, 1 means off.
            if (this.vibrationSelector == 0) {
               this.vibrationOn = true;
            } else {
               this.vibrationOn = false;
            }

            this.gameState = STATE_SETUP;
            break;
         case KEY_DOWN:
         case KEY_UP:
            this.vibrationSelector = (byte) ((this.vibrationSelector + 1) % 2);
            break;
         default:
            break;
         }
         break;
      case STATE_SOUND_SETTING:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            this.gameState = STATE_SETUP;
            break;
         case KEY_SOFT_LEFT:
            if (this.soundSelector == 0) {
               this.soundEnabled = true;
            } else {
               this.soundEnabled = false;
            }

            this.gameState = STATE_SETUP;
            break;
         case KEY_DOWN:
         case KEY_UP:
            this.soundSelector = (byte) ((this.soundSelector + 1) % 2);
            break;
         default:
            break;
         }
         break;
      case STATE_SUPPORT_INFO:
         switch (keyCode) {
         case KEY_SOFT_RIGHT:
            this.gameState = STATE_HELP_MENU;
            break;
         default:
            break;
         }
         break;
      default:
         break;
      }

   }

   /**
    * Every press goes straight to handleKey; key repeats and releases are left to the Canvas
    * defaults, which do nothing.
    */
   protected void keyPressed(int keyCode) {
      this.handleKey(keyCode);
   }

   /**
    * Pictures for the triple jump; runImage and startLineImage are shared with the sprint and
    * hurdle sets, and loadImage keeps them if they are already loaded.
    */
   public void loadTripleJumpImages() {
      this.runImage = this.loadImage(this.runImage, "run");
      this.hopSkipImage = this.loadImage(this.hopSkipImage, "hotskip");
      this.bunkerSandImage = this.loadImage(this.bunkerSandImage, "bunker");
      this.bunkerOutImage = this.loadImage(this.bunkerOutImage, "b_out");
      this.bunkerImage = this.loadImage(this.bunkerImage, "");
      this.startLineImage = this.loadImage(this.startLineImage, "startline");
      this.powerImage = this.loadImage(this.powerImage, "power");
   }

   public void loadMenuImages() {
      this.menuBgImage = this.loadImage(this.menuBgImage, "");
      this.selectorImage = this.loadImage(this.selectorImage, "");
   }

   public void loadSprintImages() {
      this.runImage = this.loadImage(this.runImage, "run");
      this.startLineImage = this.loadImage(this.startLineImage, "startline");
   }

   /**
    * Shared scene pictures for any event: the clock, digits, tree and speed label only for the
    * runs, the bigFont sheet only for the field events. eventType must be set before this is
    * called.
    */
   public void loadImages() {
      if (this.eventType < 2) {
         this.treeImage = this.loadImage(this.treeImage, "tree");
         this.clockImage = this.loadImage(this.clockImage, "clock");
         this.digitImage = this.loadImage(this.digitImage, "num");
         this.speedImage = this.loadImage(this.speedImage, "speed");
      } else {
         this.bigFont = this.loadImage(this.bigFont, "");
      }

      this.crowdImage1 = this.loadImage(this.crowdImage1, "");
      this.crowdImage2 = this.loadImage(this.crowdImage2, "");
      this.crowdImage3 = this.loadImage(this.crowdImage3, "");
      this.crowdImage4 = this.loadImage(this.crowdImage4, "");
      this.spaceImage = this.loadImage(this.spaceImage, "space");
      this.sandImage = this.loadImage(this.sandImage, "sand");
      this.powerBarImage = this.loadImage(this.powerBarImage, "");
      this.holeImage = this.loadImage(this.holeImage, "hole");
      this.topImage = this.loadImage(this.topImage, "");
      this.roadImage = this.loadImage(this.roadImage, "road1");
      this.roadImage2 = this.loadImage(this.roadImage2, "road2");
      this.crabImage = this.loadImage(this.crabImage, "crab");
      this.scrabImage = this.loadImage(this.scrabImage, "scrab");
      this.bcrabImage = this.loadImage(this.bcrabImage, "bcrab");
      this.starImage = this.loadImage(this.starImage, "star");
      this.frameImage = this.loadImage(this.frameImage, "frame");
      this.bmewImage = this.loadImage(this.bmewImage, "bmew");
      this.smewImage = this.loadImage(this.smewImage, "smew");
      this.arrowImage = this.loadImage(this.arrowImage, "");
      this.arrowHitImage = this.loadImage(this.arrowHitImage, "");
      this.nextArrowImage = this.loadImage(this.nextArrowImage, "");
   }

   public void loadHurdleImages() {
      this.runImage = this.loadImage(this.runImage, "run");
      this.startLineImage = this.loadImage(this.startLineImage, "startline");
      this.hurdleImage = this.loadImage(this.hurdleImage, "shed");
      this.spanImage = this.loadImage(this.spanImage, "span");
      this.spanFailImage = this.loadImage(this.spanFailImage, "spanfail");
   }

   public void loadShotImages() {
      this.shotImage = this.loadImage(this.shotImage, "shot");
      this.shotFieldImage = this.loadImage(this.shotFieldImage, "shotfield");
      this.shotLineImage = this.loadImage(this.shotLineImage, "shotline");
      this.powerImage = this.loadImage(this.powerImage, "power");
   }

   /**
    * Draws the current screen. The logo picture is drawn in device coordinates first, then the
    * origin moves so the 128 by 128 playfield is centred (6 pixels lower), and everything after is
    * clipped to it. If a back buffer exists all drawing goes into it and is copied to the screen
    * at the end. In the playing state the game is also moved on by one frame before drawing.
    */
   protected void paint(Graphics graphics) {
      graphics.drawImage(this.logoImage, 0, 0, 0);
      graphics.translate((this.screenWidth - 128) / 2, (this.screenHeight - 128) / 2 + 6);
      graphics.setClip(0, 0, 128, 128);
      this.graphics = graphics;
      if (this.backBuffer != null) {
         graphics = this.backBuffer.getGraphics();
      }

      switch (this.gameState) {
      case STATE_LOGO:
         // The intro screens clear a larger area starting above and to the left of the playfield,
         // so the clip is widened first.
         graphics.setClip(-24, -46, this.getWidth(), this.getHeight());
         graphics.setColor(COLOR_WHITE);
         graphics.fillRect(-24, -46, this.getWidth(), this.getHeight());
         this.showingMenu = true;
         this.drawLogo(graphics);
         // The first painted frame of the logo starts its 2-second timer.
         if (this.timerReset) {
            this.timerReset = false;
            this.startTime = System.currentTimeMillis();
         }

         this.frameTime = System.currentTimeMillis();
         this.elapsed = this.frameTime - this.startTime;
         if (this.elapsed > 2000L) {
            this.introLogoImage = null;
            System.gc();
            this.startTime = 0L;
            this.timerReset = true;
            this.elapsed = 0L;
            this.frameTime = 0L;
            this.gameState = STATE_SPLASH;
         }
         break;
      case STATE_SPLASH:
         graphics.setClip(-24, -46, this.getWidth(), this.getHeight());
         graphics.setColor(COLOR_WHITE);
         graphics.fillRect(-24, -46, this.getWidth(), this.getHeight());
         this.drawSplash(graphics);
         if (this.timerReset) {
            this.timerReset = false;
            this.startTime = System.currentTimeMillis();
         }

         this.frameTime = System.currentTimeMillis();
         this.elapsed = this.frameTime - this.startTime;
         if (this.elapsed > 2000L) {
            this.splashImage = null;
            System.gc();
            // Restarts crowdTime for the start screen's 2-second display.
            this.crowdTime = this.currentTime();
            this.startTime = 0L;
            this.timerReset = true;
            this.elapsed = 0L;
            this.frameTime = 0L;
            this.playRunSound();
            this.gameState = STATE_START_SCREEN;
         }
         break;
      case STATE_START_SCREEN:
         graphics.setClip(-24, -46, this.getWidth(), this.getHeight());
         // The start picture stays for 2 seconds, then the menu images are loaded and the main
         // menu takes over.
         if (this.currentTime() - this.crowdTime < 2000L) {
            this.drawStartImage(graphics);
            break;
         }

         this.startImage = null;
         System.gc();
         this.loadMenuImages();
         this.fromMainMenu = true;
         this.gameState = STATE_MAIN_MENU;
         break;
      case STATE_MAIN_MENU:
         this.drawMainMenuScreen(graphics);
         break;
      case STATE_SETUP:
         this.drawSetupMenu(graphics);
         break;
      case STATE_HELP_MENU:
         this.drawHelpMenu(graphics);
         break;
      case STATE_HISCORE_MODE:
         this.drawHiScoreMenu(graphics);
         break;
      case STATE_GAME_INFO:
         this.drawGameInfo(graphics);
         break;
      case STATE_HOW_TO_PLAY:
         this.drawHowToPlay(graphics);
         break;
      case STATE_KEY_INFO:
         this.drawKeyInfo(graphics);
         break;
      case STATE_PAUSE_MENU:
         this.drawPauseMenu(graphics);
         break;
      case STATE_PLAYING:
         // Speed is recomputed from energy before anything in the frame moves.
         this.updateSpeedLevel();
         switch (this.eventType) {
         case 0:
            // The sprint scroll stops at -1792. The vibration and finish sound play when this
            // clamp is applied, and the check after drawing then sees -1792 and ends the event in
            // the same frame.
            if (this.trackOffset - this.stepSize >= -1792) {
               this.trackOffset -= this.stepSize;
               break;
            }

            if (this.eventType != 2 && this.vibrationOn) {
               this.vibrate();
            }

            if (this.eventType != 2 && this.soundEnabled) {
               this.playFinishSound();
            }

            this.trackOffset = -1792;
            break;
         case 1:
            // The hurdle scroll stops at -1920, with the same finish cues.
            if (this.trackOffset - this.stepSize >= -1920) {
               this.trackOffset -= this.stepSize;
               break;
            }

            if (this.eventType != 2 && this.vibrationOn) {
               this.vibrate();
            }

            if (this.eventType != 2 && this.soundEnabled) {
               this.playFinishSound();
            }

            this.trackOffset = -1920;
            break;
         case 2:
            // Shot-put power bar before the release: it fills one pixel per frame in the first two
            // cycles and four in the third, and at 26 it wraps and counts a cycle. A third
            // completed cycle flags a foul and stamps shotTime, so drawTrackScene plays the foul
            // animation.
            if (!this.shotThrown && this.powerBarCount != 3) {
               if (this.powerFill < 26) {
                  if (this.powerBarCount == 0) {
                     ++this.powerFill;
                  } else if (this.powerBarCount == 1) {
                     ++this.powerFill;
                  } else if (this.powerBarCount == 2) {
                     this.powerFill += 4;
                  }
               } else {
                  this.powerFill -= 26;
                  ++this.powerBarCount;
               }
            }

            if (this.powerBarCount == 3 && !this.shotFoul) {
               this.shotTime = this.currentTime();
               this.shotFoul = true;
            }

            if (this.shotFlying && this.shotThrown) {
               // While the shot flies the field scrolls by stepSize + 5 + powerBarCount per frame,
               // so both power and the release cycle lengthen the throw.
               this.trackOffset -= this.stepSize + 5 + this.powerBarCount;
            }
            break;
         case 3:
            // Triple-jump scroll, clamped at -1792.
            if (this.trackOffset - this.stepSize >= -1792) {
               this.trackOffset -= this.stepSize;
            } else {
               this.trackOffset = -1792;
            }

            // The jump power bar starts filling once the runner reaches -384, ahead of the
            // take-off point. It fills 3 pixels per frame on the run-up and 4 once hopping, and
            // restarts from 0 at 26.
            if (!this.jumpPowerActive && this.trackOffset <= -384) {
               this.jumpPowerActive = true;
               this.jumpState = 1;
            }

            if (this.jumpPowerActive && this.jumpState == 1) {
               if (this.powerFill < 26) {
                  if (this.hopCount == 0) {
                     this.powerFill += 3;
                     break;
                  }

                  this.powerFill += 4;
                  break;
               }

               this.powerFill = 0;
            }
            break;
         default:
            break;
         }

         this.clearScreen(graphics, COLOR_WHITE);
         this.drawTrackScene(graphics);
         // The sprint and the triple jump end when the offset reaches -1792. In a tournament the
         // sprint scores 180 minus the whole seconds, so 12 s gives 168, plus 200 for a record.
         if (this.eventType != 1) {
            if (this.trackOffset == -1792) {
               this.raceEndTime = this.currentTime();
               if (this.playMode == 2) {
                  switch (this.eventType) {
                  case 0:
                     this.points = 180 - this.seconds;
                     this.totalPoints += this.points;
                     if (this.isNewRecord()) {
                        this.totalPoints += 200;
                        this.recordBroken = true;
                        break;
                     }

                     this.recordBroken = false;
                     break;
                  default:
                     break;
                  }
               }

               this.gameState = STATE_EVENT_OVER;
            }
            break;
         }

         // The hurdles end at -1920 and add 180 minus the seconds to the points already won or
         // lost at the hurdles.
         if (this.trackOffset == -1920) {
            this.raceEndTime = this.currentTime();
            if (this.playMode == 2) {
               this.points += 180 - this.seconds;
               this.totalPoints += this.points;
               if (this.isNewRecord()) {
                  this.totalPoints += 200;
                  this.recordBroken = true;
               } else {
                  this.recordBroken = false;
               }
            }

            this.gameState = STATE_EVENT_OVER;
         }
         break;
      case STATE_PAUSED:
         this.drawPauseScreen(graphics);
         break;
      case STATE_EVENT_OVER:
         // Race results: a sprint of 15 seconds or more, or a hurdle race of 18 or more, gets the
         // sign board; faster runs get the success animation.
         switch (this.eventType) {
         case 0:
            if (this.seconds >= 15) {
               this.bigFont = this.loadImage(this.bigFont, "");
               this.signImage = this.loadImage(this.signImage, "sign");
               this.drawRaceEndScene(graphics);
               this.drawSignBoard(graphics);
               break;
            }

            this.successImage = this.loadImage(this.successImage, "success");
            this.drawRaceEndScene(graphics);
            this.drawRaceSuccess(graphics);
            break;
         case 1:
            if (this.seconds >= 18) {
               this.bigFont = this.loadImage(this.bigFont, "");
               this.signImage = this.loadImage(this.signImage, "sign");
               this.drawRaceEndScene(graphics);
               this.drawSignBoard(graphics);
               break;
            }

            this.successImage = this.loadImage(this.successImage, "success");
            this.drawRaceEndScene(graphics);
            this.drawRaceSuccess(graphics);
            break;
         default:
            break;
         }
         break;
      case STATE_GAME_MODE:
         this.drawNewGameMenu(graphics);
         break;
      case STATE_PRACTICE_SELECT:
      case STATE_SINGLE_SELECT:
         this.drawEventSelectMenu(graphics);
         break;
      case STATE_TOURNAMENT_SCORE:
         this.drawScore(graphics);
         break;
      case STATE_HISCORE_TOURNAMENT:
      case STATE_HISCORE_SPRINT:
      case STATE_HISCORE_HURDLES:
      case STATE_HISCORE_SHOT_PUT:
      case STATE_HISCORE_TRIPLE_JUMP:
         this.drawHighScores(graphics);
         break;
      case STATE_HISCORE_EVENT_SELECT:
         this.drawHiScoreEventMenu(graphics);
         break;
      case STATE_EVENT_START:
         // The offset is held at 0 until the player starts the event.
         this.trackOffset = 0;
         this.clearScreen(graphics, COLOR_WHITE);
         this.drawEventStartScene(graphics);
         break;
      case STATE_HURDLE_SPAN:
         this.drawHurdleJump(graphics);
         break;
      case STATE_FOUL:
         // The triple jump redraws its scene under the foul sign; for the shot put the sign goes
         // over the last frame.
         if (this.eventType == 3) {
            this.drawJumpFoulScreen(graphics);
         }

         graphics.drawImage(this.foulImage, 49, 55, 20);
         break;
      case STATE_JUMP_SUCCESS:
         this.drawFieldSuccess(graphics);
         break;
      case STATE_SHOT_SUCCESS:
         this.drawFieldSuccess(graphics);
         break;
      case STATE_SHOT_ANGER:
         this.drawShotAngerScreen(graphics);
         break;
      case STATE_SHOT_FAIL:
         this.drawShotFailScreen(graphics);
         break;
      case STATE_ABOUT:
         this.drawAbout(graphics);
         break;
      case STATE_VIBRATION_SETTING:
         this.drawVibrationToggle(graphics);
         break;
      case STATE_SOUND_SETTING:
         this.drawSoundToggle(graphics);
         break;
      case STATE_SUPPORT_INFO:
         this.drawSupportInfo(graphics);
         break;
      case STATE_SAVE_RESULT:
         this.showResults();
         break;
      default:
         break;
      }

      // graphics differs from the saved screen Graphics only when the back buffer was used, and
      // the buffer is then copied onto the playfield.
      if (!this.graphics.equals(graphics)) {
         this.graphics.drawImage(this.backBuffer, 0, 0, 20);
      }

   }

   /**
    * Each call passes its tone data to a new SoundPlayer and then requests a collection.
    */
   public void playTone(byte[] data) {
      new SoundPlayer().play(0, data, 1);
      System.gc();
   }

   public void playShotSound() {
      this.playTone(new byte[] {});
   }

   public void playFoulSound() {
      this.playTone(new byte[] {});
   }

   public void playBounceSound() {
      this.playTone(new byte[] {});
   }

   /**
    * Unlike the other sound calls, both calls of this one, made on leaving the splash screen, play
    * without checking soundEnabled.
    */
   public void playRunSound() {
      this.playTone(new byte[] {});
   }

   public void playStartSound() {
      this.playTone(new byte[] {});
   }

   public void playJumpSound() {
      this.playTone(new byte[] {});
   }

   public void playFinishSound() {
      this.playTone(new byte[] {});
   }

   /**
    * Returns 0 to bound - 1: the remainder of nextInt() keeps the sign of the dividend, so -7 % 4
    * is -3, which absValue turns into 3.
    */
   private int randomInt(int bound) {
      return this.absValue(this.random.nextInt() % bound);
   }

   /**
    * Reads record recordId of the open recordStore into ten 10-character entries; the caller must
    * open the store first and close it afterwards. Any failure, such as a short record, is ignored
    * and leaves the remaining entries null. The bytes are decoded with the default encoding, the
    * same one getBytes uses when the records are written.
    */
   public void loadRecord(int recordId) {
      if (this.rankRecords != null) {
         this.rankRecords = null;
      }

      this.rankRecords = new String[10];

      try {
         String text = new String(this.recordStore.getRecord(recordId));

         for (int i = 0; i < 10; ++i) {
            this.rankRecords[i] = text.substring(10 * i, 10 * i + 10);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Dropping the references lets the collector reclaim the pictures; runImage and startLineImage
    * belong to several event sets, so freeing any of those sets drops them both.
    */
   public void freeTripleJumpImages() {
      this.runImage = null;
      this.hopSkipImage = null;
      this.bunkerSandImage = null;
      this.bunkerOutImage = null;
      this.bunkerImage = null;
      this.startLineImage = null;
      this.powerImage = null;
      System.gc();
   }

   public void freeMenuImages() {
      this.menuBgImage = null;
      this.selectorImage = null;
      System.gc();
   }

   public void freeSprintImages() {
      this.runImage = null;
      this.startLineImage = null;
      System.gc();
   }

   /**
    * Drops every shared scene picture that loadImages loads; loadImages must run again before the
    * next playing frame.
    */
   public void freeSceneImages() {
      this.treeImage = null;
      this.crowdImage1 = null;
      this.crowdImage2 = null;
      this.crowdImage3 = null;
      this.crowdImage4 = null;
      this.spaceImage = null;
      this.powerBarImage = null;
      this.holeImage = null;
      this.topImage = null;
      this.roadImage = null;
      this.roadImage2 = null;
      this.crabImage = null;
      this.scrabImage = null;
      this.bcrabImage = null;
      this.starImage = null;
      this.clockImage = null;
      this.frameImage = null;
      this.bmewImage = null;
      this.smewImage = null;
      this.arrowImage = null;
      this.arrowHitImage = null;
      this.nextArrowImage = null;
      this.speedImage = null;
      this.sandImage = null;
      this.bigFont = null;
      this.digitImage = null;
      System.gc();
   }

   public void freeHurdleImages() {
      this.runImage = null;
      this.hurdleImage = null;
      this.spanImage = null;
      this.spanFailImage = null;
      this.startLineImage = null;
      System.gc();
   }

   public void freeShotImages() {
      this.shotFieldImage = null;
      this.shotLineImage = null;
      this.shotImage = null;
      this.powerImage = null;
      System.gc();
   }

   /**
    * Ends a single event: loads the event's table, builds resultText, checks whether the result
    * beats row 9 and resets the attempt. It then either shows the unchanged table or opens the
    * name form for the row the result reaches.
    */
   public void showResults() {
      boolean qualifies = false;

      try {
         this.recordStore = RecordStore.openRecordStore("", false);
         this.loadRecord(this.eventType + 1);
         this.recordStore.closeRecordStore();
         this.rankNames = null;
         this.rankResults = null;
         System.gc();
         this.rankNames = new String[10];
         this.rankResults = new String[10];

         for (int i = 0; i < 10; ++i) {
            this.rankNames[i] = this.rankRecords[i].substring(4);
            this.rankResults[i] = this.rankRecords[i].substring(0, 4);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      int lastWhole = Integer.parseInt(this.rankResults[9].substring(0, 2));
      int lastFraction = Integer.parseInt(this.rankResults[9].substring(2, 4));
      if (this.eventType != 0 && this.eventType != 1) {
         // resultText is always four digits: 9 m 8 cm becomes 0908, and 12 s 5 hundredths becomes
         // 1205. Minutes are not stored, which matches the rule that only runs under a minute
         // rank.
         if (this.distanceM < 10) {
            this.resultText = "0" + this.distanceM;
         } else {
            this.resultText = Integer.toString(this.distanceM);
         }

         if (this.distanceCm < 10) {
            this.resultText = this.resultText + "0" + this.distanceCm;
         } else {
            this.resultText = this.resultText + this.distanceCm;
         }
      } else {
         if (this.seconds < 10) {
            this.resultText = "0" + this.seconds;
         } else {
            this.resultText = Integer.toString(this.seconds);
         }

         if (this.hundredths < 10) {
            this.resultText = this.resultText + "0" + this.hundredths;
         } else {
            this.resultText = this.resultText + this.hundredths;
         }
      }

      // Row 9 is the weakest entry, and strictly beating it is what puts a result in the table.
      switch (this.eventType) {
      case 0:
      case 1:
         if (this.minutes == 0) {
            if (this.seconds < lastWhole) {
               qualifies = true;
               break;
            }

            if (this.seconds == lastWhole && this.hundredths < lastFraction) {
               qualifies = true;
            }
         }
         break;
      case 2:
      case 3:
         if (this.distanceM > lastWhole) {
            qualifies = true;
            break;
         }

         if (this.distanceM == lastWhole && this.distanceCm > lastFraction) {
            qualifies = true;
         }
         break;
      default:
         break;
      }

      // resetGame does not touch the clock or the distance, so findRankIndex below still sees this
      // event's result.
      this.resetGame();
      this.freeMenuImages();
      System.gc();
      // Not good enough: the table is shown formatted as in commandAction, and afterEvent makes
      // soft-right leave it afterwards.
      if (!qualifies) {
         this.rankNames = null;
         this.rankResults = null;
         System.gc();
         this.rankNames = new String[10];
         this.rankResults = new String[10];

         for (int i = 0; i < 10; ++i) {
            this.rankNames[i] = this.rankRecords[i].substring(4);
            if (this.eventType < 2) {
               this.rankResults[i] = this.rankRecords[i].substring(0, 2) + "\"" + this.rankRecords[i].substring(2, 4);
            } else {
               this.rankResults[i] = this.rankRecords[i].substring(0, 2) + "." + this.rankRecords[i].substring(2, 4);
            }
         }

         this.afterEvent = true;
         return;
      }

      this.findRankIndex(this.resultText);
      this.confirmCommand = new Command("Confirm", Command.SCREEN, 1);
      this.cancelCommand = new Command("Cancel", Command.SCREEN, 2);
      this.nameForm = new Form("");
      this.nameField = new TextField("Enter Name:", null, 20, TextField.EMAILADDR);
      this.nameForm.append(this.nameField);
      this.nameForm.addCommand(this.confirmCommand);
      this.nameForm.addCommand(this.cancelCommand);
      this.nameForm.setCommandListener(this);
      Display.getDisplay(this.midlet).setCurrent(this.nameForm);
   }

   /**
    * Draws one cell of a sprite sheet: the clip is set to the destination rectangle and the whole
    * sheet is drawn shifted left and up by the cell's position, so only the cell shows. For digit
    * 5 in the clock strip srcX is 12, so the sheet is drawn 12 pixels left of x. The clip is then
    * reset to the full playfield, not to whatever it was before.
    */
   public void drawClippedImage(Graphics graphics, int x, int y, Image image, int srcX, int srcY, int width, int height) {
      graphics.setClip(x, y, width, height);
      graphics.drawImage(image, x - srcX, y - srcY, ANCHOR_TOP_LEFT);
      graphics.setClip(0, 0, 128, 128);
   }

   /**
    * Like drawClippedImage, but draws the sheet rotated by 90 degrees through DirectGraphics; the
    * clip rectangle alone decides what shows, which the power meters use to grow a bar upward from
    * y 86.
    */
   public void drawRotatedImage(Graphics graphics, int x, int y, Image image, int srcX, int srcY, int width, int height) {
      graphics.setClip(x, y, width, height);
      this.directGraphics = DirectUtils.getDirectGraphics(graphics);
      this.directGraphics.drawImage(image, x - srcX, y - srcY, 20, 90);
      graphics.setClip(0, 0, 128, 128);
      this.directGraphics = null;
      System.gc();
   }

   public void setMidlet(TemplateMIDlet midlet) {
      this.midlet = midlet;
   }

   /**
    * Removes power but never below 1, so energy 2 minus 2 becomes 1. Only the foul handlers set it
    * lower, to 0.
    */
   public void reduceEnergy(int amount) {
      if (this.energy - amount >= 1) {
         this.energy -= amount;
      } else {
         this.energy = 1;
      }

   }

   /**
    * Maps energy to scroll speed: 1 gives 1, 2 gives 2, 3 to 4 give 3, 5 gives 4, 6 gives 5, 7 to
    * 8 give 6, 9 gives 7, 10 gives 8, 11 to 12 give 9 and 13 gives 10. Anything else, such as the
    * 0 left by a foul, gives 0, so the runner stands still.
    */
   public void updateSpeedLevel() {
      if (this.energy >= 1 && this.energy < 2) {
         this.stepSize = 1;
      } else if (this.energy >= 2 && this.energy < 3) {
         this.stepSize = 2;
      } else if (this.energy >= 3 && this.energy < 5) {
         this.stepSize = 3;
      } else if (this.energy >= 5 && this.energy < 6) {
         this.stepSize = 4;
      } else if (this.energy >= 6 && this.energy < 7) {
         this.stepSize = 5;
      } else if (this.energy >= 7 && this.energy < 9) {
         this.stepSize = 6;
      } else if (this.energy >= 9 && this.energy < 10) {
         this.stepSize = 7;
      } else if (this.energy >= 10 && this.energy < 11) {
         this.stepSize = 8;
      } else if (this.energy >= 11 && this.energy < 13) {
         this.stepSize = 9;
      } else if (this.energy == 13) {
         this.stepSize = 10;
      } else {
         this.stepSize = 0;
      }

   }

   /**
    * Overwrites record recordId of the open store; failures are printed and otherwise ignored.
    */
   public void setRecordText(int recordId, String text) {
      byte[] bytes = text.getBytes();

      try {
         this.recordStore.setRecord(recordId, bytes, 0, bytes.length);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Joins the ten entries into one 100-character record and writes it to the event's record (ID
    * eventType + 1) in single-event mode or to record 5 in a tournament, then selects the matching
    * high-score screen. Every entry of rankRecords must be non-null.
    */
   public void saveRecords() {
      String text = "";

      try {
         this.recordStore = RecordStore.openRecordStore("", false);

         for (int i = 0; i < 10; ++i) {
            text = text + this.rankRecords[i];
         }

         if (this.playMode == 1) {
            this.setRecordText(this.eventType + 1, text);
         } else if (this.playMode == 2) {
            this.setRecordText(5, text);
         }

         this.recordStore.closeRecordStore();
         this.recordStore = null;
         System.gc();
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.ranksChanged = false;
      if (this.playMode == 1) {
         switch (this.eventType) {
         case 0:
            this.gameState = STATE_HISCORE_SPRINT;
            break;
         case 1:
            this.gameState = STATE_HISCORE_HURDLES;
            break;
         case 2:
            this.gameState = STATE_HISCORE_SHOT_PUT;
            break;
         case 3:
            this.gameState = STATE_HISCORE_TRIPLE_JUMP;
            break;
         default:
            break;
         }
      } else if (this.playMode == 2) {
         this.gameState = STATE_HISCORE_TOURNAMENT;
      }

   }

   /**
    * Vibrates at frequency 20 for 500 ms through the Nokia DeviceControl API; any exception is
    * ignored so a device that cannot vibrate keeps running.
    */
   public void vibrate() {
      try {
         DeviceControl.startVibra(20, 500L);
      } catch (Exception e) {
      }

   }

   /**
    * Appends a new record to the open store; only the constructor calls it, to seed the five
    * tables.
    */
   public void addRecord(String text) {
      byte[] bytes = text.getBytes();

      try {
         this.recordStore.addRecord(bytes, 0, bytes.length);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

}

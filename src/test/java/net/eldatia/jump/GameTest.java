/*
 * Drives the real Game window step by step: right after construction the Swing timer is stopped,
 * and each tick runs move and then paint on the event thread into an 800 by 640 off-screen image,
 * so every test sees a fixed sequence of frames. Private Game fields are read or written by
 * reflection, key events go straight to the InputListener, and menu items are found in the frame's
 * menu bar and clicked. Each test starts only after the manikin has landed on the floor in state
 * 2, and the window is disposed afterwards.
 */
package net.eldatia.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.eldatia.jump.core.InputListener;
import net.eldatia.jump.core.Map;
import net.eldatia.jump.core.Vertex;
import net.eldatia.jump.objects.Coin;
import net.eldatia.jump.objects.Manikin;

/** Drives the real game window tick by tick: the Swing timer is stopped and move and paint are called here. */
public class GameTest {
	private Game game;
	private BufferedImage canvas = new BufferedImage(800, 640, BufferedImage.TYPE_INT_RGB);

	/**
	 * Walks up the superclass chain until some class declares the field, so inherited private
	 * fields are found too. It is public and static because SpiderTest and AnimationEditorTest
	 * reuse it.
	 */
	public static Object field(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	/**
	 * Unlike field, this only looks at fields that Game itself declares.
	 */
	private void set(String name, Object value) throws Exception {
		Field f = Game.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(game, value);
	}

	private int seq() throws Exception { return (Integer) field(game, "gameSeq"); }
	private int lives() throws Exception { return (Integer) field(game, "lives"); }
	private Manikin manikin() throws Exception { return (Manikin) field(game, "manikin"); }
	private Map map() throws Exception { return (Map) field(game, "map"); }
	private InputListener keys() throws Exception { return (InputListener) field(game, "iListener"); }

	private void key(int code, boolean pressed) throws Exception {
		// Builds a synthetic event with game as source and zero time and modifiers, then hands it
		// to the listener directly, so window focus plays no part.
		KeyEvent e = new KeyEvent(game, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		if (pressed) keys().keyPressed(e); else keys().keyReleased(e);
	}

	/**
	 * invokeAndWait blocks until move and paint have finished on the event thread, so assertions
	 * after a tick see its result; each tick paints with a fresh Graphics.
	 */
	private void tick(int n) throws Exception {
		for (int i = 0; i < n; i++)
			SwingUtilities.invokeAndWait(() -> { game.move(); game.paint(canvas.createGraphics()); });
	}

	/**
	 * Stops as soon as the condition holds; if it still fails after max ticks, the final assert
	 * fails the test instead of waiting forever.
	 */
	private void tickUntil(BooleanSupplier done, int max) throws Exception {
		for (int i = 0; i < max && !done.getAsBoolean(); i++)
			tick(1);
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Checked reflection exceptions are wrapped so the method can be used inside BooleanSupplier
	 * lambdas.
	 */
	private boolean state(int s) { try { return seq() == s; } catch (Exception e) { throw new RuntimeException(e); } }

	private boolean onFloor() {
		// Standing means state 2, feet at y 960 (the floor top) and no vertical speed.
		try { return state(2) && manikin().pos.y + manikin().size.y == 960 && manikin().kineticEnergy.y == 0; }
		catch (Exception e) { throw new RuntimeException(e); }
	}

	private void click(String text) throws Exception {
		JMenuItem item = find(((JFrame) SwingUtilities.getWindowAncestor(game)).getJMenuBar().getComponents(), text);
		SwingUtilities.invokeAndWait(item::doClick);
	}

	/**
	 * Searches depth-first through submenus and returns the first item whose text matches, or
	 * null.
	 */
	private JMenuItem find(Component[] items, String text) {
		for (Component c : items) {
			if (c instanceof JMenu) {
				JMenuItem found = find(((JMenu) c).getMenuComponents(), text);
				if (found != null) return found;
			}
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
		}
		return null;
	}

	private void fallIntoPit() throws Exception {
		// Drops the manikin at x 1160 and waits for the respawn, seen as x back at 100 in state 1.
		manikin().pos = new Vertex(1160, 700);
		tickUntil(() -> { try { return manikin().pos.x == 100 && state(1); } catch (Exception e) { throw new RuntimeException(e); } }, 400);
	}

	@Before
	public void start() throws Exception {
		// Stopped before any tick, so only tick advances the game.
		game = new Game();
		((Timer) field(game, "gameTimer")).stop();
		tickUntil(this::onFloor, 300);
	}

	@After
	public void close() {
		SwingUtilities.getWindowAncestor(game).dispose();
	}

	@Test
	public void loadsFadesInAndLandsOnTheFloorCollectingTheStartCoin() throws Exception {
		// The start coin was picked up while landing in the setup.
		assertEquals(1, manikin().getCoinsCount());
		assertEquals(100, manikin().getHealth());
		tick(1);
		// With health at 100, the pixel at 400,50 must be near yellow or white and the one at
		// 100,25 strongly green.
		Color hud = new Color(canvas.getRGB(400, 50)), bar = new Color(canvas.getRGB(100, 25));
		assertTrue(hud.getRed() > 220 && hud.getGreen() > 220);
		assertTrue(bar.getGreen() > 150 && bar.getRed() < 50);
	}

	@Test
	public void arrowKeysRunAndJump() throws Exception {
		double x = manikin().pos.x;
		key(KeyEvent.VK_RIGHT, true);
		tick(10);
		key(KeyEvent.VK_RIGHT, false);
		// Ten ticks with right held must cover more than 40 pixels.
		assertTrue(manikin().pos.x > x + 40);
		tickUntil(this::onFloor, 100);
		key(KeyEvent.VK_UP, true);
		tick(6);
		key(KeyEvent.VK_UP, false);
		// Six ticks with up held must lift the feet at least 20 pixels above the floor at 960.
		assertTrue(manikin().pos.y + manikin().size.y < 940);
		// Lands again, here on the step that starts at x 680, and stands idle.
		tickUntil(() -> { try { return (Integer) field(manikin(), "seq") == 100; } catch (Exception e) { throw new RuntimeException(e); } }, 100);
		assertEquals(920, manikin().pos.y + manikin().size.y, 0);
	}

	@Test
	public void spaceAndMenuPauseAndResume() throws Exception {
		// A press and release of space pauses, so five ticks with right held leave x unchanged;
		// the next press resumes.
		key(KeyEvent.VK_SPACE, true);
		key(KeyEvent.VK_SPACE, false);
		double x = manikin().pos.x;
		key(KeyEvent.VK_RIGHT, true);
		tick(5);
		assertEquals(x, manikin().pos.x, 0);
		key(KeyEvent.VK_SPACE, true);
		tick(5);
		assertTrue(manikin().pos.x > x);
		click("pause");
		assertTrue(keys().pause());
		click("pause");
		assertFalse(keys().pause());
	}

	@Test
	public void antialiasingMenuTogglesTheFlag() throws Exception {
		click("antialiasing");
		// The first click turns the flag off, so it starts out true.
		assertFalse((Boolean) field(game, "useAntiAlaising"));
		click("antialiasing");
		assertTrue((Boolean) field(game, "useAntiAlaising"));
	}

	@Test
	public void fallingIntoThePitCostsALifeAndRespawns() throws Exception {
		fallIntoPit();
		// One fall takes lives from 3 to 2 and restores full health.
		assertEquals(2, lives());
		assertEquals(100, manikin().getHealth());
		tickUntil(this::onFloor, 300);
	}

	@Test
	public void losingTheLastLifeEndsTheGame() throws Exception {
		set("lives", 0);
		manikin().pos = new Vertex(1160, 700);
		tickUntil(() -> state(5), 400);
		assertEquals(-1, lives());
		assertFalse(map().playerExit());
	}

	@Test
	public void reachingTheDoorEndsTheLevel() throws Exception {
		// Placed beside the door; lives stay at 3 even 30 ticks after the level ends.
		manikin().pos = new Vertex(4045, 700);
		tickUntil(() -> state(5), 100);
		assertTrue(map().playerExit());
		tick(30);
		assertEquals(3, lives());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void newGameRestartsLevelLivesAndCoins() throws Exception {
		// The fall first changes lives and state, so the reset to 3 lives, 0 coins, state 0 and
		// uncollected coins is visible.
		fallIntoPit();
		click("new game");
		assertEquals(3, lives());
		assertEquals(0, manikin().getCoinsCount());
		assertEquals(0, seq());
		for (Coin c : (List<Coin>) field(map(), "coins"))
			assertFalse(c.isCollected());
		tickUntil(this::onFloor, 300);
		assertEquals(1, manikin().getCoinsCount());
	}
}

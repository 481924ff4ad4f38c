/*
 * Checks Spider, coin and manikin behaviour against a hand-built Map with no Game window: a 25 by
 * 12 terrain, camera at the origin and an 800 by 640 view. Tiles are 40 pixels, since floor row 24
 * is reported at y 960, so the right wall column 11 starts at x 440.
 */
package net.eldatia.jump.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import net.eldatia.jump.GameTest;
import net.eldatia.jump.objects.Coin;
import net.eldatia.jump.objects.Manikin;
import net.eldatia.jump.objects.Spider;

/** Spiders and coins against a small walled level: floor in row 24, walls in columns 0 and 11. */
public class SpiderTest {
	private Map map = new Map();
	private List<Coin> coins = new LinkedList<Coin>();
	private Manikin manikin;

	@Before
	public void level() {
		int[][] t = new int[25][12];
		for (int y = 0; y < 25; y++)
			t[y][0] = t[y][11] = 1;
		for (int x = 0; x < 12; x++)
			t[24][x] = 1;
		map.setTerrain(t);
		map.setCameraPos(new Vertex(0, 0));
		map.setCameraView(new Vertex(800, 640));
		map.setCoins(coins);
		manikin = new Manikin(null, new InputListener(), new Vertex(100, 100), map);
	}

	@Test
	public void spiderFallsOntoTheFloorWalksAndTurnsAtTheWall() {
		// After 40 moves it rests at y 899, because 899 plus its height 61 is the floor top 960.
		Spider s = new Spider(new Vertex(96, 61), new Vertex(100, 500), null);
		for (int i = 0; i < 40; i++)
			s.move(map.touches(s));
		assertEquals(899, s.pos.y, 0);
		assertTrue(s.pos.x > 100);
		// At most 200 moves, stopping when a wall contact flips viewingRight.
		for (int i = 0; i < 200 && s.viewingRight; i++)
			s.move(map.touches(s));
		assertFalse(s.viewingRight);
		// It turns at x 343, where its right edge 343 + 96 = 439 sits just short of the wall at
		// 440; the next move goes 2 pixels left.
		assertEquals(343, s.pos.x, 0);
		s.move(map.touches(s));
		assertEquals(341, s.pos.x, 0);
	}

	@Test
	public void touchesMarksNoContactOnlyWhenNothingIsFoundAndLooksDownFromAboveTheMap() {
		Spider s = new Spider(new Vertex(96, 61), new Vertex(100, -100), null);
		// Even from y -100, above the map, index [1][0] reports the floor at 960.
		assertEquals(960, map.touches(s)[1][0]);
		map.setTerrain(new int[25][12]);
		assertNotNull(map.touches(s)[0]);
		map.getTerrain()[24][3] = 1;
		s.pos = new Vertex(100, 500);
		int[][] t = map.touches(s);
		assertEquals(960, t[1][0]);
		assertNull(t[0]);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void landingOnASpiderKillsItWhileWalkingIntoOneHurts() throws Exception {
		// Map's private units list is read by reflection; its first entry is used as a Spider.
		Spider first = (Spider) ((List<GeometricObject>) GameTest.field(map, "units")).get(0);
		manikin.pos = new Vertex(300, 850);
		// Landing at speed 15 kills the spider and bounces the manikin to -20; a dead spider's
		// move returns early, so its position stays put.
		manikin.kineticEnergy.y = 15;
		map.touches(manikin);
		assertTrue(first.isDeath());
		assertEquals(-20, manikin.kineticEnergy.y, 0);
		Vertex at = first.pos;
		first.move(map.touches(first));
		assertEquals(at, first.pos);
		manikin.kineticEnergy.y = 0;
		map.touches(manikin);
		assertEquals(100, manikin.getHealth());
		// At x 520 the contact costs 25 health, from 100 to 75.
		manikin.pos = new Vertex(520, 850);
		map.touches(manikin);
		assertEquals(75, manikin.getHealth());
	}

	@Test
	public void walkingThroughACoinAboveTheFloorCollectsItPassingAboveDoesNot() {
		// The 30 by 38 coin at y 920 ends at 958, just above the floor; the hit drops health to
		// 90, and picking it up brings it to 92.
		coins.add(new Coin(new Vertex(30, 38), new Vertex(160, 920), null));
		manikin.hit(10);
		for (int x = 40; x <= 240; x += 10) {
			manikin.pos = new Vertex(x, 700);
			map.touches(manikin);
		}
		assertEquals(0, manikin.getCoinsCount());
		for (int x = 40; x <= 240; x += 10) {
			manikin.pos = new Vertex(x, 875);
			map.touches(manikin);
		}
		assertEquals(1, manikin.getCoinsCount());
		assertEquals(92, manikin.getHealth());
		assertTrue(coins.get(0).isCollected());
	}
}

/*
 * Writes six 12 by 7 PNG frames in mixed order, each filled with a red shade taken from its
 * letter, reads the folder through AnimationEditor, saves it as a sequence, then loads that
 * sequence back through GeometricObject.loadSequence. Frames must come back in name order a to f,
 * checked by their red value, and a blank name must write no file.
 */
package net.eldatia.jump.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.Test;

import net.eldatia.jump.GameTest;
import net.eldatia.jump.core.AnimationObject;
import net.eldatia.jump.core.GeometricObject;
import net.eldatia.jump.core.Vertex;

public class AnimationEditorTest {

	@Test
	public void savedFolderLoadsBackInNameOrder() throws Exception {
		File dir = Files.createTempDirectory("frames").toFile();
		String[] names = { "d", "b", "f", "a", "e", "c" };
		for (String n : names) {
			BufferedImage b = new BufferedImage(12, 7, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = b.createGraphics();
			// Red is the letter's distance from 'a' times 40, so a gives 0 and f gives 200.
			g.setColor(new Color((n.charAt(0) - 'a') * 40, 0, 0));
			g.fillRect(0, 0, 12, 7);
			ImageIO.write(b, "png", new File(dir, n + ".png"));
		}
		// Created beforehand, relative to the working directory, where saveAnimation writes its
		// .seq files.
		File out = new File("net/eldatia/jump/data/animation");
		out.mkdirs();
		AnimationEditor editor = new AnimationEditor();
		AnimationEditorGui gui = (AnimationEditorGui) GameTest.field(editor, "gui");
		try {
			gui.getPath().setText(dir.getPath());
			editor.readFolder();
			assertEquals("Bild: 1/6", gui.getImageShow().getText());
			// A name of one space must save nothing, so no ".seq" appears.
			gui.getAniName().setText(" ");
			editor.saveAnimation();
			assertFalse(new File(out, ".seq").exists());
			gui.getAniName().setText("editorTest");
			editor.saveAnimation();
			assertTrue(new File(out, "editorTest.seq").exists());
		} finally {
			gui.dispose();
		}
		// An anonymous subclass with an empty paintMeTo is enough to reach loadSequence.
		AnimationObject ani = new GeometricObject(new Vertex(), new Vertex()) {
			public void paintMeTo(Graphics2D g2) {}
		}.loadSequence("editorTest");
		assertEquals(12, ani.getSize().x, 0);
		assertEquals(7, ani.getSize().y, 0);
		for (int i = 0; i < 6; i++) {
			// hasNext is true before the first five frames and false before the sixth, which
			// getNext still returns.
			assertEquals(i < 5, ani.hasNext());
			BufferedImage b = new BufferedImage(12, 7, BufferedImage.TYPE_INT_RGB);
			// Copying through ImageIcon into an RGB buffer makes the red value at 5,3 readable
			// whatever image type getNext returns.
			b.createGraphics().drawImage(new ImageIcon(ani.getNext()).getImage(), 0, 0, null);
			assertEquals(i * 40, new Color(b.getRGB(5, 3)).getRed());
		}
		assertFalse(ani.hasNext());
	}
}

/*
 * Loads the PNG files of a folder as animation frames, steps through them with the window's slider
 * or a timer, can mirror the frames left to right and serializes them as an AnimationObject into a
 * .seq file. AnimationEditorGui calls the public methods on clicks and slider changes, and they
 * read and write its components through its getters. img and imgStr are filled together in
 * readFolder and share one index, the slider value.
 */
package net.eldatia.jump.editors;

import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.Timer;

import net.eldatia.jump.core.AnimationObject;

public class AnimationEditor{
	private AnimationEditorGui gui;
	private ImageIcon[] img;
	private String[] imgStr;
	
	public AnimationEditor(){
		gui = new AnimationEditorGui(this);
		gui.setVisible(true);		
	}
	
	public void readFolder(){
		File path = new File(gui.getPath().getText());
		String[] found = path.list(new PNGFilenameFilter());
		// A missing folder gives null; it and a folder without PNG files keep the frames read before.
		if(found == null || found.length == 0){
			System.out.println("Es wurden 0 Bilder gefunden!");
			return;
		}
		imgStr = found;
		// Frames follow the names as strings, so 10.png sorts before 2.png; zero-padded names keep
		// numeric order.
		Arrays.sort(imgStr);
		System.out.println("Es wurden "+imgStr.length+" Bilder gefunden!");
		img = new ImageIcon[imgStr.length];
		for(int i=0;i<imgStr.length;i++){
			img[i] = new ImageIcon(Toolkit.getDefaultToolkit().createImage(new File(path, imgStr[i]).getAbsolutePath()));
		}
		// The arrays are replaced before the range changes, because a clamped slider value fires
		// the listener that calls showPicture on them; five files give the range 0 to 4.
		gui.getAnimationSlide().setMaximum(img.length-1);
		gui.getImage().setIcon(img[0]);
		gui.getImageName().setText(imgStr[0]);
	}
	
	public void nextPicture(){
		if(gui.getAnimationSlide().getValue()<gui.getAnimationSlide().getMaximum())
			gui.getAnimationSlide().setValue(gui.getAnimationSlide().getValue()+1);
		else if(gui.getLoops().isSelected())
			gui.getAnimationSlide().setValue(0);
		// Moving the slider already runs showPicture through the listener; this call still runs
		// when the value stays on the last frame without looping.
		showPicture();
	}
	
	public void showPicture(){
		// Nothing to show before a folder is read.
		if(img == null) return;
		gui.getImage().setIcon(img[gui.getAnimationSlide().getValue()]);
		gui.getImageName().setText(imgStr[gui.getAnimationSlide().getValue()]);	
		gui.getImageShow().setText("Bild: "+(gui.getAnimationSlide().getValue()+1)+"/"+img.length);
	}
	
	public void autoPlay(){
		if(st.isRunning()){
			st.stop();
			gui.getAutoPlay().setText("Play");
		}
		else{
			st.start();
			gui.getAutoPlay().setText("Stop");
		}
	}
	
	public void flipImages(){
		if(img == null) return;
		for(int i=0;i<img.length;i++){
			img[i] = flipIcon(img[i]);
		}
		showPicture();
	}
	
	public void saveAnimation(){
		// The file lands under the working directory, e.g. the name coin gives
		// net/eldatia/jump/data/animation/coin.seq.
		String file = gui.getAniName().getText().trim();
		// Nothing is saved before a folder is read.
		if(file.length()>0 && img != null)
			writetoFile(new File("net/eldatia/jump/data/animation", file+".seq").getAbsolutePath());
	}
	
	public static void main(String[] args) {
		new AnimationEditor();
	}

	/**
	 * Speichere mich zu File
	 */
	private void writetoFile(String file){
		System.out.println(file);
		// The data folder is made when it is missing, e.g. when the editor is started elsewhere.
		new File(file).getParentFile().mkdirs();
		try(FileOutputStream fs = new FileOutputStream(file);
			ObjectOutputStream os = new ObjectOutputStream(fs)){
			os.writeObject(new AnimationObject(gui.getAniName().getText().trim(), img, gui.getLoops().isSelected()));
		} catch(IOException e){
			System.err.println(e.toString());
		}
	}
	
	private ImageIcon flipIcon(ImageIcon icon) {
	    int w = icon.getIconWidth();
	    int h = icon.getIconHeight();
	    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	    Graphics2D g2 = image.createGraphics();
	    // The translate is applied to a point first, so a pixel at x ends at width minus x, e.g.
	    // 10 becomes 90 in a 100 pixel wide frame.
	    AffineTransform tx =
	    AffineTransform.getScaleInstance(-1d, 1d);
	    tx.translate(-image.getWidth(null), 0);
	    g2.drawImage(icon.getImage(), tx, null);
	    g2.dispose();
	    return new ImageIcon(image);
	}
	
	/**
	 * Built with the field initialisers before the constructor body runs, so autoPlay finds it; it
	 * fires on the Swing event thread about 30 times a second.
	 */
	private Timer st = new Timer(33,new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			nextPicture();
		}		
	});

}

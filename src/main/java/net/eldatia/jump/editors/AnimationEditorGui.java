/*
 * Builds the editor's fixed-size window with absolute pixel positions and forwards clicks and
 * slider changes to the AnimationEditor passed in. The constructor sets the look and feel, then
 * creates the components, then places them and attaches listeners; the layout step uses the fields
 * and needs them created first. The getters hand the components to the editor, which reads the
 * folder path, name and loop box and writes the picture, its name, the counter and the play button
 * text.
 */
package net.eldatia.jump.editors;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AnimationEditorGui extends JFrame{
	private AnimationEditor editor;
	private JSlider animationSlide;
	private JButton autoPlay;
	private JPanel board;
	private JLabel copyright1;
    private JLabel copyright2;
    private JLabel folderLabel;
    private JLabel image;
    private JLabel imageName;
    private JLabel imageShow;
    private JCheckBox loops;
    private JTextField name;
    private JLabel nameLabel;
    private JTextField path;
    private JButton readFolder;
    private JButton saveAnimation;
    private JSeparator sep;
    private JCheckBox vflip;
	
	public AnimationEditorGui(AnimationEditor _editor){
		editor = _editor;
		setWindowStyle();
		initVars();
		initComponents();
	}
	
	/**
	 * With a null layout nothing is sized automatically, so each component gets its bounds by
	 * hand; the 520 by 370 frame holds the 510 by 340 board.
	 */
	private void initComponents(){
		setSize(520, 370);
		getContentPane().setLayout(null);
		
		// Closing the window ends the whole JVM, timer included.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		board.setLayout(null);
		image.setHorizontalAlignment(SwingConstants.CENTER);
		image.setBorder(BorderFactory.createEtchedBorder());
		board.add(image);
		image.setBounds(270, 10, 230, 210);
		
		nameLabel.setText("Name der Animation:");
		board.add(nameLabel);
		nameLabel.setBounds(10, 10, 170, 14);
		board.add(name);
		name.setBounds(10, 30, 230, 20);
		imageName.setForeground(new java.awt.Color(102, 102, 102));
		imageName.setHorizontalAlignment(SwingConstants.RIGHT);
		imageName.setText("");
		board.add(imageName);
		imageName.setBounds(280, 200, 210, 14);
		loops.setText("Endlosschleife?");
		loops.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		loops.setMargin(new Insets(0, 0, 0, 0));
		board.add(loops);
		loops.setBounds(10, 60, 150, 15);
        autoPlay.setText("Play");
		// The buttons react to mouseClicked, which Swing sends for a mouse press and release, not
		// for keyboard activation.
		autoPlay.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				editor.autoPlay();
			}
		});
		board.add(autoPlay);
		autoPlay.setBounds(10, 190, 60, 23);
		
		// A maximum of 0 allows only the value 0 until readFolder widens the range; showPicture
		// returns early while no frames are loaded.
		animationSlide.setMaximum(0);
		animationSlide.setPaintTicks(true);
		animationSlide.setValue(0);
		// Fires on every value change, whether from dragging, from the timer through nextPicture
		// or from readFolder clamping the value.
		animationSlide.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent evt) {
				editor.showPicture();
			}
		});
		board.add(animationSlide);
		animationSlide.setBounds(10, 160, 250, 30);
		path.setText("Verzeichnis");
		board.add(path);
		path.setBounds(10, 280, 500, 20);
		folderLabel.setText("Verzeichnis was ausgelesen werden soll (nur .png Dateien):");
		board.add(folderLabel);
		folderLabel.setBounds(10, 260, 490, 14);
		readFolder.setText("Auslesen");
		readFolder.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				editor.readFolder();
				// Repaints the frame once the new frames and labels are set.
				repaint();
			}
		});
		board.add(readFolder);
		readFolder.setBounds(10, 310, 80, 23);
		saveAnimation.setText("Speichern");
		saveAnimation.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				editor.saveAnimation();
			}
		});
		board.add(saveAnimation);
		saveAnimation.setBounds(100, 310, 80, 23);
		board.add(sep);
		sep.setBounds(10, 240, 500, 10);
		copyright1.setForeground(new java.awt.Color(102, 102, 102));
		copyright1.setHorizontalAlignment(SwingConstants.RIGHT );
		copyright1.setText("AnimationEditor v1.0");
		board.add(copyright1);
		copyright1.setBounds(310, 300, 200, 20);
		copyright2.setForeground(new java.awt.Color(102, 102, 102));
		copyright2.setHorizontalAlignment(SwingConstants.RIGHT);
		copyright2.setText("Erika Muster - www.demo-site.example");
		board.add(copyright2);
		copyright2.setBounds(310, 320, 200, 20);
		imageShow.setText("Bild: 0/0");
		board.add(imageShow);
		imageShow.setBounds(10, 140, 240, 14);
		vflip.setText("vertikal Spiegeln?");
		vflip.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		vflip.setMargin(new Insets(0, 0, 0, 0));
		board.add(vflip);
		vflip.setBounds(10, 90, 150, 15);
		// Every click mirrors all frames once more, whatever state the box is left in, so two
		// clicks restore the originals.
		vflip.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				editor.flipImages();
			}
		});
		getContentPane().add(board);
		board.setBounds(0, 0, 510, 340);
	}
	
	/**
	 * Only creates the components; texts, bounds and listeners come from initComponents.
	 */
	private void initVars(){
		board = new JPanel();
		image = new JLabel();
		nameLabel = new JLabel();
		name = new JTextField();
		imageName = new JLabel();
		loops = new JCheckBox();
		autoPlay = new JButton();
		animationSlide = new JSlider();
		path = new JTextField();
		folderLabel = new JLabel();
		readFolder = new JButton();
		saveAnimation = new JButton();
		sep = new JSeparator();
		copyright1 = new JLabel();
		copyright2 = new JLabel();
		imageShow = new JLabel();
		vflip = new JCheckBox();
	}
	
	/**
	 * Runs before any component exists, so they are all created under the chosen look and feel;
	 * where the Windows look and feel class cannot be loaded, the exception is printed and the
	 * default stays.
	 */
	private void setWindowStyle(){
		try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            SwingUtilities.updateComponentTreeUI(this);
        } catch ( UnsupportedLookAndFeelException exc ) {
            System.err.println(exc.toString());
        } catch ( ClassNotFoundException exc ) {
            System.err.println(exc.toString());
        } catch ( InstantiationException exc ) {
            System.err.println(exc.toString());
        } catch ( IllegalAccessException exc ) {
            System.err.println(exc.toString());
        }
	}
	
	public JSlider getAnimationSlide() {
		return animationSlide;
	}
	public JLabel getImage() {
		return image;
	}
	public JLabel getImageName() {
		return imageName;
	}
	public JLabel getImageShow() {
		return imageShow;
	}
	public JCheckBox getLoops() {
		return loops;
	}
	public JTextField getAniName() {
		return name;
	}
	public JTextField getPath() {
		return path;
	}
	public JCheckBox getVflip() {
		return vflip;
	}
	public JButton getAutoPlay() {
		return autoPlay;
	}
	
}

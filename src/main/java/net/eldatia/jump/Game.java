/*
 * Runs a side-scrolling platform game inside a Swing panel, with the game state moved forward by a
 * Swing Timer that calls move() about every 33 ms. Each tick moves the Manikin, the Map and the
 * camera during play, then calls repaint(). paintComponent draws the screen for the current
 * gameSeq phase and also advances the loading, fade and death phases, so these change once per
 * paint. Menu commands reach actionPerformed and reset or toggle the shared state. The timer
 * starts in initJFrame, before the map and Manikin exist, so the loading screen waits for both
 * before play begins.
 */
package net.eldatia.jump;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

import net.eldatia.jump.core.ImageTracker;
import net.eldatia.jump.core.InputListener;
import net.eldatia.jump.core.Map;
import net.eldatia.jump.core.Vertex;
import net.eldatia.jump.objects.Coin;
import net.eldatia.jump.objects.Manikin;

public class Game extends JPanel implements ActionListener{
 
	// volatile: the loading screen on the event thread reads both while the main thread sets them.
	private volatile Map map;
	private Timer gameTimer;
	
	public static void main(String[] args) {		
		new Game();	
	}
	
	/**
	 * The order matters: the font must exist before any painting uses it, and the Manikin needs
	 * the loaded map; until both are set, phase 0 keeps the loading screen looping.
	 */
	public Game() {	
		loadFont();
		initJFrame();
		loadGameImages();
		loadMap("map");
		
		manikin = new Manikin(this, iListener, new Vertex(100, 100), map);
	}

	/**
	 * The command strings equal the Menu item texts, because the items keep their default action
	 * command.
	 */
	public void actionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals("new game")) {
            // Starts again the way the constructor does: level reloaded, new Manikin, loading screen.
            loadMap("map");
            manikin = new Manikin(this, iListener, new Vertex(100, 100), map);
            lives = 3;
            introCount = 30;
            loadingStr = "loading";
            alphaSteps = 1.0f;
            gameSeq = 0;
        }                
        if (evt.getActionCommand().equals("pause")) {            
            iListener.setPause(!iListener.pause()); 
        }
        if (evt.getActionCommand().equals("exit")) {
        	System.exit(-1);
        }
        if (evt.getActionCommand().equals("antialiasing")) {
           useAntiAlaising = !useAntiAlaising;
        }
        if (evt.getActionCommand().equals("about")) {
        	// The game is paused while the modal dialog is open and is unpaused after it closes,
        	// even if it was paused before.
        	if (!iListener.pause()) iListener.setPause(true);
            JOptionPane.showMessageDialog(this, "Autor: Max Mustermann\nMatrikel-Nr.: 000000", "Programmieren II - Projekt", JOptionPane.INFORMATION_MESSAGE);
            iListener.setPause(false);
        }                
	}
	
    @Override
    public void paintComponent(Graphics g) {
    	super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        if (useAntiAlaising) {
        	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        g2.setColor(Color.black);      
        // Phases 1 to 3 draw the world, so the fades at phases 1 and 3 are drawn over it; phase 5
        // gets only the end screen.
        if (gameSeq >= 1 && gameSeq < 4) {
        	map.paintMeTo(g2);
        	if (!manikin.isDeath()) {
        		manikin.paintMeTo(g2);
        	}        
            drawPlayaDetail(g2);
        }   
        if (gameSeq == 0) showLoadingScreen(g2);
        if (gameSeq == 1) fadeIn(g2);
        if (gameSeq == 3 || gameSeq == 5) fadeOut(g2);
        if (gameSeq == 5) showGameOver(g2);
        if (iListener.pause()) showPaused(g2);
    }    
    
    /**
     * Draws the HUD over the top 70 px at 0.8 opacity: a health bar health*2 px wide, the lives
     * count and the coin count, using the two images loaded by loadGameImages.
     */
    private void drawPlayaDetail(Graphics2D g2) {
    	// lebensbalken zeichnen    		
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
        g2.setColor(Color.WHITE);       
        g2.fillRect(0, 0,(int)map.getCameraView().x, 70);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));        
        // Health above 50 is green, 30 or less is red, and 31 to 50 is yellow; the 0.2 black fill
        // after it darkens the bar.
        g2.setColor(manikin.getHealth() > 50? Color.GREEN :  manikin.getHealth() <= 30? Color.RED : Color.YELLOW);
        g2.fillRect(20,20,manikin.getHealth()*2,10);        
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));       
        g2.setColor(Color.BLACK);
        g2.fillRect(20,20,manikin.getHealth()*2, 10);        
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        g2.setColor(Color.BLACK);
        // The outline covers x 18 to 222, which frames a bar up to 200 px wide, that is health
        // 100.
        g2.drawRect(18,17, 204, 15);              
        //Leben Symbol zeichnen
        g2.drawImage(imgDetails[0], 230, 10, this);
        g2.setFont(gameFont.deriveFont(Font.PLAIN,20));
        g2.drawString("x " + lives, 260, 30);
        // Icon + Coins
        g2.drawImage(imgDetails[1],22,38, this);
        g2.drawString("x  " + manikin.getCoinsCount(),45,60);	
    }
    
    /**
     * Lowers the black overlay by 0.05 per paint from 1.0. After about twenty paints it is at or
     * below 0.05 and play (phase 2) begins; the last overlay is still drawn faintly.
     */
    private void fadeIn(Graphics2D g2) {
        if (alphaSteps > 0.05f) {
            alphaSteps -= 0.05f;
        } else {
            gameSeq = 2;
        }        
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaSteps));
        g2.setColor(Color.BLACK);
        g2.fillRect(0, 0, (int)getSize().getWidth(), (int)getSize().getHeight());
    }

    /**
     * Raises the overlay by 0.05 per paint from 0.0, as set by retryAgain. Once it reaches 0.95
     * and the exit is not reached, the Manikin respawns at (100,100).
     */
    private void fadeOut(Graphics2D g2) {
        if (alphaSteps < 0.95f) {
            alphaSteps += 0.05f;
        } else {
        	if (!map.playerExit()) {
        		manikin.reBirth(new Vertex(100, 100));
        		// A life is taken only on the first pass, not while the end screen repeats this
        		// step. Starting with 3 lives, deaths leave 2, 1, 0 and then -1, so the fourth
        		// death goes to phase 5.
        		if (gameSeq != 5) lives--;
        		gameSeq = lives < 0? 5 : 1;
        	}        	
        }        
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaSteps));
        g2.setColor(Color.BLACK);
        g2.fillRect(0, 0, (int)getSize().getWidth(), (int)getSize().getHeight());
    }  
    
	/**
	 * Counts introCount down from 30, one per paint, and adds " ." at 30, 20 and 10, giving three
	 * dots. At zero it starts the fade-in if the Manikin and map exist, and otherwise starts the
	 * count again.
	 */
	public void showLoadingScreen(Graphics2D g2) {
		g2.setColor(Color.black);
		g2.fillRect(0, 0, (int)getSize().getWidth(), (int)getSize().getHeight());
		g2.setFont(gameFont.deriveFont(Font.PLAIN,50));
        g2.setColor(Color.WHITE);
        g2.drawString(loadingStr, (int)(getSize().getWidth()/4), (int)(getSize().getHeight()/2));        
        if (introCount > 0) {
            loadingStr += introCount % 10 == 0?  " ." : "";
            introCount--;
        } else {
            if (manikin != null && map != null) {
                gameSeq = 1;
            } else {
                gameSeq = 0;
                introCount = 30;
                loadingStr = "loading";
            }
        }
	}

	/**
	 * Score: 1500 for reaching the exit, lives × 100 (only on exit), coins × 20 and health × 5.
	 * For example, an exit with 2 lives, 10 coins and health 80 gives 1500+200+200+400 = 2300.
	 */
	public void showGameOver(Graphics2D g2) {
		g2.setColor(Color.black);
		g2.fillRect(0, 0, (int)getSize().getWidth(), (int)getSize().getHeight());
		g2.setFont(gameFont.deriveFont(Font.PLAIN,50));
        g2.setColor(Color.WHITE);
        g2.drawString((map.playerExit()? "congratulation" : "game over"), 50, 200);
        g2.drawLine(50, 220, 600, 220);        
        g2.setFont(gameFont.deriveFont(Font.PLAIN,25));
        g2.drawString("Complete Bonus:", 50, 270);  
        g2.drawString("Lives:      " + (map.playerExit()? lives : 0) + " x 100", 50, 300);
        g2.drawString("Coins:      " + manikin.getCoinsCount() + " x 20", 50, 330);
        g2.drawString("Health:    " + manikin.getHealth() + " x 5", 50, 360);
        g2.setFont(gameFont.deriveFont(Font.BOLD,25));
        int lpoints = (map.playerExit()? lives : 0) * 100;
        int cpoints = manikin.getCoinsCount() * 20;
        int hpoints = manikin.getHealth() * 5;
        g2.drawString((map.playerExit() ? "1500" : "0"), 550, 270);
        g2.drawString(String.valueOf(lpoints), 550, 300);
        g2.drawString(String.valueOf(cpoints), 550, 330);
        g2.drawString(String.valueOf(hpoints), 550, 360);        
        g2.drawLine(50, 390, 600, 390);
        g2.drawString("Points:", 50, 450);
        g2.drawString(String.valueOf(lpoints+cpoints+hpoints+(map.playerExit() ? 1500 : 0)), 550, 450);
	}
	
	/**
	 * Darkens a band at the top and one at the bottom, each a fifth of the height (128 px of 640),
	 * and writes the hint in the top band.
	 */
	public void showPaused(Graphics2D g2) {
		g2.setColor(Color.black);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
		g2.fillRect(0, 0, (int)getSize().getWidth(), (int)getSize().getHeight()/5);
		g2.fillRect(0, (int)(getSize().getHeight()-getSize().getHeight()/5d), (int)getSize().getWidth(), (int)(getSize().getHeight()-getSize().getHeight()/5d));
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        g2.setFont(gameFont.deriveFont(Font.PLAIN,30));
		g2.setColor(Color.WHITE);	
		g2.drawString("press space to continue", (int)(getSize().getWidth()/4), (int)(getSize().getHeight()/8));
	}
	
	/**
	 * The world moves only in phases 1 and 2 and never while paused; reaching the exit goes
	 * straight to the end screen.
	 */
	public void move() {
		if (!iListener.pause() && gameSeq >= 1 && gameSeq < 3) {
			if (!map.playerExit()) {
				manikin.move(map.touches(manikin));
				map.move();				
				moveCamera();				
				if (manikin.isDeath()) {
					retryAgain();
				}
			} else {
				gameSeq = 5;
			}   			
		}					
		// Called in every phase, so the loading, fade and pause screens keep animating while the
		// world stands still.
		repaint();
	}	
	
	/**
	 * Starts the death fade-out from a clear overlay and has the map run reInitUnitsItems.
	 */
	private void retryAgain() {
		alphaSteps = 0.0f;
		gameSeq = 3;
		map.reInitUnitsItems();
	}
	
	/**
	 * Keeps the player at least 40% of the view width from either side, 20% of the height from the
	 * top and 40% from the bottom, then clamps the camera to the map. Example: the camera is at x
	 * 0 with an 800 px view, and a 30 px wide player is at x 500; the right margin is 800-530 =
	 * 270, which is at most 320, so camX = 530+320-800 = 50.
	 */
	private void moveCamera() {
		double camX = map.getCameraPos().x;
		double camY = map.getCameraPos().y;
		//camera für x-Achje
		if (manikin.pos.x - map.getCameraPos().x <= map.getCameraView().x * 0.40) {
			camX = manikin.pos.x - map.getCameraView().x * 0.40;
		}
		if (map.getCameraPos().x + map.getCameraView().x - (manikin.pos.x + manikin.size.x) <= map.getCameraView().x * 0.40) {
			camX = manikin.pos.x + manikin.size.x + map.getCameraView().x * 0.4 - map.getCameraView().x;
		}		
		if (camX < 0) {
			camX = 0;
		}
		// This clamp runs after the check against 0, so the right edge decides when the map is
		// narrower than the view.
		if (camX > map.getSizeX()*map.getGridSize() - map.getCameraView().x) {
			camX = map.getSizeX()*map.getGridSize() - map.getCameraView().x;
		}	
		// camera für y-Achje
		if (manikin.pos.y - map.getCameraPos().y <= map.getCameraView().y*0.2) {
			camY = (manikin.pos.y) - map.getCameraView().y*0.2;
		}
		if (map.getCameraView().y + map.getCameraPos().y - (manikin.pos.y+manikin.size.y) <= map.getCameraView().y* 0.40) {
			camY = manikin.pos.y + manikin.size.y + map.getCameraView().y*0.4 - map.getCameraView().y;
		}
		if (camY + map.getCameraView().y >= map.getSizeY()*map.getGridSize()) {
			camY = map.getSizeY()*map.getGridSize() - map.getCameraView().y;
		}		
		// This clamp runs last, so a map shorter than the view sticks to its top.
		if (camY < 0) {
			camY = 0;
		}
		map.setCameraPos(new Vertex(camX, camY));
	}

	/**
	 * The 800×640 size matches the camera view set in loadMap. The panel must be focusable for
	 * InputListener to get key events.
	 */
	private void initJFrame() {
		this.setPreferredSize(new Dimension(800,640));
        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.addKeyListener(iListener);
        this.setFocusable(true);
        f.setJMenuBar(new Menu(this));
        f.add(this);
        f.setResizable(false);
        f.setVisible(true);
        f.pack();
        // A Swing Timer fires on the event thread, so move() and painting never run at the same
        // time.
        gameTimer = new Timer(33, new ActionListener() {
            public void actionPerformed(ActionEvent e) { move(); }
        });
        gameTimer.start();      
	}
    
	/**
	 * Reads the map resource twice: first to count rows (the column count comes from the last
	 * line), then to parse the comma-separated integers. Every row must have as many values as the
	 * last one.
	 */
	public void loadMap(String mapName) {
		map = new Map();		
		map.setCameraPos(new Vertex(0,0));
		map.setCameraView(new Vertex(800,640));
		map.setImageObserver(this);
		
		Scanner mapsc = new Scanner(getClass().getResourceAsStream("/net/eldatia/jump/data/map/" + mapName + ".txt"));		
	    int sizeY = 0;
	    int sizeX = 0;	    
	    while (mapsc.hasNextLine()) {
	    	sizeX = mapsc.nextLine().split(",").length;
	    	sizeY ++;
	    }	    
	    mapsc.close();
	    mapsc = new Scanner(getClass().getResourceAsStream("/net/eldatia/jump/data/map/" + mapName + ".txt"));	    
        int terrain[][] = new int[sizeY][sizeX];
        int y = 0;
        while (mapsc.hasNextLine()) {
            String[] row = mapsc.nextLine().split(",");
            for (int x = 0; x < row.length; x++) {
                terrain[y][x] = Integer.parseInt(row[x]);
            }
            y++;
        }
        mapsc.close();
        // map coins filter
        List<Coin> coins = new LinkedList<Coin>();
        for (y = 0; y < terrain.length; y++) {
            for (int x = 0; x < terrain[y].length; x++) {
                // A cell with value 4 becomes a 30×38 coin at its grid position and is cleared to
                // 0. For example, a 4 in row 2, column 3 gives a coin at (3*grid, 2*grid).
                if (terrain[y][x] == 4) {
                	coins.add(new Coin(new Vertex(30,38), new Vertex(x*map.getGridSize(), y*map.getGridSize()), this));
                	terrain[y][x] = 0;
                }
            }
        }
        map.setCoins(coins);
        map.setTerrain(terrain);
	}
	
	/**
	 * If loading fails, only a stack trace is printed and gameFont stays null.
	 */
	private void loadFont() {
		try {
			gameFont = Font.createFont(Font.TRUETYPE_FONT, getClass().getResourceAsStream("/net/eldatia/jump/data/font/Chibrush.ttf"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FontFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Blocks the constructor, checking every 100 ms until zeige_status() returns true; index 0 is
	 * the lives icon and index 1 the coin icon.
	 */
	private void loadGameImages() {
		ImageTracker it = new ImageTracker(this);
		it.loadImgs(new String[]{
				"/net/eldatia/jump/data/image/lives.png",
				"/net/eldatia/jump/data/image/coinCount.png"
				});
		it.start();
		while (!it.zeige_status()) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		imgDetails = it.getImages();	
	}	
		
    /**
     * Starts at 3 and can drop to -1, which ends the game.
     */
    private int lives = 3;
    private Image[] imgDetails;
    private InputListener iListener = new InputListener();
    private volatile Manikin manikin;
    /**
     * Phases: 0 loading, 1 fade-in, 2 play, 3 death fade-out, 5 end screen.
     */
    private int gameSeq = 0;
    /**
     * Opacity of the black fade overlay, between about 0 and 1.
     */
    private float alphaSteps = 1.0f;
    private int introCount = 30;
    private String loadingStr = "loading";
    private Font gameFont;
    private boolean useAntiAlaising = true;   
}

/*
 * Builds the game's menu bar: file (new game, pause, exit), options with a graphics submenu
 * holding an antialiasing checkbox, and "?" with about. Every item sends its events to the one
 * ActionListener passed in, which tells them apart by action command. Since no item sets a
 * command, the command is its text, so changing a label also changes what the listener sees.
 */
package net.eldatia.jump;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

public class Menu extends JMenuBar{
    
	private JCheckBoxMenuItem itemAntiAlaising;
	private JMenu menuGraphics;
	private JMenu menuInfo;
	private JMenuItem itemPause;
	private JMenuItem itemAbout;
	private JMenu menuOptions;
	private JMenuItem itemNewGame;
	private JSeparator jSep;
	private JMenuItem itemExit;
	private JMenu menuFile;
	private ButtonGroup groupDifficulty;
    private JRadioButtonMenuItem itemEasy;
    private JRadioButtonMenuItem itemHard;
    private JMenu menuDifficulty;
    
    ActionListener actionListener;
	
	/**
	 * initVars must run first, because initMenu uses every component it creates.
	 */
	public Menu(ActionListener actionListener) {
		this.actionListener = actionListener;
		initVars();
    	initMenu();
	}	
	
	public void setPauseEnable(boolean value) {
		itemPause.setEnabled(value);
	}	
	
	public boolean isAntiAlaising() {
		return itemAntiAlaising.isSelected();
	}
	
    private void initMenu() {
        menuFile.setText("file");        
        itemNewGame.setText("new game");
        itemNewGame.addActionListener(actionListener);
        menuFile.add(itemNewGame);
        itemPause.setText("pause");
        itemPause.addActionListener(actionListener);
        menuFile.add(itemPause);
        menuFile.add(jSep);
        itemExit.setText("exit");
        itemExit.addActionListener(actionListener);
        menuFile.add(itemExit);
        add(menuFile);
        menuOptions.setText("options");
        menuGraphics.setText("graphics");
        // Starts selected, matching Game's antialiasing flag, which starts on; after that Game
        // flips its own flag on each event instead of reading this checkbox.
        itemAntiAlaising.setSelected(true);
        itemAntiAlaising.setText("antialiasing");
        itemAntiAlaising.addActionListener(actionListener);
        menuGraphics.add(itemAntiAlaising);
        menuOptions.add(menuGraphics);
        add(menuOptions);
        menuInfo.setText("?");
        itemAbout.setText("about");
        itemAbout.addActionListener(actionListener);
        menuInfo.add(itemAbout);
        add(menuInfo);
    }

    /**
     * Creates each component with no text; initMenu sets the labels and the listener.
     */
    private void initVars() {
        groupDifficulty = new ButtonGroup();
        menuFile = new JMenu();
        itemNewGame = new JMenuItem();
        jSep = new JSeparator();
        itemPause = new JMenuItem();      
        itemExit = new JMenuItem();       
        menuOptions = new JMenu();
        menuGraphics = new JMenu();
        itemAntiAlaising = new JCheckBoxMenuItem();  
        menuDifficulty = new JMenu();
        itemEasy = new JRadioButtonMenuItem();
        itemHard = new JRadioButtonMenuItem();     
        menuInfo = new JMenu();
        itemAbout = new JMenuItem();
	}    
}

package net.eldatia.jump.core;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/** Keylistener Klasse um Tastatureingaben zu verarbeiten
*/
public class InputListener implements KeyListener
{
    /**
     * Each flag reflects whether the key is held right now: set on press, cleared on release.
     */
    boolean up = false, left = false, right = false, down = false;
    boolean pause = false;
    
    public InputListener()
    {
        super();
    }
    
    
    
    /** Implementierte Methode, die gedrueckte Pfeiltasten speichert
    * und mit der Leertaste die Pause umschaltet.
    * @param event Das Tastenevent
    */
    public void keyPressed(KeyEvent event)
    {
        switch(event.getKeyCode())
        {
            // Every press event toggles, so holding space can flip pause repeatedly if the
            // platform sends auto-repeated presses.
            case KeyEvent.VK_SPACE:
            {
                pause = !pause;
            } break;
            case KeyEvent.VK_UP:
            {
                // The guards make auto-repeated presses harmless for the arrow keys.
                if(!up)
                    up = true;
            } break;
            
            case KeyEvent.VK_LEFT:
            {
                if(!left)
                    left = true;
            } break;
            
            case KeyEvent.VK_RIGHT:
            {
                if(!right)
                    right = true;
            } break;
            
            case KeyEvent.VK_DOWN:
            {
                if(!down)
                    down = true;
            } break;
        }
    }
    
    /** Implementierte Methode, die alle
    * losgelassenen Pfeiltasten speichert.
    * @param event Das Tastenevent.
    */
    public void keyReleased(KeyEvent event)
    {
        // Space is ignored here; pause only changes on press or through setPause.
        switch(event.getKeyCode())
        {
            case KeyEvent.VK_UP:
            {
                if(up)
                    up = false;
            } break;

            case KeyEvent.VK_LEFT:
            {
                if(left)
                    left = false;
            } break;

            case KeyEvent.VK_RIGHT:
            {
                if(right)
                    right = false;
            } break;

            case KeyEvent.VK_DOWN:
            {
                if(down)
                    down = false;
            } break;
        }
    }
    
    /**
     * Required by KeyListener; typed characters are not used.
     */
    public void keyTyped(KeyEvent event)
    {
        
    }
    
    /**Ueberpruft die links Taste
    * @return true wenn Taste gedrueckt wurde
    */
    public boolean left()
    {
        return left;
    }
    
     /**Ueberpruft die rechts Taste
    * @return true wenn Taste gedrueckt wurde
    */
    public boolean right()
    {
        return right;
    }
    
    /**Ueberpruft die hoch Taste
    * @return true wenn Taste gedrueckt wurde
    */
    public boolean up()
    {
        return up;
    }
    
    
     /**Ueberpruft die runter Taste
    * @return true wenn Taste gedrueckt wurde
    */
    public boolean down()
    {
        return down;
    }
    
     /**Ueberpruft den Pausemodus
    * @return true wenn Pause aktiv ist
    */
    public boolean pause()
    {
        return pause;
    }
    
    /**Setzt die Pause auf einen bestimmten Wert
    *@param _pause Eingabe fuer Pausemodus
    */
    public void setPause(boolean _pause)
    {
        pause = _pause;
    }
}

/*
 * Steps through a serializable array of frame images: getNext returns the current frame and
 * advances the cursor, hasNext reports whether the sequence loops or frames remain, and reset
 * rewinds it; getSize measures the first frame.
 */
package net.eldatia.jump.core;

import java.awt.Image;
import java.io.Serializable;

import javax.swing.ImageIcon;

public class AnimationObject implements Serializable
{
    private String name;
    private boolean loops;
    private int length;
    private ImageIcon[] img;
    private int frame = 0;
    
    public AnimationObject(String _name, ImageIcon[] _img, boolean _loops)
    {
        name = _name;
        img = _img;
        loops = _loops;
        length = img.length;
    }
    
    public boolean hasNext() 
    {
        if(loops)
            return true;
        else if(frame + 1 < length)
            return true;
        
        return false;
    }
    
    public String getName()
    {
        return name;
    }
    
    public Image getNext()
    {
        return img[frame()].getImage();
    }
    
    public Vertex getSize()
    {
        return new Vertex(img[0].getIconWidth(), img[0].getIconHeight());
    }
    
    public void reset()
    {
        frame = 0;
    }
    
    private int frame()
    {
        int result = frame;
        // With three frames a looping sequence yields 0,1,2,0,… and a non-looping one 0,1,2,2,…
        // staying on the last.
        frame = frame < length - 1 ? frame + 1 : loops ? 0 : frame;
        
        return result;
    }
}

package net.eldatia.jump.core;

import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.ObjectInputStream;


/** Basis Klasse fuer sichtbare Objekte in Jump
*/
public abstract class GeometricObject implements PaintableObject
{
    /**
    *   Groesse des Objektes
    *   @see Vertex
    */
    public Vertex size;
    /**
    *   Bewegungsenergie des Objektes
    *   @see Vertex
    */
    public Vertex kineticEnergy = new Vertex(0,0);
    /**
    *   Position des Objektes
    *   @see Vertex
    */
    public Vertex pos;
    /**
    *   Boolean, welche definiert ob das Objekt nach rechts ("true") oder links ("false") Blickt.
    */
    public boolean viewingRight = true;
    /**
    *   Observer zum laden von Images.
    *   @see java.awt.image.ImageObserver
    */
    public ImageObserver observer;
    
    
    /** Grundobjekt fuer sichtbare Objekte in Jump.
    */
    public GeometricObject(Vertex s, Vertex c)
    {
        pos = c;
        size = s;
    }
    
    /** Prueft ob ein Punkt in der Flaeche (groesse)
    * des gezeichneten Objektes enthalten ist.
    * @param p Punkt welcher geprueft wird
    * @return true wenn Punkt enthalten, sonst false.
    */
    public boolean hasWithin(Vertex p)
    {
        // pos is the top-left corner; the box reaches size.x to the right and size.y downwards
        // from it, as the object is drawn. Edges count as inside.
        if(pos.x <= p.x && p.x <= pos.x + size.x &&
           pos.y <= p.y && p.y <= pos.y + size.y)
            return true;
        
        return false;
    }

    public String toString()
    {
        return new StringBuilder("GeometricObject(width:[").append(this.size.x)
            .append("] height:[")
            .append(this.size.y).append("] pos:[")
            .append(this.pos)
            .append("] kineticEnergy:[")
            .append(this.kineticEnergy).append("])")
            .toString();
    }
    
    /**
     * Index 1 holds the ground y, 2 the left barrier x and 3 the right barrier x; a null entry
     * means nothing was found.
     */
    public int[] getCollision(int code, int[][] touches)
    {
        if(touches[code] != null)
            return touches[code];
        else
            return null;
    }

    public boolean touchesGround(int[][] touches)
    {
        // Once the bottom edge pos.y+size.y reaches the ground, the fall stops and the object is
        // set onto it. Ground 400 and height 61 give pos.y 339. Returns false when standing, true
        // while airborne.
        if(touches[1] != null)
            if(pos.y+size.y >= touches[1][0])
            {
                kineticEnergy.y = 0;
                pos.y = touches[1][0] - size.y;
                return false;
            }
        return true;    
    }
    
    public boolean touchesLeft(int[][] touches)
    {
        int[] left = getCollision(2,touches);
        if(left != null)
        {
            // Puts the object one pixel right of the left barrier and stops horizontal motion.
            if(pos.x <= left[0])
            {
                kineticEnergy.x = 0;
                pos.x = left[0] + 1;
                return true;
            }
        }
        return false;
    }
    
    public boolean touchesRight(int[][] touches)
    {
        int[] right = getCollision(3,touches);
        if(right != null)
        {
            // Keeps a one-pixel gap to the right barrier: barrier 800 and width 96 give pos.x 703.
            if(pos.x + size.x + 1 >= right[0])
            {
                kineticEnergy.x = 0;
                pos.x = right[0] - size.x-1;
                return true;
            }
        }
        return false;
    }
    
     /**
      * Uses the same box as hasWithin; shared edges count as touching.
      */
     public boolean touches(GeometricObject that){
        double top1 = this.pos.y;
        double left1 = this.pos.x;
        double bottom1 = this.pos.y + this.size.y;
        double right1 = this.pos.x + this.size.x;
        double top2 = that.pos.y;
        double left2 = that.pos.x;
        double bottom2 = that.pos.y + that.size.y;
        double right2 = that.pos.x + that.size.x;
        if (bottom1 < top2 || top1 > bottom2 || right1 < left2 || left1 > right2)
            return false;
        return true;
    }
    
    /** Laedt eine Sequenz aus einer Datei mit der Endung .seq.
     *  @param seq Name der Sequenz
     *  @return die geladene Sequenz oder null bei Fehler
    */
    public AnimationObject loadSequence(String seq)
    {
        AnimationObject aniLoaded = null;
        
        // Only ClassNotFoundException and IOException are caught; in those cases null is returned.
        try
        {
            System.out.print("GeometricObject.loadSequence("+seq+")\t\t...");
            // The absolute path makes the lookup independent of this class's package.
            ObjectInputStream is = new ObjectInputStream(getClass()
                                .getResource("/net/eldatia/jump/data/animation/"+seq+".seq")
                                .openStream());
            aniLoaded = (AnimationObject) is.readObject();
            
            is.close();
            
            System.out.println("done");
        }
        catch (ClassNotFoundException e)
        { 
            System.err.println("failed: ClassNotFoundException");
        }
        catch (IOException e)
        { 
            System.err.println("failed: IOException ");
        }
        
        if(aniLoaded == null)
            System.out.println("NullAnimation");
        
        return aniLoaded;
    }
}

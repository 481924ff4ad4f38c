package net.eldatia.jump.core;

import java.awt.Graphics2D;

/** Interface welches fuer zeichenbare Objekte benoetigt wird
*/
public interface PaintableObject
{
    /** Die Methode zum Zeichnen eines Objektes
     *  Dieses Objekt enthaelt alle notwendigen Informationen
     *  zum anzeigen.
     *  @param g2 Das Graphics2D Objekt wo sich das Objekt zeichnen soll
    */
    public void paintMeTo(Graphics2D g2);
}

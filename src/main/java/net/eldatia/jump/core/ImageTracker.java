package net.eldatia.jump.core;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

/** Multimedia Thread fuer Bilder
*/
public class ImageTracker extends Thread
{
   private Image[] img;
   private MediaTracker tracker;
   private Component comp;

   /** Parametrisiert mit einer Componente
   * @param _comp Componente fuer welche Bilder geladen werden sollen
   * @see java.awt.Component
   * @see java.awt.Image
   */
   public ImageTracker( Component _comp ){
      comp = _comp;
   }

   /** Methode um Bilder zu laden
   * @param list String Array mit Pfadangaben der Bilder
   */
   public void loadImgs( String[] list ){
      // Must run before start() and zeige_status(), which both use the tracker created here.
      tracker = new MediaTracker( comp );
      img = new Image[list.length];
     
      for(int i=0;i<list.length;i++){
          img[i] = Toolkit.getDefaultToolkit().getImage( getClass().
                                                         getResource(list[i]) );
          // Every image gets ID 0, so one wait and one status query cover the whole list.
          tracker.addImage(img[i], 0);    
      }    
   }

   /** Wird aufgerufen wenn Thread gestartet wird
   */
   public void run(){
     try {
         // Blocks until all ID-0 images are finished; an interrupt just ends the thread.
         tracker.waitForID(0);
     }
     catch( InterruptedException e ){}
   }

   /** Abfrage welcher Status bei Bilderladen besteht
   * @return true wenn das Laden beendet ist (fertig, abgebrochen oder fehlerhaft)
   */
   public synchronized boolean zeige_status(){
     // With false the query does not start loading itself. Errored and aborted count as finished,
     // so a finished tracker may still hold images that never loaded.
     int status = tracker.statusID( 0, false );

     if( (status & MediaTracker.ERRORED) != 0)
         return true;
     if( (status & MediaTracker.ABORTED) != 0)
         return true;
     if( (status & MediaTracker.COMPLETE) != 0)
         return true;
     if( (status & MediaTracker.LOADING) != 0)
         return false;
         
     return false;
   }

   /** Image Typ welches ein bestimmtes Bild repraesentiert
   * @return Image an der Position idx in Liste img
   * @param idx Position des Bildes
   * @see java.awt.Image
   */
   public Image getImage( int idx ){
       return img[idx];
   }

   /** gibt alle Bilder zurueck
   @return Alle Bilder 
   */
   public Image[] getImages(){
      return img;
   }

}

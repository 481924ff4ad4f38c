/*
 * Draws a coin's animation at its position minus the camera position until collected() is called;
 * nothing here clears that flag again.
 */
package net.eldatia.jump.objects;

import java.awt.Graphics2D;
import java.awt.image.ImageObserver;

import net.eldatia.jump.core.AnimationObject;
import net.eldatia.jump.core.GeometricObject;
import net.eldatia.jump.core.Vertex;

public class Coin extends GeometricObject{
	private ImageObserver io;
	private AnimationObject img;
	private Vertex camPos;
	private boolean collected = false;
	
	public Coin(Vertex size,Vertex pos,ImageObserver _io){
		super(size,pos);
		io = _io;
		img = loadSequence("coin");
	}
	
	public void paintMeTo(Graphics2D g2){
		if(!collected)
			g2.drawImage(img.getNext(), (int)(pos.x-camPos.x), (int)(pos.y-camPos.y), io);
	}
	
	/**
	 * Needed before the first paint of an uncollected coin, since paintMeTo subtracts camPos.
	 */
	public void setCam(Vertex cam){
		camPos = cam;
	}
	
	public void collected(){
		collected = true;
	}
	
	public boolean isCollected(){
		return collected;
	}
}

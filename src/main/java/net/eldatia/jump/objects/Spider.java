package net.eldatia.jump.objects;

import java.awt.Graphics2D;
import java.awt.image.ImageObserver;

import net.eldatia.jump.core.AnimationObject;
import net.eldatia.jump.core.GeometricObject;
import net.eldatia.jump.core.Vertex;

/**
 * Gegner: laeuft mit fester Geschwindigkeit in Blickrichtung, kehrt an Waenden um und faellt
 * wie Manikin, solange touchesGround keinen Boden meldet.
 */
public class Spider extends GeometricObject{
	private static final double GRAVITY = 2, SPEED = 2;
	private ImageObserver io;
	private AnimationObject imgRight, imgLeft;
	private boolean death = false;
	public Vertex camPos;
	
	public Spider(Vertex size,Vertex pos,ImageObserver _io){
		super(size,pos);
		io = _io;
		imgRight = loadSequence("rSpider");
		imgLeft = loadSequence("lSpider");
	}
	
	/**
	 * camPos must be set before painting. Dead spiders are no longer drawn.
	 */
	public void paintMeTo(Graphics2D g2){
		if(!death)
			g2.drawImage((viewingRight)?imgRight.getNext():imgLeft.getNext(), (int)(pos.x-camPos.x), (int)(pos.y-camPos.y), io);
	}
	
	public void move(int[][] touches){
		if(death)
			return;
		kineticEnergy.x = (viewingRight)?SPEED:-SPEED;
		// A true touchesGround means airborne, so gravity is added until the ground is reached.
		if(touchesGround(touches))
			kineticEnergy.y = kineticEnergy.y + GRAVITY;
		pos = pos.add(kineticEnergy);
		touchesGround(touches);
		if(touchesLeft(touches))
			viewingRight = true;
		if(touchesRight(touches))
			viewingRight = false;
	}
	
	public void die(){
		death = true;
	}
	
	public boolean isDeath(){
		return death;
	}
}

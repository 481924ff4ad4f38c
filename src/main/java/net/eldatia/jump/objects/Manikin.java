/*
 * Drives the player figure as a state machine: seq holds the state code, move advances it once per
 * call from input, gravity and collision data, and paintMeTo draws the animation chosen by aIdx
 * for the facing direction. Each state handler may switch seq, picks an animation through
 * resetAnimation and changes kineticEnergy, which move then adds to the position. Hits, coin
 * pickups, rebirth and the death check work on the same health, seq and alpha fields.
 */
package net.eldatia.jump.objects;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.ImageObserver;

import net.eldatia.jump.core.AnimationObject;
import net.eldatia.jump.core.GeometricObject;
import net.eldatia.jump.core.InputListener;
import net.eldatia.jump.core.Map;
import net.eldatia.jump.core.Vertex;

public class Manikin extends GeometricObject{
	
	public Manikin(ImageObserver _observer,InputListener _input,Vertex start,Map _map){
		super(new Vertex(29,85),start);
		observer = _observer;
		input = _input;
		map = _map;
		loadManikin();
	}
	
	/**
	 * Zeichne mich
	 * @param g2
	 */
	public void paintMeTo(Graphics2D g2){
		// After death a Hitdown frame (index 12) stays at the death spot while the figure rises
		// and fades in state 430.
		if(deathPos != null)
			g2.drawImage((viewingRight)?animationRight[12].getNext():animationLeft[12].getNext(),(int)(deathPos.x-map.getCameraPos().x),(int)(deathPos.y-map.getCameraPos().y),observer);
		
		// Draws translucent with dOutAlpha: 0.6 after a hit, sinking towards 0 while dying.
		if(seq == 430 || unbreakable){
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,dOutAlpha));
		}
		g2.drawImage((viewingRight)?animationRight[aIdx].getNext():animationLeft[aIdx].getNext(),(int)(pos.x-map.getCameraPos().x),(int)(pos.y-map.getCameraPos().y),observer);
	}
	
	public void hit(int subHealth){
		// Further hits are ignored until the get-up animation ends; health is not clamped here and
		// can fall below 0.
		if(!unbreakable){
			health -= subHealth;
			// The knockback points against the facing direction: facing right pushes 15 to the
			// left.
			kineticEnergy = (viewingRight)?new Vertex(-15,0):new Vertex(15,0);
			seq = 400;
			unbreakable = true;
			dOutAlpha = 0.6f;
		}
	}
	
	public void collectCoin(int cHealth){
		health += cHealth;
		if(health>100) health = 100;
		coinsCount++;
	}
	
	public int getCoinsCount(){
		return coinsCount;
	}
	
	public int getHealth(){
		return health;
	}
	
	public boolean isDeath(){
		if(seq == 431)
			return true;
		return false;
	}
	
	public void reBirth(Vertex _pos){
		deathPos = null;
		health = 100;
		pos = _pos;
		seq = 340;
		unbreakable = false;
	}
	
	public String toString(){
		return "Manikin[ Pos: " + pos + " Health:" + health +"]";
	}
	
	/**
	 * Bewege mich
	 * @param touches Geometrische Struktur
	 */
	public void move(int[][] touches){
		fallOutofMap();
		// A true touchesGround result is handled as no ground below, so normal states except the
		// jump phases turn into falling; states from 400 up are left alone.
		if(touchesGround(touches) && seq!=300 && seq!=310 && seq!=320 && seq<400)
			seq = 340;
		// The checks are separate ifs in rising order, so a handler that switches seq hands over
		// in the same call, e.g. idle to run start or 410 to 420.
		if(seq==100)
			moveIdle();
		if(seq==200)
			moveRunStart();
		if(seq==201)
			moveRun();
		if(seq==210)
			moveSlide(touches);
		if(seq==300)
			moveJumpStart();
		if(seq==310)
			moveJump();
		if(seq==320)
			moveJumpTop();
		if(seq==340)
			moveFall(touches);
		if(seq==350)
			moveBadLand();
		if(seq==400){
			resetAnimation(10);
			if((viewingRight && !(animationRight[aIdx].hasNext()))||(!viewingRight && !(animationLeft[aIdx].hasNext())))
				seq = 401;
		}
		if(seq==401){
			resetAnimation(11);
			if(kineticEnergy.norm()==0){
				seq = 410;
			}
			else if(!touchesGround(touches)){
				// While touchesGround reports true the push shrinks by 3 and snaps to 0 within 10
				// of it: -15 becomes -12, -9, then 0.
				if(kineticEnergy.x>0)
					kineticEnergy.x = (kineticEnergy.x-10<0)?0:kineticEnergy.x-3;
				else
					kineticEnergy.x = (kineticEnergy.x+10>0)?0:kineticEnergy.x+3;
			}
			else
				kineticEnergy.y = kineticEnergy.y + map.getGravity();
		}
		if(seq==410){
			resetAnimation(12);
			if((viewingRight && !(animationRight[aIdx].hasNext()))||(!viewingRight && !(animationLeft[aIdx].hasNext())))
				if(health>0)
					seq = 420;
				else{
					deathPos = pos.add(0, 0);
					seq = 430;
				}
		}
		if(seq==420){
			resetAnimation(9);
			if((viewingRight && !(animationRight[aIdx].hasNext()))||(!viewingRight && !(animationLeft[aIdx].hasNext()))){
				seq = 100;
				unbreakable = false;
				dOutAlpha = 1.0f;
			}
		}
		if(seq==430){
			resetAnimation(8);
			kineticEnergy = new Vertex(0,-3);
			// Alpha drops by 0.01 per call, so after a hit's 0.6 the fade takes about 60 calls
			// before 431, while the figure rises 3 pixels per call.
			dOutAlpha -= (dOutAlpha>0.01f)?0.01f:0;
			if(dOutAlpha<0.01f)
				seq = 431;
		}
		if(seq==431){
			dOutAlpha = 1.0f;
		}
		// The ground check is repeated on the new position, so a step that leaves the ground turns
		// into falling at once.
		pos = pos.add(kineticEnergy);
		if(touchesGround(touches) && seq!=300 && seq!=310 && seq!=320 && seq<400)
			seq = 340;
		touchesLeft(touches);
		touchesRight(touches);
		if(pos.x <0)	//Nicht über den linken Rand hinaus
			pos.x=0;
	}
	
	/**
	 * Nach der Landung weitermachen
	 */
	private void moveBadLand(){
		// Landing picks idle, run start when exactly one direction is held, or sliding when
		// horizontal speed is left.
		seq = 100;
		if((input.right() || input.left()) && !(input.right() && input.left()))
			seq = 200;
		else if(kineticEnergy.x!=0)
			seq = 210;
	}
	
	/**
	 * Gleite nach unten ab
	 */
	private void moveFall(int[][] touches){
		resetAnimation(0);
		if(touchesGround(touches)){	//Wenn noch kein Boden
			kineticEnergy.y = kineticEnergy.y + map.getGravity();
			moveLeftRightwhileJumping();
		}
		else{
			int ground[] = getCollision(1, touches);
			// Snaps the feet onto the ground line once they reach it: ground 400, height 85 and y
			// 320 put the feet at 405, so y becomes 315.
			pos.y  = (ground!=null)?(ground[0]<=pos.y+size.y)?ground[0]-size.y:pos.y:pos.y;
			kineticEnergy.y = 0;
			seq = 350;
		}
	}
	
	/**
	 * Bewege mich am höchsten Punkt des Sprungs
	 */
	private void moveJumpTop(){
		resetAnimation(4);
		if((viewingRight && !(animationRight[aIdx].hasNext()))||(!viewingRight && !(animationLeft[aIdx].hasNext())))
			seq = 340;
		else{
			kineticEnergy = kineticEnergy.add(0,map.getGravity());
			moveLeftRightwhileJumping();
		}
	}
	
	/**
	 * Bewege mich im Sprung
	 */
	private void moveJump(){
		resetAnimation(2);
		// Switches to the apex state once the rising speed is within three gravity steps of zero;
		// with gravity 2, a speed of -6 switches.
		if(kineticEnergy.y+3*map.getGravity()>=0)
			seq = 320;
		else{
			kineticEnergy = kineticEnergy.add(0,map.getGravity());
			moveLeftRightwhileJumping();
		}
	}
	
	/**
	 * Lass mich abspringen
	 */
	private void moveJumpStart(){
		// aIdx still differs from 3 only on the first call of a jump, so the -25 push is added
		// once; this must run before resetAnimation(3).
		if(aIdx!=3)
			kineticEnergy = kineticEnergy.add(0, -25);
		resetAnimation(3);
		if((viewingRight && !(animationRight[aIdx].hasNext()))||(!viewingRight && !(animationLeft[aIdx].hasNext())))
			seq = 310;
		else{
			kineticEnergy = kineticEnergy.add(0,map.getGravity());
			moveLeftRightwhileJumping();
		}
	}
	
	/**
	 * Rutsche aus bis zum Stillstand
	 */
	private boolean moveSlide(int[][] touches){
		if(input.up()){
			seq = 300;
			return false;
		}
		else{
			if(touchesLeft(touches) || touchesRight(touches)){
				seq = 100;
			}
			else{
				if((input.right() || input.left()) && !(input.right() && input.left()))
					seq = 201;
				else{
					resetAnimation(7);
					if(kineticEnergy.x>0){
						// Slows by 1.2 per call and stops below 3: 5 becomes 3.8, 2.6, then 0.
						kineticEnergy.x = (kineticEnergy.x-3<0)?0:kineticEnergy.x-1.2;
						viewingRight = true;
					}
					else{
						kineticEnergy.x = (kineticEnergy.x+3>0)?0:kineticEnergy.x+1.2;
						viewingRight = false;
					}
					if(kineticEnergy.x==0)
						seq = 100;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Renne Run
	 */
	private boolean moveRun(){
		if(input.up()){
			seq = 300;
			return false;
		}
		if((input.right() && input.left()) || (!input.right() && !input.left()))
			seq = 210;
		else{
			resetAnimation(5);
			if(input.right()){
				// Speeds up by 3, or 2 while still moving the other way, until 20; the check comes
				// before the step, so 18 becomes 21.
				if(kineticEnergy.x<20)
					kineticEnergy = (kineticEnergy.x<0)?kineticEnergy.add(2,0):kineticEnergy.add(3,0);
				viewingRight = true;
			}
			if(input.left()){
				if(kineticEnergy.x>-20)
					kineticEnergy = (kineticEnergy.x>0)?kineticEnergy.add(-2,0):kineticEnergy.add(-3,0);
				viewingRight = false;
			}
			return true;
		}
		return false;		
	}
	
	/**
	 * Renne den Run an
	 */
	private boolean moveRunStart(){
		if(input.up()){
			seq = 300;
			return false;
		}
		resetAnimation(6);
		if((viewingRight && !(animationRight[aIdx].hasNext()))||(!viewingRight && !(animationLeft[aIdx].hasNext())))
			seq = 201;
		else if((input.right() && input.left()) || (!input.right() && !input.left()))
			seq = 210;
		else{
			if(input.right()){
				if(kineticEnergy.x<10)
					kineticEnergy = kineticEnergy.add(1,0);
				viewingRight = true;
			}
			if(input.left()){
				if(kineticEnergy.x>-10)
					kineticEnergy = kineticEnergy.add(-1,0);
				viewingRight = false;
			}
		}
		return true;
	}
	
	/**
	 * Im Stand.. tue mal was...
	 */
	private void moveIdle(){
		if(((input.right() || input.left()) && !(input.right() && input.left())))
			seq = 200;
		if(input.up())
			seq = 300;
		resetAnimation(1);
	}
	
	/**
	 * Im Sprung oder falle
	 */
	private void moveLeftRightwhileJumping(){
		// Air control adds 3 per call up to about 10; with both keys held the steps cancel and the
		// figure faces left.
		if(input.right()){
			if(kineticEnergy.x<10)
				kineticEnergy = kineticEnergy.add(3,0);
			viewingRight = true;
		}
		if(input.left()){
			if(kineticEnergy.x>-10)
				kineticEnergy = kineticEnergy.add(-3,0);
			viewingRight = false;
		}
		
	}
	
	/**
	 * Breche ab falls ich nicht mehr auf der Map bin
	 */
	private void fallOutofMap(){
		// The map depth is getSizeY cells of getGridSize pixels, e.g. 20 by 32 gives 640; reaching
		// it starts dying without a death spot.
		if(pos.y >= (map.getSizeY()*map.getGridSize()))
			seq = 430;
	}
	
	/**
	 * Wechsle die Animation und passe die Größe an
	 */
	private void resetAnimation(int i){
		// Only a change resets both directions and resizes, keeping the bottom-right corner: pos
		// (100,200), size (29,85) and new size (40,60) give (89,225).
		if(aIdx != i){
			aIdx = i;
			animationRight[aIdx].reset();
			animationLeft[aIdx].reset();
			pos = pos.add(size);
			size = animationRight[aIdx].getSize();
			pos = pos.sub(size);
		}
	}
	
	/**
	 * Lade alle Animationen
	 */
	private void loadManikin(){
		// The array order fixes the indices resetAnimation uses, e.g. 0 Fall, 8 Angle, 12 Hitdown;
		// names get an r or l prefix.
		String[] seqFile = { "Fall","Idle","Jump","JumpReg","JumpTop","Run","RunStart","Slide","Angle","GetUp","Hit","Hitfly","Hitdown"};
		loadAnimation(seqFile, true);
		loadAnimation(seqFile, false);
	}
	
	/**
	 * Lade die Animationen einer Blickrichtung
	 */
	private void loadAnimation(String[] seqFile,boolean right){
		if(right)
			animationRight = new AnimationObject[seqFile.length];
		else
			animationLeft = new AnimationObject[seqFile.length];
		for(int i =0;i<seqFile.length;i++)
			if(right)
				animationRight[i] = loadSequence(((right)?"r":"l")+seqFile[i]);
			else
				animationLeft[i] = loadSequence(((right)?"r":"l")+seqFile[i]);
	}
	
	private int health = 100;
	private float dOutAlpha = 1.0f;
	private int coinsCount = 0;
	private boolean unbreakable = false;
	private Vertex deathPos = null;
	/**
	 * Starts falling; aIdx 0 is the Fall index, so the first resetAnimation(0) changes nothing.
	 */
	private int seq = 340;
	private int aIdx = 0;
	/**
	 * These initialisers run after super(...) and before the constructor body, so the arrays built
	 * by loadManikin are not reset to null.
	 */
	private AnimationObject[] animationLeft = null;
	private AnimationObject[] animationRight = null;
	private InputListener input;
	private Map map;
}

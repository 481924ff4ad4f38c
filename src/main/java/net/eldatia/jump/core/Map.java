/*
 * Holds a tile grid with spiders and coins, draws what the camera shows, and answers collision
 * queries in pixels. touches fixes the queried object's cell span in shared fields, then fills a
 * fresh five-slot array: slot 1 the nearest ground line, slot 2 the left wall edge, slot 3 the
 * right wall edge, or slot 0 when none exist; for a Manikin it also settles spider contact, coin
 * pickup and door exit. move feeds each nearby spider its own touches result, and terrain, camera
 * and coins must be set first.
 */
package net.eldatia.jump.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import net.eldatia.jump.objects.Coin;
import net.eldatia.jump.objects.Manikin;
import net.eldatia.jump.objects.Spider;

public class Map implements PaintableObject
{
    /**
     * gridSize is a cell's side in pixels and scales every pixel-to-cell conversion; sizeX and
     * sizeY come from setTerrain.
     */
    private int sizeX, sizeY, gridSize = 40;
    private double gravity = 2;
    private long timelimit = -1;
    /**
     * Indexed terrain[row][column]: 1 is a wall, 2 a half-height bridge, 5 a door; other values
     * draw nothing and never block.
     */
    private int[][] terrain;
    private List<GeometricObject> units = new LinkedList<GeometricObject>();
    private List<Coin> coins;
    private Vertex cameraPos, cameraView, startPos, destinationPos;
    private ImageObserver io;
    private Image imgBackground, imgDoor;
    /**
     * Cell span of the object last given to touches; calculateManikinGrids writes it and the find
     * and touchesExit methods read it, so it must run first in each call.
     */
    private int sGridX, sGridY, eGridX, eGridY;
    /**
     * Replaced by a new array on every touches call, so an array already returned is not
     * overwritten later.
     */
    private int[][] ret = new int[5][];
    private boolean exitMap = false;

    
    public Map()
    {
        initMap();
        initUnits();
    }

    private void initMap()
    {
        // The JPanel only supplies the MediaTracker's component; loading then blocks, polling
        // every 100 ms until the images are complete, aborted or errored. Index 0 is the
        // background, 1 the door.
        ImageTracker it = new ImageTracker(new JPanel());
        it.loadImgs(new String[] { "/net/eldatia/jump/data/map/mapBg1.png",
                "/net/eldatia/jump/data/map/door.png"
        });
        it.start();
        while (!it.zeige_status()) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        imgBackground = it.getImage(0);
        imgDoor = it.getImage(1);
    }

    private void initUnits()
    {
        // Clearing first lets reInitUnitsItems respawn the eight spiders instead of adding
        // duplicates.
        units.clear();
        units.add(new Spider(new Vertex(96, 61), new Vertex(280, 900),io));
        units.add(new Spider(new Vertex(96, 61), new Vertex(500, 900),io));
        units.add(new Spider(new Vertex(96, 61), new Vertex(1700, 600),io));
        units.add(new Spider(new Vertex(96, 61), new Vertex(1850, 0),io));
        units.add(new Spider(new Vertex(96, 61), new Vertex(2550, 800),io));
        units.add(new Spider(new Vertex(96, 61), new Vertex(2650, 800),io));
        units.add(new Spider(new Vertex(96, 61), new Vertex(3650, 100),io));
        units.add(new Spider(new Vertex(96, 61), new Vertex(3850, 100),io));
    }
    
    
    public void reInitUnitsItems()
    {
        initUnits();
    }
    
    /**
     * Terrain goes first so units and coins draw over it; every unit is cast to Spider to receive
     * the camera.
     */
    public void paintMeTo(Graphics2D g2)
    {
        drawTerrain(g2);
        for(GeometricObject s : units){
            ((Spider)s).camPos = cameraPos;
            s.paintMeTo(g2);
        }
        
        for(Coin c : coins)
        {
            c.setCam(cameraPos);
            c.paintMeTo(g2);
        }
    }
    
    private void drawTerrain(Graphics2D g2)
    {
        // ceil = Aufgerundet. floor = Abgerundet
        int xLengthShow = (int)Math.ceil(cameraView.x / gridSize);
        int yLengthShow = (int)Math.ceil(cameraView.y / gridSize);
        // With cameraPos.x 130 and gridSize 40, drawing starts at column 3 and the loop offsets x
        // by -(130 % 40) = -10, so that column's left edge sits at screen x -10; one column and
        // row past the view length are drawn to cover partial cells.
        int xStartShow = (int)Math.floor(cameraPos.x / gridSize);
        int yStartShow = (int)Math.floor(cameraPos.y / gridSize);

        // Scrolls the background 160 px over the whole camera range: a 1200 px tall map with a 600
        // px view gives 160/600, so cameraPos.y 300 lifts it 80 px and the lowest camera position
        // 160.
        double bgSteps = 160 / (sizeY * gridSize - cameraView.y);

        g2.drawImage(imgBackground, 0, (int)(-bgSteps * cameraPos.y), io);
        for(int i=xStartShow,x=(int)(cameraPos.x%gridSize)*((cameraPos.x<0)? 1 : -1); i<=xStartShow+xLengthShow;i++)
        {
            for(int k=yStartShow,y=(int)(cameraPos.y%gridSize)*-1; k<=yStartShow+yLengthShow;k++)
            {
                // Wall
                if(i>= 0 && i< sizeX && k>= 0 && k< sizeY){
                    if(terrain[k][i] == 1){
                        g2.setColor(Color.LIGHT_GRAY);
                        g2.fillRect(x,y,gridSize,gridSize);

                        // Only the left, top and right sides bordering a different cell get an
                        // outline; the bottom is never outlined. Bridges follow the same rule at
                        // half height.
                        g2.setColor(Color.black);
                        if(i > 0 && terrain[k][i - 1] != 1)
                            g2.drawLine(x,y,x,y+gridSize);
                        if(k > 0 && terrain[k - 1][i] != 1)
                            g2.drawLine(x,y,x+gridSize,y);
                        if(i < sizeX - 1 && terrain[k][i + 1] != 1)
                            g2.drawLine(x+gridSize,y,x+gridSize,y+gridSize);
                    }

                    // Bridge
                    if(terrain[k][i] == 2) {
                        g2.setColor(Color.DARK_GRAY);
                        g2.fillRect(x,y,gridSize,gridSize/2);

                        g2.setColor(Color.black);
                        if(i > 0 && terrain[k][i - 1] != 2)
                            g2.drawLine(x,y,x,y+gridSize/2);
                        if(k > 0 && terrain[k - 1][i] != 2)
                            g2.drawLine(x,y,x+gridSize,y);
                        if(i < sizeX - 1 && terrain[k][i + 1] != 2)
                            g2.drawLine(x+gridSize,y,x+gridSize,y+gridSize/2);
                    }

                    if(terrain[k][i] == 5)
                        g2.drawImage(imgDoor, x, y, io);
                }
                
                y+=gridSize;
            }
            x+=gridSize;
        }
    }
    
    private void drawCollisionBarrier(Graphics2D g2)
    {
        if(ret[1] != null)
        {
            g2.setColor(Color.MAGENTA);
            g2.drawLine(0,ret[1][0],(int)cameraView.x,ret[1][0]);
        }
        if(ret[2] != null)
        {
            g2.setColor(Color.MAGENTA);
            g2.drawLine(ret[2][0],0,ret[2][0],(int)cameraView.y);
        }
        if(ret[3] != null)
        {
            g2.setColor(Color.MAGENTA);
            g2.drawLine(ret[3][0],0,ret[3][0],(int)cameraView.y);
        }
    }

    private void drawGrids(Graphics2D g2){
        g2.setColor(Color.LIGHT_GRAY);
        for(int i=(int)(cameraPos.x%gridSize)*-1;i<=(int)cameraView.x;i+=gridSize)
            g2.drawLine(i,0,i,(int)cameraView.y);
        
        for(int i=(int)(cameraPos.y%gridSize)*-1;i<=(int)cameraView.x+cameraView.y;i+=gridSize)
            g2.drawLine(0,i,(int)cameraView.x,i);
    }
    
    public void move()
    {
        // Only spiders within five cells of the view move: with cameraPos.x 1000, an 800 px view
        // and gridSize 40, a 96 px spider at x 1700 moves since 1900 ≥ 1000 and 1796 ≤ 2000, while
        // one at 2000 does not.
        for(GeometricObject s : units)
            if(s.pos.x+5*gridSize >= cameraPos.x && s.pos.x+s.size.x <= cameraPos.x+cameraView.x+5*gridSize)
                ((Spider)s).move(touches(s));
    }
    
    public int[][] touches(GeometricObject geoObj)
    {
        // none ends true only if no ground or wall was found, and then slot 0 gets a one-element
        // array as the no-contact marker; the spider, coin and exit checks never affect it.
        boolean none = true;
        
        calculateManikinGrids(geoObj);
        
        none &= !findGround(geoObj);
        none &= !findLeftBarrier(geoObj);
        none &= !findRightBarrier(geoObj);
        touchesSpiders(geoObj);
        touchesCoin(geoObj);
        touchesExit(geoObj);
        
        if(none)   
            ret[0] = new int[1];

        return ret;
    }

    private void touchesExit(GeometricObject geoObj)
    {
        // Any door cell within a Manikin's cell span sets exitMap, which nothing here resets.
        if(geoObj instanceof Manikin)
        {
            for(int y=sGridY;y<=eGridY;y++)
                for(int x=sGridX;x<=eGridX;x++)
                    if(x>=0 && x<sizeX && y>=0 && y<sizeY)
                        if(terrain[y][x] == 5)
                            exitMap = true;
        }
    }

    private void touchesCoin(GeometricObject geoObj)
    {
        if(geoObj instanceof Manikin)
        {
            for(Coin c : coins)
                if(c.touches(geoObj) && !c.isCollected())
                {
                    // Each uncollected coin overlapping the Manikin is collected once and credits
                    // it 2.
                    c.collected();
                    ((Manikin)geoObj).collectCoin(2);
                }
        }       
    }
    
    private boolean touchesSpiders(final GeometricObject geoObj)
    {
        if(geoObj instanceof Manikin)
            for(GeometricObject s : units)
                if(!((Spider)s).isDeath()){
                    // The Manikin must sit inside the spider's width shrunk by 5 px per side: a 96
                    // px spider at x 280 accepts a left edge of at least 285 and a right edge of
                    // at most 371; vertical overlap counts edges.
                    if(geoObj.pos.x-5>=s.pos.x && geoObj.pos.x+geoObj.size.x+5 <= s.pos.x+s.size.x){
                        if(geoObj.pos.y + geoObj.size.y >= s.pos.y && geoObj.pos.y <= s.pos.y + s.size.y){
                            // Falling onto the spider kills it, otherwise the player is hit
                            if(geoObj.kineticEnergy.y >10){
                                ((Spider)s).die();
                                geoObj.kineticEnergy.y = -20;
                            }else{
                                ((Manikin)geoObj).hit(25);
                            }
                            // Stops at the first living spider hit, so one call resolves at most
                            // one spider; touches ignores the result.
                            return true;
                        }
                    }
                }
        return false;
    }
    
    private boolean findRightBarrier(GeometricObject geoObj)
    {
        int xEndShow = (int)Math.ceil((cameraPos.x + cameraView.x)/gridSize) + 5;
        // endGridY is the row holding the point 20 px above the object's bottom, so rows beginning
        // in its lowest 20 px are left out: pos.y 100 and size.y 61 give 141, and (141 − 21) / 40
        // = row 3.
        int rightBarrier = -1, endGridY = (int)(((geoObj.pos.y + geoObj.size.y - 20) - ((geoObj.pos.y + geoObj.size.y - 20 ) % gridSize)) / gridSize);

        for(int y=sGridY;y<=endGridY;y++)
        {
            boolean findBarrier = false;
            // Each row keeps only its first wall, searched from the object's own right column to
            // five cells past the view; across rows the leftmost left edge, x*gridSize, wins.
            for(int x=eGridX;x<=xEndShow;x++)
            {
                if(x>=0  && x<sizeX && !findBarrier && y>=0 && y<sizeY)
                    if(terrain[y][x]==1)
                    {
                        rightBarrier = (rightBarrier != -1)
                            ? (rightBarrier > x*gridSize)
                            ? x*gridSize
                            : rightBarrier
                            : x*gridSize;
                        findBarrier = true;
                    }
            }
        }
        if(rightBarrier != -1)
        {
            ret[3] = new int[]{rightBarrier};
            return true;
        }
        return false;
    }
    
    private boolean findLeftBarrier(GeometricObject geoObj)
    {
        int xStartShow = (int)Math.floor(cameraPos.x/gridSize)-5;
        int leftBarrier = -1, endGridY = (int)(((geoObj.pos.y + geoObj.size.y - 20) - ((geoObj.pos.y + geoObj.size.y - 20 ) % gridSize)) / gridSize);
        for(int y=sGridY;y<=endGridY;y++)
        {
            boolean findBarrier = false;
            // Mirrors findRightBarrier: from the object's left column leftward to five cells
            // before the view, keeping the largest right edge, (x + 1)*gridSize.
            for(int x=sGridX;x>=xStartShow;x--)
                if(x>=0  && x<sizeX && !findBarrier && y>=0  && y<sizeY)
                    if(terrain[y][x]==1)
                    {
                        leftBarrier = (leftBarrier != -1)
                            ? (leftBarrier < (x + 1)*gridSize)
                            ? (x + 1)*gridSize
                            : leftBarrier
                            : (x + 1)*gridSize;
                        findBarrier = true;
                    }
        }
        if(leftBarrier != -1)
        {
            ret[2] = new int[]{leftBarrier};
            return true;
        }
        return false;
    }
    
    private boolean findGround(GeometricObject geoObj)
    {
        int groundMax = -1, layerMax = -1; 
        
        for(int x=sGridX;x<=eGridX;x++)
        {
            boolean foundGround = false;
            // The first wall downward from the object's top row counts in each column, so a wall
            // overlapping the object's rows can be its ground. Rows above the map are skipped.
            for(int y=Math.max(sGridY,0);y<sizeY;y++)
            {
                if(x>=0  && x<sizeX 
                && !foundGround 
                && terrain[y][x]==1)
                {
                    groundMax = (groundMax != -1)
                        ? (groundMax > y*gridSize)
                        ? y*gridSize
                        : groundMax
                        : y*gridSize;
                    foundGround = true;
                }

                // Bridges count only when their top is at or below the object's bottom, so an
                // object passes up through them: with the bottom at 160, a bridge in row 4 (160)
                // counts and one in row 3 (120) does not.
                if(x>=0  && x<sizeX
                && (y*gridSize>=geoObj.pos.y+geoObj.size.y)
                && terrain[y][x]==2)
                    layerMax = (layerMax!=-1)
                        ? (layerMax > y*gridSize)
                        ? y*gridSize
                        : layerMax
                        : y*gridSize;
            }
        } 

        if(layerMax != -1 || groundMax != -1)
        {
            // The smaller, i.e. higher, of the wall and bridge tops found becomes the ground line.
            ret[1] = new int[]{groundMax != -1
                ? layerMax != -1
                ? layerMax < groundMax 
                ? layerMax 
                : groundMax
                : groundMax
                : layerMax
            };
            return true;
        }
        else
            return false;
    }
    
    private void calculateManikinGrids(GeometricObject geoObj)
    {
        ret = new int[5][];
        for(int i = 0; i < 5;i++)
            ret[i]=null;
        
        // Cell index is (v − v % gridSize) / gridSize: pos.x 130 with size.x 96 gives sGridX 3
        // and, for the right edge 226, eGridX (226 − 26) / 40 = 5. An edge exactly on a border,
        // such as a bottom at 160, falls into the next cell, row 4.
        sGridX = (int)((geoObj.pos.x-(geoObj.pos.x%gridSize))
                /gridSize);
        sGridY = (int)((geoObj.pos.y-(geoObj.pos.y%gridSize))
                /gridSize);

        eGridX = (int)((geoObj.pos.x+geoObj.size.x
                        -((geoObj.pos.x+geoObj.size.x)%gridSize))/gridSize);
        eGridY = (int)((geoObj.pos.y+geoObj.size.y
                        -((geoObj.pos.y+geoObj.size.y)%gridSize))/gridSize);
    }
    
    public Vertex getCameraPos()
    {
        return cameraPos;
    }
    
    public void setCameraPos(Vertex cameraPos)
    {
        this.cameraPos = cameraPos;
    }
    
    public Vertex getCameraView()
    {
        return cameraView;
    }
    
    public void setCameraView(Vertex cameraView)
    {
        this.cameraView = cameraView;
    }
    
    public Vertex getDestinationPos()
    {
        return destinationPos;
    }
    
    public double getGravity()
    {
        return gravity;
    }
    
    public int getGridSize()
    {
        return gridSize;
    }
    
    public void setGridSize(int gridSize)
    {
        this.gridSize = gridSize;
    }

    public void setCoins(List<Coin> _coins)
    {
        coins = _coins;
    }
    
    public int getSizeX()
    {
        return sizeX;
    }
    
    public int getSizeY()
    {
        return sizeY;
    }
    
    public Vertex getStartPos()
    {
        return startPos;
    }
    
    public int[][] getTerrain()
    {
        return terrain;
    }
    
    /**
     * Width comes from row 0, so all rows must be as long; an empty array throws here.
     */
    public void setTerrain(int[][] t)
    {
        terrain = t;
        sizeX = terrain[0].length;
        sizeY = terrain.length;
    }
    
    public long getTimelimit()
    {
        return timelimit;
    }
    
    public void setImageObserver(ImageObserver _io)
    {
        io = _io;
    }
    
    public boolean playerExit()
    {
        return exitMap;
    }
}

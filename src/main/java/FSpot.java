/*
 * Draws one plotted point onto an AWT Graphics in several styles: open or filled circles,
 * highlight circles, cross-shaped bars, and one or more icons, each with an optional text label
 * and an optional line to the current point of the spot's group. Every drawing method takes its
 * screen position from current. Any joining line ends at location.group.current, or at the origin
 * when that is null. nominalDistance instead reads location.source and reports a rough distance as
 * a string.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Label;
import java.util.Vector;

import javax.swing.ImageIcon;

//This is an FSpot:
//   FSpot is one point in a plot or search

public class FSpot
{
    /**
     * Links the spot to its group and to the source coordinates used by nominalDistance. The
     * group's current point ends every connecting line, and its colour tints the lines in the
     * labelled draw methods.
     */
    FLocation location;
    int id;
    FPoint base;
    /**
     * Screen position at which every shape, icon and label is placed; it must be non-null before
     * any drawing method is called.
     */
    FPoint current;
    /**
     * Outline or fill colour for draw and drawHighlight; fill, cross and the icon methods ignore
     * it.
     */
    Color currentColor = Color.BLACK;
    
  /**
   * Smallest diameter for the circle methods; smaller requested sizes are raised to this, while
   * the cross and icon methods do not apply it.
   */
  final int MIN_SIZE = 5;
    
    public FSpot(){};
    
    public FSpot(FLocation loc, int id,FPoint base, FPoint current)
    {
        this.location = loc;
        this.id = id;
        this.base = base;
        this.current = current;
    }
    
    

    /**
     * Draws an open circle of diameter size centred on current. The radius rounds up: size 5 gives
     * rad 3, so the oval spans current.x-3 to current.x+2. With drawingLine, a line in the same
     * colour joins current to the group's current point.
     */
    public void draw(Graphics g, int size, boolean drawingLine)
    {
        if (size<MIN_SIZE){size = MIN_SIZE;}
        int rad = (size+1)/2;
        g.setColor(currentColor);
        
        g.drawOval(current.x-rad,current.y-rad,size,size);
        if (drawingLine)
        {
            FPoint last = location.group.current;
            // With no group point yet, the line goes to the origin (0,0) instead of dereferencing
            // null.
            if (last==null){last= new FPoint(0,0);}
            
            g.drawLine(current.x,current.y,last.x,last.y);
        }
    }
    
   // draw a circle for highlighting selection, filled unless the colour is black
    public void drawHighlight(Graphics g, int size, boolean drawingLine)
    {
        if (size
        <MIN_SIZE){size = MIN_SIZE;}
        
        int rad = (size+1)/2;
        g.setColor(currentColor);
        
        // Black is treated as the plain state, so only a non-black colour gives a solid disc.
        if (currentColor.equals(Color.BLACK)) g.drawOval(current.x-rad,current.y-rad,size,size);
        else g.fillOval(current.x-rad,current.y-rad,size,size);
        
        if (drawingLine)
        {
            FPoint last = location.group.current;
            if (last==null){last= new FPoint(0,0);}
            
            g.drawLine(current.x,current.y,last.x,last.y);
        }
    }
    
    //fill as with highlight but always black
    public void fill(Graphics g, int size, boolean drawingLine)
    {
        if (size<MIN_SIZE){size = MIN_SIZE;}
        int rad = (size+1)/2;
        g.setColor(Color.BLACK);
        
        g.fillOval(current.x-rad,current.y-rad,size,size);
        
        if (drawingLine)
        {
            FPoint last = location.group.current;
            if (last==null){last= new FPoint(0,0);}
            
            g.drawLine(current.x,current.y,last.x,last.y);
        }
    }
    
    
    /**
     * Marks the point with a small red ring of diameter 5 starting 3 pixels up and left of
     * current, then a black plus sign centred on current. The vertical bar is 4 pixels wide and
     * ySize tall, and the horizontal bar is xSize wide and 4 pixels tall. With xSize 10 and ySize
     * 20, the bars span x-5..x+5 and y-10..y+10. A size of zero draws no bar in that direction,
     * leaving only the ring.
     */
    public void cross(Graphics g, int xSize, int ySize, boolean drawingLine)
    {
        int xRad = (xSize+1)/2;
        int yRad = (ySize+1)/2;
        int markSz = 3;
        int lineSz = 2;
        g.setColor(Color.RED);
        g.drawOval(current.x-markSz,current.y-markSz,5,5);
        g.setColor(Color.BLACK);
        g.fillRect(current.x-lineSz,current.y-yRad,lineSz*2,ySize);
        g.fillRect(current.x-xRad,current.y-lineSz,xSize,lineSz*2);
        
        if (drawingLine)
        {
            FPoint last = location.group.current;
            if (last==null){last= new FPoint(0,0);}
            
            g.drawLine(current.x,current.y,last.x,last.y);
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////
    
    
    ////////////////////////////// labelled versions
    public void draw(Graphics g, int size, boolean drawingLine, String label)
    { 
        if (size<MIN_SIZE){size = MIN_SIZE;}
        int rad = (size+1)/2;
        g.setColor(currentColor);
        
        g.drawOval(current.x-rad,current.y-rad,size,size);
        
        
        g.setColor(Color.BLACK);
        // The label sits below and to the right of the circle, offset by the full diameter rather
        // than the radius.
        g.drawString(label,current.x+size,current.y+size);
        
        
        if (drawingLine){
            FPoint last = location.group.current;
            if (last==null){last= new FPoint(0,0);}
            
            // Unlike the unlabelled versions, the joining line takes the group's colour rather
            // than currentColor.
            g.setColor(location.group.colour);
            g.drawLine(current.x,current.y,last.x,last.y);}
    }
    
    //with boolean to draw labels
    public void draw(Graphics g, int size, boolean drawingLine, String label, boolean labelsOn)
    {
        if (size<MIN_SIZE){size = MIN_SIZE;}
        int rad = (size+1)/2;
        g.setColor(currentColor);
        
        g.drawOval(current.x-rad,current.y-rad,size,size);
        
        
        if (labelsOn)
        {g.setColor(Color.BLACK);
        g.drawString(label,current.x+size,current.y+size);
        }
        
        if (drawingLine){
            FPoint last = location.group.current;
            if (last==null){last= new FPoint(0,0);}
            
            g.setColor(location.group.colour);
            g.drawLine(current.x,current.y,last.x,last.y);}
    }
    
    // draw a circle for highlighting selection, filled unless the colour is black
    public void drawHighlight(Graphics g, int size, boolean drawingLine, String label)
    {
        if (size<MIN_SIZE){size = MIN_SIZE;}
        int rad = (size+1)/2;
        g.setColor(currentColor);
        
        if (currentColor.equals(Color.BLACK)) g.drawOval(current.x-rad,current.y-rad,size,size);
        else g.fillOval(current.x-rad,current.y-rad,size,size);
        
        g.setColor(Color.BLACK);
        g.drawString(label,current.x+size,current.y+size);
        
    if (drawingLine){
            FPoint last = location.group.current;
            if (last==null){last= new FPoint(0,0);}
            
            // The line comes out black because the colour was last set for the label just above.
            g.drawLine(current.x,current.y,last.x,last.y);}
    }
    
    //fill as with highlight but always black
    public void fill(Graphics g, int size, boolean drawingLine, String label)
    {
        if (size<MIN_SIZE){size = MIN_SIZE;}
        int rad = (size+1)/2;
        g.setColor(Color.BLACK);
        
        g.fillOval(current.x-rad,current.y-rad,size,size);
        
        g.setColor(Color.BLACK);
        g.drawString(label,current.x+size,current.y+size);

    if (drawingLine){
            FPoint last = location.group.current;
            if (last==null){last= new FPoint(0,0);}
            
            g.drawLine(current.x,current.y,last.x,last.y);}
    }
    
    
    public void cross(Graphics g, int xSize, int ySize, boolean drawingLine, String label)
    {
        int xRad = (xSize+1)/2;
        int yRad = (ySize+1)/2;
        int markSz = 3;
        int lineSz = 2;
        g.setColor(Color.RED);
        g.drawOval(current.x-markSz,current.y-markSz,5,5);
        g.setColor(Color.BLACK);
        g.fillRect(current.x-lineSz,current.y-yRad,lineSz*2,ySize);
        g.fillRect(current.x-xRad,current.y-lineSz,xSize,lineSz*2);
        
        g.setColor(Color.BLACK);
        // Here the label is offset by the full bar lengths, whereas the labelsOn variant below
        // places it at the right end of the horizontal bar, level with current.
        g.drawString(label,current.x+xSize,current.y+ySize);
        
         if (drawingLine)
            {
            FPoint last = location.group.current;
            if (last==null){last= new FPoint(0,0);}
            
            g.drawLine(current.x,current.y,last.x,last.y);
        }
    }
    
    public void cross(Graphics g, int xSize, int ySize, boolean drawingLine, String label, boolean labelsOn)
    {
        int xRad = (xSize+1)/2;
        int yRad = (ySize+1)/2;
        int markSz = 3;
        int lineSz = 2;
        g.setColor(Color.RED);
        g.drawOval(current.x-markSz,current.y-markSz,5,5);
        g.setColor(Color.BLACK);
        g.fillRect(current.x-lineSz,current.y-yRad,lineSz*2,ySize);
        g.fillRect(current.x-xRad,current.y-lineSz,xSize,lineSz*2);
        
        if (labelsOn)
        {g.setColor(Color.BLACK);
        g.drawString(label,current.x+xRad,current.y);
        }
        
        
         if (drawingLine)
        {
            FPoint last = location.group.current;
            if (last==null){last= new FPoint(0,0);}
            
            g.drawLine(current.x,current.y,last.x,last.y);
        }
    }
    
    
    /**
     * Draws a red 8-pixel ring starting 3 pixels up and left of current, then paints the icon
     * centred on current if one is given. The label's x offset is the icon width when an icon is
     * present, otherwise 8, and it drops 7 pixels below current. The orange highlight disc, 11
     * pixels across, is painted last, so it covers the ring and the middle of the icon.
     */
    public void icon(Graphics g, ImageIcon icon, String label, boolean labelsOn, boolean highlight)
    {
        int xSize = 8;
        int ySize = 8;
        int offsetHV = 3;
        int labelDrop = 10-offsetHV;
        int sizeHV = xSize+offsetHV;
        g.setColor(Color.RED);
        g.drawOval(current.x-offsetHV,current.y-offsetHV,xSize,ySize);
        if (icon != null){
            xSize = icon.getIconWidth();
            int xRad = (xSize+1)/2;
            int yRad = (icon.getIconHeight()+1)/2;
            // paintIcon needs a Component as its image observer; a fresh Label fills that role.
            icon.paintIcon(new Label(),g,current.x-xRad,current.y-yRad);
        }
        if (labelsOn)
        {g.setColor(Color.BLACK);
        g.drawString(label,current.x+xSize,current.y+labelDrop);
        }
        
        if (highlight)
        {g.setColor(Color.ORANGE);
        g.fillOval(current.x-offsetHV,current.y-offsetHV,sizeHV,sizeHV);
        }
    }
    
     //send in a vector of icons
    public void iconVector(Graphics g, Vector<ImageIcon> iconVector, String label, boolean labelsOn, boolean highlight)
    {
        int xSize = 8;
        int ySize = 8;
        int offsetHV = 3;
        int labelDrop = 10-offsetHV;
        int sizeHV = xSize+offsetHV;
        g.setColor(Color.RED);
        g.drawOval(current.x-offsetHV,current.y-offsetHV,xSize,ySize);
        
         int thisStep = 0;
        int spaceOut = 3; //space out the icons if they are over the same point
       
        // Each icon is centred on current, then shifted up and left by a further 3 pixels for
        // every icon already drawn, giving offsets 0, 3 and 6 for three icons, so stacked icons
        // stay partly visible. After the loop, xSize holds the last icon's width, which sets the
        // label offset. An empty vector draws only the ring, with the label offset at 8.
        for(ImageIcon icon:iconVector)
        {
            xSize = icon.getIconWidth();
            int xRad = (xSize+1)/2+thisStep;
            int yRad = (icon.getIconHeight()+1)/2+thisStep;
            icon.paintIcon(new Label(),g,current.x-xRad,current.y-yRad);
            thisStep +=spaceOut;
    }
        if (labelsOn)
        {g.setColor(Color.BLACK);
        g.drawString(label,current.x+xSize,current.y+labelDrop);
        }
        
        if (highlight)
        {g.setColor(Color.ORANGE);
        g.fillOval(current.x-offsetHV,current.y-offsetHV,sizeHV,sizeHV);
        }
    }
    
    
    /**
     * Divides each source coordinate by 1000 before squaring, takes the Euclidean length and
     * truncates it with the int cast. Source (3000, 4000) gives 3 and 4, then 9 + 16 = 25 and a
     * square root of 5, returned as "5".
     */
    public String nominalDistance(){
        //this is a rough distance in whole cell units
        return "" + ((int)java.lang.Math.sqrt(location.source.x/1000*(location.source.x/1000)+(location.source.y/1000*(location.source.y/1000))));
            }
    
}
//eof

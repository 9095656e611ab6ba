import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * Panel that draws an SMap, zooms on a left-to-right drag and selects a spot on a click.
 */
public class SMapPanel extends JPanel
{
    /**
     * The map file is loaded here, at field initialisation, before the constructor body runs.
     */
    SMap myMap = new SMap();
    SoundDataPanel myDataPanel;
    SoundDisplayPanel parent;

    /**
     * Spots in the group named "1" are never coloured as group members, and selecting one clears
     * the player's choice.
     */
    String noSelectMe = "1";
    Cursor waitCursor = new Cursor (Cursor.WAIT_CURSOR);
    int WIDTH, HEIGHT;
    int MIN_WIDTH = 10, MIN_HEIGHT = 10;
    int DEFAULT_WIDTH = 900, DEFAULT_HEIGHT = 600;
    FRectangle zoom,
	show, // the showed area, (show in the sense of "show us where we are")
	baseShow; // the base rectangle, given initially
    boolean zoomOutFlag = false, zoomInFlag = false, scaleMode = false;
    Color selectedColor = new Color(200, 150, 50), groupColor = Color.RED,
	unSelectedColor = Color.BLACK;
    boolean starMode = false;

    public SMapPanel( )
    {
	this(900, 700, null);
    }

    public SMapPanel(int width, int height, SoundDisplayPanel controlPanel)
    {
	// Sizes below 10 are raised to 10.
	WIDTH = width <MIN_WIDTH? MIN_WIDTH: width;
	HEIGHT = height <MIN_HEIGHT? MIN_HEIGHT: height;
	show = new FRectangle(new FPoint(0, 0), new FPoint(WIDTH, HEIGHT));
	baseShow = show;
	setPreferredSize(new Dimension(WIDTH+50, HEIGHT+50));
	myMap.setUp(WIDTH, HEIGHT);
	parent = controlPanel;
	// parent is null with the no-argument constructor, so there is then no data panel either.
	myDataPanel = parent == null ? null : parent.right;
	// Two separate listener instances share state only through the outer zoom and flag fields;
	// each constructor replaces zoom.
	addMouseListener( new ZoomListener() );
	addMouseMotionListener( new ZoomListener() );
    }

    public void initializeMapGroup()
    {
	Iterator i = myMap.spots.iterator();
	FSpot s;
	while (i.hasNext())
	{
	    s =(FSpot)i.next();
	    s.currentColor = unSelectedColor;
	    // Needs a non-null parent.
	    if (s.location.group.name.equals(parent.soundGroupName))
		s.currentColor = groupColor;
	}
    }

    public void paintComponent(Graphics g)
    {
	super.paintComponent(g);
	if (scaleMode)
	{
	    if (zoomOutFlag) // shrink the label
	    {
		g.setColor(Color.RED);
		g.drawString("ZOOM OUT", zoom.end.x, zoom.end.y);
	    }
	    else if (zoomInFlag)
	    {
		// Clips with baseShow, not show.
		myMap.draw(g, baseShow, false);
		g.setColor(Color.RED);
		g.drawRect(zoom.start.x, zoom.start.y, zoom.width(), zoom.height());
	    }
	    else
	    {
		myMap.draw(g, baseShow, false);
		g.setColor(Color.BLUE);
		g.drawRect(zoom.start.x, zoom.start.y, zoom.width(), zoom.height());
	    }
	}
	else
	{
	    myMap.draw(g, baseShow, starMode);
	}
    }
    //--------------------------------------------------------------------------
    /** Listen for the mouse moving to select points to zoom in on, and
     * clicking to select a specific point to show the name.
     */

    public class ZoomListener extends MouseAdapter implements MouseMotionListener
    {
	FSpot select;
	int size = 5;
	int mouseX, mouseY;

	public ZoomListener()
	{
	    zoom = new FRectangle();
	}
	//--------------------------------------------------------------
	/** Respond to a single mouse click.  This action will select the
	 * first point near the click.
	 */

	public void mouseClicked(MouseEvent e)
	{
	    setCursor( waitCursor );
	    FPoint mousePress = new FPoint(e.getX(), e.getY());
	    zoomInFlag=false;
	    zoomOutFlag=false;
	    boolean nearFlag = false;
	    String spotLabels = "empty\n "+ mousePress.toString();
	    Iterator i = myMap.spots.iterator();
	    // Takes the first spot, in vector order, whose current position is within 5 pixels of the
	    // click.
	    while (i.hasNext() && !nearFlag)
	    {
		select = (FSpot)i.next();
		if (select.current.isNear(mousePress, size) )
		{
		    nearFlag = true;
		}
	    }
	    // And if success, display a short report.
	    if (nearFlag)
	    {
		// Highlight this point:
		i = myMap.spots.iterator();
		while (i.hasNext())
		{
		    FSpot next = (FSpot)i.next();
		    // set to default to remove selectedColor
		    next.currentColor = unSelectedColor;
		    if (! next.location.group.name.equals(noSelectMe))
			next.currentColor = groupColor;
		}
		select.currentColor = selectedColor;
		spotLabels = " Point  "+ select.id +"\n "+ select.location.name;
		if (parent == null)
		    ; // no player to hand the location to
		else if ( select.location.group.name.equals(noSelectMe) )
		{
		    parent.player.setNullDropDownBox();
		}
		else 
		{
		    parent.player.setDropDownBox(select.id);
		    spotLabels +="\n Playing "+ select.id;
		    parent.player.repaint();
		    // double click plays the sound
		    if (e.getClickCount() > 1)
		    {
			// A double click plays using the second entry in the formats box.
			parent.player.playMe((String)parent.player.formats.getItemAt(1));
		    }
		}// end of else
	    }
	    if (myDataPanel != null) // could be null
	    {
		myDataPanel.text.setText( spotLabels );
		myDataPanel.repaint();
	    }
	    setCursor( null );
	    repaint();
	}
	public void mousePressed( MouseEvent e )
	{
	    zoom.start = new FPoint(e.getX(), e.getY());
	    // unset for the moment
	    zoomInFlag=false;
	    zoomOutFlag=false;
	}
	public void mouseDragged( MouseEvent e )
	{
	    scaleMode = true;
	    zoomInFlag = false;
	    zoomOutFlag = false;
	    zoom.end = new FPoint(e.getX(), e.getY());
	    // If the drag terminates inside, then zoom into this window
	    if ( zoom.end.isMuchGreaterThan(zoom.start, 10) )
	    {
		zoomInFlag=true;
		repaint();
	    }
	    else
	    {
		// If the drag is right to left, then zoom out: show as label
		if ( zoom.start.isMuchGreaterThan(zoom.end, 10) )
		{
		    zoomOutFlag=true;
		}
		repaint();
	    }
	}
	public void mouseReleased( MouseEvent e )
	{
	    if (scaleMode)
	    {
		zoomInFlag=false;
		zoomOutFlag=false;
		zoom.end = new FPoint(e.getX(), e.getY());
		if ( zoom.end.isMuchGreaterThan(zoom.start, 10) )
		{
		    // show and zoom are then the same object, so later drags change show too.
		    show = zoom;
		    myMap.scale(show);
		}
		// If the drag is right to left by 10 pixels, then zoom out
		else
		    if ( zoom.start.isMuchGreaterThan(zoom.end, 10) )
		    {
			show = baseShow;
			myMap.reset();
		    }
		repaint();
		// Cleared so that a later release without a drag does not rescale.
		scaleMode = false;
	    }
	}

	public void mouseMoved( MouseEvent e ){}

    }
}

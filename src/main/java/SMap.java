import java.awt.Color;
import java.awt.Graphics;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Scanner;
import java.util.Vector;

/**
 * Spots read from a UTF-16 text file, with coordinates held as integers scaled by mod and mapped
 * to pixels by setUp.
 */
public class SMap
{
    String defaultInFile = "System//finmapNoGroups.dat";
    Vector spots;
    /**
     * Group numbers outside 0 to 79 are never stored in groups.
     */
    int maxGroups = 80;// groups indexed by integers
    FGroup [] groups = new FGroup [maxGroups];
    FLocation currentLocation;
    FSpot currentSpot;
    FGroup markGroup;

    // switch to floats if necessary
    int minX = 9999999, minY = 9999999, maxX = -9999999, maxY = -9999999;
    int width = 100, height = 100;
    double scaleWidthFactor = 1.0, scaleHeightFactor = 1.0;
    /**
     * Example: 23.456789 becomes 2345678, because the cast truncates toward zero.
     */
    int mod = 100000; // for conversion from Reals
    int margin = 10; // pixel margin around edge

    int pointSize = 8;
    public SMap()
    {
	this.spots = new Vector();
	// A missing file only prints a message, leaving spots empty and the bounds at their sentinels.
	loadFromFile(new File(defaultInFile));
    }

    public void setupMarkGroup(String groupName)
    {
	// group.base and .current left to be null
	markGroup = new FGroup(groupName);
    }

    /**
     * Replaces any earlier mark group; spots moved before then still refer to the old one.
     */
    public void showMarkGroup(String groupName)
    {
	markGroup = new FGroup(groupName);
    }
    /** Move the spot with this id into the mark group. */
    public boolean markLocation
	(int labelSignature)
    {
	// The first spot with this id is replaced by a copy in markGroup, added at the end so it is
	// drawn last. markGroup must be set beforehand.
	Iterator it = spots.iterator();
	boolean found = false;
	FSpot nextSpot;
	while (it.hasNext() && found == false)
	{
	    nextSpot = (FSpot)it.next();
	    if (nextSpot.id == labelSignature)
	    {
		found = true;
		FLocation loc = new FLocation
		    (nextSpot.location.source, nextSpot.location.name, markGroup);
		FSpot st = new FSpot
		    (loc, nextSpot.id, nextSpot.base, nextSpot.current);
		// Removing during iteration is tolerated only because the method returns before calling
		// it.next() again.
		spots.remove(nextSpot);
		spots.add(st);
		markGroup.addToCenter(nextSpot.location.source);
		return true;
	    }
	}
	return false;
    }
    // input format is id real1 real2 groupNo groupLabel classifierString
    public void loadFromFile(File in)
    {
	try
	    {
		Scanner scan = new Scanner
		    (in, "UTF-16");
		String line="";
		String [] mapEntries;
		int x=1, y=2;
		while (scan.hasNextLine())
		{
		    line = scan.nextLine();
		    // Splits on single whitespace characters into at most six fields, so the sixth field
		    // keeps any spaces that follow it.
		    mapEntries = line.split("\\s", 6);
		    // Lines with fewer than six fields are skipped silently.
		    if (mapEntries.length > 5)
		    {
			int id = Integer.parseInt(mapEntries[0].trim());
			int xLoc = (int)(mod*Double.parseDouble(mapEntries[x].trim()));
			int yLoc = (int)(mod*Double.parseDouble(mapEntries[y].trim()));
			int groupNumber = Integer.parseInt(mapEntries[3].trim());
			// groupLabel
			String groupLabel = mapEntries[4].trim();
			// signature
			String name = simplifyTwoToOne(mapEntries[5].trim());

			// Consider the FMap bounding box
			minX = (minX < xLoc? minX: xLoc);
			maxX = (maxX > xLoc? maxX: xLoc);
			minY = (minY < yLoc? minY: yLoc);
			maxY = (maxY > yLoc? maxY: yLoc);

			// add the group, if necessary
			FGroup g = new FGroup();
			// An out-of-range group number still adds the spot, but with an unnamed group that is
			// not in groups, so setUp never moves that group's center.
			if (groupNumber >= 0 & groupNumber < maxGroups)
			{
			    if (groups[groupNumber] == null)
			    {
				g = new FGroup(groupLabel);
				groups[groupNumber] = g;
			    }
			    else
				g = groups[groupNumber];
			}
			else
			    System.out.println
				("Error adding group: " + groupLabel + "[" + groupNumber + "]");

			// we have a point, and a name, add as a spot:
			currentLocation = new FLocation(new FPoint(xLoc, yLoc), name, g);
			FPoint p1 = currentLocation.source;
			currentSpot = new FSpot(currentLocation, id, p1, p1);

			boolean b = spots.add(currentSpot);
			if (b == false)
			    System.out.println
				("Error adding spot " + id + "[" + xLoc + ", " + yLoc +"]");

			// add to group, around the point
			g.addToCenter(p1);
		    }
		}
		scan.close();
	    }
	catch (FileNotFoundException e)
	    {System.out.println("SMap.java. for file <" + in + "> " + e);}
    }
    // convert to pixels, and keep a scaled array
    public void setUp(int pixWidth, int pixHeight)
    {
	// Must run after loadFromFile, because the bounds come from the loaded points; it sets both
	// base and current.
	width = pixWidth ;
	height = pixHeight;
	// Set up a FRectangle with left margin, right margin, top, bottom
	FRectangle thisScaleRect =
	    new FRectangle(new FPoint(minX, minY), new FPoint(maxX, maxY));
	Transform smapTransform = thisScaleRect.centered(width, height, margin);

	Iterator i = spots.iterator();
	while (i.hasNext())
	{
	    FSpot p = (FSpot)i.next();
	    p.base = smapTransform.applyTo( p.location.source );
	    p.current = p.base;
	}
	for (int j=0; j < maxGroups; j++)
	{
	    FGroup g = groups[j];
	    if (g != null)
	    {
		g.base = smapTransform.applyTo( g.center );
		g.current = g.base;
	    }
	}
	if (markGroup != null)
	{
	    markGroup.base = smapTransform.applyTo( markGroup.center );
	    markGroup.current = markGroup.base;
	}
    }
    // depends on setUp
    public void reset()
    {
	Iterator i = spots.iterator();
	while (i.hasNext())
	{
	    FSpot p = (FSpot)i.next();
	    p.current = p.base;
	}
	for (int j=0; j < maxGroups; j++)
	{
	    FGroup g = groups[j];
	    if (g != null)
	    {
		g.current = g.base;
	    }
	}
	if (markGroup != null)
	    markGroup.current = markGroup.base;
    }
    // depends on reset
    public void scale(FRectangle scaledBy)
    {
	// Applies to current, not base, so repeated calls compound; call reset first to scale from the
	// setUp view.
	Transform smapTransform = scaledBy.centered(width, height, margin);

	Iterator i = spots.iterator();
	while (i.hasNext())
	{
	    FSpot p = (FSpot)i.next();
	    p.current = smapTransform.applyTo( p.current );
	}
	for (int j=0; j < maxGroups; j++)
	{
	    FGroup g = groups[j];
	    if (g != null)
	    {
		g.current = smapTransform.applyTo( g.current );
	    }
	}
	if (markGroup != null)
	    markGroup.current = smapTransform.applyTo( markGroup.current );
    }
    //-------------------------------------------------------------
    /** Draw the map in (0, 0) (width, height).  Clip points to the
     * scaledBy Rectangle
     */
    public void draw(Graphics g, FRectangle scaledBy, boolean showStar)
    {
	int centerX = width/2, centerY = height/2;
	g.setColor(Color.WHITE);
	g.fillRect(0, 0, width, height);
	g.setColor(Color.RED);
	g.drawRect(0, 0, width, height);
	g.setColor(Color.GREEN);
	g.drawLine(centerX, 0, centerX, height);
	g.drawLine(0, centerY, width, centerY);
	Iterator i = spots.iterator();
	while (i.hasNext())
	{
	    FSpot p = (FSpot)i.next();
	    // next casting is safe, since it was put in this way
	    String signature = p.id + "";
	    FPoint toDraw = p.current;
	    // Only spots whose current position lies inside scaledBy are drawn.
	    if (scaledBy.contains(toDraw))
		p.drawHighlight(g, pointSize, showStar, signature);
	}
    }
    /**
     * simplify the legacy signatures,
     * something like
     * S1CS2Pb%C#RSDr#PS1PnE#bing
     * by allowing only the first signature character and
     * removing the second.
     */
    public String simplifyTwoToOne(String sig)
    {
	String simpSig = "";
	String bigSigs ="%#+";
	String simpleChar = "";
	// Keeps characters at even indices only, with '%', '#' and '+' becoming spaces. Example:
	// "S1CS2Pb%" gives "SC2b".
	for (int i=0; i < sig.length(); i+=2)
	{
	    simpleChar = sig.substring(i, i+1);
	    if (bigSigs.indexOf(simpleChar)>= 0)
		simpleChar = " ";
	    simpSig += simpleChar;
	}
	return simpSig;
    }
}

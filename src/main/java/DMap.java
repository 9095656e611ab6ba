/*
 * Builds a coloured map of locations and rebuilds one with the locations placed at the
 * two-dimensional points of an MdsDistanceMatrix. The constructor gives every group that SMap has
 * created a colour from a fixed palette. replace matches the matrix's labels to the old map's spot
 * ids, scales the points into the map's range and copies each group once, so the new groups array
 * and the new spots share the same group objects.
 */
import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

// An SMap whose groups have colours, and whose locations can be placed anew
// at the points of an MDS analysis.
public class DMap extends SMap {
    /**
     * Palette that groups take by index, repeating after eight.
     */
    static Color[] kolor = {Color.RED, Color.BLUE, new Color(0, 150, 0), Color.ORANGE,
        Color.MAGENTA, Color.CYAN, new Color(150, 75, 0), Color.GRAY};

    /**
     * The constructor gives group i the colour kolor[i % 8], so group 9 gets kolor[1], blue.
     */
    public DMap() {
        super();
        for (int i = 0; i < maxGroups; i++) {
            if (groups[i] != null) {
                groups[i].colour = kolor[i % kolor.length];
            }
        }
    }

    // A map of old's locations that m names, placed at m's 2-D points; call setUp after it.
    public static DMap replace(DMap old, MdsDistanceMatrix m) {
        DMap map = new DMap();
        map.spots = new Vector();
        map.minX = map.minY = Integer.MAX_VALUE;
        map.maxX = map.maxY = Integer.MIN_VALUE;
        // Spot ids are keyed as strings so that they can be looked up by the matrix's labels.
        HashMap<String, FSpot> byId = new HashMap<String, FSpot>();
        for (Iterator i = old.spots.iterator(); i.hasNext();) {
            FSpot s = (FSpot) i.next();
            byId.put("" + s.id, s);
        }
        // Maps each old group to its copy, so every old spot of one group ends up in one new
        // group.
        HashMap<FGroup, FGroup> twin = new HashMap<FGroup, FGroup>();
        for (int j = 0; j < map.maxGroups; j++) {
            map.groups[j] = old.groups[j] == null ? null : twin(old.groups[j], twin);
        }
        // Finds the largest absolute coordinate over all points; with mod 300 and biggest 0.5 the
        // scale is 600, and a point (0.25, -0.1) lands at (150, -60).
        double biggest = 0;
        for (int i = 0; i < m.n; i++) {
            if (m.map2D[i] != null) {
                biggest = Math.max(biggest, Math.max(Math.abs(m.map2D[i].value[0]), Math.abs(m.map2D[i].value[1])));
            }
        }
        // A matrix with no points, or with only zero coordinates, keeps scale 1 so that there is
        // no division by zero.
        double scale = biggest > 0 ? map.mod / biggest : 1;
        for (int i = 0; i < m.n; i++) {
            FSpot s = byId.get(m.label[i]);
            // Labels with no spot on the old map, and rows without a 2-D point, are left off the
            // new map.
            if (s == null || m.map2D[i] == null) {
                continue;
            }
            FGroup g = twin(s.location.group, twin);
            FPoint p = new FPoint((int) (scale * m.map2D[i].value[0]), (int) (scale * m.map2D[i].value[1]));
            map.spots.add(new FSpot(new FLocation(p, s.location.name, g), s.id, p, p));
            // The new group's centre is the mean of the points placed here only, because each copy
            // starts with no points.
            g.addToCenter(p);
            map.minX = Math.min(map.minX, p.x);
            map.maxX = Math.max(map.maxX, p.x);
            map.minY = Math.min(map.minY, p.y);
            map.maxY = Math.max(map.maxY, p.y);
        }
        return map;
    }

    // the new map's group standing for the old map's group g
    static FGroup twin(FGroup g, HashMap<FGroup, FGroup> twin) {
        if (!twin.containsKey(g)) {
            FGroup t = new FGroup(g.name);
            t.colour = g.colour;
            twin.put(g, t);
        }
        return twin.get(g);
    }
}

// A point with integer coordinates, in map units or in pixels.

public class FPoint {
    public int x, y;

    public FPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // true if p lies within size of this point in both directions
    public boolean isNear(FPoint p, int size) {
        // This is a square test with inclusive bounds: size 5 accepts points up to 5 off on each
        // axis, a box 11 wide.
        return Math.abs(x - p.x) <= size && Math.abs(y - p.y) <= size;
    }

    // true if this point lies more than margin to the right of and below p
    public boolean isMuchGreaterThan(FPoint p, int margin) {
        // The test is strict on both axes. With margin 10, (11,11) against (0,0) is true, but
        // (10,50) is not.
        return x > p.x + margin && y > p.y + margin;
    }

    public String toString() {
        return "[" + x + ", " + y + "]";
    }
}

// Holds a scale factor and offsets for mapping points between two coordinate systems.

public class Transform {
    // t.applyTo(p) ==> q
    //  qx - p  = alpha*(px - x)
    //   or,  qx = p + alpha*(px - x)
    double alpha = 1; // scaling factor
    int x = 0, y = 0; // original x, and y 
    int p = 0, q = 0; // transformed x, and y (upper left corner)

    // basic constructor
    public Transform() {
    }

    // general constructor
    public Transform(double alpha, int x, int y, int p, int q) {
        this.alpha = alpha;
        this.x = x;
        this.y = y;
        this.p = p;
        this.q = q;
    }

    /**
     * Offsets first, then scale, then shift: alpha 2, x 10, p 5 maps 13 to 5 + 2*(13 - 10) = 11.
     * The cast truncates toward zero.
     */
    public FPoint applyTo(FPoint p1) {
        int qx = p + (int) (alpha * (p1.x - x));
        int qy = q + (int) (alpha * (p1.y - y));
        return new FPoint(qx, qy);
    }

    /**
     * Only divides by alpha; x, y, p and q play no part here.
     */
    public FPoint unscale(FPoint p1) {
        int qx = (int) (p1.x / alpha);
        int qy = (int) (p1.y / alpha);
        return new FPoint(qx, qy);
    }

    public String toString() {
        return "Transform: alpha = " + alpha + " x,y = [" + x + ", " + y + "]" + " p,q = [" + p + ", " + q + "] ";
    }
}

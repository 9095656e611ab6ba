import java.util.Vector;

/**
 * Fixed-length vector of doubles. Every constructor gives at least one element, and the static
 * operations always return new objects.
 */
public class Ntuple {
    public static final int NO_DOT_PRODUCT = -1;
    public static final int X_AXIS = 0;
    public static final int Y_AXIS = 1;

    int n = 2; // default size is 2
    double[] value;

    /** Basic operations on ntuples **/
    /******************************************************
    * return a copy of n
     */

    public static Ntuple set(Ntuple n) { // clones itself
        // Scaling by 1.0 builds a new value array, so the copy shares no storage with n.
        return scale(1.0, n);
    }

    /******************************************************
    * return inner product of this.value and n.value
    *
    * return Double.NaN if they are not the same size
     */
    public static double dot(Ntuple a, Ntuple b) {
        // Only the sizes are compared. With equal n, both value arrays must hold at least n
        // elements.
        if (a.n != b.n) return Double.NaN;
        double r=0.0;
        for (int i=0; i<a.n; i++) {
            r+=a.value[i]*b.value[i];
        }
        return r;
    }
/******************************************************
* return sum(n.value, this.value)
*
* return null if they are not the same size
 */
    public static Ntuple sum(Ntuple n, Ntuple m) {
        // Callers must check for null, because a size mismatch gives no exception here.
        if (n.n != m.n)  { return null; }
        Ntuple r = new Ntuple(n.n);
        for (int i=0; i<n.n; i++) {
            r.value[i]=n.value[i]+m.value[i];
        }
        return r;
    }

/******************************************************
* return sum(n.value * alpha, this.value * beta)
*
* return null if they are not the same size
 */
    public static Ntuple sum(double alpha, Ntuple n, double beta, Ntuple m) {
        if (n.n != m.n)  { return null; }
        Ntuple r = new Ntuple(n.n);
        for (int i=0; i<n.n; i++) {
            r.value[i]=n.value[i]*alpha+m.value[i]*beta;
        }
        return r;
    }


/******************************************************
* return difference(n.value, this.value)
*
* return null if they are not the same size
 */
    public static Ntuple difference(Ntuple n, Ntuple m) {
        if (n.n != m.n)  { return null; }
        Ntuple r = new Ntuple(n.n);
        for (int i=0; i<n.n; i++) {
            r.value[i]=n.value[i]-m.value[i];
        }
        return r;
    }

/******************************************************
* return n.value * alpha
 */
    public static Ntuple scale(double alpha, Ntuple n) {
        Ntuple r = new Ntuple(n.n);
        for (int i=0; i<n.n; i++) {
            r.value[i]=n.value[i]*alpha;
        }
        return r;
    }

    /******************************************************
     * return n scaled to unit length
     */
    public static Ntuple unit(Ntuple n) {
        // A zero vector gives 1/0 = Infinity, and 0 * Infinity makes every element NaN.
        return scale(1.0/Math.sqrt(dot(n,n)),n);
    }

/******************************************************
 * return an Ntuple that is the max in each element of the array
 */
    public static Ntuple max(Ntuple[] nArray) {
        // nArray must have at least one element. The result takes the first element's length, so
        // every later element must be at least that long.
        Ntuple r = Ntuple.set(nArray[0]);
        for (int i=1; i < nArray.length; i++) {
            for (int j=0; j < r.value.length; j++) {
                double t = r.value[j];
                double u = nArray[i].value[j];
                r.value[j] = (t > u)?t:u;
            }
        }
        return r;
    }

/******************************************************
 * return an Ntuple that is the min of each element of the array
 */
    public static Ntuple min(Ntuple[] nArray) {
        // Same preconditions as max: non-empty array, with later elements at least as long as the
        // first.
        Ntuple r = Ntuple.set(nArray[0]);
        for (int i=1; i < nArray.length; i++) {
            for (int j=0; j < r.value.length; j++) {
                double t = r.value[j];
                double u = nArray[i].value[j];
                r.value[j] = (t < u)?t:u;
            }
        }
        return r;
    }


/** Applied operations on a pair of ntuples **/

/******************************************************
 * return median(this.value, n.value)
 *
 * defined as the average of the original vectors.
 */
    public static Ntuple median(Ntuple n, Ntuple m) {
        // The sizes must match, because sum returns null otherwise.
        return Ntuple.scale(0.5,Ntuple.sum(n,m));
    }

/** Operations on arrays of Ntuples **/

/******************************************************
 * return an array of Ntuples centered
 */
    public static Ntuple[] centered(Ntuple[] nArray, Ntuple nCenter) {
        Ntuple[] r = new Ntuple[nArray.length];
        for (int i=0; i < nArray.length; i++) {
            // An entry whose size differs from nCenter comes back null.
            r[i]=Ntuple.difference(nArray[i], nCenter);
        }
        return r;
    }

    //***********************************************************
    // Create an array of n-dimensional zero vectors
    //***********************************************************
    public static void init(Ntuple[] nArray, int n) {
        for (int i=0; i < nArray.length; i++) {
            nArray[i] = new Ntuple(n);
        }
    }
    //***********************************************************
    // Copy the projection of the dataset from the direction vector
    // to axis of the result
    //***********************************************************
    public static boolean projection(Ntuple[] v, int axis, Ntuple direction, Ntuple[] p) {
        // The elements of p must already exist, for example from init. The axis is checked only
        // against p[0], and on false p is left untouched.
        if ((v == null) || (p == null) || (direction == null) ||
                (v.length != p.length) || (axis < 0) ||
                (axis >= p[0].n) || (direction.n != v[0].n)) {
            return false;
        }

        Ntuple ds = unit(direction);
        for (int i = 0; i < v.length; i++) {
            // Only the chosen coordinate of each p[i] is written. Its other coordinates keep their
            // values.
            p[i].value[axis] = dot(ds, v[i]);
        }
        return true;
    }
    //***********************************************************
    // One way of making a 2-d scatter plot. Project onto an x-axis.
    // Then make a 2nd orthogonal direction and project all the points
    // in that direction. copy the data into a 2-axis set of points
    //***********************************************************
    public static boolean orthoprojection(Ntuple[] v, Ntuple dx, Ntuple dy, Ntuple[] p) {
        int numVars = v[0].n;
        int numExamples = v.length;
        if ((v == null) || (p == null) || (p.length != numExamples) ||
                (dx.n != numVars) || (dy.n != numVars)) {
            return false;
        }

        Ntuple.projection(v, Ntuple.X_AXIS, dx, p);
        Ntuple ds = Ntuple.unit(dx);
        // Removes dy's component along the unit x direction, so the y direction is orthogonal to
        // dx. For example, dx=(1,0) and dy=(1,1) give newDir=(0,1).
        Ntuple newDir = Ntuple.sum(dy,Ntuple.scale(-Ntuple.dot(dy,ds),ds));
        Ntuple.projection(v, Ntuple.Y_AXIS, newDir, p);

        // Echoes at most the first 10 projected points.
        for (int i=0; i<10; i++) {
            if ( i < p.length) {
                System.out.println("N 281.  [x,y]" + i + " = " + p[i]);
            }
        }
        return true;
    }

    //***********************************************************
    // Another way of making a 2-d scatter plot. Project onto an x-axis.
    // Find the orthogonal direction with the largest total energy
    //  and project all the points with that plane remove.
    // copy the results into a 2-axis set of points
    //***********************************************************
    public static boolean bestOrthoprojection(Ntuple[] v, Ntuple dx, int nBest2ndDir, Ntuple[] p) {
        int numVars       = v[0].n;
        int numExamples   = v.length;
        Ntuple ds         = null;
        double totalVar=0;
        double maxVar=0;
        // Each residual that beats every earlier one is inserted at the front. Index 0 is then the
        // largest, index k the k-th earlier record, and v[0] sits last as a fallback.
        Vector candidates = new Vector();
        if ((v == null) || (p == null) || (p.length != numExamples) ||
                (dx.n != numVars)) {
            return false;
        }

        Ntuple.projection(v, Ntuple.X_AXIS, dx, p);

        //find the ortho candidate with the largest variance in its residual
        candidates.add(v[0]);
        ds = Ntuple.unit(dx);
        for (int j=0; j < v.length; j++) {
            Ntuple pp = v[j];
            // Residual of the point after removing its component along dx.
            pp = Ntuple.sum(pp, Ntuple.scale(-Ntuple.dot(pp,ds),ds));
            totalVar = Ntuple.dot(pp,pp);
            if (totalVar > maxVar) {
                maxVar = totalVar;
                candidates.add(0, pp);
            }
        }
        Ntuple newDir;
        // An index beyond the candidates falls back to the largest residual.
        if (nBest2ndDir < candidates.size()) {
            newDir = (Ntuple) candidates.get(nBest2ndDir);
        } else {
            newDir = (Ntuple) candidates.get(0);
        }
        Ntuple.projection(v, Ntuple.Y_AXIS, newDir, p);
        return true;
    }


    public static boolean show(Ntuple[] nArray, int n) {
        if (nArray == null || n < 0) { return false;}
        System.out.println("Array of Ntuples");
        // Prints no more than n entries and never runs past the array.
        for (int i=0; (i<n) && (i< nArray.length); i++) {
            System.out.println("" + i + " " + nArray[i].toString());
        }
        return true;
    }


    //constructors
    public Ntuple(int[] x) {
        // An empty array gives one zero element rather than a zero-length value.
        if (x.length < 1) {
            value = new double[1];
            n = 1;
        } else {
            n = x.length;
            value = new double[n];
            for (int i = 0; i < n; i++) {
                value[i] = x[i];
            }
        }
    }
    public Ntuple(double[] x) {
        if (x.length < 1) {
            value = new double[1];
            n = 1;
        } else {
            // The array itself is kept, not copied, so later writes to x show through.
            value = x;
            n = x.length;
        }
    }
    public Ntuple(int n) {
        // Sizes below 1 are raised to 1.
        this.n = (n < 1) ? 1 : n;
        value = new double[this.n];
    }

    public Ntuple() {
        value = new double[n];
    }

    public String toString() {
        // Reports value.length rather than the field n.
        String out = "{n = "+value.length+" [" +value[0];
        for (int i=1; i < value.length; i++) {
            out += ", " + value[i];
        }
        return out + "]}";
    }
}

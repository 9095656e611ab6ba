import java.util.Hashtable;
import java.util.Vector;

/**
 * Counts and logs keyed by location number written as a decimal string; an absent key means zero.
 */
public class SearchCount
{
    /** The new counter to maintain, its signature, filter requirements, etc each has
     * the appearance of an independent counter.  The method to add two counters, gives
     * the LOGICAL OR of the individual counters, in the summed counter.  In effect the
     * OR stands for CUMULATIVE frequency: all items matching either counter at all are
     * counted in the one number/one counter;
     */

     public String name = "";
    /** counts given by signature
     */

    public Hashtable<String, Integer> counter;

    /** log file of the searches on the huge data set
     */

    public Hashtable<String, Vector<CountPanel.LogEntry>> log;
    // Some more stuff to describe the search
    public Vector<RCharacter> search; // with this is the same signature as the CountPanel signature
    /**
     * These flags only select the labels in toString; before1, mid1 and after1 add just a space.
     */
    public boolean field1 = false, field2 = false, field3=false, field4 = false,
	field5 = false, field6 = false, before1=false, before2=false, before3=false,
	mid1=false, mid2=false, mid3=false, after1=false, after2=false, after3=false;

    public SearchCount ()
    {
	// counter is left null here; it must be assigned before removeFromSearchCount or the
	// combinators use it.
	log = new Hashtable ();
    }
    // Source for the search parameters
    public String toString ()
    {
	String str = "" + name + ":";
	if (field1)
	    str +=" Main entries";
	if (field2)
	    str +=" Var.entries;";
	if (field3)
	    str +=" First field;";
	if (field4)
	    str +=" First var.;";
	if (field5)
	    str +=" Second field;";
	if (field6)
	    str +=" Second var;";

	if (before1)
	    str +=" ";
	if (before2)
	    str +=" initial only;";
	if (before3)
	    str +=" not initial;";

	if (mid1)
	    str +=" ";
	if (mid2)
	    str +=" super only;";
	if (mid3)
	    str +=" not super";

	if (after1)
	    str +=" ";
	if (after2)
	    str +=" final only";
	if (after3)
	    str +=" not final";

	return str;
    }
    //---------------------------------------------------------------------------
    /** Return the sum of two counters: the sum of  the two numbers on matching
     * signatures in the two counts.
     */
    public static SearchCount addSearches (SearchCount a, SearchCount b)
    {
	SearchCount thisSearch = new SearchCount ();
	Hashtable thisCount = new Hashtable ();
	Integer aCount, bCount, zero = new Integer (0);
	// Only keys from LOC_MIN to LOC_MAX are read, so any other keys are dropped from the result.
	for (int i = RodaMap.LOC_MIN; i <= RodaMap.LOC_MAX; i++)
	{
	    aCount = a.counter.get("" + i);
	    aCount = (aCount == null? zero: aCount);
	    bCount = b.counter.get("" + i);
	    bCount = bCount == null? zero: bCount;
	    Integer newCount = new Integer
		(aCount.intValue() + bCount.intValue());
	    if (newCount.intValue() > 0)
		thisCount.put("" + i, newCount);
	    // A single log is copied into a new Vector, but its entries are shared; when both exist,
	    // both are appended, keeping duplicates.
	    Vector aLog, bLog, sumLog = new Vector ();
	    aLog = a.log.get("" + i);
	    bLog = b.log.get("" + i);
	    if (aLog == null)
		if (bLog != null)
		    thisSearch.log.put ("" + i, new Vector (bLog));
		else
		    ;
	    else
		if (bLog == null)
		    thisSearch.log.put ("" + i, new Vector (aLog));
		else
		{
		    sumLog.addAll (aLog);
		    sumLog.addAll (bLog);
		    thisSearch.log.put ("" + i, sumLog);
		}
	}
	thisSearch.counter = thisCount;
	thisSearch.search = null;
	thisSearch.name = a.name + " AND " + b.name;
	return thisSearch;
    }
    //---------------------------------------------------------------------------
    /** Like the addition, but subtract the two totals.  Absolute value -- we are
     * testing for lumpiness of the counter.
     */
    public static SearchCount subtSearches (SearchCount a, SearchCount b)
    {
	SearchCount thisSearch = new SearchCount ();
	Hashtable thisCount = new Hashtable ();
	Integer aCount, bCount, zero = new Integer (0);
	for (int i = RodaMap.LOC_MIN; i <= RodaMap.LOC_MAX; i++)
	{
	    aCount = a.counter.get ("" + i);
	    aCount = (aCount == null? zero: aCount);
	    bCount = b.counter.get ("" + i);
	    bCount = bCount == null? zero: bCount;
	    Integer newCount = new Integer
		(Math.abs (aCount.intValue()-bCount.intValue()));
	    if (newCount.intValue() > 0)
		thisCount.put ("" + i, newCount);
	    Vector aLog, bLog, diffLog = new Vector ();
	    aLog = a.log.get ("" + i);
	    bLog = b.log.get ("" + i);
	    if (aLog == null)
		if (bLog != null)
		    thisSearch.log.put ("" + i, new Vector (bLog));
		else
		    ;
	    else
		if (bLog == null)
		    thisSearch.log.put ("" + i, new Vector (aLog));
		else
		{
		    diffLog.addAll (aLog);
		    // removeAll drops every entry equal to any entry of bLog, not just one per match.
		    diffLog.removeAll (bLog);
		    thisSearch.log.put ("" + i, diffLog);
		}
	}
	thisSearch.counter = thisCount;
	thisSearch.search = null;
	thisSearch.name ="|" + a.name +" LESS " + b.name + "|";
	return thisSearch;
    }
    //--------------------------------------------------------------------
    /** Creates a SearchCount with values scaled by a factor
     */

    public static SearchCount scaleSearches (SearchCount a, double factor)
    {
	SearchCount thisSearch = new SearchCount ();
	Hashtable thisCount = new Hashtable ();
	Integer aCount, zero = new Integer (0);
	for (int i = RodaMap.LOC_MIN; i <= RodaMap.LOC_MAX; i++)
	{
	    aCount = a.counter.get ("" + i);
	    aCount = (aCount == null? zero: aCount);
	    Integer newCount = new Integer
		( (int) (aCount.intValue()*factor) );
	    if ( newCount.intValue() > 0)
		thisCount.put ("" + i, newCount);
	}
	thisSearch.counter = thisCount;
	// The log is shared with a, not copied, so changes through either one show in both.
	thisSearch.log = a.log;
	thisSearch.search = null;
	thisSearch.name = a.name + " BY " + factor;
	return thisSearch;
    }
    //------------------------------------------------------------------------
    /** Takes one entry away from the count and the log for this target.
     */

    public void removeFromSearchCount (String target, int iEntry)
    {
	// A missing or zero count leaves both the count and the log unchanged; iEntry must be a valid
	// index into that log.
	Integer count = counter.get(target);
	if ( count != null && count.intValue() > 0)
	{
	    count = new Integer (count.intValue()-1);
	    counter.put (target, count);
	    Vector log1 = log.get (target);
	    if (log1 != null)
		log1.removeElementAt (iEntry);
	}
    }
}

/*
 * Builds a fixed table of flags, each parsed from its RPair string into RCharacters and paired
 * with a readable name, and finds which table entry a piece of text begins with. listName repeats
 * the names of list in the same order, so an index from getFlagIndex selects the matching name in
 * either array.
 */
import java.util.Vector;

/** Periods, left-pointing arrows, and other syllable markers
 */
public class RodaFlag  {

  public Vector<RCharacter> value; // parsed from valueString
  String valueString;
  String name; //* A human-readable name for the flag (e.g. "[?]")

    /** The known flags, each built from its RPair string and its name.
     */

   public static RodaFlag[] list = {
           new RodaFlag("[2", "[k]"),
           new RodaFlag("[3", "[s]"),
           new RodaFlag("[4", "[e]"),
           new RodaFlag("[5", "[?]"),
           new RodaFlag("[6", "[!]"),
           new RodaFlag("[7", "[*]"),
           new RodaFlag("[8", "[**]"),

           new RodaFlag("]1", "[AL]"),
           new RodaFlag("]2", "[B]"),
           new RodaFlag("]3", "[D]"),
           new RodaFlag("]4", "[F]"),
           new RodaFlag("]5", "[L]"),
           new RodaFlag("]6", "[R]"),
           new RodaFlag("]7", "[T]"),
           new RodaFlag("]8", "[V]"),

           new RodaFlag("[0a0X1]0", "[a.]"),
           new RodaFlag("[0s0g0X1]0", "[sg.]"),
           new RodaFlag("[0p0l0X1]0", "[pl.]"),
           new RodaFlag("[0p0l0a0X1]0", "[pla.]"),
           new RodaFlag("[0r0]0", "[r]"),
           new RodaFlag("[0]0", "[]"),
   };


    public static String[] listName = {
            "[k]",
            "[s]",
            "[e]",
            "[?]",
            "[!]",
            "[*]",
            "[**]",
            "[AL]",
            "[B]",
            "[D]",
            "[F]",
            "[L]",
            "[R]",
            "[T]",
            "[V]",
            "[a.]",
            "[sg.]",
            "[pl.]",
            "[pla.]",
            "[r]",
            "[]",
    };


    /**
     * Leaves valueString and name null; getFlagIndex only scans list, whose entries all come from
     * the two-argument constructor.
     */
    public RodaFlag () {
        value = null;
    }

    public RodaFlag (String v, String name) {  // (e.g. ["[5", "[?]"])
        // RPair.getVector splits the text into pairs and RCharacter.getVector groups them, so "[5"
        // yields a single RCharacter with root "[5" and no accents.
        value = RCharacter.getVector(RPair.getVector(v));
        valueString = v;
        this.name = name;
    }

    /********** public entry points for a Flag *********/

    public static int getFlagIndex (String str) {  // e.g. for "[2key]" return 0
        // Entries are tried in table order and the first whose valueString starts str wins, so
        // "[2key]" returns 0; null or unmatched text returns -1.
        for (int i = 0; i < list.length; i++) {
            if ((str != null) && str.startsWith(list[i].valueString)) {
                return i;
            }
        }
        return -1;




    }
}

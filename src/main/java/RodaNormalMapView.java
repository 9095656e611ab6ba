/*
 * Loads a Roda normal file into a four-level array of coded character vectors, indexed by location
 * offset, entry, field and field entry. parseHeader reads the header line for the two map ids, the
 * location range and the flip notes. It also resizes the array to fit that range, so it must run
 * before any content line is stored. openRodaNormalFileToView then converts each numbered line's
 * value and flags through RPair.getVector and RCharacter.getVector. openRodaNormalFileForHeader
 * reads only the header and returns the two ids.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
*
* <br>This module reads a Roda normal file and
* <br>converts it to a form permitting random access by
* <br>  location number, entry number, field number, and variant number.
*/

public class RodaNormalMapView {

  File                      base;
  String                    mapID;
  String                    otherID;

  int                       LOC_MIN = RodaMap.LOC_MIN; // the atlas's locations, until a header says otherwise
  int                       LOC_MAX = RodaMap.LOC_MAX;
  int                       LOC_SIZE = RodaMap.LOC_SIZE;

  boolean                   flipAllStatus                 =false;
  boolean                   flipSomeStatus                =false;

  /**
   * Sizes used when parseHeader rebuilds the array; the starting array has 3 entries, 2 fields and
   * 3 field entries instead.
   */
  final int QTY_OF_entry     = 4;
  final int QTY_OF_field     = 2;
  final int QTY_OF_fieldEntry= 4;

  // value[location - LOC_MIN][entryNbr][fieldNbr][fieldEntryNbr]
  RCharacterVector  value[][][][] = new RCharacterVector[LOC_SIZE][3][2][3];

  /**
   *  Characters that have no value are coded as a vector
   *  holding a single coded space.
   */
  public static Vector <RCharacter> EMPTY = new Vector();
  String     temp;
  int        marker                     = 0;

  /**
   * EMPTY is static, so only the first instance fills it with its single coded space.
   */
  public RodaNormalMapView() {
    super();
    if (EMPTY.isEmpty())
      EMPTY.add(new RCharacter(new RPair(RodaNormalMap.SPACE), null));
  }

  /**
   * A null file is ignored. The header comes first, and each later line needs four
   * whitespace-separated numbers. Only IOException and NumberFormatException are caught, and a
   * NumberFormatException ends reading with the earlier lines kept. Too few tokens, or indices
   * outside the array, raise an exception that leaves this method.
   */
  public void openRodaNormalFileToView (File file) {
    String                    nextLine = "Initial";
    String field =  "";
    if (file == null)
      return;
    this.base = file;
    // Normal files are read as UTF-16.
    try (BufferedReader aReader = new BufferedReader ( new InputStreamReader (new FileInputStream (file), "UTF-16"))) {

      nextLine  = aReader.readLine();
      parseHeader(nextLine);
      nextLine  = aReader.readLine();
    while ( nextLine != null ) {

      StringTokenizer aTokenizer = new StringTokenizer ( nextLine );
      field         = aTokenizer.nextToken ();   //Location number
      String field2 = aTokenizer.nextToken ();   //Entry number
      String field3 = aTokenizer.nextToken ();   //Field number
      String field4 = aTokenizer.nextToken ();   //Field Entry number
      int loc        = Integer.parseInt(field);
      int entryNum   = Integer.parseInt(field2)  ;
      int fieldNum   = Integer.parseInt(field3);
      int fieldEntry = Integer.parseInt(field4);

      // Only the first token after the numbers is the value. Later tokens are kept only when the
      // next one is a prefix of FLAGS_MARKER, such as 'Flags:'. They are then joined to the value
      // with SPACE codes, so 'ab Flags: [0x]0' gives 'ab%9[0x]0'.
      if (aTokenizer.hasMoreTokens()) {
        field =  aTokenizer.nextToken();
        //if flags
           if (aTokenizer.hasMoreTokens() ) {
             String flags = aTokenizer.nextToken() ;
             if (RodaNormalMap.FLAGS_MARKER.startsWith(flags)) {
              while ( aTokenizer.hasMoreTokens() ) {
                field = field + RodaNormalMap.SPACE + aTokenizer.nextToken();
              }
             }
           }
      } else {
        // A line with no value stores a single plain space.
        field = " ";
      }
        Vector aVector =  RCharacter.getVector(RPair.getVector(field));
        // Each location is stored at its offset from LOC_MIN, so location 1 with LOC_MIN 1 goes to
        // row 0.
        value[loc - LOC_MIN][entryNum][fieldNum][fieldEntry]  = new RCharacterVector() ;
        value[loc - LOC_MIN][entryNum][fieldNum][fieldEntry].set(aVector);
      nextLine  = aReader.readLine();
    }
    aReader.close();
    } catch (IOException e) {
      System.err.println("\nIO Exception reading file \n");
    } catch (NumberFormatException e) {
      System.err.println("\nNumber Format Exception at [" + field + "]. \n");
      System.err.println("\n" + nextLine);
    }
   }

  /**
   * Because this calls parseHeader, the value array is replaced and any data loaded before is
   * dropped. Returns the ids joined by a space, with a missing id read as empty.
   */
  public String openRodaNormalFileForHeader (File file) {
    String                    nextLine = "Initial";
    String field =  "";
    if (file == null)
      return "";
    this.base = file;
    // Normal files are read as UTF-16.
    try (BufferedReader aReader = new BufferedReader ( new InputStreamReader (new FileInputStream (file), "UTF-16"))) {
      nextLine  = aReader.readLine();
      parseHeader(nextLine);
      aReader.close();
    } catch (IOException e) {
      System.err.println("\nIO Exception reading file \n");
    } catch (NumberFormatException e) {
      System.err.println("\nNumber Format Exception at [" + field + "]. \n");
      System.err.println("\n" + nextLine);
    }
    if (mapID == null) { mapID = ""; }
    if (otherID == null) { otherID = ""; }
    return mapID + " " + otherID;
  }
/**
 *
 * @param line String
 */
  public void parseHeader(String line) {
    int start2   = -1;
    int start3   = -1;
    int start4   = -1;
    String field = "";
    String field2 = "";
    try {
    // Each start is the end of its marker, searched for after the previous one.
    start2   = line.indexOf(RodaNormalMap.HEADER1) + RodaNormalMap.HEADER1.length();
    start3   = line.indexOf(RodaNormalMap.HEADER3, start2) + RodaNormalMap.HEADER3.length() ;

    start4   = line.indexOf(RodaNormalMap.HEADER4, start3) + RodaNormalMap.HEADER4.length() ;

    // The ids split at the first space, and otherID is trimmed, so 'A B ' gives 'A' and 'B'.
    String front    = line.substring(start2,start3 - RodaNormalMap.HEADER3.length());
    int otherNameBegin = front.indexOf(RodaNormalMap.HEADER2) < 0 ? front.length() : front.indexOf(RodaNormalMap.HEADER2);
    mapID    = front.substring(0,otherNameBegin);
    otherID     = front.substring(otherNameBegin).trim();

    // This local value hides the array field, which is why the array is reached through this.value
    // below.
    String value  = line.substring(start3,start4 - RodaNormalMap.HEADER4.length());
    field = value.trim();
    if (field != null && field.length() > 0)
            LOC_MIN = Integer.parseInt(field);
    else
            LOC_MIN = RodaMap.LOC_MIN;

    // The maximum is read up to the first space after ' to ', and the flip notes are looked for in
    // the same text.
    value  = line.substring(start4).trim();
    int spaceAt = value.indexOf(RodaNormalMap.HEADER2);
    field2 = value.substring(0, spaceAt > 0 ? spaceAt : value.length());
    if (field2 != null && field2.length() > 0)
      LOC_MAX = Integer.parseInt(field2);
    else
      LOC_MAX = RodaMap.LOC_MAX;

          flipAllStatus  = value.indexOf(RodaNormalMap.HEADER5)  > -1;
          flipSomeStatus = value.indexOf(RodaNormalMap.HEADER6) > -1;
          // Example: 'Locations 1 to 20' gives LOC_SIZE 20 and a new array of 21 rows of 4 by 2 by
          // 4. A size of 0 or less keeps the old array.
          LOC_SIZE = LOC_MAX - (LOC_MIN - 1 );
          if (LOC_SIZE > 0)
            this.value = new RCharacterVector[LOC_SIZE+1][QTY_OF_entry][QTY_OF_field][QTY_OF_fieldEntry];
    } catch ( NumberFormatException e) {
      // LOC_MIN may already hold its new value while LOC_MAX and the array keep their old ones.
      System.err.println("\nNumber Format Exception at [" + LOC_MIN + "][" + LOC_MAX + "].");
      String msg = "\n" + line
                        + " <" + field2 + "> "
                        + " <" + field + ">"
                        ;
      System.err.println(msg) ;

    } catch ( Exception e) {
      // Any other error, such as a null line from an empty file or a missing marker, is printed,
      // and the values keep whatever was set before it.
      System.err.println("\nException in  [" + line + "] [" + e + "].");
    }

  }

   /**
    * Holds the coded characters of one field entry.
    */
   public class RCharacterVector {
     /**
      * set stores the given vector itself and get returns it, so callers share it with this
      * holder.
      */
     Vector <RCharacter> line = new Vector();

     public void set(Vector <RCharacter> value) {
       this.line = value;
     }
     public Vector <RCharacter> get() {
       return line ;
     }
     public String toString() {
       return line.toString();
     }
   }

}

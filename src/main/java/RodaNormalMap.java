/*
 * Splits the location records of a RodaMap into fields and field entries, and writes them to, or
 * reads them from, a text file of numbered lines. Records are read as two-character codes. DELIM
 * separates the two fields, COMMA separates entries inside a field, and SPACE stands for a space;
 * bracketed flag text is pulled out of each entry. The one-argument constructor builds an offset
 * table that the getNormalLocationData methods read. The populating constructor builds an Entry,
 * EntryVariant, Field and FieldEntry tree, which writeToFile walks, adding each level's index to
 * the line label. readFromFile passes the first line to parseHeader and keeps the text of each
 * later line in stringContents.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;
import java.util.Vector;

public class RodaNormalMap {
  /**
   * Coded tokens: DELIM splits a record into its two fields, COMMA splits a field into entries,
   * and SPACE stands for one space; toSimpleString turns them into ';', ',' and ' '.
   */
  public static final String DELIM           = "X3";
  public static final String COMMA           = "X2";
  public static final String SPACE           = "%9";
  /**
   * FieldEntry moves a whole FLAG_OPEN to FLAG_CLOSE run into the flag. Any other FLAG1 or FLAG2
   * bracket is moved together with the character after it.
   */
  public static final String FLAG1           = "[";
  public static final String FLAG2           = "]";
  public static final String FLAG_OPEN       = "[0";
  public static final String FLAG_CLOSE      = "]0";
  public static final String FLAGS_MARKER    = "Flags: "; 

  /**
   * Pieces of the header line that writeToFile builds and parseHeader splits, e.g. 'Normalized Map
   * A B Locations 1 to 20 All Fields 0, 1 are reversed.'
   */
  public static final String HEADER1         = "Normalized Map ";
  public static final String HEADER2         = " ";
  public static final String HEADER3         = "Locations ";
  public static final String HEADER4         = " to ";
  public static final String HEADER5         = " All Fields 0, 1 are reversed.";
  public static final String HEADER6         = " Some  Fields 0, 1 are reversed.";
  /**
   * Prefix written before the location number on every output line; it is empty by default, so
   * written lines begin with a space.
   */
  public String recordLabel        = "";
  
  RodaMap    base;
  String     mapID;
  String     otherID;
  
  /**
   * Set only by parseHeader, from the location range in the header.
   */
  int        LOC_MIN;
  int        LOC_MAX;
  int        LOC_SIZE;

  /**
   * Filled by the populating constructor with one Entry per location record and that entry's
   * printable form; parseContent also appends to stringContents.
   */
  Vector     <Entry>     contents       = new Vector();
  Vector     <String>    stringContents = new Vector();
  boolean    flipAllStatus              = false;
  boolean    flipSomeStatus             = false;

  final int QTY_OF_field     = 2;

  /**
   * Offset table built by the one-argument constructor, one row per location starting at
   * FIRST_LOC: [0] start of field 0 (always 0), [1] start of field 1, [2] record length. Field n
   * is the span from column n to column n+1.
   */
  int       field[][];
  int       fieldLength;
  
  /**
   * Scratch values shared by both get methods; every call overwrites them.
   */
  String     temp;
  int        marker                     = 0;
  
  /**
   * With populate false nothing is set, not even base. The offset table is not built here, so the
   * getNormalLocationData methods rely on the one-argument constructor.
   */
  public RodaNormalMap(RodaMap base, boolean populate) {
    if (populate) {
      this.base = base;
      fieldLength=base.LAST_LOC - base.FIRST_LOC + 1 ;
      int i = base.FIRST_LOC;
      for (String aRecord: base.locationData) {
        // i numbers the records from FIRST_LOC in the order of base.locationData.
        Entry entry = new Entry(i, aRecord);
        contents.add(entry);
        stringContents.add(entry.toString()); 
        i++;
      }
    }
  }
  /**
   * Builds the offset table by reading every record from FIRST_LOC to LAST_LOC through
   * base.getLocationData. Example: 'abX3%9%9cd' has length 10 and DELIM at 2, so field 1 starts at
   * 4, moves past two SPACE codes to 8, and the row is [0, 8, 10].
   */
  public RodaNormalMap(RodaMap base) {
    super();
    this.base = base;
    fieldLength=base.LAST_LOC - base.FIRST_LOC + 1 ;
    field    = new int[ fieldLength ][QTY_OF_field + 1];
    for (int i = base.FIRST_LOC; i <=base.LAST_LOC; i++) {
      temp = base.getLocationData( i );
      field[i - base.FIRST_LOC][0] = 0 ;  //table offset;
      field[i - base.FIRST_LOC][2]          = 0;
      // A null or empty record gets [0, 0, 0], so both of its fields read as empty.
      if (temp == null || temp.equals("")) {
        //Don't store record
        field[i - base.FIRST_LOC][1] = 0;
      } else {
        field[i - base.FIRST_LOC][2] = temp.length() ;  //record length;
        int offset = temp.indexOf(DELIM) ;
        // Without DELIM, field 1 starts at the record's end, which makes field 0 the whole record
        // and field 1 empty.
        if (offset < 0) {
          // No field separator
          field[i - base.FIRST_LOC][1] = field[i - base.FIRST_LOC][2];
        } else {
          //store the offset where the second field in the record begins
          offset += DELIM.length();
          // Leading SPACE codes are left out of field 1. The loop ends at the record's end because
          // an empty remainder does not start with SPACE.
          while (temp.substring(offset).startsWith(SPACE)) {
            offset += SPACE.length();
          }
          field[i - base.FIRST_LOC][1] = offset;
        }
      }
    }
  }

  /**
   * Returns the raw text of one field of a location record.
   */
  public String getNormalLocationData(int recNum, int fieldCursor) {
    // Any cursor of 2 or more is read as field 1, so the end column is at most 2.
    int fieldCol = fieldCursor < 2 ? fieldCursor : 1;
    temp = base.getLocationData(recNum) ;
    marker = field[recNum-base.FIRST_LOC][fieldCol] ;  //table offset;
    // Field 0 runs to the start of field 1, so it keeps DELIM and any SPACE codes after it. For
    // 'abX3%9%9cd', field 0 is 'abX3%9%9' and field 1 is 'cd'.
    if (marker >= 0 && temp != null) {
      // If the record's length changed after the table was built, substring can throw; the error
      // is printed and an empty string is returned.
      try {
       temp = temp.substring(marker , field[recNum - base.FIRST_LOC][fieldCol + 1] );
      } catch (StringIndexOutOfBoundsException e) {
        System.out.println("RNM 133 " + e);
        return "" ;
      }
      return temp ;
    } else
      return "";
  }
  
  
  /**
   * Returns one field of a location record without the leading
   * delimiter and leading spaces.
   */
  public String getNormalLocationDataTrimmed(int recNum, int fieldCursor) {
    int fieldCol = fieldCursor < 2 ? fieldCursor : 1;
    temp = base.getLocationData(recNum) ;
    marker = field[recNum-base.FIRST_LOC][fieldCol] ;  //table offset;
    if (marker >= 0 && temp != null) {
      try {
       temp = temp.substring(marker , 
                             field[recNum - base.FIRST_LOC][fieldCol + 1] );
       // Drops a leading DELIM, then leading SPACE codes and whitespace.
       if (temp.startsWith(DELIM)) {
         temp = temp.substring(DELIM.length());
       }
       return trimRodaSpace(temp).trim();
      } catch (StringIndexOutOfBoundsException e) {
        System.out.println("RNM 162 " + e);
        return "" ;
      }
    } else
        return "";
  }

  /**
   * Skips '+' sequences and decodes the space, delimiter
   * and comma codes into plain characters.
   * @param str String
   * @return String
   */
  public String toSimpleString(String str) {
    int loc = 0;
    String rs = "";
    String ch = "";
    if (str == null || str.trim().equals(""))
      return "";
    str = str.trim();

    // Steps two characters at a time; a trailing single character is dropped because loc + 1 must
    // stay inside the string.
    while (loc + 1 < str.length()) {
      ch = str.substring(loc,loc + 1);
      // A '+' skips four characters and adds nothing.
      if (ch.equals("+")) {
        loc+=4;
      } else {
      // A pair that is none of the three codes adds only its first character. Example: 'ab%9X2'
      // gives 'a', ' ', ',' which is 'a ,'.
      if (str.substring(loc,loc + 2).equals(SPACE)) {
        ch = " ";
      } else {
        if (str.substring(loc,loc + 2).equals(DELIM)) {
          ch = ";";
        } else {
          if (str.substring(loc,loc + 2).equals(COMMA)) {
            ch = ",";
          }
        }
    }
        rs = rs + ch;
        loc += 2;
    }
    }
    return rs;
  }

  /**
   * trimRodaSpace
   * eliminates spaces from the beginning of the line
   *
   * @param str String
   * @return String
   */
  public String trimRodaSpace(String str) {
    // Removes every leading SPACE code; a null string comes back as null.
    while (str != null && str.startsWith(SPACE))
      str = str.substring(SPACE.length());
    while (str != null && str.startsWith(SPACE))
      str = str.substring(SPACE.length());
    return str;
  }  
  
  /**
   * Shows the printable forms held in stringContents; after the one-argument constructor that list
   * is empty.
   */
  public String toString() {
      return stringContents.toString();
  }
  
  public void writeToFile(File file) {
    // Header: the map id, the other id, then the location range from base. A flip note is appended
    // only when its status flag is set.
    String label = HEADER1 +
                   base.getMapId()       + HEADER2 +
                   base.getMapIdOther()  + HEADER2 +
                   HEADER3               + base.FIRST_LOC    + 
                   HEADER4               + base.LAST_LOC;
    if (flipAllStatus)  label += HEADER5;
    if (flipSomeStatus) label += HEADER6;

    // error.log opens in the working directory in append mode and only gets a line when the map
    // writer reports an error.
    try (PrintWriter writer = new PrintWriter( new BufferedWriter(new FileWriter(file)));
      PrintWriter writer2 = new PrintWriter(new BufferedWriter(new FileWriter(new File("error.log"), true)))) {
      writer.println(label);

      // Each FieldEntry becomes one line: the label, location, variant, field and entry indices,
      // then the value. With an empty recordLabel, entry 0 of field 1 at location 5 holding 'cd'
      // becomes ' 5 0 1 0 cd'.
      for (Entry entry: contents) 
        entry.writeToPrintWriter(writer,recordLabel);
      if(writer.checkError())  
        writer2.println("Error writing to: " + file);
        writer.close();
        writer2.close();
    } catch(IOException e) {
      System.err.println("\n Error " + e +  " writing to: " + file);
    }
  }
  
  /**
   * The first line is taken as the header and each later line as content. Any exception, such as a
   * badly formed header or a non-numeric line, stops reading and is printed.
   */
  public void readFromFile(File file) {
    String line = "";

    try (PrintWriter writer2 = new PrintWriter(new BufferedWriter(new FileWriter(new File("error.log"), true)));
      Scanner scanner = new Scanner(file)) {
      if (scanner.hasNext()) {
        line = scanner.nextLine();
        parseHeader(line);
        while (scanner.hasNext()) {
          line = scanner.nextLine();
          parseContent(line);
        }
      } else {
          // An empty file leaves the header values unchanged and adds a note to error.log.
          scanner.close();
          writer2.println("Error writing to: " + file + ".  No content in file");
          writer2.close();
      }
    } catch (Exception e){
      System.err.println("\n Error " + e +   " reading from: " + file);
    }
  }
  
  /**
   * Each marker is found by its first occurrence in the line; if one is missing, substring throws.
   */
  public void parseHeader(String line) {
    int start1 = -1;
    int start2 = -1;
    int start3 = -1;
    
    start1  = line.indexOf(HEADER1);
    start2  = line.indexOf(HEADER3);
    start3  = line.indexOf(HEADER4);

    String front    = line.substring(start1 + HEADER1.length(),start2);
    // The ids split at the first space. For front 'A B ', mapID is 'A' and otherID is ' B ', with
    // its spaces kept.
    int otherNameBegin = front.indexOf(HEADER2) < 0 ? front.length() : front.indexOf(HEADER2);
    mapID    = front.substring(0,     otherNameBegin);
    otherID     = front.substring(otherNameBegin);

    String partA = line.substring(start2 + HEADER3.length(), start3).trim();
    // An empty range value gives 0; a non-numeric one throws NumberFormatException.
    if (partA != null && partA.length() > 0)
      LOC_MIN = Integer.parseInt(partA);
    else
      LOC_MIN = 0;
    // The maximum is the text after ' to ' up to the next space. From '20 All Fields 0, 1 are
    // reversed.' it reads 20, and the same text is searched for the flip notes.
    String rest = line.substring(start3 + HEADER4.length()).trim();
    int spaceAt = rest.indexOf(HEADER2);
    partA = rest.substring(0, spaceAt > 0 ? spaceAt : rest.length());
    if (partA != null && partA.length() > 0)
      LOC_MAX = Integer.parseInt(partA);
    else
      LOC_MAX = 0;

    flipAllStatus  = rest.indexOf(HEADER5)  > -1;
    flipSomeStatus = rest.indexOf(HEADER6) > -1;
  }

  /**
   * Reads the four index numbers only to check that they are there. The rest of the line, the
   * value and flags with a leading space, is added to stringContents. A non-numeric token throws
   * InputMismatchException from nextInt. A line with nothing after the fourth number adds nothing
   * and prints nothing.
   */
  public void parseContent(String line) {
    Scanner scanner = new Scanner(line);
    if (scanner.hasNext()) {
      int loc = scanner.nextInt();
      if (scanner.hasNext()) {
        int entryNum = scanner.nextInt();
        if (scanner.hasNext()) {
          int field = scanner.nextInt();
          if (scanner.hasNext()) {
            int fieldEntry = scanner.nextInt();
            if (scanner.hasNext()) {
              line = scanner.nextLine();
              stringContents.add(line);
            }
          } else {
            System.err.println("Error reading Roda Normal File.  No fieldEntry number");
          }
        } else {
          System.err.println("Error reading Roda Normal File.  No field number");
        }
      } else {
        System.err.println("Error reading Roda Normal File.  No entry number");
      }
    } else {
      System.err.println("Error reading Roda Normal File.  No location number");
    }
  }

    /**
     * Holds one location's raw record and its parsed variants. An empty or null record has no
     * variant. A record without DELIM has one variant with a single field. A record with exactly
     * one DELIM has one two-field variant. A record with two or more DELIMs has no variant, so it
     * writes no lines.
     */
    class Entry   {

      int                          location;
      String                       value;
      Vector <EntryVariant>  variant = new Vector();

      public Entry(int location, String value) {
        this.location = location;
        this.value    = value;
        int index = 0;
        if (value == null || value.equals("")) {
          //There no field information to process.
        } else {
          index = value.indexOf(DELIM) ;
          if (index < 0) {
            //There are no field entries and this one field.
            variant.add(new EntryVariant(value));
          } else {
              if (value.indexOf(DELIM, index + DELIM.length()) < 0) {
                variant.add(new EntryVariant(value, index));  //2 fields only.
              }
          }
        }
      }

      /**
       * Adds the location, then each variant's index, to the label before handing it down.
       */
      public void writeToPrintWriter(PrintWriter writer, String label) {
        label += " " + location;
        int labelCount = 0;
        for (EntryVariant current: variant) {
          current.writeToPrintWriter(writer, label + " " + labelCount);
          labelCount++;
        } 
      }

      /**
       * Multi-line dump kept in stringContents; the nested toString calls decode values with
       * toSimpleString.
       */
      public String toString() {
        String rs= "\n\n" + location + ": " + value;
        int labelCount = 0;
        for (EntryVariant current: variant) {
          rs += "\n\t" + " Entry Variant " + labelCount + ": " + current.toString();
          labelCount++;
        }
        return rs;
      }
    }  // Entry



  /**
   * One reading of a record as one or two Fields.
   */
  class EntryVariant {
    Vector <Field> value      = new Vector();

    public EntryVariant(String data) { 
      value.add(new Field(data));
    }
    /**
     * Splits at the DELIM found at index. Field 1 starts after DELIM, clamped to the end, so a
     * record ending in DELIM gets a field 1 with no entries. Example: 'aX2bX3c' gives field 0
     * entries 'a' and 'b' and field 1 entry 'c'.
     */
    public EntryVariant(String data, int index) {
      value.add(new Field(data.substring(0,index)));
      index = (index + DELIM.length()) < data.length()
          ? (index + DELIM.length()) : data.length();
      value.add(new Field(data.substring(index), 1));
    }

    public void writeToPrintWriter(PrintWriter writer, String label) {
      int labelCount = 0;
      for (Field current: value) {
        current.writeToPrintWriter(writer, label + " " + labelCount);
        labelCount++;
      }
    }

    public String toString() { 
      String rs= "";
      for (Field current: value) {
        rs += "\n\t\t" + current.toString() ;
      }
      return rs;
    }
  }  //EntryVariant


  /**
   * Entries of one field, split on the COMMA code; fieldNumber is 0 or 1 as passed and shows only
   * in toString.
   */
  class Field {
    Vector <FieldEntry>   variant = new Vector();
    int             fieldNumber   = 0;

    public Field(String data) {
          this(data, 0);
    }
    public Field(String data, int fieldNumber) {
      this.fieldNumber = fieldNumber;
      Scanner scanner = new Scanner(data).useDelimiter(COMMA);
      while (scanner.hasNext())  {
        variant.add(new FieldEntry(scanner.next()));
      }
    }

    public String get(int index) { 
      return variant.get(index).value;
    }

    /**
     * Returns the internal vector itself, so changes made to it change this field.
     */
    public Vector <FieldEntry> getAll() {
      return variant;
    }

    public void set(String value, int index) {
      variant.set(index,new FieldEntry(value));
    }

    /**
     * Keeps the given vector itself, not a copy.
     */
    public void setAll(Vector <FieldEntry> value) {
      this.variant = value;
    }

    public void writeToPrintWriter(PrintWriter writer, String label) {
      int labelCount = 0;
      for (FieldEntry current: variant) {
        current.writeToPrintWriter(writer, label + " " + labelCount);
        labelCount++;
      }
    }

    public String toString() {
      String rs= "Field # " + fieldNumber;
      int labelCount = 0;
      for (FieldEntry current: variant) {
        rs += "\n\t\t\t Field Variant " + labelCount + ": " + current.toString();
        labelCount++;
      }
      return rs;
    }
  } // Field

   /**
    * FieldEntry
    * <br>value - string of characters
    * <br>flag  - string of flag(s)
    */
 class FieldEntry{
    /**
     * FLAG, with its two leading spaces, separates value from flag on written lines, and
     * readFromFile splits on it.
     */
    public static final String FLAG = "  Flags: ";
    /**
     * Value given to a null or empty piece; the flag of such an entry stays null.
     */
    public static final String NULL_FIELD_ENTRY = "<null field>";

    String value ;
    String flag  ;
    public FieldEntry() {
      value = "";
      flag = "";
    }
    /**
     * Separates flag text from the value. A '[0 ... ]0' run is moved to the flag whole, and the
     * text on either side is joined with a SPACE code. Example: 'ab[0x]0cd' gives flag '[0x]0' and
     * value 'ab%9cd'.
     */
    public FieldEntry(String data) {
      if (data == null || data.length() < 1) {
        set(NULL_FIELD_ENTRY);
      } else {
        String myData = data + "  ";
        int start = myData.indexOf(FLAG_OPEN);
        String flag = "";
        if (start >= 0) {
          // Need to remove flags from the data
          data = "";
          int samp = myData.indexOf(FLAG_CLOSE, start);
          if (samp >= 0) {
            flag = myData.substring(start,samp + FLAG_CLOSE.length());
            if (start > 0)
              data += myData.substring(0,start);
            if (samp < myData.length() - 2) {
              data += SPACE + myData.substring(samp + FLAG_CLOSE.length());
            }
          }else {
            // Without a closing code, everything from '[0' on, the padding included, becomes the
            // flag.
            data += myData.substring(0,start);
            flag += myData.substring(start);
          }
        }

        // The padding keeps the two-character read at a bracket in the last position inside the
        // string.
        data = data.trim() + "  ";
        start = data.indexOf(FLAG1);
        // Each remaining '[' is moved to the flag with the character after it and replaced by a
        // SPACE code. For example, 'ab[1cd' gives flag ' [1' and data 'ab%9cd'. The search resumes
        // after the inserted code.
        while (start >= 0) {
          flag  += " " + data.substring(start,start + FLAG_OPEN.length());
          data = data.substring(0,start) + SPACE +
                   data.substring(start + FLAG_OPEN.length());
          start = data.indexOf(FLAG1, start + SPACE.length());
        }
        
        // Same treatment for ']' and the character after it.
        start = data.indexOf(FLAG2);
        while (start >= 0) {
          flag  += " " + data.substring(start,start + FLAG_CLOSE.length());
          data = data.substring(0,start) + SPACE +
                   data.substring(start + FLAG_CLOSE.length());
          start = data.indexOf(FLAG2, start + SPACE.length());
        }
        // Leading SPACE codes and whitespace, the padding included, are removed from the value.
        setFlag(flag);
        set(trimRodaSpace(data).trim());
      }
    }

    /**
     * Joins value and flag with a SPACE code.
     */
    public String get() {
      return value + "%9" + flag;
    }

    public String getValue() {
      return value;
    }

    public String getFlag() {
      return flag;
    }

    public void set(String value) {
      this.value = value;
    }

    public void setFlag(String value) {
      this.flag = value;
    }

    /**
     * writeToPrintWriter
     * @param writer PrintWriter
     * @param label String
     */
    public void writeToPrintWriter(PrintWriter writer, String label) {
      // Writes the label and the value, then FLAG and the flag only when a flag is present.
      String line = label + " " + value;
      if (flag != null && !flag.equals(""))
        line = line + FLAG + flag;
      writer.println(line);
    }

    /**
     * readFromFile
     *
     * @param line String
     * @return FieldEntry
     */
    public FieldEntry readFromFile(String line) { 
      // Builds a new entry from a value and flag suffix and leaves this entry unchanged. FLAG must
      // appear after position 0 to split; otherwise the whole line becomes the value.
      FieldEntry entry = new FieldEntry();
      int flagLoc = line.indexOf(FLAG);
      if (flagLoc > 0) {
        entry.value = line.substring(0,flagLoc);
        entry.flag  = line.substring(flagLoc + FLAG.length());
      } else { 
        entry.value = line;
        entry.flag  = "";
      }
      return entry;
    }
    public String toString() {
      // The decoded value, followed by 'Flags: ' and the flag when one is present.
      String rs= toSimpleString(value);    
      if (flag != null && !flag.equals(""))
        rs = rs + FLAGS_MARKER +flag ;
      return rs;
    }
  }  // FieldEntry

 
}  //Roda Normal Map Object

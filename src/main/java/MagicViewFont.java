/*
 * Turns a pair of one-character font codes into a glyph image from a RodaFont. The font
 * constructor builds a fixed table that maps each code character to an integer index. getImage
 * turns the first code into a column and the second into a row, then asks the font for that cell.
 */
import java.awt.Image;
import java.util.Hashtable;

/**
 *   This class connects the  2-character roda font code with an image associated with that font code.
 *
 */
public class MagicViewFont {
    RodaFont theFont;

    // maps each code character to an index into the font
    Hashtable<String,Integer> theCode = new Hashtable<String,Integer>();

    /**
     * Leaves theFont null and theCode empty; only the RodaFont constructor fills the table.
     */
    public MagicViewFont() {}

    public MagicViewFont(RodaFont f) {
        this.theFont = f;
        theCode.put("1",1);
        theCode.put("2",2);
        theCode.put("3",3);
        theCode.put("4",4);
        theCode.put("5",5);
        theCode.put("6",6);
        theCode.put("7",7);
        theCode.put("8",8);
        theCode.put("9",9);
        theCode.put("0",0);
        theCode.put("a",1);
        theCode.put("b",2);
        theCode.put("c",3);
        theCode.put("d",4);
        theCode.put("e",5);
        theCode.put("f",6);
        theCode.put("g",7);
        theCode.put("h",8);
        theCode.put("i",9);
        theCode.put("j",10);
        theCode.put("k",11);
        theCode.put("l",12);
        theCode.put("m",13);
        theCode.put("n",14);
        theCode.put("o",15);
        theCode.put("p",16);
        theCode.put("q",0);
        theCode.put("r",17);
        theCode.put("s",18);
        theCode.put("t",19);
        theCode.put("u",20);
        theCode.put("v",21);
        theCode.put("w",22);
        theCode.put("X",25);
        theCode.put("y",24);
        theCode.put("z",23);
        theCode.put("[",26);
        theCode.put("]",27);
        theCode.put("%",28);
    }

   /**
    * The column is the first code's index minus one and the row is the second code's index, with 0
    * used for either when its code is not in the table; for example "c" then "5" gives column 2,
    * row 5.
    */
   public Image getImage(String first, String second) {
       Integer firstCode = theCode.get(first);
       Integer secondCode = theCode.get(second);
       Integer column = (firstCode == null) ? 0 : firstCode - 1;
       Integer row = (secondCode == null) ? 0 : secondCode;
       return theFont.getFontChar(column,row);
    }

    public String toString() {
       return "MagicViewFont{"+theCode+"]";
    }
}

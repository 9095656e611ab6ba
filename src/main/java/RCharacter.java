import java.awt.Graphics;
import java.util.Vector;

/**
 * Describes one RPair, including possible accent() marks.
 */

public class RCharacter {

  boolean superPosition = false;

  /**
   * Accent slots are indexed 1 to 9. Slot 0 is never read by match, toString or drawMe.
   */
  RPair root;
  RPair[] accent = new RPair[10];


  boolean wildAccent = false;  // true if all the accent() values should be ignored.
  boolean wildRoot   = false;  // true if the main value should be ignored.

  static final String WILDCARD = "*";
  /**
   * hasAccentMark returns 0 for this pair, which getVector treats as a superposition marker.
   */
  static final RPair SUPER_POSITION = new RPair("+0");

  static final String ACCENTMARK = "+";
  static final String ACCENTNUM = "9";
  static final RPair SPACER = new RPair("%9");

  static final RPair NILMARK = new RPair(WILDCARD + "0");
  static final int FAIL =  -1;

  /**** Constructor ******************************************************/

  public RCharacter(RPair i, RPair[] a) { // ( RPair rootChar, RPair[10] accentMarks)
    root = i;
    accent = a;
  }

  /*********** methods ********************/

  public boolean match(RCharacter rc) {
    // returns true if the new RCharacter matches the root and all of the accent()s of the current one.
    // If this RCharacter has a field that is '*' that counts as a wildcard
    if (rc == null) {
      return false;
    }
    if (!root.match(rc.root)) {
      return false;
    }

    if (matchAccent(rc)) {
      return true;
    } else {
      return false;
    }
  }

  public boolean matchAccent(RCharacter rc) {
    // returns true if the new RCharacter matches all of the accent()s of the current one.
    // If this RCharacter has a field that is '*' that counts as a wildcard
    if (wildAccent || rc.wildAccent) {
      return true;
    } else if (accent == null) {
      return true;
    }

    boolean matchSoFar = true;  // the ith element of new is valid
    // A null slot in this character accepts anything in rc. Only non-null slots must match.
    for (int i = 1; ((i < accent.length) && matchSoFar); i++) {  // 0 element is ignored
      if (accent[i] == null) {
        matchSoFar = true;  // we could break here
      } else {
        matchSoFar = accent[i].match(rc.accent[i]);
      }
    }

    return matchSoFar;
  }

  /**** static methods ********************/

  public static Vector<RCharacter> empty() {
    String testS = "%9";
    return RCharacter.getVector(RPair.getVector(testS));
  }

  public static Vector<RCharacter> test() {

    String testS = "a0b0c0+0d0e0";
    return RCharacter.getVector(RPair.getVector(testS));
  }

  /**
   * A character is emitted only when the next non-accent pair arrives. Each "+k" stores the pair
   * after it in slot k of the character just read. A "+0" makes the next key character read
   * superposed. For example, "a0+3x1b0" gives a0 with x1 in slot 3, followed by b0.
   */
  public static Vector<RCharacter> getVector(Vector<RPair> rPairVector) {
    // processes a Vector of RPair, with all the +a type (accent) chars
    // into a Vector of RCharacter, which can contain accents()
    Vector<RCharacter> v = new Vector<RCharacter>();
    RPair[] rPair_Array = new RPair[10];

    RPair keyChar = null;
    boolean superPosition = false;      // applies to the character stored next
    boolean nextSuperPosition = false;  // set by a +0, applies to the following character

    int accentNum = 0;
    boolean awaitKeyChar = true;
    int isAccent;

    if (rPairVector == null) return null;

    // The marker is added to the caller's Vector, which changes it. It flushes the last character
    // and is itself never emitted.
    rPairVector.add(new RPair("a9")); // add an end marker

    for (RPair r : rPairVector) {  // traverse input Vector
      isAccent = hasAccentMark(r);

      if (isAccent < 0) {  // this is a new RPair
        if (awaitKeyChar) {
          RCharacter rc = new RCharacter(keyChar, rPair_Array);
          rc.superPosition = superPosition;
          v.add(rc);
          superPosition = nextSuperPosition;
          nextSuperPosition = false;

          rPair_Array = new RPair[10];
          keyChar = r;
        } else {
          rPair_Array[accentNum] = r;
          awaitKeyChar = true;
        }
      } else if (isAccent == 0) {  // +0 signals superPosition
        nextSuperPosition = true;
      } else if (isAccent <= 9) {  // this is an accent()
          awaitKeyChar = false;
          accentNum = isAccent;
      }
    }
    // The first emitted entry has a null root. Empty input still yields an empty Vector.
    v.removeElementAt(0); // drop the initial null entry.
    return v;
  }

  /**
   * Returns the digit after "+", or FAIL for any other pair or for a non-digit number.
   */
  public static int hasAccentMark(RPair r) {
    int aNum = FAIL;
    if (r.alpha.equals("+")) {
      try {
        aNum = Integer.parseInt(r.num);
      } catch (NumberFormatException e) {
        aNum = FAIL;
      }
    }
    return aNum;
  }

  /****public entry points for an RCharacter *******************/

  public String toString() {
    String out;
    if (superPosition) {
      out = "^" + root;
    } else { //if not SuperPosition
      out = "" + root;
    }
    if (accent != null) {
      for (int i = 1; i < accent.length; i++) {
        if (accent[i] != null) {
          out += " . " + i + ": " + accent[i];
        }
      }
    }
    return out + "";
  }

  /****public entry points for an RCharacter *******************/

  public String toLongString() {
    String out;
    if (superPosition) {
      out = "\n{^" + root + " = ";
    } else { //if not SuperPosition
      out = "\n{ " + root + " = ";
    }

    for (int i = 1; i < accent.length; i++) {
      out += " . " + i + ": " + accent[i];
    }
    return out + "} ";
  }

//******************************************************************+
//**** drawing functions

  public void drawMe(MagicViewFont magicFont,
                     Graphics g,
                     int xBase, int yBase,
                     int charWidth, int charHeight) {

    // Accent slot k is drawn at grid column (k-1)%3 and row (k-1)/3. Slot 5, the centre, is not
    // drawn. For example, charWidth 30 gives x offsets 0, 10 and 20 for 15-pixel accents.
    int offsetX = charWidth / 3;
    int offsetY = charHeight / 3;
    int baseY = yBase;
    int acW = charWidth / 2;  // 1/4 of the full size, to exactly cover target
    int acH = charHeight / 2;
    // Characters that are not superposed are drawn half a cell lower, while superposed ones sit at
    // yBase.
    if (!superPosition) {
      baseY += charHeight/2;
    }

    root.drawMe(magicFont, g, xBase, baseY, charWidth, charHeight);
    if (accent != null) {
      if (accent[1] != null) {
        accent[1].drawMe(magicFont, g, xBase, baseY, acW, acH);
      }
      if (accent[2] != null) {
        accent[2].drawMe(magicFont, g, xBase + offsetX, baseY, acW, acH);
      }
      if (accent[3] != null) {
        accent[3].drawMe(magicFont, g, xBase + offsetX + offsetX, baseY, acW, acH);
      }
      if (accent[4] != null) {
        accent[4].drawMe(magicFont, g, xBase, baseY + offsetY, acW, acH);
      }
      if (accent[6] != null) {
        accent[6].drawMe(magicFont, g, xBase + offsetX + offsetX, baseY + offsetY, acW, acH);
      }
      if (accent[7] != null) {
        accent[7].drawMe(magicFont, g, xBase, baseY + offsetY + offsetY, acW, acH);
      }
      if (accent[8] != null) {
        accent[8].drawMe(magicFont, g, xBase + offsetX, baseY + offsetY + offsetY, acW, acH);
      }
      if (accent[9] != null) {
        accent[9].drawMe(magicFont, g, xBase + offsetX + offsetX, baseY + offsetY + offsetY, acW, acH);
      }
    }
  }

}

/*
 * Splits text into two-character slots, a one-character alpha and one-character num, compares
 * slots where a "*" on this side acts as a wildcard, and draws a slot by asking MagicViewFont for
 * the image named by alpha and num.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/** One slot of a glyph in a font
 */
public class RPair {
    String alpha;
    String num;

    public RPair () {
    }

    /**
     * Only the first two characters are kept, so "d5x" gives alpha "d" and num "5"; a shorter
     * string leaves both fields null.
     */
    public RPair (String str) { // (e.g. "d5")
        if (str.length() > 1) {
            alpha = str.substring(0,1); //1st char
            num = str.substring(1,2);   //2nd char
        } else {
            System.err.println("RPair constructor argument was /"+str+"/");
        }
    }

    public boolean match(RPair r) {
        if (r == null) {
            return false;
        }
        // The wildcard is read only from this object, so "*5" matches "a5" but "a5" does not match
        // "*5".
        if ((r.alpha.equals(alpha)||alpha.equals("*")) &&
             (r.num.equals(num)  ||num.equals("*"))      )  {
                 return true;
        } else {
                 return false;
        }
    }

    public boolean matchOld(RPair r) {
        if (r == null) {
            return false;
        }
        if ((r.alpha.equals(alpha)||alpha.equals("*")) &&
                (r.num.equals(num)||num.equals("*")) )  {
            return true;
        } else {
            return false;
        }
    }


/********** static methods *************/
   public static Vector<RPair> getVector(String root) {
       Vector<RPair> v = new Vector<RPair>();
       String tempRoot;
       tempRoot = root.trim();
       // Two characters are consumed per pass and a trailing odd character is dropped, so "a0b"
       // yields only "a0".
       while (tempRoot.length() > 1) {
           v.add(new RPair(tempRoot.substring(0,2)) );
           tempRoot = tempRoot.substring(2);
       }
       return v;
   }

   public String toString() {
        return alpha+num+" ";   // add a space for readability only
   }


    public void drawMe(MagicViewFont magicFont,
                       Graphics g,
                       int xBase, int yBase,
                       int charWidth, int charHeight) {

        Image tempImage = magicFont.getImage(alpha,num);
        // The glyph is scaled to the requested cell size rather than drawn at its natural size.
        g.drawImage(tempImage,xBase,yBase,charWidth,charHeight,null);


    }

}

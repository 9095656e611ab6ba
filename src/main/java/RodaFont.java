import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Roda Font utility class
 *
 */

public class RodaFont {

    /**
     * The first constructor replaces this console, while the second keeps it.
     */
    WConsole debugConsole = new WConsole();

    long startTime = System.nanoTime();  // time monitoring tool
    long estimatedTime = 0;

    //******************************************************
    //**** Transient State Data
    //****** these are instance vars:
    //****** myFontRows, myFontColumns, myFontLength, myUnitWidth, myUnitHeight
    //******************************************************
    int myFontColumns = 1;
    int myFontRows    = 1;
    int myFontLength  = -1;
    int myUnitWidth   = 1;
    int myUnitHeight  = 1;

    Image[][] fontChar;           // matrix, each slot is one image from the header source
    Image defaultImage;

    boolean transparentBackground = true;

    /****
     * It is for a Font image where the cells are separated by a single line (e.g. of Black).
     * That is, each cell is cropped one pixel inside its border.
     * @param rodaFontHeader The source image, containing all the characters for the font.
     *                   Only black and white characters are expected
     * @param w  The Width of each character cell in the source image
     * @param h   The Height of each character cell in the source image
     * @param imageFinder A MediaTracker to finish processing of the image
     */
    public RodaFont(WConsole console,
                    Image rodaFontHeader, int w, int h,
                    MediaTracker imageFinder,
                    boolean transparent) {

        this.debugConsole = console;
        startReportTime("Start");  // time monitoring tool
        this.transparentBackground = transparent;

        // Non-positive sizes become 1 so that the column and row divisions cannot divide by zero.
        myUnitWidth   = (w > 0)?w:1;
        myUnitHeight  = (h > 0)?h:1;
        // Partial cells at the right and bottom edges are dropped. For example, 250 pixels at w=24
        // gives 10 columns.
        myFontColumns = rodaFontHeader.getWidth(null) / myUnitWidth;
        myFontRows    = rodaFontHeader.getHeight(null) / myUnitHeight;
        myFontLength  = myFontColumns * myFontRows;

        int offset = 1;   // single line between cells

        // One extra row and column are allocated. The extra row of each column and the far corner
        // hold defaultImage, while the rest of the extra column stays null.
        fontChar = new Image[myFontColumns + 1][myFontRows + 1];
        defaultImage = makeAnImage(myUnitWidth, myUnitHeight);

        CropImageFilter cropper;
        ImageProducer filteredInput;
        Image n;
        Canvas aCanvas = new Canvas();

        reportTime("70 temp Image");  // time monitoring tool

        try {
            console.appendToTop(" RodaFont");
            for (int col = 0; col < myFontColumns; col++) { // for each glyph in the header
                for (int row = 0; row < myFontRows; row++) {
                    if (row == 1) {
                        reportTime("Now making key " + col + " " + row);  // time monitoring tool
                    }
                    // Crops one pixel inside each cell border. For example, col 2 with w=24 starts
                    // at x=49 and is 22 pixels wide. This uses the raw w and h, not the clamped
                    // sizes.
                    cropper = new CropImageFilter(col * w + offset, row * h + offset,
                            w - 2*offset, h - 2*offset);
                    filteredInput = new FilteredImageSource(rodaFontHeader.getSource(), cropper);
                    n = aCanvas.createImage(filteredInput);
                            // Each crop is waited for before makeTransparent reads its pixels,
                            // which need the final width and height.
                            imageFinder.addImage(n, 2);
                    imageFinder.waitForID(2);
                    if(transparent){
                        fontChar[col][row] = makeTransparent(n, 230);
                    }
                    else
                        fontChar[col][row] = n;
                }
                fontChar[col][myFontRows] = defaultImage;
                // gradient placeholder in the extra row
            }
            fontChar[myFontColumns][myFontRows] = defaultImage;    // gradient placeholder in the extra corner
            imageFinder.waitForAll();
        } catch (InterruptedException e) {}


    }  //  RodaFont( Image rodaFontHeader, int w, int h, MediaTracker imageFinder, boolean transparent)

    public RodaFont(Image rodaFontHeader, int w, int h,
                    MediaTracker imageFinder,
                    boolean transparent){

        this.transparentBackground = transparent;

        myUnitWidth   = (w > 0)?w:1;
        myUnitHeight  = (h > 0)?h:1;
        myFontColumns = rodaFontHeader.getWidth(null) / myUnitWidth;
        myFontRows    = rodaFontHeader.getHeight(null) / myUnitHeight;
        myFontLength  = myFontColumns * myFontRows;

        int offset = 1;   // single line between cells

        fontChar = new Image[myFontColumns + 1][myFontRows + 1];
        defaultImage = makeAnImage(myUnitWidth, myUnitHeight);

        CropImageFilter cropper;
        ImageProducer filteredInput;
        Image n;
        Canvas aCanvas = new Canvas();

        try {
            for (int col = 0; col < myFontColumns; col++) { // for each glyph in the header
                for (int row = 0; row < myFontRows; row++) {

                    cropper = new CropImageFilter(col * w + offset, row * h + offset,
                            w - 2*offset, h - 2*offset);
                    filteredInput = new FilteredImageSource(rodaFontHeader.getSource(), cropper);
                    n = aCanvas.createImage(filteredInput);
                    imageFinder.addImage(n, 2);
                    imageFinder.waitForID(2);
                    if(transparent){
                        fontChar[col][row] = makeTransparent(n, 230);
                        // The transparent copy is also waited for, under its own id, before the
                        // next cell is cut.
                        imageFinder.addImage(fontChar[col][row], 3);
                        imageFinder.waitForID(3);
                    }
                    else
                        fontChar[col][row] = n;
                }
                fontChar[col][myFontRows] = defaultImage;
                // gradient placeholder in the extra row
            }
            fontChar[myFontColumns][myFontRows] = defaultImage;    // gradient placeholder in the extra corner
            imageFinder.waitForAll();
        } catch (InterruptedException e) {}

    }



    /**
     * No bounds check. x is the column, up to myFontColumns, and y is the row, up to myFontRows.
     */
    public Image getFontChar(int x, int y) {
        return fontChar[x][y];
    }

    public int getMyFontLength() {
        // Counts only glyph cells, not the extra row and column.
        return (myFontRows * myFontColumns);
    }

    /******************************************************************
     * **************
     * DEMO CODE
     * These are just utility functions that will be useful during early
     * stages of demonstration
     *
     * **************
     * the defaultImage is an opaque red/blue gradient used for
     * the extra cells of the font matrix
     * ******************************************************************
     */

    /*****************************
     * this makes the default image for the matrix
     * @param unitWidth
     * @param unitHeight
     * @return an opaque image whose red grows downward and whose blue grows to the right
     */

    public Image makeAnImage( int unitWidth, int unitHeight) {

        // Non-positive sizes fall back to 25 pixels.
        int tempW = (unitWidth > 0)?unitWidth:25;  // Note: this method could take a rectangle

        int tempH = (unitHeight > 0)?unitHeight:25;

        int red;
        int blue;

        int[] tempImage = new int[tempW * tempH];  // temporary store of int values of pixels

        int i = 0;
        for ( int row = 0; row < tempH; row++) {
            // Red runs from 0 on the top row to 255 on the bottom row. The max with 1 avoids
            // dividing by zero for one row. For example, tempH 25 at row 12 gives 127.
            red = row * 255 / Math.max(tempH - 1, 1);  // this gives a range of values to red
            for ( int col = 0; col < tempW; col++) {
                blue = col * 255 / Math.max(tempW - 1, 1);   // and to blue.
                // Full alpha and no green.
                tempImage[i++] = (255 << 24) | (red << 16) | blue;
            }
        }

        Canvas aCanvas = new Canvas();

        return (aCanvas.createImage(
                new MemoryImageSource(tempW, tempH, tempImage, 0, tempW)));

    }

    /*****************************
     * In order to map a font image to the background, we need
     * to indicate that part of it is transparent.
     *
     * This method takes a rgb image and a threshold
     * (e.g. 230 out of 255) and returns a rgba image.
     * Pixels whose RGB values are all above the threshold, or that are
     * very light blue, get an alpha of 0; their RGB values are kept.
     *
     * @param inputImage
     * @param colorThreshold
     * @return
     */
    public Image makeTransparent(Image inputImage, int colorThreshold) {
        // Negative thresholds are treated as 0.
        int th = (colorThreshold < 0)?0:colorThreshold;
        int pixelVal;
        int r;
        int g;
        int b;

        // The image must already be loaded so that its size is known, which is why the
        // constructors wait before calling here.
        int tempW = inputImage.getWidth(new JPanel());
        int tempH = inputImage.getHeight(new JOptionPane());

        int[] tempImage = new int[tempW * tempH];

        PixelGrabber pgrb =
                new PixelGrabber(inputImage, 0, 0, tempW, tempH, tempImage, 0, tempW);
        try {
            // On failure a dialog is shown and processing continues with the buffer as grabbed.
            pgrb.grabPixels();
        } catch (java.lang.Exception e) {
            JOptionPane.showMessageDialog(new JOptionPane(), "Exception" + e.toString());
        }

        for (int i = 0; i < tempImage.length; i++) {
            pixelVal = tempImage[i];
            r = 0xFF & (pixelVal >> 16);
            g = 0xFF & (pixelVal >> 8);
            b = 0xFF & pixelVal;

            int newPixelVal;
            // The && terms bind before ||. For example, at 230, (200, 240, 250) is cleared by the
            // blue branch. Other pixels keep their original alpha.
            if ((r > th) && (g > th) && (b > th)
                    || ((g > th - 50) && (b > th - 50) && (r < b))) {  // very light blue
                // Leaving the top byte at zero makes the pixel fully transparent while its RGB is
                // kept.
                newPixelVal = 0;
                newPixelVal = newPixelVal | (r << 16);
                newPixelVal = newPixelVal | (g << 8);
                newPixelVal = newPixelVal | (b);
                tempImage[i] = newPixelVal;
            }
        }

        Canvas aCanvas = new Canvas();

        return (aCanvas.createImage(
                        new MemoryImageSource(tempW, tempH, tempImage, 0, tempW)));

    }

    public void startReportTime(String str) {
        startTime = System.nanoTime();
        estimatedTime = 0;
        debugConsole.appendToTop("Report started ");
    }

    public void reportTime(String str) {
        // Milliseconds since the previous report. The restart makes each report measure only its
        // own interval.
        estimatedTime = (System.nanoTime() - startTime) / 1000000 ;
        debugConsole.appendToTop(str + "[" + estimatedTime + "]");
        startTime = System.nanoTime();
    }
}

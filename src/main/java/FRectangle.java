// A rectangle from its upper left corner (start) to its lower right corner (end).

public class FRectangle {
    public FPoint start, end;

    public FRectangle() {
        this(new FPoint(0, 0), new FPoint(0, 0));
    }

    public FRectangle(FPoint start, FPoint end) {
        this.start = start;
        this.end = end;
    }

    public int width() {
        // This is negative when end lies left of start; nothing here orders the corners.
        return end.x - start.x;
    }

    public int height() {
        return end.y - start.y;
    }

    public boolean contains(FPoint p) {
        return p.x >= start.x && p.x <= end.x && p.y >= start.y && p.y <= end.y;
    }

    // The Transform that fits this rectangle, centred and with its aspect kept,
    // into a box of width x height pixels inside the margin.
    public Transform centered(int width, int height, int margin) {
        double boxW = width - 2 * margin, boxH = height - 2 * margin;
        // Math.max(1, ...) keeps a zero-width or zero-height rectangle from dividing by zero.
        double alpha = Math.min(boxW / Math.max(1, width()), boxH / Math.max(1, height()));
        // For example, a 100 x 50 rectangle in a 700 x 600 panel with margin 10 gives alpha =
        // min(6.8, 11.6) = 6.8, p = 10 and q = 10 + (580 - 340) / 2 = 130.
        int p = margin + (int) ((boxW - alpha * width()) / 2);
        int q = margin + (int) ((boxH - alpha * height()) / 2);
        return new Transform(alpha, start.x, start.y, p, q);
    }
}

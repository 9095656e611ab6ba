import java.awt.Color;

// A group of locations: its name, colour and the centre of its points,
// in source units (center) and in pixels (base, and current when zoomed).

public class FGroup {
    String name = "";
    Color colour = Color.BLACK;
    FPoint center = new FPoint(0, 0);
    FPoint base, current;
    int size = 0;
    double sumX = 0, sumY = 0;

    public FGroup() {
    }

    public FGroup(String name) {
        this.name = name;
    }

    // keep center the mean of the points added
    public void addToCenter(FPoint p) {
        size++;
        sumX += p.x;
        sumY += p.y;
        // The mean is rounded to nearest: (0,0) and (1,1) give a sum of 1 over 2, so the center is
        // (1,1).
        center = new FPoint((int) Math.round(sumX / size), (int) Math.round(sumY / size));
    }
}

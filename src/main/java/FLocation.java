// A named place of the map: its source point and the group it belongs to.

public class FLocation {
    FPoint source;
    String name;
    FGroup group;

    /**
     * The group is held by reference, so every location of a group shares one FGroup.
     */
    public FLocation(FPoint source, String name, FGroup group) {
        this.source = source;
        this.name = name;
        this.group = group;
    }
}

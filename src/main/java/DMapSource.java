// A source of the points that a DMap places its locations at.

public interface DMapSource {
}

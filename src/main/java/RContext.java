/**
 * start and after stay -1 until set, and toString shows them as is.
 */
public class RContext {
  // Attributes of the character neighborhood that might affect the current character
  int start = -1;
  int after = -1;
  public boolean wordInitial = false;
  public boolean nonsyllabic = false;
  public boolean wordFinal = false;

  public String toString() {
    return "RContext:" +
        "[" + start + ", " + after + "]" +
        "[" + wordInitial + " " + nonsyllabic + " " + wordFinal + "]";
  }
}

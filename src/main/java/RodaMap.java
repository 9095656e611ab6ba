/**
 * Stores one text entry per location number from 101 to 220, plus a main and secondary map id;
 * accessors store a location at index number minus 101 and ignore numbers outside that range.
 */
public class RodaMap {
  public final static int LOC_MIN = 101;
  public final static int LOC_MAX =  220;
  public final static int FIRST_LOC = LOC_MIN;
  public final static int LAST_LOC = LOC_MAX;
  public final static int LOC_SIZE =  LOC_MAX - LOC_MIN + 1;   // 120

  private String id     = "<new>";
  private String idOther = "";
  public String[] locationData = new String[LOC_SIZE];

  public RodaMap() { }

  public RodaMap(String id) {
    // An empty id keeps the default "<new>".
    if (!"".equals(id)) this.id = id;
  }

  public void initRodaMap() {
    id = "<new>";
    idOther = "";
    for (int i = 0; i < LOC_SIZE; i++) {
      locationData[i] = null;
    }
  }

  String getLocationData(int name) {
    if (name >= LOC_MIN && name <= LOC_MAX) {
      // Location 220 maps to index 119, the last slot.
      return locationData[name - LOC_MIN];
    } else {
      // Out-of-range numbers give "", while an unset in-range location gives null.
      return "";
    }
  }

  void setLocationData(int name, String text) {
    if (name >= LOC_MIN && name <= LOC_MAX) {
      locationData[name - LOC_MIN] = text;
    }
  }

  String getMapId(){
    return id;
  }

  void setMapId(String id){
    this.id = id;
  }

  String getMapIdOther(){
    return idOther;
  }

  void setMapIdOther(String idOther){
    this.idOther = idOther;
  }

}

/**
 * Supplies, for an integer index, a three-dimensional array of RCharacterVector.
 */
public interface RodaDataSource {
  public RodaNormalMapView.RCharacterVector[][][] getDataValue(int i);
}

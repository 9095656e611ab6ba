/*
 * Writes a RodaMap through RodaNormalMap to a temporary file and reads it back, then checks field
 * access on records held in memory.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class RodaNormalMapTest {
    @Test
    public void writesAndReadsBackOneAndTwoFieldRecords() throws Exception {
        RodaMap map = new RodaMap("017");
        map.setMapIdOther("casa");
        map.setLocationData(101, "b0e0");
        map.setLocationData(102, "c0a0X3%9m0a0");
        File file = File.createTempFile("normal", ".txt");
        file.deleteOnExit();
        new RodaNormalMap(map, true).writeToFile(file);

        RodaNormalMap read = new RodaNormalMap(map, false);
        read.readFromFile(file);
        assertEquals("017", read.mapID);
        // The location range read back is 101 to 220, although only 101 and 102 hold data.
        assertEquals(101, read.LOC_MIN);
        assertEquals(220, read.LOC_MAX);
        // Three strings come back, one for 101 and two for 102's two fields, each with a leading
        // space.
        assertEquals("[ b0e0,  c0a0,  m0a0]", read.stringContents.toString());
    }

    @Test
    public void givesTheFieldsOfARecord() {
        RodaMap map = new RodaMap();
        map.setLocationData(101, "b0e0");
        map.setLocationData(102, "c0a0X3%9%9m0a0");
        RodaNormalMap normal = new RodaNormalMap(map);
        assertEquals("b0e0", normal.getNormalLocationData(101, 0));
        // A record with one field gives an empty string for field 1.
        assertEquals("", normal.getNormalLocationData(101, 1));
        assertEquals("m0a0", normal.getNormalLocationData(102, 1));
        assertEquals("m0a0", normal.getNormalLocationDataTrimmed(102, 1));
    }
}

/*
 * Checks UnknownManager's per-name store of random unknowns. A descriptor "name,type,low,high,u"
 * draws a value in range once, and later lookups by the full descriptor or the bare name return
 * that same value. Data given to setData supplies fixed values by name, while names outside that
 * data keep their earlier values.
 */
package syrodor.unknown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnknownManagerTest {

    @Test
    public void keepsAValuePerNameAndReadsPlainData() {
        // UnknownManager is static, so each test clears the data and the cache at its start and
        // end to keep draws from leaking between tests.
        UnknownManager.setData(null);
        UnknownManager.clearCache();
        String first = UnknownManager.getUnknownValue("mass,double,2.0,3.0,u");
        double value = Double.parseDouble(first);
        // Doubles must fall in [low, high) and ints in [low, high] inclusive, as the two range
        // checks show.
        assertTrue(value >= 2.0 && value < 3.0);
        assertEquals(first, UnknownManager.getUnknownValue("mass,double,2.0,3.0,u"));
        assertEquals(first, UnknownManager.getUnknownValue("mass"));

        int count = Integer.parseInt(UnknownManager.getUnknownValue("count,int,1,3,u"));
        assertTrue(count >= 1 && count <= 3);

        UnknownManager.setData("u, volume, 0.25");
        assertEquals("0.25", UnknownManager.getUnknownValue("volume"));
        UnknownManager.setData(null);
        UnknownManager.clearCache();
    }

    @Test
    public void afterSetDataANameOutsideTheDataKeepsItsValue() {
        UnknownManager.setData(null);
        UnknownManager.clearCache();
        String before = UnknownManager.getUnknownValue("mass,double,2.0,3.0,u");
        UnknownManager.setData("u, volume, 0.25");
        assertEquals(before, UnknownManager.getUnknownValue("mass,double,2.0,3.0,u"));
        String made = UnknownManager.getUnknownValue("count,double,0.0,1.0,u");
        assertEquals(made, UnknownManager.getUnknownValue("count,double,0.0,1.0,u"));
        assertEquals("0.25", UnknownManager.getUnknownValue("volume"));
        UnknownManager.setData(null);
        UnknownManager.clearCache();
    }
}

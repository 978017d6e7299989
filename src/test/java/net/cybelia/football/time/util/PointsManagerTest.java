/*
 * Checks that PointsManager's shared instance awards and spends points, and refuses a spend above
 * the balance without changing it.
 */
package net.cybelia.football.time.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsManagerTest {

    @Test
    public void awardSpendAndShortBalance() {
        PointsManager points = PointsManager.getInstance();
        // The instance is shared, so every amount is relative to the balance found; e.g. from 0,
        // awarding 10 and spending 4 leaves 6, a spend of 7 is refused, and a spend of 6 empties
        // it.
        int start = (int) points.queryPoints();
        assertFalse(points.spendPoints(start + 1));
        assertEquals(start, points.queryPoints(), 0);
        assertTrue(points.awardPoints(10));
        assertTrue(points.spendPoints(4));
        assertEquals(start + 6, points.queryPoints(), 0);
        assertFalse(points.spendPoints(start + 7));
        assertEquals(start + 6, points.queryPoints(), 0);
        assertTrue(points.spendPoints(start + 6));
        assertEquals(0f, points.queryPoints(), 0);
    }
}

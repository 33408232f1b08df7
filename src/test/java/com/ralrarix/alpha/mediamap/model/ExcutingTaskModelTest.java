/*
 * Checks how ExcutingTaskModel splits a task into photo slots for each component type. Each case
 * builds a channel-2 POITaskModel with a given type and building flag. It renders the file
 * positions as "main | groups | barriers", with groups separated by ";" and positions by ",", and
 * compares that string with the expected text.
 */
package com.ralrarix.alpha.mediamap.model;

import static org.junit.Assert.assertEquals;

import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/* The photo slots a task is split into: main photos, groups of child photos and vehicle barriers. */
@RunWith(RobolectricTestRunner.class)
public class ExcutingTaskModelTest {
    private static ExcutingTaskModel model(int type, int buildingNeedShoot) {
        POITaskModel task = new POITaskModel();
        task.setComponentType(type);
        // The channel code is 2 in every case, so only the type and the building flag vary.
        task.setTaskChannelCode(2);
        task.setIsBuildingNeedShoot(buildingNeedShoot);
        return new ExcutingTaskModel(task);
    }

    private static String positions(List<? extends ExcutingModel> slots) {
        // An empty list renders as an empty string, which is why types with no barriers end in " |
        // ".
        return slots.stream().map(s -> "" + s.getFilePosition()).collect(Collectors.joining(","));
    }

    private static String groups(List<ExcutingGroupModel> groups) {
        return groups.stream().map(g -> positions(g.getChildList())).collect(Collectors.joining(";"));
    }

    /* file positions: main photos | groups | vehicle barriers */
    private static String slots(int type, int buildingNeedShoot) {
        ExcutingTaskModel m = model(type, buildingNeedShoot);
        return positions(m.getMainTaskList()) + " | " + groups(m.getGroupList()) + " | " + groups(m.getDriverWayList());
    }

    @Test
    public void slotsPerComponentType() {
        // Type 1 with the flag set gives main photos 1 and 16, one group of 2–6 and no barriers.
        // With the flag at 0, only 16 disappears.
        assertEquals("1,16 | 2,3,4,5,6 | ", slots(1, 1));
        assertEquals("1 | 2,3,4,5,6 | ", slots(1, 0));
        assertEquals("12,23 | 13,14 | ", slots(4, 1));
        // Type 5 is the only type here with vehicle barriers: one group holding positions 8 and 9.
        assertEquals("15 | 10,11 | 8,9", slots(5, 1));
        assertEquals("17 | 18 | ", slots(6, 1));
        assertEquals("19 | 20 | ", slots(7, 1));
        assertEquals("21 | 22 | ", slots(8, 1));
    }
}

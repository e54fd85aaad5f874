// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project;
// it holds only the members the app calls and overrides, and what the tab strip needs to work.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** Position helpers for indicators. */
public class FragmentContainerHelper {

    private FragmentContainerHelper() {
    }

    /**
     * The tab at {@code index}; for an index before the first or after the last tab, an imagined
     * tab of the same width as the nearest end tab, continuing the row in that direction.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        // Only the left and right edges of an imagined tab are set here, while the library's
        // helper also copies the reference tab's vertical and content bounds.
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        if (positionDataList.isEmpty()) {
            return result;
        }
        PositionData reference;
        int steps;
        if (index < 0) {
            reference = positionDataList.get(0);
            steps = index;
        } else {
            reference = positionDataList.get(positionDataList.size() - 1);
            steps = index - (positionDataList.size() - 1);
        }
        int width = reference.mRight - reference.mLeft;
        result.mLeft = reference.mLeft + steps * width;
        result.mRight = reference.mRight + steps * width;
        return result;
    }
}

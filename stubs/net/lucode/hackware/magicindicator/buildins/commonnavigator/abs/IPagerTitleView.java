/*
 * Stand-in for the MagicIndicator library (not served by any Maven registry): a title of the strip.
 * onLeave/onEnter report how far the strip has moved away from or onto this title (0..1).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}

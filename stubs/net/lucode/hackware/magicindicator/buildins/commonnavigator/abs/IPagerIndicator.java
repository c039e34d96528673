// Stand-in for MagicIndicator's IPagerIndicator, not served by any registry. Own code: marks the
// view a CommonNavigatorAdapter offers as the indicator drawn over the titles (a View when given).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}

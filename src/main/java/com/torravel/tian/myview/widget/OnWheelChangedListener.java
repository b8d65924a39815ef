package com.torravel.tian.myview.widget;

/**
 * Told by a {@link WheelView} each time its current item changes, whether by touch scrolling or by
 * {@link WheelView#setCurrentItem(int)}.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel whose current item changed
     * @param oldValue the index that was current before
     * @param newValue the index that is current now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

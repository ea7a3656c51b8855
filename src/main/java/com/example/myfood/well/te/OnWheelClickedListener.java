package com.example.myfood.well.te;

/**
 * Wheel item click listener interface
 * 
 */
public interface OnWheelClickedListener {
    
    /**
     * Callback method to be invoked when user presses or touches the item
     * @param wheel the wheel view whose state has changed
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);

}

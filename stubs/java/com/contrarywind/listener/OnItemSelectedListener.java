package com.contrarywind.listener;

/**
 * Stand-in for the WheelView library's OnItemSelectedListener: told the index a drag stopped on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

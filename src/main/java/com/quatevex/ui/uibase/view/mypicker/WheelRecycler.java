package com.quatevex.ui.uibase.view.mypicker;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycler stores wheel items to reuse.
 */
public class WheelRecycler {
    // Cached items
    private List<View> recycledViews;
    /**
     * Holds views whose index maps onto an item, either in range or any index on a cyclic wheel.
     * recycledViews holds the rest.
     */
    private List<View> visibleViews;
    
    // Wheel view
    private WheelView wheel;

    /**
     * Constructor
     * @param wheel the wheel view
     */
    public WheelRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Recycles items from specified layout.
     * There are saved only items not accepted by the specified filter.
     * All the cached items are removed from original layout.
     * 
     * @param layout the layout containing items to be cached
     * @param firstItem the number of first item in layout
     * @param filter the filter of current wheel items
     * @return the new value of first item number
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemFilter filter) {
        int index = firstItem;
        // i advances only when a child is kept, because removing a child shifts the next one into
        // slot i. index advances on every pass to track the item number.
        for (int i = 0; i < layout.getChildCount(); ) {
            if (!filter.accept(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals at the front move firstItem. With firstItem 10 and children
                // 10..14, rejecting 10 and 11 returns 12.
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }

    /**
     * Gets cached visible view
     * 
     * @return the cached view
     */
    public View getVisibleView() {
        return pollView(visibleViews);
    }
    
    /**
     * Gets cached recycled view
     * 
     * @return the cached view
     */
    public View getRecycledView() {
        return pollView(recycledViews);
    }
    
    /**
     * Clears all views
     */
    public void clearViews() {
    	// addToList creates the lists lazily, so either one may still be null.
    	if(visibleViews!=null)
        visibleViews.clear();
    	if(recycledViews!=null)
        recycledViews.clear();
    }
    
    /**
     * Adds view to list.
     * If list is null then it will be created.
     * 
     * @param view the view to be added
     * @param list the list of views
     * @return the same or created list
     */
    private List<View> addToList(View view, List<View> list) {
        if (list == null) {
            // A LinkedList keeps the removal of the head in pollView cheap.
            list = new LinkedList<View>();
        }
        list.add(view);
        return list;
    }
    
    /**
     * Adds view to cached views.
     * Determines is this view recycled or just visible now.
     * 
     * @param view the view to be cached
     * @param number the view number
     */
    private void recycleView(View view, int number) {
        int count = wheel.getViewAdapter().getItemsCount();
        
        // On a non-cyclic wheel, an index outside 0..count-1 has no item, so the view goes to the
        // recycled list.
        if ((number < 0 || number >= count) && !wheel.isCyclic()) {
            // View is not visible, add to recycled list
            recycledViews = addToList(view, recycledViews);
        } else {
            while (number < 0) {
                number = count + number;
            }
            number %= count;
            
            // put into visible views
            visibleViews = addToList(view, visibleViews);
        }
    }
    
    /**
     * Gets view from specified list.
     * If view is got then it will be removed from the list.
     * 
     * @param list the list to get view from
     * @return the cached view
     */
    private View pollView(List<View> list) {
        // Views come back in the order they were cached. Returns null when the list is empty or
        // not yet created.
        if (list != null && list.size() > 0) {
            View view = list.get(0);
            list.remove(0);
            return view;
        }
        return null;
    }
}

/*
 * Sizes list views to the full height of their content, so a list placed inside a scrolling parent
 * shows every row. Each method builds each row from the adapter, measures it, adds the divider
 * heights, writes the sum into the view's layout params and requests a new layout.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.helper;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHeight {

    public static void setListViewHeight(ListView listView) {

        ListAdapter listadp = listView.getAdapter();
        if (listadp != null) {
            int totalHeight = 0;
            for (int i = 0, len = listadp.getCount(); i < len; i++) {
                // Each row is built fresh with no recycled view, so the cost grows with the item
                // count. An UNSPECIFIED measure gives the row's natural height.
                View listItem = listadp.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();

            // Dividers sit only between rows, hence count minus one, and max(0, …) keeps an empty
            // adapter at zero. Example: three 60 px rows with a 2 px divider give 180 + 4 = 184.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listadp.getCount() - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    public static void setExpandableListViewHeight(ExpandableListView listView) {

        // There is no null check on the adapter here, unlike setListViewHeight; a missing adapter
        // throws at the first call on it.
        ExpandableListAdapter listadp = listView.getExpandableListAdapter();
        int totalHeight = 0;

        // Rows are measured at the list's current width, so wrapped text gets its real height. The
        // width is 0 until the list has been laid out.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        Log.e("Group Count", "group count: " + listadp.getGroupCount());
        for (int i = 0; i < listadp.getGroupCount(); i++) {
            View groupItem = listadp.getGroupView(i, true, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // Children add height only for expanded groups. The last child is built with
            // isLastChild true, so its view matches the one the list shows.
            if (listView.isGroupExpanded(i)) {
                Log.e("isExpanded", "children count" + listadp.getChildrenCount(i) + ", " + i);
                for (int j = 0; j < listadp.getChildrenCount(i); j++) {
                    View listItem;
                    if (j == listadp.getChildrenCount(i) - 1) {
                        listItem = listadp.getChildView(i, j, true, null, listView);
                    } else {
                        listItem = listadp.getChildView(i, j, false, null, listView);
                    }
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();

                }
            }

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted as groups minus one, with no floor at zero. Children are not
        // included in the divider count.
        int height = totalHeight + (listView.getDividerHeight() * (listadp.getGroupCount() - 1));
        Log.e("Height", height + "");
        // A result under 10 falls back to 200, and 50 is added in every case. Example: four groups
        // totaling 300 px with a 2 px divider give 306, then 356.
        if (height < 10)
            height = 200;

        height +=50;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }


    /**** Method for Setting the Height of the ListView dynamically. ****/
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        Log.e("Tag", "Adapter");
        ListAdapter listAdapter = listView.getAdapter();
        // Returns false without touching the view when no adapter is set, and returns true after
        // resizing.
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    Math.max(0, numberOfItems - 1);

            // Set list height.
            int totalHeight = totalItemsHeight + totalDividersHeight;
            Log.e("Height",""+totalHeight);
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

}

/*
 * Mutable holder for one points table group and the team rows inside it.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

import java.util.ArrayList;
import java.util.List;

public class PointTableHeaderItems {
    public String pt_point_table_id;
    public String pt_group_name;
    public String pt_group_id;

    /**
     * Each instance gets its own empty list, so rows can be appended directly without a null
     * check.
     */
    public List<PointTableChildItems> ptChildList = new ArrayList<PointTableChildItems>();

    public PointTableHeaderItems() {
    }

}

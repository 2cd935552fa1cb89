package com.donkingliang.groupedadapter.structure;

/**
 * A small stand-in for GroupedRecyclerViewAdapter's GroupStructure, written for this app: the
 * shape of one group (header, children, footer).
 */
public class GroupStructure {

    private final boolean hasHeader;
    private final boolean hasFooter;
    private final int childrenCount;

    public GroupStructure(boolean hasHeader, boolean hasFooter, int childrenCount) {
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
        this.childrenCount = childrenCount;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    public int getChildrenCount() {
        return childrenCount;
    }

    /**
     * Number of flat rows the group takes: header, children and footer.
     */
    public int getTotalCount() {
        return (hasHeader ? 1 : 0) + childrenCount + (hasFooter ? 1 : 0);
    }
}

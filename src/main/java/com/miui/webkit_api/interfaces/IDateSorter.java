package com.miui.webkit_api.interfaces;

/**
 * Maps epoch-millisecond times to buckets and back; getIndex, getLabel and getBoundary all use the
 * same bucket numbering.
 */
public interface IDateSorter {
    
    /**
     * Return the label to use for a given index.
     *
     * @param index
     *            Index of the date bucket.
     */
    public String getLabel(int index);

    /**
     * Return the bucketed index the date falls into.
     *
     * @param date
     *            Time in milliseconds since the epoch to bucket
     * @return the bucket the date falls into.
     */
    public int getIndex(long date);

    /**
     * Return the boundary for the given bucket.
     *
     * @param bucket
     *            int bucket to retrieve the date for
     * @return long milliseconds since the epoch
     */
    public long getBoundary(int bucket);

}

package com.tencent.klevin.download.slice;

// A byte range [rangeLeft, rangeRight) of a task; rangeLeft moves as bytes arrive.
public class Slice {
    private final int sliceIndex;
    /**
     * rangeRight is exclusive, and it is Long.MAX_VALUE when Slicer had no content length.
     */
    private final long rangeLeft;
    private final long rangeRight;

    public Slice(int taskId, int sliceIndex, long rangeLeft, long rangeRight) {
        this.sliceIndex = sliceIndex;
        this.rangeLeft = rangeLeft;
        this.rangeRight = rangeRight;
    }

    public int getSliceIndex() {
        return sliceIndex;
    }

    public long getRangeLeft() {
        return rangeLeft;
    }

    public long getRangeRight() {
        return rangeRight;
    }
}

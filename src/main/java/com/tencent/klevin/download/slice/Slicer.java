/*
 * Splits a download's byte range into consecutive slices for one task.
 */
package com.tencent.klevin.download.slice;

import java.util.ArrayList;
import java.util.List;

public class Slicer {
    // Consecutive slices of at most maxChunkSize covering [0, contentLength); one slice when either is unknown.
    public static List<Slice> split(int taskId, long contentLength, long maxChunkSize) {
        List<Slice> slices = new ArrayList<>();
        if (contentLength <= 0 || maxChunkSize <= 0) {
            // With an unknown length the single slice runs to Long.MAX_VALUE. With a known length
            // but no chunk size, it covers the whole length.
            slices.add(new Slice(taskId, 0, 0, contentLength > 0 ? contentLength : Long.MAX_VALUE));
            return slices;
        }
        // For example, length 10 and chunk 4 give [0,4), [4,8) and [8,10), and taking the index
        // from the list size numbers them 0, 1, 2.
        for (long left = 0; left < contentLength; left += maxChunkSize) {
            slices.add(new Slice(taskId, slices.size(), left, Math.min(left + maxChunkSize, contentLength)));
        }
        return slices;
    }
}

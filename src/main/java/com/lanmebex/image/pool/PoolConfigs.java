/*
 * Builds the byte array pool parameters that ImageLoader hands to Fresco's flex byte array pool.
 * Bucket sizes are powers of two from 128 KB to 8 MB, each allowing one buffer per available
 * processor, and the hard size cap also scales with the processor count.
 */
package com.lanmebex.image.pool;

import android.util.SparseIntArray;

import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.memory.PoolParams;

public class PoolConfigs {

    private static final int defaultBufferSize = 128 * ByteConstants.KB;

    public static final int maxByteArraySize = 8 * ByteConstants.MB;

    /**
     * Read once, when the class loads.
     */
    public static final int processorCount = Runtime.getRuntime().availableProcessors();

    private PoolConfigs() {
    }

    /**
     * Doubles from first up to last inclusive; 128 KB to 8 MB gives seven buckets: 128, 256 and
     * 512 KB, then 1, 2, 4 and 8 MB. first must be positive, otherwise doubling never passes last.
     */
    public static SparseIntArray buildBucketSizes(int first, int last, int bucketCount) {
        SparseIntArray bucketSizes = new SparseIntArray();

        for (int bucketSize = first; bucketSize <= last; bucketSize *= 2) {
            bucketSizes.put(bucketSize, bucketCount);
        }

        return bucketSizes;
    }

    public static PoolParams createPoolParams() {

        int maxSizeSoftCap = maxByteArraySize;
        // With 8 processors: 8 MB * 8 = 64 MB.
        int maxSizeHardCap = maxSizeSoftCap * processorCount;
        SparseIntArray values = buildBucketSizes(defaultBufferSize, maxByteArraySize, processorCount);
        // Fresco's order is soft cap, hard cap, bucket sizes, smallest bucket, largest bucket and
        // maximum thread count.
        return new PoolParams(
                maxSizeSoftCap,
                maxSizeHardCap,
                values,
                defaultBufferSize,
                maxByteArraySize,
                processorCount);
    }
}

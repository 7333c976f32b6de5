package com.tencent.tcr.sdk.hide;

/**
 * 范围
 *
 * @param <T> 范围类型
 */
public final class Range<T extends Comparable<? super T>> {
    /**
     * 最小值
     */
    public final T lower;
    /**
     * 最大值
     */
    public final T upper;

    /**
     * 构造一个范围
     *
     * @param lower 下限
     * @param upper 上限
     */
    public Range(T lower, T upper) {
        this.lower = lower;
        this.upper = upper;
        // The check runs after assignment. A null lower throws NullPointerException here.
        if (lower.compareTo(upper) > 0) {
            throw new IllegalArgumentException("lower must be less than or equal to upper");
        }
    }

    /**
     * 返回 <tt>value</tt> 对应到范围 [{@link #lower}, {@link #upper}] 内最近的一个值
     *
     * @param value value
     * @return 对应到范围内最近的一个值
     */
    public T clamp(T value) {
        // For Range(1, 10): clamp(0) is 1, clamp(12) is 10, clamp(5) is 5.
        if (value.compareTo(lower) < 0) return lower;
        if (value.compareTo(upper) > 0) return upper;
        return value;
    }

    /**
     * 判断 <tt>value</tt> 是否在范围 [{@link #lower}, {@link #upper}] 内
     *
     * @param value value
     * @return 判断结果
     */
    public boolean contains(T value) {
        // Both bounds are inclusive, so contains(lower) and contains(upper) are true.
        final boolean gteq = value.compareTo(lower) >= 0;
        final boolean lteq = value.compareTo(upper) <= 0;
        return gteq && lteq;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (obj instanceof Range) {
            Range range = (Range) obj;
            return this.lower.equals(range.lower)
                    && this.upper.equals(range.upper);
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        final Object l1 = this.lower;
        // This parses as (result * 31) ^ hash. With hashes 3 and 5: 31^3 = 28, then 28*31 = 868,
        // then 868^5 = 865.
        result = result * PRIME ^ (l1 == null ? 0 : l1.hashCode());
        final Object r1 = this.upper;
        result = result * PRIME ^ (r1 == null ? 0 : r1.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return String.format("[%s, %s]", lower, upper);
    }
}

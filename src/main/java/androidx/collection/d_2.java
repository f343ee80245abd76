package androidx.collection;

/**
 * Cache keyed by long, as GradientFillContent keeps its shaders: d reads (with a fallback), e
 * writes. Backed by LongSparseArray.
 */
public final class d_2<E> {
    private final LongSparseArray<E> values = new LongSparseArray<>();

    public E d(E valueIfKeyNotFound, long key) {
        return values.get(key, valueIfKeyNotFound);
    }

    public void e(E value, long key) {
        values.put(key, value);
    }
}

/*
 * Supplies a value through getValue, however that value is produced.
 */
package util.lazy;

public interface LazyValue {
    Object getValue();

}

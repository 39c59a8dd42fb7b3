/*
 * Holds one constant table of twelve integer attribute resource IDs.
 */
package unnamed;

public abstract class AttributeIds {
    public static final int[] styleableAttrs = {16842948, 16842987, 16842993, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968770, 2130968832, 2130968863, 2130968869};
}

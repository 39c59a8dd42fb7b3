/*
 * Snapshot of eleven size, frame-rate, bitrate, renderer and selection settings copied from a
 * ParametersBuilder into final fields. buildUpon copies every field back into a fresh builder, so
 * a snapshot can be changed only by building a new one. equals and hashCode both cover the same
 * eleven fields, so equal snapshots hash alike.
 */
package unnamed;

import java.util.Objects;

public final class ParametersSnapshot {

    public final int maxWidth;
    public final int maxHeight;
    public final int maxFrameRate;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final int rendererIndex;
    public final SelectionOverride selection;
    public final int minBitrate;
    public final int maxBitrate;
    public final boolean enabledFlag;
    public final boolean forcedFlag;

    /**
     * Every field is copied as it is, and the selection is shared by reference, not cloned.
     */
    public ParametersSnapshot(ParametersBuilder builder) {
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.maxFrameRate = builder.maxFrameRate;
        this.flagOne = builder.flagOne;
        this.flagTwo = builder.flagTwo;
        this.rendererIndex = builder.rendererIndex;
        this.selection = builder.selection;
        this.minBitrate = builder.minBitrate;
        this.maxBitrate = builder.maxBitrate;
        this.enabledFlag = builder.enabledFlag;
        this.forcedFlag = builder.forcedFlag;
    }

    /**
     * Returns a new builder, so changes made to it leave this snapshot untouched.
     */
    public final ParametersBuilder buildUpon() {
        ParametersBuilder builder = new ParametersBuilder();
        builder.maxWidth = this.maxWidth;
        builder.maxHeight = this.maxHeight;
        builder.maxFrameRate = this.maxFrameRate;
        builder.flagOne = this.flagOne;
        builder.flagTwo = this.flagTwo;
        builder.rendererIndex = this.rendererIndex;
        builder.selection = this.selection;
        builder.minBitrate = this.minBitrate;
        builder.maxBitrate = this.maxBitrate;
        builder.enabledFlag = this.enabledFlag;
        builder.forcedFlag = this.forcedFlag;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null 
                && ParametersSnapshot.class == obj.getClass()) {
                ParametersSnapshot other = (ParametersSnapshot) obj;
                if (this.maxWidth != other.maxWidth
                    || this.maxHeight != other.maxHeight 
                    || this.maxFrameRate != other.maxFrameRate 
                    || this.flagOne != other.flagOne || this.flagTwo != other.flagTwo 
                    || this.rendererIndex != other.rendererIndex 
                    || this.minBitrate != other.minBitrate 
                    || this.maxBitrate != other.maxBitrate 
                    || this.enabledFlag != other.enabledFlag 
                    || this.forcedFlag != other.forcedFlag 
                    || !this.selection.equals(other.selection)) {
                    return false;
                }
                return true;
            }

            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Objects.hash boxes each field into an array. The field order differs from equals, but
        // both use the same set of fields, which is all that consistency needs.
        return Objects.hash(
            this.maxWidth, this.maxHeight, this.maxFrameRate, this.flagOne, this.flagTwo,
            this.rendererIndex, this.selection, this.minBitrate, this.maxBitrate, this.forcedFlag, this.enabledFlag);
    }
}

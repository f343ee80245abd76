/*
 * Protobuf enum of ad material kinds, with wire numbers 0 to 3, 5 and 6; number 4 has no constant,
 * and UNRECOGNIZED stands for numbers not in the list.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.Internal;

public enum MaterialType
    implements Internal.EnumLite
{
    MaterialType_unknown(0),
    MaterialType_image(1),
    MaterialType_video(2),
    MaterialType_icon(3),
    MaterialType_multiImage(5),
    MaterialType_html(6),
    UNRECOGNIZED(-1);

    private MaterialType(int number)
    {
        this.number = number;
    }

    @Override
    public final int getNumber()
    {
        // UNRECOGNIZED holds -1 internally but refuses to report it, so callers must check for it
        // before asking for a wire number.
        if (this == UNRECOGNIZED)
        {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        } else
        {
            return number;
        }
    }

    public final int number;
}

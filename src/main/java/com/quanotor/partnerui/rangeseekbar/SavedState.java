/*
 * Keeps a range seek bar's state across save and restore: writeToParcel appends six values after
 * the superclass state, and CREATOR rebuilds the object from a Parcel through the private
 * constructor.
 */
package com.quanotor.partnerui.rangeseekbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SavedState extends View.BaseSavedState {
    public float rightOffset;
    public float leftOffset;
    public int selectedIndex;
    public float stepValue;
    public float maxValue;
    public float minValue;

    SavedState(Parcelable state) {
        super(state);
    }

    /**
     * Reads the values in the same order writeToParcel writes them (min, max, step, index, left,
     * right). Reordering one side without the other would put every value into the wrong field.
     */
    private SavedState(Parcel in) {
        super(in);
        minValue = in.readFloat();
        maxValue = in.readFloat();
        stepValue = in.readFloat();
        selectedIndex = in.readInt();
        leftOffset = in.readFloat();
        rightOffset = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(minValue);
        out.writeFloat(maxValue);
        out.writeFloat(stepValue);
        out.writeInt(selectedIndex);
        out.writeFloat(leftOffset);
        out.writeFloat(rightOffset);
    }

    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}

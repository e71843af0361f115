package com.selrivel.section_control.model

import android.os.Parcel
import android.os.Parcelable

class ImplementParams() : Parcelable {
    /**
     * Number of sections
     */
    var sections: Int = 0
        set(value) {
            field = value
            // Keeps implementSize equal to sections times sectionSize; e.g. 4 sections of 2.5 give
            // 10.0.
            implementSize = value * sectionSize.toDouble()
        }

    /**
     * Width of a single section
     */
    var sectionSize: Float = 0f
        set(value) {
            field = value
            implementSize = sections * value.toDouble()
        }

    /**
     * Update position config of the implement
     */
    var implementOffset: Float = 0f

    /**
     * Update boundary and render position config
     */
    var boundaryOffset: Float = 0f

    /**
     * Overcover in field boundaries
     */
    var overCoverPercent: Float = 0f

    /**
     * Custom section sizes
     */
    var sectionsWidth = DoubleArray(0)

    /**
     * Overall width of the implement
     */
    var implementSize: Double = 0.0


    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    /**
     * Field order must match readFromParcel. implementSize is not written; the sections and
     * sectionSize setters rebuild it on read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sections)
        dest.writeFloat(sectionSize)
        dest.writeFloat(implementOffset)
        dest.writeFloat(boundaryOffset)
        dest.writeFloat(overCoverPercent)
        // Written with its own length; the reader takes the array size from the parcel.
        dest.writeDoubleArray(sectionsWidth)
    }

    override fun describeContents(): Int = 0

    internal fun readFromParcel(inParcel: Parcel) {
        sections = inParcel.readInt()
        sectionSize = inParcel.readFloat()
        implementOffset = inParcel.readFloat()
        boundaryOffset = inParcel.readFloat()
        overCoverPercent = inParcel.readFloat()
        sectionsWidth = inParcel.createDoubleArray() ?: DoubleArray(0)
    }

    /**
     * If important changes have been detected,
     * the parameters will be re-sent
     *
     * @return True, if need re-send parameters to section control
     */
    internal fun hasImportantChanges(newParams: ImplementParams): Boolean {
        // sectionSize, sections and custom widths count; changes to offsets or overcover return
        // false.
        return sectionSize != newParams.sectionSize ||
            sections != newParams.sections ||
            !sectionsWidth.contentEquals(newParams.sectionsWidth)
    }

    companion object CREATOR : Parcelable.Creator<ImplementParams> {
        override fun createFromParcel(parcel: Parcel): ImplementParams = ImplementParams(parcel)
        override fun newArray(size: Int): Array<ImplementParams?> = arrayOfNulls(size)
    }
}

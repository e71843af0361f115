/*
 * Describes which navigation graph the activity should start and carries it through an intent as a
 * hand-written Parcelable. The four argument-free variants are singletons that write one int and
 * discard it on read, while the two data classes serialize their fields. Each createFromParcel
 * must read exactly what the matching writeToParcel wrote, in the same order.
 */
package com.lanvilin.asb_connect.presentation

import android.os.Parcel
import android.os.Parcelable
import com.lanvilin.asb_connect.presentation.machinery.installation.FragmentOwner

sealed class NavigationGraph : Parcelable {
    object Dashboard : NavigationGraph() {
        /**
         * Zero because no variant writes file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The written 1 carries no data; it is read back and dropped so the singleton object
            // is returned.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Dashboard> = object : Parcelable.Creator<Dashboard> {
            override fun createFromParcel(source: Parcel): Dashboard {
                source.readInt()
                // Returns the existing object, so equality checks and when-branches on it keep
                // working after unparceling.
                return Dashboard
            }

            override fun newArray(size: Int): Array<Dashboard?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Machinery : NavigationGraph() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Machinery> = object : Parcelable.Creator<Machinery> {
            override fun createFromParcel(source: Parcel): Machinery {
                source.readInt()
                return Machinery
            }

            override fun newArray(size: Int): Array<Machinery?> {
                return arrayOfNulls(size)
            }
        }
    }

    object ManualWheelOverride : NavigationGraph() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ManualWheelOverride> =
            object : Parcelable.Creator<ManualWheelOverride> {
                override fun createFromParcel(source: Parcel): ManualWheelOverride {
                    source.readInt()
                    return ManualWheelOverride
                }

                override fun newArray(size: Int): Array<ManualWheelOverride?> {
                    return arrayOfNulls(size)
                }
            }
    }

    object AsbSteerAdjustParam : NavigationGraph() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AsbSteerAdjustParam> =
            object : Parcelable.Creator<AsbSteerAdjustParam> {
                override fun createFromParcel(source: Parcel): AsbSteerAdjustParam {
                    source.readInt()
                    return AsbSteerAdjustParam
                }

                override fun newArray(size: Int): Array<AsbSteerAdjustParam?> {
                    return arrayOfNulls(size)
                }
            }
    }

    data class SelectInstallationFragment(
        val isSteerReady: Boolean,
        val vehicleId: Int?,
        val asbInstallationId: Int?,
        val owner: FragmentOwner = FragmentOwner.DASHBOARD
    ) :
        NavigationGraph() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Layout: the boolean as 1 or 0, then each nullable id as a presence flag followed by
            // its value only when present, then the owner's enum name. For true, 5, null,
            // DASHBOARD that is 1, 1, 5, 0, "DASHBOARD".
            dest.writeInt(if (isSteerReady) 1 else 0)
            // The run block returns Unit, which is not null, so the elvis branch runs only when
            // vehicleId is null.
            vehicleId?.run {
                dest.writeInt(1)
                dest.writeInt(this)
            } ?: run { dest.writeInt(0) }
            asbInstallationId?.run {
                dest.writeInt(1)
                dest.writeInt(this)
            } ?: run { dest.writeInt(0) }
            dest.writeString(owner.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SelectInstallationFragment> =
                object : Parcelable.Creator<SelectInstallationFragment> {
                    // Constructor arguments are evaluated left to right, so the reads follow the
                    // write order, and each inner readInt happens only after a nonzero flag.
                    override fun createFromParcel(source: Parcel): SelectInstallationFragment =
                        SelectInstallationFragment(
                            source.readInt() != 0,
                            if (source.readInt() != 0) source.readInt() else null,
                            if (source.readInt() != 0) source.readInt() else null,
                            FragmentOwner.valueOf(source.readString()!!)
                        )

                    override fun newArray(size: Int): Array<SelectInstallationFragment?> {
                        return arrayOfNulls(size)
                    }
                }
        }

    }

    data class BearingCalibrationParam(val installationId: Int) : NavigationGraph() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the id is stored, so the parcel holds a single int.
            dest.writeInt(installationId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BearingCalibrationParam> =
                object : Parcelable.Creator<BearingCalibrationParam> {
                    override fun createFromParcel(source: Parcel): BearingCalibrationParam {
                        val installationId = source.readInt()
                        return BearingCalibrationParam(installationId)
                    }

                    override fun newArray(size: Int): Array<BearingCalibrationParam?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}

/*
 * Maps enum columns to and from their constant names, so Room stores each of these enums as
 * readable text in SQLite. Every pair works the same way. A from-method writes value.name, and the
 * matching to-method reads it back with valueOf. The round trip holds only while stored names
 * match the current constants. DAO query parameters of these enum types are bound through the same
 * from-methods, so a query compares against the same text that the entity columns hold.
 */
package com.lanvilin.datastore.converter

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.lanvilin.datastore.model.dictionary.DictionaryType
import com.lanvilin.datastore.model.dictionary.RefBookType
import com.lanvilin.datastore.model.field_layer.LayerSubType
import com.lanvilin.datastore.model.field_layer.LayerType
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.InstallationType

@ProvidedTypeConverter
class SelriVelConverter {
    /**
     * valueOf is exact and case-sensitive. "L2_BASE" becomes EquipmentType.L2_BASE, while
     * "l2_base" or a name no longer in the enum throws IllegalArgumentException while the row is
     * being read.
     */
    @TypeConverter
    fun toEquipmentType(value: String): EquipmentType = EquipmentType.valueOf(value)

    /**
     * The name is stored instead of the ordinal, so reordering or inserting constants leaves
     * existing rows readable.
     */
    @TypeConverter
    fun fromEquipmentType(value: EquipmentType): String = value.name

    @TypeConverter
    fun toEquipmentLifecycleStage(value: String): EquipmentLifecycleStage =
        EquipmentLifecycleStage.valueOf(value)

    @TypeConverter
    fun fromEquipmentLifecycleStage(value: EquipmentLifecycleStage): String = value.name

    @TypeConverter
    fun toActivationMethod(value: String): ActivationMethod = ActivationMethod.valueOf(value)

    @TypeConverter
    fun fromActivationMethod(value: ActivationMethod): String = value.name

    /**
     * The enums from the domain package follow the same name-based rule, so renaming their
     * constants breaks existing rows too.
     */
    @TypeConverter
    fun toConnectionType(value: String): ConnectionType = ConnectionType.valueOf(value)

    @TypeConverter
    fun fromConnectionType(value: ConnectionType): String = value.name

    @TypeConverter
    fun toEquipmentProviderType(value: String): EquipmentProviderType =
        EquipmentProviderType.valueOf(value)

    @TypeConverter
    fun fromEquipmentProviderType(value: EquipmentProviderType): String = value.name

    @TypeConverter
    fun toInstallationType(value: String): InstallationType =
        InstallationType.valueOf(value)

    @TypeConverter
    fun fromInstallationType(value: InstallationType): String = value.name

    @TypeConverter
    fun toAlgorithmType(value: String): AlgorithmType = AlgorithmType.valueOf(value)

    @TypeConverter
    fun fromAlgorithmType(value: AlgorithmType): String = value.name

    @TypeConverter
    fun toDictionaryType(value: String): DictionaryType = DictionaryType.valueOf(value)

    @TypeConverter
    fun fromDictionaryType(value: DictionaryType): String = value.name

    @TypeConverter
    fun toLayerType(value: String): LayerType = LayerType.valueOf(value)

    @TypeConverter
    fun fromLayerType(value: LayerType): String = value.name

    @TypeConverter
    fun toLayerSubType(value: String): LayerSubType = LayerSubType.valueOf(value)

    @TypeConverter
    fun fromLayerSubType(value: LayerSubType): String = value.name

    @TypeConverter
    fun toPackageFeature(value: String): PackageFeature = PackageFeature.valueOf(value)

    @TypeConverter
    fun fromPackageFeature(value: PackageFeature): String = value.name

    @TypeConverter
    fun toRefBookType(value: String): RefBookType = RefBookType.valueOf(value)

    @TypeConverter
    fun fromRefBookType(value: RefBookType): String = value.name
}

/*
 * Holds base RTK settings as strings, merges partial updates, and converts the fixed position
 * between scaled text and plain numbers. Latitude and longitude are scaled by 10,000,000 and
 * height by 100.
 */
package com.lanvilin.udp_sniffer.entity

import com.google.gson.annotations.SerializedName

class UbxConfig : Device() {
   @SerializedName("rtk_mode") var rtkMode: String? = null
   @SerializedName("fix_pos_lat") var fixPosLat: String? = null
   @SerializedName("fix_pos_lon") var fixPosLon: String? = null
   @SerializedName("fix_pos_height") var fixPosHeight: String? = null
   @SerializedName("svin_min_dur") var svinMinDur: String? = null
   @SerializedName("svin_acc_limit") var svinAccLimit: String? = null

   /**
    * Copies only the non-null fields of params, so a partial reply keeps the values already held
    * here.
    */
   fun updateParams (params: UbxConfig) {
       params.rtkMode?.let { rtkMode = it}
       params.fixPosLat?.let { fixPosLat = it}
       params.fixPosLon?.let { fixPosLon = it}
       params.fixPosHeight?.let { fixPosHeight = it}
       params.svinMinDur?.let { svinMinDur = it}
       params.svinAccLimit?.let { svinAccLimit = it}
   }

   /**
    * Parses the text and divides, so "557512345" gives 55.7512345. Text that is not a number
    * throws NumberFormatException.
    */
   fun getLatitude (): Double? =
       if (fixPosLat == null)
           null
       else
           fixPosLat!!.toDouble()/LOCATION_CONVERT_CONST

   fun getLongitude (): Double? =
       if (fixPosLon == null)
           null
       else
           fixPosLon!!.toDouble()/LOCATION_CONVERT_CONST

   /**
    * Height uses the smaller factor, so "15025" gives 150.25.
    */
   fun getHeight (): Double? =
       if (fixPosHeight == null)
           null
       else
           fixPosHeight!!.toDouble()/LOCATION_CONVERT_HEIGHT_CONST

   /**
    * Inverse of the getters. The products are written with Double.toString, so a height of 150.25
    * becomes "15025.0", and products of 10,000,000 or more use exponent form: a latitude of 1.0
    * becomes "1.0E7".
    */
   fun fixPositionToString (fixPosLat: Double, fixPosLon: Double, fixPosHeight: Double) {
       this.fixPosLat = (fixPosLat * LOCATION_CONVERT_CONST).toString()
       this.fixPosLon = (fixPosLon * LOCATION_CONVERT_CONST).toString()
       this.fixPosHeight = (fixPosHeight * LOCATION_CONVERT_HEIGHT_CONST).toString()
   }

   companion object {
       const val LOCATION_CONVERT_CONST: Int = 10000000
       const val LOCATION_CONVERT_HEIGHT_CONST: Int = 100
   }
}

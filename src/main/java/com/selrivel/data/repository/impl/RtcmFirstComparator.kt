package com.selrivel.data.repository.impl

import com.selrivel.ntrip_client.record.StreamSpecificationRecord
import kotlin.comparisons.compareValues

// Orders records with an "RTCM 3." format before those that have none.
class RtcmFirstComparator<T> : Comparator<T> {
    /**
     * Null format counts as non-RTCM; the casts throw for null or non-StreamSpecificationRecord
     * elements.
     */
    override fun compare(o1: T?, o2: T?) = compareValues(
        (o2 as StreamSpecificationRecord).format?.contains("RTCM 3.") == true,
        (o1 as StreamSpecificationRecord).format?.contains("RTCM 3.") == true
    )

}

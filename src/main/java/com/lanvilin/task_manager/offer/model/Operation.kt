/*
 * Lists five field operations, each giving the drawable id of its icon, so that Offer entries can
 * show which kinds of work they cover.
 */
package com.lanvilin.task_manager.offer.model

import com.alvorix.lanvilin.R

enum class Operation{
    HARVESTING {
        override val iconRes: Int
            get() = R.drawable.ic_bg_harvesting
    },
    FERTILIZING {
        override val iconRes: Int
            get() = R.drawable.ic_bg_fertilizing
    },
    PLANTING {
        override val iconRes: Int
            get() = R.drawable.ic_bg_planting
    },
    SPRAYING {
        override val iconRes: Int
            get() = R.drawable.ic_bg_spraying
    },
    TILLING {
        override val iconRes: Int
            get() = R.drawable.ic_bg_tilling
    };
    abstract val iconRes: Int
}

/*
 * Custom card view that inflates its own layout, finds its child views and then sets them once
 * from XML attributes in the RecordKeepingControl styleable. Those attributes set the image
 * drawable, which of the two labels is visible, the card height, the label text and the image
 * width. All of this happens in init. Nothing changes the views afterwards.
 */
package com.lanvilin.task_manager.recordkeeping.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.alvorix.lanvilin.R

class RecordKeepingControl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        FrameLayout(context, attrs, defStyleAttr) {

    //region declarations

    private lateinit var tvItemName: TextView
    private lateinit var ivItemImage: ImageView
    private lateinit var cvHolder: CardView
    private lateinit var tvRecordKeepingSmall: TextView

    //endregion declarations

    //region init

    init {
        // Passing attachToRoot true makes the inflated views children of this FrameLayout, so the
        // findViewById calls below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.record_keeping_item_view, this, true)
        tvItemName = findViewById(R.id.tv_record_keeping)
        ivItemImage = findViewById(R.id.iv_record_keeping)
        cvHolder = findViewById(R.id.cv_holder)
        tvRecordKeepingSmall = findViewById(R.id.tv_record_keeping_small)

        val array = context.obtainStyledAttributes(attrs, R.styleable.RecordKeepingControl)
        val indexCount = array.indexCount
        // The loop only visits attributes actually set in XML, so unset ones keep the layout's own
        // values; with null attrs, indexCount is 0 and nothing changes.
        for (i in 0 until indexCount) {
            // indices within the RecordKeepingControl styleable
            when (val attr = array.getIndex(i)) {
                5 -> {
                    ivItemImage.setImageDrawable(ContextCompat.getDrawable(context, array.getResourceId(attr, 0)))
                }
                3 -> {
                    // Exactly one label is visible afterwards: true shows only the small label,
                    // false only the normal one.
                    if (array.getBoolean(attr, false)
                    ) {
                        tvItemName.visibility = View.GONE
                        tvRecordKeepingSmall.visibility = View.VISIBLE
                    } else {
                        tvItemName.visibility = View.VISIBLE
                        tvRecordKeepingSmall.visibility = View.GONE
                    }
                }
                0 -> {
                    // The value is read as a dimension resource id and turned into pixels. The
                    // height is written straight into the existing layout params, which works
                    // because this runs before the first layout pass.
                    cvHolder.layoutParams.height =
                            context.resources.getDimensionPixelSize(
                                    array.getResourceId(
                                            attr,
                                            R.dimen.record_keeping_card_large_height
                                    )
                            )
                }
                4 -> {
                    // Both labels get the same string, so the text is right whichever one is
                    // visible.
                    tvItemName.setText(array.getResourceId(attr, 0))
                    tvRecordKeepingSmall.setText(array.getResourceId(attr, 0))
                }
                2 -> {
                    ivItemImage.layoutParams.width =
                            context.resources.getDimensionPixelSize(
                                    array.getResourceId(
                                            attr,
                                            R.dimen.record_keeping_large_width
                                    )
                            )
                }
            }
        }
        // Returns the typed array; this must come after every read from it.
        array.recycle()
    }

    //endregion init
}

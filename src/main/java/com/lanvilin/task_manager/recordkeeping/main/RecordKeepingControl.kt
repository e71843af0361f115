/*
 * A card-style compound view that inflates the record-keeping item layout into itself and then
 * sets up that layout from XML attributes. The constructor does all the work once: it inflates the
 * layout, looks up the two labels, the image and the card, then walks only the attributes actually
 * set in XML and applies each to its child view. Label text, image, image width, card height and
 * which label is visible are fixed at construction, and nothing here changes them later.
 */
package com.lanvilin.task_manager.recordkeeping.main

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
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var tvItemName: TextView
    private lateinit var ivItemImage: ImageView
    private lateinit var cvHolder: CardView
    private lateinit var tvRecordKeepingSmall: TextView

    init {
        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.record_keeping_item_view, this, true)

        tvItemName = findViewById(R.id.tv_record_keeping)
        ivItemImage = findViewById(R.id.iv_record_keeping)
        cvHolder = findViewById(R.id.cv_holder)
        tvRecordKeepingSmall=findViewById(R.id.tv_record_keeping_small)

        // When the view is built from code, attrs is null, so no attribute is set, the loop body
        // never runs and the layout's defaults stay.
        val array = context.obtainStyledAttributes(attrs, R.styleable.RecordKeepingControl)
        // Attributes are matched by their index in the RecordKeepingControl styleable
        for (i in 0 until array.indexCount) {
            // getIndex returns the attribute's position within the styleable, not its resource id,
            // so the when branches compare against those positions. Unset attributes never appear,
            // because the loop covers only indexCount entries.
            val attr = array.getIndex(i)

            when (attr) {
                // item name
                4 -> {
                    // Both labels get the same string resource, so the small-label flag can swap
                    // which one is visible without losing the text.
                    tvItemName.setText(array.getResourceId(attr, 0))
                    tvRecordKeepingSmall.setText(array.getResourceId(attr, 0))
                }

                // item image
                5 -> {
                    ivItemImage.setImageDrawable(
                            ContextCompat.getDrawable(
                                    context,
                                    array.getResourceId(attr, 0)
                            )
                    )
                }

                // image width
                2 -> {
                    // The value is read as a dimension resource id, falling back to the large
                    // width when it is not a resource reference, and then converted to whole
                    // pixels. This edits, in place, the params that inflation created, before the
                    // first layout pass.
                    ivItemImage.layoutParams.width = context.resources.getDimensionPixelSize(
                            array.getResourceId(
                                    attr,
                                    R.dimen.record_keeping_large_width
                            )
                    )
                }

                // card height
                0 -> {
                    // Uses the same pattern as the width: a resource id with the large card height
                    // as the fallback, resolved to pixels.
                    cvHolder.layoutParams.height = context.resources.getDimensionPixelSize(
                            array.getResourceId(attr,
                                    R.dimen.record_keeping_card_large_height)
                    )
                }

                // show the small label instead of the regular one
                3->{
                    // When the flag is absent this branch never runs, and both labels keep the
                    // visibility set in the layout.
                    if(array.getBoolean(attr,false)){
                        tvItemName.visibility= View.GONE
                        tvRecordKeepingSmall.visibility= View.VISIBLE
                    }else{
                        tvItemName.visibility= View.VISIBLE
                        tvRecordKeepingSmall.visibility= View.GONE
                    }
                }
            }
        }

        // Recycle the TypedArray only after the loop, since it cannot be read once it is returned
        // to the pool.
        array.recycle()
    }

}

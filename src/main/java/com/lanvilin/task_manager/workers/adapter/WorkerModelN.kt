/*
 * Describes one worker row for an Epoxy list and binds it into a WorkerHolderN. bind first chooses
 * the avatar: an image loaded through Glide (the remote URL first, otherwise a local attachment
 * file), or a tint parsed from a color string. The initials show only when there is no image. It
 * then fills the text fields and wires the checkbox and row click listeners.
 */
package com.lanvilin.task_manager.workers.adapter

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.dip2Pixels

@EpoxyModelClass(layout = R.layout.worker_item)
internal abstract class WorkerModelN : EpoxyModelWithHolder<WorkerHolderN>() {
  /**
   * Left out of the model hash, so a change to the URL alone does not make Epoxy rebind an
   * existing row.
   */
  @EpoxyAttribute(DoNotHash) var avatarURL: String? = null
  @EpoxyAttribute var avatarFileName: String? = null
  @EpoxyAttribute var shortName: String = ""
  @EpoxyAttribute var name: String = ""
  @EpoxyAttribute var position: String = ""
  @EpoxyAttribute var avatarColor: String? = null
  /**
   * Listeners are left out of the hash too, so fresh lambda instances on every build do not force
   * rebinds.
   */
  @EpoxyAttribute(DoNotHash) var onWorkerClick: View.OnClickListener? = null
  @EpoxyAttribute(DoNotHash) var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
  @EpoxyAttribute @JvmField var isChecked = false
  @EpoxyAttribute @JvmField var isInSelectionMode = false
  /**
   * Defaults to true, so Glide bypasses its memory cache unless a caller sets this to false.
   */
  @EpoxyAttribute @JvmField var skipMemoryCache = true

  override fun bind(holder: WorkerHolderN) {
    super.bind(holder)
    // Recycled views may carry a tint from an earlier row, and it is cleared so it does not cover
    // the loaded picture.
    if (isAvatarImage()) {
      holder.ivWorkerGlossaryItemAvatar.colorFilter = null
      loadAvatar(holder)
    } else if (!avatarColor.isNullOrBlank() && avatarColor?.trim() != "#") {
      val color = try {
        Color.parseColor(avatarColor)
      } catch (e: Exception) {
        CrashlyticsUtils.logError(
          "WorkerModelN",
          "failed to parse color from string '$avatarColor'; for worker '$name'",
          e
        )
        // An unparsable string such as "#zz" is logged and falls back to white instead of failing
        // the bind.
        Color.WHITE
      }
      holder.ivWorkerGlossaryItemAvatar.setColorFilter(color)
    }
    holder.tvWorkerGlossaryItemShortName.text = shortName
    // INVISIBLE keeps the initials' space in the layout while the image is shown.
    holder.tvWorkerGlossaryItemShortName.visibility = if (isAvatarImage()) View.INVISIBLE else View.VISIBLE
    holder.tvWorkerGlossaryItemName.text = name
    holder.tvWorkerGlossaryItemPosition.text = position
    holder.chbWorkerGlossaryItem.visibility = if (isInSelectionMode) View.VISIBLE else View.INVISIBLE
    // The listener is detached first, so restoring the state on a recycled row does not report a
    // change through the listener of the previous row.
    holder.chbWorkerGlossaryItem.setOnCheckedChangeListener(null)
    holder.chbWorkerGlossaryItem.isChecked = isChecked
    holder.chbWorkerGlossaryItem.setOnCheckedChangeListener { buttonView, isChecked ->
      onCheckedChangeListener?.onCheckedChanged(
        buttonView,
        isChecked
      )
    }
    // A null listener replaces one left from an earlier bind.
    holder.clWorkerGlossaryItem.setOnClickListener(onWorkerClick)
  }

  /**
   * Glide gets the URL when present, otherwise a Bitmap decoded from ATTACHMENTS_FOLDER_PATH plus
   * the file name. Both are center-cropped and given corners of AVATAR_CORNER_RADIUS passed
   * through dip2Pixels.
   */
  private fun loadAvatar(holder: WorkerHolderN) {
    Glide.with(holder.ivWorkerGlossaryItemAvatar)
      .load(
        avatarURL ?: BitmapFactory.decodeFile(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + avatarFileName)
      )
      .apply(
        RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
          .skipMemoryCache(skipMemoryCache)
          .transforms(
            CenterCrop(),
            RoundedCorners(holder.ivWorkerGlossaryItemAvatar.context.dip2Pixels(AVATAR_CORNER_RADIUS))
          )
      )
      .into(holder.ivWorkerGlossaryItemAvatar)
  }

  /**
   * A URL of null with a missing file "a.png" gives false, so the color tint and the initials are
   * used.
   */
  private fun isAvatarImage(): Boolean {
    return avatarURL.isNullOrBlank().not() || (avatarFileName.isNullOrBlank().not() &&
        ExternalDataManager.isExistingFile(
          ExternalDataManager.ATTACHMENTS_FOLDER_PATH + avatarFileName
        ))
  }

  companion object {
    /**
     * Radius in dp units, converted by dip2Pixels before it reaches RoundedCorners.
     */
    const val AVATAR_CORNER_RADIUS = 4
  }
}

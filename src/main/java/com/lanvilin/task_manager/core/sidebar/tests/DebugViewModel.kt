/*
 * Runs debug jobs in the background: resetting document sync state, and turning a stored track
 * buffer into a preview bitmap plus the map bounds it covers. Each job is an Rx Single that runs
 * on the IO scheduler and is observed on the main thread. Each subscription is added to the
 * inherited disposables. Results go out through LiveData fields that a screen observes.
 * loadTrackBufferGeometry posts the same bitmap first to bitmapLiveData and then, paired with
 * bounds, to groundOverlayLiveData.
 */
package com.lanvilin.task_manager.core.sidebar.tests

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.lanvilin.gps_guidance.ui.viewmodel.BaseViewModel
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.geometry_preview.PolygonToBitmapConverter
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.MultiPolygon
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.collections.arrayListOf

class DebugViewModel : BaseViewModel() {

    val multiPolygonLiveData = MutableLiveData<MultiPolygon>()
    val bitmapLiveData = MutableLiveData<Bitmap>()
    val groundOverlayLiveData = MutableLiveData<Pair<LatLngBounds, Bitmap>>()
    val groundOverlayTaskLiveData = MutableLiveData<List<Pair<LatLngBounds, Bitmap>>>()


    /**
     * The client call runs off the main thread, and its result is not used.
     */
    fun resetSyncState(context: Context) {
        disposables.add(
            Single.fromCallable {
                DocumentSyncClientHelper.getClient(context).resetSyncState()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        )
    }

    /**
     * Measures first-to-third as one side and third-to-second as the other, both with
     * GeometryUtils.calcDistance.
     */
    fun calcBBOXSize(first: LatLng, second: LatLng, third: LatLng):  Pair<Int, Int> {
        var cltptl =   GeometryUtils.calcDistance(
            arrayListOf(SpatialUtils.toCoordinate(first), SpatialUtils.toCoordinate(third))
        )
        var cltptp = GeometryUtils.calcDistance(
            arrayListOf(SpatialUtils.toCoordinate(third), SpatialUtils.toCoordinate(second))
        )
        // If either side is under 100, both sides grow by 100. For example, 40 and 250 become 140
        // and 350, which keeps a thin shape from collapsing in the image.
        if (cltptl < 100.0 || cltptp < 100) {
            cltptl += 100.0
            cltptp += 100.0
        }
        Log.d("MARGIN_IMAGE_W", "width = $cltptp ; height = $cltptl")
        // Returns the third-to-second distance first and the first-to-third distance second, each
        // truncated toward zero.
        return Pair(cltptp.toInt(), cltptl.toInt())
    }

    /**
     * Демострация загрузки Geometry буфера для отрисовки на Google Maps
     *
     * @param context - текущий контекст
     * @param trackId - идентификатор строки с треком
     * @param imageAddSize - отступ для от скрайних точек геометрии для корректного отображения.
     *                       Может быть необходим в том случае, если геометрия имеет вырожденную форму,
     *                       что не позволяет корректно ее масштабировать внутри Канвы.
     */
    fun loadTrackBufferGeometry(context: Context, trackId: Int, imageAddSize: Int = 0) {
        disposables.add(
            Single.fromCallable {
                // The buffer is loaded on the IO thread, and a failure while loading reaches the
                // error callback below.
                DBHelper.TRACK_DB_HELPER.loadTrackBuffer(
                    context.contentResolver,
                    trackId
                )
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({multi ->
                    val envelope = multi.envelope
                    val coord = envelope.coordinates[0]
                    Log.d("BUFFER_BBOX_", envelope.toString())
                    Log.d("BUFFER_BBOX", coord.toString())
                    // In a JTS envelope polygon, corners 0, 2 and 3 are (minX,minY), (maxX,maxY)
                    // and (maxX,minY). So first-to-third spans x and third-to-second spans y.
                    // LatLng takes y as latitude.
                    val bboxSize = calcBBOXSize(
                        first =  LatLng(envelope.coordinates[0].y, envelope.coordinates[0].x),
                        second = LatLng(envelope.coordinates[2].y, envelope.coordinates[2].x),
                        third = LatLng(envelope.coordinates[3].y, envelope.coordinates[3].x)
                    )
                    // The x span (the pair's second element) becomes the width and the y span the
                    // height, each enlarged by imageAddSize.
                    val bitmap =
                        PolygonToBitmapConverter.makeTrackBufferAreaPreview(
                            geometry = multi,
                            width = bboxSize.second + imageAddSize,
                            height = bboxSize.first + imageAddSize
                        )
                    bitmapLiveData.postValue(bitmap)
                    // Bounds run from the south-west corner (minY,minX) to the north-east corner
                    // (maxY,maxX), the same area drawn into the bitmap.
                    val bouds = com.google.android.gms.maps.model.LatLngBounds(
                        LatLng(envelope.coordinates[0].y, envelope.coordinates[0].x),
                        LatLng(envelope.coordinates[2].y, envelope.coordinates[2].x),
                    )
                    groundOverlayLiveData.postValue(Pair(bouds, bitmap))


                }, {
                    // When loading fails, the error is sent to crash logging and nothing is
                    // posted.
                    CrashlyticsUtils.logThrowable(it)
                })
        )
    }

}

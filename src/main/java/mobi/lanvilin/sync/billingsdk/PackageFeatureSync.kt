package mobi.lanvilin.sync.billingsdk

import com.google.gson.annotations.SerializedName

/**
 * JSON field "lanvilinFunction" maps to packageFeature; uri keeps its name.
 */
data class PackageFeatureSync(
        @SerializedName("lanvilinFunction")
        val packageFeature: String,
        val uri: String
)

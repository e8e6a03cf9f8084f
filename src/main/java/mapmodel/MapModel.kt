package mapmodel

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/** Names the image of a marker. */
class IconDescriptor(val assetName: String)

/** A change to one marker. */
class MarkerUpdate(val markerId: String)

/** The marker options that the setters write. */
class MarkerSpec {
    var visible = false
    var transparency = 0.0f
    var anchorU = 0.0f
    var anchorV = 0.0f
    var clickable = false
    var zIndex = 0.0f
    var bearing = 0.0f
    var position: LatLng? = null
    var bounds: LatLngBounds? = null
    var width = 0.0f
    var height = 0.0f
    var image: IconDescriptor? = null
}

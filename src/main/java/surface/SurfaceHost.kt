package surface

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import mapmodel.MarkerUpdate

/** Takes marker updates and where a marker sits on the map surface. */
interface SurfaceHost {
    fun onMarkerUpdate(update: MarkerUpdate)
    fun setPosition(position: LatLng, width: Float, height: Float?)
    fun setPositionFromBounds(bounds: LatLngBounds)
    fun setAnchor(anchorU: Float, anchorV: Float)
    fun setBearing(bearing: Float)
    fun setZIndex(zIndex: Float)
}

package exif

import android.media.ExifInterface
import files.FileHandle

object ExifCopier {

    // The attributes that describe the shot; the image's size is left to the copy's own.
    private val TAGS = listOf(
        ExifInterface.TAG_ORIENTATION,
        ExifInterface.TAG_DATETIME_ORIGINAL,
        ExifInterface.TAG_MAKE,
        ExifInterface.TAG_MODEL,
        ExifInterface.TAG_GPS_LATITUDE,
        ExifInterface.TAG_GPS_LATITUDE_REF,
        ExifInterface.TAG_GPS_LONGITUDE,
        ExifInterface.TAG_GPS_LONGITUDE_REF
    )

    /** Copies the Exif attributes of [from] that it has to [to], and saves them there. */
    fun copyExif(from: FileHandle, to: FileHandle) {
        val source = ExifInterface(from.path)
        val target = ExifInterface(to.path)
        for (tag in TAGS) {
            source.getAttribute(tag)?.let { target.setAttribute(tag, it) }
        }
        target.saveAttributes()
    }
}

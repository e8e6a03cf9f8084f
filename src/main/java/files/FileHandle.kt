/*
 * Wraps a file path string; ExifCopier opens Exif data at this path.
 */
package files

class FileHandle(val path: String)

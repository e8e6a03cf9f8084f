package overlay

import mapmodel.IconDescriptor

/** Takes how a marker looks and whether it reacts to taps. */
interface OverlaySink {
    fun setImage(image: IconDescriptor)
    fun setTransparency(transparency: Float)
    fun setVisible(visible: Boolean)
    fun setClickable(clickable: Boolean)
}

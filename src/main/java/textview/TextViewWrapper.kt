/*
 * Wraps an Android TextView, exposed unchanged through a read-only property.
 */
package textview

import android.widget.TextView

class TextViewWrapper(val textView: TextView)

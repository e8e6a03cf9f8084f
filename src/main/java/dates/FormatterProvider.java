/*
 * Supplies a java.text.DateFormat through its single formatter method.
 */
package dates;

import java.text.DateFormat;

public interface FormatterProvider {

  DateFormat formatter();
}

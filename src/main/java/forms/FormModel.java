/*
 * Holds a raw, untyped list of form fields exactly as given.
 */
package forms;

import java.util.List;

public final class FormModel {

  public final List fields;

  public FormModel(List fields) {

    this.fields = fields;
  }
}

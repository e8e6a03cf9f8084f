/*
 * Holds a ConstraintLayout root view, set once in the constructor and never reassigned.
 */
package cardscanui;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardScanBinding {

  public final ConstraintLayout root;

  public CardScanBinding(ConstraintLayout root) {

    this.root = root;
  }
}

package sheet;

public final class ItemModel {

  public final Item item;

  public ItemModel(Item item) {

    this.item = item;
  }

  /** An item shown in the sheet. */
  public interface Item {

    String label();
  }
}

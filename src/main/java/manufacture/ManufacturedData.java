package manufacture;

import java.io.Serializable;

/**
 * One detail row of a purchase order, the row type that ManufacturedBean holds. No caller reads
 * or writes a value of it yet, so it has no fields.
 */
public class ManufacturedData implements Serializable {
}

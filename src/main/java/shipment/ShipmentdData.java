package shipment;

import java.io.Serializable;

/**
 * One detail row of a shipment plan, the row type that ShipmentdBean holds. No caller reads or
 * writes a value of it yet, so it has no fields.
 */
public class ShipmentdData implements Serializable {
}

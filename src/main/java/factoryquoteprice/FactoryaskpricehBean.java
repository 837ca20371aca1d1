package factoryquoteprice;

import java.io.Serializable;

/**
 * Header of one factory price enquiry. The only caller creates one and reads nothing from it, so
 * it has no fields.
 */
public class FactoryaskpricehBean implements Serializable {
}

/*
 * Keeps a list of rows with four string fields, shipment number, export date, exchange rate and
 * forwarder, stored as four parallel Vectors sharing one index. Each method adds, removes,
 * replaces or reads the same index in all four, which keeps them equal in length and aligned.
 */
package transportation;

import java.io.Serializable;
import java.util.Vector;

public class Onselectbills implements Serializable
{
	Vector vshipmentnum   = new Vector();
	Vector vexportdate    = new Vector();
	Vector vexchangerate  = new Vector();
	Vector vforwarder     = new Vector();

	public void setVector(String shipmentnum,                 
						String exportdate,
						String exchangerate,
						String forwarder)
	{
		vshipmentnum.add(shipmentnum);
		vexportdate.add(exportdate);
		vexchangerate.add(exchangerate);
		vforwarder.add(forwarder);

	}

	/**
	 * Later rows shift down by one, so indexes held by callers change after a removal.
	 */
	public void removeVector(int id)
	{
		vshipmentnum.removeElementAt(id);
		vexportdate.removeElementAt(id);
		vexchangerate.removeElementAt(id);
		vforwarder.removeElementAt(id);
	}
	
	public void resetVector(int id,
							String shipmentnum,                 
							String exportdate,
							String exchangerate,
							String forwarder)
	{	
		vshipmentnum.set(id,shipmentnum); 
		vexportdate.set(id,exportdate);
		vexchangerate.set(id,exchangerate);
		vforwarder.set(id,forwarder);
	}

	/**
	 * Returns the live vectors, not copies; changes made through them alter this object and can
	 * break alignment.
	 */
	public Vector getVector()
	{
		Vector vector = new Vector();

		vector.add(vshipmentnum); 
		vector.add(vexportdate);
		vector.add(vexchangerate);
		vector.add(vforwarder);

		return vector;

	}

	public Vector getVectorbyid(int id)
	{
		Vector vector = new Vector();
		vector.add(vshipmentnum.get(id));
		vector.add(vexportdate.get(id));
		vector.add(vexchangerate.get(id));
		vector.add(vforwarder.get(id));
	
		return vector;
	}

}

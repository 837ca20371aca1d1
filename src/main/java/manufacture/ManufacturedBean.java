/*
 * Holds an ordered list of ManufacturedData rows, addressed by zero-based index. getVector returns
 * the live Vector, so changes made through it also change this bean.
 */
package manufacture;

import java.io.Serializable;
import java.util.Vector;

public class ManufacturedBean   implements Serializable{
	Vector vctSCDData ;
	public ManufacturedBean(){
		vctSCDData = new Vector();
	}
	
	public void addRow(ManufacturedData scdData){
		vctSCDData.add(scdData);
	}
	
	public void delRow(int id){
		vctSCDData.remove(id);
	}
	
	public void updRow(int id, ManufacturedData scdData){
		vctSCDData.set(id, scdData);
	}
	
	public Vector getVector(){
		return vctSCDData;
	}
}

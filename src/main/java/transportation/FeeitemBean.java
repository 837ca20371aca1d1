/*
 * Reads rows from two lookup tables, DBA.tba_feeitem and DBA.tba_gathitem, filtered by one or more
 * c_feetype values and ordered by c_seqno. Each public method opens a DBManipulation1 on "usr",
 * builds the SQL through quoteInList, copies the first four columns of every row and disconnects
 * in a finally block. Results come back as a HashMap with the row lists under "Record" and the row
 * count, as a String, under "allCount". Failures are logged and rethrown as EJBException.
 */
package transportation;

import common.db.DBDataSources;
import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class FeeitemBean
{
	/**
	 * Shared by all instances for error logging.
	 */
	static Logger log = new Logger();

	/**
	 * Static, so each new bean replaces the one instance shared by all of them.
	 */
	static DBDataSources dBDataSources = null;

	public FeeitemBean()
	{
		// A failure here is only logged, so the bean is still constructed.
		try
		{
			dBDataSources = new DBDataSources();
		}
		catch (Exception ex)
		{
			log.writeLog(Logger.ERROR, "", "", "FeeitemBean",
					"FeeitemBean", ex.getMessage());
		}
	}

	/**
	 * feetype may join several types as A','B, giving c_feetype in('A','B'); null becomes empty,
	 * which yields in('').
	 */
	public HashMap getFeeitem(String feetype)
	{

		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;

		String strSql = "";

		try
		{
			dbManipulation = new DBManipulation1("usr");
			if (feetype == null)
			{
				feetype = "";
			}
			else
			{
				feetype = feetype.trim();
			}
			strSql = new StringBuffer(
					"select c_seqno,c_feename,c_feetype,c_cursys")
					.append(" from DBA.tba_feeitem where c_feetype in('").append(
							quoteInList(feetype)).append("')").append(" order by c_seqno asc")
					.toString();

			// The 4 matches the four columns in the select list; each returned row is read as an
			// ArrayList.
			al_Tmp = dbManipulation.execSQL(strSql, 4);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext())
			{
				// A fresh list per row, so each Record entry holds only the four selected values.
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				arraylist.add(al);
				count++;
			}
		}
		catch (Exception ex)
		{
			log.writeLog(Logger.ERROR, "", "", "FeeitemBean",
					"getFeeitem", ex.getMessage());
			// ExceptionHandle turns the message into the text carried by the EJBException; the
			// finally block still runs before it propagates.
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			// Errors while disconnecting, including when no DBManipulation1 was created, are
			// swallowed so they cannot replace the result or the exception already thrown.
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception ex)
			{
			}
		}
		hm.put("Record", arraylist);
		// Always equals the size of the Record list.
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**
	 * Splits on the literal separator ',' keeping trailing empty pieces (limit -1), doubles every
	 * single quote inside each piece, then rejoins with ','. Example: "A','O'K" becomes
	 * "A','O''K", so the query reads in('A','O''K').
	 */
	private static String quoteInList(String value)
	{
		String[] items = value.split("','", -1);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.length; i++)
		{
			if (i > 0)
			{
				sb.append("','");
			}
			sb.append(items[i].replaceAll("'", "''"));
		}
		return sb.toString();
	}

	/**
	 * Same flow as getFeeitem, reading DBA.tba_gathitem instead.
	 */
	public HashMap getGathitem(String feetype)
	{
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strSql = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if (feetype == null)
			{
				feetype = "";
			}
			else
			{
				feetype = feetype.trim();
			}
			strSql = new StringBuffer(
					"select c_seqno,c_feename,c_feetype,c_cursys")
					.append(" from DBA.tba_gathitem where c_feetype in('")
					.append(quoteInList(feetype)).append("')").append(" order by c_seqno asc")
					.toString();
			al_Tmp = dbManipulation.execSQL(strSql, 4);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				arraylist.add(al);
				count++;
			}
		}
		catch (Exception ex)
		{
			log.writeLog(Logger.ERROR, "", "", "FeeitemBean",
					"getGathitem()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception ex)
			{
			}
		}
		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
}

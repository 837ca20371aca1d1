/*
 * Writes a dom4j Document to a JSP page's output as compact XML with line breaks between elements.
 */
package syvilio;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class CreateXML {
	public void writeDocument(Document document, JspWriter out)
			throws IOException {
		OutputFormat format = OutputFormat.createCompactFormat();
		format.setNewlines(true);
		// Since output goes to a character writer, GBK only names the encoding in the XML
		// declaration.
		format.setEncoding("GBK");
		XMLWriter writer2 = new XMLWriter(out, format);
		writer2.write(document);
	}

}

/*
 * Locates data/server-core-config.xml under the root folder and reads one named parameter from it
 * with XPath.
 */
package cg.cz.support;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads the server core config: &lt;configuration&gt;&lt;parameter name="..." value="..."/&gt;...
 */
public class ConfigHelper {

	public static Path getServerCoreConfigPath(String warPath) {
		// Example: WAR path "/opt/a/target/server/webapps/sukl" has "/opt/a" as its fourth
		// ancestor, giving "/opt/a/data/server-core-config.xml".
		return SystemHelper.getRootPath(warPath).resolve("data").resolve("server-core-config.xml");
	}

	/**
	 * The value of the parameter named key, or null when content is null or has no such parameter.
	 */
	public static String getConfigValueByParameter(byte[] content, String key)
			throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
		if (content == null) {
			return null;
		}
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(content));
		XPath xpath = XPathFactory.newInstance().newXPath();
		// The resolver answers key for every variable, and $key is the only variable used. A key
		// is therefore compared as plain text, even when it contains quotes.
		xpath.setXPathVariableResolver(variableName -> key);
		// NODE returns the first match in document order, so with duplicate names the first
		// parameter wins.
		Element parameter = (Element) xpath.evaluate("/configuration/parameter[@name=$key]", document, XPathConstants.NODE);
		// getAttribute gives "" rather than null when the parameter has no value attribute.
		return (parameter != null) ? parameter.getAttribute("value") : null;
	}
}

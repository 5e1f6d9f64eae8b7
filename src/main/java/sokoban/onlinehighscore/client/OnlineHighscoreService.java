/*
 * Client-side JAX-WS service for the highscore endpoint. The WSDL address is built once, when the
 * class loads, from the system property highscore.url (or a built-in default) with "?wsdl"
 * appended. A malformed value is printed and leaves the location null. The no-argument constructor
 * uses that address with a fixed service name, and both port getters return an OnlineHighscore
 * proxy, one of them configured with the given WebServiceFeatures.
 */
package sokoban.onlinehighscore.client;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * The no-argument constructor does not use the wsdlLocation in this annotation; it passes the
 * static location built below.
 */
@WebServiceClient(name = "OnlineHighscoreService", targetNamespace = "http://server.onlinehistory.sokoban/", wsdlLocation = "http://localhost:8080/addHighscore?wsdl")
public class OnlineHighscoreService extends Service {

	private final static URL ONLINEHIGHSCORESERVICE_WSDL_LOCATION;
	static {
		URL url = null;
		try {
			// A property value ending in /addHighscore yields /addHighscore?wsdl. Set the property
			// before the class is first used, because it is read only once.
			url = new URL(System.getProperty("highscore.url", "http://highscore.example:8080/addHighscore") + "?wsdl");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		ONLINEHIGHSCORESERVICE_WSDL_LOCATION = url;
	}

	/**
	 * Lets a caller supply its own WSDL address and service name instead of the property-based
	 * one.
	 */
	public OnlineHighscoreService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public OnlineHighscoreService() {
		super(ONLINEHIGHSCORESERVICE_WSDL_LOCATION, new QName(
				"http://server.onlinehistory.sokoban/",
				"OnlineHighscoreService"));
	}

	/**
	 * 
	 * @return returns OnlineHighscore
	 */
	@WebEndpoint(name = "OnlineHighscorePort")
	public OnlineHighscore getOnlineHighscorePort() {
		return super.getPort(new QName("http://server.onlinehistory.sokoban/",
				"OnlineHighscorePort"), OnlineHighscore.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link WebServiceFeature} to configure on the proxy.
	 *            Supported features not in the <code>features</code> parameter
	 *            will have their default values.
	 * @return returns OnlineHighscore
	 */
	@WebEndpoint(name = "OnlineHighscorePort")
	public OnlineHighscore getOnlineHighscorePort(WebServiceFeature... features) {
		return super.getPort(new QName("http://server.onlinehistory.sokoban/",
				"OnlineHighscorePort"), OnlineHighscore.class, features);
	}

}

/*
 * Declares the RPC-style SOAP interface of the online highscore service, whose single operation
 * addHighscore takes an int, a string and two more ints and returns a boolean.
 */
package sokoban.onlinehighscore.client;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * The client calls it with the level index, player name, step count and played time, in that
 * order.
 */
@WebService(name = "OnlineHighscore", targetNamespace = "http://server.onlinehistory.sokoban/")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface OnlineHighscore {

	/**
	 * 
	 * @param arg3
	 * @param arg2
	 * @param arg1
	 * @param arg0
	 * @return returns boolean
	 */
	@WebMethod
	@WebResult(partName = "return")
	public boolean addHighscore(
			@WebParam(name = "arg0", partName = "arg0") int arg0,
			@WebParam(name = "arg1", partName = "arg1") java.lang.String arg1,
			@WebParam(name = "arg2", partName = "arg2") int arg2,
			@WebParam(name = "arg3", partName = "arg3") int arg3);

}

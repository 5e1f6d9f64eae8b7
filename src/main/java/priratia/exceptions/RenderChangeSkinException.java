package priratia.exceptions;

/**
 * Exception which gets throw if there is a problem with changing the skins
 *
 */
public class RenderChangeSkinException extends RendererException {

   
    /**
     * auto generated serial version id
     */
    private static final long serialVersionUID = 4183630803556731142L;
    
    /**
     * creates a new object of the renderer exception class with a write
     * message
     * @param msg error message
     */
    public RenderChangeSkinException(String msg) {
        // Only a message constructor exists. As a RendererException subclass, renderer-wide
        // handlers catch it too.
        super(msg);
        
    }

}

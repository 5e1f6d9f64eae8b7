package priratia.base;

/**
 * Resource Descriptors provide an identifier and data to instantiate data from the raw form;
 * @param <T> type built by this descriptor
 */
public abstract class ResourceDescriptor<T> {
	
	/**
	 * Identifier of the resource. build() may throw any exception.
	 */
	public abstract String getId();
	
	public abstract T build() throws Exception;

}

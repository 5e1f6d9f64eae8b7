package priratia.graphic.base;

import priratia.base.ResourceDescriptor;
import priratia.graphic.Model;

/**
 * This class lets the ModelManager load and cache a Model
 */
public class ModelDescriptor extends ResourceDescriptor<Model> {

	/**
	 * This filename will be used to load the Model. The file will be loaded from the
	 * classpath. Also it specifies the unique Id of this Descriptor.
	 */
	String _filename;

	/**
	 * Creates a new ModelDescriptor which lets the ModelManager load a Model
	 * 
	 * @param filename This filename will be used to load the Model. The file will
	 *                 be loaded from the classpath.
	 */
	public ModelDescriptor(String filename) {
		_filename = filename;
	}

	@Override
	public Model build() throws Exception {
		// The model is loaded only when the manager calls build.
		return ModelLoader.load(_filename);
	}

	/**
	 * The Id of this Descriptor will be used to cache the Model. It is the
	 * filename.
	 */
	@Override
	public String getId() {
		// Descriptors with the same filename share one cache entry.
		return _filename;
	}

}

package drabeVan;

import drabeVan.controller.Controller;
import drabeVan.model.Model;

/**
 * Main class of the editor. The model parses the command line options; the controller builds the
 * view, which shows the EULA on first start and then the editor window.
 */
public class DrabeVan {

	public static void main(String[] args) {
		// main returns only after the Controller constructor returns.
		new Controller(new Model(args));
	}
}

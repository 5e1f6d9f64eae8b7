package priratia.controller.solver.test;

import priratia.controller.solver.SolverInterface;
import priratia.controller.solver.StupidSolverIterative;

/**
 * Runs SolverTests using the StupidSolverIterative. 
 *
 */
public class StupidSolverIterativeTest extends SolverTest {
    
    /**
     * Creates an StupidSolverIterative Instance
     */
    @Override
    protected SolverInterface getSolverInstance() {
        // Each test gets a new solver, because init calls this before every test method.
        return new StupidSolverIterative();
    }
}

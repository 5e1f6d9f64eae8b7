package priratia.controller.solver.test;

import priratia.controller.solver.PushBasedSolver;
import priratia.controller.solver.SolverInterface;

/**
 * Runs SolverTests using the PushBasedSolver. 
 *
 */
public class PushBasedSolverTest extends SolverTest{
    
    /**
     * Creates a new PushBasedSolver
     */
    @Override
    protected SolverInterface getSolverInstance() {
        // Each test gets a new solver, because init calls this before every test method.
        return new PushBasedSolver();
    }
}

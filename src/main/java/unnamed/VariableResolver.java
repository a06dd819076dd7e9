/*
 * Contract for evaluating a formula against named series and for finding its direct or transitive
 * name dependencies.
 */
package unnamed;

import java.util.Set;

public interface VariableResolver {

    Double evaluate(String formula, Set<String> names, Set<Series> variables);

    Set<String> findDependencies(String formula, Set<String> names);

    Set<String> findTransitiveDependencies(String formula, Set<String> names, boolean reparse);
}

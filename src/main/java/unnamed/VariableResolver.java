package unnamed;

import java.util.Set;

public interface VariableResolver {

    Double evaluate(String gcCode, Set<String> gcWptCodes, Set<Series> seriesVariables);

    Set<String> findDependencies(String gcCode, Set<String> seriesVariables);

    Set<String> findTransitiveDependencies(String var, Set<String> seriesVariables, boolean variablesOnly);
}

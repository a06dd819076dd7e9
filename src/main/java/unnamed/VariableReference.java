package unnamed;

import java.util.Set;
import java.util.TreeSet;

import lombok.SneakyThrows;

/**
 * Reference to a variable by its name.
 */
public class VariableReference extends Expression {

	/** Referenced variable name. */
	public String variableName;

	/**
	 * Constructor.
	 */
	public VariableReference(String name) {
		this.variableName = name;
	}

	@Override
	@SneakyThrows
	public Object evaluate(Set<Series> variables, int length, int min, int max) {
		// evaluate referenced variable
		for (Series calcVar : variables) {
			if (calcVar.spec.name.equals(variableName)) {

				Double value = calcVar.evaluate(variables);

				// check that value is not null and return it, otherwise throw UnknownVariableException
				if (value == null) {
					throw new UnknownVariableException(variableName);
				} else {
					return value;
				}
			}
		}

		// throw UnknownVariableException if none found
		throw new UnknownVariableException(variableName);
	}

	@Override
	public String toString() {
		// For example, a variable named "A" is rendered as "{A}".
		return new StringBuilder("{").append(variableName).append("}").toString();
	}

	@Override
	public Set<String> getVariableNames() {
		Set<String> variableNames = new TreeSet<>();
		variableNames.add(variableName);
		return variableNames;
	}
}

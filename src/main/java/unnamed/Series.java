package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * A variable of a cache: its `variables` row and the function steps that compute its value.
 */
public class Series extends Observable implements Comparable<Series>, Serializable {

    public VariableEntity spec;
    public List<CalcModel> steps;

    public Series(String cacheCode, String name, String value, String note, boolean predef) {

        this.spec = new VariableEntity();
        this.spec.cacheCode = cacheCode;
        this.spec.name = name;
        this.spec.value = value;
        this.spec.predef = predef;
        this.spec.note = note;

        this.steps = new ArrayList<>();
    }

    /**
     * Adds a step after the others.
     * @param step     the step to add
     * @param renumber true to give it the last place
     */
    public void addStep(CalcModel step, boolean renumber) {
        this.steps.add(step);
        if (renumber) {
            step.setOrder(this.steps.size());
        }
        sortSteps();
    }

    public final void sortSteps() {

        Collections.sort(steps, (step1, step2) -> step1.getOrder() - step2.getOrder());

        renumberSteps();
    }

    @Override
    public int compareTo(Series other) {
        return this.spec.name.compareTo(other.spec.name);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Series)) {
            return false;
        }

        final Series other = (Series)obj;

        return steps.equals(other.steps) && spec.equals(other.spec);
    }

    @Override
    public int hashCode() {

        int hash = 7;

        hash = 37 * hash + ((spec.name != null) ? spec.name.hashCode() : 0);

        return hash;
    }

    public final void renumberSteps() {

        int i = 0;

        for (CalcModel step : this.steps) {
            step.setOrder(i++);
        }
    }

    /**
     * After steps were removed or replaced: tells the observers. The numbers stay, so a
     * replacement added with the replaced step's number keeps its place.
     */
    public void onStepsChanged() {
        setChanged();
        notifyObservers("steps");
    }

    public void moveStep(int fromPosition, int toPosition) {

        if (fromPosition > toPosition) {
            Collections.rotate(steps.subList(toPosition, fromPosition + 1), 1);
        } else {
            Collections.rotate(steps.subList(fromPosition, toPosition + 1), -1);
        }

        renumberSteps();
        sortSteps();
    }

    public Double evaluate(Set<Series> seriesList) throws EmptyInputException {

        Object value = spec.value;

        for (CalcModel step : this.steps) {
            step.setValue(value);
            value = step.calculate(seriesList);
        }

        return Expression.toDouble(value);
    }

    public Series(VariableEntity spec) {
        this.spec = spec;
        this.steps = new ArrayList<>();
    }
}

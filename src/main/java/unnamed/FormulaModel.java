package unnamed;

import java.util.Objects;
import java.util.Observable;
import java.util.Set;
import java.util.TreeSet;

/**
 * Observable wrapper around one VarItem. Observers are notified after each text change.
 */
public class FormulaModel extends Observable {
    public VariableResolver editor;

    public VarItem formula;

    public FormulaModel(VarItem record) {
        formula = record;
        createEditor();
    }

    /**
     * The editor depends only on formula.type: coordinates and offsets are read as degrees and
     * minutes, bearings, distances and plain formulas as arithmetic. UNKNOWN keeps the previous
     * editor, or null on the first call. A null type throws from the switch.
     */
    public final void createEditor(){
        switch (formula.type){
            case COORDINATE:
            case OFFSET:
                editor = new FormulaCalculator();
                break;
            case BEARING:
            case DISTANCE:
            case FORMULA:
                editor = new FormulaHolder();
                break;
        }
    }

    /**
     * Only names of enabled variables are passed, sorted and without duplicates. The full series
     * set is still passed alongside them.
     */
    public Double evaluate(Set<Series> series){
        // names of the enabled variables
        TreeSet<String> names = new TreeSet<>();
        for (Series item : series) {
            if (item.spec.predef) {
                names.add(item.spec.name);
            }
        }
        return editor.evaluate(formula.textModified, names, series);
    }

    public void setText(String text){
        formula.text = text;

        createEditor();
        // setChanged must come first, otherwise notifyObservers sends nothing.
        setChanged();
        notifyObservers();
    }
    public void setTextModified(String text){
        formula.textModified = text;

        createEditor();
        setChanged();
        notifyObservers();
    }

    public FormulaModel(FormulaValueType type, FormulaMode mode, String cacheCode, String pointCode, String text, String textModified) {
        formula = new VarItem();
        formula.type = type;
        formula.mode = mode;
        formula.cacheCode = cacheCode;
        formula.pointCode = pointCode;
        formula.text = text;
        formula.textModified = textModified;
        createEditor();
    }

    /**
     * Equality and hash depend only on the wrapped VarItem, so models over equal items collapse in
     * a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FormulaModel)) return false;
        FormulaModel that = (FormulaModel) o;
        return Objects.equals(formula, that.formula);
    }

    @Override
    public int hashCode() {
        return Objects.hash(formula);
    }
}

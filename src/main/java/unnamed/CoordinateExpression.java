/*
 * Evaluates a coordinate given as sign, degrees and minutes into signed decimal degrees. Each part
 * is its own Expression, evaluated with its own length and range limits. A failed parse or an
 * out-of-range value becomes a CoordinateException.
 */
package unnamed;

import java.util.Set;
import java.util.TreeSet;

public class CoordinateExpression extends Expression {

  public Expression sign;

  public Expression degrees;
  public Expression minutes;


  public CoordinateExpression(Expression sign, Expression degrees, Expression minutes) {
    super();

    this.sign = sign;
    this.degrees = degrees;
    this.minutes = minutes;

  }


  @Override
  public Object evaluate(Set<Series> variables, int length, int min, int max) {

      // The sign must evaluate to an Integer, as the cast requires, and its value scales the final
      // result.
      Integer signValue = (Integer)sign.evaluate(variables, 2, -1, 1);
      Double degrees;
      Double minutes;
      try {
          degrees = toDouble(this.degrees.evaluate(variables, 4, -180, 180));
          minutes = toDouble(this.minutes.evaluate(variables, 6, 0, 60));
      } catch (NumberFormatException e) {
          // a part is too long or out of its range
          throw new CoordinateException(e.getMessage());
      }
      if (degrees > 180 || minutes >= 60) {
          throw new CoordinateException("Value out of range: " + degrees + "\u00B0 " + minutes);
      }
      // Sign -1, degrees 12 and minutes 30 give (12 + 30/60) * -1 = -12.5.
      return (degrees + (minutes/60)) * signValue;


  }


  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append(sign);
    b.append(degrees);
    b.append('\u00B0');
    b.append(minutes);
    return b.toString();
  }


  @Override
  public Set<String> getVariableNames() {
    // A TreeSet returns the names sorted and once each, even when several parts use the same
    // variable.
    TreeSet<String> s = new TreeSet<String>();
    s.addAll(sign.getVariableNames());
    s.addAll(degrees.getVariableNames());
    s.addAll(minutes.getVariableNames());
    return s;
  }


}

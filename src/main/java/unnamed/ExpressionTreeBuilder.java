/*
 * ANTLR listener that turns a coordinate parse tree into an Expression tree. Children exit before
 * their parent, so each exit handler finds its operands already on the shared stack, pops them and
 * pushes the combined node; leaf rules push constants or variable references. Hemisphere letters
 * push a sign of 1 or -1, which exitCoordinate later combines with degrees and minutes. After a
 * walk, result holds the last coordinate built; neither field is cleared, so a builder carries its
 * state into any further walk.
 */
package unnamed;

import unnamed.grammar.CoordinateParser;
import unnamed.grammar.CoordinateParserBaseListener;

import java.util.Stack;

import org.antlr.v4.runtime.tree.TerminalNode;

public class ExpressionTreeBuilder extends CoordinateParserBaseListener {

  /**
   * Set by each exitCoordinate call, so with several coordinates only the last one remains here;
   * all of them also stay on the stack.
   */
  public CoordinateExpression result = null;
  /**
   * Handlers that combine operands pop from it, and popping an empty stack throws
   * EmptyStackException, so pushes and pops must match the grammar's nesting.
   */
  public Stack<Expression> stack = new Stack<>();

  @Override
  public void exitSouth(CoordinateParser.SouthContext south) {
    // South and west both become the constant -1.
    stack.push(new ConstantExpression(-1));
  }

  @Override
  public void exitCoordinate(CoordinateParser.CoordinateContext node) {
    // Pops run in reverse of the pushes: sign, then degrees, then minutes were pushed.
    Expression minutes = stack.pop();
    Expression degrees = stack.pop();
    Expression sign = stack.pop();
    result = new CoordinateExpression(sign, degrees, minutes);
    stack.push(result);
  }

  @Override
  public void exitWest(CoordinateParser.WestContext west) {
    stack.push(new ConstantExpression(-1));
  }

  @Override
  public void exitDecimal(CoordinateParser.DecimalContext decimal) {
    // Joins the parts as "a.bc" and parses that. Example: 12, 0, 5 gives 12.05. Malformed text
    // throws NumberFormatException.
    stack.push(new ConstantExpression(
        Double.valueOf(decimal.getToken(CoordinateParser.NUM, 0).getText() + "." +
            decimal.getToken(CoordinateParser.ZEROS, 0).getText() +
            decimal.getToken(CoordinateParser.NUM, 1).getText())));
  }

  /**
   * North and east are the positive sign.
   */
  @Override
  public void exitNorth(CoordinateParser.NorthContext north) {
    stack.push(new ConstantExpression(1));
  }

  @Override
  public void exitEast(CoordinateParser.EastContext east) {
    stack.push(new ConstantExpression(1));
  }

  @Override
  public void exitValue(CoordinateParser.ValueContext value) {
    // Popping into a second stack and popping again restores source order. Example: stack a,b,c
    // becomes parts a,b,c. One value is popped per part.
    Stack<Expression> parts = new Stack<>();
    CompositeExpression composite = new CompositeExpression();
    for (CoordinateParser.PartContext part : value.part()) {
      parts.push(stack.pop());
    }

    for (CoordinateParser.PartContext part : value.part()) {
      composite.parts.add(parts.pop());
    }
    stack.push(composite);
  }

  /**
   * Joins the whole part and the ZEROS text with a dot; example "12" and "0" give 12.0.
   */
  @Override
  public void exitFraction(CoordinateParser.FractionContext decimal) {
    stack.push(new ConstantExpression(
        Double.valueOf(decimal.getToken(CoordinateParser.NUM, 0).getText() + "." +
            decimal.getToken(CoordinateParser.ZEROS, 0).getText())));
  }

  /**
   * Keeps the token text as a String constant instead of parsing it to a number.
   */
  @Override
  public void exitZeros(CoordinateParser.ZerosContext zeros) {
    stack.push(new ConstantExpression(zeros.getToken(CoordinateParser.ZEROS, 0).getText()));
  }

  /**
   * *, × and / share one precedence level, so a / b * c is (a / b) * c.
   */
  @Override
  public void exitProduct(CoordinateParser.ProductContext product) {
    // The right operand sits on top, so it pops first; SLASH builds a division, CROSS a
    // ProductExpression, and anything else a MultiplyExpression.
    Expression number2 = stack.pop();
    Expression number1 = stack.pop();
    switch (product.op.getType()) {
      case CoordinateParser.SLASH:
        stack.push(new DivideExpression(number1, number2));
        break;
      case CoordinateParser.CROSS:
        stack.push(new ProductExpression(number1, number2));
        break;
      default:
        stack.push(new MultiplyExpression(number1, number2));
        break;
    }
  }

  /**
   * Unary rules wrap only the top operand and leave the rest of the stack untouched.
   */
  @Override
  public void exitAbsolute(CoordinateParser.AbsoluteContext absolute) {
    Expression number = stack.pop();
    stack.push(new AbsoluteValueNode(number));
  }

  @Override
  public void exitNegate(CoordinateParser.NegateContext negate) {
    Expression number = stack.pop();
    stack.push(new NegateExpression(number));
  }

  /**
   * PLUS builds an addition and any other operator a subtraction, with the earlier-pushed operand
   * as the left side.
   */
  @Override
  public void exitDifference(CoordinateParser.DifferenceContext difference) {
    Expression number2 = stack.pop();
    Expression number1 = stack.pop();
    if (difference.op.getType() == CoordinateParser.PLUS) {
      stack.push(new AddExpression(number1, number2));
      return;
    }
    stack.push(new SubtractExpr(number1, number2));
  }

  /**
   * Joins two NUM tokens with a dot; example "3" and "25" give 3.25.
   */
  @Override
  public void exitDecimalTail(CoordinateParser.DecimalTailContext decimal) {
    stack.push(new ConstantExpression(
        Double.valueOf(decimal.getToken(CoordinateParser.NUM, 0).getText() + "." +
            decimal.getToken(CoordinateParser.NUM, 1).getText())));
  }

  /**
   * Each OpN handler (superscript N) raises the popped operand to the power N.
   */
  private void raise(int power) {
    Expression number = stack.pop();
    stack.push(new PowerExpression(number, new ConstantExpression(power)));
  }

  @Override
  public void exitOp0(CoordinateParser.Op0Context op0) {
    raise(0);
  }

  @Override
  public void exitOp4(CoordinateParser.Op4Context op4) {
    raise(4);
  }

  @Override
  public void exitNumber(CoordinateParser.NumberContext number) {
    stack.push(new ConstantExpression(Double.valueOf(number.getToken(CoordinateParser.NUM, 0).getText())));
  }

  @Override
  public void exitOp5(CoordinateParser.Op5Context op5) {
    raise(5);
  }

  @Override
  public void exitOp6(CoordinateParser.Op6Context op6) {
    raise(6);
  }

  /**
   * Pops the fraction before the whole part, the reverse of their push order.
   */
  @Override
  public void exitSplitMinutes(CoordinateParser.SplitMinutesContext minutes) {
    Expression fraction = stack.pop();
    Expression whole = stack.pop();
    CompoundExpression compound = new CompoundExpression(whole, fraction);
    // True only when the minute mark follows.
    compound.useMaxRange = minutes.getToken(CoordinateParser.QUOTE, 0) != null;
    stack.push(compound);
  }

  @Override
  public void exitWholeMinutes(CoordinateParser.WholeMinutesContext minutes) {
    Expression number = stack.pop();
    // Wraps one popped operand; the split minutes pop two.
    stack.push(new CompoundExpression(number));
  }

  @Override
  public void exitOp1(CoordinateParser.Op1Context op1) {
    raise(1);
  }

  @Override
  public void exitOp2(CoordinateParser.Op2Context op2) {
    raise(2);
  }

  @Override
  public void exitOp3(CoordinateParser.Op3Context op3) {
    raise(3);
  }

  @Override
  public void exitOp7(CoordinateParser.Op7Context op7) {
    raise(7);
  }

  @Override
  public void exitOp8(CoordinateParser.Op8Context op8) {
    raise(8);
  }

  @Override
  public void exitOp9(CoordinateParser.Op9Context op9) {
    raise(9);
  }

  /**
   * The top of the stack is the exponent and the one beneath it the base; pushing 2 then 3 gives 2
   * to the power 3.
   */
  @Override
  public void exitPower(CoordinateParser.PowerContext power) {
    Expression number2 = stack.pop();
    Expression number1 = stack.pop();
    stack.push(new PowerExpression(number1, number2));
  }

  /**
   * Pushes without popping: each VAR token becomes a VariableReference, kept in token order inside
   * one ConcatExpression.
   */
  @Override
  public void exitIdentifiers(CoordinateParser.IdentifiersContext identifiers) {
    ConcatExpression concat = new ConcatExpression();
    for (TerminalNode id : identifiers.getTokens(CoordinateParser.VAR)) {
      concat.parts.add(new VariableReference(id.getText()));
    }
    stack.push(concat);
  }
}

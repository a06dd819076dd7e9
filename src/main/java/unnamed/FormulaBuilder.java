/*
 * Acts as an ANTLR parse-tree listener that turns a formula into an Expression tree. The walker
 * calls each exit method after the node's children, so their finished expressions are already on
 * operandStack. Each method pops them, combines them into one node and pushes it back. When the
 * walk of a whole formula ends, the root expression is left on the stack. Binary rules pop the
 * right operand first, so pop order decides which side each child takes.
 */
package unnamed;

import unnamed.grammar.FormulaParser;
import unnamed.grammar.FormulaParserBaseListener;

import java.util.Iterator;
import java.util.Stack;

import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Builds expression trees from the parse tree, keeping the operands on a stack.
 * <p>The overloads follow the node types of the grammar.
 */
public class FormulaBuilder extends FormulaParserBaseListener {

	public DelegatingExpression negationOp;
	public AddExpression additionOp;



	/**
	 * Holds finished subtrees between callbacks; the top entry is the most recently exited child.
	 */
	public Stack<Expression> operandStack;

	public FormulaBuilder() {
		operandStack = new Stack<Expression>();



	}


	/**
	 * The fixed-power rules all follow this pattern: pop one operand and wrap it with a constant
	 * exponent, so x cubed becomes PowerExpression(x, 3).
	 */
	@Override
	public void exitCube(FormulaParser.CubeContext n) {
		Expression operand = operandStack.pop();
		Expression expr = new PowerExpression(operand, new ConstantExpression(3));
		operandStack.push(expr);
	}

	@Override
	public void exitPow4(FormulaParser.Pow4Context n) {
		Expression operand = operandStack.pop();
		Expression expr = new PowerExpression(operand, new ConstantExpression(4));
		operandStack.push(expr);
	}

	@Override
	public void exitPow5(FormulaParser.Pow5Context n) {
		Expression operand = operandStack.pop();
		Expression expr = new PowerExpression(operand, new ConstantExpression(5));
		operandStack.push(expr);
	}

	/**
	 * Exponents 0 and 1 are built as real PowerExpressions and are not simplified to 1 or to the
	 * operand.
	 */
	@Override
	public void exitZero(FormulaParser.ZeroContext n) {
		Expression operand = operandStack.pop();
		Expression expr = new PowerExpression(operand, new ConstantExpression(0));
		operandStack.push(expr);
	}

	@Override
	public void exitOne(FormulaParser.OneContext n) {
		Expression operand = operandStack.pop();
		Expression expr = new PowerExpression(operand, new ConstantExpression(1));
		operandStack.push(expr);
	}

	@Override
	public void exitPow6(FormulaParser.Pow6Context n) {
		Expression operand = operandStack.pop();
		Expression expr = new PowerExpression(operand, new ConstantExpression(6));
		operandStack.push(expr);
	}

	@Override
	public void exitPow7(FormulaParser.Pow7Context n) {
		Expression operand = operandStack.pop();
		Expression expr = new PowerExpression(operand, new ConstantExpression(7));
		operandStack.push(expr);
	}

	@Override
	public void exitPow8(FormulaParser.Pow8Context n) {
		Expression operand = operandStack.pop();
		Expression expr = new PowerExpression(operand, new ConstantExpression(8));
		operandStack.push(expr);
	}

	@Override
	public void exitPow9(FormulaParser.Pow9Context n) {
		Expression operand = operandStack.pop();
		Expression expr = new PowerExpression(operand, new ConstantExpression(9));
		operandStack.push(expr);
	}

	/**
	 * *, × and / share one precedence level: the operator picks the expression. The first pop is
	 * the right-hand child and the second is the left. For "a / b", b is popped first and a becomes
	 * the dividend.
	 */
	@Override
	public void exitProduct(FormulaParser.ProductContext n) {
		Expression operand = operandStack.pop();
		Expression operand2 = operandStack.pop();
		switch (n.op.getType()) {
			case FormulaParser.SLASH:
				operandStack.push(new DivideExpression(operand2, operand));
				break;
			case FormulaParser.CROSS:
				operandStack.push(new ProductExpression(operand2, operand));
				break;
			// Every operator type other than SLASH and CROSS lands here, which makes * a
			// MultiplyExpression.
			default:
				operandStack.push(new MultiplyExpression(operand2, operand));
				break;
		}
	}

	/**
	 * The exponent is on top: for a raised to b, b is popped first and a becomes the base.
	 */
	@Override
	public void exitPowerTerm(FormulaParser.PowerTermContext n) {
		Expression operand = operandStack.pop();
		Expression operand2 = operandStack.pop();
		operandStack.push(new PowerExpression(operand2, operand));
	}

	@Override
	public void exitSquare(FormulaParser.SquareContext n) {
		Expression operand = operandStack.pop();
		Expression expr = new PowerExpression(operand, new ConstantExpression(2));
		operandStack.push(expr);

	}

	/**
	 * A value with a unit is multiplied by the unit's size in metres.
	 */
	@Override
	public void exitWithUnit(FormulaParser.WithUnitContext n) {
		// The unit constant was pushed by exitUnit after the value, so it is on top. For example,
		// 5 km gives MultiplyExpression(5.0, 1000.0), which is 5000 metres.
		Expression unit = operandStack.pop();
		Expression operand = operandStack.pop();
		operandStack.push(new MultiplyExpression(operand, unit));
	}

	@Override
	public void exitUnit(FormulaParser.UnitContext n) {
		// Each unit token (cm, dm, m, km) pushes its own constant.
		if (n.getToken(FormulaParser.CM, 0) != null) {
			if (n.getToken(FormulaParser.CM, 0).getText() != null) {
				operandStack.push(new ConstantExpression(0.01));

			}

		}
		if (n.getToken(FormulaParser.DM, 0) != null) {
			if (n.getToken(FormulaParser.DM, 0).getText() != null) {
				operandStack.push(new ConstantExpression(0.1));
			}
		}
		// Metres multiply by 1.0, leaving the value unchanged.
		if (n.getToken(FormulaParser.M, 0) != null) {
			if (n.getToken(FormulaParser.M, 0).getText() != null) {
				operandStack.push(new ConstantExpression(1.0));
			}

		}
		if (n.getToken(FormulaParser.KM, 0) != null) {
			if (n.getToken(FormulaParser.KM, 0).getText() != null) {
				operandStack.push(new ConstantExpression(1000.0));
			}

		}


	}

	@Override
	public void exitNegation(FormulaParser.NegationContext n) {
		Expression operand = operandStack.pop();
		operandStack.push(new NegateExpression(operand));
	}

	/**
	 * The parentheses are kept in the tree as a DelegatingExpression wrapping the inner
	 * expression.
	 */
	@Override
	public void exitParen(FormulaParser.ParenContext n) {
		Expression operand = operandStack.pop();
		operandStack.push(new DelegatingExpression(operand));

	}

	/**
	 * Every function rule is built as an AbsoluteValueNode around its one argument, and the
	 * function token is not looked at.
	 */
	@Override
	public void exitFunction(FormulaParser.FunctionContext n) {
		Expression operand = operandStack.pop();
		AbsoluteValueNode absoluteValueNode = new AbsoluteValueNode(operand);
		operandStack.push(absoluteValueNode);


	}


	/**
	 * The right operand is popped first, so a - b becomes SubtractExpr(a, b). Any operator other
	 * than MINUS builds an AddExpression.
	 */
	@Override
	public void exitSum(FormulaParser.SumContext n) {
		Expression operand = operandStack.pop();
		Expression operand2 = operandStack.pop();
		if (n.op.getType() == FormulaParser.MINUS) {
			operandStack.push(new SubtractExpr(operand2, operand));
		} else {
			operandStack.push(new AddExpression(operand2, operand));
		}

	}

	@Override
	public void exitString(FormulaParser.StringContext n) {
		// The ZEROS token is kept as text and is not parsed as a number.
		operandStack.push(new ConstantExpression(n.getToken(FormulaParser.ZEROS, 0).getText()));
	}

	@Override
	public void exitInteger(FormulaParser.IntegerContext n) {
		// Integer literals are still stored as Double, so "42" becomes 42.0.
		final Double value = Double.valueOf(n.getToken(FormulaParser.NUM, 0).getText());
		operandStack.push(new ConstantExpression(value));
	}

	@Override
	public void exitDecimalPair(FormulaParser.DecimalPairContext n) {
		// NUM, a dot and the ZEROS text are joined before parsing, so "2" and "0" give 2.0.
		final Double value = Double.valueOf(n.getToken(FormulaParser.NUM, 0).getText()+"."+n.getToken(FormulaParser.ZEROS, 0).getText());
		operandStack.push(new ConstantExpression(value));
	}

	@Override
	public void exitDecimalTail(FormulaParser.DecimalTailContext n) {
		// Two NUM tokens are joined as the integer and fraction. For example, "3" and "25"
		// give 3.25.
		final Double value = Double.valueOf(n.getToken(FormulaParser.NUM, 0).getText()+"."+n.getToken(FormulaParser.NUM, 1).getText());
		operandStack.push(new ConstantExpression(value));
	}

	@Override
	public void exitDecimalSplit(FormulaParser.DecimalSplitContext n) {
		// The fraction is the ZEROS token followed by the second NUM token. For example, texts "1",
		// "0" and "5" give 1.05.
		final Double value = Double.valueOf(n.getToken(FormulaParser.NUM, 0).getText()+"."+n.getToken(FormulaParser.ZEROS, 0).getText()+n.getToken(FormulaParser.NUM, 1).getText());
		operandStack.push(new ConstantExpression(value));	}

	@Override
	public void exitList(FormulaParser.ListContext n) {
		Stack<Expression> tempStack = new Stack<Expression>();

		CompositeExpression composite = new CompositeExpression();
		// The atoms' results lie on the stack in source order with the last one on top. Popping
		// one per atom into tempStack reverses them, and the second loop reverses them back, so
		// atoms a, b and c give parts [a, b, c].
		for(final FormulaParser.AtomContext child: n.atom()) {
			final Expression expr = operandStack.pop();
			tempStack.push(expr);
		}

		// The child contexts only count the iterations; the expressions themselves come from
		// tempStack.
		for(final FormulaParser.AtomContext child: n.atom()) {
			final Expression expr = tempStack.pop();
			composite.parts.add(expr);
		}

		operandStack.push(composite);


	}

	@Override
	public void exitHolderList(FormulaParser.HolderListContext n) {
		ConcatExpression concat = new ConcatExpression();
		// Each VAR token becomes a VariableReference, in token order. With no such tokens, an
		// empty ConcatExpression is still pushed.
		Iterator<TerminalNode> iterator = n.getTokens(FormulaParser.VAR).iterator();
		while (iterator.hasNext()) {
			TerminalNode node = iterator.next();
			// The raw token text is used as the name, and a repeated name gives a repeated
			// reference.
			VariableReference variableReference = new VariableReference(node.getText());
			concat.parts.add(variableReference);
		}



		operandStack.push(concat);
	}
}

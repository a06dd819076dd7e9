/*
 * Collects the symbols that can follow a state by walking the graph's conditions depth first. Into
 * chars it adds -2 on reaching the target or a rule end with no caller context, and -1 on reaching
 * an accepted empty context. It adds 0 for an epsilon condition it must not follow. The visited
 * set stops repeated work, and enclosingRules marks the rules entered on the current path so
 * recursive references are not re-entered.
 */
package unnamed;

import java.util.BitSet;
import java.util.Set;

public class PathExplorer {
	public final ATN graph;

	public PathExplorer(ATN graph) {
		this.graph = graph;
	}

	public void explore(
		StateNode from,
		StateNode target,
		Transition fromTransition,
		CharSet chars,
		Set<VisitKey> visited,
		BitSet enclosingRules,
		boolean followEpsilon,
		boolean acceptEmpty
	) {
		// The key pairs state with context, so the same state is walked again under a different
		// context.
		if (!visited.add(new VisitKey(from, 0, fromTransition))) {
			return;
		}

		if (from == target) {
			if (fromTransition == null) {
				chars.add(-2);
				return;
			} else if (fromTransition.isEmpty() && acceptEmpty) {
				chars.add(-1);
				return;
			}
		}

		if (from instanceof LiteralCondition) {
			if (fromTransition == null) {
				chars.add(-2);
				return;
			} else if (fromTransition.isEmpty() && acceptEmpty) {
				chars.add(-1);
				return;
			}

			// without a context to return to, continue with the outgoing conditions
			if (fromTransition != Transition.EMPTY) {
				// While returning to callers, the current rule is unmarked so a caller may enter
				// it again, and its mark is restored afterwards.
				boolean removed = enclosingRules.get(from.ruleIndex);
				enclosingRules.clear(from.ruleIndex);
				try {
					for (int i = 0; i < fromTransition.size(); i++) {
						StateNode next = graph.states.get(fromTransition.getReturnState(i));
						explore(next, target, fromTransition.getParent(i), chars, visited, enclosingRules, followEpsilon, acceptEmpty);
					}
				} finally {
					if (removed) {enclosingRules.set(from.ruleIndex);}
				}
				return;
			}
		}

		int conditionCount = from.getConditionCount();
		for (int condIdx = 0; condIdx < conditionCount; condIdx++) {
			Condition cond = from.getCondition(condIdx);
			if (cond.getClass() == ReferenceCondition.class) {
				ReferenceCondition refCond = (ReferenceCondition) cond;
				if (!enclosingRules.get(refCond.target.ruleIndex)) {
					// unmarked
					ScopedState stk = ScopedState.create(fromTransition, refCond.followState.stateNumber);

					try {
						// mark
						enclosingRules.set(((ReferenceCondition) cond).target.ruleIndex);
						explore(cond.target, target, stk, chars, visited, enclosingRules, followEpsilon, acceptEmpty);
					} finally {
						// clear
						enclosingRules.clear(refCond.target.ruleIndex);
					}
				}
			} else if (cond instanceof EpsilonCondition) {
				if (followEpsilon) {
					explore(cond.target, target, fromTransition, chars, visited, enclosingRules, followEpsilon, acceptEmpty);
				} else {
					chars.add(0);
				}
			} else if (cond.isEpsilon()) {
				explore(cond.target, target, fromTransition, chars, visited, enclosingRules, followEpsilon, acceptEmpty);
			} else if (cond.getClass() == EmptyCondition.class) {
				CharSet
					all = CharSet.of(1, graph.maxTokenType)
				;
				chars.addAll(all);
			} else {
				CharSet set = cond.toRangeSet();
				if (set != null) {
					if (cond instanceof NegatedRange) {
						// Negated ranges are complemented within 1..maxTokenType. With
						// maxTokenType 5 and set {2,3} the result is {1,4,5}, and an empty set
						// gives all five.
						CharSet
							all = CharSet.of(1, graph.maxTokenType),
							tailSet = set;

						set = null;

						if (!all.isEmpty()) {
							if (tailSet.isEmpty()) {
								tailSet = new CharSet();
								tailSet.addAll(all);
							} else {
								tailSet = CharSet.subtract(all, tailSet);
							}
							set = tailSet;
						}
					}
					chars.addAll(set);
				}
			}
		}
	}
}

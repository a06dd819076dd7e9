/*
 * Parse visitor whose root and result callbacks always end in a SyntaxException, while empty input
 * is ignored.
 */
package unnamed;

public class ThrowingVisitor extends BaseParseVisitor {

  @Override
  public void visitRoot(GrammarParser result, ParseException ex) {
    // Walks the node chain without changing anything, then bails out.
    for (ParseNode walker = result.root; walker != null; walker = (ContextNode) walker.next) {
    }
    throw new SyntaxException(ex);
  }

  /**
   * Never returns a token: the parser is wrapped in a ParseResult that is passed to the thrown
   * SyntaxException.
   */
  @Override
  public ParsedToken createResult(GrammarParser result) {
    ParseResult mismatch = new ParseResult(result);
    for (ParseNode walker = result.root; walker != null; walker = (ContextNode) walker.next) {
    }
    throw new SyntaxException(mismatch);
  }

  @Override
  public void visitEmpty(GrammarParser result) {

  }
}

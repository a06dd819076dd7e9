/*
 * Parse exception that carries a head token and an offending token, both taken from the parser's
 * current token or passed in explicitly.
 */
package unnamed;

public class ChildToken extends ParseException {

   public ChildToken(Parser parser) {
      super(parser, parser.input, parser.context);
      this.head = parser.getCurrentToken();
      this.token = parser.getCurrentToken();
   }
    public ChildToken(Parser parser, TokenInput st, Token t, Token t2, PaintOptions paintOptions, LeafNode parent) {
        // The superclass receives the given parent node as context instead of the parser's own
        // context.
        super(parser, st, parent);
        this.head = t;
        this.token = t2;
    }

   public final Token head;
}

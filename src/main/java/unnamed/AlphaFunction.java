package unnamed;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AlphaFunction extends QueryFunction {

    @Override
    public Object evaluate(Series series, Object param, Set<Series> set, Map<String, Object> context) throws EvaluationException {
        final String query;
        if (param instanceof String) {
            query = (String) param;
        } else {
            query = param.toString();
        }

        if (query.length() == 0) {
            @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
            final EvaluationException bang = new EvaluationException();
            throw bang;
        }
        String lc = query.toLowerCase();
        final boolean reverse = (Boolean) context.get("alpha_direction_reverse");
        String lang = (String) context.get("alpha_language");
        if (lang == null || lang.isEmpty()) {
            lang = Locale.getDefault().getLanguage();
            if (!DbHelpers.CursorUtil.getLanguages().containsKey(lang)) {
                lang = "";
            }
        }
        // Each language has its own lexer and parser that turn the query into one code per character.
        final Integer[] codes;
        if ("".equals(lang)) {
            final FormulaLexer2 lexer = new FormulaLexer2(Assert.fromString(lc));
            final FormulaParser2 parser = new FormulaParser2(new ListNavigator(lexer));
            parser.errorHandler = new ThrowingVisitor();
            if (reverse) {
                final FormulaParser2.ReverseContext ctx = new FormulaParser2.ReverseContext(parser.context, parser.state);
                parser.enterRule(ctx, 2);
                try {
                    parser.enterOuterAlt(ctx, 1);
                    parser.state = 23;
                    parser.errorHandler.sync(parser);
                    for (int la = parser.input.lookAhead(1); la == 1 || la == 2; la = parser.input.lookAhead(1)) {
                        parser.state = 21;
                        parser.errorHandler.sync(parser);
                        int token = parser.input.lookAhead(1);
                        if (token != 1) {
                            if (token != 2) {
                                throw new NoViableAltException(parser);
                            }
                            parser.state = 19;
                            parser.parseLetterReversed();
                        } else {
                            parser.state = 20;
                            parser.parseDigit();
                        }
                        parser.state = 25;
                        parser.errorHandler.sync(parser);
                    }
                    parser.state = 26;
                    parser.match(-1);
                } catch (RecognitionException e) {
                    parser.errorHandler.reportError(parser, e);
                    parser.errorHandler.recover(parser, e);
                } finally {
                    parser.exitRule();
                }
            } else {
                final FormulaParser2.ForwardContext ctx = new FormulaParser2.ForwardContext(parser.context, parser.state);
                parser.enterRule(ctx, 0);
                try {
                    parser.enterOuterAlt(ctx, 1);
                    parser.state = 14;
                    parser.errorHandler.sync(parser);
                    for (int la = parser.input.lookAhead(1); la == 1 || la == 2; la = parser.input.lookAhead(1)) {
                        parser.state = 12;
                        parser.errorHandler.sync(parser);
                        int token = parser.input.lookAhead(1);
                        if (token != 1) {
                            if (token != 2) {
                                throw new NoViableAltException(parser);
                            }
                            parser.state = 10;
                            parser.parseLetter();
                        } else {
                            parser.state = 11;
                            parser.parseDigit();
                        }
                        parser.state = 16;
                        parser.errorHandler.sync(parser);
                    }
                    parser.state = 17;
                    parser.match(-1);
                } catch (RecognitionException e) {
                    parser.errorHandler.reportError(parser, e);
                    parser.errorHandler.recover(parser, e);
                } finally {
                    parser.exitRule();
                }
            }
            codes = parser.results.toArray(new Integer[0]);
        } else if ("".equals(lang)) {
            final TokenClassParser lexer = new TokenClassParser(Assert.fromString(lc));
            final QueryTokenizer parser = new QueryTokenizer(new ListNavigator(lexer));
            parser.errorHandler = new ThrowingVisitor();
            if (reverse) {
                final QueryTokenizer.ReverseContext ctx = new QueryTokenizer.ReverseContext(parser.context, parser.state);
                parser.enterRule(ctx, 2);
                try {
                    parser.enterOuterAlt(ctx, 1);
                    parser.state = 23;
                    parser.errorHandler.sync(parser);
                    for (int la = parser.input.lookAhead(1); la == 1 || la == 2; la = parser.input.lookAhead(1)) {
                        parser.state = 21;
                        parser.errorHandler.sync(parser);
                        int token = parser.input.lookAhead(1);
                        if (token != 1) {
                            if (token != 2) {
                                throw new NoViableAltException(parser);
                            }
                            parser.state = 19;
                            parser.parseLetterReversed();
                        } else {
                            parser.state = 20;
                            parser.parseDigit();
                        }
                        parser.state = 25;
                        parser.errorHandler.sync(parser);
                    }
                    parser.state = 26;
                    parser.match(-1);
                } catch (RecognitionException e) {
                    parser.errorHandler.reportError(parser, e);
                    parser.errorHandler.recover(parser, e);
                } finally {
                    parser.exitRule();
                }
            } else {
                final QueryTokenizer.ForwardContext ctx = new QueryTokenizer.ForwardContext(parser.context, parser.state);
                parser.enterRule(ctx, 0);
                try {
                    parser.enterOuterAlt(ctx, 1);
                    parser.state = 14;
                    parser.errorHandler.sync(parser);
                    for (int la = parser.input.lookAhead(1); la == 1 || la == 2; la = parser.input.lookAhead(1)) {
                        parser.state = 12;
                        parser.errorHandler.sync(parser);
                        int token = parser.input.lookAhead(1);
                        if (token != 1) {
                            if (token != 2) {
                                throw new NoViableAltException(parser);
                            }
                            parser.state = 10;
                            parser.parseLetter();
                        } else {
                            parser.state = 11;
                            parser.parseDigit();
                        }
                        parser.state = 16;
                        parser.errorHandler.sync(parser);
                    }
                    parser.state = 17;
                    parser.match(-1);
                } catch (RecognitionException e) {
                    parser.errorHandler.reportError(parser, e);
                    parser.errorHandler.recover(parser, e);
                } finally {
                    parser.exitRule();
                }
            }
            codes = parser.results.toArray(new Integer[0]);
        } else if ("".equals(lang)) {
            final FormulaLexer3 lexer = new FormulaLexer3(Assert.fromString(lc));
            final FormulaParser3 parser = new FormulaParser3(new ListNavigator(lexer));
            parser.errorHandler = new ThrowingVisitor();
            if (reverse) {
                final FormulaParser3.ReverseContext ctx = new FormulaParser3.ReverseContext(parser.context, parser.state);
                parser.enterRule(ctx, 2);
                try {
                    parser.enterOuterAlt(ctx, 1);
                    parser.state = 23;
                    parser.errorHandler.sync(parser);
                    for (int la = parser.input.lookAhead(1); la == 1 || la == 2; la = parser.input.lookAhead(1)) {
                        parser.state = 21;
                        parser.errorHandler.sync(parser);
                        int token = parser.input.lookAhead(1);
                        if (token != 1) {
                            if (token != 2) {
                                throw new NoViableAltException(parser);
                            }
                            parser.state = 19;
                            parser.parseLetterReversed();
                        } else {
                            parser.state = 20;
                            parser.parseDigit();
                        }
                        parser.state = 25;
                        parser.errorHandler.sync(parser);
                    }
                    parser.state = 26;
                    parser.match(-1);
                } catch (RecognitionException e) {
                    parser.errorHandler.reportError(parser, e);
                    parser.errorHandler.recover(parser, e);
                } finally {
                    parser.exitRule();
                }
            } else {
                final FormulaParser3.ForwardContext ctx = new FormulaParser3.ForwardContext(parser.context, parser.state);
                parser.enterRule(ctx, 0);
                try {
                    parser.enterOuterAlt(ctx, 1);
                    parser.state = 14;
                    parser.errorHandler.sync(parser);
                    for (int la = parser.input.lookAhead(1); la == 1 || la == 2; la = parser.input.lookAhead(1)) {
                        parser.state = 12;
                        parser.errorHandler.sync(parser);
                        int token = parser.input.lookAhead(1);
                        if (token != 1) {
                            if (token != 2) {
                                throw new NoViableAltException(parser);
                            }
                            parser.state = 10;
                            parser.parseLetter();
                        } else {
                            parser.state = 11;
                            parser.parseDigit();
                        }
                        parser.state = 16;
                        parser.errorHandler.sync(parser);
                    }
                    parser.state = 17;
                    parser.match(-1);
                } catch (RecognitionException e) {
                    parser.errorHandler.reportError(parser, e);
                    parser.errorHandler.recover(parser, e);
                } finally {
                    parser.exitRule();
                }
            }
            codes = parser.results.toArray(new Integer[0]);
        } else if ("".equals(lang)) {
            final FormulaLexer4 lexer = new FormulaLexer4(Assert.fromString(lc));
            final FormulaParser4 parser = new FormulaParser4(new ListNavigator(lexer));
            parser.errorHandler = new ThrowingVisitor();
            if (reverse) {
                parser.parseReverse();
            } else {
                parser.parseForward();
            }
            codes = parser.results.toArray(new Integer[0]);
        } else {
            final FormulaLexer lexer = new FormulaLexer(Assert.fromString(lc));
            final FormulaParser parser = new FormulaParser(new ListNavigator(lexer));
            parser.errorHandler = new ThrowingVisitor();
            if (reverse) {
                final FormulaParser.ReverseContext ctx = new FormulaParser.ReverseContext(parser.context, parser.state);
                parser.enterRule(ctx, 2);
                try {
                    parser.enterOuterAlt(ctx, 1);
                    parser.state = 23;
                    parser.errorHandler.sync(parser);
                    for (int la = parser.input.lookAhead(1); la == 1 || la == 2; la = parser.input.lookAhead(1)) {
                        parser.state = 21;
                        parser.errorHandler.sync(parser);
                        int token = parser.input.lookAhead(1);
                        if (token != 1) {
                            if (token != 2) {
                                throw new NoViableAltException(parser);
                            }
                            parser.state = 19;
                            parser.parseLetterReversed();
                        } else {
                            parser.state = 20;
                            parser.parseDigit();
                        }
                        parser.state = 25;
                        parser.errorHandler.sync(parser);
                    }
                    parser.state = 26;
                    parser.match(-1);
                } catch (RecognitionException e) {
                    parser.errorHandler.reportError(parser, e);
                    parser.errorHandler.recover(parser, e);
                } finally {
                    parser.exitRule();
                }
            } else {
                final FormulaParser.ForwardContext ctx = new FormulaParser.ForwardContext(parser.context, parser.state);
                parser.enterRule(ctx, 0);
                try {
                    parser.enterOuterAlt(ctx, 1);
                    parser.state = 14;
                    parser.errorHandler.sync(parser);
                    for (int la = parser.input.lookAhead(1); la == 1 || la == 2; la = parser.input.lookAhead(1)) {
                        parser.state = 12;
                        parser.errorHandler.sync(parser);
                        int token = parser.input.lookAhead(1);
                        if (token != 1) {
                            if (token != 2) {
                                throw new NoViableAltException(parser);
                            }
                            parser.state = 10;
                            parser.parseLetter();
                        } else {
                            parser.state = 11;
                            parser.parseDigit();
                        }
                        parser.state = 16;
                        parser.errorHandler.sync(parser);
                    }
                    parser.state = 17;
                    parser.match(-1);
                } catch (RecognitionException e) {
                    parser.errorHandler.reportError(parser, e);
                    parser.errorHandler.recover(parser, e);
                } finally {
                    parser.exitRule();
                }
            }
            codes = parser.results.toArray(new Integer[0]);
        }

        int newMin = (Integer) context.get("alpha_position");
        int newMax = Math.abs((Integer) context.get("alpha_position_end"));
        final int min = Math.max(0, Math.min(newMin, newMax));
        final int max = Math.max(0, Math.min(newMax, codes.length - 1));

        final int offset = (Integer) context.get("alpha_offset");
        if ((Boolean) context.get("alpha_sum")) {
            double sum = 0.0;
            for (int i = min; i <= max; i++) {
                sum += codes[i] + offset;
            }
            return sum;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = min; i <= max; i++) {
                sb.append(codes[i] + offset);
            }
            return sb.toString();
        }
    }

    @Override
    public VariableFunction getDataType() {
        return VariableFunction.ALPHA;
    }

    @Override
    public Map<String, Object> createContext() {
        TreeMap<String, Object> ret = new TreeMap<String, Object>();
        Integer unset = -9999;
        ret.put("alpha_position", unset);
        ret.put("alpha_position_end", unset);
        ret.put("alpha_offset", 0);
        ret.put("alpha_direction_reverse", false);
        ret.put("alpha_sum", true);
        final String lang = Locale.getDefault().getLanguage();
        if (!DbHelpers.CursorUtil.getLanguages().containsKey(lang))
            ret.put("alpha_language", "");
        else
            ret.put("alpha_language", lang);
        return ret;
    }

    @Override
    public int arity() {
        return 1;
    }
}

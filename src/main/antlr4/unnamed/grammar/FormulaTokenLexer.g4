/*
 * Tokens of the formulas: numbers (NUM has no leading zero, ZEROS keeps zeros as text), variable
 * names (VAR: a name the cache defines, else one capital letter), operators, superscript powers,
 * units and the degree sign. The order of the tokens block keeps the token types fixed
 * (QUOTE 19, CM..KM 29-32, NUM 35, ZEROS 36, VAR 37).
 */
lexer grammar FormulaTokenLexer;

tokens {
    RESERVED1, RESERVED2, RESERVED3, RESERVED4, DEGREE, DOT, PLUS, MINUS, STAR, CROSS, SLASH, CARET,
    PIPE, LPAREN, RPAREN, SQUARE, CUBE, RESERVED18, QUOTE, SUP0, SUP1, SUP4, SUP5, SUP6, SUP7, SUP8,
    SUP9, WS, CM, DM, M, KM, RESERVED33, RESERVED34, NUM, ZEROS, VAR
}

@members {
    protected java.util.Set<String> names = java.util.Collections.emptySet();

    public FormulaTokenLexer(CharStream input, java.util.Set<String> names) {
        this(input);
        if (names != null) {
            this.names = names;
        }
    }

    /** Whether a run of letters is the name of a variable. */
    protected boolean isName(String text) {
        return names.contains(text);
    }
}

DEGREE : '\u00B0' | '\u00BA' ;
DOT : '.' | ',' ;
PLUS : '+' ;
MINUS : '-' | '\u2013' ;
STAR : '*' ;
CROSS : '\u00D7' | '\u00B7' ;
SLASH : '/' | ':' | '\u00F7' ;
CARET : '^' ;
PIPE : '|' ;
LPAREN : '(' | '[' ;
RPAREN : ')' | ']' ;
SUP0 : '\u2070' ;
SUP1 : '\u00B9' ;
SQUARE : '\u00B2' ;
CUBE : '\u00B3' ;
SUP4 : '\u2074' ;
SUP5 : '\u2075' ;
SUP6 : '\u2076' ;
SUP7 : '\u2077' ;
SUP8 : '\u2078' ;
SUP9 : '\u2079' ;
QUOTE : '\'' | '\u2032' ;
CM : 'cm' ;
DM : 'dm' ;
KM : 'km' ;
M : 'm' ;
NUM : [1-9] [0-9]* ;
ZEROS : '0'+ ;
VAR : [A-Za-z]+ {isName(getText())}? | [A-Z] ;
WS : [ \t\r\n]+ -> skip ;
ERR : . ;

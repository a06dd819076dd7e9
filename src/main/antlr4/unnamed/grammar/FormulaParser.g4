/*
 * An arithmetic formula over variables, e.g. "A*2+B", "(A+1)^2", "|C-D|", "3 km". Atoms written
 * side by side are joined as digits.
 */
parser grammar FormulaParser;

options { tokenVocab = FormulaTokenLexer; }

formula : expression EOF ;

expression
    : expression SUP0                           # Zero
    | expression SUP1                           # One
    | expression SQUARE                         # Square
    | expression CUBE                           # Cube
    | expression SUP4                           # Pow4
    | expression SUP5                           # Pow5
    | expression SUP6                           # Pow6
    | expression SUP7                           # Pow7
    | expression SUP8                           # Pow8
    | expression SUP9                           # Pow9
    | <assoc=right> expression CARET expression # PowerTerm
    | MINUS expression                          # Negation
    | expression op=(STAR | CROSS | SLASH) expression  # Product
    | expression op=(PLUS | MINUS) expression   # Sum
    | expression unit                           # WithUnit
    | atom                                      # Single
    | atom atom+                                # List
    ;

unit : CM | DM | M | KM ;

atom
    : NUM DOT ZEROS NUM                 # DecimalSplit
    | NUM DOT ZEROS                     # DecimalPair
    | NUM DOT NUM                       # DecimalTail
    | NUM                               # Integer
    | ZEROS                             # String
    | VAR+                              # HolderList
    | LPAREN expression RPAREN          # Paren
    | PIPE expression PIPE              # Function
    ;

/*
 * Parses a message template into a CompositeTemplate by scanning characters with an inner Lexer
 * that yields text runs, "$n" arguments and "{{NAME:$n|a|b}}" choice blocks. The Lexer keeps one
 * position in the source string that every parse method advances. parseChoice calls back into
 * nextElement for its parameter and for each choice's content, so choice blocks can nest.
 * Malformed choice blocks raise IllegalArgumentException.
 */
package com.beltavia.etax.desktop.tools.messageformat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parser of messages of according 'special' format.
 */
public class TemplateParser {
    private static final Logger log = LoggerFactory.getLogger(TemplateParser.class.getName());

    /** Possible token types. */
    private static enum TokenType {
        /**
         * Each source character maps to one of these types; EOS is returned for any position past
         * the end, so lookahead never reads out of range.
         */
        EOS, DIGIT, CHAR, DOLLAR, PIPE, LCBRACE, RCBRACE, COLON
    }

    /**
     * Parses given text and builds according CompositeTemplate. Solid text parts
     * will be wrapped in TextElements. Messages can be syntactically parsed,
     * so if some syntax is violated, exception will be thrown.
     *
     * @param text text to parse.
     * @return parsed message.
     */
    public CompositeTemplate parse(String text) {
        CompositeTemplate result = new CompositeTemplate();
        Lexer lexer = new Lexer(text);
        MessageElement element = null;
        // nextElement returns null only at end of input, so each character ends up in exactly one
        // element.
        while ((element = lexer.nextElement()) != null) {
            result.add(element);
        }
        return result;
    }

    /**
     * Internal lexer for template parsing.
     */
    private class Lexer {
        private final String source;
        private int position = 0;

        public Lexer(String source) {
            this.source = source;
        }

        /**
         * @return next parsed elements (either argument or text or template parsed from input).
         * null means end of sequence.
         */
        private MessageElement nextElement() {
            TokenType tt = currentToken();
            if (tt == TokenType.EOS) {
                return null;
            } else {
                // A "$" not followed by a digit and a single "{" fall through to parseText and
                // stay as literal text.
                if (tt == TokenType.DOLLAR && tokenAt(1) == TokenType.DIGIT) {
                    return parseArgument();
                } else if (tt == TokenType.LCBRACE && tokenAt(1) == TokenType.LCBRACE) {
                    return parseChoice();
                }
                return parseText();
            }
        }

        /**
         * Parses text element.
         */
        private TextElement parseText() {
            StringBuilder b = new StringBuilder();
            // The first character is taken unconditionally, so a lone special character such as
            // "$", "|" or "}" becomes a one-character text element; the run then continues over
            // digits and ordinary characters only.
            b.append(source.charAt(position++));
            while (currentToken() == TokenType.DIGIT || currentToken() == TokenType.CHAR) {
                b.append(source.charAt(position++));
            }
            return new TextElement(b.toString());
        }

        /**
         * Parses argument element.
         */
        private ArgumentElement parseArgument() {
            StringBuilder b = new StringBuilder();
            // Reached only when a digit follows the dollar, so at least one digit is collected;
            // "$12" gives index 12, and more digits than an int holds make parseInt throw
            // NumberFormatException.
            position++; // skip dollar
            // collect all digits
            while (currentToken() == TokenType.DIGIT) {
                b.append(source.charAt(position++));
            }
            return new ArgumentElement(Integer.parseInt(b.toString()));
        }

        /**
         * Parses template element.
         */
        private ChoiceElement parseChoice() {
            // Skips "{{"; the text run that follows is the template name and stops at the colon.
            position += 2;
            TextElement name = parseText();
            if (name == null || StringUtils.isEmpty(name.getText())) {
                throw new IllegalArgumentException("Invalid template sequence: expected TEMPLATE_NAME at pos " + position);
            }
            if (currentToken() != TokenType.COLON) {
                throw new IllegalArgumentException("Invalid template sequence: expected COLON at pos " + position);
            }
            position++;
            // The parameter is read through nextElement, so anything other than "$n" right after
            // the colon is rejected.
            MessageElement param = nextElement();
            // next shall be parameter
            if (!(param instanceof ArgumentElement)) {
                throw new IllegalArgumentException("Invalid template sequence: expected $PARAM at pos " + position
                        + ", got: " + param.getClass().getSimpleName());
            }
            // collect the choices until the closing braces
            boolean finished = false;
            // For "{{PLURAL:$1|one|many}}" this collects two choices, "one" and "many"; each "|"
            // closes the current choice and opens a new one, so "||" yields an empty choice.
            List<CompositeTemplate> choices = new ArrayList<CompositeTemplate>();
            CompositeTemplate current = null;
            while (!finished) {
                TokenType tt = currentToken();
                // Only two adjacent "}" end the block; a single "}" is parsed as text inside the
                // current choice.
                if (tt == TokenType.RCBRACE && tokenAt(1) == TokenType.RCBRACE) {
                    finished = true;
                    position += 2;
                    if (current != null) {
                        choices.add(current);
                    }
                } else if (tt == TokenType.PIPE) {
                    if (current != null) {
                        choices.add(current);
                    }
                    current = new CompositeTemplate();
                    position++;
                } else if (tt == TokenType.EOS) {
                    throw new IllegalArgumentException("Invalid template sequence: unexpected end at pos " + position);
                } else {
                    // next elem
                    if (current == null) {
                        // Content between the parameter and the first "|" is not allowed.
                        throw new IllegalArgumentException("Invalid template sequence, expected PIPE, at pos " + position);
                    }
                    current.add(nextElement());
                }
            }

            // The name is compared case-insensitively, so "plural" is also accepted; any other
            // name is rejected.
            if (StringUtils.equalsIgnoreCase(PluralElement.KEYWORD, name.getText())) {
                int index = ((ArgumentElement) param).getIndex();
                return new PluralElement(index, choices);
            } else {
                throw new IllegalArgumentException("Unsupported template: " + name.getText());
            }
        }

        private TokenType currentToken() {
            return tokenAt(0);
        }

        private TokenType tokenAt(int offset) {
            if (source.length() <= position + offset) {
                return TokenType.EOS;
            }
            char c = source.charAt(position + offset);
            if (Character.isDigit(c)) {
                return TokenType.DIGIT;
            } else if (c == '$') {
                return TokenType.DOLLAR;
            } else if (c == ':') {
                return TokenType.COLON;
            } else if (c == '{') {
                return TokenType.LCBRACE;
            } else if (c == '}') {
                return TokenType.RCBRACE;
            } else if (c == '|') {
                return TokenType.PIPE;
            }
            return TokenType.CHAR;
        }
    }
}

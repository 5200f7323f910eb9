/*
 * A numeric text field whose display formatting follows a RoundingMode and whose typed text is
 * evaluated as a SpEL expression on commit. Rounding is set directly, from a multiplier, or from a
 * DecimalEntity's DecimalRound. configureFormatter must run after rounding and maxLength are set,
 * because it builds the document and formatters from their current values. The display formatter
 * uses the mode's fraction digits with grouping. The edit formatter drops grouping and adds a
 * NumericDocumentFilter. commitText turns the text into a value or null.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.core.domain.impl.DecimalEntity;
import com.beltavia.core.domain.impl.DecimalRound;
import com.beltavia.etax.desktop.components.input.ConstrainedDocument;
import com.beltavia.etax.desktop.components.input.NumericDocumentFilter;
import com.beltavia.etax.desktop.components.statement.ImportComponent;
import com.beltavia.taxcloud.rounding.RoundingMode;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.DocumentFilter;
import javax.swing.text.NumberFormatter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.SimpleEvaluationContext;

/**
 * An input field for decimal values that formats them according to a
 * configurable rounding and evaluates entered text as an expression.
 */
public class RoundedDecimalField extends BaseInputField implements ImportComponent {

    private static final Logger log4 = LoggerFactory.getLogger(RoundedDecimalField.class.getName());

    /**
     * Zero or less means no ConstrainedDocument is installed; the value is also handed to
     * createNumberFormat for the display format.
     */
    private int maxLength;
    /**
     * The default shows no fraction digits.
     */
    private RoundingMode rounding = RoundingMode.ROUND_0;

    @Override
    public void configureFormatter() {
        // Replaces the document before the formatter factory is set; otherwise the current
        // document is kept.
        if (getMaxLength() > 0) {
            ConstrainedDocument doc = new ConstrainedDocument(RoundedDecimalField.this);
            doc.setMaxDigits(getMaxLength());
            setDocument(doc);
        }
        installFormatters();
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public RoundingMode getRounding() {
        return rounding;
    }

    public void setRounding(RoundingMode rounding) {
        this.rounding = rounding;
    }

    public void setRoundingFromMultiplier(final BigDecimal multiplier) {
        if (multiplier == null) return;
        // Matches on the BigDecimal's string form, so scale matters. 0.05 gives ROUND_05, while
        // 0.10, 0.5 or 1 fall to NO_ROUNDING. A null multiplier leaves the rounding unchanged.
        switch (String.valueOf(multiplier)) {
            case "0.1": {
                setRounding(RoundingMode.ROUND_1);
                break;
            }
            case "0.01": {
                setRounding(RoundingMode.ROUND_01);
                break;
            }
            case "0.05": {
                setRounding(RoundingMode.ROUND_05);
                break;
            }
            case "0.001": {
                setRounding(RoundingMode.ROUND_001);
                break;
            }
            case "0.0001": {
                setRounding(RoundingMode.ROUND_0001);
                break;
            }
            default: {
                setRounding(RoundingMode.NO_ROUNDING);
            }
        }
    }

    /**
     * Sets the rounding based on the contained values in the defined {@link DecimalEntity}.
     *
     * @param entity the field value entity.
     */
    public void setRoundingFromEntity(final DecimalEntity entity) {
        // Applies the multiplier first, then lets the mode adjust it. For example, multiplier 0.01
        // with HALF_UP gives ROUND_01, HALF_UP with no multiplier gives ROUND_05, and NO_ROUNDING
        // overrides any multiplier. A null round leaves the rounding unchanged.
        final DecimalRound round = entity.getRound();
        if (round == null) {
            return;
        }
        final BigDecimal multiplier = round.getMultiplier();
        if (multiplier != null) {
            setRoundingFromMultiplier(multiplier);
        }
        if (round.getMode() != null) {
            switch (round.getMode()) {
                case NO_ROUNDING: {
                    setRounding(RoundingMode.NO_ROUNDING);
                    break;
                }
                case HALF_UP: {
                    if (multiplier == null) {
                        setRounding(RoundingMode.ROUND_05);
                    }
                    break;
                }
                // Other modes are only logged; the rounding from the multiplier, if any, is kept.
                default: {
                    log4.warn("Unsupported rounding mode: {}.", round.getMode());
                }
            }
        }
    }

    @Override
    public void setEntity(final DecimalEntity entity) {
        // Only the rounding is taken from the entity; the field value is not touched.
        setRoundingFromEntity(entity);
    }

    @Override
    public void setFieldEnabled(final boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public void setFieldEditable(final boolean editable) {
        setEditable(editable);
    }

    @Override
    public void setSelectedValue(final Object value) {
        setValueAtStart(value);
    }

    public void setValueAtStart(Object value) {
        setValue(value);
        // Moves the caret to the first character after the value is formatted.
        setCaretPosition(0);
    }

    private void installFormatters() {
        NumberFormatter format = createFormatter();
        NumberFormatter displayFormat = format;
        NumberFormatter editFormat = createEditFormatter();
        // The display formatter serves as both default and display formatter; the edit formatter
        // is used while the text is being edited.
        setFormatterFactory(new DefaultFormatterFactory(displayFormat, displayFormat, editFormat));
    }

    /**
     * Creates the {@link NumberFormatter} used to display values
     * with the configured rounding.
     *
     * @return the NumberFormatter for the value display style.
     */
    public NumberFormatter createFormatter() {
        final NumberFormat format = createNumberFormat(
                ComponentFactory.toSwissLocale(LocaleContextHolder.getLocale()), rounding, true,
                maxLength);
        boolean groupingUsed = true;
        // Integer rounding shows no grouping separators; every other mode keeps the grouping that
        // createNumberFormat turns on.
        if (rounding == RoundingMode.ROUND_INTEGER) {
            groupingUsed = false;
        }
        format.setGroupingUsed(groupingUsed);
        return new NumberFormatter(format);
    }

    private NumberFormatter createEditFormatter() {
        // Passes -1 as the length. Grouping is turned off, so edited text carries no separators.
        final NumberFormat editNumberFormat = createNumberFormat(ComponentFactory.toSwissLocale(LocaleContextHolder.getLocale()), rounding, true, -1);
        editNumberFormat.setGroupingUsed(false);
        final boolean integerOnly = rounding == RoundingMode.ROUND_INTEGER;
        return new RoundingFormatter(editNumberFormat, integerOnly, false);
    }

    public static NumberFormat createNumberFormat(final Locale locale, final RoundingMode rounding, final boolean allowDecimals,
                                                  final int maxLength) {
        // Returns early with an integer format, so the locale's symbols are not applied in this
        // case.
        if (rounding == RoundingMode.ROUND_INTEGER) {
            NumberFormat numberFormat = NumberFormat.getIntegerInstance();
            numberFormat.setGroupingUsed(false);
            return numberFormat;
        }
        // The instance comes from the default locale; only its symbols are replaced by the given
        // locale at the end.
        final DecimalFormat format = (DecimalFormat) NumberFormat.getInstance();
        switch (rounding) {
            case NO_ROUNDING:
            case ROUND_INTEGER: {
                format.setMinimumFractionDigits(0);
                format.setMaximumFractionDigits(10);
                break;
            }
            // Whole numbers only. DecimalFormat's default HALF_EVEN rounding shows 2.5 as "2" and
            // 3.5 as "4".
            case ROUND_0: {
                format.setMaximumFractionDigits(0);
                break;
            }
            // ROUND_05 and ROUND_01 both always show two digits, e.g. 7 as "7.00".
            case ROUND_05: {
                format.setMaximumFractionDigits(2);
                format.setMinimumFractionDigits(2);
                break;
            }
            case ROUND_01: {
                format.setMaximumFractionDigits(2);
                format.setMinimumFractionDigits(2);
                break;
            }
            case ROUND_1: {
                format.setMaximumFractionDigits(1);
                format.setMinimumFractionDigits(1);
                break;
            }
            case ROUND_001: {
                format.setMaximumFractionDigits(3);
                format.setMinimumFractionDigits(3);
                break;
            }
            // Between two and four digits, e.g. 1.5 as "1.50" and 1.23456 as "1.2346".
            case ROUND_0001: {
                format.setMaximumFractionDigits(4);
                format.setMinimumFractionDigits(2);
                break;
            }
        }
        DecimalFormatSymbols pattern = new DecimalFormatSymbols(locale);
        format.setDecimalFormatSymbols(pattern);
        // Grouping is always on here; createFormatter and createEditFormatter switch it off where
        // needed.
        format.setGroupingUsed(true);
        return format;
    }

    /**
     * Returns the NumericDocumentFilter while installed, so typed input is filtered during
     * editing.
     */
    class RoundingFormatter extends NumberFormatter {
        private DocumentFilter filter;

        public RoundingFormatter(NumberFormat format, boolean integerOnly, boolean noDecimals) {
            super(format);
            // Integer-only mode passes (true, false); otherwise (false, !noDecimals), which is
            // (false, true) for the call in createEditFormatter.
            final boolean allowDecimals = !noDecimals;
            if (integerOnly) {
                filter = new NumericDocumentFilter(true, false);
            } else {
                filter = new NumericDocumentFilter(false, allowDecimals);
            }
        }

        @Override
        protected DocumentFilter getDocumentFilter() {
            return filter;
        }
    }

    /**
     * Evaluates the text as a SpEL expression and stores the result as the value. For example,
     * "12*3" yields the Integer 36 and "1.5+1" yields the Double 2.5.
     */
    @Override
    protected void commitText() {
        // Blank or empty text sets the value to null without parsing.
        if (StringUtils.isNotBlank(getText())) {
            final String source = getText();
            Object target;
            try {
                final ExpressionParser parser = new SpelExpressionParser();
                Expression x = parser.parseExpression(source);
                // Restricted context: only plain expressions, no type, constructor or bean access.
                target = x.getValue(SimpleEvaluationContext.forReadOnlyDataBinding().build());
                setValue(target);
            } catch (Exception e) {
                log4.warn("Unable to parse expression: '" + source + "'.");
                setValue(null);
            }
        } else {
            setValue(null);
        }
    }
}

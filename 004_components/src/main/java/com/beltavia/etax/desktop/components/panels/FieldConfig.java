/*
 * Mutable holder for the settings of one field: limits, label, placeholder, color, alignment,
 * default value, format, unit, input kind and tooltip. Every getter returns exactly what its
 * setter last stored. No setter validates its input or checks a value against another field. Until
 * they are set, the fields keep Java defaults (0 or null), except alignment, which starts as LEFT.
 */
package com.beltavia.etax.desktop.components.panels;

import com.beltavia.taxcloud.model.TextAlignment;

import java.awt.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger(FieldConfig.class.getName());

    /**
     * Kind of field held in inputType; inputType has no initializer, so getInputType returns null
     * until a kind is set.
     */
    public static enum FieldType {
        SELECT,
        NUMERIC,
        OUTPUT
    }

    /**
     * Zero until set; setMaxLength accepts any int, including zero or negative values.
     */
    private int maxLength;
    private String label;
    private String placeholder;
    private Color color;
    /**
     * The only field with a non-null default, so getAlignment returns LEFT even on a fresh
     * instance.
     */
    private TextAlignment alignment = TextAlignment.LEFT;
    private String defaultValue;
    private String format;
    private String unit;
    private FieldType inputType;
    private String tooltip;

    public int getMaxLength() {
        return this.maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPlaceholder() {
        return this.placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public TextAlignment getAlignment() {
        return this.alignment;
    }

    public void setAlignment(TextAlignment alignment) {
        this.alignment = alignment;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getFormat() {
        return this.format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public FieldType getInputType() {
        return this.inputType;
    }

    public void setInputType(FieldType inputType) {
        this.inputType = inputType;
    }

    public String getTooltip() {
        return this.tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }
}

/*
 * Adds two settable slots to a selectable option: an Attachment model and a Swing component. Both
 * stay null until their setters run, while label and value still come only through the
 * constructor.
 */
package com.beltavia.etax.desktop.components;

import com.beltavia.taxcloud.data.model.Attachment;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ComponentOption extends SelectableOption {

    @SuppressWarnings("unused")
    private static final Logger logger = LoggerFactory.getLogger(ComponentOption.class.getName());

    /**
     * Held by reference and returned as is; nothing here reads or copies it.
     */
    private Attachment model;

    private JComponent component;

    public ComponentOption(String label, String value) {
        super(label, value);
    }

    public Attachment getModel() {
        return model;
    }

    public void setModel(Attachment model) {
        this.model = model;
    }

    public JComponent getComponent() {
        return component;
    }

    public void setComponent(JComponent component) {
        this.component = component;
    }
}
